/*
 * Builds the home page of a subject's question bank as a fragment whose views are made in code: a
 * tappable status line above a column of parts. When its activity is created the page asks the
 * server for the subject's bank. showParts then adds, in the server's order, one TopFunctionLayout
 * for each function-grid category and one FullDoQuestionLayout for each other category. Whenever
 * the page becomes the visible tab or resumes while visible, it writes its subject ID and name
 * into the shared DoQuestionInfo singleton, which the practice functions opened from it read.
 */
package com.obdera.accmobile.newexam.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.entity.comment.DoQuestionInfo;
import com.obdera.accmobile.newexam.widget.qbank_home.FullDoQuestionLayout;
import com.obdera.accmobile.newexam.widget.qbank_home.TopFunctionLayout;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * Makes the home page of a subject's question bank (the pages of the free question bank and the
 * question tab of a course): the parts the server lists for the subject, each a grid of practice
 * functions (TopFunctionLayout) or a list of exam centres (FullDoQuestionLayout).
 */
public class QbankFragmentFactory {

    /**
     * With an empty name, showParts falls back to the name the server returns for the subject.
     */
    public static Fragment create(String eduSubjectID) {
        return create(eduSubjectID, "");
    }

    /**
     * The subject ID and name travel as arguments, so they survive the fragment being recreated,
     * and the page reads them back through subjectId and subjectName.
     */
    public static Fragment create(String eduSubjectID, String eduSubjectName) {
        QbankHomeFragment fragment = new QbankHomeFragment();
        Bundle args = new Bundle();
        args.putString("eduSubjectID", eduSubjectID);
        args.putString("eduSubjectName", eduSubjectName);
        fragment.setArguments(args);
        return fragment;
    }

    /** The home page of one subject's question bank. */
    public static class QbankHomeFragment extends Fragment {

        /**
         * Cleared and refilled by each showParts call, with one child view per category in list
         * order.
         */
        private LinearLayout parts;
        private TextView statusText;
        /**
         * Created on the first load and reused, including by taps on the status line to retry.
         */
        private ApiRequestBuilder<Object> request;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout is a scroll view holding one vertical column, with statusText on top and
            // the parts container below it.
            ScrollView scroll = new ScrollView(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            statusText = new TextView(getContext());
            // 16 dp converted to pixels. For example, a density of 2.0 gives (int) 32.0, which is
            // 32 px on each side.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            statusText.setPadding(padding, padding, padding, padding);
            statusText.setVisibility(View.GONE);
            // Tapping the status text runs load again, which is how the no-network and failure
            // messages are retried.
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
            parts = new LinearLayout(getContext());
            parts.setOrientation(LinearLayout.VERTICAL);
            column.addView(statusText);
            column.addView(parts);
            scroll.addView(column);
            return scroll;
        }

        /**
         * load runs here, after onCreateView has set statusText and parts, because both of its
         * outcomes touch those views.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            load();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Pager tabs can get this call before arguments exist. The check skips the marking
            // then, and onResume repeats it later.
            if (isVisibleToUser && getArguments() != null) {
                markCurrentSubject();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Only the visible tab marks its subject, so hidden tabs that resume in a pager do not
            // overwrite the shared DoQuestionInfo.
            if (getUserVisibleHint()) {
                markCurrentSubject();
            }
        }

        /** The practice functions opened from this page work on its subject. */
        private void markCurrentSubject() {
            // DoQuestionInfo is a shared singleton, so the last page marked wins. An empty name
            // leaves the previously stored name in place.
            DoQuestionInfo.getDoQuestionInfo().setEduSubjectID(subjectId());
            if (subjectName().length() > 0) {
                DoQuestionInfo.getDoQuestionInfo().setEduSubjectName(subjectName());
            }
        }

        private String subjectId() {
            // Returns "" when there are no arguments, so this and subjectName never return null.
            return getArguments() == null ? "" : getArguments().getString("eduSubjectID", "");
        }

        private String subjectName() {
            return getArguments() == null ? "" : getArguments().getString("eduSubjectName", "");
        }

        /** Asks the server for the subject's parts; offline, or when it fails, a tap retries. */
        void load() {
            // Offline, the parts already shown stay on screen and only the status text with its
            // tap-to-retry appears.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                showStatus(getString(R.string.newexam_no_net));
                return;
            }
            if (request == null) {
                request = new ApiRequestBuilder<>(ExamRequestType.GET_QUESTION_BANK, new DataCallback<Object>() {
                    @Override
                    public void buildDataCallBack(DataResult<Object> result) {
                        // The reply may arrive after the fragment is detached, when getString and
                        // the views cannot be used, so it is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the first item of the data list is used, and it is cast to
                        // QBCourseDeatailBean. A different item type would throw
                        // ClassCastException.
                        List<Object> list = result.getData();
                        if (!result.isSuccess() || list == null || list.isEmpty()) {
                            showStatus(getString(R.string.newexam_request_defeat));
                            return;
                        }
                        showParts((QBCourseDeatailBean) list.get(0));
                    }
                });
            }
            // Clearing first means each request sends only the current eduSubjectID.
            request.getParams().clear();
            request.getParams().put("eduSubjectID", subjectId());
            request.execute();
        }

        private void showStatus(String text) {
            statusText.setText(text);
            statusText.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        void showParts(QBCourseDeatailBean bank) {
            // The old parts are removed before the response is checked, so a response with no
            // usable data also empties the page. For example, code 0 clears the parts and shows
            // the no-data text.
            parts.removeAllViews();
            List<QBCourseDeatailBean.CategoryListBean> categories = bank.getCategoryList();
            // Only code 1 with at least one category counts as data. Any other code, a null list
            // or an empty list shows the no-data status.
            if (bank.getCode() != 1 || categories == null || categories.isEmpty()) {
                showStatus(getString(R.string.newexam_no_data));
                return;
            }
            // A good response hides any earlier error status left visible from a failed attempt.
            statusText.setVisibility(View.GONE);
            // The argument name wins, then the server's name, then "". For example, an empty
            // argument with a null server name gives "".
            String name = subjectName().length() > 0 ? subjectName()
                    : bank.getEduSubjectName() == null ? "" : bank.getEduSubjectName();
            for (QBCourseDeatailBean.CategoryListBean category : categories) {
                // Each category is added in list order, and isFunctionGrid picks the view type,
                // with itemType "1" giving the grid.
                if (category.isFunctionGrid()) {
                    TopFunctionLayout grid = new TopFunctionLayout(getContext());
                    parts.addView(grid);
                    // "2": two rows of five functions a page (the bank lists eleven)
                    grid.getNetData(getChildFragmentManager(), category, name, "2");
                } else {
                    FullDoQuestionLayout centres = new FullDoQuestionLayout(getContext());
                    parts.addView(centres);
                    centres.setData(category, name, false, 0);
                }
            }
        }

        /** The parts shown, in order. */
        public LinearLayout getParts() {
            // Returns the live container rather than a copy, so its children change whenever
            // showParts runs.
            return parts;
        }
    }
}
