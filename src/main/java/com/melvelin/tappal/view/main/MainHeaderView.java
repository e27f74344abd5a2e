/*
 * Builds the main screen's header from an inflated layout and keeps it in step with a MainModel.
 * The constructor inflates the layout, fills the @ViewInject fields, wires the listeners and hides
 * the root. handleMessage takes codes 100, 104 and 70, makes the header visible and refreshes the
 * banner, rush purchase, collections, brands or tastes from the model. Each section fills a fixed
 * number of slots, hides itself when its list is empty and then refreshes the next section in a
 * chain. Taps go to shared listeners that dispatch on view tags, and onResume, onPause and
 * onDestroy drive the countdown and banner auto-scroll.
 */
package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.AD;
import com.melvelin.tappal.data.view.ADList;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.data.view.Collection;
import com.melvelin.tappal.data.view.RushPurchase;
import com.melvelin.tappal.data.view.Taste;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.inject.ViewInjector;
import com.melvelin.tappal.model.MainModel;
import com.melvelin.tappal.view.custom.CountdownHandler;
import com.melvelin.tappal.view.custom.CountdownView;
import com.melvelin.tappal.view.custom.DotView;
import com.melvelin.tappal.view.product.ProductActivity;
import com.melvelin.tappal.view.product.ProductDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainHeaderView {

    /**
     * Package-visible so the click listeners in this package can start activities from it.
     */
    Activity activity;
    private View rootView;

    @ViewInject(value = R.id.tp_main_sort)
    private TextView sortText;

    @ViewInject(value = R.id.tp_main_sale)
    private TextView saleText;

    @ViewInject(value = R.id.tp_main_new)
    private TextView newText;

    @ViewInject(value = R.id.tp_main_liwu)
    private TextView giftText;

    @ViewInject(value = R.id.tp_custom_view_time)
    private CountdownView countdownView;

    @ViewInject(value = R.id.tp_main_banner)
    private FrameLayout bannerLayout;

    @ViewInject(value = R.id.tp_custom_view_page)
    private ViewPager viewPager;

    /**
     * Created in initViews and fed the model's ads by refreshBanner; its auto-scroll is started
     * and stopped by onResume and onPause.
     */
    private AdBannerAdapter bannerAdapter;

    @ViewInject(value = R.id.tp_dot)
    private DotView dotView;

    @ViewInject(value = R.id.tp_custom_view)
    private FrameLayout customLayout;

    @ViewInject(value = R.id.tp_custom_view_image)
    private ImageView customImage;

    @ViewInject(value = R.id.tp_main_tip_1)
    private ImageView tipImage1;

    @ViewInject(value = R.id.tp_main_tip_2)
    private ImageView tipImage2;

    @ViewInject(value = R.id.tp_main_tip_3)
    private ImageView tipImage3;

    @ViewInject(value = R.id.tp_main_tip_4)
    private ImageView tipImage4;

    @ViewInject(value = R.id.tp_main_tip_5)
    private ImageView tipImage5;

    @ViewInject(value = R.id.tp_main_tip_6)
    private ImageView tipImage6;

    @ViewInject(value = R.id.tp_main_tip_7)
    private ImageView tipImage7;

    @ViewInject(value = R.id.tp_main_tip_8)
    private Button tipButton8;

    @ViewInject(value = R.id.tp_main_tip_scene_1)
    private View sceneView1;

    @ViewInject(value = R.id.tp_main_tip_scene_2)
    private View sceneView2;

    @ViewInject(value = R.id.tp_main_tip_scene_3)
    private View sceneView3;

    @ViewInject(value = R.id.tp_main_tip_scene_4)
    private View sceneView4;

    @ViewInject(value = R.id.tp_main_tip_scene_5)
    private View sceneView5;

    @ViewInject(value = R.id.tp_main_tip_scene_6)
    private View sceneView6;

    @ViewInject(value = R.id.tp_main_tip_scene_7)
    private View sceneView7;

    @ViewInject(value = R.id.tp_main_tip_scene_8)
    private View sceneView8;

    @ViewInject(value = R.id.tp_main_classic_tip_1)
    private ImageView classicTipImage1;

    @ViewInject(value = R.id.tp_main_classic_tip_2)
    private ImageView classicTipImage2;

    @ViewInject(value = R.id.tp_main_classic_tip_3)
    private ImageView classicTipImage3;

    @ViewInject(value = R.id.tp_main_classic_tip_4)
    private ImageView classicTipImage4;

    @ViewInject(value = R.id.tp_main_classic_tip_5)
    private ImageView classicImage5;

    @ViewInject(value = R.id.tp_main_classic_tip_6)
    private ImageView classicImage6;

    @ViewInject(value = R.id.tp_main_classic_name_1)
    private TextView classicName1;

    @ViewInject(value = R.id.tp_main_classic_name_2)
    private TextView classicName2;

    @ViewInject(value = R.id.tp_main_classic_name_3)
    private TextView classicName3;

    @ViewInject(value = R.id.tp_main_classic_name_4)
    private TextView classicName4;

    @ViewInject(value = R.id.tp_main_classic_name_5)
    private TextView classicName5;

    @ViewInject(value = R.id.tp_main_classic_name_6)
    private TextView classicName6;

    /**
     * Supplied by the constructor's caller and handed to countdownView together with the rush
     * purchase click listener.
     */
    private CountdownHandler countdownHandler;

    /**
     * Shared by the rush purchase image and the countdown view; it reads the model's rush purchase
     * at click time, so it needs no rebinding after a refresh.
     */
    private OnClickListener rushPurchaseClickListener = new RushPurchaseClickListener(this);

    /**
     * Package-visible for RushPurchaseClickListener, which null-checks it before use.
     */
    MainModel model = null;

    public MainHeaderView(Activity activity, MainModel model, CountdownHandler countdownHandler) {
        this.activity = activity;
        this.model = model;
        this.countdownHandler = countdownHandler;
        // No parent is passed, so the layout root's own layout_ attributes are not applied here.
        rootView = activity.getLayoutInflater().inflate(
                R.layout.tp_main_head_fragment, null);
        // Must run before initViews, which dereferences the injected fields; without it those
        // fields stay null.
        ViewInjector.injectView(this, rootView);
        initViews();
    }

    public View getView() {
        return rootView;
    }

    public void onDestroy() {
        if (bannerAdapter != null) {
            bannerAdapter.clear();
        }
    }

    public void initViews() {

        // Both 720x344 design blocks are scaled to this width, so their height keeps the design
        // ratio.
        int width = AppPreferences.getInstance().getWidth();

        scaleLayout(bannerLayout, 720, 344, width);
        scaleLayout(customLayout, 720, 344, width);

        // itemClickListener is declared further down, but instance field initializers all run
        // before the constructor body, so it is already set when the constructor calls initViews.
        bannerAdapter = new AdBannerAdapter(activity, viewPager, dotView, itemClickListener);
        viewPager.setAdapter(bannerAdapter);
        sortText.setOnClickListener(new SortClickListener(this));
        saleText.setOnClickListener(new SaleClickListener(this));
        newText.setOnClickListener(new NewClickListener(this));
        giftText.setOnClickListener(new GiftClickListener(this));

        // Stays hidden until handleMessage gets one of its three codes, each of which makes the
        // root visible before refreshing.
        rootView.setVisibility(View.INVISIBLE);
    }

    private void refreshBanner() {
        // Expects a non-null ad list; the adapter takes all its ads and notifyDataSetChanged makes
        // the pager rebuild its pages.
        ADList adList = model.getAdList();
        bannerAdapter.setPages(adList.getAds());
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Callers play this only while a section's tag is still null, so later refreshes do not replay
     * the animation.
     */
    private void slideInView(View slideview, final int id) {
        Animation slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.up_to_down);
        slideview.startAnimation(slideInAnimation);
    }

    private void refreshRushPurchase() {
        // With no rush purchase the whole block is hidden; otherwise the image, click target and
        // countdown are rebound on every refresh.
        if (model.getRushPurchase() != null) {
            RushPurchase rushPurchase = model.getRushPurchase();
            ImageWorker.getInstance().display(rushPurchase.getImageUrl(), customImage);
            customImage.setOnClickListener(rushPurchaseClickListener);
            // setTime runs before setCountdownHandler and start, so the countdown starts from this
            // rush purchase's start, server and fetch times.
            countdownView.setTime(rushPurchase.getStartAt(), rushPurchase.getServerTime(), rushPurchase.getFetchTime());
            countdownView.setCountdownHandler(countdownHandler, rushPurchaseClickListener);
            countdownView.start();
            customLayout.setVisibility(View.VISIBLE);
            // The tag doubles as a shown-once flag: rushPurchaseType (0) boxes to a non-null
            // Integer, so only the first refresh slides the block in.
            if (customLayout.getTag() == null) {
                customLayout.setTag(rushPurchaseType);
                slideInView(customLayout, rushPurchaseType);
            }
        } else {
            customLayout.setVisibility(View.GONE);
        }
    }

    private void refreshBrands() {
        View customView = rootView.findViewById(R.id.tp_main_hot);

        ArrayList<Brand> items = model.getBrands();
        // A null or empty brand list hides this section and falls through to refreshRushPurchase,
        // the last step of the chain tastes, collections, brands, rush purchase.
        if (items == null || items.isEmpty()) {
            customView.setVisibility(View.GONE);
            refreshRushPurchase();
            return;
        }
        ImageView[] brandTipImgs = {tipImage1, tipImage2, tipImage3, tipImage4,
                tipImage5, tipImage6, tipImage7};

        // Seven fixed slots: with 3 brands, slots 0 to 2 get tag, listener and logo, and slots 3
        // to 6 are blanked and lose their listener; brands past the seventh are not shown.
        for (int i = 0; i < brandTipImgs.length; i++) {
            if (i < items.size()) {
                brandTipImgs[i].setTag(items.get(i));
                brandTipImgs[i].setOnClickListener(itemClickListener);
                ImageWorker.getInstance().display(items.get(i).getMediumLogo(), brandTipImgs[i]);
            } else {
                brandTipImgs[i].setImageBitmap(null);
                brandTipImgs[i].setOnClickListener(null);
            }
        }

        // The button's tag is its own view id as an Integer, which ItemClickListener matches to
        // open the search screen.
        tipButton8.setTag(R.id.tp_main_tip_8);
        tipButton8.setOnClickListener(itemClickListener);

        customView.setVisibility(View.VISIBLE);
        if (customView.getTag() == null) {
            customView.setTag(brandType);
            slideInView(customView, brandType);
        }
    }

    private void refreshTastes() {
        View customView = rootView.findViewById(R.id.tp_main_scene);

        ArrayList<Taste> items = model.getTastes();
        // Empty tastes hide the section and continue with refreshCollections, so in case 104
        // collections, and possibly brands and the rush purchase, are refreshed a second time.
        if (items == null || items.isEmpty()) {
            customView.setVisibility(View.GONE);
            refreshCollections();
            return;
        }
        View[] sceneViews = {sceneView1, sceneView2, sceneView3, sceneView4, sceneView5,
                sceneView6, sceneView7, sceneView8};
        // Each of the eight scene views holds its own image and text child, found by the same ids;
        // slots past the list size get a blank image and text and lose their listener.
        for (int i = 0; i < sceneViews.length; i++) {
            ImageView img = (ImageView) sceneViews[i].findViewById(R.id.tp_main_tip_taste_img);
            TextView txt = (TextView) sceneViews[i].findViewById(R.id.tp_main_tip_taste);
            if (i < items.size()) {
                Taste taste = items.get(i);
                txt.setText(taste.getName());
                sceneViews[i].setTag(taste);
                sceneViews[i].setOnClickListener(itemClickListener);
                ImageWorker.getInstance().display(taste.getImage(), img);
            } else {
                img.setImageBitmap(null);
                txt.setText("");
                sceneViews[i].setOnClickListener(null);
            }
        }

        customView.setVisibility(View.VISIBLE);
        if (customView.getTag() == null) {
            customView.setTag(tasteType);
            slideInView(customView, tasteType);
        }

    }

    private void refreshCollections() {
        View customView = rootView.findViewById(R.id.tp_main_classic);

        ArrayList<Collection> items = model.getCollections();
        // Empty collections hide the section and continue with refreshBrands.
        if (items == null || items.isEmpty()) {
            customView.setVisibility(View.GONE);
            refreshBrands();
            return;
        }
        // Image and name arrays are indexed in parallel, six slots each, so slot i shows
        // collection i's image and name; only the image view takes the tag and listener.
        ImageView[] classicViews = {classicTipImage1, classicTipImage2,
                classicTipImage3, classicTipImage4,
                classicImage5, classicImage6};
        TextView[] nameViews = {classicName1, classicName2,
                classicName3, classicName4,
                classicName5, classicName6};
        for (int i = 0; i < classicViews.length; i++) {
            if (i < items.size()) {
                Collection collection = items.get(i);
                ImageWorker.getInstance().display(collection.getImage(), classicViews[i]);
                nameViews[i].setText(collection.getName());
                classicViews[i].setTag(collection);
                classicViews[i].setOnClickListener(itemClickListener);
            } else {
                classicViews[i].setImageBitmap(null);
                nameViews[i].setText("");
                classicViews[i].setOnClickListener(null);
            }
        }

        customView.setVisibility(View.VISIBLE);
        if (customView.getTag() == null) {
            customView.setTag(collectionType);
            slideInView(customView, collectionType);
        }

    }

    /**
     * Keeps the design ratio: designHeight * width / designWidth, multiplied first so integer division
     * truncates only once. A width of 1080 gives 344 * 1080 / 720 = 516. LinearLayout params are
     * set, so the layout is expected to sit in a LinearLayout parent.
     */
    private void scaleLayout(FrameLayout layout, int designWidth, int designHeight, int width) {
        int height = designHeight * width / designWidth;
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Paired with onPause, which stops the same countdown and auto-scroll.
     */
    public void onResume() {
        countdownView.resume();
        if (bannerAdapter != null) {
            bannerAdapter.resumeAutoScroll();
        }
    }

    public void onPause() {
        countdownView.pause();
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    public void handleMessage(Message msg) {
        // 100 refreshes the banner; 104 refreshes rush purchase, collections, brands and tastes in
        // that order; 70 refreshes only the rush purchase; other codes change nothing.
        switch (msg.what) {
            case 100:
                rootView.setVisibility(View.VISIBLE);
                refreshBanner();
                break;
            case 104:
                rootView.setVisibility(View.VISIBLE);
                refreshRushPurchase();
                refreshCollections();
                refreshBrands();
                refreshTastes();
                break;
            case 70:
                rootView.setVisibility(View.VISIBLE);
                // Runs before refreshRushPurchase, so the countdown is set from the model as
                // attachServerTime leaves it.
                model.attachServerTime();
                refreshRushPurchase();
                break;
            default:
                break;
        }
    }

    /**
     * Tag values marking a section as already slid in; the checks only test for null, so any
     * non-null value marks it.
     */
    private final int rushPurchaseType = 0;
    private final int brandType = 1;
    private final int tasteType = 2;
    private final int collectionType = 3;

    /**
     * Shared by the banner adapter, the brand, taste and collection slots and the search button;
     * it dispatches on each view's tag.
     */
    private OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * A null ad is ignored. A non-null ad is logged as an "ad" event, then opened by type: 1 a
     * product list for its target id, 2 a product detail page, 3 a collection list with an extra
     * "collection_list" event, 4 a web page for its URL; any other type is only logged.
     */
    void onAdClicked(AD ad) {

        if (ad != null) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("ad_id", ad.getId());
            // Appending an empty string turns the type into its decimal text, so 3 becomes "3",
            // since the event map holds only strings.
            map.put("ad_type", ad.getType() + "");
            map.put("ad_name", ad.getName());
            MobclickAgent.onEvent(activity, "ad", map);

            switch (ad.getType()) {
                case 1:
                    ProductActivity.startWithId(activity, ProductActivity.MODE_PRODUCTS,
                            ad.getTargetId(), ad.getName(), "",
                            AppPreferences.getInstance().getCityCode());
                    break;

                case 2:
                    ProductDetailActivity.start(activity, ad.getProductId(),
                            AppPreferences.getInstance().getCityCode());
                    break;

                case 3:
                    MobclickAgent.onEvent(activity, "collection_list");
                    ProductActivity.startWithId(activity, ProductActivity.MODE_COLLECTION,
                            ad.getCollectionId(), ad.getName(), "",
                            AppPreferences.getInstance().getCityCode());
                    break;

                case 4:
                    WebViewActivity.start(activity, ad.getName(), ad.getUrl(), "");
                    break;

                default:
                    break;
            }
        }
    }
}
