/*
 * Supplies the pages of a ViewPager, one QuestionFragment per question id, and keeps a SparseArray
 * of the fragments that currently exist, keyed by position, so callers can reach a page's fragment
 * and its question. Two id lists are kept: allQuestionIds holds the full set and questionIds holds
 * what the pages show. The Filter either narrows the shown list to questions the user answered
 * wrongly or restores the full set, then clears the cache and calls notifyDataSetChanged. The host
 * supplies the fragment callback, the user answers and the current mode through
 * QuestionDataProvider. setCurrentPosition should track the visible page, because getItemPosition
 * uses it to decide which pages are rebuilt on refresh.
 */
package com.obdera.accmobile.newexam.doquestion.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.accmobile.newexam.doquestion.fragment.QuestionFragment;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.doquesiton.UserAnswer;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {
    public static final String TAG = QuestionPagerAdapter.class.getSimpleName();
    /**
     * 当前显示的位置
     */
    private int currentPosition;
    /**
     * 缓存的fragments
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Host-side source of data: the callback handed to every new fragment, the user answers keyed
     * by question id that the wrong-answer filter reads, and the mode that is read again when
     * filter results are published.
     */
    public interface QuestionDataProvider {
        QuestionFragment.QuestionFragmentCallback getQuestionFragmentCallback();

        HashMap<String, UserAnswer> getUserAnswers();

        int getCurrentMode();
    }

    private QuestionDataProvider dataProvider;
    /**
     * 当前的做题模式
     */
    private int answerMode;
    /**
     * 题目id
     */
    private ArrayList<String> questionIds;
    /**
     * Full id list, left untouched by filtering; the filter copies it back into questionIds for
     * any constraint other than MIS_QUES.
     */
    private ArrayList<String> allQuestionIds;
    /**
     * 任务节点
     */
    private String eduSubjectId;
    /**
     * 课程id
     */
    private String courseEduId;
    /**
     * 是否显示答案解析
     */
    private boolean showAnswer;
    /**
     * 任务类型
     */
    private int sortType;


    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> questionIds, int answerMode,
                                QuestionDataProvider dataProvider, int sortType, boolean showAnswer, String courseEduId, String eduSubjectId) {
        super(fm);
        this.courseEduId = courseEduId;
        this.sortType = sortType;
        this.eduSubjectId = eduSubjectId;
        this.showAnswer = showAnswer;
        // When ids are null, the provider, the mode and both lists stay unset and getCount returns
        // 0. Both lists are copies, so later changes to the caller's list do not move the pages.
        if (questionIds != null) {
            this.dataProvider = dataProvider;
            this.answerMode = answerMode;
            this.allQuestionIds = new ArrayList<>();
            this.allQuestionIds.addAll(questionIds);
            this.questionIds = new ArrayList<>();
            this.questionIds.addAll(questionIds);
        }
    }

    // Creates the page fragment for the given position and caches it
    @Override
    public Fragment getItem(int position) {
        QuestionFragment fragment;
        // With showAnswer set, pages come from the error-store factory with answer analysis turned
        // on; preloadAdjacent clears the flag, so later pages use the plain factory.
        if (showAnswer) {//是否显示答案解析
            fragment = QuestionFragment.newErrorStoreInstance(courseEduId, questionIds.get(position), position, answerMode, sortType, dataProvider.getQuestionFragmentCallback(), true, eduSubjectId);
        } else {
            fragment = QuestionFragment.newInstance(
                    courseEduId, questionIds.get(position), position, answerMode, sortType, dataProvider.getQuestionFragmentCallback(), eduSubjectId);
        }
        if (fragments.get(position) != null) {
            fragments.remove(position);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return questionIds == null ? 0 : questionIds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // This is the position the fragment was created with. For example, with currentPosition 5,
        // pages 4, 5 and 6 are recreated, and page 2 keeps its place while the list still has more
        // than two items.
        int position = ((QuestionFragment) object).getPosition();
        if (!isNear(position, currentPosition) && position < getCount()) {
            return super.getItemPosition(object);
        }
        // POSITION_NONE: pages next to the current one or out of range are recreated
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Drops the cache entry, so getCachedFragment returns null for any page the pager no
        // longer holds.
        fragments.remove(position);
    }

    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }

    public String getQuestionId(int position) {
        return questionIds.get(position);
    }

    public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestionBean(int position) {
        // Only valid for a cached position; for any other position the cast result is null and the
        // call throws.
        return ((QuestionFragment) getCachedFragment(position)).getQuestion();
    }

    public ArrayList<String> getQuestionIds() {
        // Returns the shown list itself, not a copy, so caller edits change what the pages index
        // into.
        return questionIds;
    }

    /**
     * Refills the existing lists in place and ignores null. It does not call notifyDataSetChanged,
     * so the caller must refresh the pager afterwards.
     */
    public void setQuestionIds(ArrayList<String> newQids) {
        if (newQids != null) {
            if (allQuestionIds == null) {
                allQuestionIds = new ArrayList<>();
            }
            if (questionIds == null) {
                questionIds = new ArrayList<>();
            }
            allQuestionIds.clear();
            allQuestionIds.addAll(newQids);
            questionIds.clear();
            questionIds.addAll(newQids);
        }
    }

    @Override
    public Filter getFilter() {
        return new QuestionFilter();
    }

    private class QuestionFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<String> result = new ArrayList<>();
            // The match ignores case. Filtering reads the shown list rather than allQuestionIds,
            // so a second MIS_QUES pass narrows an already narrowed list. Ids with no recorded
            // answer are left out.
            if ("MIS_QUES".equals(constraint.toString().toUpperCase())) {
                for (String qid : questionIds) {
                    UserAnswer userAnswer = dataProvider.getUserAnswers().get(qid);
                    if (userAnswer != null && userAnswer.getUswerAnswerResult() == UserAnswer.ERROR_ANSWER) {
                        result.add(qid);
                    }
                }
            } else {
                result.addAll(allQuestionIds);
            }
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The mode is read again so that recreated pages use it. The cache is cleared because
            // positions now map to different ids.
            answerMode = dataProvider.getCurrentMode();
            fragments.clear();
            questionIds = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }

    public void preloadAdjacent(int position) {
        // Leaves answer analysis off for pages created from here on, and hides it on the cached
        // neighbours. For position 0, only page 1 is checked.
        showAnswer = false;
        int nextPosition = position + 1;
        int lastPosition = position - 1;
        if (lastPosition >= 0) {
            QuestionFragment fragment = (QuestionFragment) getCachedFragment(lastPosition);
            if (fragment != null) {
                fragment.hideAnswerAnalysis();
            }
        }
        if ((nextPosition < getCount())) {
            QuestionFragment fragment = (QuestionFragment) getCachedFragment(nextPosition);
            if (fragment != null) {
                fragment.hideAnswerAnalysis();
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private boolean isNear(int position, int currentPosition) {
        // True within one page either way: 4 and 5 give true, while 3 and 5 give false.
        return Math.abs(position - currentPosition) <= 1;
    }
}
