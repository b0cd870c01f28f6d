/*
 * Maps a detail-list view type to its result holder. Types 1 to 9 each get a different holder
 * class, and all of them receive the same SearchResult2 callback. Any other view type returns
 * null, so the adapter must only report types 1 to 9.
 */
package com.obdera.accmobile.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchResult2;

/**
 * Holder工厂
 * 根据viewType返回不同的Holder
 */

public class DetailHolderFactory {

    /**
     * Passed unchanged to every holder this factory creates.
     */
    private SearchResult2 callback;

    public DetailHolderFactory(SearchResult2 callback){
        this.callback = callback;
    }

    public SearchBaseHolder createViewHolder(ViewGroup parent, int viewType){
        SearchBaseHolder searchBaseHolder = null;
        // Each case inflates with attachToRoot false, so parent's layout params apply while
        // RecyclerView attaches the view itself.
        switch (viewType){
            case 1:
                // Case 1 pairs the course item layout with CourseSectionHolder, and case 3 uses
                // KnowledgeSectionHolder. The local view names do not decide the holder type.
                View knowledgeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new CourseSectionHolder<>(knowledgeView, callback);
                break;
            case 2:
                View bookView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new BookSectionHolder<>(bookView, callback);
                break;
            case 3:
                View pointView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new KnowledgeSectionHolder<>(pointView, callback);
                break;
            case 4:
                View teacherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new TeacherSectionHolder<>(teacherView, callback);
                break;
            case 5:
                // Case 5 is the only case with its own layout, search_details_answer_item; every
                // other case shares search_details_course_item.
                View answerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_answer_item, parent, false);
                searchBaseHolder = new AnswerSectionHolder<>(answerView, callback);
                break;
            case 6:
                View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new NewsSectionHolder<>(newsView, callback);
                break;
            case 7:
                View lawView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new LawSectionHolder<>(lawView, callback);
                break;
            case 8:
                View liveView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new LiveSectionHolder<>(liveView, callback);
                break;
            case 9:
                View forumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_details_course_item, parent, false);
                searchBaseHolder = new ForumSectionHolder<>(forumView, callback);
                break;
        }
        return searchBaseHolder;
    }
}
