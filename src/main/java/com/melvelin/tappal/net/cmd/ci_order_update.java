/*
 * Changes an order's state and picks the tip text to show afterwards. The state code is sent both
 * as a parameter and as the request tag, and onData reads the tag back from the response to choose
 * the message.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_order_update extends NetData<EmptyData> {

    private String message;
    public ci_order_update() {
        super(MODE_ONCE, 48, "ci_order_update.php");
    }

    public void addStateParams(String state,String orderId) {
        setTag(state);
        addParam("ver", "711");
        addParam("token", AppPreferences.getInstance().getToken());
        addParam("order_id", orderId);
        addParam("state", state);
    }

    /**
     * Confirm and cancel differ only in the state code, "3" or "4".
     */
    public void confirmOrder(String id){
        addStateParams("3", id);
    }

    public void cancelOrder(String id){
        addStateParams("4",id);
    }

    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        // Only tag "4" gives the cancel tip; "3" or any other tag gives the general order tip.
        if ("4".equals(response.getTag())) {
            message = Program.getInstance().getString(R.string.tp_dialog_order_cancel_tip);
        } else {
            message = Program.getInstance().getString(R.string.tp_dialog_order_tip);
        }
    }

    public String getMessage() {
        return message;
    }
}
