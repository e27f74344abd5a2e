/*
 * Shows the brand list with a side index bar and a floating section hint. initViews builds the
 * adapter, connects the side bar to this fragment and starts a load through BrandModel;
 * pull-to-refresh loads again. Model updates arrive in onUpdate, which ends the refresh and posts
 * the response code as a message. onMessage then fills the adapter and the side bar for code 101.
 * Side bar callbacks come back through SectionIndexer2: the lookups are forwarded to the adapter,
 * and the fragment scrolls the list and shows the hint in a window overlay that is added on
 * onShown and removed on onPause.
 */
package com.melvelin.tappal.view.brand;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.BrandModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.view.BaseListFragment;
import com.melvelin.tappal.view.custom.SectionIndexer2;
import com.melvelin.tappal.view.custom.SideBar;

import java.util.Observable;

public class BrandListFragment extends BaseListFragment implements SectionIndexer2 {

    /**
     * Injected from the layout by ViewInject. It must be set before initViews, which calls it
     * without a null check.
     */
    @ViewInject(value = R.id.tp_contact_index_layout)
    private SideBar sideBar;
    private BrandAdapter adapter;
    /**
     * Non-null only between showPositionHint and hidePositionHint, while the overlay has been
     * added to the window.
     */
    private TextView positionHint;

    @Override
    protected JsonModel createPresenter() {
        return createBrandModel();
    }

    public static final void show(FragmentManager fm, int containId){
        // An existing instance is reused when one is found under the class's simple-name tag;
        // otherwise a new one is made. Either way it replaces the container's contents under that
        // same tag.
        BrandListFragment frag = (BrandListFragment)fm.findFragmentByTag(BrandListFragment.class.getSimpleName());
        if(null == frag){
            frag = BrandListFragment.newInstance();
        }
        fm.beginTransaction().replace(containId, frag, BrandListFragment.class.getSimpleName()).commit();
    }

    public static final BrandListFragment newInstance(){
        return new BrandListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_brand;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Protected so that a subclass can supply its own BrandModel as the presenter.
     */
    protected BrandModel createBrandModel(){
        return new BrandModel();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter is created and set before the side bar is connected and before the load
        // starts, because updateBrandList uses the adapter without a null check.
        adapter = new BrandAdapter(getActivity().getLayoutInflater());
        setAdapter(adapter);
        sideBar.setMySectionIndexer(this);
        setOnItemClickListener(new BrandItemClickListener(this));
        loadBrands();
    }

    @Override
    public void onLoadMored(View view) {
        //load more, not here
    }

    @Override
    public void onRefreshStarted(View view) {
        loadBrands();
    }

    private void showPositionHint(){
        // The overlay is created only once. It is added to the activity window as a translucent
        // view sized to its content that takes neither focus nor touches, and it stays invisible
        // until showSectionHint gives it text. If adding it fails, the trace is printed and the
        // field stays set.
        if(positionHint == null) {
            positionHint = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.tp_list_position, null);
            positionHint.setVisibility(View.INVISIBLE);

            try {

                WindowManager.LayoutParams lp =
                        new WindowManager.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                PixelFormat.TRANSLUCENT);

                WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(positionHint, lp);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void hidePositionHint(){
        if(positionHint != null){
            try{
                WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
                // Errors from removing the view are ignored. The field is cleared in every case,
                // so the next onShown adds a fresh view.
                windowManager.removeView(positionHint);
            } catch (Exception e){

            }
            positionHint = null;
        }
    }

    private void loadBrands(){
        ((BrandModel)getPresenter()).loadBrands();
    }

    @Override
    public void onShown() {
        showPositionHint();
    }

    @Override
    public void onPause() {
        super.onPause();
        hidePositionHint();
    }

    @Override
    public void onUpdate(int repCode, Observable who, Object content) {
        // The refresh indicator stops for every response code. The code is then posted as a
        // message, so the list is updated in onMessage.
        setRefreshComplete();
        sendEmptyMessage(repCode);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only code 101 refreshes the list; every code is still passed to the base class first.
        if(101 == msg.what){
            updateBrandList();
        }
    }

    private void updateBrandList(){
        // The adapter items and the side bar's index array both come from the same brand list.
        // adapter.isEmpty() is read after setItems, so the no-resource text matches the new data.
        adapter.setItems(((BrandModel)getPresenter()).getBrandList().getBrands());
        sideBar.setSectionIndexArray(((BrandModel)getPresenter()).getBrandList().getIndexArray());
        showNoResourceText(adapter.isEmpty());
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return adapter != null ? adapter.getSections() : null;
    }

    @Override
    public int getPositionForSection(int key) {
        // With no adapter yet, every section maps to position 0.
        return adapter != null ? adapter.getPositionForSection(key) : 0;
    }

    @Override
    public int getSectionForPosition(int index) {
        return adapter != null ? adapter.getSectionForPosition(index) : 0;
    }

    @Override
    public void setPosition(int index) {
        if(listView != null){
            // The value from getPositionForSection is passed to the list unchanged.
            listView.setSelection(index);
        }
    }

    @Override
    public void showSectionHint(String hint) {
        // An empty or null hint hides the overlay and any other hint shows it with that text.
        // Nothing happens while the overlay is not attached.
        if(positionHint != null){
            if (TextUtils.isEmpty(hint)) {
                positionHint.setVisibility(View.INVISIBLE);
            } else {
                positionHint.setText(hint);
                positionHint.setVisibility(View.VISIBLE);
            }
        }
    }


}
