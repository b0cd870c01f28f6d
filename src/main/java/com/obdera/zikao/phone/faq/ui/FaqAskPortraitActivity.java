/*
 * Portrait screen for asking a new question or following up on an existing one, with text, a photo
 * and a voice recording, built on FaqAskView, to which both PhotoPicker and VoicePlayer are bound.
 * initFromIntent reads the "type" extra into questionType and uses it to decide where the
 * Question, title, extraParams, code and flag come from, then loads the answer list for that
 * question. Send builds the title and content and passes the Question, extraParams, code, chapter
 * and questionType to FaqService.submitQuestion, whose result arrives on handler. Back discards
 * the draft except for type 4, where a save dialog is offered. Voice playback is stopped in
 * onPause and onDestroy, and the audit queue is stopped in onDestroy.
 */
package com.obdera.zikao.phone.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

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
import com.obdera.zikao.phone.app.service.UserService;
import com.obdera.zikao.phone.exam.util.ParamsBuilder;
import com.obdera.zikao.phone.faq.entity.Chapter;
import com.obdera.zikao.phone.faq.entity.ExamQuestion;
import com.obdera.zikao.phone.faq.entity.Question;
import com.obdera.zikao.phone.faq.ui.widget.FaqAskView;
import com.obdera.zikao.phone.faq.ui.widget.FaqService;
import com.obdera.zikao.phone.faq.ui.widget.PhotoPicker;
import com.obdera.zikao.phone.faq.ui.widget.VoicePlayer;
import com.obdera.zikao.phone.faq.util.FaqApi;

import java.util.Date;
import java.util.HashMap;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class FaqAskPortraitActivity extends BaseUIActivity {

    // Static, so the last value written by initFromIntent stays visible to other instances and
    // classes until the next screen overwrites it; it starts at 0.
    public static int questionType = 0;

    FaqAskView portraitView;

    Question question;

    private Chapter chapter;
    String courseCode;
    String chapterCode;
    String userId;
    private HashMap<String, String> extraParams;
    private FaqService uploader;
    String flag;
    private String code;
    FaqApi faqApi;
    PhotoPicker photoPicker;
    VoicePlayer voicePlayer;
    private String faqTitle; // 获取标题
    String pageId;
    String questionBody;
    String questionDate;
    String questionId;
    int sourceId;

    String questionKey;
    private ParamsBuilder paramBuilder;
    private RequestQueue auditQueue;
    // Defaults to the time the screen opened; follow-up mode (type 1) replaces it with the
    // original question's create time.
    String createTime = DateUtil.format(new Date());


    Handler handler = new PortraitAskHandler(this);




    @Override
    protected View createContentView() {
        portraitView = new FaqAskView(this);

        ((BaseApplication) getApplication()).getPlayerController().pause();
        // initData passes portraitView to PhotoPicker and VoicePlayer, so those helpers rely on
        // the view created here.
        return portraitView.getContentView();
    }

    @Override
    protected void initData() {
        userId = UserSession.getUid();
        uploader = new FaqService(context);
        photoPicker = new PhotoPicker(context, portraitView);
        voicePlayer = new VoicePlayer(context, portraitView);
        // 参数
        paramBuilder = new ParamsBuilder(this);
        // API
        faqApi = new FaqApi();
    }


    @Override
    protected void initListeners() {
        // The long-click and touch listeners drive voice recording on the view.
        portraitView.bindClickListeners();
        // 录音可以被触摸
        portraitView.setLongClickListener(longClickListener);
        portraitView.setTouchListener(touchListener);
    }


    @Override
    protected void initContent() {
        titleBar.setTitle("提问");
        titleBar.setRightText("发送");
        initFromIntent();
    }

    // 从上一个activity传来的。
    private void initFromIntent() {
        Intent intent = getIntent();
        // Handles types 0, 1, 2, 4 and 99; for any other value none of these fields are set here.
        questionType = intent.getIntExtra("type", 0);
        if (questionType == 0) {
            code = intent.getStringExtra("code");
            faqTitle = intent.getStringExtra("faqTitle");
            portraitView.setTitle(faqTitle);
            // Type 0: the question and chapter come from the "question" and "chapterInput" extras,
            // extraParams is cleared so send skips the map update, and flag is "1".
            question = (Question) intent.getSerializableExtra("question");

            chapter = (Chapter) intent.getSerializableExtra("chapterInput");
            questionId = question.getQuestionId();
            questionKey = question.getQuestionKey();
            extraParams = null;
            flag = "1";
        } else if (questionType == 1) {// 来自于追问
            // Type 1 (follow-up): code is fixed to "1", the original create time is kept, and the
            // earlier content, photo and voice are loaded into the view.
            portraitView.setFollowUpMode();
            question = (Question) intent.getSerializableExtra("question");
            code = "1";
            questionId = question.getQuestionId();
            questionKey = question.getQuestionKey();
            createTime = question.getCreateTime();
            // 追问
            portraitView.setFollowUpContent(question.getContent());

            // 加载图片和语音
            photoPicker.loadPhoto(question);
            voicePlayer.loadVoice(question);
        } else if (questionType == 2) {
            question = (Question) intent.getSerializableExtra("question");
            String qNoName = intent.getStringExtra("qNoName");
            String QNoPaperName = intent.getStringExtra("QNoPaperName");
            // Type 2: the title is the session course name plus the paper name, extraParams come
            // from the "maps" extra, and flag is "0".
            faqTitle = UserSession.getCourseName() + " " + QNoPaperName;
            portraitView.setTitle(faqTitle);
            questionId = question.getQuestionId();
            questionKey = question.getQuestionKey();
            extraParams = (HashMap<String, String>) intent
                    .getSerializableExtra("maps");
            flag = "0";
        } else if (questionType == 4) {

            // Type 4 starts from an ExamQuestion and builds a new Question from it; note that the
            // board id is filled from questionId and the category id from questionKey.
            ExamQuestion model = (ExamQuestion) intent.getSerializableExtra("question");
            faqTitle = getIntent().getStringExtra("title");
            portraitView.setTitle(faqTitle);
            question = new Question();
            questionId = model.getQuestionId();
            questionKey = model.getQuestionKey();

            pageId = model.getPageId();
            questionBody = model.getQuestionBody();
            questionDate = model.getQuestionDate();
            flag = model.getFlag();

            courseCode = model.getCourseCode();
            chapterCode = model.getChapterCode();

            sourceId = model.getSourceId();
            //创建一个question
            question.setPageId(pageId);
            question.setBoardId(questionId);
            question.setCategoryId(questionKey);
            question.setQuestionBody(questionBody);
            question.setQuestionDate(questionDate);
            question.setFlag(flag);
            question.setCourseCode(courseCode);
            question.setChapterCode(chapterCode);
        } else if (questionType == 99) {
            question = (Question) intent.getSerializableExtra("question");
            String qNoName = intent.getStringExtra("qNoName");
            String QNoPaperName = intent.getStringExtra("QNoPaperName");
            // Type 99: the title is qNoName followed by QNoPaperName, with no separator.
            faqTitle = qNoName + QNoPaperName;
            //固定长度的TextView容不下过多的文本，如果文本出现图片，则用webView容器去获取
            if (faqTitle.contains("<img") || faqTitle.contains("<IMG") || faqTitle.contains("<table") || faqTitle.contains("<TABLE")) {
                portraitView.getTitleWebView().loadContent(faqTitle);
                portraitView.getTitleWebView().setVisibility(View.VISIBLE);
                portraitView.getTitleTextView().setVisibility(View.GONE);
            } else {
                //如果文字较多，只取前29个字符填充title框
                if (faqTitle.length() > 30) {
                    //html编码
                    portraitView.getTitleTextView().setText(Html.fromHtml(faqTitle.substring(0, 29)));
                } else {
                    portraitView.getTitleTextView().setText(Html.fromHtml(faqTitle));
                }
            }
            questionId = question.getQuestionId();
            questionKey = question.getQuestionKey();
            extraParams = (HashMap<String, String>) intent.getSerializableExtra("maps");
        }

        // Every branch ends by loading the answers for questionId, so the screen shows existing
        // answers under the input.
        loadAnswerList(questionId);
    }

    public String getSiteName() {
        return this.getResources().getString(R.string.site_name);
    }


    // Builds the same audit URL and queue as the landscape screen, but reports through the
    // portrait listeners; offline it only shows a toast.
    final void requestAuditWarning(String from) {
        if (NetUtil.isNetworkAvailable(context)) {
            String url = ConfigManager.getInstance().getProperties().getProperty("examapi")
                    + ConfigManager.getInstance().getProperties().getProperty("FAQ_GET_AUDIT_WARNING");
            url = StringUtil.buildUrl(url, paramBuilder.getAuditWarningParams(from));
            com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(url,
                    new PortraitAuditWarningListener(this), new PortraitAuditErrorListener(this));
            if (auditQueue == null) {
                auditQueue = Volley.newRequestQueue(context);
            }
            auditQueue.add(jsonObjectRequest);
        } else {
            MyToast.showToast(context, "请连接网络");
        }
    }

    // The question id is stored on the uploader before loading, and the listener receives the
    // list.
    private void loadAnswerList(String questionID) {
        if (NetUtil.isNetworkAvailable(context)) {
            uploader.setQuestionId(questionID);
            uploader.loadAnswerList(new PortraitAnswerListListener(this));
        } else {
            MyToast.showToast(context, R.string.global_no_internet);
        }
    }






    @Override
    protected void release() {
        // Frees the photo picker's resources when the base activity releases.
        photoPicker.release();
    }

    // 退出。
    @Override
    protected void onBackClick() {
        // Empty input, or a user who may not ask, exits at once. Type 4 with text fills the title
        // and content and shows a save dialog whose result goes to voiceCallback; every other type
        // exits and discards the input.
        String enterText = portraitView.getInputText();
        // 没有输入的情况下可以直接退出。
        if (TextUtils.isEmpty(enterText)) {
            exitWithAnimation();
            return;
        }


            if (!UserService.getInstance().isAskEnabled(UserSession.getUid())) {
                exitWithAnimation();
                return;
            }

            if (questionType == 4) {
                // Uses the same title rule as send: the title if present, whole text under 20
                // characters, otherwise its first 19 characters.
                if (StringUtil.isNotNull(faqTitle)) {
                    question.setTitle(getSiteName() + " " + faqTitle);
                } else if (enterText.length() < 20) {
                    question.setTitle(getSiteName() + " " + enterText);
                } else {
                    question.setTitle(getSiteName() + " " + enterText.substring(0, 19));
                }
                question.setContent(enterText);
                hideSoftInput();
                // The save listener is attached right after the dialog is shown.
                photoPicker.showSaveDialog();
                photoPicker.setOnSaveListener(voiceCallback);
            } else {
                exitWithAnimation();
            }
        }




    // 提交到服务器
    @Override
    protected void onRightClick() {
        // Sending needs network first; then any one of text, image or voice is enough.
        if (NetUtil.isNetworkAvailable(context)) {
            String enterText = portraitView.getInputText();
            // 没有输入：不能够提交
            if (TextUtils.isEmpty(enterText)
                    && TextUtils.isEmpty(question.getImagePath())
                    && TextUtils.isEmpty(question.getVoicePath())) {
                MyToast.showToast(context, "请输入提问内容");
                return;
            }

            // Title rule: faqTitle if present, else text under 20 characters whole, else its first
            // 19 characters; a 40-character text with no title gives the site name, a space and 19
            // characters.
            if (StringUtil.isNotNull(faqTitle)) {
                question.setTitle(getSiteName() + " " + faqTitle);
            } else if (enterText.length() < 20) {
                question.setTitle(getSiteName() + " " + enterText);
            } else {
                question.setTitle(getSiteName() + " " + enterText.substring(0, 19));
            }

            question.setContent(enterText);

            // Type 0 clears extraParams and types 1 and 4 never set it, so for those the map
            // update is skipped.
            if (extraParams != null) {
                extraParams.put("content", enterText);
                extraParams.put("title", question.getTitle());
            }
            // The follow-up case sends the original create time; the others send the time the
            // screen opened.
            question.setCreateTime(createTime);
            hideSoftInput();
            showProgressDialog(getResources().getString(R.string.global_uploading));
            // 此处进行提交
            uploader.submitQuestion(handler, question, extraParams, code, chapter, questionType);
        } else {
            MyToast.showToast(context, R.string.global_no_internet);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The photo button opens the pick dialog, the photo opens TouchActivity with the
            // stored path, and the voice item plays the recorded path; super still handles every
            // click afterwards.
            case R.id.faq_ask_photo_button:// 选择图片。
                photoPicker.showPickDialog();
                break;
            case R.id.faq_ask_photo:// 放大显示图片。
                Intent imageIntent = new Intent(context,
                        TouchActivity.class);
                imageIntent.putExtra("from", "FaqAskPortraitActivity");
                imageIntent.putExtra("path", question.getImagePath());
                startActivity(imageIntent);
                break;
            case R.id.faq_ask_voice: // 播放语音
                voicePlayer.play( question.getVoicePath());
                break;
        }
        super.onClick(v);
    }


    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Only successful results are handled: request code 2 takes the gallery Uri and must carry
        // data, while any other code uses the camera Uri PhotoPicker stored.
        if (result == RESULT_OK) {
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


            // PhotoPicker processes the image, and its resulting path replaces the question's
            // image path.
            photoPicker.handlePhoto(uri, question);
            question.setImagePath(photoPicker.getPhotoPath());
        }
        super.onActivityResult(request, result, data);
    }

    // 长按监听事件
    private View.OnLongClickListener longClickListener = new PortraitLongClickListener(this);

    // 触摸监听事件
    private View.OnTouchListener touchListener = new PortraitTouchListener(this);

    private void exitWithAnimation() {
        finish();
        this.hideSoftInput();
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    private PhotoPicker.OnSaveListener voiceCallback = new PortraitVoiceCallback(this);


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This key code goes through the same discard-or-save logic as the title-bar back button.
        if (keyCode == 121) {
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        // Stops and releases the player only if it is playing, and clears its playing flag so a
        // later play starts fresh.
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer.setPlaying(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Same stop as onPause, plus stopping the audit queue, before the base class tears down.
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer.setPlaying(false);
        }
        if (auditQueue != null) {
            auditQueue.stop();
        }
        super.onDestroy();
    }
}
