/*
 * The image load and the delayed jump start together, so the main screen opens after two seconds
 * whether or not the image has arrived.
 */
package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.imageloader.ImageWorker;

/**
 * Shows the daily launch image that DataService stores as user_image, then jumps to the main
 * screen.
 */
public class AdvActivity extends Activity {

    private static final int SHOW_DELAY_MS = 2000;

    /**
     * Created with the activity on the main thread, so AdvDelayTask runs on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_adv);
        ImageView image = (ImageView) findViewById(R.id.tp_adv_image);
        ImageWorker.getInstance().display(AppPreferences.getInstance().getUserImage(), image);
        handler.postDelayed(new AdvDelayTask(this), SHOW_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending jump, so leaving this page early does not open the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    final void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishes so that pressing back from the main screen does not return here.
        finish();
    }
}
