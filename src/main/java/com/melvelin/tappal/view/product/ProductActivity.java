/*
 * Shows a pull-to-refresh list of products and picks which ProductModel query to run from
 * collectionType, which the static start methods put in the launching intent. onRestoreState reads
 * the mode, ids and filter fields. initViews then builds the list and the filter drop-down and
 * sends the first request. Load-more, refresh and drop-down choices send the query again with the
 * current sort and filter fields. Model updates reach onUpdate, which stops the spinners and posts
 * the code as a message; onMessage copies the matching result from the model into the adapter, or
 * filter data into the drop-down panel.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.CollectionList;
import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.ProductModel;
import com.melvelin.tappal.view.BasePullListViewActivity;
import com.melvelin.tappal.view.dropdown.DropdownEntry;
import com.melvelin.tappal.view.dropdown.DropdownGroupSet;
import com.melvelin.tappal.view.dropdown.DropdownView;
import com.melvelin.tappal.view.dropdown.OnEntrySelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class ProductActivity extends BasePullListViewActivity implements OnEntrySelectedListener
{
   /**
    * The start methods write extras under these keys and onRestoreState reads them back under the
    * same keys, so renaming one means changing both sides.
    */
   private static final String COLLECTION_KEY = "collection";
   private static final String PRODUCT_ID_KEY = "product_id";
   private static final String PRODUCT_NAME_KEY = "product_name";
   private static final String CATEGORY_TASTE_KEY = "category_taste";
   private static final String CATEGORY_SCENE_KEY = "category_scene";
   private static final String PRICE_KEY = "_price";
   private static final String TYPE_KEY = "_type";
   private static final String CITY_CODE_KEY = "city_code";
   /**
    * Package-visible because onEntrySelected compares it with a DropdownEntry's description to
    * decide that the entry sets sortOrder.
    */
   static final String SORT_KEY = "sort";

   // Kinds of list this screen can show, passed under COLLECTION_KEY
   public static final int MODE_COLLECTION = 1;
   public static final int MODE_FILTER = 2;
   public static final int MODE_SEARCH = 3;
   public static final int MODE_RECOMMEND = 4;
   /**
    * Zero matches the default that onRestoreState passes to getInt, so a bundle without
    * COLLECTION_KEY selects this product-search mode.
    */
   public static final int MODE_PRODUCTS = 0;

   @ViewInject(value = R.id.tp_drop_down_top)
   private View dropDownTop;

   @SavedState
   private int collectionType;
   @SavedState
   private String productId;
   @SavedState
   private String type;
   @SavedState
   private String cityCode;

   final int defaultSortIndex = 0;
   final int priceSortIndex = 1;

   @SavedState
   private String productName = "";
   /**
    * onRestoreState replaces this with "price_asc" in search mode and with "sort_asc" in every
    * mode except collection, where the current value is kept.
    */
   @SavedState
   private String sortOrder = "sort_asc";
   @SavedState
   private String categoryTaste = "";
   @SavedState
   private String categoryScene = "";
   @SavedState
   private String price = "";

   private ProductListAdapter adapter;
   private DropdownView filterPanel;

   @Override
   protected JsonModel createPresenter()
   {
      return createProductModel();
   }

   /**
    * Sends no product id or city code, so onRestoreState falls back to the city code held in
    * AppPreferences.
    */
   public static final void startWithName(Activity activity, String productName,
         int collectionType, String type)
   {
      Intent intent = new Intent(activity, ProductActivity.class);
      intent.putExtra(COLLECTION_KEY, collectionType);
      intent.putExtra(TYPE_KEY, type);
      intent.putExtra(PRODUCT_NAME_KEY, productName);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
   }

   public static final void startWithId(Activity activity, int collectionType,
         String productId, String productName, String type, String city_code)
   {
      Intent intent = new Intent(activity, ProductActivity.class);
      intent.putExtra(COLLECTION_KEY, collectionType);
      intent.putExtra(PRODUCT_ID_KEY, productId);
      intent.putExtra(TYPE_KEY, type);
      intent.putExtra(CITY_CODE_KEY, city_code);
      intent.putExtra(PRODUCT_NAME_KEY, productName);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
   }

   /**
    * Always opens in MODE_FILTER with the given price, taste and scene already set; these become
    * the starting values of the drop-down filter fields.
    */
   public static final void startForResult(Activity activity,
         String productName, String price, String categoryTaste, String categoryScene,
         int requestCode)
   {
      Intent intent = new Intent(activity, ProductActivity.class);
      intent.putExtra(COLLECTION_KEY, MODE_FILTER);
      intent.putExtra(PRODUCT_NAME_KEY, productName);
      intent.putExtra(CATEGORY_TASTE_KEY, categoryTaste);
      intent.putExtra(CATEGORY_SCENE_KEY, categoryScene);
      intent.putExtra(PRICE_KEY, price);
      activity.startActivityForResult(intent, requestCode);
      activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
   }

   @Override
   public int getLayoutId()
   {
      return R.layout.tp_product_list;
   }

   @Override
   public void onRestoreState(Bundle bundle)
   {
      // With a null bundle every field keeps its declared default, and collectionType stays 0
      // (MODE_PRODUCTS).
      if (bundle != null)
      {
         collectionType = bundle.getInt(COLLECTION_KEY, 0);
         productId = bundle.getString(PRODUCT_ID_KEY);
         // Bundle.getString returns null for a missing key, so the empty-string defaults of these
         // fields hold only when no bundle is given.
         productName = bundle.getString(PRODUCT_NAME_KEY);
         categoryTaste = bundle.getString(CATEGORY_TASTE_KEY);
         categoryScene = bundle.getString(CATEGORY_SCENE_KEY);
         price = bundle.getString(PRICE_KEY);
         type = bundle.getString(TYPE_KEY);
         cityCode = bundle.getString(CITY_CODE_KEY);
         // Both a missing and an empty city code fall back to the stored preference.
         if (TextUtils.isEmpty(cityCode))
         {
            cityCode = AppPreferences.getInstance().getCityCode();
         }
         // Example: a search launch gets "price_asc", a recommend launch gets "sort_asc", and a
         // collection launch keeps whatever sortOrder already held.
         if (collectionType == MODE_SEARCH)
         {
            sortOrder = "price_asc";
         }
         else if (collectionType != MODE_COLLECTION)
         {
            sortOrder = "sort_asc";
         }
      }
   }

   protected ProductModel createProductModel()
   {
      return new ProductModel();
   }

   @Override
   public void initViews()
   {
      setRightButtonVisible(false);
      setTitleText(productName);

      // Passes this activity as the listener, so a choice in the panel arrives at onEntrySelected.
      filterPanel = new DropdownView(2,
            findViewById(R.id.tp_product_list), getLayoutInflater(), this);
      adapter = new ProductListAdapter(this, getLayoutInflater());
      setAdapter(adapter);
      setupPullToRefresh();

      // The loading view shown here is hidden in onUpdate once the model answers.
      showLoading();

      requestData(false);

      // Taste and scene options are requested only when the drop-down is shown, which excludes
      // search mode.
      if (shouldShowDropDown())
      {
         dropDownTop.setVisibility(View.VISIBLE);
         ((ProductModel) getPresenter()).loadTasteScene(type);
      }
      else
      {
         dropDownTop.setVisibility(View.GONE);
      }
   }

   @Override
   public void onLoadMored(View pullToRefreshView)
   {
      // Passes false, as the first load in initViews does; only pull-to-refresh passes true.
      requestData(false);
   }

   @Override
   public void onRefreshStarted(View view)
   {
      // A refresh also reloads the taste and scene options, so the drop-down can change with the
      // new data.
      requestData(true);
      ((ProductModel) getPresenter()).loadTasteScene(type);
   }

   @Override
   public void onEntrySelected(DropdownEntry dropdownEntry)
   {
      // Clears the current rows and hides the empty-list text so that old results do not stay on
      // screen while the filtered query runs.
      adapter.setItems(null);
      showNoResourceText(false);
      adapter.notifyDataSetChanged();
      // The chosen entry also replaces the field it stands for, so later pages and refreshes keep
      // it.
      String key = dropdownEntry.getDescription();
      // The price entry is matched by the literal "price", not by PRICE_KEY; a description that
      // matches none of these changes no field but is still sent below through addParam.
      if (SORT_KEY.equals(key))
      {
         sortOrder = dropdownEntry.getCode();
      }
      else if (CATEGORY_TASTE_KEY.equals(key))
      {
         categoryTaste = dropdownEntry.getCode();
      }
      else if (CATEGORY_SCENE_KEY.equals(key))
      {
         categoryScene = dropdownEntry.getCode();
      }
      else if ("price".equals(key))
      {
         price = dropdownEntry.getCode();
      }
      // Each branch sends the entry again as an extra parameter and loads with refresh true, so
      // the list restarts from the new filter. Search mode sends only productId and sortOrder, so
      // taste, scene and price are not passed in that mode.
      if (collectionType == MODE_PRODUCTS)
      {
         ((ProductModel) getPresenter()).searchProducts(true, productId, sortOrder, price, categoryTaste,
               categoryScene, cityCode).addParam(dropdownEntry.getDescription(),
               dropdownEntry.getCode()).load(true);
      }
      else if (collectionType == MODE_COLLECTION)
      {
         ((ProductModel) getPresenter()).loadCollection(true, productId, sortOrder, categoryTaste,
               categoryScene, price, cityCode).addParam(dropdownEntry.getDescription(),
               dropdownEntry.getCode()).load(true);
      }
      else if (collectionType == MODE_FILTER)
      {
         ((ProductModel) getPresenter()).searchProducts(true, productId, sortOrder, price, categoryTaste,
               categoryScene, cityCode).addParam(dropdownEntry.getDescription(),
               dropdownEntry.getCode()).load(true);
      }
      else if (collectionType == MODE_SEARCH)
      {
         ((ProductModel) getPresenter()).search(true, productId, sortOrder)
               .addParam(dropdownEntry.getDescription(), dropdownEntry.getCode())
               .load(true);
      }
      else if (collectionType == MODE_RECOMMEND)
      {
         ((ProductModel) getPresenter()).fetchRecommend(true, type, "", categoryTaste, categoryScene, price)
               .addParam(dropdownEntry.getDescription(), dropdownEntry.getCode())
               .load(true);
      }
   }

   private boolean shouldShowDropDown()
   {
      return collectionType != MODE_SEARCH;
   }

   /**
    * refresh is true on pull-to-refresh and false on the first load and on load-more. An unknown
    * collectionType sends no request.
    */
   private void requestData(boolean refresh)
   {
      // MODE_PRODUCTS and MODE_FILTER issue the same searchProducts call; they differ only in how
      // the screen is launched.
      if (collectionType == MODE_PRODUCTS)
      {
         ((ProductModel) getPresenter()).searchProducts(refresh, productId, sortOrder, price, categoryTaste,
               categoryScene, cityCode).load(refresh);
      }
      else if (collectionType == MODE_COLLECTION)
      {
         ((ProductModel) getPresenter()).loadCollection(refresh, productId, sortOrder, categoryTaste,
               categoryScene, price, cityCode).load(refresh);
      }
      else if (collectionType == MODE_FILTER)
      {
         ((ProductModel) getPresenter()).searchProducts(refresh, productId, sortOrder, price, categoryTaste,
               categoryScene, cityCode).load(refresh);
      }
      else if (collectionType == MODE_SEARCH)
      {
         ((ProductModel) getPresenter()).search(refresh, productId, sortOrder).load(refresh);
      }
      else if (collectionType == MODE_RECOMMEND)
      {
         ((ProductModel) getPresenter()).fetchRecommend(refresh, type, sortOrder, categoryTaste,
               categoryScene, price).load(refresh);
      }
   }

   @Override
   public void onShown()
   {
   }

   /**
    * Logs a "product_list" analytics event carrying the current id and name; onMessage calls it on
    * every list result, including later pages.
    */
   private void reportListEvent()
   {
      Map<String, String> map = new HashMap<String, String>();
      map.put("ad_id", productId);
      map.put("ad_name", productName);
      MobclickAgent.onEvent(this, "product_list", map);
   }

   @Override
   public void onMessage(Message msg)
   {
      // The base class handles the message first; the branches below only fill this screen's list.
      super.onMessage(msg);
      // Codes 11, 13 and 103 all return a ProductList and differ only in the model getter: 11
      // reads getProductList, 13 reads getSearchResult, 103 reads getRecommendList.
      if (msg.what == 11
            || msg.what == 13
            || msg.what == 103)
      {
         reportListEvent();

         ProductList result = null;
         if (msg.what == 103)
         {
            result = ((ProductModel) getPresenter()).getRecommendList();
         }
         else if (msg.what == 11)
         {
            result = ((ProductModel) getPresenter()).getProductList();
         }
         else if (msg.what == 13)
         {
            result = ((ProductModel) getPresenter()).getSearchResult();
         }
         // An empty title from the server keeps the title set in initViews from productName.
         String title = result.getTitle();
         if (!TextUtils.isEmpty(title))
         {
            setTitleText(title);
         }
         setHasMore(result.hasNextPage());
         adapter.setItems(result.getProducts());
         // The empty-list text follows the adapter after its items are replaced, so it appears
         // only when the result has no products.
         showNoResourceText(adapter.isEmpty());
         adapter.notifyDataSetChanged();
      }
      else if (msg.what == 12)
      {
         reportListEvent();

         // Unlike the ProductList branch, the collection name always replaces the title, even when
         // it is empty.
         CollectionList result = ((ProductModel) getPresenter()).getCollectionList();
         setHasMore(result.hasNextPage());
         setTitleText(result.getCollectionName());
         adapter.setItems(result.getProducts());
         showNoResourceText(adapter.isEmpty());
         adapter.notifyDataSetChanged();
      }
      else if (105 == msg.what)
      {
         // Filter options arrived: build the drop-down groups
         ((ProductModel) getPresenter()).loadFilter(0);
         ((ProductModel) getPresenter()).loadFilter(1);

         DropdownGroupSet set = ((ProductModel) getPresenter()).getFilter();
         // When the model has no filter set, the panel keeps its earlier groups.
         if (set != null)
         {
            filterPanel.setGroups(set);
         }
      }
   }

   @Override
   public void onUpdate(int code, Observable observable,
         Object data)
   {
      // This runs for every model update, so the refresh spinner and loading view stop whatever
      // the outcome. The code then goes to onMessage.
      setRefreshComplete();
      hideLoading();
      sendEmptyMessage(code);
   }
}
