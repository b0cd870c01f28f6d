/*
 * Screen that only shows the answer-card layout; its other lifecycle hooks do nothing.
 */
package com.obdera.accmobile.newexam.ui;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;

public class AnswerResultActivity extends BaseModelActivity {

    @Override
    protected void init() {
        setContentView(R.layout.newexam_fragment_solution_answercard);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {

    }
}
