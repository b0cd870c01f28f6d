package com.obdera.accmobile.newexam.adapter;

import android.view.View;

/**
 * The grasp-advance lists' item click (the skill list hands a click on to it).
 */
public class GraspAdvanceAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
