/*
 * Wraps the server requests behind an address screen: each public action sets parameters on one
 * request object and calls load(true), and each getter reads what that request currently holds.
 * The request fields are created once per model and reused, so a later call overwrites the earlier
 * parameters. removeAddressIds ties two requests together by applying the delete request's ids to
 * the list request's local data.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.data.view.AddressList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_order_postage;
import com.melvelin.tappal.net.cmd.ci_user_address_del;
import com.melvelin.tappal.net.cmd.ci_user_address_list;
import com.melvelin.tappal.net.cmd.ci_user_address_update;

/**
 * Groups the address list, delete, postage and default requests. All four are registered in the
 * constructor so that listeners attached through the base class reach each one.
 */
public class AddressModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_user_address_list addressList = new ci_user_address_list();
    private ci_user_address_del addressDelete = new ci_user_address_del();
    private ci_order_postage postageRequest = new ci_order_postage();
    private ci_user_address_update defaultRequest = new ci_user_address_update();

    public AddressModel() {
        addData(addressDelete);
        addData(addressList);
        addData(postageRequest);
        addData(defaultRequest);
    }

    /** Saves the address as the default (state 1) on the server. */
    public void saveDefault(Address address) {
        defaultRequest.addUpdateParams(address.getId(), address.getName(), address.getAddress(),
                address.getMobile(), "1");
        defaultRequest.load(true);
    }

    /**
     * Postage is requested with only the product id and the address text, and getPostage reads the
     * answer from the same request.
     */
    public void requestPostage(String product_id, Address address) {
        postageRequest.addParams(product_id, address.getAddress());
        postageRequest.load(true);
    }

    public void loadAddresses() {
        addressList.addParams();
        addressList.load(true);
    }

    public void deleteAddress(String addressId) {
        addressDelete.addDeleteParams(addressId);
        addressDelete.load(true);
    }

    /**
     * Mirrors a finished delete locally: the delete request's id string is split on commas, so
     * "3,7" removes addresses 3 and 7 from the loaded list, and a null string leaves the list
     * untouched.
     */
    public void removeAddressIds() {
        String ids = addressDelete.getDeletedId();
        if (ids != null) {
            String[] arr = ids.split(",");
            for (String id : arr) {
                addressList.removeAddressById(id);
            }
        }
    }

    public AddressList getAddressList() {
        return addressList.getAddressList();
    }

    public float getPostage() {
        return postageRequest.getPostage();
    }
}
