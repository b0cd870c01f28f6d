/*
 * Lets the user compose a question in landscape, as typed text plus at most one photo, and sends
 * it through FaqService with the board id and extra parameters read from the launching intent.
 * initData creates the helpers, initViews finds the views and focuses the input, and initContent
 * reads the intent and builds extraParams. The title-bar right button calls submit, which checks
 * the input, fills the shared Question and hands it to the uploader, whose result arrives on
 * handler. A picked photo comes back through onActivityResult, is decoded, saved to a file and
 * previewed, and its saved path is stored on the Question. requestAuditWarning runs a separate
 * request on a lazily created queue that onDestroy stops.
 */
package com.obdera.zikao.phone.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.frame.widget.MyToast;
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.app.data.UserSession;
import com.obdera.zikao.phone.exam.util.ParamsBuilder;
import com.obdera.zikao.phone.faq.entity.Question;
import com.obdera.zikao.phone.faq.ui.widget.FaqService;
import com.obdera.zikao.phone.faq.ui.widget.PhotoPicker;
import com.obdera.zikao.phone.faq.util.FaqApi;
import com.obdera.zikao.phone.faq.util.ImageUtil;
import com.obdera.zikao.phone.faq.util.PhotoButtonHelper;

import java.util.Date;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class FaqAskLandscapeActivity extends BaseUIActivity {

    /**
     * Single Question filled in over the screen's life: the image path is set when a photo is
     * picked, and submit sets the remaining fields just before upload.
     */
    Question question = new Question();
    String siteCourseId;
    private HashMap<String, String> extraParams;
    FaqApi faqApi;
    private ImageButton photoButton;
    private EditText contentEdit;
    PhotoPicker photoPicker;
    private FaqService uploader;
    private Bitmap photoBitmap;
    private ParamsBuilder paramBuilder;
    private RequestQueue auditQueue;
    private String userId;
    private String courseName;
    private TextView titleView;
    /**
     * Captured once when the activity object is created, so a question sent from this screen
     * carries the time the screen opened, not the time Send was tapped.
     */
    private String createTime = DateUtil.format(new Date());
    PhotoButtonHelper photoView;

    Handler handler = new LandscapeAskHandler(this);

    PhotoPicker.OnUploadListener uploadCallback = new LandscapeUploadCallback(this);

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        ((BaseApplication) getApplication()).getPlayerController().pause();
        return inflater.inflate(
                R.layout.faq_from_listen_layout, null);
    }



    /**
     * The URL is the "examapi" base property followed by the FAQ_GET_AUDIT_WARNING path, with
     * parameters for from appended. The queue is created on the first call, reused afterwards and
     * stopped in onDestroy; offline, only a toast is shown and nothing is sent.
     */
    final void requestAuditWarning(String from) {
        if (NetUtil.isNetworkAvailable(context)) {
            String url = ConfigManager.getInstance().getProperties().getProperty("examapi")
                    + ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_AUDIT_WARNING");
            url = StringUtil.buildUrl(url, paramBuilder.getAuditWarningParams(from));
            com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(url,
                    new LandscapeAuditWarningListener(this), new LandscapeAuditErrorListener(this));
            if (auditQueue == null) {
                auditQueue = Volley.newRequestQueue(context);
            }
            auditQueue.add(jsonObjectRequest);
        } else {
            MyToast.showToast(context, "请连接网络");
        }
    }



    @Override
    protected void initData() {
        userId = UserSession.getUid();
        courseName = getIntent().getStringExtra("cName");
        // Created without a view; in this screen it only supplies the camera Uri, while the
        // preview is drawn through PhotoButtonHelper.
        photoPicker = new PhotoPicker(context, null);
        uploader = new FaqService(context);
        paramBuilder = new ParamsBuilder(this);
        faqApi = new FaqApi();

    }

    @Override
    protected void initViews() {
        photoButton = (ImageButton) findViewById(R.id.faq_from_photo);

        photoView = new PhotoButtonHelper(photoButton);
        contentEdit = (EditText) findViewById(R.id.faq_from_content);
        titleView = (TextView) findViewById(R.id.faq_ask_title_landsc);
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        // Opens or closes the soft keyboard according to whether the input actually took focus.
        toggleSoftInput(contentEdit.isFocused(), contentEdit);

    }

    @Override
    protected void initListeners() {

        photoView.setOnPhotoChangeListener(new LandscapePhotoListener(this));

    }

    public String getSiteName() {
        return getResources().getString(R.string.site_name);
    }

    /**
     * Checks run in order: network, then some content, then a board id; the first one that fails
     * shows its toast and stops the send.
     */
    private void submit() {
        if (!NetUtil.isNetworkAvailable(this)) {
            MyToast.showToast(context, R.string.global_no_internet);
            return;
        }
        String enterText = contentEdit.getText().toString().trim();
        // Either text or a picked image is enough; text of only spaces counts as empty because it
        // was trimmed.
        if (TextUtils.isEmpty(enterText)
                && TextUtils.isEmpty(question.getImagePath())) {
            MyToast.showToast(context, "请输入提问内容");
            return;
        }
        // siteCourseId comes from the "siteCourseID" extra in initContent; without it no board can
        // be set, so nothing is sent.
        if (siteCourseId == null || "".equals(siteCourseId)) {
            MyToast.showLong(context, R.string.faq_ask_fault_boardid_error);
            return;
        }

        // A course name always wins for the title. Otherwise text under 20 characters is used
        // whole, and longer text is cut to its first 19 characters; a 25-character text gives the
        // site name, a space and characters 0 to 18.
        if (StringUtil.isNotNull(courseName)) {
            question.setTitle(getSiteName() + " " + courseName);
        } else if (enterText.length() < 20) {
            question.setTitle(getSiteName() + " " + enterText);
        } else {
            question.setTitle(getSiteName() + " " + enterText.substring(0, 19));
        }
            question.setContent(enterText);
            // Overwrites the title and content keys on each send, so a repeated tap sends the
            // current text.
            extraParams.put("title", question.getTitle());
            extraParams.put("content", enterText);

            question.setUid(userId);

            question.setCategoryId("16");
            question.setBoardId(siteCourseId);
            question.setCreateTime(createTime);
            question.setFlag("1");
            // The keyboard is hidden and a progress dialog shown first; the upload result is
            // delivered to handler.
            hideSoftInput();
            showProgressDialog(getResources().getString(R.string.global_uploading));
            // 此处进行提交
            uploader.submitQuestion(handler, question, extraParams, "", null, -1);
    }




    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Only successful picks are handled, so a cancelled pick leaves the question unchanged;
        // super is called in both cases.
        if (result == RESULT_OK) {
            handlePickResult(request, data);
        }
        super.onActivityResult(request, result, data);
    }

    // 调用用户的照片处理
    private void handlePickResult(int request, Intent data) {
        Uri uri;
        // 2：从相册选择
        if (request == 2) {
            if (null == data) {
                MyToast.showToast(context, R.string.faq_select_pic_error);
                return;
            }
            uri = data.getData();
            if (uri == null) {
                MyToast.showToast(context, R.string.faq_select_pic_error);
                return;
            }
        } else {
            uri = photoPicker.getCameraUri();
        }
        loadPickedImage(uri);
    }

    // 加载用户选择的照片.: 将选择的图片PathName 存储在Question中
    private void loadPickedImage(Uri data) {
        // A decode failure only prints the trace, so photoBitmap keeps whatever it held before and
        // the save and preview below still run.
        try {
            photoBitmap = ImageUtil.getBitmap(this.getContentResolver(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file name is the current time in milliseconds plus ".jpg", so each pick writes a new
        // file rather than overwriting an earlier one.
        String filename = newImageFileName();
        // 将图片存储起来
        ImageUtil.saveBitmap(filename, photoBitmap, context);
        // 存储PathName
        question.setImagePath(ImageUtil.getImageFile(filename, context).getPath());
        refreshPhotoPreview();
    }

    // 提问图片预览。
    private void refreshPhotoPreview() {
        // The bitmap is scaled using options read from the saved file, then shown on the photo
        // button.
        Drawable photoDrawable = ImageUtil.toDrawable(ImageUtil.scaleBitmap(
                ImageUtil.getOptions(question.getImagePath()), photoBitmap));
        photoView.setPhoto(photoDrawable);
        photoView.setPhotoShown(true);
    }



    @Override
    protected void release() {

    }

    @Override
    protected void initContent() {
        titleBar.setRightText("发送");
        titleBar.setTitle("提问");
        titleView.setText(courseName);
        Intent intent = getIntent();
        siteCourseId = intent.getStringExtra("siteCourseID");
        String qNo = intent.getStringExtra("QNo");
        String url = intent.getStringExtra("url");
        String from= intent.getStringExtra("from");
        // qNo, url and from pass through from the intent unchanged; the map built here is the one
        // submit later writes the title and content into.
        extraParams = new FaqApi().getAskParams(userId, UserSession.getSid(),
                siteCourseId, qNo, url, from, "");
    }

    @Override
    protected void onBackClick() {
        this.hideSoftInput();
        finish();
        // Leaves with no enter animation and a slide-down exit animation.
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    protected void onRightClick() {
        submit();
    }

    private String newImageFileName() {
        return String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    @Override
    protected void onDestroy() {
        // Frees the preview bitmap and stops the audit queue, then sets the fixed result code 4097
        // that the caller receives.
        super.onDestroy();
        if (photoBitmap != null) {
            photoBitmap.recycle();
        }
        if (auditQueue != null) {
            auditQueue.stop();
        }

        setResult(4097);
    }


}
