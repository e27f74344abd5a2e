/*
 * Screen for viewing and editing the user's profile. createPresenter supplies a ProfileModel, and
 * initViews asks it to load the profile. When the model reports id 40 through onUpdate, a message
 * is posted so that bindProfile fills the fields and wires the row clicks through the handler. A
 * nickname edit is sent only when the user leaves by the home or back key, while the birthday,
 * gender, address and logout rows act through ProfileFieldClickListener and the listeners it
 * creates. The birthday picker is a managed dialog built once, and it shares year, month and day
 * with the picker listeners.
 */
package com.melvelin.tappal.view.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.data.view.User;
import com.melvelin.tappal.data.view.UserPage;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.ProfileModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;

/**
 * 用户信息编辑Activity
 *
 */
public class ProfileActivity extends BaseActionBarActivity {

    /**
     * 用户信息编辑控件
     */
    @ViewInject(value = R.id.tp_profile_nickname)
    private EditText nicknameInput;

    /**
     * Package-visible so GenderPickListener can refresh the gender label.
     */
    @ViewInject(value = R.id.tp_profile_sex)
    TextView sexText;

    /**
     * Package-visible; BirthdaySetListener writes the chosen date here and then removes this
     * view's click listener.
     */
    @ViewInject(value = R.id.tp_profile_birthday)
    TextView birthdayText;

    /**
     * 生日箭头控件
     */
    @ViewInject(value = R.id.tp_profile_birthday_arrow)
    private View birthdayArrow;

    @ViewInject(value = R.id.tp_profile_address_name)
    private TextView addressName;

    @ViewInject(value = R.id.tp_profile_address_mobile)
    private TextView addressMobile;

    @ViewInject(value = R.id.tp_profile_address_address)
    private TextView addressDetail;

    /**
     * 地址编辑控件
     */
    @ViewInject(value = R.id.tp_profile_address)
    private View addressRow;

    /**
     * 注销按钮
     */
    @ViewInject(value = R.id.tp_profile_logout)
    private Button logoutButton;

    /**
     * One instance serves the sex, birthday, address and logout rows, and it tells them apart by
     * the id stored in each view's tag.
     */
    private View.OnClickListener clickListener =
            new ProfileFieldClickListener(this);

    /**
     * 地址编辑请求码（Activity间调用）
     */
    final int REQUEST_ADDRESS = 108;

    /**
     * Id used with showDialog and onCreateDialog; the dialog instance itself is kept in
     * birthdayDialog.
     */
    private final int DIALOG_BIRTHDAY = 1000;

    /**
     * Created on the first onCreateDialog call for the birthday id. It is package-visible because
     * the key and date-set listeners dismiss it.
     */
    DatePickerDialog birthdayDialog;

    /**
     * Birthday parts shared with the picker listeners. month is zero-based while the picker is
     * open, and one-based after parseBirthday reads a stored date or BirthdaySetListener saves
     * one.
     */
    int year;

    int month;

    int day;

    /**
     * The back key on the picker sets this flag so the next date-set callback is ignored;
     * BirthdaySetListener clears it again.
     */
    boolean ignoreBirthdaySet = false;

    /**
     * Given to the picker when it is first built; ProfileFieldClickListener also passes it to
     * showBirthdayPicker.
     */
    DatePickerDialog.OnDateSetListener dateSetListener =
            new BirthdaySetListener(this);

    @Override
    protected JsonModel createPresenter() {
        // createProfileModel is protected, so a subclass that overrides it changes the presenter
        // returned here.
        return createProfileModel();
    }

    /**
     * 启动信息编辑Activity
     *
     * @param activity
     *            用户操作Activity
     */
    public final static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileActivity.class));
        // The transition is applied right after starting, so the new screen opens with the enter
        // and exit animations.
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public int getLayoutId() {
        // 用户信息编辑Activity的布局
        return R.layout.tp_profile;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * 创建model
     *
     * @return 用户信息编辑model
     */
    protected ProfileModel createProfileModel() {
        return new ProfileModel();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // 初始化ActionBar
        showBackButton(false);
        setTitleText(getString(R.string.tp_profile_title));
        // 加载用户信息
        ((ProfileModel) getPresenter()).loadProfile();
        // 注销按钮初始化
        logoutButton.setTag(R.id.tp_profile_logout);
        // The tag is set so ProfileFieldClickListener can route the click by it; the other rows
        // get their tags and listener in bindProfile once data arrives.
        logoutButton.setOnClickListener(clickListener);
    }

    /**
     * Sends the nickname only when a user is loaded and the text is non-empty and differs from the
     * stored name. An unchanged or empty field sends nothing.
     */
    private void saveNickname() {
        if (getPresenter() != null && ((ProfileModel) getPresenter()).getUserPage() != null
                && ((ProfileModel) getPresenter()).getUserPage().getUser() != null) {
            String newNickname =
                    nicknameInput.getText().toString();
            String oldNickname = ((ProfileModel) getPresenter()).getUserPage().getUser().getUserName();
            if (!TextUtils.isEmpty(newNickname)
                    && !newNickname.equals(oldNickname)) {
                // 更新用户信息（昵称）
                ((ProfileModel) getPresenter()).updateProfile(newNickname, null, null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // 左上角返回键点击
            case android.R.id.home:
                // The home button takes the same save-then-finish path as the hardware back key.
                saveNickname();
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up, saving the nickname and finishing; other keys go to the
        // superclass.
        boolean result = false;
        // 返回键点击
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveNickname();
            finish();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * 接收地址编辑结果并显示默认地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the address request that come back with RESULT_OK and data are read, so
        // a cancelled address screen changes nothing.
        if (REQUEST_ADDRESS == requestCode && resultCode == RESULT_OK
                && data != null) {
            ArrayList<Address> result =
                    data.getParcelableArrayListExtra("address_list");
            if (result != null) {
                for (Address item : result) {
                    // Each address with default flag 1 is stored and shown, so if several are
                    // flagged the last one stays on screen. A missing user page returns without
                    // showing any of them.
                    if (item.getDefaultFlag() == 1) {
                        UserPage model = ((ProfileModel) getPresenter()).getUserPage();
                        if (null == model) {
                            return;
                        }
                        model.setAddress(item);
                        showAddress(item);
                    }
                }
            }
        }
    }

    // 注销方法实现
    final void logout() {
        // The saved user info is cleared before the main screen is opened again.
        AppPreferences.getInstance().clearUserInfo();
        Program.showToast(R.string.tp_profile_logout_success);
        Intent intent = new Intent(this, MainActivity.class);
        // 注销后曾经进入过的activity将不被保存
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.putExtra("state", 0);
        startActivity(intent);
        finish();
    }

    /**
     * 显示该地址信息
     *
     * @param item
     *            地址信息
     */
    private void showAddress(final Address item) {
        // A null address leaves the three labels as they were.
        if (item != null) {
            addressName.setText(item.getName());
            addressMobile.setText(item.getMobile());
            addressDetail.setText(item.getAddress());
        }
    }

    /**
     * Fills the fields from the loaded user page, and does nothing until the model has one.
     */
    private void bindProfile() {
        UserPage model = ((ProfileModel) getPresenter()).getUserPage();
        if (model != null) {
            User user = model.getUser();
            if (user != null) {
                nicknameInput.setText(user.getUserName());
                // 显示性别
                CommonUtils.setGenderText(user.getGender(),
                        sexText);

                // 显示生日
                if (TextUtils.isEmpty(user.getBirthday())) {
                    birthdayText.setText("");
                    // 只能修改一次
                    birthdayArrow.setVisibility(View.VISIBLE);
                } else {
                    // 是空就显示红点跳转 否则就显示文字
                    birthdayArrow.setVisibility(View.INVISIBLE);
                    birthdayText.setText(user.getBirthday());
                    birthdayText.setTextColor(getResources().getColor(R.color.tp_com_red_color));
                }
                // Sets year, month and day from the stored birthday so the picker opens on it; an
                // empty birthday leaves them unchanged.
                parseBirthday(user.getBirthday());
            }

            // 显示地址信息
            showAddress(model.getAddress());

            sexText.setTag(R.id.tp_profile_sex);
            sexText.setOnClickListener(clickListener);


            // The birthday row becomes clickable only when no birthday is stored, in line with
            // BirthdaySetListener removing the listener after the first save.
            if (user == null || TextUtils.isEmpty(user.getBirthday())) {
                // 自己界面里第一次可以修改生日
                birthdayText.setTag(R.id.tp_profile_birthday);
                birthdayText.setOnClickListener(clickListener);
            }

            // Attached here rather than in initViews, so these rows get the listener only once a
            // user page is loaded.
            addressRow.setTag(R.id.tp_profile_address);
            addressRow.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Id 40 is forwarded from onUpdate, so binding runs through the activity's handler.
        switch (msg.what) {
            case 40:
                bindProfile();
                break;
            default:
                break;
        }
    }

    /**
     * 处理modle数据的改变
     */
    @Override
    public void onUpdate(int modelId, Observable observable, Object data) {
        // Only model id 40 is passed on; other ids are ignored by this screen.
        switch (modelId) {
            case 40:
                sendEmptyMessage(modelId);
                break;
            default:
                break;
        }
    }

    /**
     * Brings year, month and day into range before they go to the date picker. A year of 0 or less
     * becomes 1970, the month is held between January and December, and the day between 1 and that
     * month's length. For example, year 1900, month 1 (February) and day 30 gives day 28.
     */
    private void clampBirthday() {
        // 校正日期, 防止越界
        if (year <= 0) {
            year = 1970;
        }
        // Century years are leap years only when divisible by 400, so 2000 is one and 1900 is not;
        // other years are leap years when divisible by 4.
        int leapYear =
                (year % 100 == 0) ? ((year % 400 == 0) ? 1 : 0) : ((year % 4 == 0) ? 1 : 0);
        if (month < Calendar.JANUARY) {
            month = Calendar.JANUARY;
        }
        if (month >= Calendar.DECEMBER + 1) {
            month = Calendar.DECEMBER;
        }
        if (day <= 0) {
            day = 1;
        } else {
            int numDays[] =
                    { 31, (leapYear == 1) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30,
                            31, 30, 31 };
            if (day > numDays[month]) {
                day = numDays[month];
            }
        }
    }

    /**
     * Reads a year-month-day string into the three fields. Anything other than exactly three
     * numeric parts, such as 1990-3 or 1990-x-7, resets all three to 0, and an empty string leaves
     * them untouched.
     */
    private void parseBirthday(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                String[] data = value.split("-");
                if (data.length == 3) {
                    year = Integer.parseInt(data[0]);
                    month = Integer.parseInt(data[1]);
                    day = Integer.parseInt(data[2]);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            year = 0;
            month = 0;
            day = 0;
        }
    }

    /**
     * Copies the given date into the shared fields and turns the one-based month into the picker's
     * zero-based one, then shows the managed dialog.
     */
    public void showBirthdayPicker(int year, int month, int day,
            DatePickerDialog.OnDateSetListener listener) {
        this.year = year;
        this.month = month - 1;
        this.day = day;
        // removeDialog discards the managed instance, so showDialog calls onCreateDialog again.
        removeDialog(DIALOG_BIRTHDAY);
        showDialog(DIALOG_BIRTHDAY);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result;
        if (id == DIALOG_BIRTHDAY) {
            if (birthdayDialog == null) {
                // Clamping runs just before the first build, so the picker gets values within
                // range.
                clampBirthday();
                birthdayDialog =
                        new DatePickerDialog(this, dateSetListener, year, month,
                                day);
                // Not cancelable, so the dialog ignores outside touches and the back key reaches
                // BirthdayKeyListener instead.
                birthdayDialog.setCancelable(false);
                birthdayDialog.setOnKeyListener(new BirthdayKeyListener(this));
            }
            result = birthdayDialog;
        } else {
            result = super.onCreateDialog(id);
        }
        return result;
    }
}
