/*
 * A home-screen carousel row that fills a banner from data already stored in its HomeItem, or else
 * from a BannerRequest when the network is up, or from HomeCacheDao when it is not. Every
 * successful load copies the list into courses, stores it back into the HomeItem so later binds
 * skip loading, and hands the image URLs to the banner. When no banners are available a static
 * image is shown in its place, and tapping it requests them again. A banner tap dispatches on the
 * entry's link type and, for type "4", on its course type to open the matching screen.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.FreeBookActivity;
import com.obdera.accmobile.hlsplayer.hash.PlayerNavigator;
import com.obdera.accmobile.home.activities.LiveClassActivity;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.banner.BannerImageLoader;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.display.PictureListParser;
import com.obdera.accmobile.home.net.request.BannerRequest;
import com.obdera.accmobile.home.url.LiveApi;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.accmobile.home.widget.MyBanner;
import com.obdera.accmobile.jijiao.ui.ContinueEduHomeActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.DensityUtils;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.common.helper.PageNavigator;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 首页ViewPageItem视图
 */

public class HomeBannerHolder<S> extends BaseHomeViewHolder {
    private ImageView staticImage;
    private MyBanner banner;
    /**
     * Entries currently on the banner, in display order; click positions index into this list.
     */
    private List<CourseBanner> courses = new ArrayList<>();

    private int position = -1;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Created on the first request and reused, so later calls only refresh its parameters.
     */
    private BannerRequest<S> bannerLoader;
    private HomeItem homeData;

    private View blankView;
    /**
     * Despite the name, holds the image URL of each entry; banner.update receives these.
     */
    private List<String> titles = new ArrayList<>();
    private Context context;

    public HomeBannerHolder(final View v, Context context, float ratio) {
        super(v);
        this.context = context;
        staticImage = (ImageView) v.findViewById(R.id.iv_static);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        blankView=v.findViewById(R.id.v_blank);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        banner = (MyBanner) v.findViewById(R.id.banner);

        // Width is the screen width less 30dp and height is that width divided by ratio; on a 1080
        // px screen where 30dp is 90 px and ratio is 2, this gives 990 by 495.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth-DensityUtils.dip2px(30),
                (int) ((screenWidth-DensityUtils.dip2px(30)) / ratio));
        staticImage.setLayoutParams(params);
        banner.setLayoutParams(params);

        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Auto-play advances slides every 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);

        staticImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses homeData, so this retry only works after bind has run.
                requestBanners();
            }
        });
        setBannerClick(context);
    }

    private void setBannerClick(final Context context) {
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (courses.size() > 0) {
                    // 轮播位置从1开始
                    CourseBanner course = courses.get(position - 1);
                    if (course != null) {
                        // Link type "1" opens a web page or the shop, "2" the course player, "3" a
                        // shared web page and "4" a course category; other values are ignored, and
                        // a null link type throws because switch on a String dereferences it.
                        switch (course.getLinkType()) {
                            case "1":
                                String coureType = course.getCourseType();
                                if (!TextUtils.isEmpty(coureType) && "detail_goldShop".equals(coureType)){
                                    String kNews_type_mallUrl = course.getLinkUrl();
                                    // Only a URL that splits into exactly two parts is used:
                                    // "a?dbredirect=b" opens the shop with "b", while a URL with
                                    // the marker twice opens nothing.
                                    if (!TextUtils.isEmpty(kNews_type_mallUrl) && kNews_type_mallUrl.contains("dbredirect=")){
                                        String[] split = kNews_type_mallUrl.split("dbredirect=");
                                        if (split != null && split.length == 2){
                                            String s = split[1];
                                            if (!TextUtils.isEmpty(s)){
                                                StoreActivity.startWithRedirect(context, s);
                                            }
                                        }
                                    }
                                }else {
                                    Intent intent = new Intent(context, PubH5DetailAcitivty.class);
                                    intent.putExtra("hasShare", true);
                                    intent.putExtra("url", course.getLinkUrl());
                                    intent.putExtra("thumbnail", course.getThumbnail());
                                    context.startActivity(intent);
                                }
                                break;
                            case "2":
                                PlayerNavigator.startCoursePlayer(context, course.getCourseId(),
                                        course.getTitle(), "", "", "", "", "", course.getVideoId(), "", "", "", "", false);
                                break;
                            case "3":
                                Intent intent = new Intent(context, ShareWebActivity.class);
                                intent.putExtra("webUrl", new StringBuffer("http://").append(course.getLinkUrl()).append("?f=").append(AppPreferences.getUid())
                                        .append("&s=").append("1").append("&sid=").append(AppPreferences.getLoginSid()).toString());
                                context.startActivity(intent);
                                break;
                            case "4":
                                handleCourseClick(course);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    private void handleCourseClick(CourseBanner course) {
        // An empty course type, or one not listed below, opens nothing.
        if (!StringUtil.isEmpty(course.getCourseType())) {
            Intent intent = new Intent();
            switch (course.getCourseType()) {
                case "jixujiaoyu":
                    intent.setClass(context, ContinueEduHomeActivity.class);
                    context.startActivity(intent);
                    break;
                case "xuanke":
                    CourseFreeMainActivity.startWithCategory(context, course.getEduId());
                    break;
                case "fudaoshu":
                    intent.setClass(context, BookCityClassifyActivity.class);
                    if (course.getEduId() != null) {
                        // The id is parsed to an int here, so a non-numeric eduId throws
                        // NumberFormatException; the other cases pass it on as a string.
                        intent.putExtra("courseEduID", Integer.parseInt(course.getEduId()));
                    }
                    intent.putExtra("courseEduName", course.getEduName());
                    context.startActivity(intent);
                    break;
                case "caishuiwenda":
                    // The three question variants open page indexes 1, 3 and 2 in that order.
                    showQuestion(1);
                    break;
                case "caishuiwenda01":
                    showQuestion(3);
                    break;
                case "caishuiwenda02":
                    showQuestion(2);
                    break;
                case "mianfeishu":
                    intent.setClass(context, FreeBookActivity.class);
                    intent.putExtra("typeID", course.getEduId());
                    context.startActivity(intent);
                    break;
                case "zhibo":
                    intent.setClass(context, LiveClassActivity.class);
                    intent.putExtra("courseEduID", course.getEduId());
                    intent.putExtra("courseName", course.getEduName());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    private void showQuestion(int index) {
        // Logged-in users open the page with their uid, others with an empty one.
        boolean signedIn = AppPreferences.isLogin();
        if (signedIn) {
            PageNavigator.openMainPageAt(context, AppPreferences.getUid(), index);
        } else {
            PageNavigator.openMainPageAt(context, "", index);
        }
    }

    @Override
    public void bind(int position, HomeItem data) {
        this.homeData = data;
        // Any non-null list stored in the item, even an empty one, is shown as is without loading.
        final List<CourseBanner> cachedData = (List<CourseBanner>) data.getData();
        if (cachedData == null) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestBanners();
            } else {
                loadCachedBanners();
            }
        } else {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            courses.clear();
            courses.addAll(cachedData);
            refreshTitles();
        }
    }

    private void loadCachedBanners() {
        // The cache is a raw string keyed by the item's disId; it is parsed with no DataResult,
        // and a usable result is stored back into the item like a network load.
        String cachedData = HomeCacheDao.queryHomeCache(homeData.getDisId());
        List<CourseBanner> banners = new PictureListParser<CourseBanner>().parse((DataResult<CourseBanner>) null, cachedData);
        if (banners != null && banners.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            staticImage.setVisibility(View.GONE);
            courses.clear();
            courses.addAll(banners);
            homeData.setData(banners);
            refreshTitles();
        } else {
            banner.setVisibility(View.GONE);
            staticImage.setVisibility(View.VISIBLE);
        }
    }

    private void refreshTitles() {
        titles.clear();
        for (CourseBanner course : courses) {
            titles.add(course.getImageUrl());
        }
        banner.update(titles);
    }

    private void requestBanners() {
        if (bannerLoader == null) {
            bannerLoader = new BannerRequest<S>(LiveApi.GET_PICTURE, new DataCallback<S>() {
                // Only successful results change the view; on failure the current banner or static
                // image stays as it was.
                @Override
                public void buildDataCallBack(DataResult result) {
                    if (result.isSuccess()) {
                        List<CourseBanner> banners = (List<CourseBanner>) result.getResult();
                        if (banners != null && banners.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            staticImage.setVisibility(View.GONE);
                            courses.clear();
                            courses.addAll(banners);
                            homeData.setData(banners);
                            refreshTitles();
                        } else {
                            banner.setVisibility(View.GONE);
                            staticImage.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        }
        // Parameters are refreshed on every call from the bound item, so a reused request always
        // carries the latest categoryId and disId.
        bannerLoader.getParams().put("categoryID", homeData.getCategoryId());
        bannerLoader.getParams().put("disID", homeData.getDisId());
        bannerLoader.execute();
    }
}
