/*
 * Holds a list of UserOrder entries that is built either from a JSON response or from a Parcel.
 * The JSON path reads the "user_order" array, and the Parcel path reads a count followed by that
 * many orders. writeToParcel produces exactly the layout that the Parcel constructor reads back.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderList implements Parcelable {
    private ArrayList<UserOrder> orders;

    public UserOrderList(Parcel p) {
        orders = new ArrayList<UserOrder>();
        // The count comes first. For example, a count of 2 means exactly two readParcelable calls
        // follow, in list order.
        int size = p.readInt();
        for (int i = 0; i < size; i++) {
            // Uses UserOrder's class loader so that the framework can find the concrete class
            // named in the parcel.
            UserOrder order = p.readParcelable(UserOrder.class
                    .getClassLoader());
            orders.add(order);
        }
    }

    public UserOrderList(JSONObject jObj) {
        orders = new ArrayList<UserOrder>();
        if (jObj != null) {
            // A missing key, a null object or an empty array all leave an empty list rather than
            // null.
            JSONArray jArray = jObj.optJSONArray("user_order");
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    orders.add(new UserOrder(jArray.optJSONObject(i)));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // orders must be non-null here, which also applies after setOrders.
        int size = orders.size();
        // the parcel constructor reads the count first
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeParcelable(orders.get(i), flags);
        }
    }

    public static final Parcelable.Creator<UserOrderList> CREATOR = new UserOrderListCreator();

    public void setOrders(ArrayList<UserOrder> orders) {
        this.orders = orders;
    }

    public ArrayList<UserOrder> getOrders() {
        return orders;
    }

}
