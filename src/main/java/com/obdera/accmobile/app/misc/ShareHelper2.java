/*
 * Shares a NewsItem to WeChat, QQ or Qzone. showShareDialog opens a bottom popup whose items route
 * to shareWithType for WeChat or to shareToTencent for QQ and Qzone. In both paths the item's
 * summary field is used as the image URL. App ids are read from the configuration once, when the
 * class is loaded.
 */
package com.obdera.accmobile.app.misc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.ui.widget.JsShareView;
import com.obdera.share.QqShareHelper;
import com.obdera.share.WeChatShareHelper;
import com.obdera.framework.util.ConfigManager;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper2 {
	private static final String QQ_APP_ID = ConfigManager.getInstance().getProperties().getProperty("qqappid");
	private static final String WX_APP_ID = ConfigManager.getInstance().getProperties().getProperty("wxappid");
	/**
	 * Only the item from the latest shareWithType call is kept; the image callback sets it back to
	 * null.
	 */
	private static NewsItem shareData;

	public static void showShareDialog(final Activity activity,
			final NewsItem item, final IUiListener listener) {
		final PopupWindow popup = new PopupWindow(activity);
		// Being focusable with a transparent background lets outside touches and the back key
		// close the popup.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true); // 设置可触之外可消失
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		JsShareView view = new JsShareView(activity);
		view.setItemClick(new JsShareView.ItemClickListener() {

			@Override
			public void onClick(int position) {
				// Positions 0 and 1 go to WeChat as share types 0 and 1; 2 shares to QQ and 3 to
				// Qzone. Any position, including unknown ones, closes the popup.
				switch (position) {
				case 0:
					shareWithType(0, activity, item);
					break;
				case 1:
					shareWithType(1, activity, item);
					break;
				case 2:
					shareToTencent(activity, item, listener, 0);
					break;
				case 3:
					shareToTencent(activity, item, listener, 1);
					break;
				default:
					break;
				}
				popup.dismiss();
			}
		});
		View cancel = view.getTv_cancel();
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		view.getRl_background().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.setContentView(view);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Anchored to the decor view at the bottom edge, full width and as tall as the share view.
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private static void shareToTencent(Activity activity, NewsItem item,
			IUiListener listener, int type) {
		// A non-empty summary is used as the image URL; otherwise the configured
		// APP_SHARE_IMAGE_URL is used.
		String image = "";
		if (!TextUtils.isEmpty(item.getSummary())) {
			image = item.getSummary();
		} else {
			image = ConfigManager.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
		}

		// The helper instance is not kept. The next line reads QqShareHelper.appId and stores a
		// new Tencent instance in the static QqShareHelper.tencent used below.
		new QqShareHelper(activity, QQ_APP_ID);
		QqShareHelper.tencent = Tencent.createInstance(
				QqShareHelper.appId, activity);
		Bundle params = new Bundle();
		params.putInt(
				QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE,
				item.getTitle());
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
				item.getContent());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				item.getUrl());
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				image);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity
				.getResources().getString(R.string.app_name));
		// Hides the Qzone entry in QQ's share screen.
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
				QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		if (type == 0) {
			QqShareHelper.tencent.shareToQQ(activity, params, listener);
		} else {
			// Qzone takes a list of image URLs, so the single image is wrapped in a list and added
			// to the same bundle.
			ArrayList<String> images = new ArrayList<String>();
			images.add(image);
			params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, images);
			QqShareHelper.tencent.shareToQzone(activity, params, listener);
		}
	}

	public static void shareWithType(int type, Activity activity, NewsItem item) {
		final WeChatShareHelper helper = new WeChatShareHelper(activity,WX_APP_ID);
		final int shareType = type;
		shareData = item;
		// With a summary, the image at that URL is loaded in the background, and the share runs on
		// the UI thread once the bitmap arrives. Without one, the share goes out at once with an
		// empty image string. The launcher icon is passed in both cases.
		if (!TextUtils.isEmpty(item.getSummary())) {
		 	 new ImageLoadTask(activity, new ImageLoadTask.BitmapCallback() {
		            @Override
		            public void onBitmapLoaded(Bitmap bitmap) {
		            	activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								helper.share(shareType, item.getTitle(),
										item.getContent(),
										item.getUrl(), bitmap,
										R.drawable.ic_launcher);
								shareData = null;
							}
						});
		            }
		        }).execute(new String[] { item.getSummary() });
		} else {
			helper.share(type, item.getTitle(), item.getContent(),
					item.getUrl(), "", R.drawable.ic_launcher);
		}
	}
	
}
