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
         * Marks the item at the clicked position; the cast assumes activity.items holds a
         * TestActivity.TestItem there.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Log.e(activity.TAG, "$"+id+" "+position);
            ((TestActivity.TestItem)activity.items.get(position)).clicked=true;

        }
    }
