/*
 * Shows an advertisement image full screen and lets the user either tap it to open its linked page
 * or dismiss it. The image and page URLs arrive as Intent extras. A background thread downloads
 * the bitmap through GlideUtil, stores it with AdImageStore, and posts a message to a main-thread
 * Handler saying whether that worked. The Handler then loads the URL into the ImageView with
 * Glide; on the success path it also resizes the view so the stored image keeps its aspect ratio
 * at nearly the screen width. A spinner shows until Glide finishes, and a failed Glide load closes
 * the activity.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.home.activities.AdvertisementH5Activity;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

import java.io.File;

/**
 * 广告图片弹窗
 */
public class AdvertisementDialog extends BaseActivity implements OnClickListener {

    /**
     * This field and the three size fields below cache the last values computed by the sizing
     * helpers.
     */
    int targetWidth = 0;
    private ImageView adImageView;
    private ImageView dismissButton;
    private ImageView refreshCircle;
    private RelativeLayout progressLayout;

    int scaledHeight = 0;
    int imageWidth = 0;
    int imageHeight = 0;
    private String imageUrl, h5Url;
    private Context context;

    @Override
    protected void init() {
        setContentView(R.layout.activity_advertisement_dialog);
        // Matching the parent in both directions lets the window cover the whole screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

    @Override
    protected void findViews() {
        context = this;
        Intent intent = getIntent();
        // Both extras are read here and used later: imgUrl by the download thread and the Handler,
        // h5Url by onClick.
        imageUrl = intent.getStringExtra("imgUrl");
        h5Url = intent.getStringExtra("h5Url");

    }

    @Override
    protected void setListeners() {
        // Views are looked up here rather than in findViews. updateUI attaches click listeners to
        // two of them, so it depends on this method having run first.
        adImageView = (ImageView) findViewById(R.id.iv_ad_show);
        dismissButton = (ImageView)findViewById(R.id.iv_ad_dismiss);
        refreshCircle = (ImageView)findViewById(R.id.iv_refresh_circle);
        progressLayout = (RelativeLayout)findViewById(R.id.rl_ad_progress);
        // The spinner animation starts now and keeps running while the image loads.
        LoadingAnimator.startLoadingAnimation(this,refreshCircle);
    }

    @Override
    protected void updateUI() {
        adImageView.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
            // The download runs off the main thread. The result goes back through the handler as
            // what 0 when a bitmap was obtained and saved, or 1 otherwise, with the URL as obj.
            new Thread() {
                public void run() {
                    Bitmap b = GlideUtil.loadBitmap(AdvertisementDialog.this, imageUrl.trim());
                    if (b != null) {
                        // Saving finishes before the message is sent because case 0 reads the
                        // stored file to size the view.
                        AdImageStore.saveBitmap(getApplication(),b);
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = imageUrl;
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = imageUrl;
                        handler.sendMessage(message);
                    }

                }

            }.start();
    }

    @Override
    protected void release() {

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_ad_show:
            // Tapping the image opens the linked page with h5Url, then finishes this activity so
            // it is not on the back stack behind that page.
            Intent intent = new Intent(getApplication(), AdvertisementH5Activity.class);
            intent.putExtra("h5Url", h5Url);
            startActivity(intent);
            //手动销毁
            finish();
            break;
        case R.id.iv_ad_dismiss:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Created during field initialization of the activity, so it is bound to the main thread's
     * looper and its callbacks may touch views.
     */
    Handler handler = new Handler() {

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0: // 异步请求,下载图片
                imageUrl = (String) msg.obj;
                // If AppUtil reports this activity's context as invalid, the spinner is hidden and
                // no Glide request is made.
                if(AppUtil.isContextInvalid(AdvertisementDialog.this)){
                    progressLayout.setVisibility(View.GONE);return;
                }
                // Glide loads from the URL again to display the image; the saved file is used only
                // to measure it.
                Glide.with(getApplication())
                        .load(imageUrl)
                        .into(new GlideDrawableImageViewTarget(adImageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);

                                adImageView.setImageDrawable(resource);
                                // After display, the view is resized to the target width and to a
                                // height scaled from the stored file's dimensions.
                                progressLayout.setVisibility(View.GONE);
                                //更新view 的高度
                                setViewSize(adImageView, getTargetWidth(), computeScaledHeight(getTargetWidth(), getAdImageSize()));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                progressLayout.setVisibility(View.GONE);
                                // A failed load closes the ad rather than leaving an empty window.
                                finish();
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                progressLayout.setVisibility(View.VISIBLE);
                            }
                        });

                break;
            // Case 1 means the background download failed. Glide tries once more directly from the
            // URL, and on success the view keeps its layout size because no resize is done.
            case 1:
                progressLayout.setVisibility(View.GONE);
                imageUrl = (String) msg.obj;
                if(AppUtil.isContextInvalid(AdvertisementDialog.this))
                    return;
                Glide.with(AdvertisementDialog.this).load(imageUrl).into(new GlideDrawableImageViewTarget(adImageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        adImageView.setImageDrawable(resource);
                        progressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        progressLayout.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            default:
                break;
            }
        }
    };

    //获得图片在屏幕上需要展示的宽度
    public int getTargetWidth() {

        // Forty pixels are taken off the screen width; for a 1080-pixel-wide screen the target is
        // 1040.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //图片离屏幕左右的间隔,10+10+10+10
        targetWidth = dm.widthPixels - 40;
        return targetWidth;
    }

    //获得广告图片的宽高
    public int[] getAdImageSize() {

        int[] imageSize = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; outWidth and outHeight
        // carry the stored image's size.
        options.inJustDecodeBounds = true;
        String adPicPathName = getFilesDir().getAbsoluteFile() + "/adImage/image/ad";
        File files = new File(adPicPathName);
        // finish() only schedules closing the activity, and execution continues to the decode
        // below.
        if (!files.exists()) {
            finish();
        }
        BitmapFactory.decodeFile(adPicPathName, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;
        return imageSize;
    }

    //等比缩放后的广告图片的高度
    public int computeScaledHeight(int targetWidth, int[] imageSize) {
        // The zero check avoids dividing by zero. For example, a target width of 1040 and a stored
        // image of 800 by 400 give 1040 * 400 / 800 = 520. Integer division truncates the result,
        // and a zero dimension yields height 0.
        if (imageSize[0] != 0 && imageSize[1] != 0) {
            scaledHeight = targetWidth * imageSize[1] / imageSize[0];
        } else {
            scaledHeight = 0;
        }
        return scaledHeight;
    }

    public void setViewSize(ImageView view, int pWidth, int pHeight) {

        // The cast assumes the ImageView's parent is a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = pWidth;
        params.height = pHeight;
        view.setLayoutParams(params);
    }

}
