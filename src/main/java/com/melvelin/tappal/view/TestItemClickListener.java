/*
 * Handles row clicks for TestActivity by logging the row id and position, then flagging the
 * contact at that position.
 */
package com.melvelin.tappal.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

    class TestItemClickListener implements AdapterView.OnItemClickListener {
        final TestActivity activity;

        TestItemClickListener(TestActivity activity){
            this.activity = activity;
        }

        /**
         * Marks the item at the clicked position as selected.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Log.e(activity.tag, "$"+id+" "+position);
            // Position indexes contacts directly, so that list must match the adapter's row order.
            // The flag is only ever set here, never cleared.
            activity.contacts.get(position).selected=true;

        }
    }
