/*
 * A DialogFragment whose dialog is an AlertDialog around the progress layout. Its wrappers let
 * callers show it and dismiss it without a state-loss error.
 */
package com.melvelin.tappal.view.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.melvelin.tappal.R;

/**
 * Spinner dialog the base pages show while a request runs.
 */
public class LoadingDialog extends DialogFragment {

	public static LoadingDialog newInstance() {
		return new LoadingDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.tp_progress_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
		// A touch outside does not close it; the back key is not blocked here.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void showDialog(FragmentManager manager, String tag) {
		show(manager, tag);
	}

	/**
	 * Does nothing unless the dialog is added.
	 */
	public void dismissDialog() {
		if (isAdded()) {
			// Allows state loss, so dismissing after onSaveInstanceState does not throw.
			dismissAllowingStateLoss();
		}
	}
}
