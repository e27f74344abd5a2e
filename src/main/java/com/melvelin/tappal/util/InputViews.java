/*
 * Validates EditText input for forms. On failure it shows a message through Program.showMessage
 * and plays a shake animation on the field. Most validators return null on failure so callers can
 * test the result.
 */
package com.melvelin.tappal.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;

public class InputViews {

    public final static void shakeView(Context context, View view, int animId) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animId));
    }

    public final static void shakeView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }

    public static String requireText(Context cnt, EditText et) {
        String ret = et.getText().toString();
        // Unlike the other validators, an empty field returns the empty string, not null, so
        // callers must check for emptiness themselves.
        if (TextUtils.isEmpty(ret)) {
            Program.showMessage(R.string.tp_reg_no_err);
            shakeView(cnt, et);
        }
        return ret;
    }
    
    public static String checkLength(Context cnt, EditText et) {
        String ret = et.getText().toString();
        // Accepts 6 to 12 characters inclusive: abcde (5) fails, abcdef passes.
        if (TextUtils.isEmpty(ret) || ret.length()<6 || ret.length()>12) {
            Program.showMessage(R.string.tp_login_phone_err3);
            shakeView(cnt, et);
            ret = null;
        }
        return ret;
    }

    public static String requirePhoneNumber(Context cnt, EditText et) {
        String ret = null;
        String str = et.getText().toString();
        if (TextUtils.isEmpty(str)) {
            Program.showMessage(R.string.tp_login_phone_err1);
            shakeView(cnt, et);
        } else if (str.length() == 11 && str.startsWith("1")) {
            ret = str;
        } else {
            Program.showMessage(R.string.tp_login_phone_err2);
            shakeView(cnt, et);
        }
        return ret;
    }
    
    public static String requireTextWithMessage(Context cnt, EditText et, int messageId) {
        String ret = et.getText().toString();
        if (TextUtils.isEmpty(ret)) {
            Program.showMessage(messageId);
            shakeView(cnt, et);
            ret = null;
        }
        return ret;
    }
}
