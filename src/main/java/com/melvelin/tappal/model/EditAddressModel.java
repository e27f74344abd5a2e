/*
 * Backs an address editing screen with four requests: add, update, delete and an area list. Each
 * action sets its request's parameters and then calls load(true), and getAddedId and getAreaList
 * read results back from the same request objects. findAreaName matches a saved address against
 * the loaded area list.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.data.view.Section;
import com.melvelin.tappal.data.view.AreaList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_area_sel;
import com.melvelin.tappal.net.cmd.ci_user_address_add;
import com.melvelin.tappal.net.cmd.ci_user_address_del;
import com.melvelin.tappal.net.cmd.ci_user_address_update;

public class EditAddressModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_user_address_add addAddressRequest = new ci_user_address_add();
    private ci_user_address_del deleteAddressRequest = new ci_user_address_del();
    private ci_user_address_update updateAddressRequest = new ci_user_address_update();
    private ci_area_sel areaSelect = new ci_area_sel();

    public EditAddressModel() {
        addData(addAddressRequest);
        addData(deleteAddressRequest);
        addData(updateAddressRequest);
        addData(areaSelect);
    }

    /**
     * state is passed through as given; saveDefault in AddressModel sends "1" to mark an address
     * as the default.
     */
    public void addAddress(String userName, String address, String phone, String state) {
        addAddressRequest.addAddressParams(userName, address, phone, state);
        addAddressRequest.load(true);
    }

    public void updateAddress(String address_id, String userName, String address, String phone, String state) {
        updateAddressRequest.addUpdateParams(address_id, userName, address, phone, state);
        updateAddressRequest.load(true);
    }

    public void deleteAddress(String address_id) {
        deleteAddressRequest.addDeleteParams(address_id);
        deleteAddressRequest.load(true);
    }

    public void loadAreas() {
        areaSelect.addParams();
        areaSelect.load(true);
    }

    /**
     * Returns the id of the address created by the add request, read from that request.
     */
    public String getAddedId() {
        return addAddressRequest.getAddressId();
    }

    public AreaList getAreaList() {
        return areaSelect.getAreaList();
    }

    /**
     * Returns the first area, in list order, whose name appears anywhere in the address text, so
     * an address containing "Riverside" matches an area named "Riverside". A null address, empty
     * address text or no match returns null.
     */
    public String findAreaName(Address address) {
        if (address != null) {
            String addressStr = address.getAddress();

            if (!TextUtils.isEmpty(addressStr)) {
                AreaList list = areaSelect.getAreaList();
                for (Section area : list.getAreas()) {
                    String areaName = area.getSectionName();
                    if (addressStr.indexOf(areaName) >= 0) {
                        return areaName;
                    }
                }

            }
        }
        return null;
    }
}
