/*
 * Tab numbers come from array order and are stored as view tags. Both setSelection and a tap mark
 * only the tab whose number matches. The badge is a separate view updated on its own.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.R;

/**
 * Bottom tab bar of the main screen. Its tabs are numbered from 1 (home, brands, more, user) and
 * the user tab carries the unread message badge. A tap marks the tab and reports it to the
 * callback with isSelected true.
 */
public class BottomBar implements View.OnClickListener {

    private TextView[] tabs;
    private TextView badgeText;
    private SelectionCallback callback;

    public BottomBar(View barView, SelectionCallback callback) {
        this.callback = callback;
        tabs = new TextView[] {
                (TextView) barView.findViewById(R.id.tp_tab_home),
                (TextView) barView.findViewById(R.id.tp_tab_brand),
                (TextView) barView.findViewById(R.id.tp_tab_more),
                (TextView) barView.findViewById(R.id.tp_tab_user)};
        for (int i = 0; i < tabs.length; i++) {
            // The tags run from 1 to 4: home 1, brand 2, more 3, user 4.
            tabs[i].setTag(i + 1);
            tabs[i].setOnClickListener(this);
        }
        badgeText = (TextView) barView.findViewById(R.id.tp_tab_badge);
    }

    public void setSelection(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // A position outside 1 to 4 leaves every tab unselected.
            tabs[i].setSelected(i + 1 == position);
        }
    }

    /**
     * A count of 0 or less hides the badge.
     */
    public void setMessageCount(int count) {
        if (count > 0) {
            // The count is shown as is, so 120 shows as "120".
            badgeText.setText(String.valueOf(count));
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setSelection(position);
        // Calling setSelection from code reports nothing; only a tap calls the callback.
        callback.accept(position, true);
    }
}
