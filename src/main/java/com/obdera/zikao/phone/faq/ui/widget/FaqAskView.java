package com.obdera.zikao.phone.faq.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.baseui.widget.ExamView;
import com.obdera.zikao.phone.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The portrait ask screen's content: the question's title (text, or a web view for a title with
 * pictures or tables), the question asked before (follow-up), the teacher's answers, the input,
 * the photo and voice buttons and the hold-to-talk button that records a voice note.
 */
public class FaqAskView {
	private final Activity activity;
	private final ScrollView contentView;
	private final TextView titleText;
	private final ExamView titleWeb;
	private final TextView followUpText;
	private final TextView answersText;
	private final EditText inputEdit;
	private final Button photoButton;
	private final ImageView photoImage;
	private final Button voiceButton;
	private final Button recordButton;
	private MediaRecorder recorder;
	private File recordFile;

	public FaqAskView(Activity activity) {
		this.activity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextView(activity);
		titleWeb = new ExamView(activity);
		titleWeb.setVisibility(View.GONE);
		followUpText = new TextView(activity);
		followUpText.setVisibility(View.GONE);
		answersText = new TextView(activity);
		answersText.setVisibility(View.GONE);
		inputEdit = new EditText(activity);
		inputEdit.setHint("请输入提问内容");
		inputEdit.setMinLines(4);
		photoButton = new Button(activity);
		photoButton.setId(R.id.faq_ask_photo_button);
		photoButton.setText("图片");
		photoImage = new ImageView(activity);
		photoImage.setId(R.id.faq_ask_photo);
		photoImage.setVisibility(View.GONE);
		voiceButton = new Button(activity);
		voiceButton.setId(R.id.faq_ask_voice);
		voiceButton.setText("播放语音");
		voiceButton.setVisibility(View.GONE);
		recordButton = new Button(activity);
		recordButton.setText("按住说话");
		View[] views = {titleText, titleWeb, followUpText, answersText, inputEdit, photoButton, photoImage,
				voiceButton, recordButton};
		for (View view : views) {
			layout.addView(view);
		}
		contentView = new ScrollView(activity);
		contentView.addView(layout);
	}

	public View getContentView() {
		return contentView;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public TextView getTitleTextView() {
		return titleText;
	}

	public ExamView getTitleWebView() {
		return titleWeb;
	}

	public String getInputText() {
		return inputEdit.getText().toString().trim();
	}

	/** The photo, voice and photo-preview views report their taps to the screen. */
	public void bindClickListeners() {
		View.OnClickListener listener = (View.OnClickListener) activity;
		photoButton.setOnClickListener(listener);
		photoImage.setOnClickListener(listener);
		voiceButton.setOnClickListener(listener);
	}

	public void setLongClickListener(View.OnLongClickListener listener) {
		recordButton.setOnLongClickListener(listener);
	}

	public void setTouchListener(View.OnTouchListener listener) {
		recordButton.setOnTouchListener(listener);
	}

	/** A follow-up shows the question asked before above the input. */
	public void setFollowUpMode() {
		followUpText.setVisibility(View.VISIBLE);
		inputEdit.setHint("请输入追问内容");
	}

	public void setFollowUpContent(String content) {
		followUpText.setText(content);
	}

	/** The teacher's answers to the question, one a paragraph; none hides the view. */
	public void showAnswers(List<String> answers) {
		answersText.setText(TextUtils.join("\n\n", answers));
		answersText.setVisibility(answers.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void showPhoto(Bitmap bitmap) {
		photoImage.setImageBitmap(bitmap);
		photoImage.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
	}

	public void setVoiceShown(boolean shown) {
		voiceButton.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** Starts recording a voice note into the app's "faq" folder; false if the recorder fails. */
	public boolean startRecording() {
		File dir = new File(activity.getFilesDir(), "faq");
		dir.mkdirs();
		recordFile = new File(dir, System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getPath());
			recorder.prepare();
			recorder.start();
			recordButton.setText("松开结束");
			return true;
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			return false;
		}
	}

	/** Ends the recording and returns the note's path, or null when none was recording or nothing was recorded. */
	public String stopRecording() {
		if (recorder == null) {
			return null;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Stopped right after starting: nothing usable was recorded, so the note is dropped.
			recorder.release();
			recorder = null;
			recordButton.setText("按住说话");
			recordFile.delete();
			return null;
		}
		recorder.release();
		recorder = null;
		recordButton.setText("按住说话");
		setVoiceShown(true);
		return recordFile.getPath();
	}
}
