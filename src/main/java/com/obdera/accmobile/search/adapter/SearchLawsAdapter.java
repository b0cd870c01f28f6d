/*
 * Shows SearchTopic results as law rows and, on tap, copies the tapped record into a LawEntity
 * that TaxDetailActivity receives under "lawEntity". createLawHolder stores the parent Context,
 * which bindLaw and the click listener both use. bindLaw renders three fields as HTML and formats
 * a date. The row position is kept as the view tag, so the click handler looks up the current
 * record.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.DateUtil;
import com.obdera.accmobile.search.model.SearchTopic;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.List;

/**
 * 类描述：搜索法律适配器
 */
public class SearchLawsAdapter extends RecyclerView.Adapter {

    /**
     * A null list gives a count of zero; otherwise it is indexed directly by bind position.
     */
    private List<SearchTopic> lawList;
    private Context context;

    public SearchLawsAdapter(List<SearchTopic> list) {
        this.lawList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLawHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLaw((LawViewHolder) holder, position);
    }

    private class LawViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, contentView, idView, timeView;

        public LawViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_laws_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_search_laws_contents);
            idView = (TextView) itemView.findViewById(R.id.tv_search_laws_id);
            timeView = (TextView) itemView.findViewById(R.id.tv_search_laws_time);
        }
    }

    /** 创建Law */
    public LawViewHolder createLawHolder(ViewGroup parent, int viewType) {
        // Stored for the Intent built on click; it stays null until a holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_laws_item, parent, false);
        return new LawViewHolder(view);
    }

    /** 填充具体数据 */
    public void bindLaw(final LawViewHolder holder, int position) {
        // Html.fromHtml renders markup in the title, content and id fields as styled text instead
        // of showing tags raw.
        holder.titleView.setText(Html.fromHtml(lawList.get(position).getAuthor()));
        holder.contentView.setText(Html.fromHtml(lawList.get(position).getContent()));
        holder.idView.setText(Html.fromHtml(lawList.get(position).getExtra()));
        // The date is formatted from getRemark with the yyyy-MM-dd pattern.
        holder.timeView.setText(DateUtil.formatDate("yyyy-MM-dd", lawList.get(position).getRemark()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag set at bind time, so a recycled view opens the
                // record it currently shows.
                int position = (int) view.getTag();
                LawEntity entity = new LawEntity();
                SearchTopic bean = lawList.get(position);
                // The fields do not map by name: id comes from getType, area from getId, bbdate
                // from getName, and so on for each setter below.
                entity.setId(bean.getType());
                entity.setArea(bean.getId());
                entity.setBbdate(bean.getName());
                entity.setContent(bean.getContent());
                entity.setFilepath(bean.getUrl());
                entity.setNewuser(bean.getState());
                entity.setPiwen(bean.getCreateTime());
                entity.setSx(bean.getUpdateTime());
                entity.setWenhao(bean.getExtra());
                // fromHtml(...).toString() strips the markup, so the entity title is plain text
                // while the list row shows it styled.
                entity.setTitle(Html.fromHtml(bean.getAuthor()).toString());
                entity.setUptime(bean.getRemark());
                Intent intent = new Intent(context, TaxDetailActivity.class);
                // putExtra accepts this object only because LawEntity is Serializable or
                // Parcelable.
                intent.putExtra("lawEntity", entity);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return (lawList == null) ? 0 : lawList.size();
    }
}
