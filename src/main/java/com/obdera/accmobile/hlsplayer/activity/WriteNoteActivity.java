/*
 * Lets the user write a note for a video chapter and submit it to the server. findViews reads the
 * note text, ids and state from the intent. setListeners focuses the editor, opens the keyboard
 * and fills in the existing text, and the title bar's right button triggers submitNote. submitNote
 * checks the network and the text, builds an INSERT_NOTE request URL through PlayerUrlFactory, and
 * sends it with NoteRequester. A reply whose "code" is "1" sets result code 1 and finishes the
 * activity. Another code, an unparsable reply or an error shows a failure toast, and an empty
 * reply shows nothing.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.player.signing.NoteRequester;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.classplayer.paper.PaperCache;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import org.json.JSONObject;

/**
 * 视频章节笔记
 *
 */

public class WriteNoteActivity extends BaseModelActivity {


    private final String TAG = "WriteNoteActivity";


    private PaperCache noteHelper;

    /**
     * 编辑框内容
     */
    private EditText noteEditText;
    /**
     * 编辑或者新建
     */
    private int state;
    /**
     * 笔记的内容
     */
    private String noteContent;
    /**
     * 视频ID
     */
    private String videoId;

    /**
     * 课件ID
     */
    private String cwareId;
    /**
     * 节点ID
     */
    private String nodeId = "";


    @Override
    protected void init() {
        setContentView(R.layout.write_note_layout);
    }

    @Override
    protected void findViews() {
        noteHelper = PaperCache.getInstance(activity);
        Intent in = getIntent();
        // state is 1 when the "state" extra is missing.
        state = in.getIntExtra("state", 1);
        noteContent = in.getStringExtra("noteContent");
        cwareId = in.getStringExtra("cwareID");
        videoId = in.getStringExtra("videoID");
        // This replaces the "" field default with the extra, which is null when "nodeID" is
        // absent.
        nodeId = in.getStringExtra("nodeID");
    }

    @Override
    protected void setListeners() {
        noteEditText = (EditText) findViewById(R.id.feedbackMessageEditText);
        noteEditText.setFocusable(true);
        noteEditText.setFocusableInTouchMode(true);
        // showSoftInput acts on the focused view, so focus is enabled and requested before the
        // keyboard is asked for.
        noteEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) noteEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(noteEditText, 0);
        noteEditText.setText(noteContent);
        // The cursor goes after the last character so an existing note can be continued. With no
        // noteContent extra the text is empty and the cursor lands at 0.
        noteEditText.setSelection(noteEditText.getText().length());
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitNote();
            }
        });
    }


    @Override
    protected void initExtra() {
        titleBar.getTitle_text().setText("记笔记");
        titleBar.getRight_button().setText("保存");
    }

    @Override
    protected void release() {

    }

    private void submitNote() {
        // Without a network nothing is sent, and the text stays in the editor.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(getApplicationContext(), R.string.global_no_internet);
        } else {
            String contentString = noteEditText.getText().toString();
            // An empty note is rejected before any request params are built.
            if (StringUtil.isEmpty(contentString)) {
                ToastUtil.showToast(getApplicationContext(), "请输入内容");
            } else {
                RequestParams params = PlayerApiType.INSERT_NOTE;
                params.addParam("nodeID", nodeId);
                params.addParam("cwareID", cwareId);
                params.addParam("videoID", videoId);
                params.addParam("nodeContent", contentString);
                // Every note is sent with the same fixed title meaning "note"; only the ids and
                // nodeContent vary.
                params.addParam("nodeTitle", "笔记");
                String url = new PlayerUrlFactory().getRequestUrl(params);
                NoteRequester.insertNote(this, url, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to String, so insertNote must deliver a String to
                        // onSuccess.
                        handleResponse((String) response);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(String string) {
                        // An empty reply is ignored: no toast is shown and the activity stays
                        // open.
                        if (StringUtil.isNotEmpty(string)) {
                            try {
                                JSONObject data = new JSONObject(string);
                                String result = data.optString("code");
                                // optString turns a numeric 1 in the JSON into "1" as well, so
                                // {"code":1} and {"code":"1"} both count as success.
                                if (StringUtil.isNotEmpty(result) && "1".equals(result)) {
                                    Toast.makeText(WriteNoteActivity.this, "提交笔记成功", Toast.LENGTH_SHORT).show();
                                    // Result code 1 tells the calling screen that a note was
                                    // saved.
                                    setResult(1);
                                    finish();
                                } else {
                                    Toast.makeText(WriteNoteActivity.this, "提交笔记失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(WriteNoteActivity.this, "提交笔记失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }


                    @Override
                    public void onError(String obj) {
                        // Request errors show the same failure toast as a reply with a wrong code.
                        Toast.makeText(WriteNoteActivity.this, "提交笔记失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

}
