package com.melvelin.tappal.view;

import android.os.Handler;
import android.os.Message;

class BounceHandler extends Handler {
	final MineListView owner;

	BounceHandler(MineListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The values 109, 14, 0.35 and 0.025 mirror constants in MineListView. Change both places
		// together.
		case 109:
			// For example, bounceOffset 80 at the starting velocity 0.5 gives 80 × 0.5 × 0.35 = 14
			// px off the first frame.
			owner.layoutParams.height -= (int) (owner.bounceOffset
					* owner.easeCurve(owner.bounceVelocity) * 0.35);
			owner.bounceVelocity -= 0.025F;
			if (owner.layoutParams.height <= owner.baseHeight) {
				owner.layoutParams.height = owner.baseHeight;
				owner.isBouncing = false;
				owner.touchStartY = 0;
				owner.bounceVelocity = 0;
				owner.bounceOffset = 0;
			} else {
				// Keeps at most one pending frame message.
				owner.bounceHandler.removeMessages(109);
				owner.bounceHandler.sendEmptyMessageDelayed(109, 14L);
			}
			owner.imageView.setLayoutParams(owner.layoutParams);
			break;
		}
	}
}
