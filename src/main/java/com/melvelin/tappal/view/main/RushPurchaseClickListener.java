/*
 * Sends the model's current rush purchase to MainHeaderView.onAdClicked on tap, so it opens like
 * an ad of its type; without a model nothing happens.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.melvelin.tappal.data.view.RushPurchase;

class RushPurchaseClickListener implements OnClickListener {

    final MainHeaderView header;

    RushPurchaseClickListener(MainHeaderView mainHeaderView) {
        super();
        header = mainHeaderView;
    }

    @Override
    public void onClick(View v) {
        if (header.model != null) {
            RushPurchase rushPurchase = header.model.getRushPurchase();
            header.onAdClicked(rushPurchase);
        }
    }
}
