/*
 * Builds one banner page per expert ahead of time and hands those fixed views to a ViewPager. The
 * constructor runs loadViews, which fills each page with the expert's avatar, name, cue word,
 * intro and topic text, and wires a click that opens the expert's personal page. instantiateItem
 * and destroyItem only add and remove the prebuilt view at a position. The pages therefore match
 * the experts list as it was when loadViews last ran, and getCount reports the size of the
 * prebuilt list.
 */
package com.telnofen.questionlibray.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.widget.CircleImageView;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.image.GlideImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExpertBannerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;
    private List<QuestionHeaderBean.ExpertListBean> experts;


    /**
     * Cue-word icon, created on first use by getExpertIcon and then shared by the level text of
     * every page.
     */
    private Drawable expertIcon;


    public ExpertBannerAdapter(Context context, List<QuestionHeaderBean.ExpertListBean> experts) {
        this.context = context;
        this.experts = experts;
        // Pages are built once here, so later changes to the experts list do not appear until
        // loadViews runs again.
        loadViews();
    }


    private Drawable getExpertIcon() {
        if (expertIcon == null) {
            expertIcon = context.getResources().getDrawable(QuestionResources.DrawableIds.icon_cshy);
            // setCompoundDrawables draws nothing without bounds, so the bounds are fixed once to
            // the drawable's minimum size.
            expertIcon.setBounds(0, 0, expertIcon.getMinimumWidth(), expertIcon.getMinimumHeight());
        }
        return expertIcon;
    }

    /**
     * 为每位专家创建一个view
     */
    public void loadViews() {
        views = new ArrayList<>();
        View view;
        // A null experts list throws here, and an empty one leaves views empty, so getCount
        // returns 0.
        for (int i = 0; i < experts.size(); i++) {
            view = LayoutInflater.from(context).inflate(QuestionResources.LayoutIds.item_banner_expert, null);
            CircleImageView cv_search_icon = (CircleImageView) view.findViewById(QuestionResources.IdRes.cv_search_icon);
            TextView tv_search_topic_name = (TextView) view.findViewById(QuestionResources.IdRes.tv_search_topic_name);
            TextView tv_search_topic_level = (TextView) view.findViewById(QuestionResources
                    .IdRes.tv_search_topic_level);
            // The icon needs both conditions. For example, isVipFree 1 with an empty cue word
            // clears the drawable, and the text is then hidden below anyway.
            if (experts.get(i).getIsVipFree() == 1 && !TextUtils.isEmpty(experts.get(i).getCueWord())) {
                tv_search_topic_level.setCompoundDrawables(getExpertIcon(), null, null, null);
            } else {
                tv_search_topic_level.setCompoundDrawables(null, null, null, null);
            }
            //如果提示文字为空，不需要显示
            if (!TextUtils.isEmpty(experts.get(i).getCueWord())) {
                tv_search_topic_level.setVisibility(View.VISIBLE);
                tv_search_topic_level.setText(experts.get(i).getCueWord());
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so pages with and without a
                // cue word line up.
                tv_search_topic_level.setVisibility(View.INVISIBLE);
            }

            //简介
            TextView tv_search_topic_introduce = (TextView) view.findViewById(QuestionResources.IdRes
                    .tv_search_topic_introduce);
            //擅长领域
            TextView tv_search_topic_goodat = (TextView) view.findViewById(QuestionResources.IdRes.tv_search_topic_goodat);
            //加载数据
            //设置用户头像
            GlideImageLoader.loadImage(experts.get(i).getHeadUrl(), cv_search_icon,
                    new WeakReference<Context>(context), QuestionResources.DrawableIds.image_mrtx, QuestionResources.DrawableIds
                            .image_mrtx);
            //用户姓名
            tv_search_topic_name.setText(experts.get(i).getNickName());
            //简介
            if (!TextUtils.isEmpty(experts.get(i).getSimpleIntroduce())) {
                tv_search_topic_introduce.setText(experts.get(i).getSimpleIntroduce());
            } else {
                tv_search_topic_introduce.setText("");
            }
            //擅长领域
            if (!TextUtils.isEmpty(experts.get(i).getTopicNameStr())) {
                // With an empty topic string nothing is set, so the view keeps whatever text the
                // freshly inflated layout gives it.
                tv_search_topic_goodat.setText("擅长领域：" + experts.get(i).getTopicNameStr());
            }

            views.add(view);
            // The tag holds the expert's index so the click handler can find its expert. For
            // example, the third page gets tag 2 and opens experts.get(2).
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag(); //获取Tag值
                    // The expert is looked up in experts at click time, so the index refers to the
                    // list as it is when tapped.
                    PersonalActivity.startPersonalPage(context, 2, String.valueOf(experts.get(pos).getUserID()));
                }
            });
        }

    }

    @Override
    public int getCount() {
        return views ==null ? 0 : views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, so an identity check is enough.
        return view == object;
    }

    /**
     * The view is removed by position from the prebuilt list. It is the same view as object,
     * because instantiateItem returns that view.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        // Returning the view as the key is what makes the identity check in isViewFromObject hold.
        return views.get(position);
    }
}
