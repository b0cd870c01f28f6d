// Stand-in for the Banner library (not served by any registry): a pager of images loaded through the
// banner's image loader, with an indicator dot per image, that turns to the next image after the
// delay while auto play is on, and reports clicks on an image (positions count from 1).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plain ViewPager of the images with a row of dot views at the bottom, both rebuilt by
 * start() and update(); unlike the Banner library, any style but 0 gives only dots (no number or
 * title indicator), and the pages do not loop endlessly.
 */
public class Banner extends FrameLayout {
    private static final int NOT_INDICATOR = 0;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    private int bannerStyle = 1;
    private boolean autoPlay = true;
    private int delayTime = 2000;

    /**
     * Touching the pager does not pause this turn, unlike the library's banner, which stops auto
     * play while it is touched.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && images.size() > 1) {
                // The modulo sends the pager from the last image back to the first, so it slides
                // back across every page; the library's banner goes on to the first image without
                // that jump.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicator, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int type) {
        int gravity = type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        indicator.requestLayout();
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Shows these images from the first one on. */
    public void update(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        start();
    }

    public Banner start() {
        handler.removeCallbacks(turn);
        pager.setAdapter(new ImagePagerAdapter());
        indicator.removeAllViews();
        if (bannerStyle != NOT_INDICATOR && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.setMargins(dp(3), 0, dp(3), 0);
                indicator.addView(dot, params);
            }
        }
        showIndicator(0);
        if (autoPlay && images.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.OnBannerClick(position + 1);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
