/*
 * Creates a new address, or edits and optionally deletes an existing one, through
 * EditAddressModel. startForResult picks the mode, and initViews fills the form from the passed
 * Address by splitting its stored text at '-' into area and detail, then asks the model to load
 * areas. When the model reports code 22, onMessage looks up the area name for the address and
 * shows it. save validates the area, name, mobile and detail fields in that order before calling
 * addAddress or updateAddress, and codes 19, 20 and 21 end the screen with RESULT_OK. The area
 * string is shared state: initViews and setArea write it, while save and buildFullAddress read it.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.EditAddressModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.InputViews;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class EditAddressActivity extends BaseActionBarActivity {
    private static final String EXTRA_EDIT_ADDRESS = "edit_address";
    private static final String EXTRA_ADDRESS_DATA = "address_data";
    /**
     * Address being edited; in add mode save replaces it with a locally built copy so that
     * onUpdate code 20 can attach the new id to it.
     */
    @SavedState
    Address address;
    /**
     * True when launched with an address; it decides the title, whether the delete menu exists and
     * which model call save makes.
     */
    @SavedState
    private boolean editMode;
    /**
     * Selected area text; save shows an error toast and sends nothing while it is empty.
     */
    @SavedState
    private String area;

    /**
     * checkbox for default address
     */
    @ViewInject(value = R.id.tp_address_default)
    private ImageView defaultCheck;
    @ViewInject(value = R.id.tp_save)
    private Button saveButton;
    @ViewInject(value = R.id.tp_address_area)
    private View areaLayout;
    @ViewInject(value = R.id.tp_address_area_text)
    private TextView areaText;
    @ViewInject(value = R.id.tp_address_area_arrow)
    private ImageView areaArrow;

    /**
     * Consignee Name
     */
    @ViewInject(value = R.id.tp_address_name)
    private EditText nameEdit;
    /**
     * Mobile number of consignee
     */
    @ViewInject(value = R.id.tp_address_mobile)
    private EditText mobileEdit;
    /**
     * Address info
     */
    @ViewInject(value = R.id.tp_address_address)
    private EditText addressEdit;
    
    @Override
    protected JsonModel createPresenter() {
        return createModel();
    }

    /**
     * A null address opens the screen in add mode. Otherwise the screen opens in edit mode and the
     * address travels as an extra, which onRestoreState reads back under the same keys.
     */
    public static final void startForResult(Activity context, Address address,
            int requestCode) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        if (address == null) {
            intent.putExtra(EXTRA_EDIT_ADDRESS, false);
        } else {
            intent.putExtra(EXTRA_EDIT_ADDRESS, true);
            intent.putExtra(EXTRA_ADDRESS_DATA, address);
        }
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * Only edit mode inflates the delete menu, so add mode never offers deletion.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editMode) {
            // delete option
            getMenuInflater().inflate(R.menu.address, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_delete:
            showDeleteDialog();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before deleting; both listeners receive this activity so they can act
     * on it.
     */
    private void showDeleteDialog() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("", getString(R.string.tp_address_del_info),
                getString(R.string.tp_button_ok), getString(R.string.tp_button_cancel),
                new EditAddressDialogListener(this),
                new EditAddressDismissListener(this));
        dialog.show(getSupportFragmentManager(), "address_delete");
    }

    /**
     * Only sends the request; the outcome comes back through onUpdate rather than as a return
     * value.
     */
    void deleteAddress(String id) {
        ((EditAddressModel) getPresenter()).deleteAddress(id);
    }

    final void save() {
        // The area is checked first, so with both area and name blank only the area error toast
        // appears.
        if (TextUtils.isEmpty(area)) {
            Program.showToast(R.string.tp_address_error_area);
            return;
        }
        String name = InputViews.requireTextWithMessage(this, nameEdit,
                R.string.tp_address_error_name);
        // A null mobile means the phone check already failed, so save stops here; name and detail
        // are instead checked together below.
        String mobile = InputViews.requirePhoneNumber(this, mobileEdit);
        if (mobile == null) {
            return;
        }
        String address = InputViews.requireTextWithMessage(this, addressEdit,
                R.string.tp_address_error_address);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)
                && !TextUtils.isEmpty(address)) {
            // Reads the Integer tag written by setDefaultState, so initViews must have run first;
            // 1 means default and any other value means not default.
            int isDefault = ((Integer) defaultCheck.getTag()).intValue();
            CommonUtils.hideKeyboardWithContext(nameEdit, this);
            if (editMode) {
                // check update or not
                if (name.equals(this.address.getName())
                        && address.equals(this.address.getAddress())
                        && mobile.equals(this.address.getMobile())
                        && isDefault == this.address.getDefaultFlag()
                        && this.address.getAddress().contains(area)) {
                    Program.showToast(R.string.tp_address_error1);
                } else {
                    ((EditAddressModel) getPresenter()).updateAddress(this.address.getId(), name,
                            buildFullAddress(area, address), mobile,
                            String.valueOf(isDefault));
                }
            } else {
                // add new address
                address = buildFullAddress(area, address);
                // Kept locally so that onUpdate code 20 can fill in the id the model returns.
                Address tmp = new Address();
                tmp.setAddress(address);
                tmp.setName(name);
                tmp.setMobile(mobile);
                tmp.setDefaultFlag(isDefault);
                this.address = tmp;
                ((EditAddressModel) getPresenter()).addAddress(name, address, mobile, String.valueOf(isDefault));
            }
        }
    }

    /**
     * build full address
     */
    private String buildFullAddress(String area, String address) {
        // Prefixes city and area to the detail text, first skipping them where the text already
        // begins with them so they are not doubled. Example with city "C" and area "A": "CAx"
        // moves idx to 1 then 2 and returns "CAx"; "Ax" moves idx only to 1 and also returns
        // "CAx"; "x" returns "CAx".
        String city = AppPreferences.getInstance().getCityTitle();
        StringBuilder sb = new StringBuilder();
        int idx = 0;
        if (address.startsWith(city)) {
            idx = city.length();
        }
        sb.append(city);
        if (address.startsWith(area, idx)) {
            idx += area.length();
        }
        sb.append(area).append(address.substring(idx));
        return sb.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_edit_address;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // Without a bundle the fields keep their defaults, so editMode stays false.
        if (savedInstanceState != null) {
            address = savedInstanceState.getParcelable(EXTRA_ADDRESS_DATA);
            editMode = savedInstanceState.getBoolean(EXTRA_EDIT_ADDRESS, false);
        }
    }

    protected EditAddressModel createModel() {
        return new EditAddressModel();
    }

    /**
     * Stores the state in the ImageView tag for save to read; 1 shows the on image and any other
     * value the off image.
     */
    final void setDefaultState(int newState) {
        defaultCheck.setTag(Integer.valueOf(newState));
        if (newState == 1) {
            defaultCheck.setImageResource(R.drawable.tp_btn_on);
        } else {
            defaultCheck.setImageResource(R.drawable.tp_btn_off);
        }
    }

    @Override
    public void initViews() {
        showBackButton(false);
        if (editMode) {
            setTitle(R.string.tp_edit_address_title);
        } else {
            setTitle(R.string.tp_new_address_title);
        }

        if (editMode) {
            // The field starts with the whole stored text and is replaced only when that text
            // splits into at least two parts.
            String fullAddress = address.getAddress();
            addressEdit.setText(address.getAddress());
            // The do-while(false) lets each break skip the rest of the parsing.
            do {
                if (TextUtils.isEmpty(fullAddress)) {
                    break;
                }
                // Example: "A-b-c" gives three parts, so area becomes "A" and the field shows
                // "b-c" with the inner dashes restored; "A-b" shows "b"; text without a dash keeps
                // the whole text and leaves area unset.
                String[] strs = fullAddress.split("-");
                if (strs.length < 2) {
                    break;
                }
                area = strs[0];
                areaText.setText(strs[0]);
                if (strs.length > 2) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < strs.length; i ++) {
                        sb.append(strs[i]);
                        if (i < strs.length - 1) {
                            sb.append('-');
                        }
                    }
                    addressEdit.setText(sb.toString());
                } else {
                    addressEdit.setText(strs[1]);
                }
            } while (false);
            nameEdit.setText(address.getName());
            mobileEdit.setText(address.getMobile());
            setDefaultState(address.getDefaultFlag());
        } else {
            // default is false
            setDefaultState(2);
        }

        // Each listener receives this activity so it can call back into setDefaultState, setArea
        // or save.
        defaultCheck.setOnClickListener(new EditAddressToggleListener(this));

        areaLayout.setOnClickListener(new AreaPickerClickListener(this));

        saveButton.setOnClickListener(new EditAddressSubmitListener(this));

        ((EditAddressModel) getPresenter()).loadAreas();
    }

    /**
     * Records the chosen area for save and hides the arrow once an area is shown.
     */
    void setArea(String area) {
        this.area = area;
        areaText.setText(area);
        areaArrow.setVisibility(View.GONE);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
        // The model maps the current address to an area name; an empty result leaves any area
        // already set untouched.
        case 22:
            String areaName = ((EditAddressModel) getPresenter()).findAreaName(address);
            if (!TextUtils.isEmpty(areaName)) {
                setArea(areaName);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onUpdate(int msgCode, Observable observable, Object data) {
        // Code 22 is reposted through sendEmptyMessage so that onMessage does the view work; the
        // other codes are handled here, and each one sets RESULT_OK and closes the screen.
        if (22 == msgCode) {
            sendEmptyMessage(msgCode);
        } else if (19 == msgCode) {
            Program.showToast(R.string.tp_address_del_success);
            setResult(Activity.RESULT_OK);
            this.finish();
        } else if (20 == msgCode) {
            // In add mode this is the local copy built in save, and its id comes from the model.
            if (address != null) {
                address.setId(((EditAddressModel) getPresenter()).getAddedId());
            }
            Program.showToast(R.string.tp_address_add_success);
            setResult(Activity.RESULT_OK);
            this.finish();
        } else if (21 == msgCode) {
            Program.showToast(R.string.tp_address_edit_success);
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }
}
