/*
 * Lists students with avatar, display name and an editable score. The typed score is kept in each
 * Student through setName and read back with getName when the row is drawn. Each row owns one
 * ScoreTextWatcher that is rebound to the row's position on every bind, so edits land on the
 * student shown and are passed on to the ScoreChangeListener. A touch on a score field records its
 * position, and getView gives that row focus again when it is redrawn.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.Student;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 学生分数adapter
 */
public class StudentScoreAdapter extends BaseAdapter {
    private List<Student> students;
    /**
     * Position of the last touched score field; it starts at 0, so row 0 takes focus until another
     * field is touched.
     */
    private int focusedPosition;
    /**
     * Optional; edits are stored in the students even when no listener is set.
     */
    private ScoreChangeListener listener;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private Context context;

    public StudentScoreAdapter(List<Student> students, Context context) {
        this.students = students;
        this.context = context;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.def_nan).
                showImageForEmptyUri(R.drawable.def_nan).
                showImageOnFail(R.drawable.def_nan).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).build();
    }

    public void setScoreChangeListener(ScoreChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.student_item, null);
            viewHolder = new ScoreViewHolder();
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.etScore = (EditText) convertView.findViewById(R.id.et_user_score);
            viewHolder.etScore.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The field's tag holds the row position set in getView; returning false lets
                    // the touch still reach the EditText.
                    focusedPosition = (Integer) v.getTag();
                    return false;
                }
            });
            // Each row view gets one watcher, added once; rebinding its position keeps watchers
            // from stacking up on recycled fields.
            viewHolder.watcher = new ScoreTextWatcher();
            viewHolder.etScore.addTextChangedListener(viewHolder.watcher);
            viewHolder.bindPosition(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScoreViewHolder) convertView.getTag();
            // Rebinding must come before setText below: setText fires the watcher, which has to
            // write to the student at this position and not the one shown before.
            viewHolder.bindPosition(position);
        }

        final Student student = students.get(position);
        viewHolder.ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(student.getUserImg(), viewHolder.ivHead, imageOptions);
        viewHolder.tvName.setText(student.getDisplayName());
        viewHolder.etScore.setTag(position);
        // Empty text is set explicitly so a recycled field does not keep another student's score.
        if (!StringUtil.isEmpty(student.getName())) {
            viewHolder.etScore.setText(student.getName());
        } else {
            viewHolder.etScore.setText("");
        }
        // Restores focus to the touched row after a redraw and puts the cursor at the end of its
        // text.
        if (focusedPosition == position) {
            viewHolder.etScore.requestFocus();
            viewHolder.etScore.setSelection(viewHolder.etScore.getText().length());
        } else {
            viewHolder.etScore.clearFocus();
        }

        return convertView;
    }

    /**
     * Returns the first student whose upper-cased sort letter starts with the character whose code
     * is lightPosition, e.g. 65 finds the first 'A' or 'a'. Returns -1 if there is none.
     */
    public int findPositionByInitial(int lightPosition) {
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).getSortLetter().toUpperCase().charAt(0) == lightPosition) {
                return i;
            }
        }
        return -1;
    }

    class ScoreViewHolder {
        ImageView ivHead;
        TextView tvName;
        EditText etScore;
        ScoreTextWatcher watcher;
        public void bindPosition(int position) {
            this.watcher.setPosition(position);
        }
    }

    class ScoreTextWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text replaces the stored value on every change. The listener receives
            // it, or an empty string when only whitespace remains.
            students.get(position).setName(s.toString().trim());
            if (!StringUtil.isEmpty(s.toString().trim())) {
                if (listener != null) {
                    listener.onScoreChanged(position, s.toString().trim());
                }
            } else {
                if (listener != null) {
                    listener.onScoreChanged(position, "");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Receives the row position and the trimmed score text, which is empty when the field is
     * cleared.
     */
    public interface ScoreChangeListener {
        void onScoreChanged(int position, String score);
    }

}
