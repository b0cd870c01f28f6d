package com.obdera.accmobile.exam.newexam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.ui.question.QuestionFragment;
import com.obdera.accmobile.exam.newexam.util.ExamDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pages of the question screen, one QuestionFragment per question id, opened in the screen's
 * answer mode (256 answering, 257 review). Each answer a page saves is judged against its question
 * before the screen hears of it. The pages can be filtered: "ALL_QUES" shows every question,
 * "MIS_QUES" those answered wrong.
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {

    public static final String ALL_QUESTIONS = "ALL_QUES";
    public static final String WRONG_QUESTIONS = "MIS_QUES";

    /** The question screen's side of the pages. */
    public interface PagerCallback {
        QuestionFragment.ExamFragmentCallback getQuestionHost();

        HashMap<String, QuestionAnswer> getAnswers();

        int getMode();
    }

    private final PagerCallback callback;
    private final int cmd;
    private final boolean errorStore;
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
    private ArrayList<String> allIds;
    private ArrayList<String> ids;
    private int startPosition;

    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> questionIds, int mode, PagerCallback callback,
                                int cmd, boolean errorStore) {
        super(fm);
        this.callback = callback;
        this.cmd = cmd;
        this.errorStore = errorStore;
        this.allIds = new ArrayList<String>(questionIds);
        this.ids = new ArrayList<String>(questionIds);
    }

    @Override
    public Fragment getItem(int position) {
        return QuestionFragment.newInstance(ids.get(position), position, callback.getMode(), cmd,
                new JudgingHost(callback.getQuestionHost()), errorStore);
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    /** Pages are made again after a filter or a change of mode. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page on view at a position, null when it is not made. */
    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    public String getQuestionId(int position) {
        return ids.get(position);
    }

    public ArrayList<String> getQuestionIds() {
        return ids;
    }

    public void setQuestionIds(ArrayList<String> questionIds) {
        allIds = new ArrayList<String>(questionIds);
        ids = new ArrayList<String>(questionIds);
    }

    /** The page a refill of the pages opens on. */
    public void setStartPosition(int position) {
        startPosition = position;
    }

    public ExamQuestion getQuestion(int position) {
        return callback.getQuestionHost().findQuestion(ids.get(position));
    }

    /**
     * After the page's 查看答案解析 tap, which has shown its analysis already. The analysis is made on
     * the page from its question, so nothing is downloaded again; a rebuild here would hide it again.
     */
    public void reloadAnalysis(int position) {
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> kept = new ArrayList<String>();
                HashMap<String, QuestionAnswer> answers = callback.getAnswers();
                for (String id : allIds) {
                    QuestionAnswer answer = answers == null ? null : answers.get(id);
                    if (!WRONG_QUESTIONS.equals(String.valueOf(constraint))
                            || (answer != null && answer.getResultState() == -1)) {
                        kept.add(id);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ids = (ArrayList<String>) results.values;
                pages.clear();
                notifyDataSetChanged();
            }
        };
    }

    /** The screen's host, with each saved answer judged first. */
    private static class JudgingHost implements QuestionFragment.ExamFragmentCallback {
        private final QuestionFragment.ExamFragmentCallback host;

        JudgingHost(QuestionFragment.ExamFragmentCallback host) {
            this.host = host;
        }

        @Override
        public ExamQuestion findQuestion(String questionId) {
            return host.findQuestion(questionId);
        }

        @Override
        public QuestionAnswer findUserAnswer(String questionId) {
            return host.findUserAnswer(questionId);
        }

        @Override
        public ChapterInfo findParentInfo(String questionId) {
            return host.findParentInfo(questionId);
        }

        @Override
        public void saveUserAnswer(QuestionAnswer answer, boolean isChanged) {
            ExamDataUtils.judge(host.findQuestion(answer.getQuestionId()), answer);
            host.saveUserAnswer(answer, isChanged);
        }

        @Override
        public void onQuestionShown(String questionId) {
            host.onQuestionShown(questionId);
        }

        @Override
        public void onQuestionHidden(String questionId) {
            host.onQuestionHidden(questionId);
        }

        @Override
        public void onAnalysisRetry() {
            host.onAnalysisRetry();
        }

        @Override
        public HashMap<String, Integer> getIndexMap() {
            return host.getIndexMap();
        }
    }
}
