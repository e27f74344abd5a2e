// Stand-in for UMeng social's SocializeListeners: the share status listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus multiStatus, int stCode, SocializeEntity entity);
	}
}
