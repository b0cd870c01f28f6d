/*
 * Binds a paper report's knowledge-point entries to a recycler view, one TwoLineRow per point: the
 * point name on top and its change in mastery below.
 */
package com.obdera.accmobile.newexam.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.newexam.entity.QustionReportBean;

import java.util.List;

/**
 * 知识掌握情况 of a paper's report: each point's name and its mastery before and after the paper.
 */
public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.Holder> {
    private final List<QustionReportBean.ReportDataBean.PointsReportBean> points;

    public KnowledgeAdapter(List<QustionReportBean.ReportDataBean.PointsReportBean> points) {
        this.points = points;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(TwoLineRow.create(parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QustionReportBean.ReportDataBean.PointsReportBean point = points.get(position);
        holder.title.setText(point.getPointName());
        // Shows mastery before and after as percentages; for example, 40 and 65 read 掌握程度：40% →
        // 65%.
        holder.info.setText("掌握程度：" + point.getBeforeMastery() + "% → " + point.getNewMastery() + "%");
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder never indexes it.
        return points == null ? 0 : points.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        Holder(View row) {
            super(row);
            // Looks up the two texts once, by child order, so binding doesn't search the row
            // again.
            title = TwoLineRow.first(row);
            info = TwoLineRow.second(row);
        }
    }
}
