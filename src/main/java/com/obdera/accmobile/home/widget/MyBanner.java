package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/** 首页轮播图: the banner as the home layouts place it. */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
