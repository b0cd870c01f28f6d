/*
 * Shows a five-column grid of function entries from its arguments through AnswerCardAdapter;
 * tapping an entry hands the list, the position and the subject name to DoQuestionHelper to start
 * a practice session. It queries FaqApi for a read state with the course and subject ids from the
 * DoQuestionInfo singleton and the stored uid. This happens once when the grid is built and again
 * on each "update_isread" EventBus event that reports read. The newest instance is also kept in a
 * static field, which onDestroy clears only if it still points at the fragment being destroyed.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBasePageFragment;
import com.obdera.accmobile.faq.reponse.CheckIsReadResponse;
import com.obdera.accmobile.faq.reponse.UpdateIsReadEvent;
import com.obdera.accmobile.faq.request.FaqApi;
import com.obdera.accmobile.newexam.adapter.AnswerCardAdapter;
import com.obdera.accmobile.newexam.api.DoQuestionHelper;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.comment.DoQuestionInfo;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TopTwoFragment extends AppBasePageFragment {
    /**
     * Set by every newInstance call, so it refers to the most recently created fragment.
     */
    private static TopTwoFragment instance;
    private Context context;
    private ArrayList<CapacityBean.FunctionListBean> functionList;
    private DoQuestionHelper<Object> doQuestionHelper;
    private String eduSubjectName;
    private AnswerCardAdapter answerCardAdapter;
    private int isRead = 1;//1表示已读，0未读，默认为已读状态
    /**
     * Arguments must be in place before onCreate reads the "list" and "eduSubjectName" keys.
     */
    public static TopTwoFragment newInstance(ArrayList<CapacityBean.FunctionListBean> list, String eduSubjectName) {
        instance = new TopTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putString("eduSubjectName", eduSubjectName);
        instance.setArguments(bundle);
        return instance;
    }
    @Subscriber(tag = "update_isread")
    public void onEventMainThread(UpdateIsReadEvent event) {
        // A re-query needs a network, a read event and non-empty course and subject ids; if any is
        // missing, the adapter's read state stays unchanged.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (event.isRead()) {
                if(!TextUtils.isEmpty(DoQuestionInfo.getDoQuestionInfo().getCourseEduID())
                        && !TextUtils.isEmpty(  DoQuestionInfo.getDoQuestionInfo().getEduSubjectID())){
                    checkIsRead(DoQuestionInfo.getDoQuestionInfo().getCourseEduID(),
                            DoQuestionInfo.getDoQuestionInfo().getEduSubjectID(),
                            AppPreferences.getUid());
                }

            }
        }

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used later for the layout manager, the adapter and the practice start on tap.
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doQuestionHelper = new DoQuestionHelper<>();
        Bundle bundle = getArguments();
        functionList = (ArrayList<CapacityBean.FunctionListBean>) bundle.getSerializable("list");
        // An absent subject name becomes an empty string.
        eduSubjectName = bundle.getString("eduSubjectName","");
    }

    @Override
    public void initView(Bundle bundle) {
        initLayout(R.layout.newexam_top_two_fragment_layout);
        // Bus registration happens here, before the grid exists, and is undone in onDestroy.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    private void initRecyclerView(){
        RecyclerView recyclerView= (RecyclerView) findView(R.id.top_two_recyclerView);
        // Five entries per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        answerCardAdapter=new AnswerCardAdapter(context,functionList);
        recyclerView.setAdapter(answerCardAdapter);
        answerCardAdapter.setOnItemClickListener(new AnswerCardAdapter.OnCardItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //开始做题
                doQuestionHelper.startDoQuestion(context, functionList,position, eduSubjectName);
            }
        });
        // The first read check is made only after the adapter exists, so the callback can update
        // it.
        if(!TextUtils.isEmpty(DoQuestionInfo.getDoQuestionInfo().getCourseEduID())
                && !TextUtils.isEmpty(  DoQuestionInfo.getDoQuestionInfo().getEduSubjectID())){
            checkIsRead(DoQuestionInfo.getDoQuestionInfo().getCourseEduID(),
                    DoQuestionInfo.getDoQuestionInfo().getEduSubjectID(),
                    AppPreferences.getUid());
        }
    }

    /**
     * 判断是否已读
     */
    private void checkIsRead(String courseEduId, String eduSubjectId, String uid) {
        // With no network, no request is sent and isRead stays as it was.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        FaqApi.getInstance().getCheckIsRead(courseEduId, eduSubjectId, uid, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult dataResult) {
                if (dataResult.getData() == null) {
                    return;
                }
                if (dataResult.getData() != null && dataResult.getData().size() > 0) {
                    CheckIsReadResponse response = (CheckIsReadResponse) dataResult.getData().get(0);
                    // 服务器返回数据（0为未读  1为已读）
                    if (response != null && response.getCode() == 1) {
                        // Code 1 copies the server's value into the field and the adapter; for
                        // example, isRead 0 shows the cards as unread.
                        isRead = response.getIsRead();
                        if (answerCardAdapter != null) {
                            answerCardAdapter.setIsRead(isRead);
                        }
                    } else {
                        // For other codes the field falls back to read (1), and the adapter keeps
                        // its last value.
                        isRead = 1;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the static reference only when no newer fragment has replaced it, so a later
        // instance stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
