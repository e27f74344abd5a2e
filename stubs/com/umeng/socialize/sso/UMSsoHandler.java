// Stand-in for UMeng social's UMSsoHandler (a platform's sign-in): signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	/** Hands a sign-in activity's result to the handler; the stand-in keeps none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
