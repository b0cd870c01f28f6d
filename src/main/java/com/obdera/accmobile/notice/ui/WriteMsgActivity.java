/*
 * Lets a user compose and send a notice to one or more chosen classes, with optional images.
 * Tapping the class row fetches the class list, and handler message 1 opens a selection dialog
 * whose callback stores the chosen classes and shows their names. Camera and gallery results
 * arrive in onActivityResult and update imagePaths, and refreshImages rebuilds the whole thumbnail
 * strip from that list each time. Send checks that classes and text are present, packs them into
 * an AskInfo and starts TeacherMessageThread with the handler. The handler's result message
 * dismisses the progress dialog, shows a toast, and closes the screen on success.
 */
package com.obdera.accmobile.notice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.voice.CameraPicker;
import com.obdera.accmobile.localimage.bean.ImageBean;
import com.obdera.accmobile.localimage.ui.ImagePreviewPopup;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.notice.model.SelectableItem;
import com.obdera.accmobile.notice.callback.NoticeLoadCallback;
import com.obdera.accmobile.notice.url.NoticeApiType;
import com.obdera.accmobile.notice.request.ClassListRequest;
import com.obdera.accmobile.notice.post.TeacherMessageThread;
import com.obdera.accmobile.notice.popup.NoticeSelectDialog;
import com.obdera.baseui.picture.imagewidget.model.ImageBounds;
import com.obdera.baseui.picture.imagewidget.model.ImageWidgetOptions;
import com.obdera.framework.net.data.DataCallBack;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.utils.DensityUtil;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.TextUtil;
import com.obdera.framework.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告发布
 */
public class WriteMsgActivity extends BaseModelActivity implements
        View.OnClickListener {

    /**
     * 选择班级栏父布局
     */
    private RelativeLayout subjectLayout;
    /**
     * 消息内容
     */
    private EditText contentEdit;

    /**
     * 选择班级dialog
     */
    private NoticeSelectDialog classPickerDialog;
    /**
     * 添加图片父布局
     */
    private RelativeLayout addImageLayout;
    /**
     * 显示图片布局
     */
    private LinearLayout imageContainer;
    /**
     * 图片选择工具
     */
    private CameraPicker imageAdapter;
    /**
     * GridView
     */
    private GridView imageGrid;

    /**
     * The camera result and the delete buttons change this list in place, while a gallery result
     * swaps in a new list object. The picker dialog and the preview popup are handed whichever
     * list is current at that moment.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * 班级列表
     */
    private List<SelectableItem> classList = new ArrayList<SelectableItem>();
    /**
     * 已选择班级列表
     */
    private List<SelectableItem> selectedClasses = new ArrayList<SelectableItem>();
    /**
     * 选择班级监听器
     */
    NoticeLoadCallback classSelectCallback = new NoticeLoadCallback() {

        @Override
        public void onNoticesLoaded(List<SelectableItem> result) {
            // A null or empty result keeps the earlier selection. Otherwise the names are joined
            // with a trailing space, for example two classes "A" and "B" show as "A B ".
            if (result != null && result.size() > 0) {
                selectedClasses = result;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < selectedClasses.size(); i++) {
                    sb.append(selectedClasses.get(i).getName() + " ");
                }
                classNameView.setText(sb.toString());
            }
        }
    };

    /**
     * 班级名称
     */
    private TextView classNameView;
    /**
     * 消息处理器
     */
    private Handler handler;
    /**
     * 图片预览popup
     */
    private ImagePreviewPopup imagePreviewPopup;
    /**
     * 提交等待Dialog
     */
    private LoadingDialog progressDialog;
    /**
     * 提交消息任务
     */
    private TeacherMessageThread submitTask;

    @Override
    protected void init() {
        setContentView(R.layout.activity_writemsg_layout);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText("\u53d1\u5e03\u6d88\u606f");
        titleBar.getRight_button().setText("\u53d1\u9001");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        classNameView = (TextView) findViewById(R.id.tv_classname);
        subjectLayout = (RelativeLayout) findViewById(R.id.subjectLayout);
        contentEdit = (EditText) findViewById(R.id.et_notice_content);
        imageGrid = (GridView) findViewById(R.id.gv_notice_img);
        imageContainer = (LinearLayout) findViewById(R.id.rl_faq_askimage);
        addImageLayout = (RelativeLayout) findViewById(R.id.rl_faq_askimageadd);
        // Limiting the picker to one selection keeps each pick to a single image.
        imageAdapter = new CameraPicker(this, null);
        imageAdapter.setSelectLimit(1);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

        // 0 means the class list failed to load, 1 means classes are ready for the picker, and
        // 1234 is the submit result from TeacherMessageThread. For 1234, arg1 == 1 means success
        // and obj holds the text to show in either case.
        handler = new Handler() {

            // The handler is created in initExtra. Both the class-list request and the submit
            // thread post to it, so it must exist before either is triggered.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ToastUtil.showToast((Context) WriteMsgActivity.this, (CharSequence) "\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
                        break;

                    case 1:
                        // A new dialog is built each time the list arrives, filled with the
                        // classList just loaded and wired to classSelectCallback.
                        classPickerDialog = new NoticeSelectDialog(
                                WriteMsgActivity.this, R.style.MyDialogStyle);
                        classPickerDialog.setCallback(classSelectCallback);
                        classPickerDialog.setItems(classList);
                        classPickerDialog.show();
                        break;

                    // 提交结果
                    case 1234:
                        // The progress dialog closes for both outcomes, and the activity finishes
                        // only when arg1 is 1. Otherwise the user stays to edit and resend.
                        dismissSubmitProgress();
                        if (msg.arg1 == 1) {
                            ToastUtil.showToast(WriteMsgActivity.this, (String) msg.obj);
                            finish();
                        } else {
                            ToastUtil.showToast(WriteMsgActivity.this, (String) msg.obj);
                        }
                        // Dropping the reference to the finished thread lets a later send start a
                        // new one.
                        if (submitTask != null) {
                            submitTask = null;
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:// 返回
                finish();
                break;
            case R.id.bar_right_btn: {
                // selectedClasses stays empty until the dialog callback supplies a non-empty list,
                // so Send is refused before a class is picked.
                if (selectedClasses.size() == 0) {
                    ToastUtil.showToast((Context) this, (CharSequence) "\u8bf7\u9009\u62e9\u73ed\u7ea7");
                    return;
                }
                String content = contentEdit.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    ToastUtil.showToast((Context) this, (CharSequence) "\u8bf7\u8f93\u5165\u5185\u5bb9");
                    return;
                }
                if (selectedClasses != null && selectedClasses.size() > 0) {
                    // The ids go into a bracketed list of single-quoted subtitles. For example
                    // subtitles 12 and 15 give ['12','15'], and a single class 7 gives ['7'].
                    StringBuffer sb = new StringBuffer();
                    sb.append("[");
                    int size = selectedClasses.size();
                    for (int i = 0; i < size; i++) {
                        if (i + 1 == size) {
                            sb.append("'" + selectedClasses.get(i).getSubtitle()
                                    + "']");
                        } else {
                            sb.append("'" + selectedClasses.get(i).getSubtitle()
                                    + "',");
                        }
                    }
                    AskInfo askInfo = new AskInfo();
                    askInfo.setClassIds(sb.toString());
                    askInfo.setContent(content);
                    askInfo.setImagePaths(imagePaths);
                    // The user id comes from the stored account name in AppPreferences rather than
                    // from anything typed on this screen.
                    askInfo.setUserId(AppPreferences.getAccountName());
                    submitMessage(askInfo);
                }
            }
            break;

            case R.id.subjectLayout:// 选择班级
                loadMyClasses();
                break;
            case R.id.rl_faq_askimageadd:// 添加图片
                // The pick dialog opens while zero or one paths are held. With two or more,
                // tapping only hides the add row.
                if (imagePaths.size() <= 1) {
                    imageAdapter.showPickDialog(imagePaths);
                } else {
                    addImageLayout.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 加载班级列表
     */
    private void loadMyClasses() {
        // The class list is requested with the shared GET_MYCLASSI params and the literal type
        // "2".
        RequestParams params = NoticeApiType.GET_MYCLASSI;
        params.put("type", "2");
        new ClassListRequest<SelectableItem>(params,
                new DataCallBack<SelectableItem>() {
                    @Override
                    public void buildDataCallBack(
                            DataResult<SelectableItem> result) {
                        if (result != null && result.isSuccess()) {
                            // The cast requires getData to return an ArrayList. Any other List
                            // type would throw ClassCastException inside this callback.
                            classList = (ArrayList<SelectableItem>) result
                                    .getData();
                            // An empty list is reported as message 0, the same failure toast as an
                            // unsuccessful or null result.
                            if (classList != null && classList.size() > 0) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 27 is the gallery picker, and its result replaces the whole path list
        // instead of appending to it.
        switch (requestCode) {
            case 1:// 拍照
                // Request code 1 appends the camera file path from CameraPicker. A cancelled result
                // adds nothing.
                if (resultCode == RESULT_OK) {
                    String path = imageAdapter.getImagePath();
                    imagePaths.add(path);
                    refreshImages();
                }
                break;
            case 27:// 从相册
                if (resultCode == RESULT_OK) {
                    imagePaths = data
                            .getStringArrayListExtra(ImageBean.EXTRA_IMAGE_PATHS);
                    refreshImages();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the strip from scratch, removing every view and inflating one 90 dp thumbnail per
     * path, so calling it repeatedly never duplicates entries. It hides the add row once one path
     * exists but never shows it again. The delete handler does that.
     */
    private void refreshImages() {
        imageContainer.setVisibility(View.VISIBLE);
        imageContainer.removeAllViews();
        if (imagePaths.size() >= 1) {
            addImageLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            final View view = View.inflate(this, R.layout.view_faq_localimg,
                    null);
            final ImageView iv = (ImageView) view
                    .findViewById(R.id.iv_local_image);
            final RelativeLayout deleteLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_local_del);
            Picasso.with(this).load(new File(imagePaths.get(i))).fit()
                    .centerCrop().into(iv);
            // View ids start at 1, not 0. The path stored as the tag is what the delete button
            // later removes from the list.
            view.setId(i + 1);
            view.setTag(imagePaths.get(i));
            deleteLayout.setTag(i);
            // The loop index is copied into a final local so the click listener opens the preview
            // at the tapped image.
            final int position = i;
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The thumbnail's on-screen position and size go into ImageBounds, together
                    // with the full path list and this index, for the preview popup.
                    int[] originPosition = new int[2];
                    v.getLocationOnScreen(originPosition);
                    final ImageBounds imageBounds = new ImageBounds();
                    imageBounds.x = originPosition[0];
                    imageBounds.y = originPosition[1];
                    imageBounds.width = v.getWidth();
                    imageBounds.height = v.getHeight();
                    ImageWidgetOptions imageOptions = new ImageWidgetOptions();
                    imageOptions.imagePaths = imagePaths;
                    imageOptions.showDelete = true;
                    imageOptions.bounds = imageBounds;
                    imageOptions.position = position;
                    imagePreviewPopup = new ImagePreviewPopup(
                            WriteMsgActivity.this, imageOptions);
                    imagePreviewPopup.showAtLocation(getWindow()
                            .getDecorView(), Gravity.CENTER, 0, 0);

                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // remove(Object) takes out the first path equal to the tag. For example,
                    // deleting the only image leaves size 0, which shows the add row and hides the
                    // container.
                    imagePaths.remove(view.getTag());
                    refreshImages();
                    if (imagePaths.size() < 3) {
                        addImageLayout.setVisibility(View.VISIBLE);
                        if (imagePaths.size() == 0) {
                            imageContainer.setVisibility(View.GONE);
                        }
                    } else {
                        addImageLayout.setVisibility(View.GONE);
                    }
                }
            });
            // dip2px turns 90 dp into pixels for the screen density, so thumbnails stay the same
            // physical size on every device.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    DensityUtil.dip2px(90), DensityUtil.dip2px(90));
            view.setLayoutParams(params);
            imageContainer.addView(view);

        }

    }

    /***
     * 显示提交等待视图
     */
    public void showSubmitProgress() {

        // The guard keeps a dialog from being shown on an activity that is already finishing.
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage("\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019...").setHorizontal(false).show();
        }
    }

    /***
     * 去除提交等待视图
     */
    public void dismissSubmitProgress() {

        // The null check and reset make repeated calls harmless, as when both the no-network path
        // and the result handler call this.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the preview open closes only the popup and returns false. Otherwise the
        // activity finishes and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imagePreviewPopup != null && imagePreviewPopup.isShowing()) {
                imagePreviewPopup.dismiss();
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交消息
     */
    private void submitMessage(AskInfo askInfo) {
        // The keyboard is hidden before the network check, so it closes even when sending is
        // refused.
        hideKeyboard();
        if (NetUtil.isNetworkAvailable(activity)) {

            showSubmitProgress();
            // The thread receives the handler so its result comes back as a message on the main
            // thread, along with this activity.
            submitTask = new TeacherMessageThread(askInfo, handler,
                    this);
            submitTask.start();

        } else {
            // Dismissing here is a no-op unless an earlier dialog is still held, and the toast
            // tells the user to check the network.
            dismissSubmitProgress();
            ToastUtil.showToast((Context) activity, (CharSequence) "\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // The token comes from the currently focused view, so a view must hold focus when this is
        // called or getCurrentFocus returns null.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
