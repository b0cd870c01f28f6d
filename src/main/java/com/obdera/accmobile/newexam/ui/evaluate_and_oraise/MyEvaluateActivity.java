/*
 * Lists the user's own evaluations in a vertical RecyclerView with a one-unit divider between
 * rows. init fills the list with ten EvaluateBean entries built from fixed text, and findViews
 * hands that list to EvaluateAdapter; updateUI and setListeners add nothing.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.EvaluateAdapter;
import com.obdera.accmobile.newexam.decoration.ListDividerDecoration;
import com.obdera.accmobile.newexam.entity.EvaluateBean;

import java.util.ArrayList;

/**
 * 主活动： 练习的评论和点赞中，用于显示我所写的评价
 */
public class MyEvaluateActivity extends BaseModelFragmentActivity {

    /**
     * Created and filled in init; it must already exist when findViews builds the adapter.
     */
    private ArrayList<EvaluateBean> evaluates;

    @Override
    protected void setContentView() {
        setContentView(R.layout.newexam_activity_my_evaluate);
    }

    @Override
    protected void init() {
        evaluates = new ArrayList<>();
        // Adds ten entries that are equal in content, so the list always shows exactly ten
        // identical rows.
        for (int i = 0; i < 10; i++) {
            EvaluateBean evaluateBean = new EvaluateBean("", "回复李明:法律关系的主题这个选项太多,容易漏选,请慎之又慎", "", "", "@王芳:这个题目特别典型,请注意解题思路和方法");
            evaluates.add(evaluateBean);
        }
    }

    @Override
    protected void findViews() {
        RecyclerView praise_recyclerView = (RecyclerView) findViewById(R.id.evaluate_recyclerView);
        praise_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given this same list object, so changes to evaluates are what the adapter
        // reads.
        praise_recyclerView.setAdapter(new EvaluateAdapter(evaluates));

        ListDividerDecoration decoration = new ListDividerDecoration(this, 1);
        praise_recyclerView.addItemDecoration(decoration);

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void setListeners() {

    }


}
