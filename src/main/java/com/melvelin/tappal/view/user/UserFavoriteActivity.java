/*
 * Shows the user's favorites from FavoriteListModel in a pull-to-refresh list, with click and
 * long-click handlers on the rows. The first load and each pulled load call the same model method.
 * Results come back through onUpdate as codes that onMessage turns into a list rebuild. An empty
 * list shows a placeholder with a button whose listener is given this activity, and openSearch
 * starts SearchActivity from it.
 */
package com.melvelin.tappal.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.FavoriteList;
import com.melvelin.tappal.model.FavoriteListModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.view.BasePullListViewActivity;
import com.melvelin.tappal.view.main.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Observable;

public class UserFavoriteActivity extends BasePullListViewActivity
{
  private FavoriteAdapter favoriteAdapter;

  public static final void start(Activity act)
  {
    Intent intent = new Intent(act, UserFavoriteActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.tp_pull_list;
  }

  @Override
  public void onRestoreState(Bundle savedInstanceState)
  {

  }

  protected FavoriteListModel createFavoriteModel()
  {
    return new FavoriteListModel();
  }

  @Override
  public void initViews()
  {
    showBackButton(false);

    setTitleText(getString(R.string.tp_user_favorite));

    favoriteAdapter = new FavoriteAdapter(getLayoutInflater());

    setAdapter(favoriteAdapter);

    this.setupPullToRefresh();

    this.setOnItemClickListener(new FavoriteItemClickListener(this));

    // 为这个item添加事件
    this.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));

    // Records a favorite event with the Umeng analytics agent each time the views are built.
    MobclickAgent.onEvent(this, "favorite");

    this.showLoading();

    this.loadFavorites();
  }

  @Override
  public void onLoadMored(View refreshView)
  {

  }

  /**
   * A pull reloads the full list; unlike the other list screens, no refresh flag is passed.
   */
  @Override
  public void onRefreshStarted(View refreshView)
  {
    this.loadFavorites();
  }

  private void loadFavorites()
  {
    ((FavoriteListModel) this.getPresenter()).loadFavorites();
  }

  @Override
  public void onShown()
  {
  }

  @Override
  public void onMessage(Message msg)
  {
    super.onMessage(msg);
    // Code 29 first drops cancelled favorites from the model's list, and then both codes rebuild
    // the view.
    if (28 == msg.what || 29 == msg.what)
    {
      if (29 == msg.what)
      {
        ((FavoriteListModel) this.getPresenter()).removeCancelledFavorites();
      }
      updateList();
    }
  }

  @Override
  protected JsonModel createPresenter()
  {
    return this.createFavoriteModel();
  }

  @Override
  public void onUpdate(int code, Observable observable, Object data)
  {
    hideLoading();
    this.setRefreshComplete();
    this.sendEmptyMessage(code);
  }

  private void updateList()
  {
    FavoriteList list = ((FavoriteListModel) this.getPresenter()).getFavoriteList();
    // A missing list and an empty one are treated the same; the adapter's emptiness then decides
    // whether the placeholder shows.
    if (null == list || list.getFavorites().size() == 0)
    {
      this.favoriteAdapter.setItems(null);
    } else
    {
      this.favoriteAdapter.setItems(list.getFavorites());
    }

    this.showEmptyWithButton(this.favoriteAdapter.isEmpty(),
        getString(R.string.tp_no_content_favorite),
        getString(R.string.tp_no_content_fav_btn),
        R.drawable.tp_list_empty,
        new FavoriteActionListener(this));
    this.favoriteAdapter.notifyDataSetChanged();
  }

  final void openSearch()
  {
    // Final and package-private so helpers in this package can call it; the second argument to
    // SearchActivity.start is -1.
    SearchActivity.start(this, -1);
  }
}
