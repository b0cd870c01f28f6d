/*
 * Binds SearchBook items into teacher rows with an avatar, name, price, description texts and a
 * tag, and opens a personal page for the tapped row. The context captured in createHolder serves
 * two uses. The avatar loader receives it through a WeakReference, and the click handler uses it
 * after reading the row's position from its tag.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.model.SearchBook;
import com.obdera.baseui.widget.CircleImageView;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.image.GlideImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能: 老师适配器
 */
public class TeacherAdapter extends RecyclerView.Adapter {
    private List<SearchBook> items;
    private Context context;

    public TeacherAdapter(List<SearchBook> items) {
        this.items = items;
    }

    public TeacherViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_anwser_tearch_item, parent, false);
        return new TeacherViewHolder(view);
    }

    public void bindViewHolder(TeacherViewHolder holder, int position) {
        SearchBook teacher = items.get(position);
        // The subject field is shown as the price with 元 appended; for example, "20" gives 20元.
        holder.priceText.setText(teacher.getSubject() + "元");

        //图片url和 占位符
        GlideImageLoader.loadImage(teacher.getType(), holder.avatarImage, new WeakReference<Context>(context),
                R.drawable.image_mrtx, R.drawable.image_mrtx);
        // The name comes from the status field rendered through Html.fromHtml, so any markup in it
        // is applied rather than shown.
        holder.nameText.setText(Html.fromHtml(teacher.getStatus()));

        String remark = teacher.getCode();
        // An empty or null remark clears the text explicitly so a recycled row does not keep the
        // previous teacher's specialty. Otherwise the remark is prefixed with 擅长领域：.
        if (TextUtils.isEmpty(remark)) {
            holder.subDescriptionText.setText("");
        } else {
            holder.subDescriptionText.setText("擅长领域： " + remark);
        }
        String heart = teacher.getYear();
        // Only a year value of "1" shows the right-hand tag. Using INVISIBLE rather than GONE
        // keeps the row layout the same either way.
        if ("1".equals(heart)) {
            holder.rightTagText.setVisibility(View.VISIBLE);
        } else {
            holder.rightTagText.setVisibility(View.INVISIBLE);
        }
        holder.descriptionText.setText(teacher.getLevel());
        // The info label is fixed text and is not taken from the item.
        holder.infoText.setText("可提问");

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Opens the personal page with the literal tag "AnswerTearcherView", the value 2
                // and the tapped item's grade field.
                PersonalActivity.startPersonalPageWithTag(context, "AnswerTearcherView",
                        2, items.get(position).getGrade());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TeacherViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the row's views once at creation so each bind only sets values.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private TextView rightTagText;
        private TextView infoText;
        private CircleImageView avatarImage;
        private TextView priceText;
        private TextView nameText;
        private TextView descriptionText;
        private TextView subDescriptionText;
        private TextView attentionText;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            rightTagText = (TextView) itemView.findViewById(R.id.tv_right);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            attentionText = (TextView) itemView.findViewById(R.id.tv_attention);
            subDescriptionText = (TextView) itemView.findViewById(R.id.tv_description2);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}
