/*
 * Loads the service-promise text with a parameterless request and exposes it as an HTML string
 * read from the same command.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_setting_service_promise;

public class PledgeModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_setting_service_promise servicePromise = new ci_setting_service_promise();

    public PledgeModel() {
        addData(servicePromise);
    }

    public void loadPledge() {
        servicePromise.addParams();
        servicePromise.load(true);
    }

    /**
     * Returns markup from the last loaded response, not plain text.
     */
    public String getPledgeText() {
        return servicePromise.getPromiseHtml();
    }
}
