/*
 * Wraps Glide to load pictures into ImageViews from a URL, a file or a resource ID. While loading
 * or after a failure, most loaders show the placeholder centered inside on a gray background, and
 * switch to a transparent background and a crop or stretch scale once the image arrives. The class
 * also fetches bitmaps synchronously and keeps bottom-tab pictures in app-private storage under
 * two separate layouts. One is per-position folders under bottomImg, written by saveBottomImage
 * and read by loadBottomImage. The other is flat PNG files under tab_icons, shared by
 * saveTabBitmap and getTabBitmap.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.obdera.accmobile.R;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * glid图片加载
 */
public class GlideUtil {
    /**
     * 普通加载imageView之后，设置scaleType为centerCrop
     */
    public static void loadImage(final Context context, final ImageView imageView, String imgUri, final int placeHolderId) {
        // Each loader checks its inputs first and only logs and returns on a null, so no request
        // starts and the view keeps whatever it already shows.
        if (context == null) {
            Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.log("GlideUtil", "imgUri不能为空");
            return;
        }
        // trim() strips surrounding whitespace from the address. The anonymous target overrides
        // the three lifecycle callbacks so that the view's scale type and background follow the
        // request's state.
        Glide.with(context).load(imgUri.trim()).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The old drawable is cleared before super installs the new one. The scale then
                // switches from the placeholder's CENTER_INSIDE to CENTER_CROP, and the gray
                // background becomes transparent.
                imageView.setImageDrawable(null);
                super.onResourceReady(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failure restores exactly the look used while loading, with the placeholder
                // centered inside on gray, so a failed view matches a loading one.
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeHolderId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // super applies Glide's own placeholder, and none is set on this request. The code
                // then puts placeHolderId in its place.
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeHolderId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }
        });
    }

    /**
     * 加载imageView之前先设置options，加载imageView之后设置scaleType为centerCrop
     */
    public static void loadImageWithOptions(final Context context, final ImageView imageView, String imgUri, final int placeHolderId) {
        if (context == null) {
            Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.log("GlideUtil", "imgUri不能为空");
            return;
        }
        // The handlers are the same as in loadImage. The only difference is the crossFade() and fitCenter() calls
        // on the request.
        Glide.with(context).load(imgUri.trim()).crossFade().fitCenter().into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imageView.setImageDrawable(null);
                super.onResourceReady(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeHolderId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeHolderId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }
        });
    }

    /**
     * 加载imageView之后设置scaleType为fitXY
     */
    public static void loadImageFitXY(final Context context, final ImageView imageView, String imgUri, final int placeholderResId) {
        if (context == null) {
            Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.log("GlideUtil", "imgUri不能为空");
            return;
        }
        // Same shape as loadImage, except that the loaded image is stretched with FIT_XY, which
        // ignores its aspect ratio.
        Glide.with(context).load(imgUri.trim()).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Here the scale type and background are set before super installs the drawable.
                // Passing null instead of the animation makes the image appear at once, with no
                // transition.
                imageView.setImageDrawable(null);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
                super.onResourceReady(resource, null);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderResId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderResId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }
        });
    }

    /**
     * 加载file
     */
    public static void loadImage(final Context context, final ImageView imageView, File file, final int placeholderResId) {
        if (context == null) {
            Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        // Despite sharing loadImage's name, this File overload shows the result with FIT_XY, as
        // loadImageFitXY does. Unlike loadImageFitXY, it keeps Glide's animation. There is no null
        // check on file.
        Glide.with(context).load(file).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imageView.setImageDrawable(null);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
                super.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderResId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderResId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }
        });
    }

    public static void loadImageResource(final Context context, final ImageView imageView, int resId, final int placeholderId) {
        if (context == null) {
            Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        // Integer.valueOf boxes resId so that Glide takes it as a resource ID. The result gets the
        // same CENTER_CROP look as the URL loadImage.
        Glide.with(context).load(Integer.valueOf(resId)).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imageView.setImageDrawable(null);
                super.onResourceReady(bitmap, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.trans));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(placeholderId);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_gray_color));
            }
        });
    }

    /**
     * 加载图片，加载中和加载失败时使用同一图片资源
     *
     * @param context
     * @param imageView
     * @param imgUri
     * @param placeholderResId
     */
    public static void loadImageSized(final Context context, final ImageView imageView, String imgUri, int placeholderResId) {
        if (context == null) {
            Logger.log("GlideUtil", "context为空，可能由于图片为加载完，页面退出引起");
            return;
        }
        if (imageView == null) {
            Logger.log("GlideUtil", "imageView不能为空");
            return;
        }
        if (imgUri == null) {
            Logger.log("GlideUtil", "imgUri不能为空");
            return;
        }
        // There are no overrides here, so the scale type and background stay as the view already
        // has them. placeholderResId goes to both placeholder and error.
        Glide.with(context).load(imgUri.trim()).placeholder(placeholderResId).error(placeholderResId).into(new GlideDrawableImageViewTarget(imageView));
    }

    /**
     * 加载网络图片并返回Bitmap
     *
     * @param imgUri
     * @return
     */
    public static Bitmap loadBitmap(Context context, String imgUri) {
        Bitmap bitmap = null;
        try {
            // In Glide 3, Integer.MIN_VALUE for width and height means the original size, so the
            // bitmap decodes at full resolution. get() blocks until the load finishes, so callers
            // must not be on the main thread. An interruption or a failed load leaves the result
            // null.
            bitmap = Glide.with(context).load(imgUri).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void saveBottomImage(Context context, Bitmap bitmap, int position, boolean normal) {
        // For example, position 1 with normal false writes
        // <filesDir>/bottomImg/second/second_pressed, a PNG without an extension.
        String imgType = normal ? "_normal" : "_pressed";
        String positionStr = getPositionName(position);
        // Positions outside 0 to 4 map to an empty name, so nothing is written for them.
        if (StringUtil.isEmpty(positionStr))
            return;
        String folderPath = context.getFilesDir().getAbsoluteFile() + "/bottomImg/";
        String filePath = positionStr + imgType;
        File folderFile = new File(folderPath, positionStr);

        // File.delete removes only a plain file or an empty folder. A folder that already holds
        // images stays, and opening the stream below overwrites the file of the same name.
        if (folderFile.exists()) {
            folderFile.delete();
        }
        folderFile.mkdirs();
        File file = new File(folderFile, filePath);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            if (outStream != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps tab index 0 to 4 to the folder and file prefix shared by saveBottomImage and
     * loadBottomImage. Any other index yields an empty string.
     */
    private static String getPositionName(int position) {
        String positionStr = "";
        switch (position) {
            case 0:
                positionStr = "first";
                break;
            case 1:
                positionStr = "second";
                break;
            case 2:
                positionStr = "third";
                break;
            case 3:
                positionStr = "forth";
                break;
            case 4:
                positionStr = "fifth";
                break;
        }
        return positionStr;
    }

    /**
     * Rebuilds the same folder and file name that saveBottomImage uses. It returns null when the
     * file is missing or does not decode. An out-of-range position looks for bottomImg//_normal, a
     * name saveBottomImage never writes, so it gets null.
     */
    public static Bitmap loadBottomImage(Context context, int position, boolean normal) {
        Bitmap bitmap = null;
        String imgType = normal ? "_normal" : "_pressed";
        String positionStr = getPositionName(position);
        String folderPath = context.getFilesDir().getAbsoluteFile() + "/bottomImg/" + positionStr + "/";
        String filePath = positionStr + imgType;
        File file = new File(folderPath, filePath);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // decodeStream returns null for data it cannot decode, which also leaves the
                // result null.
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Children are deleted before their folder because File.delete removes only empty directories.
     * A path that does not exist is left alone.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile())
                file.delete();
            else {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /** A bottom tab's picture kept from the server (normal or selected), or null. */
    public static android.graphics.Bitmap getTabBitmap(Context context, int position, boolean normal) {
        // tabBitmapFile creates the tab_icons folder even on this read path. decodeFile returns
        // null for an unreadable file.
        java.io.File file = tabBitmapFile(context, position, normal);
        return file.exists() ? android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Keeps a bottom tab's picture (PNG) for the next start. */
    public static void saveTabBitmap(Context context, android.graphics.Bitmap bitmap, int position, boolean normal) {
        java.io.FileOutputStream out = null;
        try {
            // Opening the stream replaces any earlier picture for the same tab and state. Errors
            // stop here, and later reads see whatever file exists.
            out = new java.io.FileOutputStream(tabBitmapFile(context, position, normal));
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // the tab keeps its built-in picture
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    /** Fetches a picture (blocking; call off the main thread), or null. */
    public static android.graphics.Bitmap downloadBitmap(Context context, String url) {
        return com.obdera.baseui.picture.cache.ImageCache.getInstance().getBitmap(url, context);
    }

    /**
     * For example, position 2 with normal false gives <filesDir>/tab_icons/tab_2_selected.png.
     * This layout is separate from bottomImg, so pictures saved by one pair of methods are not
     * found by the other.
     */
    private static java.io.File tabBitmapFile(Context context, int position, boolean normal) {
        java.io.File dir = new java.io.File(context.getFilesDir(), "tab_icons");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new java.io.File(dir, "tab_" + position + (normal ? "_normal" : "_selected") + ".png");
    }
}
