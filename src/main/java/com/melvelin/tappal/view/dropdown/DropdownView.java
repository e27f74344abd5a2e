/*
 * Controls a bar of tab buttons and a dropdown panel, all injected from the root layout through
 * @ViewInject ids. setGroups supplies a DropdownGroupSet and labels the tabs. Tab listeners are
 * attached only there, so the panel cannot open before groups exist. A tab tap calls show, which
 * fills the left pane with column titles and the right pane with the chosen column's entries.
 * Column taps refill the right pane, and an entry tap stores the selection, calls hide and
 * notifies the OnEntrySelectedListener.
 */
package com.melvelin.tappal.view.dropdown;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.inject.ViewInjector;

import java.util.ArrayList;

public class DropdownView {
    /**
     * Package-private because the listener classes read and change it directly.
     */
    DropdownGroupSet groups;

    @ViewInject(value = R.id.tp_drop_list_btn1)
    private TextView firstButton;
    @ViewInject(value = R.id.tp_drop_list_btn2)
    TextView secondButton;
    @ViewInject(value = R.id.tp_drop_list_btn3)
    TextView thirdButton;

    @ViewInject(value = R.id.tp_dropdown_list_root)
    private View rootView;

    @ViewInject(value = R.id.tp_dropdown_list)
    View dropdownPanel;

    @ViewInject(value = R.id.tp_dropdown_list_1)
    private ScrollView scrollPanel;

    @ViewInject(value = R.id.tp_dropdown_list_content_1)
    LinearLayout leftContent;

    @ViewInject(value = R.id.tp_dropdown_list_content_2)
    private LinearLayout rightContent;

    private LayoutInflater inflater;

    private int tabCount;
    /**
     * Length is tabCount, so the group set must not hold more groups than this or
     * populateButtons indexes past the end.
     */
    final TextView[] buttons;

    /**
     * One shared instance serves every entry row; it tells rows apart by their view tag.
     */
    private View.OnClickListener entryClickListener=new DropdownEntryClickListener(this);

    private View.OnClickListener columnClickListener=new DropdownColumnClickListener(this);

    private View.OnClickListener tabClickListener=new DropdownTabClickListener(this);

    OnEntrySelectedListener listener;


    /**
     * Labels each tab with its group's first column title and tags it with the group index. A
     * group with no columns leaves its tab without a listener. A null slot throws a
     * NullPointerException, which setGroups catches, so later tabs stay unset.
     */
    private void populateButtons(){
        for(int i=0;i<this.groups.getGroupCount();i++){
            ArrayList<DropdownColumn> columns = groups.getGroup(i).getColumns();
            if(columns.size()>0){
                buttons[i].setSelected(false);
                buttons[i].setText(columns.get(0).getTitle());
                buttons[i].setTag(i);
                buttons[i].setOnClickListener(tabClickListener);
            }
        }
    }

    /**
     * Only the tab at index is selected and relabeled; the other tabs are deselected but keep
     * their text.
     */
    private void highlightButton(int index, String text){
        for(int i=0;i<this.tabCount;i++){
            if(i==index){
                buttons[i].setSelected(true);
                buttons[i].setText(text);
            }else{
                buttons[i].setSelected(false);
            }
        }

    }

    public DropdownView(int tabCount, View root, LayoutInflater inflater, OnEntrySelectedListener listener){
        this.inflater=inflater;
        this.listener=listener;
        this.tabCount=tabCount;
        // Injection must come first, because every line after it uses the injected fields.
        ViewInjector.injectView(this, root);
        // A two-tab bar hides the third button and its divider line.
        if(tabCount==2){
            root.findViewById(R.id.tp_drop_list_line3).setVisibility(View.GONE);
            thirdButton.setVisibility(View.GONE);
        }
        buttons=new TextView[tabCount];
        buttons[0]=firstButton;
        if(tabCount>=2){
            buttons[1]=secondButton;
        }
        if(tabCount>=3){
            buttons[2]=thirdButton;
        }
        // Giving the overlay a listener makes it take taps instead of letting them reach the views
        // beneath.
        rootView.setOnClickListener(new DropdownNoopClickListener(this));
    }

    final void show(){
        rootView.setVisibility(View.VISIBLE);
        dropdownPanel.setVisibility(View.VISIBLE);

        // Multi-column groups show the left scroll pane with a background chosen by DropdownGroup;
        // single-column groups hide that pane and clear the background.
        if(this.groups.getSelectedGroup().hasMultipleColumns()){
            //multiple columns
            scrollPanel.setVisibility(View.VISIBLE);
            dropdownPanel.setBackgroundResource(groups.getSelectedGroup().getBackgroundRes());

        }else{
            scrollPanel.setVisibility(View.GONE);
            dropdownPanel.setBackgroundDrawable(null);
        }

        // Also fills the right pane, through the selected column.
        populateColumns(groups.getSelectedGroup());
    }

    /**
     * Adds one title per column, tagged with its index. For example, if selectedIndex is 1 of
     * three columns, the second title is highlighted and its entries fill the right pane. A
     * single-column group is still built here even though its left pane is hidden.
     */
    private void populateColumns(DropdownGroup group){
        leftContent.removeAllViews();
        int index=0;
        for(DropdownColumn column : group.getColumns()){
            TextView item = (TextView) inflater.inflate(R.layout.tp_product_top_list_all_item, null);
            item.setText(column.getTitle());
            if(group.getSelectedIndex()==index){
                item.setSelected(true);
                populateEntries(column);
            }
            item.setTag(index);
            item.setOnClickListener(columnClickListener);
            leftContent.addView(item);
            index++;
        }
    }

    void populateEntries(DropdownColumn column){
        // The tab shows the column title for multi-column groups and the selected entry's short
        // name otherwise. In that second case an empty column throws.
        if(groups.getSelectedGroup().hasMultipleColumns()){
            highlightButton(groups.getSelectedPosition(), column.getTitle());
        }else{
            highlightButton(groups.getSelectedPosition(), column.getSelectedEntry().getShortName());
        }

        rightContent.removeAllViews();
        int index=0;
        for(DropdownEntry entry : column.getEntries()){
            View item = inflater.inflate(R.layout.tp_product_top_list_popularity_item, null);
            TextView nameView = (TextView) item.findViewById(R.id.tp_product_top_list_popularity_name);
            TextView numView = (TextView) item.findViewById(R.id.tp_product_top_list_popularity_num);
            numView.setVisibility(View.VISIBLE);
            nameView.setText(entry.getName());
            // A negative count leaves the number view blank.
            if(entry.getCount()>=0){
                numView.setText(String.valueOf(entry.getCount()));
            }else{
                numView.setText("");
            }

            // The tag and listener go on the name view, not on the inflated row.
            nameView.setTag(index);
            nameView.setOnClickListener(entryClickListener);
            rightContent.addView(item);
            if(column.getSelectedIndex()==index)
                nameView.setSelected(true);
            index++;
        }
    }

    /**
     * Clears both panes, so show must rebuild them on the next open.
     */
    final void hide(){
        // Assumes every slot in buttons is filled.
        for(TextView button : buttons){
            button.setSelected(false);
        }
        rootView.setVisibility(View.GONE);
        dropdownPanel.setVisibility(View.GONE);
        leftContent.removeAllViews();
        rightContent.removeAllViews();
    }

    public void setGroups(DropdownGroupSet groups){
        this.groups=groups;
        try {
            // Exceptions are printed rather than rethrown, so the tabs can be left partly set up.
            populateButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
