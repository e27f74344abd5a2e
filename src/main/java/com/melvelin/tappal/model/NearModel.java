/*
 * Supplies the nearby-stores screen with a store list request, plus section and brand requests
 * whose results become three dropdown tabs. loadSections starts both filter loads; once they have
 * data, loadTab turns each one into a DropdownGroup kept in a three-slot cache. getTabCache hands
 * the cache out only when no slot is empty. loadStoreList only sets parameters and returns the
 * request object, without calling load.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Distance;
import com.melvelin.tappal.data.view.Section;
import com.melvelin.tappal.data.view.StoreBrand;
import com.melvelin.tappal.data.view.StoreList;
import com.melvelin.tappal.net.ArrayData;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_store_brand_list;
import com.melvelin.tappal.net.cmd.ci_store_list;
import com.melvelin.tappal.net.cmd.ci_store_section;
import com.melvelin.tappal.view.dropdown.DropdownColumn;
import com.melvelin.tappal.view.dropdown.DropdownEntry;
import com.melvelin.tappal.view.dropdown.DropdownGroup;
import com.melvelin.tappal.view.dropdown.DropdownGroupSet;

public class NearModel extends JsonModel<NetData<? extends Parcelable>>{
    private ci_store_list storeList = new ci_store_list();
    private ci_store_section storeSection = new ci_store_section();
    private ci_store_brand_list storeBrandList = new ci_store_brand_list();
    /**
     * Holds one slot per tab: 0 for sections, 1 for brands, 2 for sort order.
     */
    private DropdownGroupSet tabCache = new DropdownGroupSet(3);

    public NearModel() {
        addData(storeSection);
        addData(storeBrandList);
        addData(storeList);
    }

    public ci_store_list loadStoreList(boolean isRefresh, String lat, String lng, String type, String sectionId, String brandId, String sort){
        storeList.addListParams(isRefresh, lat, lng, type, sectionId, brandId, sort);
        return storeList;
    }

    public ci_store_list getStoreListRequest() {
        return storeList;
    }

    public StoreList getStoreList() {
        return storeList.getStoreList();
    }

    /**
     * Sections are fetched for the given sort and location, while the brand list takes no
     * parameters.
     */
    public void loadSections(String sort, String lat, String lng) {
        storeSection.addSectionParams(sort, lat, lng);
        storeSection.load(true);
        storeBrandList.addParams();
        storeBrandList.load(true);
    }

    // Builds the dropdown of a tab once and keeps it in the cache
    public void loadTab(int tab) {
        // A tab that is already built is never rebuilt, so data loaded later does not reach a
        // cached tab.
        if(tabCache.getGroup(tab) != null){
            return;
        }
        switch (tab){
            case 0:
                // Each section becomes a column and each of its distances becomes an entry keyed
                // by the section's key; the first column starts out selected.
                ArrayData<Section> data = storeSection.getSections();
                DropdownGroup group = new DropdownGroup();
                group.setSelectedIndex(0);
                for (Section section : data.getItems()) {
                    DropdownColumn column = new DropdownColumn(section.getSectionName());

                    for (Distance distance : section.getDistances()) {
                        DropdownEntry entry = new DropdownEntry(distance.getValue(), distance.getName(), distance.getCount(), section.getKey());
                        column.addEntry(entry);
                    }

                    group.addColumn(column);
                }
                tabCache.setGroup(tab, group);
                break;

            case 1:
                ArrayData<StoreBrand> data1 = storeBrandList.getStoreBrands();
                DropdownGroup group1 = new DropdownGroup();
                // Tab 1 gets a single column titled with the first brand's name, holding every
                // brand, or no column when there are no brands.
                DropdownColumn column = null;
                for (StoreBrand brand : data1.getItems()) {
                    if(column == null) {
                        column = new DropdownColumn(brand.getName());
                    }
                    column.addEntry(new DropdownEntry(brand.getId(), brand.getName(), brand.getCount(), "brand_id"));
                }
                if(column != null) {
                    group1.addColumn(column);
                }
                // The group is cached even when it has no column, so this tab is not rebuilt
                // later.
                tabCache.setGroup(tab, group1);
                break;

            case 2:
                DropdownGroup group2 = new DropdownGroup();
                // The sort labels come from resources, and the first label is used as the column
                // title.
                String[] sorts = Program.getInstance().getResources().getStringArray(R.array.tp_near_tab_3);
                DropdownColumn column2 = new DropdownColumn(sorts[0]);
                // Labels are paired with values by position: the first label gets "1" and the
                // second gets "0", and every sort entry is given a count of -1.
                String[] values = {"1", "0"};
                int i =0;
                for (String string : sorts) {
                    column2.addEntry(new DropdownEntry(values[i++], string, -1, "sort"));
                }
                group2.addColumn(column2);
                tabCache.setGroup(tab, group2);
                break;
        }
    }

    /**
     * Returns null while any tab is still unbuilt, for example after loadTab(0) and loadTab(1) but
     * before loadTab(2), so all three tabs have to be built first.
     */
    public DropdownGroupSet getTabCache() {
        if(tabCache.hasEmptyGroup()) {
            return null;
        }
        return tabCache;
    }
}
