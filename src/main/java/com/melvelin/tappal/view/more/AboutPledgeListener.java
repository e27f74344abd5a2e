/*
 * Click handler for the about screen's pledge view. It opens AboutPledgeActivity from the
 * AboutActivity it was built with.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

class AboutPledgeListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutPledgeListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutPledgeActivity.start(activity);
    }
}
