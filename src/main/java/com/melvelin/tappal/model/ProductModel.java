package com.melvelin.tappal.model;

import android.content.res.Resources;
import android.os.Parcelable;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.CollectionList;
import com.melvelin.tappal.data.view.ProductDropDown;
import com.melvelin.tappal.data.view.ProductDropDownValue;
import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_collection_product;
import com.melvelin.tappal.net.cmd.ci_product_list;
import com.melvelin.tappal.net.cmd.ci_product_recommend_list;
import com.melvelin.tappal.net.cmd.ci_product_taste_scene_all;
import com.melvelin.tappal.net.cmd.ci_xs_search;
import com.melvelin.tappal.view.dropdown.DropdownColumn;
import com.melvelin.tappal.view.dropdown.DropdownEntry;
import com.melvelin.tappal.view.dropdown.DropdownGroup;
import com.melvelin.tappal.view.dropdown.DropdownGroupSet;

import java.util.ArrayList;

/**
 * Backs product listing screens with five commands: recommendations, taste and scene filter data,
 * collections, brand product lists and keyword search. loadRecommend and loadTasteScene call load
 * themselves, while fetchRecommend, loadCollection, loadProductList, searchProducts and search
 * only set parameters and return the command without loading it. The filter section turns the
 * taste-scene response and two string-array resources into drop-down groups held in filterSet, and
 * loadFilter(0) reads the taste-scene command, so loadTasteScene must have loaded before it.
 */
public class ProductModel extends JsonModel<NetData<? extends Parcelable>> {

    private ci_xs_search searchCmd;

    private ci_collection_product collectionCmd;

    private ci_product_list productListCmd;

    private ci_product_taste_scene_all tasteSceneCmd;

    private ci_product_recommend_list recommendCmd;

    public ProductModel() {
        searchCmd = new ci_xs_search();
        collectionCmd = new ci_collection_product();
        productListCmd = new ci_product_list();
        tasteSceneCmd = new ci_product_taste_scene_all();
        recommendCmd = new ci_product_recommend_list();
        addData(collectionCmd);
        addData(productListCmd);
        addData(recommendCmd);
        addData(tasteSceneCmd);
        addData(searchCmd);
    }

    /**
     * Page size is fixed at 20, and refresh goes both into the parameters and to load as its force
     * flag.
     */
    public void loadRecommend(boolean refresh, String flag, String sort, String taste, String scene,
                              String price) {
        final int count = 20;
        recommendCmd.addParams(refresh, flag, sort, count, taste, scene, price);
        recommendCmd.load(refresh);
    }

    /**
     * Same parameters as loadRecommend but without calling load; it shares recommendCmd, so the
     * two overwrite each other's parameters.
     */
    public ci_product_recommend_list fetchRecommend(boolean refresh, String flag, String sort,
                                                    String taste, String scene, String price) {
        final int count = 20;
        recommendCmd.addParams(refresh, flag, sort, count, taste, scene, price);
        return recommendCmd;
    }

    public void loadTasteScene(String type) {
        tasteSceneCmd.addTypeParam(type);
        tasteSceneCmd.load(true);
    }

    /**
     * Sets parameters and returns the command; load is not called here.
     */
    public ci_collection_product loadCollection(boolean refresh, String classId, String sortType, String taste,
                                                String scene, String price, String cityCode) {
        collectionCmd.addParams(refresh, classId, sortType, taste, scene, price, cityCode);
        return collectionCmd;
    }

    public ci_product_list loadProductList(boolean refresh, String brandId, String sort, String cityCode) {
        productListCmd.addParams(refresh, brandId, sort, cityCode);
        return productListCmd;
    }

    /**
     * Shares productListCmd with loadProductList, so whichever ran last sets what getProductList
     * returns. Arguments reach addParams as taste, scene, price, an order different from this
     * signature.
     */
    public ci_product_list searchProducts(boolean refresh, String brandId, String sort, String price, String taste,
                                          String scene, String cityCode) {
        productListCmd.addParams(refresh, brandId, sort, taste, scene, price, cityCode);
        return productListCmd;
    }

    public ci_xs_search search(boolean refresh, String key, String sort) {
        searchCmd.addSearchParams(refresh, key, sort);
        return searchCmd;
    }

    public ProductList getRecommendList() {
        return recommendCmd.getProductList();
    }

    public ProductList getProductList() {
        return productListCmd.getProductList();
    }

    public ProductList getSearchResult() {
        return searchCmd.getProductList();
    }

    public CollectionList getCollectionList() {
        return collectionCmd.getCollectionList();
    }

    /****************** filter *********************/
    // one drop-down group per filter type (0 and 1)
    private DropdownGroupSet filterSet = new DropdownGroupSet(2);

    /**
     * Any type other than 0 or 1 falls through the switch and changes nothing.
     */
    public void loadFilter(int type) {
        switch (type) {
            case 0: {
                // Each ProductDropDown becomes one column titled by getTitle; each of its values
                // becomes an entry whose name is passed as both first and second argument, with
                // its count and the parent drop-down's key.
                ArrayList<ProductDropDown> source = tasteSceneCmd.getProductDropDownList().getDropDownList();
                DropdownGroup dropDownGroup = new DropdownGroup();
                for (ProductDropDown filterList : source) {
                    DropdownColumn dropDownColumn = new DropdownColumn(filterList.getTitle());
                    for (ProductDropDownValue filterValue : filterList.getValues()) {
                        DropdownEntry entry = new DropdownEntry(filterValue.getName(), filterValue.getName(),
                                filterValue.getCount(), filterList.getKey());
                        dropDownColumn.addEntry(entry);
                    }
                    dropDownGroup.addColumn(dropDownColumn);
                }
                // Replaces any group built earlier for this type, so a call after a new
                // taste-scene load rebuilds it.
                filterSet.setGroup(type, dropDownGroup);
            }
            break;
            case 1: {
                DropdownGroup dropDownGroup = new DropdownGroup();
                Resources resources = Program.getInstance().getResources();
                String[] values = resources.getStringArray(R.array.tp_array_product_top_popularity);
                String[] titles = resources.getStringArray(R.array.tp_array_product_top_popularity_title);
                // keys and serialNames are read at index i for every value, so the values array
                // can hold at most four entries, and titles is read at the same index. For the
                // first value the entry gets key "hot", serial name "sort" and titles[0].
                final String[] keys = {"hot", "sort_desc", "price_asc", "price_desc",};
                final String[] serialNames = {"sort", "sort", "sort", "sort"};
                // The single column takes titles[0] as its heading, so that title also labels the
                // first entry.
                DropdownColumn dropDownColumn = new DropdownColumn(titles[0]);
                int i = 0;
                for (String value : values) {
                    DropdownEntry entry = new DropdownEntry(keys[i], value, -1, serialNames[i], titles[i]);
                    dropDownColumn.addEntry(entry);
                    i++;
                }
                dropDownGroup.addColumn(dropDownColumn);
                filterSet.setGroup(type, dropDownGroup);
            }
            break;
        }
    }

    /**
     * Gives null while filterSet reports an empty group, so callers must check for null before
     * using the filter.
     */
    public DropdownGroupSet getFilter() {
        return filterSet.hasEmptyGroup() ? null : filterSet;
    }
}
