// Stand-in for UMeng social's UMServiceFactory: gives the share service stand-in.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
