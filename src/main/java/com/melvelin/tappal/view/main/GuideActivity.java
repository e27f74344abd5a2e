package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.custom.DotView;
import com.melvelin.tappal.view.custom.ViewListPagerAdapter;

/**
 * First-run guide: a pager of guide pages with dots and a skip button. With a negative
 * guideState the skip goes on to the main screen.
 */
public class GuideActivity extends Activity {

    private static final int[] GUIDE_IMAGES = {R.drawable.tp_guide_1, R.drawable.tp_guide_2,
            R.drawable.tp_guide_3};

    DotView dotView;
    int guideState;

    public static void start(Activity activity, int guideState) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("guide_state", guideState);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_guide);
        guideState = getIntent().getIntExtra("guide_state", -1);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter();
        for (int image : GUIDE_IMAGES) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(image);
            adapter.addItemView(page);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.tp_guide_pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        dotView = (DotView) findViewById(R.id.tp_guide_dot);
        dotView.setCount(GUIDE_IMAGES.length);
        findViewById(R.id.tp_guide_skip).setOnClickListener(new GuideSkipClickListener(this));
    }
}
