/*
 * Shows pictures full screen in a paging popup, one downsampled picture per page, starting at the
 * given position when that position is in range. Tapping a picture dismisses the popup. With
 * delete enabled, a button at the top end removes the current path from the caller's own list,
 * rebuilds the pages and dismisses once the list is empty.
 */
package com.obdera.accmobile.localimage.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdera.baseui.picture.imagewidget.model.ImageViewerParams;

import java.util.List;

/**
 * 图片查看: the pictures full screen, one a page, starting at the tapped one; a tap closes it. With
 * delete allowed, "删除" takes the shown picture out of the screen's list (the same list object).
 */
public class ImageViewerPopup extends PopupWindow {
	protected final Activity activity;
	/**
	 * This is the list object the caller passed, not a copy, so deletions change the caller's list
	 * too; null is allowed and shows no pages.
	 */
	protected final List<String> paths;
	private final ViewPager pager;
	private final PagerAdapter adapter;

	public ImageViewerPopup(Activity activity, ImageViewerParams params) {
		this(activity, params.imagePaths, params.showDelete, params.position);
	}

	protected ImageViewerPopup(Activity activity, List<String> paths, boolean showDelete, int position) {
		super(activity);
		this.activity = activity;
		this.paths = paths;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		FrameLayout root = new FrameLayout(activity);
		pager = new ViewPager(activity);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// A null list counts as zero pages.
				return ImageViewerPopup.this.paths == null ? 0 : ImageViewerPopup.this.paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
				// after a deletion the pages show the shifted paths rather than stale pictures.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// thumbnail caps each side at 300 px, so FIT_CENTER scales the bitmap up to the
				// screen.
				image.setImageBitmap(ImagePickerActivity.thumbnail(ImageViewerPopup.this.paths.get(position)));
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		pager.setAdapter(adapter);
		// A null list or an out-of-range position leaves the pager on its first page.
		if (paths != null && position >= 0 && position < paths.size()) {
			pager.setCurrentItem(position);
		}
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (showDelete) {
			Button delete = new Button(activity);
			delete.setText("删除");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCurrent();
				}
			});
			// Added after the pager so the button draws on top of it, in the top end corner.
			root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		}
		setContentView(root);
	}

	void deleteCurrent() {
		int index = pager.getCurrentItem();
		// The size check covers an empty list, where the current item is still 0; deleting index 1
		// from [a, b, c] leaves [a, c].
		if (paths != null && index < paths.size()) {
			paths.remove(index);
			adapter.notifyDataSetChanged();
		}
		// With nothing left to show, the popup closes, including when the list was null from the
		// start.
		if (paths == null || paths.isEmpty()) {
			dismiss();
		}
	}
}
