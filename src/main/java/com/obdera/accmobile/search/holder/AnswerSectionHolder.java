/*
 * Fills one item view with at most three answer rows, question rows first and then teacher rows,
 * taken from the SearchResult2 passed to the constructor. The rows are framed by a title row above
 * and a "more" row below. The constructor inflates those two views once, and bind empties the
 * container and rebuilds it, so bind can run repeatedly. Tapping the more row posts a Bundle
 * through EventBus under the tag searchFragmentPos.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchBook;
import com.obdera.accmobile.search.model.SearchNote;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.view.AnswerQuesView;
import com.obdera.accmobile.search.view.AnswerTearcherView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 问答分组 ViewHolder，最多显示3条
 */
public class AnswerSectionHolder<S> extends SearchBaseHolder {
    private Context context;
    private SearchResult2 searchResult;
    private LinearLayout answerContainer;
    private LinearLayout titleContainer;
    private TextView titleText;
    private LinearLayout moreView;
    private List<SearchNote> questions;
    private List<SearchBook> teachers;

    public AnswerSectionHolder(View itemView, SearchResult2 searchResult) {
        super(itemView);
        context = itemView.getContext();
        this.searchResult = searchResult;
        answerContainer = itemView.findViewById(R.id.ll_search_answer);
        // With a null result both lists stay null, and bind then shows only the title and the more
        // row.
        if (searchResult != null) {
            questions = searchResult.getTeachers();
            teachers = searchResult.getVideos();
        }

        // Inflated without a parent so the same view can be added on every bind; removeAllViews in
        // bind detaches it before it is added again.
        titleContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_title_view, null);
        titleText = (TextView) titleContainer.findViewById(R.id.tv_search_title);
        titleText.setText("问答");

        moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_more_item, null);
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 5 is the number posted for this section; the other section holders post their
                // own numbers under the same tag.
                bundle.putInt("searchFragmentPos", 5);
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        // num counts rows across both lists, so the three-row limit is shared: for example, 2
        // questions and 5 teachers give 2 question rows and 1 teacher row.
        int num = 0;
        answerContainer.removeAllViews();
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                num++;
                if (num <= 3) {
                    AnswerQuesView questionView = new AnswerQuesView(context);
                    questionView.bind(questions.get(i));
                    answerContainer.addView(questionView);
                }
            }
        }
        if (teachers != null && teachers.size() > 0) {
            for (int i = 0; i < teachers.size(); i++) {
                num++;
                if (num <= 3) {
                    AnswerTearcherView teacherView = new AnswerTearcherView(context);
                    teacherView.bind(teachers.get(i));
                    answerContainer.addView(teacherView);
                }
            }
        }
        // Index 0 places the title above the rows added so far, and the more row goes last.
        answerContainer.addView(titleContainer, 0);
        answerContainer.addView(moreView);
    }
}
