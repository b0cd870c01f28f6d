/*
 * Loads the answers of one question through AnswerLoader and shows each as one plain text line in
 * a ListView. A loading view covers the screen until the callback arrives. A failed or empty
 * result shows the error view with a "no answers yet" text instead of filling the list.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.bean.AnswerItem;
import com.telnofen.questionlibray.faqcontent.net.loader.AnswerLoader;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * All the answers of a question (extra "questionID"), one line each: who answered and what
 * (AnswerListParser keeps the answer's text as the teacher avatar).
 */
public class FaqAnserListActivity extends BaseModelActivity {

    private String questionId;
    private ListView listView;
    /**
     * Backing list given to the ArrayAdapter, which reads this same list; it is cleared and
     * refilled in place rather than replaced.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void init() {
        setContentView(R.layout.question_answer_list_activity);
        questionId = getIntent().getStringExtra("questionID");
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.lv_answer_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {
        titleBar.getTitle_text().setText("全部回答");
    }

    @Override
    protected void initExtra() {
        // The request asks for entries 0 to 100 in one call, and this screen loads no further
        // pages.
        FaqRequestType request = FaqRequestType.GET_ANSWER_DETAIL;
        request.putParam("startNum", "0");
        request.putParam("endNum", "100");
        request.putParam("questionId", questionId);
        request.putParam("uid", UserSession.userId);
        showLoadingView();
        new AnswerLoader(request, new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                hideLoadingView();
                // getData() is cast without a check, and a failed result is handled the same way
                // as an empty one.
                List<AnswerItem> answers = result.isSuccess() ? (List<AnswerItem>) result.getData() : null;
                if (answers == null || answers.isEmpty()) {
                    errorView.setErrorText("暂无回答");
                    showErrorView();
                    return;
                }
                // Clearing first means the list holds only this load's answers;
                // notifyDataSetChanged then redraws from the refilled list.
                lines.clear();
                for (AnswerItem answer : answers) {
                    // Each line is the name, a full-width colon, then the avatar field, e.g. name
                    // "A" and avatar "B" give "A：B".
                    lines.add(answer.getTeacherName() + "：" + answer.getTeacherAvatar());
                }
                adapter.notifyDataSetChanged();
            }
        }).load();
    }
}
