// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer, with its error codes.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/**
	 * Only ERR_OK and ERR_USER_CANCEL are defined; the WeChat SDK's ErrCode also has others, such
	 * as ERR_COMM (-1).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}
