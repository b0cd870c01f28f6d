/*
 * Collects a user's answer to a question: typed text, up to three images and one voice recording.
 * A long press on the record button starts a VoiceRecorder and lifting the finger stops it, which
 * switches between the record button and the playback and delete views. Images arrive as event-bus
 * posts under "f_funsh" (selected files) and "f_camera" (a photo). Each passes through
 * ImageUploader and lands in imagePaths via pictureListener, and refreshImages then rebuilds the
 * thumbnails. Actions that need an account post a login event when the user is logged out. Callers
 * read the result through getContent, getImagePaths and getVoicePath.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.picture.imagewidget.model.ImageInfo;
import com.obdera.baseui.picture.imagewidget.model.ImageRect;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.callback.ReadCallback;
import com.telnofen.questionlibray.ask.util.ImageSelector;
import com.telnofen.questionlibray.ask.util.ImageUploader;
import com.telnofen.questionlibray.ask.util.VoiceRecorder;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.helper.PermissionHelper;
import com.telnofen.questionlibray.faqcontent.widget.VoiceWidget;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AskContentHolder extends BaseAnswerHolder {
    private Context context;
    private EditText contentEdit;
    private LinearLayout imageContainer;
    private RelativeLayout voiceLayout;
    private RelativeLayout voiceDeleteButton;
    private ImageView voiceImage;
    private TextView voiceTime;
    private RelativeLayout voiceBackground;
    private RelativeLayout addImageLayout;
    private ImageSelector imageSelector;
    private VoiceRecorder voiceRecorder;
    /**
     * Holds the recording views so VoiceRecorder can drive the recording display itself.
     */
    private VoiceWidget voiceWidget;
    private RelativeLayout recordLayout;
    private ImageView recordImage;
    private TextView recordTime, recordTimeTotal;
    private String voicePath;
    private CheckBox answerCheck;
    /**
     * Thumbnail order follows this list. It is created as an ArrayList, which the cast passed to
     * selectImages depends on.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String questionId;


    public AskContentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        contentEdit = (EditText) itemView.findViewById(R.id.et_answer);
        imageContainer = (LinearLayout) itemView.findViewById(R.id.rl_faq_askimage);
        voiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_faq_askvoice);
        voiceDeleteButton = (RelativeLayout) itemView.findViewById(R.id.btn_voice_delete);
        voiceImage = (ImageView) itemView.findViewById(R.id.iv_voiceimage);
        voiceTime = (TextView) itemView.findViewById(R.id.tv_voicetime);
        answerCheck = (CheckBox) itemView.findViewById(R.id.cb_answer);
        voiceBackground = (RelativeLayout) itemView.findViewById(R.id.tl_voice_bg);
        addImageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_faq_askimageadd);
        recordLayout = (RelativeLayout) itemView.findViewById(R.id.rlRecord);
        recordImage = (ImageView) itemView.findViewById(R.id.iv_faq_record);
        recordTime = (TextView) itemView.findViewById(R.id.tv_faq_record_time);
        recordTimeTotal = (TextView) itemView.findViewById(R.id.tv_faq_record_timeall);
        voiceWidget = new VoiceWidget();
        voiceWidget.voiceImage = voiceImage;
        voiceWidget.voiceTime = voiceTime;
        voiceWidget.recordLayout = recordLayout;
        voiceWidget.recordImage = recordImage;
        voiceWidget.recordTime = recordTime;
        voiceWidget.recordTimeTotal = recordTimeTotal;
        // The holder starts in the no-recording state, with only the record button visible.
        showVoiceView();
        // The context is cast to Activity, so inflating this holder with a non-Activity context
        // throws ClassCastException.
        imageSelector = new ImageSelector(((Activity) context));
        voiceRecorder = new VoiceRecorder(context, voiceWidget);
        // maxCount is static, so this limit of 3 applies to every ImageSelector, not just this
        // one.
        ImageSelector.maxCount = 3;
        bindListeners();
    }

    private void bindListeners() {
        voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Permissions are requested and the soft keyboard is closed through "close_soft"
                // before recording starts. The path is read right away so the delete button can
                // remove that file.
                if (UserSession.isLoggedIn()) {
                    PermissionHelper.requestPermissions((Activity) context);
                    EventBus.getDefault().post(1, "close_soft");
                    voiceRecorder.startRecording();
                    voicePath = voiceRecorder.getRecordPath();
                } else {
                    UserSession.postLoginEvent();
                }
                // Returning true consumes the long press so no plain click follows it.
                return true;
            }
        });
        voiceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Lifting the finger stops recording whatever the long press did; hasRecord
                    // then decides whether the playback views or the record button are shown.
                    case MotionEvent.ACTION_UP:
                        voiceRecorder.stopRecording();
                        voiceWidget.recordLayout.setVisibility(View.GONE);
                        if (voiceRecorder.hasRecord) {
                            showRecordingView();
                        } else {
                            showVoiceView();
                        }
                        break;
                }

                // Returning false leaves the events to the view itself, which is what lets it
                // detect the long press.
                return false;
            }
        });
        voiceBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap plays the recording only when one exists.
                if (voiceRecorder.hasRecord) {
                    voiceRecorder.playRecord();
                }

            }
        });
        voiceDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the file is deleted. The path is then cleared and the
                // recorder reset, so getVoicePath returns null afterwards.
                if (voiceRecorder.hasRecord) {
                    voiceRecorder.hasRecord = false;
                    voiceRecorder.stopPlayback();
                    FileUtil.deleteFile(voicePath);
                    voicePath = null;
                    voiceRecorder.reset();
                    showVoiceView();
                }
            }
        });
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    // The current paths are passed in; the cast works because imagePaths is an
                    // ArrayList.
                    imageSelector.selectImages((ArrayList<String>) imagePaths);
                } else {
                    UserSession.postLoginEvent();
                }
            }
        });
        // Focusing the text field while logged out posts a login event, but the field still takes
        // focus.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!UserSession.isLoggedIn()) {
                        UserSession.postLoginEvent();
                    }
                }
            }
        });
    }

    /**
     * Receives upload results: a success appends the file's path and rebuilds the thumbnails; an
     * error is logged and any bitmap given that is not yet recycled is recycled.
     */
    private ReadCallback pictureListener = new ReadCallback() {

        @Override
        public void onSuccess(File file) {
            imagePaths.add(file.getPath());
            refreshImages();
        }

        @Override
        public void onError(String msg, Bitmap bitmap) {
            Logger.error("AskContentView", msg);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    };

    private void refreshImages() {
        // Every thumbnail is rebuilt from imagePaths, and the add button is hidden once the count
        // reaches maxCount, which is 3.
        imageContainer.removeAllViews();
        if (imagePaths.size() >= ImageSelector.maxCount) {
            addImageLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            final View itemView = View.inflate(context, R.layout.ask_localimg, null);
            ImageView localImage = (ImageView) itemView.findViewById(R.id.iv_local_image);
            RelativeLayout delete = (RelativeLayout) itemView.findViewById(R.id.rl_local_del);
            Picasso.with(context).load(new File(imagePaths.get(i))).fit().centerCrop().into(localImage);
            // The tag holds the path, so deleting calls remove(Object) and removes by value; if
            // the same path appears twice, only its first occurrence is removed.
            itemView.setId(i + 1);
            itemView.setTag(imagePaths.get(i));
            delete.setTag(i);
            // The loop index is copied into a final local so the click listener can pass it as the
            // tapped position.
            final int index = i;
            localImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    ImageRect realRect = new ImageRect();
                    realRect.x = location[0];
                    realRect.y = location[1];
                    realRect.width = v.getWidth();
                    realRect.height = v.getHeight();
                    ImageInfo imageBean = new ImageInfo();
                    imageBean.paths = imagePaths;
                    imageBean.isLocal = true;
                    imageBean.rect = realRect;
                    imageBean.position = index;
                    // Posts the whole path list, the tapped position and the thumbnail's on-screen
                    // rectangle under "show_bigimage" for a full-size viewer.
                    EventBus.getDefault().post(imageBean, "show_bigimage");
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePaths.remove(itemView.getTag());
                    refreshImages();
                    // After a delete, the add button is shown again once fewer than three images
                    // remain.
                    if (imagePaths.size() < 3) {
                        addImageLayout.setVisibility(View.VISIBLE);
                    } else {
                        addImageLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Each thumbnail is a 70dp square.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(70), DensityUtils.dip2px(70)));
            imageContainer.addView(itemView);
        }
    }

    @Override
    public void bind(int position, FaqAnswer answerDetail) {
        // Registration lets this holder receive "f_funsh" and "f_camera" posts until unbind.
        EventBus.getDefault().register(this);
        questionId = answerDetail.getQuestion().getQuestionId();
    }
    @Subscriber(tag = "f_funsh")
    public void loadBun(ArrayList<String> pahts) {
        // The current paths are cleared, and each new path is uploaded under a name built from its
        // index: two paths give "local0" and "local1". They return one by one through
        // pictureListener. A null or empty list only clears.
        imagePaths.clear();
        if (pahts != null && pahts.size() > 0) {
            for (int i = 0; i < pahts.size(); i++) {
                uploadImage(pahts.get(i), "local" + i);
            }
        }

    }

    @Subscriber(tag = "f_camera")
    public void loadCamera(int flag) {
        // The flag is not used; an empty camera path means nothing is uploaded.
        String caremaPath = imageSelector.getCameraPath();
        if (!StringUtil.isEmpty(caremaPath)) {
            uploadImage(caremaPath, "camera");
        }
    }

    @Override
    public void unbind() {
        EventBus.getDefault().unregister(this);
    }

    private void uploadImage(String path, String name) {
        File file = new File(path);
        // Each file goes up in its own upload with limit 1, and its result comes back through
        // pictureListener.
        ImageUploader.getInstance(context).add(file, name).limit(1).callback(pictureListener).start();
    }

    private void showRecordingView() {
        // Shows the delete button, voice image and duration, and hides the record button, once a
        // recording exists.
        voiceDeleteButton.setVisibility(View.VISIBLE);
        voiceImage.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
        voiceTime.setVisibility(View.VISIBLE);
    }

    private void showVoiceView() {
        voiceDeleteButton.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        voiceTime.setVisibility(View.GONE);
    }

    public String getContent() {
        // Surrounding whitespace is trimmed, so input of only spaces gives an empty string.
        return contentEdit.getText().toString().trim();
    }

    public List<String> getImagePaths() {
        // Returns the holder's own list rather than a copy, so changes by the caller show up here.
        return imagePaths;
    }

    public String getVoicePath() {
        // Null until a recording starts and again after the recording is deleted.
        return voicePath;
    }
}
