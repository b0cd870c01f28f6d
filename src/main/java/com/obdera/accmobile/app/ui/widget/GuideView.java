/*
 * Shows the guide pictures in a full-size pager, one picture a page, and reports the end of the
 * guide through an optional callback. The pager's adapter makes one stretched image view per page
 * from the resource ids in the images array. Only the last page's image listens for taps, and a
 * tap there calls onFinish on whatever callback was set last. If no callback has been set, the tap
 * does nothing.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 首次启动引导页: the guide pictures, one a page; a tap on the last page ends the guide.
 */
public class GuideView extends FrameLayout {

	public interface CallBack {
		void onFinish();
	}

	/**
	 * The caller's array is kept as is, not copied; the page count is its length, and each entry
	 * is an image resource id.
	 */
	private final int[] images;
	private final ViewPager pager;
	private CallBack callBack;

	public GuideView(Context context, int[] images) {
		super(context);
		this.images = images;
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GuideView.this.images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the image view itself as the page's key, so comparing by
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(GuideView.this.images[position]);
				// Only the last page gets a tap listener; with three pictures, only the page at
				// index 2 ends the guide.
				if (position == GuideView.this.images.length - 1) {
					image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				// The page has to be added to the container here; the pager shows only what
				// instantiateItem adds.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * Can be set before or after the pages are built, because finish() reads the field at tap
	 * time.
	 */
	public void setGuideViewCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	private void finish() {
		if (callBack != null) {
			callBack.onFinish();
		}
	}
}
