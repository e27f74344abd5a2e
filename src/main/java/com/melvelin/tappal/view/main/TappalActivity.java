package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;

/**
 * Launcher. It shows the launch picture for a moment, then openNextScreen goes on to the guide on a
 * first run, to the daily launch image once DataService has stored one, or to the main screen.
 */
public class TappalActivity extends Activity {

    private static final int LAUNCH_DELAY_MS = 1000;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_launch);
        handler.postDelayed(new LaunchDelayTask(this), LAUNCH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    final void openNextScreen() {
        if (AppPreferences.getInstance().consumeFirstGuide()) {
            // A negative state makes the guide's skip go on to the main screen.
            GuideActivity.start(this, -1);
        } else if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserImage())) {
            startActivity(new Intent(this, AdvActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
