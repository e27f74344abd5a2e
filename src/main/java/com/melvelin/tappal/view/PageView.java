/*
 * Hooks BaseFragment calls: layout to inflate, state restore, view setup and a call on every
 * resume.
 */
package com.melvelin.tappal.view;

import android.os.Bundle;
import android.os.Message;

public interface PageView {

	public void onMessage(Message message);

	public void onRestoreState(Bundle savedInstanceState);

	public void initViews();

	public void onShown();

	public int getLayoutId();
}
