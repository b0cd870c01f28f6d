/*
 * Lists the point-test questions of the course that is currently playing and opens one of them for
 * answering. The tests and the course both come from the CoursePlayController singleton when the
 * view is built. A tap on a row fills in the test's course data and starts the question screen.
 * When there are no tests, the error view is reused as an empty-state page. The title bar's right
 * button closes the hosting activity.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.widget.PointTestTitleBar;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.hlsplayer.adapter.PointTestAdapter;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.baseui.activity.view.TitleBar;

import java.util.ArrayList;

public class ExerciseFragment extends AppBaseFragment {

    /**
     * 客观题列表
     */
    private ListView optionsList;
    private PointTestAdapter optionsAdapter;
    private CourseWare cware;
    private ArrayList<PointTest> pointTests=null;


    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.fragment_exercise_layout);
        setupViews();
    }

    private void setupViews() {
        // titleBar and errorView are inherited from AppBaseFragment. titleBar is used here as the
        // instance that createTitleBar supplies.
        this.titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        optionsList = (ListView) findView(R.id.question_opions_list);
        // The list is cast to ArrayList, so the controller must return one; any other List type
        // would throw ClassCastException.
        pointTests = (ArrayList<PointTest>) CoursePlayController.getInstance().getPointTests();
        cware = CoursePlayController.getInstance().getCourseWare();
        if (pointTests != null && pointTests.size() > 0) {
            optionsAdapter = new PointTestAdapter(getActivity(), pointTests);
            optionsList.setAdapter(optionsAdapter);
            optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the adapter through the parent view, so it matches the
                    // row that was tapped.
                    PointTest itemAtPosition  = (PointTest) parent.getItemAtPosition(position);
                    startQuestion(itemAtPosition);
                }
            });
        } else {
            //显示警告页
            showEmptyView();
        }
    }

    /**
     * Does nothing when no course was loaded. Otherwise it sets the test's knowledge to the board
     * id looked up for this course and its remark to the course id before sending it to the
     * question screen. The extra "cmd" is 10.
     */
    private void startQuestion(PointTest pointTest){
        if(cware!=null){
            Intent intent = new Intent(getContext(), DoQuestionActivity.class);
            pointTest.setKnowledge(CourseDao.queryCwareBoardId(cware.getCwId()));
            pointTest.setRemark(cware.getCwId());
            intent.putExtra("pointTest", pointTest);
            intent.putExtra("cmd", 10);
            getActivity().startActivity(intent);
        }

    }

    /**
     * 设置title名称和样式
     */
    @Override
    public TitleBar createTitleBar() {
        return new PointTestTitleBar(getContext());
    }

    /**
     * 显示空页
     */
    private void showEmptyView() {
        // The view is shown and reset first, and only then is the text set and the button hidden,
        // so the reset cannot wipe out those custom settings.
        this.errorView.showView();
        this.errorView.resetView();
        errorView.setErrorText("暂时没有题目，认真看视频课程吧~");
        errorView.setButtonVisible(false);
    }

}
