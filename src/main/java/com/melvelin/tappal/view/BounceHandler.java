/*
 * Animates the MineListView header image back to its base height one frame at a time through the
 * owner's package-private fields.
 */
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
		case MineListView.bounceWhat:
			// The step is bounceOffset times easeCurve(velocity) times 0.35; with offset 100 and
			// velocity 0.5 the first frame shrinks 17 pixels, then velocity drops 0.025 per frame.
			owner.layoutParams.height -= (int) (owner.bounceOffset
					* owner.easeCurve(owner.bounceVelocity) * MineListView.bounceRatio);
			owner.bounceVelocity -= MineListView.bounceDecay;
			if (owner.layoutParams.height <= owner.baseHeight) {
				owner.layoutParams.height = owner.baseHeight;
				owner.isBouncing = false;
				owner.touchStartY = 0;
				owner.bounceVelocity = 0;
				owner.bounceOffset = 0;
			} else {
				// Removing before resending keeps at most one frame message queued.
				owner.bounceHandler.removeMessages(MineListView.bounceWhat);
				owner.bounceHandler.sendEmptyMessageDelayed(MineListView.bounceWhat,
						MineListView.frameDelayMs);
			}
			owner.imageView.setLayoutParams(owner.layoutParams);
			break;
		}
	}
}
