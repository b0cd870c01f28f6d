/*
 * Pages through a set of full-screen guide images chosen by the "fromModule" intent extra. Each
 * page is an ImageView built once and reused by the ViewPager adapter. Tapping a page moves to the
 * next one, and tapping the last page leaves the screen. The skip button shows only when there is
 * more than one image and the current page is not the last. loadImages switches on fromModule,
 * which findViews reads, so findViews must run before setListeners.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ImageGuideActivity extends BaseModelActivity {

    private String fromModule;
    private ViewPager viewPager;
    private ImageView skipView;
    private int[] tipsHomeIds = {R.drawable.tips_home1};

    private int[] tipsMyStudyIds = {R.drawable.tips_my_study1};

    private int[] guideMeIds = {R.drawable.guide_me1, R.drawable.guide_me2};

    private List<ImageView> pageViews = new ArrayList<ImageView>();
    private List<Integer> imageIds = new ArrayList<Integer>();

    /**
     * The extra key must match the one read in findViews.
     */
    public static void launch(Context context,String fromModule) {
        Intent intent = new Intent(context,ImageGuideActivity.class);
        intent.putExtra("fromModule",fromModule);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.app_activity_gold_store_guide_layout);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        fromModule = intent.getStringExtra("fromModule");
    }

    @Override
    protected void onPause() {
        // Passing 0 and 0 turns off the transition animation when this screen goes to the
        // background.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void loadImages() {
        // Switching on a null String throws NullPointerException. Codes other than "0", "2" and
        // "4" leave imageIds empty, which gives zero pages and a hidden skip button.
        switch (fromModule) {
            case "0":
                for (int id : tipsHomeIds)
                    imageIds.add(id);
                break;
            case "2":
                for (int id : tipsMyStudyIds)
                    imageIds.add(id);
                break;
            case "4":
                for (int id : guideMeIds)
                    imageIds.add(id);
                break;

            default:
                break;
        }

        // Views are made with the application context and FIT_XY, so each image is stretched to
        // fill its page.
        for (int i = 0; i < imageIds.size(); i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageIds.get(i));
            pageViews.add(imageView);
        }
        // For example, "4" yields two images and the skip button shows, while "0" yields one image
        // and it is hidden.
        if (imageIds.size() > 1) {
            skipView.setVisibility(View.VISIBLE);
        } else {
            skipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {

        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        skipView = (ImageView) findViewById(R.id.iv_skip);
        skipView.setClickable(true);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadImages();

        // Using the image count as the offscreen limit keeps every page attached, so pages are
        // seldom destroyed.
        viewPager.setOffscreenPageLimit(imageIds.size());

        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                // The listener is set again each time the page is instantiated. With two images,
                // tapping page 0 moves to page 1, and tapping page 1 calls onBackPressed.
                pageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager.getCurrentItem() == imageIds.size() - 1) {
                            onBackPressed();
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                });
                // The cached view is both added and returned, which lets isViewFromObject compare
                // by identity.
                container.addView(pageViews.get(i));
                return pageViews.get(i);
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                // Only detaches the view. It stays in pageViews to be reused the next time the
                // page is instantiated.
                container.removeView(pageViews.get(i));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // This listener is added after setCurrentItem(0), so the starting visibility comes from
        // loadImages, not onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides skip on the last page, where tapping the image already exits.
                if (position == imageIds.size() - 1) {
                    skipView.setVisibility(View.GONE);
                } else {
                    skipView.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }
}
