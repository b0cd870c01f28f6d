/*
 * Lets a teacher enter exam scores for a list of students, filter that list, and save or publish
 * the paper through a chain of server requests. initExtra loads the teacher's students and sorts
 * them by pinyin initial, and when the screen is opened with isJump it also fetches the existing
 * paper to prefill the names and scores. Edits reported by the list adapter update the shared
 * enteredStudents list, which both the filter popup and the saved JSON read. The title-bar buttons
 * lead through two dialogs into generatePaper, saveScore and issuePaper, which call one another in
 * that order, and isExitAfterAction decides whether a successful save closes the screen or goes on
 * to publish.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.adapter.StudentScoreAdapter;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.entity.NameComparator;
import com.obdera.accmobile.school.entity.Student;
import com.obdera.accmobile.school.entity.gson.TestPaper;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.util.PinyinUtil;
import com.obdera.accmobile.school.views.SideBar;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The type parameter S only types the ApiRequest fields and the save callback, so the requests can
 * share a signature.
 */
public class EntryScoreActivity<S> extends BaseModelActivity {
    private EditText subjectNameEdit, paperNameEdit;

    private ImageView filterButton;

    private ListView studentListView, filterListView;

    private SideBar sideBar;

    /**
     * Comes from the "paperID" intent extra and may be empty when the screen is not in isJump
     * mode; in that case generatePaper fills it with the id the server returns, so later saves and
     * publishes reuse that paper.
     */
    private String paperId;
    /**
     * Distinct initials shown on the SideBar, each an upper-case letter A to Z or "#".
     * assignSideBarLetters rebuilds the list from scratch on every call.
     */
    private List<String> sideBarLetters = new ArrayList<String>();

    /**
     * The rows currently shown. The adapter is built once with this very list object, so filters
     * refill it in place rather than assigning a new list.
     */
    private List<Student> displayedStudents = new ArrayList<Student>();

    // 全部学生
    private List<Student> allStudents = new ArrayList<Student>();
    //已录入
    private List<Student> enteredStudents = new ArrayList<Student>();
    //未录入
    private List<Student> unenteredStudents = new ArrayList<Student>();

    /**
     * Created lazily by refreshAdapter on the first refresh; later refreshes only call
     * notifyDataSetChanged.
     */
    private StudentScoreAdapter studentAdapter;
    private PopupWindow filterPopup;
    // 0 表示已录入  1表示未录入 2 表示全部
    private int filterStatus = 2;

    /**
     * Set to true on the first score edit and never reset in this class; in isJump mode it decides
     * whether leaving or publishing must save first.
     */
    private boolean hasScoreChanged;

    /**
     * Read from the "isJump" intent extra. When true, the screen edits an existing paper whose
     * details are loaded by loadPaperInfo.
     */
    private boolean isJump;

    /**
     * Set to true by the back button and false by the publish button, so a successful saveScore
     * either finishes the screen or chains into issuePaper.
     */
    private boolean isExitAfterAction;

    @Override
    protected void init() {
        setContentView(R.layout.activity_entry_score);
    }

    @Override
    protected void findViews() {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        paperId = getIntent().getStringExtra("paperID");
        isJump = getIntent().getBooleanExtra("isJump", false);
        // The error view doubles as the empty-list message, so the retry button is hidden unless
        // the code shows it again.
        errorView.setRetryVisible(false);
        errorView.setErrorText("暂无学生列表");

    }

    @Override
    protected void setListeners() {
        subjectNameEdit = (EditText) findViewById(R.id.et_entry_subject_name);
        paperNameEdit = (EditText) findViewById(R.id.et_entry_paper_name);
        filterButton = (ImageView) findViewById(R.id.iv_filter);
        studentListView = (ListView) findViewById(R.id.lv_student_list);
        sideBar = (SideBar) findViewById(R.id.sidebar);

        // The right-hand title button acts as the publish action wired in updateUI.
        titleBar.getTitle_text().setText("录入成绩");
        titleBar.getRight_button().setText("发布");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateUI() {

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup, its adapter and its screen position are all built only once, on the
                // first tap, and reused after that; popupLocation therefore reflects where the
                // button was at that first tap.
                if (filterPopup == null) {
                    filterPopup = new PopupWindow();
                    filterPopup.setOutsideTouchable(true);
                    filterPopup.setWidth(DensityUtils.dip2px(120));
                    filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    filterPopup.setFocusable(true);
                    // A background drawable is set here so that outside-touch dismissal works with
                    // setOutsideTouchable.
                    filterPopup.setBackgroundDrawable(new BitmapDrawable());
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowAlpha(EntryScoreActivity.this, 1f);
                        }
                    });
                    View filterContentView = View.inflate(EntryScoreActivity.this, R.layout.popupwindow_studens_filter, null);
                    filterListView = (ListView) filterContentView.findViewById(R.id.lv_student_filter);
                    FilterStatusAdapter adapter = new FilterStatusAdapter();
                    filterListView.setAdapter(adapter);
                    setFilterItemClick();
                    popupLocation = calculatePopupOffset(filterButton, filterContentView);
                    filterPopup.setContentView(filterContentView);
                }
                // Dims the activity while the popup is open; the dismiss listener above brings the
                // alpha back to 1.
                setWindowAlpha(EntryScoreActivity.this, 0.5f);
                filterPopup.showAtLocation(filterButton, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1]);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the first character of the touched letter to the row of the
                // first student with that initial, and setSelectionFromTop scrolls that row to the
                // top of the list.
                int position = studentAdapter.findPositionByInitial(s.charAt(0));
                studentListView.setSelectionFromTop(position, 0);
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button always sets exit mode before any dialog opens, so a save started
                // from here ends by finishing the screen.
                isExitAfterAction = true;
                // In isJump mode the prompt appears only if the user edited something. Otherwise
                // it appears whenever at least one student has a score, because a new paper has
                // nothing saved yet.
                if (isJump) {
                    if (hasScoreChanged) {
                        showSaveDialog();
                    } else {
                        finish();
                    }
                } else {
                    if (enteredStudents.size() == 0) {
                        finish();
                    } else {
                        showSaveDialog();
                    }
                }
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publish mode: after a successful save, saveScore calls issuePaper instead of
                // finishing.
                isExitAfterAction = false;
                showIssueDialog();
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                initExtra();
            }
        });
    }

    /**
     * Publishes the paper held in paperId. On success it posts an "updateForIssueSuccess" event
     * carrying an empty Bundle and closes the screen; on failure it only shows a toast and stays
     * open.
     */
    private void issuePaper() {
        ProgressDialogUtil.show(this, "发布试卷中");
        if (issuePaperRequest == null) {
            issuePaperRequest = new ApiRequest<>(SchoolApiType.SCHOOL_GET_ISSUE_PAPER, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    ProgressDialogUtil.dismiss(EntryScoreActivity.this);
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new Bundle(), "updateForIssueSuccess");
                        ToastUtil.showToast(EntryScoreActivity.this, "发布试卷成功");
                        finish();
                    } else {
                        ToastUtil.showToast(EntryScoreActivity.this, "发布试卷失败");
                    }
                }
            });
        }
        // paperID is put on every call, not only when the request is built, because generatePaper
        // can change paperId after this request already exists.
        issuePaperRequest.getParams().put("paperID", paperId);
        issuePaperRequest.execute();
    }

    /**
     * Uploads the entered scores for paperId. The outcome branches on isExitAfterAction: true
     * posts an "update" event and finishes, false continues to issuePaper. A failure only shows a
     * toast and the progress dialog is dismissed in both cases.
     */
    private void saveScore() {
        ProgressDialogUtil.show(this, "保存试卷中");
        if (saveScoreRequest == null) {
            saveScoreRequest = new ApiRequest<>(SchoolApiType.SCHOOL_SAVE_SCORE, new DataCallback<S>() {
                @Override
                public void buildDataCallBack(DataResult<S> result) {
                    ProgressDialogUtil.dismiss(EntryScoreActivity.this);
                    if (result.isSuccess()) {
                        ToastUtil.showToast(EntryScoreActivity.this, "保存试卷成功");
                        if (isExitAfterAction) {
                            EventBus.getDefault().post(new Bundle(), "update");
                            finish();
                        } else {
                            issuePaper();
                        }
                    } else {
                        ToastUtil.showToast(EntryScoreActivity.this, "保存试卷失败");
                    }
                }
            }, 1);
        }
        // The "context" parameter carries the JSON array text built from enteredStudents, so it is
        // rebuilt on each call to reflect the latest edits.
        saveScoreRequest.getParams().put("context", buildScoreJson());
        saveScoreRequest.getParams().put("paperID", paperId);
        saveScoreRequest.execute();
    }

    /**
     * Produces a JSON array with one object per entry in enteredStudents, pairing getDisplayName
     * under "userName" with getName under "userScore". The order follows the order of that list,
     * which is the order of the last edits. With no entries the result is "[]".
     */
    private String buildScoreJson() {
        JSONArray jsonArray = new JSONArray();
        if (enteredStudents.size() > 0) {
            try {
                for (Student student : enteredStudents) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userName", student.getDisplayName());
                    jsonObject.put("userScore", student.getName());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }


    /**
     * Creates a new paper from the two text fields, then saves scores against it. The function
     * returns early, and sends no request, if either trimmed field is empty, and it moves focus to
     * that field.
     */
    private void generatePaper() {
        if (StringUtil.isEmpty(subjectNameEdit.getText().toString().trim())) {
            ToastUtil.showToast(EntryScoreActivity.this, "请输入科目名称");
            subjectNameEdit.requestFocus();
            return;
        }
        if (StringUtil.isEmpty(paperNameEdit.getText().toString().trim())) {
            ToastUtil.showToast(EntryScoreActivity.this, "请输入试卷名称");
            paperNameEdit.requestFocus();
            return;
        }
        ProgressDialogUtil.show(this, "生成试卷中");
        if (testPaperRequest == null) {
            // When the server returns a non-empty list, the first TestPaper supplies the new id.
            // If that id is empty, the progress dialog closes with no toast and no save. A failed
            // result or an empty list shows the failure toast.
            testPaperRequest = new ApiRequest<>(SchoolApiType.SCHOOL_GET_TEST_PAPER, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    ProgressDialogUtil.dismiss(EntryScoreActivity.this);
                    if (result.isSuccess()) {
                        List list = result.getData();
                        if (list != null && list.size() > 0) {
                            TestPaper testPaper = (TestPaper) list.get(0);
                            paperId = testPaper.getPaperID();
                            if (!StringUtil.isEmpty(paperId)) {
                                saveScore();
                            }
                            return;
                        }
                    }
                    ToastUtil.showToast(EntryScoreActivity.this, "生成试卷失败");
                }
            });
            // teacherID is set only once, when the request is created, since the account does not
            // change during the screen; the name fields are put again on every call.
            testPaperRequest.getParams().put("teacherID", AppPreferences.getAccountName());
        }
        testPaperRequest.getParams().put("paperName", paperNameEdit.getText().toString().trim());
        testPaperRequest.getParams().put("sunjectName", subjectNameEdit.getText().toString().trim());

        testPaperRequest.execute();
    }


    private ApiRequest<S> studentRequest;

    private ApiRequest<S> saveScoreRequest;
    private ApiRequest<S> issuePaperRequest;

    private ApiRequest<S> testPaperRequest;
    /**
     * Asks whether to keep entered scores on exit. "Save" goes to saveScore, first creating a
     * paper through generatePaper when a new paper has no id yet. "Don't save" finishes at once.
     */
    private void showSaveDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(EntryScoreActivity.this);
        dialog.show();
        ConfirmDialog.ViewHolder holder = dialog.getViewHolder();
        holder.message.setText("是否保存已录入成绩？");
        holder.confirmButton.setText("保存");
        holder.cancelButton.setText("不保存");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				dialog.dismiss();
                if (isJump){
                    saveScore();
                }else {
					if (StringUtil.isEmpty(paperId)) {
						generatePaper();
					}else{
						saveScore();
					}
                }
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Confirms publishing. In isJump mode an unedited paper is published directly, while an edited
     * one is saved first and then published through saveScore's chain. A new paper without an id
     * is generated, saved and then published. A new paper that already has an id is published
     * directly.
     */
    private void showIssueDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(EntryScoreActivity.this);
        dialog.show();
        ConfirmDialog.ViewHolder holder = dialog.getViewHolder();
        holder.message.setText("温馨提示");
        holder.confirmButton.setText("发布");
        holder.cancelButton.setText("取消");
        holder.hint.setText("发布之后信息将不能修改");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isJump) {
                    if (!hasScoreChanged) {
                        issuePaper();
                    } else {
                        saveScore();
                    }
                } else {
                    if (StringUtil.isEmpty(paperId)) {
                        generatePaper();
                    } else {
                        issuePaper();
                    }
                }
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setFilterItemClick() {
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row index doubles as the filter code (0 entered, 1 not entered, 2
                // all), and the popup adapter reads it to highlight the active row the next time
                // it is drawn.
                filterStatus = i;
                filterPopup.dismiss();
                switch (i) {
                    case 0:
                        showEnteredStudents();
                        break;
                    case 1:
                        // Rebuilt from allStudents each time this filter is chosen: a student
                        // counts as not entered when getName is empty.
                        unenteredStudents.clear();
                        for (Student student : allStudents) {
                            if (StringUtil.isEmpty(student.getName())) {
                                unenteredStudents.add(student);
                            }
                        }
                        showUnenteredStudents();
                        break;
                    case 2:
                        showAllStudents();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showEnteredStudents() {
        refreshList(enteredStudents);
    }

    private void showUnenteredStudents() {
        refreshList(unenteredStudents);
    }

    private void showAllStudents() {
        refreshList(allStudents);
    }

    /**
     * Refills the shared displayed list, recomputes its initials and sorts both. Sorting the
     * letters as strings puts "#" before "A" because '#' has a lower character code.
     */
    private void refreshList(List<Student> students) {
        displayedStudents.clear();
        displayedStudents.addAll(students);
        assignSideBarLetters(displayedStudents);
        Collections.sort(displayedStudents, new NameComparator());
        Collections.sort(sideBarLetters);
        refreshAdapter();
    }

    @Override
    protected void initExtra() {
        // Without a network connection no request is sent; the error view shows a connection
        // message instead.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoadingView();
            if (studentRequest == null) {
                studentRequest = new ApiRequest<>(SchoolApiType.SCHOOL_GET_STUDENT_BY_TEACHER, new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        hideLoadingView();
                        if (result.isSuccess()) {
                            List list = result.getData();
                            // An empty or failed result shows the error view. On success the same
                            // students go into both displayedStudents and allStudents, so both
                            // lists point to the same Student objects, and later score edits show
                            // up in every filter.
                            if (list != null && list.size() > 0) {
                                assignSideBarLetters(list);
                                Collections.sort(list, new NameComparator());
                                Collections.sort(sideBarLetters);
                                displayedStudents.addAll(list);
                                allStudents.addAll(list);
                                // In isJump mode the adapter is filled only after loadPaperInfo
                                // has put the saved scores onto the students.
                                if (isJump) {
                                    loadPaperInfo();
                                } else {
                                    refreshAdapter();
                                }

                            } else {
                                showErrorView();
                            }
                        } else {
                            showErrorView();
                        }
                    }
                });
                studentRequest.getParams().put("teacherID", AppPreferences.getAccountName());

            }
            studentRequest.execute();
        } else {
            errorView.setErrorText("请连接网络");
            showErrorView();
        }
    }

    private ApiRequest<S> paperInforRequest;

    /**
     * Fetches the saved paper for paperId. The first entry fills and locks the name fields. Each
     * entry's score is written onto every displayed student with the same userID, and students
     * with a non-empty score are added once to enteredStudents. refreshAdapter runs whether or not
     * the request succeeds, so the student list still shows.
     */
    private void loadPaperInfo() {
        if (paperInforRequest == null) {
            paperInforRequest = new ApiRequest<>(SchoolApiType.SCHOOL_GET_PAPER_INFOR, new DataCallback() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    if (result.isSuccess()) {
                        List<PaperInfo> list = result.getData();
                        if (list != null && list.size() > 0) {
                            PaperInfo paperInfo = list.get(0);
                            List<PaperInfo.PaperInforEntity> entities = paperInfo.getPaperInfor();
                            if (entities != null && entities.size() > 0) {
                                fillPaperInfo(entities.get(0));
                                for (PaperInfo.PaperInforEntity entity : entities) {
                                    for (Student student : displayedStudents) {
                                        if (entity.getUserID().equals(student.getUserID())) {
                                            student.setName(entity.getUserScore());
                                            if (!StringUtil.isEmpty(student.getName()) && !enteredStudents.contains(student)) {
                                                enteredStudents.add(student);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    refreshAdapter();
                }
            });
        }

        paperInforRequest.getParams().put("paperID", paperId);
        paperInforRequest.execute();

    }

    /**
     * Shows the paper and subject names of an existing paper and disables both fields so they
     * cannot be edited here.
     */
    private void fillPaperInfo(PaperInfo.PaperInforEntity entity) {
        paperNameEdit.setText(entity.getPaperName());
        subjectNameEdit.setText(entity.getSunjectName());
        subjectNameEdit.setEnabled(false);
        paperNameEdit.setEnabled(false);
    }

    /**
     * For each student, the pinyin of the display name is stored, and the upper-cased first
     * character becomes its sort letter when it is A to Z. For example, a pinyin string starting
     * with "z" gives "Z". Pinyin that is null, one character long or starts with anything else
     * gives "#".
     */
    private void assignSideBarLetters(List<Student> students) {
        sideBarLetters.clear();
        for (Student student : students) {
            String phoneticStr = PinyinUtil.getPinyin(student.getDisplayName());
            String initialStr = "";
            if (phoneticStr != null && phoneticStr.length() > 1) {
                initialStr = phoneticStr.substring(0, 1).toUpperCase();
            }
            student.setPinyin(phoneticStr);
            if (initialStr.matches("[A-Z]")) {
                student.setSortLetter(initialStr);
                if (!sideBarLetters.contains(initialStr)) {
                    sideBarLetters.add(initialStr);
                }
            } else {
                student.setSortLetter("#");
                if (!sideBarLetters.contains("#")) {
                    sideBarLetters.add("#");
                }
            }
        }
    }

    /*
    刷新适配器
     */
    private void refreshAdapter() {
        // The SideBar receives the current letter list and is redrawn before the rows change, so
        // the index and the list stay in step.
        sideBar.setA_Z(sideBarLetters);
        sideBar.invalidate();
        if (studentAdapter == null) {
            studentAdapter = new StudentScoreAdapter(displayedStudents, this);
            studentAdapter.setScoreChangeListener(scoreChangeListener);
            studentListView.setAdapter(studentAdapter);
        } else {
            studentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the window's alpha and adds FLAG_DIM_BEHIND. It is called with 0.5 to dim the screen
     * while the filter popup shows and with 1 to restore it.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * Places the popup to the left of and below the anchor. measure(0, 0) measures the content
     * with an unspecified size spec, since it is not laid out yet. For example, an anchor at
     * screen x=600, y=200 with height 40 and content width 100 gives x = 600 − 150 = 450 and y =
     * 200 + 80 = 280.
     */
    private static int[] calculatePopupOffset(View selected, View popMenu) {

        int[] location = new int[2];
        int[] locationSelected = new int[2];
        selected.getLocationOnScreen(locationSelected);

        int containerHeight = selected.getHeight();
        int containerWidth = selected.getWidth();

        int popMenuWidth = 0;
        popMenu.measure(0, 0);

        popMenuWidth = popMenu.getMeasuredWidth();
        location[0] = (locationSelected[0] - ((int) (popMenuWidth * 1.5)));

        location[1] = locationSelected[1] + containerHeight * 2;

        return location;
    }

    /**
     * Receives edits from the adapter by row position in displayedStudents, so the position must
     * refer to the list as it is currently filtered. The score is stored with setName.
     */
    private StudentScoreAdapter.ScoreChangeListener scoreChangeListener = new StudentScoreAdapter.ScoreChangeListener() {
        @Override
        public void onScoreChanged(int pos, String score) {
            Student student = displayedStudents.get(pos);
            student.setName(score);
            if (!hasScoreChanged) {
                hasScoreChanged = true;
            }
            //先将原先录入的学生删除,然后更新之后再加进去
            if (enteredStudents.contains(displayedStudents.get(pos))) {
                enteredStudents.remove(displayedStudents.get(pos));
            }
            // Only students with a non-empty score are re-added, so clearing a score takes the
            // student out of enteredStudents, and each student appears there at most once.
            if (!StringUtil.isEmpty(displayedStudents.get(pos).getName())) {
                enteredStudents.add(displayedStudents.get(pos));
            }
        }
    };

    /**
     * Screen coordinates for showAtLocation, computed once when the popup is first built.
     */
    int[] popupLocation;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the three filter rows, whose indexes match the filterStatus codes. Each call inflates
     * a fresh row and colors the row equal to filterStatus with the main color.
     */
    class FilterStatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(EntryScoreActivity.this, R.layout.student_filter_status_item, null);
            TextView status = (TextView) v.findViewById(R.id.tv_filer_status_desc);
            switch (i) {
                case 0:
                    status.setText("已录入");
                    break;
                case 1:
                    status.setText("未录入");
                    break;
                case 2:
                    status.setText("全部");
                    break;
                default:
                    break;
            }
            if (filterStatus == i) {
                status.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                status.setTextColor(getResources().getColor(R.color.text_black1_color));
            }
            return v;
        }
    }
}
