/*
 * Lets the user write either a new forum thread or a reply to a post, with up to a few local
 * images, and sends it on a background thread. When the title extra equals the reply label "发表回帖",
 * only body text is required. Any other title requires a thread title and a topic category as
 * well. Categories are fetched over the network, passed to the main thread through the shared
 * handler and shown in a popup, whose callback stores the choice. updateUI attaches listeners to
 * the views bound in setListeners, and setListeners uses the title read in findViews, so those
 * three must run in that order. Submission builds an AskInfo, shows a loading dialog and starts a
 * ForumPostThread with the handler, whose 1234 case closes the dialog and reports the outcome.
 */
package com.obdera.accmobile.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.voice.CameraPicker;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.localimage.bean.ImageBean;
import com.obdera.accmobile.localimage.ui.ImageViewerPopup;
import com.obdera.accmobile.login.ui.view.LoadingDialog;
import com.obdera.accmobile.notice.callback.NoticeLoadCallback;
import com.obdera.accmobile.notice.model.SelectableItem;
import com.obdera.accmobile.notice.popup.SubjectPopupWindow;
import com.obdera.accmobile.notice.post.ForumPostThread;
import com.obdera.accmobile.notice.xml.NoticeXmlParser;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.picture.imagewidget.model.ImageLocation;
import com.obdera.baseui.picture.imagewidget.model.ImageViewerParams;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ForumEditActivity extends BaseModelActivity implements View.OnClickListener {
    private EditText contentEditText;
    private EditText titleEditText;
    private GridView imageGrid;
    private LinearLayout imageContainer;
    private RelativeLayout addImageLayout;
    private RelativeLayout subjectLayout;
    private TextView subjectText;
    /**
     * Shown in the title bar, and also compared with the reply label in setListeners, onClick and
     * submitForum to choose between reply mode and new-thread mode.
     */
    private String title;
    private SubjectPopupWindow classPopup;
    /**
     * Target id for a new thread, and the forumid sent when topic categories are loaded.
     */
    private String forumId;
    /**
     * Target id for a reply.
     */
    private String noteId;

    /**
     * Local file paths of the attached images, in display order. refreshImages rebuilds the
     * thumbnail row from this list, and submitForum sends it unchanged. A result for request code
     * 27 replaces the whole list object.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Category list last delivered by loadTopicTypes. It is read only when a new category popup is
     * built.
     */
    private ArrayList<SelectableItem> classBeans = new ArrayList<SelectableItem>();
    /**
     * Categories chosen in the popup. A new thread needs at least one, and only the first one's
     * subtitle is submitted.
     */
    private List<SelectableItem> selectedClasses = new ArrayList<SelectableItem>();

    private CameraPicker imagePicker;
    private ImageViewerPopup imageViewerPopup;
    private LoadingDialog loadingDialog;
    /**
     * Background upload in progress. The handler clears it when a submit result arrives.
     */
    private ForumPostThread submitTask;
    private Handler handler;

    @Override
    protected void init() {
        setContentView(R.layout.activity_forumedit_layout);
    }

    @Override
    protected void findViews() {
        // Only the intent extras are read here; the views are looked up in setListeners.
        title = getIntent().getStringExtra("title");
        forumId = getIntent().getStringExtra("forumId");
        noteId = getIntent().getStringExtra("noteId");
    }

    @Override
    protected void setListeners() {
        titleBar.getTitle_text().setText(title);
        // The right title-bar button becomes the submit action, which onClick handles as
        // bar_right_btn.
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        titleBar.getRight_button().setText("提交");

        contentEditText = (EditText) findViewById(R.id.et_notice_content);
        titleEditText = (EditText) findViewById(R.id.et_notice_tittle);
        imageGrid = (GridView) findViewById(R.id.gv_notice_img);
        imageContainer = (LinearLayout) findViewById(R.id.rl_faq_askimage);
        addImageLayout = (RelativeLayout) findViewById(R.id.rl_faq_askimageadd);
        subjectLayout = (RelativeLayout) findViewById(R.id.subjectLayout);
        subjectText = (TextView) findViewById(R.id.subject);


        // A reply has neither a title nor a category, so both inputs are hidden.
        if ("发表回帖".equals(title)) {
            titleEditText.setVisibility(View.GONE);
            subjectLayout.setVisibility(View.GONE);
        }
        // Request code 1 results are read back in onActivityResult through getImagePath.
        imagePicker = new CameraPicker(this, null);

    }

    @Override
    protected void updateUI() {
        // Listeners are attached here because the views they belong to are only bound in
        // setListeners.
        titleBar.getLeft_button().setOnClickListener(this);
        titleBar.getRight_button().setOnClickListener(this);
        imageContainer.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        titleEditText.addTextChangedListener(titleWatcher);
    }

    @Override
    protected void initExtra() {
        // A Handler built without a Looper binds to the creating thread, so category lists and
        // submit results posted from other threads are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A category list from loadTopicTypes replaces classBeans and opens the popup.
                    case 1:
                        Bundle data = msg.getData();
                        classBeans = (ArrayList<SelectableItem>) data.getSerializable("classBeanList");
                        showClassPopup();
                        break;
                    // arg1 carries the status and obj the message text. The dialog always closes.
                    // Status 1 shows the text and closes the screen, status -10086 shows nothing,
                    // and any other status shows the text and leaves the form open.
                    case 1234:
                        dismissSubmitDialog();
                        int status = msg.arg1;
                        if (status == 1) {
                            ToastUtil.showToast(ForumEditActivity.this, (String) msg.obj);
                            finish();
                        } else if (status != -10086) {
                            ToastUtil.showToast(ForumEditActivity.this, (String) msg.obj);
                        }
                        // Dropping the reference lets the next submit start a fresh thread.
                        if (submitTask != null) {
                            submitTask = null;
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                // An open image viewer is closed first, matching the hardware back handling in
                // onKeyDown.
                if (imageViewerPopup != null && imageViewerPopup.isShowing()) {
                    imageViewerPopup.dismiss();
                } else {
                    finish();
                }
                break;
            case R.id.rl_faq_askimageadd:
                // Opens the picker with the current paths. Once the list holds more than three
                // paths, the tap hides the add tile instead.
                if (imagePaths.size() <= 3) {
                    imagePicker.showPickDialog(imagePaths);
                } else {
                    addImageLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.subjectLayout:
                // Categories are fetched again on every tap.
                loadTopicTypes();
                break;
            case R.id.bar_right_btn:
                // Both fields are trimmed, so input made only of whitespace counts as empty.
                String substance = contentEditText.getText().toString().trim();
                String subheading = titleEditText.getText().toString().trim();
                // Reply mode requires only content; title and category are passed as null.
                if ("发表回帖".equals(title)) {
                    if ("".equals(substance)) {
                        ToastUtil.showToast(this, "请输入内容");
                    } else {
                        submitForum(null, substance, null);
                    }
                } else {
                    // The checks run in order (title, content, category), and only the first one
                    // that fails shows a message.
                    if ("".equals(subheading)) {
                        ToastUtil.showToast(this, "请输入主题");
                    } else if ("".equals(substance)) {
                        ToastUtil.showToast(this, "请输入内容");
                    } else if (selectedClasses.size() == 0) {
                        ToastUtil.showToast(this, "请选择主题分类");
                    } else {
                        // The first selected category's subtitle is sent as the class id.
                        submitForum(subheading, substance, selectedClasses.get(0).getSubtitle());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A result code of -1 is Activity.RESULT_OK. Request code 1 appends the single path the
        // picker recorded. Request code 27 replaces the whole list with the one returned under
        // ImageBean.IMAGE_PATHS.
        switch (requestCode) {
            case 1:
                if (resultCode == -1) {
                    String path = imagePicker.getImagePath();
                    imagePaths.add(path);
                    refreshImages();
                }
                break;
            case 27:
                if (resultCode == -1) {
                    imagePaths = data.getStringArrayListExtra(ImageBean.IMAGE_PATHS);
                    refreshImages();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新图片列表
     */
    private void refreshImages() {
        // The row is rebuilt from scratch on every call. Each view keeps its path as a tag so the
        // delete handler can find it.
        imageContainer.setVisibility(View.VISIBLE);
        imageContainer.removeAllViews();
        // At three or more images the add tile is hidden; only the delete handler shows it again.
        if (imagePaths.size() >= 3) {
            addImageLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < imagePaths.size(); ++i) {
            View view = View.inflate(this, R.layout.view_faq_localimg, null);
            ImageView myImageView = (ImageView) view.findViewById(R.id.iv_local_image);
            RelativeLayout rl_del = (RelativeLayout) view.findViewById(R.id.rl_local_del);
            String path = imagePaths.get(i);
            // fit and centerCrop scale the file to the thumbnail's measured size.
            Picasso.with(this).load(new File(path)).fit().centerCrop().into(myImageView);
            view.setId(i + 1);
            view.setTag(imagePaths.get(i));
            rl_del.setTag(i);
            // A final copy of the loop index lets the viewer open at this image.
            final int index = i;
            myImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The thumbnail's on-screen bounds become the viewer's start location. The
                    // viewer receives the same imagePaths list object, with deleting enabled.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    ImageLocation imageLocation = new ImageLocation();
                    imageLocation.x = location[0];
                    imageLocation.y = location[1];
                    imageLocation.width = v.getWidth();
                    imageLocation.height = v.getHeight();
                    ImageViewerParams imageViewerParams = new ImageViewerParams();
                    imageViewerParams.imagePaths = imagePaths;
                    imageViewerParams.showDelete = true;
                    imageViewerParams.location = imageLocation;
                    imageViewerParams.position = index;
                    // The popup is kept in a field so the back handling in onClick and onKeyDown
                    // can dismiss it.
                    imageViewerPopup = new ImageViewerPopup(ForumEditActivity.this, imageViewerParams);
                    imageViewerPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            rl_del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ArrayList.remove(Object) removes the first element equal to this view's path
                    // tag, so with duplicate paths the earliest copy goes. The row is then
                    // rebuilt.
                    imagePaths.remove(view.getTag());
                    refreshImages();
                    // For example, deleting one of three images leaves two, so the add tile shows
                    // again. Deleting the last image also hides the whole row.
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
            // Each thumbnail is a fixed 90dp square.
            view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(90), DensityUtils.dip2px(90)));
            imageContainer.addView(view);
        }
    }

    /**
     * 显示提交等待框
     */
    public void showSubmitDialog() {
        // The dialog is shown only while the activity reference exists and is not finishing.
        if (null != activity && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage("正在提交，请稍候...").setHorizontal(false).show();
        }
    }

    /**
     * 隐藏提交等待框
     */
    public void dismissSubmitDialog() {
        // The null check and reset make extra calls harmless, as when submitForum fails its
        // network check before any dialog exists.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the image viewer first, then the category popup, and returns false for
        // either. Only when neither is open does it finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageViewerPopup != null && imageViewerPopup.isShowing()) {
                imageViewerPopup.dismiss();
                return false;
            } else if (this.classPopup != null && this.classPopup.isShowing()) {
                this.classPopup.dismiss();
                // Clearing the field makes showClassPopup build a new popup from the latest
                // classBeans next time.
                this.classPopup = null;
                return false;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载帖子分类主题
     */
    private void loadTopicTypes() {
        // Both network availability and a non-empty forumId are required; either failure only
        // shows a toast.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (StringUtil.isNotEmpty(forumId)) {
                // put writes into the RequestParams object held by HomeRequestType, so forumid is
                // overwritten on each call rather than written to a copy.
                RequestParams params = HomeRequestType.GET_TOPIC_TYPE_UR;
                params.put("forumid", forumId);
                String mUrl = HomeUrlFactory.getInstance().getUrl(params);

                // Method 0 is Volley's GET.
                InputStreamRequest inputStreamRequest = new InputStreamRequest(0, mUrl, new Response.Listener<InputStream>() {

                    @Override
                    public void onResponse(InputStream stream) {
                        onStreamLoaded(stream);
                    }

                    public void onStreamLoaded(InputStream inputStream) {
                        // A null stream, or a list that parses as null or empty, sends no message,
                        // so no popup appears.
                        if (inputStream != null) {
                            ArrayList<SelectableItem> classBeanList = NoticeXmlParser.parseTypeList(inputStream);
                            if (classBeanList != null && classBeanList.size() > 0) {
                                Bundle data = new Bundle();
                                data.putSerializable("classBeanList", classBeanList);
                                // what 1 routes the list to the handler's category case.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.setData(data);
                                handler.sendMessage(msg);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors are only printed; the user sees no message.
                        System.out.print("" + volleyError.toString());
                    }
                });
                BaseApplication.getInstance().addToRequestQueue(inputStreamRequest, tag);
            } else {
                ToastUtil.showToast(activity, "获取数据异常");
                Logger.error(tag, "论坛id不可为空");
            }
        } else {
            ToastUtil.showToast(activity, "请检查网络");
        }
    }

    /**
     * 提交论坛内容
     */
    private void submitForum(String title, String content, String classId) {
        // The keyboard is hidden before the loading dialog appears.
        hideKeyboard();
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            AskInfo askInfo = new AskInfo();
            // A reply is sent as type 0 to noteId with content only. A new thread is sent as type
            // 1 to forumId with category, title and content.
            if ("发表回帖".equals(this.title)) {
                askInfo.setType(0);
                askInfo.setTargetId(noteId);
                askInfo.setContent(content);
            } else {
                askInfo.setType(1);
                askInfo.setTargetId(forumId);
                askInfo.setSubjectId(classId);
                askInfo.setTitle(title);
                askInfo.setContent(content);
            }

            // Images are attached in both modes; the list may be empty.
            askInfo.setImagePaths(imagePaths);
            showSubmitDialog();
            // The thread is given the handler so its result reaches the 1234 case.
            submitTask = new ForumPostThread(askInfo, handler, this);
            submitTask.start();
        } else {
            // No dialog exists yet at this point, so the dismiss call does nothing.
            dismissSubmitDialog();
            ToastUtil.showToast(activity, "请检查网络");
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly by force.
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示分类popupWindow
     */
    private void showClassPopup() {
        // classBeans is read only when the popup is built, so a newer list appears only after
        // dismissal has cleared the field.
        if (classPopup == null) {
            classPopup = new SubjectPopupWindow(this, classBeans, classListCallback);
        }
        if (!classPopup.isShowing()) {
            View parent = findViewById(R.id.parent_layout);
            // The popup is anchored to the bottom-start corner of parent_layout.
            classPopup.showAtLocation(parent, Gravity.START | Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 隐藏分类popupWindow
     */
    private void dismissClassPopup() {
        // An IllegalArgumentException from dismiss is caught and printed rather than thrown.
        try {
            if (classPopup != null && classPopup.isShowing()) {
                classPopup.dismiss();
                classPopup = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the popup. For a non-empty selection it stores the items and shows their names joined
     * by spaces; for example, items A and B show "A B ". A null or empty selection keeps the
     * previous choice.
     */
    NoticeLoadCallback classListCallback = new NoticeLoadCallback() {

        @Override
        public void onNoticesLoaded(List<SelectableItem> selectedObjects) {
            dismissClassPopup();
            if (null != selectedObjects && selectedObjects.size() > 0) {
                selectedClasses = selectedObjects;
                StringBuffer sf = new StringBuffer();
                for (int i = 0; i < selectedClasses.size(); i++) {
                    sf.append(selectedClasses.get(i).getName() + " ");
                }
                subjectText.setText(sf.toString());
            }
        }
    };

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This only warns and does not cut the text. Every further edit past 60 characters
            // shows the toast again.
            if (s.length() > 60) {
                Toast.makeText(ForumEditActivity.this, "标题最多支持输入60个字!", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
