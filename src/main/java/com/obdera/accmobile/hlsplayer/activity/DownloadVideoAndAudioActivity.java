/*
 * Shows the "My downloads" screen as two tabs, video and audio, each a DownloadCacheFragment told
 * its media type through arguments. findViews sets up the pager and the title bar, and updateUI
 * sets the tab spacing and joins the pager to the tab layout. The right title button opens
 * activation with the media type of the current page, but only for a signed-in user whose import
 * check passes. A user who is not signed in gets a dialog that leads to login.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.hlsplayer.fragment.DownloadCacheFragment;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.startup.util.ProgressDialogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载界面(视频音频缓存的tab切换界面)
 */

public class DownloadVideoAndAudioActivity extends BaseModelFragmentActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DownloadCacheFragment videoFragment;
    private DownloadCacheFragment audioFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.download_video_and_audio_activity);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // There are only two pages, so a limit of 2 keeps both fragments alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // The right button is relabelled as import and made visible, because the click handler
        // below depends on it.
        titleBar.getTitle_text().setText("我的下载");
        titleBar.getRight_button().setText("导入");
        titleBar.getRight_button().setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListeners() {
        // The left title button closes the screen.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Import needs a signed-in user and a passing SD card check. The mediaType passed on
        // follows the current page: 0 for video, 1 for audio, the same values given to the
        // fragments.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.isLogin()) {
                    if (ZipExtractor.canImport(DownloadVideoAndAudioActivity.this, true)) {
                        Intent intent = new Intent(DownloadVideoAndAudioActivity.this, ActivationActivity.class);
                        //选择是激活音频还是视频
                        if (viewPager.getCurrentItem() == 0) {
                            intent.putExtra("mediaType", 0);
                        } else {
                            intent.putExtra("mediaType", 1);
                        }
                        startActivity(intent);
                    }

                } else {
                    // Without a signed-in user, a dialog offers login instead of opening
                    // activation.
                    ProgressDialogUtil.show(DownloadVideoAndAudioActivity.this, new ProgressDialogUtil.StartupCallback() {
                        @Override
                        public void onConfirm() {
                            // The login screen opens only when the user confirms the dialog.
                            LoginHelper.openLoginAccount(context);
                        }

                    });
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        // Gives each tab a 60 dip margin on both sides before the pager is attached.
        setTabSpacing(tabLayout, 60 ,60);
        setupViewPager();
    }

    /**
     * 通过反射设置TabLayout中每个tab的左右间距
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public static void setTabSpacing(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField looks only at the exact runtime class. If tabs is a subclass of
        // TabLayout, "mTabStrip" is not found, the exception is printed, and no spacing is
        // applied.
        Class<?> tabLayout = tabs.getClass();
        try {
            Field tabStrip = tabLayout.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Converts dip to pixels using the system display metrics, and the cast drops the
            // fraction. For example, 60 dip at density 2.0 gives 120 px, and at 1.5 gives 90 px.
            int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    leftDip, Resources.getSystem().getDisplayMetrics()));
            int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    rightDip, Resources.getSystem().getDisplayMetrics()));

            // Each tab gets zero padding, width 0 and weight 1, so all tabs share the strip's
            // width equally, inside the given margins.
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragments are created only when their field is null, with mediaType 0 for video and 1
     * for audio. These are the same values the import button passes on.
     */
    private void setupViewPager() {
        if (videoFragment == null) {
            videoFragment = new DownloadCacheFragment();
            Bundle videoBundle = new Bundle();
            videoBundle.putInt("mediaType", 0);
            videoFragment.setArguments(videoBundle);
        }
        if (audioFragment == null) {
            audioFragment = new DownloadCacheFragment();
            Bundle audioBundle = new Bundle();
            audioBundle.putInt("mediaType", 1);
            audioFragment.setArguments(audioBundle);
        }

        fragments.add(videoFragment);
        fragments.add(audioFragment);

        adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The two listeners keep the pager and the tabs in step in both directions: a swipe
        // selects the tab, and a tab tap turns the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * 视频、音频两个tab的页面适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is video and position 1 is audio. Any other position returns null, but
            // getCount returns 2, so only those two are asked for.
            return position == 0 ? videoFragment : position == 1 ? audioFragment : null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
