/*
 * Maps integer view types from the home feed to view holders. Each branch inflates a layout into
 * the parent without attaching it and wraps it in the holder for that type. The channel identifier
 * passed to the constructor is handed to most holders, and for type 30 it also decides which
 * analytics events fire on question and more clicks. Several types share a layout or a holder
 * class and are told apart by the viewType or a flag passed along. Unlisted types, and type 30
 * outside the domain checked by AppPreferences2, fall back to an empty holder, so createViewHolder
 * never returns null.
 */
package com.obdera.accmobile.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.ebook.adapter3.BaseBookHolder;
import com.obdera.accmobile.home.holder.BaseHomeViewHolder;
import com.obdera.accmobile.home.holder.HomeBannerHolder;
import com.obdera.accmobile.home.holder.ColumnNewsHolder;
import com.obdera.accmobile.home.holder.SecondColumnHolder;
import com.obdera.accmobile.home.holder.FreeVideoHolder;
import com.obdera.accmobile.home.holder.HomeAdHolder;
import com.obdera.accmobile.home.holder.HomeBookListHolder;
import com.obdera.accmobile.home.holder.HomeEmptyHolder;
import com.obdera.accmobile.home.holder.HomeModuleHolder;
import com.obdera.accmobile.home.holder.HomeShortcutHolder;
import com.obdera.accmobile.home.holder.HomeTitleHolder;
import com.obdera.accmobile.home.holder.HomeToolsHolder;
import com.obdera.accmobile.home.holder.HotVideoHolder;
import com.obdera.accmobile.home.holder.LiveCourseHolder;
import com.obdera.accmobile.home.holder.MarqueeNoticeHolder;
import com.obdera.accmobile.home.holder.MenuHolder;
import com.obdera.accmobile.home.holder.NewsItemHolder;
import com.obdera.accmobile.home.holder.QuestionHolder;
import com.obdera.accmobile.home.holder.ShortcutHolder;
import com.obdera.accmobile.home.holder.SmallAdHolder;
import com.obdera.accmobile.home.holder.SpecHolder;
import com.obdera.accmobile.home.holder.SpecMessageHolder;
import com.obdera.accmobile.home.holder.StarTeacherHolder;
import com.obdera.accmobile.home.holder.TaxRuleHolder;
import com.obdera.accmobile.home.holder.WeChatLiveHolder;
import com.telnofen.questionlibray.phone.view.TaxQuestionView;

public class DefaultViewHolderFactory implements ViewHolderFactory {
    /**
     * Set once in the constructor. It is passed to each holder constructor that takes a channel,
     * and the type 30 click overrides compare it with netschool_choice and day_recomment.
     */
    private String channelTag;

    public DefaultViewHolderFactory(String channelId) {
        channelTag = channelId;
    }

    @Override
    public BaseHomeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseHomeViewHolder viewHolder;
        // Each branch inflates with attachToRoot false, which returns the layout root without
        // adding it to parent while still using parent to resolve the root's layout parameters.
        switch (viewType) {
            // Types 4, 5 and 41 share one banner layout. They differ only in the float passed to
            // HomeBannerHolder: 3.9893618, 2.34375 and 3.0 respectively.
            case 4:
                View bannerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rotate_pic_one_layout, parent, false);
                viewHolder = new HomeBannerHolder<>(bannerView, parent.getContext(), 3.9893618F);
                break;
            case 5:
                View bannerView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rotate_pic_one_layout, parent, false);
                viewHolder = new HomeBannerHolder<>(bannerView2, parent.getContext(), 2.34375F);
                break;
            case 41:
                View bannerView3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rotate_pic_one_layout, parent, false);
                viewHolder = new HomeBannerHolder<>(bannerView3, parent.getContext(), 3.0F);
                break;
            case 7:
                View liveView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_title_live, parent, false);
                viewHolder = new LiveCourseHolder(liveView, channelTag);
                break;
            case 8:
                View hotView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_title_item_hotvideo, parent, false);
                viewHolder = new SpecMessageHolder(hotView);
                break;
            case 1:
                View freeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_title_item_free, parent, false);
                viewHolder = new FreeVideoHolder(freeView, channelTag);
                break;
            case 42:
                View menuView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_item, parent, false);
                // Types 42, 43, 45 and 14 all inflate hp_rcl_item and differ only in holder class.
                // Of these, HomeModuleHolder for type 14 is the only one built without channelTag.
                viewHolder = new MenuHolder(menuView, channelTag);
                break;
            case 9:
                View personView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_title_item, parent, false);
                // hp_rcl_title_item is also used by types 56 and 61 below, each time with a
                // different holder.
                viewHolder = new StarTeacherHolder(personView);
                break;
            case 43:
                View specView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new SpecHolder(specView, channelTag);
                break;
            case 45:
                View shortcutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new ShortcutHolder(shortcutView, channelTag);
                break;
            case 26:
                View bookView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ebook_disitem_item, parent, false);
                viewHolder = new HomeBookListHolder<>(bookView, parent.getContext(), channelTag);
                break;
            case 2:
                View titleView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.info_and_image_title_bar, parent, false);
                viewHolder = new HomeTitleHolder(titleView);
                break;
            // Four types share one news layout and holder class. viewType is passed through so
            // ColumnNewsHolder learns which of 3, 10, 55 or 1418 it is serving.
            case 3:
            case 10:
            case 55:
            case 1418:
                View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_layout,
                        parent, false);
                viewHolder = new ColumnNewsHolder<>(newsView, viewType, parent.getContext(), channelTag);
                break;
            case 6:
                View column2View = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.second_column_item, parent, false);
                viewHolder = new SecondColumnHolder<>(column2View, parent.getContext(), channelTag);
                break;
            case 11:
            case 12:
                // Types 11 and 12 share this holder, but unlike the news types above no viewType
                // is passed, so NewsItemHolder gets identical arguments for both.
                View newsListView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.one_or_three_img_loading_and_error_ayout, parent, false);
                viewHolder = new NewsItemHolder(newsListView, parent.getContext());
                break;
            case 13:
                View noticeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vertical_marquee_layout, parent, false);
                viewHolder = new MarqueeNoticeHolder(noticeView, viewType, parent.getContext());
                break;
            case 14:
                View moduleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_rcl_item, parent, false);
                viewHolder = new HomeModuleHolder(moduleView);
                break;
            case 44:
                View taskSignView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_daytest_task_sign_function_layout, parent, false);
                viewHolder = new HomeShortcutHolder(taskSignView, parent.getContext());
                break;
            case 46:
            case 48:
                // Types 46 and 48 share the small ad layout, and 47 and 49 share the large one.
                // viewType is forwarded so each holder knows which of its two types it is serving.
                View smallAd = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_small_ad_layout, parent, false);
                viewHolder = new SmallAdHolder(smallAd, parent.getContext(), viewType, channelTag);
                break;
            case 47:
            case 49:
                View largeAd = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_large_ad_layout, parent, false);
                viewHolder = new HomeAdHolder(largeAd, parent.getContext(), viewType, channelTag);
                break;
            case 24:
                View weChatLive = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.we_chat_zb_disitem, parent, false);
                viewHolder = new WeChatLiveHolder(weChatLive, parent.getContext(), channelTag);
                break;
            case 25:
                View taxRuleView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tax_main_itemview, parent, false);
                viewHolder = new TaxRuleHolder(taxRuleView, parent.getContext(), channelTag);
                break;
            case 29:
                View toolsView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_tab_layout, parent, false);
                viewHolder = new HomeToolsHolder(toolsView, parent.getContext());
                break;
            case 30:
                // The domain check runs each time a type 30 holder is created. The choice between
                // the question view and the empty holder therefore follows the preference value at
                // that moment, not at factory construction.
                if (AppPreferences2.isChinaAccDomain()) {
                    // TaxQuestionView is built in code rather than inflated. It is subclassed
                    // anonymously so its click hooks can add tracking after the base behaviour
                    // runs.
                    TaxQuestionView questionView = new TaxQuestionView(parent.getContext(), parent) {
                        @Override
                        public void onQuestionClicked(String content, int index) {
                            // super runs first so the base click handling happens before any
                            // tracking, and only the netschool_choice channel logs. The property
                            // value appends index + 1, so the first question, index 0, is logged
                            // with 1 appended.
                            super.onQuestionClicked(content, index);
                            if ("netschool_choice".equals(channelTag)) {
                                ZhuGeTracker.trackEventWithProperty("点击-首页-网校精选-财税问答", "位置", "位置" + (index + 1));
                            }
                        }

                        @Override
                        public void onMoreClicked() {
                            super.onMoreClicked();
                            // day_recomment and netschool_choice send the same event, differing
                            // only in the second argument. Any other channel sends nothing after
                            // the base handling.
                            if ("day_recomment".equals(channelTag)) {
                                ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "每日推荐", "财税问答");
                            } else if ("netschool_choice".equals(channelTag)) {
                                ZhuGeTracker.trackEventWithProperty("点击-首页-更多", "网校精选", "财税问答");
                            }
                        }
                    };
                    viewHolder = new QuestionHolder(questionView);
                } else {
                    // Outside that domain, type 30 gets the same empty layout and holder as
                    // unknown types instead of the question view.
                    View emptyView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_empty_layout, parent, false);
                    viewHolder = new HomeEmptyHolder(emptyView);
                }
                break;
            case 56:
                View tickerFree = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_title_item, parent, false);
                // Types 56 and 61 share layout and holder and differ only in the boolean: true for
                // 56, false for 61.
                viewHolder = new HotVideoHolder(tickerFree, channelTag, true);
                break;
            case 61:
                View ticker = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hp_rcl_title_item, parent, false);
                viewHolder = new HotVideoHolder(ticker, channelTag, false);
                break;
            default:
                // Any type not listed lands here and gets an empty holder instead of an exception
                // or null.
                View emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_empty_layout, parent, false);
                viewHolder = new HomeEmptyHolder(emptyView);
                break;
        }
        return viewHolder;
    }

    @Override
    public BaseBookHolder createExtraViewHolder(ViewGroup parent, int viewType) {
        // Always returns null, so this factory supplies no extra book holder for any viewType.
        return null;
    }
}
