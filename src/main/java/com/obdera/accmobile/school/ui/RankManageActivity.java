/*
 * Lists a teacher's exam papers and opens the matching screen for each one. requestPapers sends
 * the stored account name as teacherID, copies the papers from the first response element into
 * paperEntities, sorts them by update time and sets a new PaperAdapter. Tapping a paper whose
 * release flag is "1" opens PaperInfoActivity; any other paper opens EntryScoreActivity with its
 * id. The activity is registered on the default EventBus from init until onDestroy, and the
 * "update" and "updateForIssueSuccess" events both reload the list.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.PaperAdapter;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;
import com.obdera.accmobile.school.util.DateTimeUtil;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 成绩管理
 */
public class RankManageActivity<S> extends BaseModelActivity {
    private ApiRequest<S> paperRequest;
    private ListView paperListView;
    private ImageView addButton;
    private PaperAdapter paperAdapter;
    //考卷集合
    private List<TeacherPaper.PaperEntity> paperEntities = new ArrayList<TeacherPaper.PaperEntity>();

    @Override
    protected void init() {
        setContentView(R.layout.activity_rank_manage);
        // This registration pairs with the unregister in onDestroy, which stops the bus from
        // keeping a reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        addButton = (ImageView) findViewById(R.id.iv_add_paper);
        paperListView = (ListView) findViewById(R.id.lv_teacher_paper);
        titleBar.getTitle_text().setText("\u6210\u7ee9\u7ba1\u7406");
    }

    @Override
    protected void updateUI() {
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the entry screen with no extras, unlike the item click below, which adds
                // isJump and paperID.
                Intent intent = new Intent(RankManageActivity.this, EntryScoreActivity.class);
                startActivity(intent);
            }
        });
        paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeacherPaper.PaperEntity entity = paperEntities.get(position);
                Intent intent = null;
                // Only the exact string "1" counts as released; null or any other value takes the
                // entry-score branch.
                if ("1".equals(entity.getIsRelease())) {// 已发布，跳转到卷信息页面
                    intent = new Intent(RankManageActivity.this, PaperInfoActivity.class);
                    intent.putExtra("paperID", entity.getPaperID());
                } else {// 未发布，跳转到录入成绩页面，根据考卷设置录入成绩中的选项
                    intent = new Intent(RankManageActivity.this, EntryScoreActivity.class);
                    intent.putExtra("isJump", true);
                    intent.putExtra("paperID", entity.getPaperID());
                }
                startActivity(intent);
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        requestPapers();
    }

    // 获取教师的考卷列表
    private void requestPapers() {
        showLoadingView();
        if (paperRequest == null) {
            paperRequest = new ApiRequest<S>(SchoolApiType.SCHOOL_GET_TEACHER_PAPER, new DataCallback<TeacherPaper>() {

                @Override
                public void buildDataCallBack(DataResult result) {
                    hideLoadingView();
                    if (result.isSuccess()) {
                        List<TeacherPaper> list = result.getData();
                        if (list != null && list.size() > 0) {
                            List<TeacherPaper.PaperEntity> paper = list.get(0).getPaper();
                            // An empty or missing paper list, or a failed request, only hides the
                            // loading view and leaves the previous list as it was.
                            if (paper != null && paper.size() > 0) {
                                paperEntities.clear();
                                paperEntities.addAll(paper);
                                // Collections.sort is stable, so papers with equal times keep the
                                // server's order.
                                Collections.sort(paperEntities, new Comparator<TeacherPaper.PaperEntity>() {

                                    @Override
                                    public int compare(TeacherPaper.PaperEntity entity1, TeacherPaper.PaperEntity entity2) {
                                        return compareByUpdateTime(entity1, entity2);
                                    }

                                    /**
                                     * 根据录入成绩时间排序
                                     */
                                    public int compareByUpdateTime(TeacherPaper.PaperEntity entity1, TeacherPaper.PaperEntity entity2) {
                                        String sDate1 = entity1.getUpdateTime();
                                        String sDate2 = entity2.getUpdateTime();
                                        // Returning 1 when isBefore(sDate1, sDate2) holds places
                                        // entity1 after entity2: if A's time is before B's, B is
                                        // listed first, giving the latest update first.
                                        if (DateTimeUtil.isBefore(sDate1, sDate2)) {
                                            return 1;
                                        } else if (DateTimeUtil.isBefore(sDate2, sDate1)) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }

                                });
                                showPaperList();
                            }
                        }
                    }
                }
            });
        }
        // Set on every call, so the reused request always sends the stored account name as
        // teacherID.
        paperRequest.getParams().put("teacherID", AppPreferences.getAccountName());
        paperRequest.execute();
    }

    private void showPaperList() {
        // A new adapter is created on each successful load over the same paperEntities list.
        paperAdapter = new PaperAdapter(paperEntities, this);
        paperListView.setAdapter(paperAdapter);
    }

    /**
     * Both subscribers ignore the Bundle and simply reload the list from the server.
     */
    @Subscriber(tag = "update")
    private void update(Bundle bundle) {
        requestPapers();
    }

    @Subscriber(tag = "updateForIssueSuccess")
    private void updateForIssueSuccess(Bundle bundle) {//发布成功后更新
        requestPapers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

}
