/*
 * Receives the date chosen in the birthday picker and dismisses the dialog. Then it either clears
 * the skip flag set by the back key, or checks that the date is not after today by comparing year,
 * month and day with the current calendar. An accepted date is stored on the activity with a
 * one-based month and formatted as year-month-day text. That text is shown and sent to the
 * presenter as the birthday update, and the birthday row then stops responding to clicks.
 */
package com.melvelin.tappal.view.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.model.ProfileModel;

import java.util.Calendar;

/**
 * 诞生日设置监听器
 *
 */
class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final ProfileActivity activity;

    BirthdaySetListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        activity.birthdayDialog.dismiss();
        // 如果不需要保存
        if (activity.ignoreBirthdaySet) {
            activity.ignoreBirthdaySet = false;
        } else {
            // 生日选择控制
            if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                Program.showToast(R.string.TKN_text_more_change_birthday_over_now);
                return;
            }

            if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                if (monthOfYear > Calendar.getInstance().get(Calendar.MONTH)) {
                    Program.showToast(R.string.TKN_text_more_change_birthday_over_now);
                    return;
                }
            }
            if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                if (monthOfYear == Calendar.getInstance().get(Calendar.MONTH)) {
                    if (dayOfMonth > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        Program.showToast(R.string.TKN_text_more_change_birthday_over_now);
                        return;
                    }
                }
            }

            // 显示生日
            activity.year = year;
            // This converts to the one-based month used by parseBirthday and showBirthdayPicker;
            // for example, a picker value of 0 becomes 1.
            activity.month = monthOfYear + 1;
            activity.day = dayOfMonth;
            if (activity.year > 0) {
                if (activity.birthdayText != null) {
                    String birthday;
                    // Only the month gets a leading zero: year 1990, month 3, day 7 gives
                    // 1990-03-7.
                    if (activity.month < 10) {
                        birthday =
                                String.valueOf(activity.year) + "-0"
                                        + String.valueOf(activity.month) + "-"
                                        + String.valueOf(activity.day);
                    } else {
                        birthday =
                                String.valueOf(activity.year) + "-"
                                        + String.valueOf(activity.month) + "-"
                                        + String.valueOf(activity.day);
                    }
                    activity.birthdayText.setText(birthday);
                    ((ProfileModel) activity.getPresenter()).updateProfile(null, birthday, null);
                    Program.showToast(R.string.TKN_text_more_change_birthday_once);
                    activity.birthdayText.setOnClickListener(null);//更新生日后不能再进入修改
                }

            }
        }
    }
}
