/*
 * Shows a five-column grid of function entries passed in through the arguments; tapping an entry
 * starts a practice session through DoQuestionHelper. When the view is built, and again when an
 * "update_isread" EventBus event reports that something was read, it asks FaqApi for a read state.
 * The request uses the course and subject ids held by the DoQuestionInfo singleton, and the result
 * is pushed into the AnswerCardAdapter. The fragment registers with the bus in initView and
 * unregisters in onDestroy.
 */
package com.obdera.accmobile.newexam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LogUtil;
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

public class TopOneFragment<S> extends AppBasePageFragment {
    private static TopOneFragment instance;
    private Context context;
    private ArrayList<CapacityBean.FunctionListBean> functionList;
    private DoQuestionHelper<Object> doQuestionHelper;
    private String eduSubjectName;
    private AnswerCardAdapter answerCardAdapter;
    private int isRead = 1;//1表示已读，0未读，默认为已读状态

    /**
     * The argument keys "list" and "eduSubjectName" must match the ones onCreate reads back.
     */
    public static TopOneFragment newInstance(ArrayList<CapacityBean.FunctionListBean> list, String eduSubjectName) {
        TopOneFragment instance = new TopOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putString("eduSubjectName", eduSubjectName);
        instance.setArguments(bundle);
        return instance;
    }
    @Subscriber(tag = "update_isread")
    public void onEventMainThread(UpdateIsReadEvent event) {
        // A new check runs only when there is a network, the event reports read, and both the
        // course and subject ids are non-empty; otherwise the adapter keeps its last state.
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
        // Kept for building the grid layout manager and the adapter, and for starting a practice
        // session on tap.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doQuestionHelper = new DoQuestionHelper<>();
        Bundle bundle = getArguments();
        functionList = (ArrayList<CapacityBean.FunctionListBean>) bundle.getSerializable("list");
        // A missing subject name falls back to an empty string.
        eduSubjectName = bundle.getString("eduSubjectName", "");
    }

    @Override
    protected void initView(Bundle bundle) {
        initLayout(R.layout.newexam_top_one_fragment_layout);
        // Registration is paired with the unregister in onDestroy; until then, update_isread
        // events reach onEventMainThread.
        EventBus.getDefault().register(this);
        titleBar.hideView();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.top_one_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        LogUtil.logInfo(">>>>> TopOneFragment isRead = "+isRead);
        answerCardAdapter = new AnswerCardAdapter(context, functionList);
        recyclerView.setAdapter(answerCardAdapter);
        answerCardAdapter.setOnItemClickListener(new AnswerCardAdapter.OnCardItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //开始做题
                doQuestionHelper.startDoQuestion(context, functionList, position, eduSubjectName);
            }
        });
        if(!TextUtils.isEmpty(DoQuestionInfo.getDoQuestionInfo().getCourseEduID())
                && !TextUtils.isEmpty(  DoQuestionInfo.getDoQuestionInfo().getEduSubjectID())){
            // Runs the first check as soon as the grid exists, so the adapter field is already set
            // when the callback arrives.
            checkIsRead(DoQuestionInfo.getDoQuestionInfo().getCourseEduID(),
                    DoQuestionInfo.getDoQuestionInfo().getEduSubjectID(),
                    AppPreferences.getUid());
        }

    }

    /**
     * 判断是否已读
     */
    private void checkIsRead(String courseEduId, String eduSubjectId, String uid) {
        // Without a network the request is skipped and isRead keeps its current value.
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
                        // A server code of 1 applies the returned state to the adapter; for
                        // example, code 1 with isRead 0 marks the cards unread.
                        isRead = response.getIsRead();
                        if (answerCardAdapter != null) {
                            answerCardAdapter.setIsRead(isRead);
                        }
                    } else {
                        // Any other code resets the field to read (1), but the adapter is not
                        // told, so the grid keeps what it last showed.
                        isRead = 1;
                    }
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // Stops the bus from delivering update_isread to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
