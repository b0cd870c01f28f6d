/*
 * Turns a view type number into an inflated row layout and a matching BaseCourseHolder. Some
 * numbers share one holder class, and several holder classes share one layout. For example, types
 * 4, 7, 8, 14 and any unknown type all inflate coursefree_book_holder, but they get
 * RecommendListHolder, BookListHolder, CourseListHolder or SectionListHolder. Every holder,
 * whatever its type, then receives the caller's interfaceID through setType before it is returned.
 */
package com.obdera.accmobile.coursefree.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.holder2.BaseCourseHolder;
import com.obdera.accmobile.coursefree.holder2.BannerHolder;
import com.obdera.accmobile.coursefree.holder2.BookListHolder;
import com.obdera.accmobile.coursefree.holder2.CompareLinkHolder;
import com.obdera.accmobile.coursefree.holder2.CourseClassHolder;
import com.obdera.accmobile.coursefree.holder2.CourseDetailHolder;
import com.obdera.accmobile.coursefree.holder2.CourseListHolder;
import com.obdera.accmobile.coursefree.holder2.CoursePagerHolder;
import com.obdera.accmobile.coursefree.holder2.CourseTitleHolder;
import com.obdera.accmobile.coursefree.holder2.ImageTextGridHolder;
import com.obdera.accmobile.coursefree.holder2.LandImageHolder;
import com.obdera.accmobile.coursefree.holder2.RecommendListHolder;
import com.obdera.accmobile.coursefree.holder2.SectionListHolder;
import com.obdera.accmobile.coursefree.holder2.TitleBackgroundHolder;
import com.obdera.accmobile.coursefree.holder2.TitleColorHolder;
import com.obdera.accmobile.coursefree.holder2.TitleDrawableHolder;
import com.obdera.accmobile.coursefree.holder2.TitleImageHolder;
import com.obdera.accmobile.coursefree.holder2.TwoTitleHolder;

/**
 * Title:课程免费中心ViewHolderFactory
 */
public class ViewHolderFactory implements ViewHolderFactory2 {


    @Override
    public BaseCourseHolder createViewHolder(ViewGroup parent, int viewType, String interfaceID) {
        BaseCourseHolder holder;
        View view;
        // Each inflate passes parent with attachToRoot false. The row gets layout params from the
        // parent but is left unattached, so the list can add it itself.
        switch (viewType) {
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_classinfo_item, parent, false);
                holder = new CourseClassHolder(view);
                break;
            case 4:
                //加载图书数据
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new RecommendListHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_class_compare, parent, false);
                holder = new CompareLinkHolder(view);
                break;
            case 7:
                //加载图书数据
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new BookListHolder(view);
                break;
            // Types 6, 10 and 12 inflate the same coursefree_holder_vp_one layout; type 6 gets
            // CoursePagerHolder, and 10 and 12 get BannerHolder.
            case 6:
                //轮播图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_holder_vp_one, parent, false);
                holder = new CoursePagerHolder(view);
                break;
            case 9:
                //图标
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_image_text8, parent, false);
                holder = new ImageTextGridHolder(view);
                break;
            case 11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_landspace_holder, parent, false);
                holder = new LandImageHolder(view);
                break;
            case 10:
            // Types 10 and 12 share this branch with no difference between them.
            case 12:
                //加载Banner数据
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_holder_vp_one, parent, false);
                holder = new BannerHolder(view);
                break;
            case 13:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_classes_upside_holder, parent, false);
                holder = new CourseDetailHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new CourseListHolder(view);
                break;
            case 14:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new SectionListHolder(view);
                break;
            // The title types come in groups: 101 to 103, 201 to 203, 301 to 302 and 401 to 404
            // each share one layout and holder class, while 501 and 601 have one each. None of
            // these holders is given the viewType, only the interfaceID set after the switch, so a
            // holder cannot tell the types of its group apart.
            case 101:
            case 102:
            case 103:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title1, parent, false);
                holder = new TitleDrawableHolder(view);
                break;
            case 201:
            case 202:
            case 203:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title3, parent, false);
                holder = new TitleBackgroundHolder(view);
                break;
            case 301:
            case 302:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title5, parent, false);
                holder = new TitleColorHolder(view);
                break;
            case 401:
            case 402:
            case 403:
            case 404:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title6, parent, false);
                holder = new CourseTitleHolder(view);
                break;
            case 501:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title2, parent, false);
                holder = new TitleImageHolder(view);
                break;
            case 601:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_title4, parent, false);
                holder = new TwoTitleHolder(view);
                break;
            // Any type not listed, such as 1, 2 or 15, falls back to the same layout and holder as
            // type 8, so no view type is left without a holder.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursefree_book_holder, parent, false);
                holder = new CourseListHolder(view);
                break;
        }
        // holder is definitely assigned here, because every case, including default, sets it
        // before its break.
        holder.setType(interfaceID);
        return holder;
    }

}
