/*
 * Lists the content the user has liked in a vertical RecyclerView with a one-unit divider between
 * rows. findViews binds the layout's RecyclerView to a PraiseAdapter built from the praises field;
 * init, updateUI and setListeners contain no code.
 */
package com.obdera.accmobile.newexam.ui.evaluate_and_oraise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.PraiseAdapter;
import com.obdera.accmobile.newexam.decoration.ListDividerDecoration;
import com.obdera.accmobile.newexam.entity.PraiseBean;

import java.util.ArrayList;

/**
 * 主活动： 练习的评论和点赞中，用于显示我点赞的内容
 */
public class MyPraiseActivity extends BaseModelFragmentActivity {


    /**
     * Passed as is to PraiseAdapter in findViews; no method shown here assigns or fills it.
     */
    private ArrayList<PraiseBean> praises;

    @Override
    protected void setContentView() {
        setContentView(R.layout.newexam_activity_my_praise);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        RecyclerView praise_recyclerView = (RecyclerView) findViewById(R.id.praise_recyclerView);
        praise_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider added below is the same kind used by the evaluation list, with the same
        // value of 1.
        praise_recyclerView.setAdapter(new PraiseAdapter(praises));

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
