/*
 * Static helpers for the ebook module, plus an instance path that sends products to the shopping
 * cart. Image helpers pass URLs or resource ids to Glide, bound to the application context. File
 * helpers build book folders under external storage, delete them recursively, and unpack
 * downloaded zips into a target folder, re-encrypting html entries with the app key on the way.
 * Two scan-login calls sign a timestamped URL path with digestHex, report the outcome over
 * EventBus with the tag CHANGEUI, and then clear the stored jump action. The cart path shares one
 * static loading dialog with showLoading and dismissLoading, and builds its order request once per
 * instance for reuse.
 */
package com.obdera.accmobile.ebook.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ex.HttpClient;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.util.DateUtil;
import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.entity.join_shopping_car.ProductListBean;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.scan.event.ScanEvent;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.ShopOrderBean;
import com.obdera.accmobile.shopping.cart.CartManager;
import com.obdera.accmobile.shopping.order.config.ShoppingApiType;
import com.obdera.accmobile.shopping.order.request.OrderPagedRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.CryptoUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 功能描述：存放一些工具方法
 */
@SuppressWarnings("unchecked")
public class AppUtil<S> {

    /**
     * Used as the item quantity-style first argument is not this one; only constantOne is read in
     * the shown code, by buildSingleProductMap.
     */
    public final int constantZero = 0;
    /**
     * Passed as the first constructor argument of JsonBean in buildSingleProductMap.
     */
    public final int constantOne = 1;

    /**
     * The title-bar helper is built from the given context and kept for the lifetime of this
     * instance; the static helpers do not touch it.
     */
    public AppUtil(Context context) {
        widgetHelper = new BookTitleBar<>(context);
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str 字符串
     * @return 返回true表示是数字
     */
    public static boolean isNumeric(String str) {

        // The pattern needs one or more digits, optionally followed by any single character and
        // more digits, because the dot is not escaped. So "42" and "3.14" match, while "-1", ".5"
        // and "" do not. A null argument makes matcher throw NullPointerException. The pattern is
        // compiled on every call.
        Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]+)?$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();

    }

    /**
     * 给textView控件设置图标
     *
     * @param position 1:左 2:上 3:右 4:下 其他：清除
     */

    public static void setTextDrawable(Context context, int resId, int position, TextView textView) {
        // A null, finishing or destroyed activity context returns early, so no drawable lookup or
        // view change happens for a screen that is going away.
        if (isContextInvalid(context)) {
            return;
        }

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this the icon would have empty bounds and not show.
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight()); // 设置边界
        // Position 1 to 4 picks left, top, right or bottom; any other value, such as 0, clears all
        // four drawables.
        if (position == 1) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else if (position == 2) {
            textView.setCompoundDrawables(null, drawable, null, null);
        } else if (position == 3) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else if (position == 4) {
            textView.setCompoundDrawables(null, null, null, drawable);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * 判断一个context是否是合法的。判断条件有（1）非空(2)Activity没有被finish (3)Activity没有被destroy
     *
     * @param context context对象
     * @return
     */
    public static boolean isContextInvalid(Context context) {
        // Returns true meaning unusable; callers skip their work when this is true.
        if (context == null) {
            return true;
        }

        // Only Activity contexts are checked further; an application or service context that is
        // not null always counts as valid.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices a
            // destroyed but not finishing activity is treated as valid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && ((Activity) context).isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化时间，把给定的dateString格式化为"多长时间之前"的格式.
     */
    public static String formatRelativeTime(String dateString) {
        // Only df is used: the input must look like "yyyy-MM-dd HH:mm:ss", otherwise the parse
        // fails, the stack trace is printed, and the initial empty result is returned.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat df3 = new SimpleDateFormat("");

        Date dt = null;
        try {
            dt = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String result = "";
        if (dt != null) {
            Date now = new Date();
            // The difference is in whole seconds. A timestamp in the future gives a negative value
            // and falls into the first branch.
            long diff = (now.getTime() - dt.getTime()) / 1000;

            if (diff < 60) {
                result = "";
            } else if (diff < 3600) {
                // Minutes branch: 150 seconds gives 150 / 60 = 2, so the result is "2".
                result = (diff / 60) + "";
            } else if (diff < 86400) {
                // Hours branch: 7300 seconds gives 7300 / 3600 = 2, so the result is "2".
                result = (diff / 60 / 60) + "";
            } else if (diff / 86400 < 1) {
                result = "";
            } else if (diff / 86400 < 2) {
                result = "";
            } else if (diff / 86400 < 7) {
                // Days branch for two to six whole days: 277200 seconds (3 days 5 hours) gives
                // 277200 / 86400 = 3, plus one, so the result is "4".
                result = (diff / 86400 + 1) + "";
            } else {
                // Seven or more whole days return the input string unchanged.
                result = dateString;
            }

        }

        return result;

    }


    /**
     * 根据两个时间获取两个时间相隔的天数
     *
     * @return
     */
    public static long daysBetween(String smdate, String bdate) {
        // Both arguments must be "yyyy-MM-dd"; times of day are not part of the format.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = sdf.parse(smdate);
            Date afterDate = sdf.parse(bdate);
            // The millisecond difference is divided by 86400000 and truncated toward zero, so
            // 172800000 ms gives 2. The result is negative when bdate is before smdate, and 0 if
            // either string fails to parse.
            long between_days = (afterDate.getTime() - nowDate.getTime())
                    / (1000 * 60 * 60 * 24);

            return between_days;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * @param value     饱和度
     * @param imageView 图片对象
     */
    public static void setImageSaturation(int value, ImageView imageView) {
        // With ColorMatrix, saturation 0 renders the image in grayscale and 1 leaves colours
        // unchanged; the filter replaces any earlier colour filter on the view.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(value);
        imageView.setColorFilter(new ColorMatrixColorFilter(cm));

    }

    /**
     * 将图片像圆形一样圆角显示
     *
     * @param ctx       context对象
     * @param imageView ImageView对象
     * @param imageUrl  url地址
     */

    public static void loadRoundedImage(final Context ctx,
                                        final ImageView imageView, String imageUrl) {

        // The ctx argument is not used. The request is bound to the application context, so Glide
        // does not cancel it when an activity stops; the placeholder is also shown while loading
        // or on error, and centerCrop runs before rounding.
        Glide.with(ModelApplication.getInstance().getApplicationContext()).load(imageUrl)
                .asBitmap()
                .placeholder(R.drawable.p_mrt_bg2_1).error(R.drawable.p_mrt_bg2_1).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    // setResource runs with the decoded bitmap; instead of setting it directly, it
                    // wraps it in a circular RoundedBitmapDrawable, so square images display as
                    // circles.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                                .create(ModelApplication.getInstance()
                                        .getApplicationContext().getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);

                    }
                });

    }

    /**
     * 根据资源ID加载图片
     *
     * @param ctx
     * @param image     加载到的ImageView控件
     * @param imageName 资源Id
     */
    public static void loadImageRes(final Context ctx, ImageView image, int imageName) {

        // The resource id is boxed to Integer so Glide treats it as a resource id rather than as a
        // string model.
        Glide.with(ModelApplication.getInstance().getApplicationContext()).load(Integer.valueOf(imageName)).into(image);

    }

    /**
     * 加载一般的图片
     */
    public static void loadImage(final Context ctx, ImageView image, String imageUrl) {

        // No placeholder or error image is set, so the view keeps whatever it showed before if
        // loading fails.
        Glide.with(ModelApplication.getInstance().getApplicationContext()).load(imageUrl).into(image);

    }


    /**
     * 加载圆角图片
     */
    public static void loadTransformedImage(final Context context, ImageView image, String imageUrl) {

        // The corner rounding comes from RoundedCornerTransform, built with the application
        // context and the value 6; the same placeholder covers both loading and error.
        Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(imageUrl)
                .placeholder(R.drawable.dzs_mr_bg)
                .error(R.drawable.dzs_mr_bg)
                .transform(new BitmapTransformation[]{new RoundedCornerTransform(
                        ModelApplication.getInstance().getApplicationContext(), 6)}).into(image);

    }

    /**
     * 从右边动画进入
     */
    public static void animateEnter(Activity activity) {
        // Must be called right after startActivity (or finish) to take effect for that transition;
        // it sets the enter animation for the new screen and the exit animation for the old one.
        activity.overridePendingTransition(R.anim.anim_right_in,
                R.anim.anim_left_in_or_out);
    }

    /**
     * 从左边动画退出
     * Activity 切换动画
     */
    public static void animateExit(Activity activity) {
        // The reverse pair of animateEnter, meant to be called right after finish.
        activity.overridePendingTransition(R.anim.anim_left_in_or_out,
                R.anim.anim_right_out);
    }

    /**
     * 统计添加到购物车的productID
     *
     * @param productId 商品的id
     */
    private static ArrayList<Integer> pendingProductIds;

    /**
     * The static list is created lazily on first use. Each call adds one id, records it, then
     * clears the list, so between calls it holds no ids and each call records exactly one product.
     */
    public static void submitProductId(int productId) {
        if (pendingProductIds == null) {
            pendingProductIds = new ArrayList<>();
        }

        pendingProductIds.add(productId);

        // recordAddedProducts iterates the same list object, so the clear that follows must come
        // after this call, or nothing would be recorded.
        recordAddedProducts(pendingProductIds);

        //清空缓存池
        pendingProductIds.clear();
    }

    /**
     * Each call creates a new dialog and overwrites the static reference without dismissing any
     * dialog already held; callers such as addProductsToCart check isShowing first to avoid
     * stacking dialogs.
     */
    public static void showLoading(Context context) {
        // The dialog is tied to the given context, so it must be an activity context for show() to
        // work.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("正在加载，请稍候...").setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Nulling the reference after dismiss lets the next addProductsToCart call take the branch
     * that creates a new dialog.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @param mapJson key:无意义 ，value:私有化JsonBean
     * @return json字符串
     */
    public static String toProductListJson(HashMap<String, JsonBean> mapJson) {

        // Keys are ignored and only the values are collected, in HashMap iteration order, which is
        // not the insertion order.
        ArrayList<JsonBean> list = new ArrayList<>();
        // A null or empty map still produces JSON for a ProductListBean wrapping an empty list
        // rather than returning null.
        if (mapJson != null && mapJson.size() > 0) {

            for (String key : mapJson.keySet()) {

                JsonBean bean = mapJson.get(key);
                list.add(bean);
            }
        }
        ProductListBean productListBean = new ProductListBean(list);
        return new Gson().toJson(productListBean);
    }

    private static LoadingDialog loadingDialog;

    /**
     * 记录添加到购物车的数据
     */
    public static void recordAddedProducts(ArrayList<Integer> pids) {
        // Null or empty input returns without touching the store.
        if (pids == null || pids.size() <= 0)
            return;

        // One timestamp is taken before the loop, so every id in the batch is stored with the same
        // time.
        String bookDate = com.obdera.framework.util.DateUtil.format(new Date());
        for (Integer pid : pids) {
            // Each product id is stored as a string with the fixed value "1" and the batch
            // timestamp.
            BookLocalStore.saveZeroProduct(String.valueOf(pid), "1", bookDate);
        }
    }

    /**
     * @param msg 自定义toast
     */

    public static void showToast(Context context, String msg) {
        // A null context shows nothing; the toast is centred on screen instead of using the
        // default bottom position.
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

    }

    /**
     * Assigned only in the constructor.
     */
    private final BookTitleBar widgetHelper;

    /** 保存图书信息: a book already stored is updated, a new one inserted. */
    public static void saveBookInfo(Book book) {
        // A new store object is created per call. The book id decides between update and insert,
        // so saving the same book twice updates rather than duplicates it.
        BookLocalStore store = new BookLocalStore();
        if (store.hasBook(book.getBookId())) {
            store.updateBook(book);
        } else {
            store.insertBook(book);
        }
    }

    /**
     * 启动购物车界面
     */
    public static void startShoppingCart(Context contex) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so a non-activity context may fail to start the
        // screen.
        contex.startActivity(new Intent(contex, ShoppingCartActivity.class));
    }

    /**
     * 跳转到登入界面
     *
     * @param context
     */
    public static void gotoLogin(Context context) {
        LoginHelper.openLoginAccount(context);
    }

    /**
     * 显示自定义toast 有图标出现  传过来的是资源ID
     *
     * @param resId
     * @param msgId
     */
    public static void showCustomToastRes(Context contex, int resId, int msgId) {

        // makeToast runs outside the try, so a failure there reaches the caller; only failures
        // while setting the icon, the text or showing fall back to a plain long toast with the
        // same message id.
        CustomToast toast = CustomToast.makeToast(contex, msgId, Toast.LENGTH_SHORT);

        try {

            toast.setIcon(resId);
            toast.setText(msgId);
            toast.show();
        } catch (RuntimeException e) {
            Toast.makeText(contex, msgId, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 显示自定义toast 有图标出现
     *
     * @param resId
     * @param msg
     */
    public static void showCustomToast(Context contex, int resId, String msg) {
        // Same fallback as showCustomToastRes, but with a message string instead of a string
        // resource id.
        CustomToast toast = CustomToast.makeToast(contex, msg, Toast.LENGTH_SHORT);

        try {

            toast.setIcon(resId);
            toast.setText(msg);
            toast.show();
        } catch (RuntimeException e) {
            Toast.makeText(contex, msg, Toast.LENGTH_LONG).show();
        }

    }

    /* *
     * 删除单个文件
     * param   filePath    被删除文件的文件名
     * return 是文件时返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Directories and missing paths return false. True is returned once the path was a file,
        // whatever File.delete reports.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }


    /**
     * 获得手机SDCard目录
     */
    public static String getSdCardPath() {
        // External storage counts only when its state is MEDIA_MOUNTED; in any other state the
        // method returns null, so callers must handle null.
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (exist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        }
        if (sdDir != null) {
            return sdDir.toString();
        }
        return null;
    }


    /**
     * 请求接口返回Json
     *
     * @param url
     * @return
     */
    public static String requestJson(String url, Map<String, String> params) {
        HttpClient httpClient = new HttpClient();
        return httpClient.getJson(url, params);
    }

    /**
     * 删除图书的文件夹
     *
     * @param book
     */
    public static void deleteFolder(Book book) {
        String filePath = "";
        // isBuy equal to 1 selects the bought-books directory; any other value selects the
        // unbought one. Both paths end with the book id.
        if (1 == book.getIsBuy()) {
            filePath = Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator
                    + BookPaths.getBoughtBookDir()
                    + File.separator
                    + book.getBookId();
        } else {
            filePath = Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator
                    + BookPaths.getUnboughtBookDir()
                    + File.separator
                    + book.getBookId();
        }
        try {
            // deleteDirectory removes the contents first, because File.delete on a directory
            // succeeds only when it is empty; the folder itself is deleted after that. Any
            // exception is printed and swallowed.
            if (!StringUtil.isEmpty(filePath)) {
                // 删除文件夹
                deleteDirectory(filePath);
                // 删除空文件夹
                File floder = new File(filePath);
                floder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param bookID
     */
    public static void deleteFolder(String bookID) {
        // Always targets the bought-books directory, unlike deleteFolder(Book), which looks at the
        // purchase flag.
        String filePath = "";
        filePath = Environment.getExternalStorageDirectory()
                .getPath()
                + File.separator
                + BookPaths.getBoughtBookDir()
                + File.separator
                + bookID;
        // Contents are deleted before the folder itself, for the same reason as in
        // deleteFolder(Book).
        try {
            // 删除文件夹
            deleteDirectory(filePath);
            // 删除空文件夹
            File floder = new File(filePath);
            floder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param filePath 文件夹路径
     * @return 含有子目录时返回true
     */
    public static boolean deleteDirectory(String filePath) {
        // Returns false when the path is missing or is not a directory. Otherwise it returns true
        // only if at least one subdirectory was found, so a folder holding only files returns
        // false even though its files are deleted.
        boolean flag = false;
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        } else {
            flag = false;
        }
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // The child path is rebuilt from the parent path, so a trailing separator on filePath is
        // not doubled.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件

            File file = null;
            if (filePath.endsWith(File.separator)) {
                file = new File(filePath + files[i].getName());
            } else {
                file = new File(filePath + File.separator + files[i].getName());
            }


            if (file.isFile()) {
                file.delete();
            }
            // 删除子目录
            if (file.isDirectory()) {
                // Recursion empties the subdirectory first; the following delete can only remove
                // it once it is empty.
                deleteDirectory(filePath + "/" + files[i].getName());
                new File(filePath + "/" + files[i].getName()).delete();
                flag = true;
            }

        }

        return flag;
    }

    /**
     * 解压加密文件
     *
     * @param filePath
     * @param webAbsPath
     * @param key        解密的key
     * @return
     */
    public static boolean unzipEncrypted(String filePath, String webAbsPath, String key)
            throws IOException {
        // result becomes true as soon as any single entry completes without an exception; failed
        // entries are logged and skipped, not reported.
        boolean result = false;
        String zipFile = filePath;
        ZipFile zFile = null;
        Logger.info("unZipFile", "startTime = " + DateUtil.currentTimeString());
        try {
            // A FileNotFoundException while opening the zip returns true, the same value as
            // success; any other opening failure returns false.
            zFile = new ZipFile(zipFile);
        } catch (FileNotFoundException e) {
            Logger.info("unZipFile", "解析zip文件异常 ex = FileNotFoundException");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("unZipFile", "解析zip文件异常 ex = " + e.getMessage());
            return false;
        }
        Enumeration<?> zList = zFile.entries();
        ZipEntry ze = null;

        while (zList.hasMoreElements()) {
            try {
                ze = (ZipEntry) zList.nextElement();
                String name = ze.getName();
                // The part of the entry name up to the first "/" at index 1 or later is dropped.
                // For example "book/OPS/a.html" has its slash at index 4, so the entry is written
                // to webAbsPath + "/OPS/a.html". A name with no such slash makes substring throw,
                // and that entry is skipped by the catch below.
                String entryPath = webAbsPath + name.substring(name.indexOf("/", 1), name.length());
                // An entry whose canonical path would land outside webAbsPath, for example through
                // "..", is skipped before anything is created or written.
                if (!isInsideDir(webAbsPath + "/", entryPath)) {
                    Logger.info("unZipFile", "skip entry outside target folder: " + name);
                    continue;
                }
                if (ze.isDirectory()) {
                    File f = new File(entryPath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                } else {
                    // Parent folders are created first, because FileOutputStream fails when the
                    // directory does not exist and zip entries may come without their directory
                    // entries.
                    String parentPath = entryPath.substring(0, entryPath.lastIndexOf("/"));
                    File parentDir = new File(parentPath);
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    BufferedInputStream is;
                    BufferedOutputStream fos;
                    InputStreamReader isr;
                    fos = new BufferedOutputStream(new FileOutputStream(entryPath));
                    InputStream zfis = zFile.getInputStream(ze);
                    // Any entry whose name contains "html" is treated as encrypted text; all
                    // others are copied byte for byte.
                    if (name.contains("html")) {
                        StringBuffer sb = null;
                        BufferedReader bufReader;
                        isr = new InputStreamReader(zfis);
                        bufReader = new BufferedReader(isr);
                        sb = new StringBuffer();
                        String line;
                        // readLine drops line breaks, so the encrypted text is joined into one
                        // line before decryption.
                        while ((line = bufReader.readLine()) != null) {
                            sb.append(line);
                        }

                        String xml = null;
                        String xml2 = null;
                        try {
                            // If decryption with the download key fails, the output file opened
                            // above is deleted and the loop moves to the next entry, so
                            // undecryptable pages are left out of the result.
                            xml = CryptoUtil.decrypt(key, sb.toString());
                        } catch (Exception e) {
                            Logger.info("unZipFile", "" + e.getMessage() + " e.toString = " + e.toString());
                            bufReader.close();
                            isr.close();
                            deleteFile(entryPath);
                            continue;
                        }
                        // The page is re-encrypted with AppConfig.ENCRYPT_KEY, so files on disk
                        // use the app key rather than the per-download key.
                        xml2 = CryptoUtil.encrypt(xml, AppConfig.ENCRYPT_KEY);
                        sb.setLength(0);
                        // valueOf is the static String.valueOf, so after the reset the buffer
                        // holds exactly the re-encrypted text; getBytes below uses the platform
                        // default charset.
                        sb.append(sb.toString().valueOf(xml2));
                        fos.write(sb.toString().getBytes());
                        fos.flush();

                        bufReader.close();
                        isr.close();
                    } else {
                        is = new BufferedInputStream(zfis);
                        // Copies in 1024-byte chunks until read returns -1.
                        byte[] buf = new byte[1024];
                        int len = is.read(buf);
                        while (len != -1) {
                            fos.write(buf, 0, len);
                            fos.flush();
                            len = is.read(buf);
                        }
                        is.close();
                    }
                    fos.close();
                }
                result = true;
            } catch (Exception e) {
                Logger.info("unZipFile", e.getMessage() + " e.toString = " + e.toString());
            }
        }
        zFile.close();
        Logger.info("unZipFile", "endTime = " + DateUtil.currentTimeString());
        return result;
    }

    /**
     * 解压非加密文件
     *
     * @param zipFilePath
     * @param webAbsPath
     * @return
     */
    public static boolean unzipPlainFile(String zipFilePath, String webAbsPath) throws IOException {
        // Same flow as unzipEncrypted without decryption; every entry keeps its full name and is
        // placed under webAbsPath + "/video/", so "a/b.mp4" goes to webAbsPath + "/video/a/b.mp4".
        Logger.info("unZipNoEncryptFile", "startTime = " + DateUtil.currentTimeString());
        boolean result = false;
        ZipFile zFile = null;
        try {
            // As in unzipEncrypted, a missing zip returns true and any other opening failure
            // returns false.
            zFile = new ZipFile(zipFilePath);
        } catch (FileNotFoundException e) {
            Logger.info("unZipNoEncryptFile", "解析zip文件异常 ex = FileNotFoundException");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("unZipNoEncryptFile", "解析zip文件异常 ex = " + e.getMessage());
            return false;
        }
        Enumeration<?> zList = zFile.entries();
        ZipEntry ze = null;
        while (zList.hasMoreElements()) {
            try {
                ze = (ZipEntry) zList.nextElement();
                String name = "/video/" + ze.getName();
                String entryPath = webAbsPath + name;
                // Entries whose canonical path leaves webAbsPath/video, such as names with "..",
                // are skipped.
                if (!isInsideDir(webAbsPath + "/video/", entryPath)) {
                    Logger.info("unZipNoEncryptFile", "skip entry outside target folder: " + ze.getName());
                    continue;
                }
                if (ze.isDirectory()) {
                    File f = new File(entryPath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    String parentPath = entryPath.substring(0, entryPath.lastIndexOf("/"));
                    File parentDir = new File(parentPath);
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    BufferedInputStream is;
                    BufferedOutputStream fos;
                    fos = new BufferedOutputStream(new FileOutputStream(entryPath));
                    InputStream zfis = zFile.getInputStream(ze);
                    is = new BufferedInputStream(zfis);
                    byte[] buf = new byte[1024];
                    int len = is.read(buf);
                    while (len != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                        len = is.read(buf);
                    }
                    is.close();
                    fos.close();
                }
                // Set after each entry that finished; one good entry is enough for a true result.
                result = true;
            } catch (Exception e) {
                Logger.info("unZipNoEncryptFile", e.getMessage() + " e.toString = " + e.toString());
            }
        }
        zFile.close();
        Logger.info("unZipNoEncryptFile", "endTime = " + DateUtil.currentTimeString());
        return result;
    }

    /**
     * getCanonicalPath resolves "..", "." and symbolic links, and can throw IOException, which the
     * unzip loops catch per entry.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The separator is appended before the prefix test, so base "/a/b" accepts "/a/b/c" but
        // rejects the sibling "/a/bc".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    // 获取code的结果
    private static Response.Listener<ContentValues> offTimeListener = new Response.Listener<ContentValues>() {
        // Volley delivers the parsed response here; handling is delegated to handleOffTime.
        public void onResponse(ContentValues values) {
            handleOffTime(values);
        }

        // Only a code of "1" with a non-empty numeric result counts as success, and the parsed
        // value is only logged. A null map, another code, an empty result, or a number that fails
        // to parse all end in the warning log.
        private void handleOffTime(ContentValues values) {
            try {
                if (values != null) {
                    String code = (String) values.get("code");
                    if ("1".equals(code)) {
                        String result = (String) values.get("result");
                        if (StringUtil.isNotEmpty(result)) {
                            long downloadTime = Long.valueOf(result);
                            Logger.log("getOffTime", "get offlineTime success,"
                                    + "write value:" + downloadTime);
                        } else {
                            Logger.warn("getOffTime",
                                    "get offlineTime fail,write default value:5760");
                        }
                    } else {
                        Logger.warn("getOffTime",
                                "get offlineTime fail,write default value:5760");
                    }
                } else {
                    Logger.warn("getOffTime",
                            "get offlineTime fail,write default value:5760");
                }
            } catch (Exception e) {
                Logger.warn("getOffTime", "get offlineTime fail,write default value:5760");
            }
        }

    };
    /**
     * Errors are only logged; nothing else changes.
     */
    private static Response.ErrorListener offTimeErrorListener = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
            Logger.log("getOffTime", "get offlineTime fail: " + error.getMessage());
        }
    };

    /**
     * 检测文字个数
     *
     * @param context 上下文
     * @param result  文字
     * @return
     */
    public static boolean checkTextLength(Context context, String result) {
        // The context is not used; the check is delegated with a limit of 50.
        return SdCardUtil.checkLength(result, 50);
    }

    /**
     * 判断网络是否可以用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Besides returning false, an unavailable network shows the no-internet toast, so callers
        // should not show their own message as well.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.no_internet);
            return false;
        }
        return true;
    }

    /**
     * 取消广播接收
     *
     * @param context
     * @param broadcastReceiver
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver broadcastReceiver) {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets callers unregister more than once without crashing.
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            //不处理
        }
    }

    public static void webLogin() {
        // The base URL comes from the "memberapi" config property; a missing property would put
        // "null" in the URL.
        String qrCodeLoginUrl = ConfigManager.getInstance().getProperties().getProperty("memberapi")
                + "/homeapi/phoneLogin/";
        long times = System.currentTimeMillis();
        String user_Id = AppPreferences.getUid();
        String username = AppPreferences.getUserName();
        String accountName = AppPreferences.getAccountName();
        // The token signs a fixed prefix, the user id, the user name and the current time in
        // milliseconds. The same time value is placed in the URL, so the server can rebuild the
        // token from the path.
        String stringForMD5 = "QRCODE_SALT_PLACEHOLDER" + user_Id + username + times;
        String token = digestHex(stringForMD5);
        // Path order is user id, user name, account name, time, token, then the fixed segment 123.
        String url = qrCodeLoginUrl + user_Id + "/" + username + "/" + accountName + "/" + times + "/" + token + "/"
                + 123;
        // Volley calls these listeners on the main thread after the request added below finishes.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            public void onResponse(String response) {
                handleLoginResponse(response);
            }

            private void handleLoginResponse(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // A code of "-1" posts "changeUI", and any other code posts "finish", both
                    // under the CHANGEUI tag. A body that is not JSON or has no code throws
                    // JSONException, which is printed, and nothing is posted.
                    if (jb.getString("code").equals("-1")) {
                        Logger.warn("AppUtil.webLogin()",
                                "");
                        EventBus.getDefault().post(new ScanEvent("changeUI"), "CHANGEUI");

                    } else {
                        Logger.warn("AppUtil.webLogin()", "网页登陆成功");
                        EventBus.getDefault().post(new ScanEvent("finish"), "CHANGEUI");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The jump action is cleared after every response, including ones that fail to
                // parse.
                AppPreferences.setJumpAction("");
            }
        }, new Response.ErrorListener() {
            // On a network error, subscribers get "changeUI" and the jump action is cleared,
            // matching the "-1" response path.
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Logger.warn("AppUtil.webLogin()", "");
                }
                EventBus.getDefault().post(new ScanEvent("changeUI"), "CHANGEUI");

                AppPreferences.setJumpAction("");
            }
        });

        // The request only runs once queued; the listeners above fire later, not before this
        // method returns.
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    public static void cancelScan() {
        // 取消扫描
        long times = System.currentTimeMillis();
        String uid = AppPreferences.getUid();
        String username = AppPreferences.getUserName();
        String accountName = AppPreferences.getAccountName();
        // Unlike webLogin, the signed text has no user id: only the fixed prefix, the user name
        // and the time.
        String stringForMD5 = "QRCODE_SALT_PLACEHOLDER" + username + times;
        String token = digestHex(stringForMD5);
        // A fixed base URL is used here instead of the "memberapi" property read by webLogin.
        String cancelLoginUrl = "http://member.example/homeapi/cancelLogin/";
        String url = cancelLoginUrl + username + "/" + times + "/" + token + "/"
                + 123;
        StringRequest stringReq = new StringRequest(url, new Response.Listener<String>() {
            public void onResponse(String response) {
                handleCancelResponse(response);
            }

            private void handleCancelResponse(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // Both branches are empty, so the response code does not change what happens
                    // next.
                    if (jb.getString("code").equals("0")) {

                    } else {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logging and clearing the jump action happen for every response, whatever the
                // code or parse outcome.
                Logger.warn("AppUtil.cancelScan()",
                        "");
                AppPreferences.setJumpAction("");
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logger.warn("AppUtil.cancelScan()",
                        "");
                // The error path clears the jump action the same way as a response does.
                AppPreferences.setJumpAction("");
            }
        });

        BaseApplication.getInstance().getRequestQueue().add(stringReq);
    }

    public static String digestHex(String plainText) {
        String digestHex = "";
        // The text is encoded through a Charset into a ByteBuffer, then copied into an array of
        // exactly remaining() bytes, so no unused buffer capacity is digested.
        try {
            // 将明文转换成ByteBuffer 转换成byte[]
            ByteBuffer utf8Buffer = Charset.forName("").encode(plainText);
            byte[] utf8Bytes = new byte[utf8Buffer.remaining()];
            utf8Buffer.get(utf8Bytes, 0, utf8Bytes.length);
            MessageDigest digest = null;
            digest = MessageDigest.getInstance("");
            digest.update(utf8Bytes);
            byte[] digestBytes = digest.digest();
            // BigInteger with signum 1 reads the digest as a positive number; its hex form has no
            // leading zeros, so the string can be shorter than twice the digest length.
            digestHex = new BigInteger(1, digestBytes).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestHex;
    }


    /************************************
     * 购物车模块start
     ************************************/


    /**
     * 单个商品加入到购物车
     *
     * @param pid productId
     * @return
     */
    public HashMap<String, JsonBean> buildSingleProductMap(int pid) {
        // One product with the first JsonBean argument set to constantOne, keyed by the product id
        // as a string; the result can be passed to addProductsToCart.
        JsonBean bean = new JsonBean(constantOne, pid);
        HashMap<String, JsonBean> map = new HashMap<>();

        map.put(pid + "", bean);

        return map;
    }

    /**
     * 批量加入到购物车
     *
     * @param productMap
     */
    private OrderPagedRequest<S> cartRequest;
    /**
     * Steps in order: network check, loading dialog, build the request once, then set this call's
     * parameters and execute. whatCourse is not read.
     */
    public void addProductsToCart(HashMap<String, JsonBean> productMap, final Context context, String selectCourseName, int whatCourse) {

        // Without a network the method returns before any dialog is shown or request sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(context, "");
            return;
        }

        // A new dialog is shown only when none is held or the held one is hidden, so repeated taps
        // do not stack dialogs.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                showLoading(context);
            }
        } else {
            showLoading(context);
        }


        // The request and its callback are created only on the first call for this instance. Later
        // calls reuse them, so toasts are shown on the context captured by the first call.
        if (null == cartRequest) {


            cartRequest = new OrderPagedRequest<>(ShoppingApiType.SHOPPING_GET_MOBILE_CART, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    // On success the first returned bean decides the outcome: code "1" shows its
                    // message, posts 1 under "joinSucssce" and notifies the cart manager; other
                    // codes only show the message.
                    if (result.isSuccess()) {
                        List orderBeans = result.getData();
                        if (orderBeans != null) {
                            if (orderBeans.size() > 0) {
                                ShopOrderBean bean = (ShopOrderBean) orderBeans.get(0);
                                if (bean == null) return;

                                if (TextUtils.equals("1", bean.getCode())) {
                                    showToast(context, bean.getMsg());
                                    EventBus.getDefault().post(1,"joinSucssce");

                                    //成功加入到购物车
                                    CartManager.notifyCartChanged();

                                } else {

                                    showToast(context, bean.getMsg());
                                }
                            } else {
                                Log.d("", "");
                            }
                        } else {
                            Log.d("", "");
                            showToast(context, "");
                        }
                        // Dismissed after every success-path branch that reaches the end, so the
                        // dialog from showLoading does not stay up.
                        dismissLoading();
                    } else {

                        // A failed result also dismisses the dialog before the toast.
                        dismissLoading();
                        showToast(context, "");
                    }
                }
            });
            // Set once when the request is built; later calls do not change it.
            cartRequest.getParams().put("selectCourse", "");

        }

        // The map is turned into product-list JSON here; a null or empty map sends an empty list.
        String    productListJson = toProductListJson(productMap);
        Log.d("", productListJson + "---");
        // These parameters are overwritten on every call, so the shared request always carries the
        // latest products and course name.
        cartRequest.getParams().put("productids", productListJson);
        cartRequest.getParams().put("isProductNum", "0");
        cartRequest.getParams().put("isCart", "0");
        cartRequest.getParams().put("", selectCourseName);
        // Runs the reused request; the callback above handles the result and dismisses the loading
        // dialog.
        cartRequest.execute();

    }


}
