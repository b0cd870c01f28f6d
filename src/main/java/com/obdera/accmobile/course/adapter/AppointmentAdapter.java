/*
 * Binds the tutor call-back records to list rows. The base adapter calls createItemView to inflate
 * a row and newViewHolder to wrap it. The holder looks up the five text fields once, and
 * onBindItem then fills them from the record at that position in the inherited dataList.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.AppointmentEntity;

import java.util.List;

/**
 * The rows of the tutor call-back record: when it was booked for, what about, its state and the
 * tutor's reply.
 */
public class AppointmentAdapter extends BaseRecyclerAdapter<AppointmentEntity.ReCallListBean, AppointmentAdapter.AppointmentHolder> {

    /**
     * Holds the row's text fields so each bind can skip findViewById.
     */
    static class AppointmentHolder extends BaseViewHolder {

        private TextView timeText;
        private TextView typeText;
        private TextView statusText;
        private TextView remarkText;
        private TextView replyText;

        AppointmentHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_appointment_time);
            typeText = (TextView) view.findViewById(R.id.tv_appointment_type);
            statusText = (TextView) view.findViewById(R.id.tv_appointment_status);
            remarkText = (TextView) view.findViewById(R.id.tv_appointment_remark);
            replyText = (TextView) view.findViewById(R.id.tv_appointment_reply);
        }
    }

    /**
     * The raw list is handed to the base adapter; every item in it must be a ReCallListBean, or
     * the cast in onBindItem fails.
     */
    public AppointmentAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // Passing false leaves attaching the row to the RecyclerView, which needs the parent's
        // layout params.
        return inflater.inflate(R.layout.course_appointment_item, parent, false);
    }

    @Override
    public AppointmentHolder newViewHolder(View itemView, int viewType) {
        return new AppointmentHolder(itemView);
    }

    @Override
    protected void onBindItem(AppointmentHolder holder, int position) {
        AppointmentEntity.ReCallListBean item = dataList.get(position);
        // Date and time are joined with a space; if either one is null, Java string concatenation
        // writes the word null in its place.
        holder.timeText.setText(item.getReservedDate() + " " + item.getReservedTimeStr());
        // The booking screen offers 1 for a subject question and 2 for a service question.
        holder.typeText.setText(item.getCallType() == 2 ? "客服问题" : "专业问题");
        holder.statusText.setText(item.getCallStatus());
        holder.remarkText.setText(item.getReserveRemark());
        holder.replyText.setText(item.getReplyContent());
    }
}
