/*
 * Lists the course files already cached for one media type, shows how full the download storage
 * is, and links to the downloading screen. initData2 builds the layout and reads the storage
 * figures once. onResume rebuilds both course lists from the download database every time the
 * fragment returns to the foreground, then refreshList decides what to show. cwareList fills the
 * list view, and finishedCwares decides whether the downloading button appears and whether the
 * empty layout shows.
 */
package com.obdera.accmobile.hlsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.course.adapter.MyDownloadGridAdapter;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.course.ui.DownloadEndActivity;
import com.obdera.accmobile.course.ui.DownloadingActivity;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadState;

import java.util.ArrayList;

/**
 * 已下载
 */
public class DownloadCacheFragment extends AppBaseFragment {

    private ListView cwareListView;
    private MyDownloadGridAdapter cwareAdapter;
    private ArrayList<CourseWare> cwareList;
    private RelativeLayout nullLayout;
    private TextView sizeProgressText;
    private SeekBar sizeBar;
    private LinearLayout downloadingButton;
    private TextView downloadingText;
    private double totalSpace;
    private double freeSpace;
    private double usedSpace;
    private DownloadController downloadTaskManager;
    private ArrayList finishedCwares;
    /**
     * 课件类型
     * 0为视频，1为音频
     */
    private int mediaType ;
    private TextView noDataTip;


    @Override
    protected void initData2(Bundle bundle) {
        initLayout(R.layout.download_my_layout);
        readMediaType();
        setupViews();
        setListeners();
    }

    /**
     * The argument is read with a default of 0 (video), so a missing "mediaType" argument behaves
     * like video.
     */
    private void readMediaType() {
        mediaType =getArguments().getInt("mediaType",0);
    }

    protected void setupViews() {

        noDataTip =(TextView)findView(R.id.tv_nodata_tip);
        if(mediaType ==0){
            noDataTip.setText("还木有缓存视频");
        }else {
            noDataTip.setText("还木有缓存音频");
        }
        nullLayout = (RelativeLayout) findView(R.id.nullLayout);
        downloadingButton = (LinearLayout) findView(R.id.downloadingButton);
        cwareListView = (ListView) findView(R.id.downloadCwareListView);
        sizeProgressText = (TextView) findView(R.id.downloadSizeProgress);
        downloadingText = (TextView) findView(R.id.downloadingText);
        sizeBar = (SeekBar) findView(R.id.sdcard_size_bar);

        // The used amount is derived from total minus free and rounded to two decimals. For
        // example, with a total of 29.12 and free space of 10.05, the result is 19.07 and the bar
        // progress is (int)(100*19.07/29.12) = 65. If storage is not mounted, both sizes are 0,
        // 0/0 gives NaN, and the int cast turns it into 0, so the bar shows empty.
        totalSpace = getTotalSpaceGb();
        freeSpace = getFreeSpaceGb();
        usedSpace = totalSpace - freeSpace;
        usedSpace = Math.round(100 * usedSpace) / 100.0;
        sizeBar.setMax(100);
        sizeBar.setProgress((int) (100 * usedSpace / totalSpace));
        // Disabled so the SeekBar only displays usage and cannot be dragged.
        sizeBar.setEnabled(false);
        sizeProgressText.setText("已缓存：" + String.valueOf(usedSpace) + "GB" + "    " + "剩余：" + String.valueOf(freeSpace) + "GB");


    }

    protected void setListeners() {
        downloadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current mediaType is passed on so the next screen lists only downloads of
                // the same type.
                Intent intent = new Intent(getActivity(), DownloadingActivity.class);
                intent.putExtra("mediaType",mediaType);
                startActivity(intent);
                // 打开正在下载的activitiy
            }
        });

        cwareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The position maps straight into cwareList because refreshList builds the adapter
                // from that same list.
                CourseWare downloadedCware  =  cwareList.get(position);
                Intent intent = new Intent(getActivity(), DownloadEndActivity.class);
                intent.putExtra("downloadCware", downloadedCware);
                intent.putExtra("mediaType",mediaType);
                startActivity(intent);
            }
        });

    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        downloadTaskManager = DownloadState.getController();
        // cwareList starts with one query's results for this user and media type. It then gets
        // each course from the second query whose video of this media type counts as downloaded.
        // The media type is passed as a string, for example "0".
        cwareList = DownloadDbUtils.getExpiredDownloadedCwares(AppPreferences.getUid(),""+mediaType);
        for (CourseWare cware : DownloadDbUtils.getUnexpiredCwares(AppPreferences.getUid())) {
            if (DownloadDbUtils.hasDownloadedVideo(cware.getCwId(), ""+mediaType)) {
                cwareList.add(cware);
            }
        }
        // finishedCwares is the combined result of two download queries for this user and media
        // type. refreshList uses only its size.
        finishedCwares = DownloadDbUtils.getModifyCwareDownload(AppPreferences.getUid(),""+mediaType);
        finishedCwares.addAll(DownloadDbUtils.getUnexpiredCwareDownload(AppPreferences.getUid(),""+mediaType));
        refreshList();
    }

    /*
     * 数据
     */
    private void refreshList() {
        // With no courses, the list adapter is cleared. The empty layout shows only when
        // finishedCwares is also empty, so a user with downloads still in progress sees the
        // downloading button instead.
        if (cwareList != null && cwareList.size() > 0) {
            nullLayout.setVisibility(View.GONE);
            cwareAdapter = new MyDownloadGridAdapter(getActivity(), cwareList,mediaType);
            cwareListView.setAdapter(cwareAdapter);
        } else {
            cwareListView.setAdapter(null);
            nullLayout.setVisibility(finishedCwares.size() < 1 ? View.VISIBLE : View.GONE);
        }
        if (finishedCwares.size() > 0) {
            downloadingButton.setVisibility(View.VISIBLE);
            // The label reads "下载中" only when the controller exists and reports at least one
            // download index. Otherwise it reads "暂停中".
            if (downloadTaskManager != null && downloadTaskManager.getDownloadIndexes().size() > 0) {
                downloadingText.setText("下载中");
            } else {
                downloadingText.setText("暂停中");
            }
        } else {
            downloadingButton.setVisibility(View.GONE);
            downloadingText.setText("暂无下载");
        }

    }

    /**
     * @return 课件存储位置的剩余空间大小（GB）
     */
    private double getFreeSpaceGb() {
        double totalSpace = 0;
        try {

            // Returns 0 when external storage is not mounted or when any step throws, because the
            // exception is swallowed.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filepath = CwarePathUtil.getDownloadPath();


                StatFs statFs = new StatFs(filepath);
                long sizel = statFs.getBlockSize();
                long getAvailableBlocks = statFs.getAvailableBlocks();
                // Free bytes are available blocks times block size. The value is multiplied by 100
                // before three divisions by 1024, so integer division keeps two decimal places.
                // For example, 5905580032 bytes becomes 590558003200, then 550, and finally 5.5.
                // Any further digits are truncated, not rounded.
                long fullTotalSize = getAvailableBlocks * sizel;
                // 换算成GB
                fullTotalSize *= 100;
                fullTotalSize /= 1024;
                fullTotalSize /= 1024;
                fullTotalSize /= 1024;
                totalSpace = Math.round(fullTotalSize);
                totalSpace = totalSpace / 100.0;
            }
        } catch (Exception e) {
        }
        return totalSpace;
    }

    /**
     * @return 课件存储位置的总空间大小（GB）
     */
    private double getTotalSpaceGb() {
        double totalSpace = 0;
        try {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filepath = CwarePathUtil.getDownloadPath();

                StatFs statFs = new StatFs(filepath);
                long sizel = statFs.getBlockSize();
                // Same calculation as getFreeSpaceGb, except the block count here is the total
                // number of blocks rather than the available ones.
                long getAvailableBlocks = statFs.getBlockCount();
                long fullTotalSize = getAvailableBlocks * sizel;
                // 换算成GB
                fullTotalSize *= 100;
                fullTotalSize /= 1024;
                fullTotalSize /= 1024;
                fullTotalSize /= 1024;
                totalSpace = Math.round(fullTotalSize);
                totalSpace = totalSpace / 100.0;
            }
        } catch (Exception e) {
        }
        return totalSpace;
    }


}
