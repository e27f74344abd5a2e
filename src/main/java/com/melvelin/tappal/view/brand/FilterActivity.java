/*
 * Lets the user pick product tags in up to four groups and opens a filtered product list on each
 * pick. Tags are loaded once through FilterModel. onUpdate hides the loading view and posts the
 * response code, and code 102 fills the groups. Each tag view carries an Integer tag equal to its
 * group's offset plus its index; TagClickListener uses it to pick the group, select the view and
 * call submitFilter. submitFilter reads the selected text of each group and starts ProductActivity
 * for a result, and the return with that request code clears all selections.
 */
package com.melvelin.tappal.view.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.ProductTag;
import com.melvelin.tappal.data.view.Tags;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.FilterModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.product.ProductActivity;

import java.util.ArrayList;
import java.util.Observable;

public class FilterActivity extends BaseActionBarActivity {

    /**
     * Identifies the ProductActivity launch. onActivityResult's parameter hides this field, so the
     * field is reached through this.
     */
    final int requestCode = 1100;
    @ViewInject(value = R.id.tp_title_1)
    private TextView titleView1;
    /**
     * Package-private so that TagClickListener can pass the group layouts to setTagSelected.
     */
    @ViewInject(value = R.id.tp_filter_1)
    LinearLayout filterLayout1;
    @ViewInject(value = R.id.tp_title_2)
    private TextView titleView2;
    @ViewInject(value = R.id.tp_filter_2)
    LinearLayout filterLayout2;
    @ViewInject(value = R.id.tp_title_3)
    private TextView titleView3;
    @ViewInject(value = R.id.tp_filter_3)
    LinearLayout filterLayout3;
    @ViewInject(value = R.id.tp_title_4)
    private TextView titleView4;
    @ViewInject(value = R.id.tp_filter_4)
    LinearLayout filterLayout4;
    /**
     * A single listener instance is shared by every tag view in all four groups.
     */
    private View.OnClickListener clickListener = new TagClickListener(this);

    @Override
    protected JsonModel createPresenter() {
        return createFilterModel();
    }

    public static final void start(Activity activity){
        activity.startActivity(new Intent(activity, FilterActivity.class));
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_filter;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    protected FilterModel createFilterModel() {
        return new FilterModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selections are cleared on any return with this request code, whatever the resultCode.
        if(this.requestCode == requestCode) clearAllSelections();
    }

    @Override
    public void initViews() {
        showBackButton(false);
        setTitleText(getString(R.string.tp_filter_title));
        // initViews only asks for the tags; the groups are filled later, when message 102 arrives.
        loadTagsIfNeeded();
    }

    private void showFilterTags(){
        // Groups 1 and 2 are filled whenever a ProductTag exists. Group 3 is filled only if
        // present, and group 4 only if group 3 is. The offsets 0, 1000, 2000 and 3000 match the
        // cases in TagClickListener's switch.
        if(((FilterModel)getPresenter()).getProductTag() != null){
            ProductTag productTag = ((FilterModel)getPresenter()).getProductTag();
            Tags tags1 = productTag.getTag(0);
            titleView1.setText(tags1.getTitle());
            titleView1.setVisibility(View.VISIBLE);
            fillTagLayout(filterLayout1, tags1.getValues(), 0);

            Tags tags2 = productTag.getTag(1);
            titleView2.setText(tags2.getTitle());
            titleView2.setVisibility(View.VISIBLE);
            fillTagLayout(filterLayout2, tags2.getValues(), 1000);

            Tags tags3 = productTag.getTag(2);
            if(tags3 != null) {
                titleView3.setText(tags3.getTitle());
                titleView3.setVisibility(View.VISIBLE);
                fillTagLayout(filterLayout3, tags3.getValues(), 2000);

                Tags tags4 = productTag.getTag(3);
                if(tags4 != null){
                    titleView4.setText(tags4.getTitle());
                    titleView4.setVisibility(View.VISIBLE);
                    fillTagLayout(filterLayout4, tags4.getValues(), 3000);
                }
            }
        }
    }

    // Each tag view is tagged with its group offset (a multiple of 1000) plus its position;
    // rows of four views are inflated as needed.
    private void fillTagLayout(LinearLayout layout, ArrayList<String> list, int start){
        int column = 0;
        LinearLayout linearLayout = null;
        boolean needAdd = false;
        // Old rows are removed first, so calling this again replaces the group's tags instead of
        // adding to them.
        layout.removeAllViews();
        for (String tag : list) {
            TextView tagView;
            // A new row is inflated at the start and after each full row, and the column resets to
            // 0.
            if(linearLayout == null){
                linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.tp_filter_linear, null);
                column = 0;
            }
            // Tag views are taken from the row's existing children by column, so the row layout
            // must hold at least four TextViews. For six tags with start 1000, the first row gets
            // 1000 to 1003 and is added when column reaches 4; the second gets 1004 and 1005 and
            // is added after the loop through needAdd.
            tagView = (TextView) linearLayout.getChildAt(column);
            tagView.setTag(start);
            start++;
            tagView.setText(tag);
            tagView.setVisibility(View.VISIBLE);
            tagView.setOnClickListener(clickListener);
            column++;
            needAdd = true;
            if(column >= 4){
                layout.addView(linearLayout);
                linearLayout = null;
                needAdd = false;
            }

        }
        if(needAdd){
            layout.addView(linearLayout);
        }
    }

    private void clearAllSelections(){
        resetLayoutSelection(filterLayout1);
        resetLayoutSelection(filterLayout2);
        resetLayoutSelection(filterLayout3);
        resetLayoutSelection(filterLayout4);
    }

    private void resetLayoutSelection(LinearLayout parent){
        // Clears the selected state of every view in every row of the group.
        int count = parent.getChildCount();
        LinearLayout child;
        int childCount;
        View grandChild;
        for(int i=0; i < count; i++){
            child = (LinearLayout)parent.getChildAt(i);
            childCount = child.getChildCount();
            for(int j=0; j < childCount; j++){
                grandChild = child.getChildAt(j);
                grandChild.setSelected(false);
            }
        }
    }

    /**
     * Compares tagIndex with each view's Integer tag. With layoutSelected true, the match is
     * selected and every other view is deselected. With false, which is what TagClickListener
     * passes, the match is selected and the method returns, leaving the other views as they were.
     */
    void setTagSelected(LinearLayout parent, int tagIndex, boolean layoutSelected){
        int count = parent.getChildCount();
        LinearLayout child;
        int childCount;
        View grandChild;
        int tagIndexChild;
        for(int i=0; i < count; i++){
            child = (LinearLayout)parent.getChildAt(i);
            childCount = child.getChildCount();
            for(int j=0; j < childCount; j++){
                grandChild = child.getChildAt(j);
                // A view with no tag ends the scan of its row, and the scan moves on to the next
                // row.
                if(grandChild.getTag() == null) break;
                tagIndexChild = (Integer)grandChild.getTag();
                if(layoutSelected){
                    if(tagIndexChild == tagIndex){
                        grandChild.setSelected(true);
                    } else {
                        grandChild.setSelected(false);
                    }
                } else {
                    if(tagIndexChild == tagIndex) {
                        grandChild.setSelected(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Each row adds the text of its first selected TextView. A group with nothing selected gives
     * an empty string.
     */
    private String getSelectedText(LinearLayout parent){
        StringBuilder builder = new StringBuilder();
        int count = parent.getChildCount();
        LinearLayout child;
        int childCount;
        View grandChild;
        for(int i=0; i < count; i++){
            child = (LinearLayout)parent.getChildAt(i);
            childCount = child.getChildCount();
            for(int j=0; j < childCount; j++){
                grandChild = child.getChildAt(j);
                if(!grandChild.isSelected()) continue;
                if(grandChild instanceof TextView){
                    builder.append(((TextView)grandChild).getText());
                    break;
                }
            }
        }
        return builder.toString();
    }

    final void submitFilter(){
        // Group 3 gives the style, group 1 the color, and groups 2 and 4 the category.
        String style = getSelectedText(filterLayout3);
        String color = getSelectedText(filterLayout1);
        String category1 = getSelectedText(filterLayout2);
        String category2 = getSelectedText(filterLayout4);
        String category = category1;
        // The fourth group is appended only when both are set. "A" and "B" give "A,B", "A" alone
        // gives "A"; an empty second group drops the fourth.
        if(!TextUtils.isEmpty(category1) && !TextUtils.isEmpty(category2)){
            category += ("," + category2);
        }
        // Started for a result with requestCode, so the return clears the selections in
        // onActivityResult.
        ProductActivity.startForResult(this, getString(R.string.tp_filter_list_title), style, color, category, requestCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The done action submits the current selections in the same way a tag tap does.
        if(item.getItemId() == R.id.action_done){
            handled = true;
            submitFilter();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void loadTagsIfNeeded(){
        // Loads only while there is no ProductTag. The showLoading here is matched by the
        // hideLoading in onUpdate.
        if(((FilterModel)getPresenter()).getProductTag() == null){
            showLoading();
            ((FilterModel)getPresenter()).loadTags();
        }
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only code 102 fills the tag groups; every code reaches the base class first.
        if(102 == msg.what){
            showFilterTags();
        }
    }

    @Override
    public void onUpdate(int repCode, Observable who, Object content) {
        // The loading indicator is hidden for every update. The response code is then posted as a
        // message so the views are updated in onMessage.
        hideLoading();
        sendEmptyMessage(repCode);
    }
}
