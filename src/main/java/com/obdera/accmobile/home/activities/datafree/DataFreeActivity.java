/*
 * Screen where a user picks a course and gets that course's free study-material pack. Startup
 * requests the course list, and a bottom-sheet picker turns the chosen course into the update date
 * and WeChat line, plus a three-column grid of material types loaded for its id. The bottom
 * buttons are gated by two in-memory flags: the user must be logged in and must have shared once
 * before preview and receive appear. Those flags change through EventBus events and the QQ SDK
 * listener. Network callbacks hand results to the UI through messageHandler. A storage-permission
 * check writes two share images to external storage.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.ShareHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.faq.reponse.TutoringListResponse;
import com.obdera.accmobile.faq.reponse.TypeListByCourseEduIdResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.adapter.DataFreeTypeAdapter;
import com.obdera.accmobile.home.entity.BottomDialogItem;
import com.obdera.baseui.event.ShareEvent;
import com.obdera.accmobile.home.widget.FullyGridLayoutManager;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.OnItemClickListener;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 领取资料包界面
 */
public class DataFreeActivity extends BaseModelActivity implements View.OnClickListener {
    // 权限请求码
    public int permissionRequestCode = 1;
    /**
     * Set together with courseEduId only when a picker item is clicked; while empty, the preview
     * and receive buttons show a toast instead of opening a page.
     */
    private String courseEduName;
    private int courseEduId;
    /**
     * isLogin and isShared are the only inputs to updateButtons; every path that changes either
     * one calls updateButtons right after.
     */
    private Boolean isLogin = false;
    /**
     * Kept only in memory, so a new instance of this screen starts as not shared and shows the
     * share button again.
     */
    private Boolean isShared = false;
    private boolean spinnerOpened = false;
    TextView nameText;
    ImageView spinnerImage;
    LRecyclerView recyclerView;
    LinearLayout wechartLayout;
    View lineView;
    RelativeLayout selectLayout;
    TextView wechartText;
    TextView timeText;
    Button previewButton;
    Button receiveButton;
    Button shareButton;
    Button loginButton;
    /**
     * Written by the course-list callback and read only when the picker is opened; while it is
     * still null, the picker opens with no items.
     */
    List<TutoringListResponse.CourseEduListBean> courseEduList;
    /**
     * Replaced on each successful type request for a newly picked course, then pushed to the
     * adapter through message 5.
     */
    List<TypeListByCourseEduIdResponse.TypeListBean> typeList;
    DataFreeTypeAdapter adapter;
    /**
     * Wraps the real adapter for the LRecyclerView; data is set on the inner adapter, not on this
     * wrapper.
     */
    LRecyclerViewAdapter wrapperAdapter;
    /**
     * Passed to ShareHelper for every share and to the Tencent calls in onActivityResult; those
     * calls are skipped while it is still null.
     */
    private IUiListener uiListener;

    @Override
    protected void init() {
        // The registration here is paired with the unregister in onDestroy; without it the login
        // and share events below never arrive.
        setContentView(R.layout.activity_data_free_layout);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        // Starts the course request before the views are looked up; the callback only stores data
        // and posts a message, so it does not touch the views.
        loadTutoringList();

        // 登录
        isLogin = AppPreferences.isLogin();

        // Only onComplete changes state: it marks the share done and reveals preview and receive.
        // An error or cancel is just logged and leaves the share button showing.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.d(tag, "onComplete: ");
                isShared = true;
                updateButtons(isLogin, isShared);
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(tag, "onError: ");
            }

            @Override
            public void onCancel() {
                Log.d(tag, "onCancel: ");
            }
        };
    }

    /**
     * 获取不同课程科目的类型分类列表
     */
    private void loadTypeList(int courseEduId) {
        // Fetches the material types for one course id; unlike the course request, this callback
        // does not check whether the activity is finishing.
        FaqApi.getInstance().getTypeByCourseEduId(courseEduId, new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult dataResult) {
                // An empty or null result list is ignored silently, so the grid keeps showing the
                // previous course's types.
                if (dataResult.getData() != null && dataResult.getData().size() > 0) {
                    TypeListByCourseEduIdResponse typeListByCourseEduIdResponse = (TypeListByCourseEduIdResponse) dataResult.getData().get(0);
                    if (typeListByCourseEduIdResponse.getCode() == 1) {
                        typeList = typeListByCourseEduIdResponse.getTypeList();
                        // The list is stored in the field before the message is sent, so the
                        // handler reads the new value when message 5 arrives.
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 5;
                        messageHandler.sendMessage(msg);
                    } else {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 6;
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 获取资料包管理的科目数据
     */
    private void loadTutoringList() {
        // A response counts as usable only when its data is non-empty, its code is 1 and its
        // course list is non-empty. Such a response is stored and message 300 is sent; any other
        // decoded response sends 400.
        FaqApi.getInstance().getCourseEdu(new DataCallback() {

            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (dataResult.getData() != null && dataResult.getData().size() > 0) {
                    TutoringListResponse tutoringListResponse = (TutoringListResponse) dataResult.getData().get(0);
                    // isDestroyed exists only from API 17, so older devices fall back to checking
                    // isFinishing alone; both branches then run the same logic.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!isFinishing() && !isDestroyed()) {
                            if (tutoringListResponse != null && tutoringListResponse.getCode() == 1 && tutoringListResponse.getCourseEduList().size() > 0) {
                                courseEduList = tutoringListResponse.getCourseEduList();

                                Message msg = messageHandler.obtainMessage();
                                msg.what = 300;
                                messageHandler.sendMessage(msg);
                            } else {
                                Message msg = messageHandler.obtainMessage();
                                msg.what = 400;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        if (!isFinishing()) {
                            if (tutoringListResponse != null && tutoringListResponse.getCode() == 1 && tutoringListResponse.getCourseEduList().size() > 0) {
                                courseEduList = tutoringListResponse.getCourseEduList();

                                Message msg = messageHandler.obtainMessage();
                                msg.what = 300;
                                messageHandler.sendMessage(msg);

                            } else {
                                Message msg = messageHandler.obtainMessage();
                                msg.what = 400;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        // 标题
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");
        // the download history's button shows a picture (its word is empty)
        titleBar.getRight_button().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ji_course_btn_download, 0, 0, 0);

        nameText = (TextView) findViewById(R.id.tv_data_free_name);
        spinnerImage = (ImageView) findViewById(R.id.ib_data_free_spinner);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_data_free_content);
        timeText = (TextView) findViewById(R.id.tv_data_free_time);
        wechartText = (TextView) findViewById(R.id.tv_data_free_wchart);
        wechartLayout = (LinearLayout) findViewById(R.id.ll_data_free_wchart);

        lineView = findViewById(R.id.ll_data_free_line);

        selectLayout = (RelativeLayout) findViewById(R.id.rl_data_free_select);
        previewButton = (Button) findViewById(R.id.btn_data_free_preview);
        receiveButton = (Button) findViewById(R.id.btn_data_free_receive);
        shareButton = (Button) findViewById(R.id.btn_data_free_share);
        loginButton = (Button) findViewById(R.id.btn_data_free_login);

        // The date, WeChat row and divider stay hidden until a course is picked from the picker,
        // which makes them visible.
        timeText.setVisibility(View.GONE);
        wechartLayout.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);

        // Three columns with scrolling turned off, so the grid grows to its full height. For
        // example, seven types take three rows.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        // Not fixed size because each course can return a different number of types.
        recyclerView.setHasFixedSize(false);
        adapter = new DataFreeTypeAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        // Reads the login state again here because the buttons are only found in this method, and
        // updateButtons needs them.
        isLogin = AppPreferences.isLogin();
        updateButtons(isLogin, isShared);

        // Called last, after the views are set up; when the permission is already granted, the
        // images are written right away on this thread.
        checkStoragePermission();
    }

    /**
     * 检查存储权限，已有权限时把分享用的图片写入外部存储
     */
    private void checkStoragePermission() {
        // When the permission is missing, the images are written later, from
        // onRequestPermissionsResult, and only if that request is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 已有权限
            saveShareImages();
        } else {// 申请权限
            final String[] PERMISSIONS_STORAGE = {
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, permissionRequestCode);
        }
    }

    /**
     * 当请求权限时会回调此方法
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        // Only the first permission and first result are checked, which is enough because the
        // request above asks for exactly one permission.
        if (requestCode == permissionRequestCode
                && permissions.length > 0 && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                // If request is cancelled, the result arrays are empty.
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission was granted
            saveShareImages();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Writes two share images to fixed names at the external storage root, one per share channel.
     * A file that already exists is left untouched, so a changed drawable is not written again
     * until the old file is removed. Both bitmaps are still decoded each time this runs.
     */
    protected void saveShareImages() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels. For example, 600×600
        // becomes 300×300.
        options.inSampleSize = 2;
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.share_wechart, options);
        String localImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_local_image_wx.png";
        File f = new File(localImagePath);
        // 如果图片不存在写入sdcard
        if (!f.exists()) {
            // An IOException is only printed; the screen carries on and sharing still uses
            // whatever file is at that path.
            try {
                f.createNewFile();
                FileOutputStream fos = null;
                fos = new FileOutputStream(f);
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reuses the same decode options and the same file-writing steps for the second image.
        image = BitmapFactory.decodeResource(getResources(), R.drawable.share_qq_qzone, options);
        localImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_local_image_qq.png";
        f = new File(localImagePath);
        // 如果图片不存在写入sdcard
        if (!f.exists()) {
            try {
                f.createNewFile();
                FileOutputStream fos = null;
                fos = new FileOutputStream(f);
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录或者分享之后底部控件显示情况
     */
    private void updateButtons(Boolean isLogin, Boolean isShare) {
        // Gives three states: logged out shows only login; logged in but not shared shows only
        // share; logged in and shared shows preview and receive. Share is never counted without
        // login.
        if (isLogin) {
            if (isShare) {
                loginButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                previewButton.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.GONE);
                receiveButton.setVisibility(View.GONE);
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            receiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateUI() {

        // Back closes the screen; the right title button, which shows only an icon, opens the
        // download history.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadHistory();
            }
        });

        // All five views share the activity's onClick, which switches on the view id.
        selectLayout.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_data_free_select:
                // Shows the closed-arrow drawable while the picker is open; it changes back to the
                // normal arrow when an item is picked.
                spinnerOpened = true;
                spinnerImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.triangle_close));
                List<BottomDialogItem> dialogItems = new ArrayList<>();
                // Each course becomes one picker item holding its id, name, update date and both
                // WeChat fields.
                if (courseEduList != null && courseEduList.size() > 0) {
                    for (int i = 0; i < courseEduList.size(); i++) {
                        TutoringListResponse.CourseEduListBean bean = courseEduList.get(i);
                        String name = bean.getCourseEduName();
                        int id = bean.getCourseEduId();
                        String weChart = bean.getWeixinName();
                        String weBart = bean.getWeixin();
                        String date = bean.getUpdateDate();
                        BottomDialogItem item = new BottomDialogItem(null, null, null, date, id, weBart, name, weChart);
                        dialogItems.add(item);
                    }
                }

                // Mode 0 here and list mode 1 are values defined by BottomDialogBuilder; the share
                // dialog uses 1 and 0 instead.
                final BottomDialogBuilder builder = new BottomDialogBuilder(this, 0);
                builder.setTitle("")
                        .setListMode(1)
                        .setItems(dialogItems, new OnItemClickListener() {

                            @Override
                            public void onItemClick(BottomDialogItem bottomDialogItem) {
                                // Picking a course updates the name label and stores the id and
                                // name used by preview and receive. It also shows the date and
                                // WeChat rows and starts loading that course's types.
                                if (bottomDialogItem != null) {
                                    nameText.setText(bottomDialogItem.getTitle());

                                    builder.dismiss();

                                    spinnerImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.triangle));
                                    courseEduId = bottomDialogItem.getId();
                                    courseEduName = bottomDialogItem.getTitle();
                                    // 更新日期和微信
                                    timeText.setVisibility(View.VISIBLE);
                                    wechartLayout.setVisibility(View.VISIBLE);
                                    lineView.setVisibility(View.VISIBLE);
                                    // The date is wrapped in the text shown here. For example, an
                                    // update date of 2023-01 displays as (资料包更新于2023-01).
                                    timeText.setText("(资料包更新于" + bottomDialogItem.getUpdateDate() + ")");
                                    // The two WeChat fields are joined with nothing between them,
                                    // then a closing parenthesis is added. For example, A and B
                                    // display as AB).
                                    wechartText.setText(bottomDialogItem.getWeixinName() + "" + bottomDialogItem.getWeixin() + ")");

                                    loadTypeList(courseEduId);
                                }
                            }
                        })
                        .show();
                break;

            case R.id.btn_data_free_preview:
                // Preview and receive both require a picked course, checked through courseEduName;
                // both pages get the same two extras.
                if (!TextUtils.isEmpty(courseEduName)) {
                    openOnlinePreview();
                } else {
                    ToastUtils.showShortToast("");
                }
                break;
            case R.id.btn_data_free_receive:
                if (!TextUtils.isEmpty(courseEduName)) {
                    openReceivePage();
                } else {
                    ToastUtils.showShortToast("");
                }
                break;

            case R.id.btn_data_free_share:
                // The share button appears only after login. Success comes back through uiListener
                // or through the share event below.
                showShareDialog();
                break;

            case R.id.btn_data_free_login:
                openLogin();
                break;
        }
    }

    /**
     * 分享弹框
     */
    private void showShareDialog() {
        // The same link, title and text are shared to all four channels; only the item's type,
        // passed as category, tells ShareHelper which channel to use.
        final NewsItem newsItem = new NewsItem();
        newsItem.setUrl("http://m.exam-portal.example/zhuanti/2017newApp/index.shtml");
        newsItem.setTitle("推荐自考学习应用");
        newsItem.setContent("你对考试了解多少？这里有全面的备考资料，快来免费领取慢慢看~");
        List<BottomDialogItem> dialogItems = new ArrayList<>();
        dialogItems.add(new BottomDialogItem("WeChart", "", activity.getResources().getDrawable(R.drawable.btn_share_wx), null, 0
                , null, null, null));
        dialogItems.add(new BottomDialogItem("WeChartCircle", "", activity.getResources().getDrawable(R.drawable.btn_share_pyq), null, 0
                , null, null, null));
        dialogItems.add(new BottomDialogItem("QQ", "QQ", activity.getResources().getDrawable(R.drawable.btn_share_qq), null, 0
                , null, null, null));
        dialogItems.add(new BottomDialogItem("Qzone", "", activity.getResources().getDrawable(R.drawable.btn_share_qzone), null, 0
                , null, null, null));

        final BottomDialogBuilder dialog = new BottomDialogBuilder(this, 1);

        dialog.setTitle("")
                .setListMode(0)
                .setItems(dialogItems, new OnItemClickListener() {
                    @Override
                    public void onItemClick(BottomDialogItem bottomDialogItem) {
                        if (bottomDialogItem != null) {
                            String category = bottomDialogItem.getType();
                            // From API 17 the share is skipped once the activity is destroyed.
                            // Older devices have no isDestroyed and always share.
                            if (Build.VERSION.SDK_INT >= 17) {
                                if (!isDestroyed()) {
                                    ShareHelper.share("share_image", DataFreeActivity.this, newsItem, category, uiListener);
                                }
                            } else {
                                ShareHelper.share("share_image", DataFreeActivity.this, newsItem, category, uiListener);
                            }
                        }
                        // Runs even when the clicked item is null, so the dialog always closes
                        // after a tap on an item.
                        dialog.dismiss();
                    }
                })
                .setCancelVisible(true)
                .show();
    }

    /**
     * 跳转到领取资料包页面
     */
    private void openReceivePage() {
        // The receive page gets the course id and name under the keys that the preview page also
        // uses.
        Intent intent = new Intent(this, AcceptActivity.class);
        intent.putExtra("data_free_courseeduid", courseEduId);
        intent.putExtra("data_free_course_eduName", courseEduName);
        startActivity(intent);
    }

    /**
     * 跳转到领取下载历史记录
     */
    private void openDownloadHistory() {
        Intent intent = new Intent(this, DataFreeDownLoadHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到登录界面
     */
    private void openLogin() {
        LoginHelper.openLoginAccount(this);
    }

    /**
     * 跳转的线上预览的页面
     */
    private void openOnlinePreview() {
        Intent intent = new Intent(this, OnlinePreviewActivity.class);
        intent.putExtra("data_free_courseeduid", courseEduId);
        intent.putExtra("data_free_course_eduName", courseEduName);
        startActivity(intent);
    }

    /**
     * Posted with tag login_success; it reads the stored login flag again instead of trusting the
     * event, then refreshes the buttons.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginEvent2 event) {
        isLogin = AppPreferences.isLogin();
        updateButtons(isLogin, isShared);
    }

    /**
     * Events with tag share_wechart_success mark the share done, the same way
     * uiListener.onComplete does for the QQ SDK path.
     */
    @Subscriber(tag = "share_wechart_success")
    public void onEventMainThread(ShareEvent event) {
        Log.d(tag, "onComplete: share wchart success");
        isShared = true;
        updateButtons(isLogin, isShared);
    }

    /**
     * Created as a field with the no-argument Handler, so it runs on the thread that builds the
     * activity, the main thread. That lets the network callbacks reach the views safely.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only code 5 is acted on: it gives the newly stored typeList to the grid adapter.
                // The other codes sent by the callbacks pass through this switch unchanged.
                case 5:
                    adapter.setData(typeList);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the register call in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share result is passed to the Tencent SDK, which then calls uiListener. For request
        // code 10100 with one of the three listed result codes, the data is also sent to
        // handleResultData.
        if (this.uiListener != null) {

            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
            if (requestCode == 10100) {
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, uiListener);
                }
            }
        }
    }
}
