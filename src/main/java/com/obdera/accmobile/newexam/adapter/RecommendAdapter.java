/*
 * Lists the lecture videos recommended by a paper report in a recycler view, one TwoLineRow per
 * video: the video name on top, and the courseware name and teacher list below.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.QustionReportBean;

import java.util.List;

/**
 * 推荐 of a paper's report: the lecture videos recommended for the points answered wrong.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {
    private final List<QustionReportBean.ReportDataBean.RecommendReportBean> videos;

    public RecommendAdapter(List<QustionReportBean.ReportDataBean.RecommendReportBean> videos) {
        this.videos = videos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(TwoLineRow.create(parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QustionReportBean.ReportDataBean.RecommendReportBean video = videos.get(position);
        holder.title.setText(video.getVideoName());
        // The teacher list is joined in by string concatenation, so its String.valueOf form is
        // what shows.
        holder.info.setText(video.getCwareHomeName() + "  " + video.getTeacherList());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so binding never indexes it.
        return videos == null ? 0 : videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        Holder(View row) {
            super(row);
            title = TwoLineRow.first(row);
            info = TwoLineRow.second(row);
        }
    }
}
