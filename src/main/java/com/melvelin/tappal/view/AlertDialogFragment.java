/*
 * Builds one configurable AlertDialog inside a DialogFragment. Each factory method puts strings
 * (title, message, button labels, list items, progress flag) in the argument Bundle and keeps
 * listeners and any custom view in instance fields. onCreateDialog then reads the Bundle and adds
 * only the parts that are present and non-empty. A progress instance inflates its own layout into
 * customView and shows the message there rather than as the dialog message. Listeners and the
 * custom view live only in fields, never in the arguments Bundle.
 */
package com.melvelin.tappal.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.R;

public class AlertDialogFragment extends DialogFragment {
	private View customView;
	private DialogInterface.OnClickListener itemListener=null;
	private DialogInterface.OnClickListener positiveListener=null;
	private DialogInterface.OnClickListener negativeListener=null;
	
	public static AlertDialogFragment newInstance(String title, String msg, String positive, String negative, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
		AlertDialogFragment frag = new AlertDialogFragment();
		Bundle args=new Bundle();
		args.putString("title", title);
		args.putString("positive", positive);
		args.putString("negative", negative);
		args.putString("message", msg);
		frag.setArguments(args);
		frag.setButtonListeners(positiveListener, negativeListener);
		return frag;
	}
	
	/**
	 * An empty Bundle is still set so getArguments() in onCreateDialog is non-null. Every lookup
	 * then returns null or false, so only the custom view is shown.
	 */
	public static AlertDialogFragment newViewInstance(View customView){
		AlertDialogFragment frag=new AlertDialogFragment();
		Bundle args=new Bundle();
		frag.setArguments(args);
		frag.setCustomView(customView);
		return frag;
	}
	
	/**
	 * Combines the message dialog with a custom view; the builder places both, with the view below
	 * the message.
	 */
	public static AlertDialogFragment newInstanceWithView(String title, String msg, View customView, String positive, String negative, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
		AlertDialogFragment frag = new AlertDialogFragment();
		Bundle args=new Bundle();
		args.putString("title", title);
		args.putString("positive", positive);
		args.putString("negative", negative);
		args.putString("message", msg);
		frag.setArguments(args);
		frag.setCustomView(customView);
		frag.setButtonListeners(positiveListener, negativeListener);
		return frag;
	}
	
	/**
	 * With no button labels stored, the list is the only control. The listener's which argument is
	 * the tapped item's position in entries.
	 */
	public static AlertDialogFragment newListInstance(String title, String[] entries, DialogInterface.OnClickListener listener){
		AlertDialogFragment frag=new AlertDialogFragment();
		Bundle args=new Bundle();
		args.putString("title", title);
		args.putStringArray("items", entries);
		frag.setArguments(args);
		frag.setItemListener(listener);
		return frag;
	}
	
	/**
	 * Stores no button labels, so the dialog has no buttons.
	 */
	public static AlertDialogFragment newProgressInstance(String title, String msg){
		AlertDialogFragment frag=new AlertDialogFragment();
		Bundle args=new Bundle();
		args.putString("title", title);
		args.putString("message", msg);
		args.putBoolean("progress_dialog", true);
		frag.setArguments(args);
		return frag;
	}
	
	public void setButtonListeners(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative){
		negativeListener=negative;
		positiveListener=positive;
	}
	
	public void setItemListener(DialogInterface.OnClickListener listener){
		itemListener=listener;
	};
	
	
	public void setCustomView(View view){
		customView=view;
		
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Defaults to false, so instances built without the flag produce a normal dialog.
    	boolean isProgress=getArguments().getBoolean("progress_dialog", false);
    	String title = getArguments().getString("title");
    	String msg = getArguments().getString("message");
    	if(isProgress){
    		// Replaces any custom view set earlier. The layout must hold a TextView with id
    		// message, or the next lines fail with a NullPointerException.
    		customView = getActivity().getLayoutInflater().inflate(R.layout.tp_progress_dialog, null);
    		TextView msgView = (TextView) customView.findViewById(R.id.message);
    		msgView.setText(msg);
    	}
    	String positive = getArguments().getString("positive");
    	String negative = getArguments().getString("negative");
    	String[] items = getArguments().getStringArray("items");
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(!TextUtils.isEmpty(title))
        	builder.setTitle(title);
        // A progress dialog already shows the message in its inflated view, so skipping it here
        // keeps the text from appearing twice.
        if(!isProgress&&!TextUtils.isEmpty(msg))
        	builder.setMessage(msg);
        // TextUtils.isEmpty treats null as empty, so a missing or blank label leaves that button
        // out together with its listener.
        if(!TextUtils.isEmpty(positive))
        	builder.setPositiveButton(positive, positiveListener);
        if(!TextUtils.isEmpty(negative))
        	builder.setNegativeButton(negative, negativeListener);
        // A null or zero-length array adds no list.
        if(items!=null&&items.length>0)
        	builder.setItems(items, itemListener);
        if(customView!=null){
        	builder.setView(customView);
        }
        AlertDialog dialog=builder.create();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    
    
    
   
}
