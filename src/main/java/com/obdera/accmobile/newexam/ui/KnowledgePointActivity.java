/*
 * Reads course, chapter and biz-code values from the "bundle" extra, keeps them as strings and
 * logs them.
 */
package com.obdera.accmobile.newexam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

public class KnowledgePointActivity<S> extends BaseModelFragmentActivity {
    private String courseId;
    private String chapterId;
    private String bizCode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_knowledge_point);
    }
    @Override
    protected void init() {
        Intent intent  = getIntent();
        // A launch without the "bundle" extra gives null here, so callers must always supply it.
        Bundle bundle = intent.getBundleExtra("bundle");
        courseId = bundle.getString("courseID","");
        // chapterID and isBizCode are stored as ints; a missing key becomes "0" after conversion.
        chapterId = String.valueOf(bundle.getInt("chapterID",0));
        bizCode = String.valueOf(bundle.getInt("isBizCode",0));

        Log.e("---->>>>",courseId+"---"+chapterId+"---"+bizCode);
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

}
