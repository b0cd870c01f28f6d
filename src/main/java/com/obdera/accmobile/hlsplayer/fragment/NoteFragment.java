/*
 * Shows and manages the notes attached to the video that is playing. The course, video, media type
 * and playback position are copied from CoursePlayController in onAttach. This happens before
 * initData2 builds the views, loads the course's time points and decides whether notes are
 * supported. When the current position maps to a node, the notes are fetched from the server. The
 * adapter callbacks can seek to a note's node, edit a note, or delete it after confirmation.
 * EventBus subscribers keep the position and ids up to date, and any edit that returns result code
 * 1 triggers a reload.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.coursenew.widget.PartErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.entity.CourseNote;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.activity.WriteNoteActivity;
import com.obdera.accmobile.hlsplayer.adapter.NoteListAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.player.net.loader.NoteLoader;
import com.obdera.accmobile.player.signing.NoteRequester;
import com.obdera.accmobile.player.ui.widget.PurchaseDialog;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.classplayer.paper.PaperCache;
import com.obdera.classplayer.paper.TimePoint;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName NoteFragment
 * @Description 课堂笔记
 */
public class NoteFragment extends AppBaseFragment implements View.OnClickListener {

    private RelativeLayout noDataLayout;
    private RelativeLayout exitLayout;
    private ListView noteListView;
    private RelativeLayout writeNoteView;
    private TextView promptView;
    private List<CourseNote> noteList;
    private PartLoadingView partLoadingView;// 进度条
    private PartErrorView partErrorView;// 错误页面

    private NoteListAdapter noteAdapter;

    private CourseNote selectedNote = null;//当前被选中的笔记
    private CourseWare cware;
    //用以记录时间位图
    private PaperCache paperManager;
    //当前课件id
    private String cwareId;
    //当前视频id
    private String videoId;
    //记录视频的当前位置
    private int position;
    //当前视频的媒体类型
    private int mediaType;

    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.fragment_note_layout);
        // Registered here and unregistered in onDestroy, so the "position" and "refresh_note"
        // subscribers only run between those two calls.
        EventBus.getDefault().register(this);

        bindViews();
        setListeners();
        loadPaper();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        cware = CoursePlayController.getInstance().getCourseWare();
        // A snapshot of the playback position at attach time. The "position" subscriber replaces
        // it later.
        position = CoursePlayController.getInstance().getPosition();

        if (cware != null) {
            cwareId = cware.getCwareId();
            // The video id and media type stay unset when there is no course or no current video.
            // In that case later requests send a null videoID.
            CourseVideo currentVideo = CoursePlayController.getInstance().getCurrentVideo();
            if (currentVideo != null) {
                videoId = currentVideo.getVideoID();
                mediaType = currentVideo.getMediaType();
            }
        }
    }

    private void bindViews() {
        //loading和error页面
        partLoadingView = (PartLoadingView) findView(R.id.loading_layout);
        partErrorView = (PartErrorView) findView(R.id.load_err_layout);
        noDataLayout = (RelativeLayout) findView(R.id.no_data_layout);
        exitLayout = (RelativeLayout) findView(R.id.exitLayout);
        noteListView = (ListView) findView(R.id.noteListView);

        writeNoteView = (RelativeLayout) findView(R.id.write_note_view);
        //提示
        promptView = (TextView) findView(R.id.prompt_tview);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        exitLayout.setOnClickListener(this);
        writeNoteView.setOnClickListener(this);

    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    /**
     * 加载时间位图
     */
    private void loadPaper() {
        // Without time points, or with no node at the current position, the fragment shows the
        // "not supported" prompt, hides the write button and never loads notes. The same position
        // is looked up again when a note is written.
        paperManager = PaperCache.getInstance(getActivity());
        List<TimePoint> tps = paperManager.getTimePoints();
        //课件没有时间位图
        if (tps == null || tps.isEmpty()) {
            noteListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            promptView.setText(getActivity().getResources().getText(R.string.player_not_support_note));
            writeNoteView.setVisibility(View.GONE);

            return;
        }

        //根据position获取对应timepoint的nodeid
        String nodeId = paperManager.getNodeId(this.position);

        if (nodeId != null) {
            writeNoteView.setVisibility(View.VISIBLE);
            loadNotes();
        } else {
            noteListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            promptView.setText(getActivity().getResources().getText(R.string.player_not_support_note));
            writeNoteView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据课件id和视频id获取笔记列表
     */
    private void loadNotes() {
        showLoading();
        // The parameters are added to the shared object that PlayerApiType.GET_NODE holds, not to
        // a fresh copy.
        RequestParams requestParams =PlayerApiType.GET_NODE;
        requestParams.addParam("cwareID",cwareId);
        requestParams.addParam("videoID",videoId);
        // The callback hides the spinner first, then shows either the list or the empty layout. A
        // failed or null result is treated the same as an empty list.
        NoteLoader loader = new NoteLoader(requestParams, new DataCallback<CourseNote>() {
            @Override
            public void buildDataCallBack(DataResult<CourseNote> result) {
                hideLoading();
                if (result != null && result.isSuccess()) {
                    NoteFragment.this.noteList = result.getData();
                    if (noteList.size() < 1) {
                        noteListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noteListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        showNotes();
                    }
                } else {
                    noteListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            }

        });
        loader.setLoadTypes(new int[]{0});
        loader.execute();

    }

    /**
     * 显示笔记
     */
    private void showNotes() {
        // A new adapter is created on each load, and the same action listener is attached to it.
        noteAdapter = new NoteListAdapter(getActivity(), noteList);
        noteListView.setAdapter(noteAdapter);
        noteAdapter.setListener(noteActionListener);
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        if (partLoadingView != null) {
            partLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideLoading() {
        if (partLoadingView != null) {
            partLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * @param position 列表中笔记的位置
     * @return 笔记
     */
    public CourseNote getNote(int position) {
        // An index outside the list falls back to the last selected note. For example, with three
        // notes, position 5 returns selectedNote, which may be null.
        if (position > -1 && position < noteList.size()) {
            return noteList.get(position);
        }
        return selectedNote;
    }

    /**
     * @param position 列表中笔记的位置
     *                 设置被选择的笔记
     */
    public void selectNote(int position) {
        // An index outside the list keeps the earlier selection, so deleteNote may act on a note
        // that was chosen before.
        if (position > -1 && position < noteList.size()) {
            selectedNote = noteList.get(position);
        }
    }

    /**
     * 确定删除的弹出框
     */
    private void confirmDelete() {
        final PurchaseDialog dialog = new PurchaseDialog(getActivity());
        dialog.show();
        dialog.setMessage("确定删除该笔记?");
        // The labels are swapped relative to the button roles. The positive button reads "取消" and
        // only closes the dialog, while the negative button reads "删除" and starts the delete.
        dialog.setPositiveText("取消");
        dialog.setPositiveTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setNegativeText("删除");
        dialog.setNegativeTextColor(getResources().getColor(R.color.note_delete_color));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteNote();
            }
        });

        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 请求删除笔记
     */
    private void deleteNote() {
        // Without a network it only shows a toast. The delete also needs selectedNote, which
        // onDelete sets just before the dialog opens.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getAppContext(), R.string.global_no_internet);
            return;
        }

        if (selectedNote != null) {
            // The node, course and video ids are added to the shared PlayerApiType.DELETE_NOTE
            // object, which the factory then turns into the request URL.
            RequestParams params = PlayerApiType.DELETE_NOTE;
            params.addParam("nodeID", selectedNote.getNodeId());
            params.addParam("cwareID",cwareId);
            params.addParam("videoID",videoId);
            String url = new PlayerUrlFactory().buildUrl(params);
            NoteRequester.deleteNote(getActivity(), url, new ResultCallback() {

                @Override
                public void onSuccess(Object response) {
                    onDeleteResponse((String) response);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }

                // An empty response does nothing. Only a JSON "code" of "1" counts as success, and
                // success reloads the list from the server instead of editing it in place. JSON
                // parse errors are printed and otherwise ignored.
                public void onDeleteResponse(String response) {
                    if (StringUtil.isNotEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if (StringUtil.isNotEmpty(code) && "1".equals(code)) {
                                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                loadNotes();
                            } else {
                                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private NoteListAdapter.NoteActionListener noteActionListener = new NoteListAdapter.NoteActionListener() {

        @Override
        public void onSeeCourse(int position, View view) {
            // 去往课程
            try {
                CourseNote note = getNote(position);
                if (note != null) {
                    String nodeId = note.getNodeId();
                    // Maps the note's node to a playback position. Only a non-negative result is
                    // posted under the EventBus tag "sycn_position".
                    int cmd = paperManager.getPosition(nodeId);
                    if (nodeId != null && cmd >= 0) {
                        EventBus.getDefault().post(cmd, "sycn_position");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDelete(int position, View view) {
            selectNote(position);
            confirmDelete();
        }

        @Override
        public void onEditNote(int position, View view) {
            CourseNote note = getNote(position);
            if (note != null) {
                Intent intent = new Intent(getActivity(), WriteNoteActivity.class);
                // State 0 opens the write screen for editing an existing note, with its content
                // and node. The result comes back to onActivityResult with request code 0.
                intent.putExtra("state", 0);
                intent.putExtra("noteContent", note.getContent());
                intent.putExtra("cwareID", note.getCwareId());
                intent.putExtra("videoID", videoId);
                intent.putExtra("nodeID", note.getNodeId());
                startActivityForResult(intent, 0);
            }
        }
    };
    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitLayout:
                getActivity().finish();
                break;
            case R.id.write_note_view:
                Intent intent = new Intent(getActivity(), WriteNoteActivity.class);
                // State 1 opens the write screen for a new note. The node is taken from the latest
                // playback position, and the content is pre-filled from the first loaded note on
                // that node, or left empty if there is none.
                intent.putExtra("state", 1);
                intent.putExtra("cwareID", cwareId);
                intent.putExtra("videoID", videoId);
                //通过当前position获取对应的timepoint的nodeid
                String nodeID = null;
                if (paperManager != null) {
                    nodeID = paperManager.getNodeId(position);
                    intent.putExtra("nodeID", nodeID);
                }
                String noteContent = "";

                if (nodeID != null && noteList != null && noteList.size() > 0) {
                    for (int i = 0; i < noteList.size(); i++) {
                        // Assumes every loaded note has a non-null node id, because equals is
                        // called on it.
                        if (noteList.get(i).getNodeId().equals(nodeID)) {
                            noteContent = noteList.get(i).getContent();
                            break;
                        }
                    }
                }
                intent.putExtra("noteContent", noteContent);

                startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * Keeps position up to date with playback, so writing a note targets the node being played
     * now. A null bundle is ignored.
     */
    @Subscriber(tag = "position")
    private void getPosition(Bundle bundle) {
        if (bundle != null) {
            position = bundle.getInt("position");
        }
    }

    /**
     * Replaces the course and video ids with the ones from the event before reloading, so the list
     * follows a change of video. The bundle must not be null.
     */
    @Subscriber(tag = "refresh_note")
    private void refreshNote(Bundle bundle) {
        cwareId = bundle.getString("cwareID");
        videoId = bundle.getString("videoID");
        loadNotes();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the write screen causes a reload. Any other result leaves the
        // list as it is.
        if (resultCode == 1) {
            loadNotes();
        }
    }

}
