/*
 * Lists the user's downloaded coursewares and shows an entry for downloads in progress and the
 * storage use of the download directory. From here the user can import, open the downloading list,
 * or open one course's detail screen. onResume rebuilds both lists from DownloadDbUtils and calls
 * refreshView. refreshView uses views that setListeners looks up, so setListeners must run before
 * the first resume. Storage figures come from StatFs on CwarePathUtil.getDownloadPath() and are
 * computed once, in setListeners, and never refreshed.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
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
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.activate.ActivationActivity;
import com.obdera.accmobile.course.adapter.MyDownloadGridAdapter;
import com.obdera.accmobile.course.dao.DownloadDbUtils;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.classroom.cwarepackage.archive.ZipExtractor;
import com.obdera.classroom.cwarepackage.download.DownloadController;
import com.obdera.classroom.cwarepackage.download.DownloadState;
import com.obdera.classroom.cwarepackage.util.CwarePathUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.util.ArrayList;

/**
 * 我的下载
 *
 */
public class DownloadMyActivity extends BaseModelActivity {
    // 已经下载的课程列表
    private ArrayList<CourseWare> cwareList;
    private LinearLayout downloadingLayout;
    private ListView listView;
    private MyDownloadGridAdapter adapter;
    private TextView sizeProgressText;

    private TextView downloadingText;

    /**
     * Only its size is read, to choose between the empty state, the downloading entry and its
     * text.
     */
    private ArrayList downloadingList;
    private RelativeLayout nullLayout;

    private SeekBar sdcardSizeBar;
    /**
     * Sizes in GB with two decimals; they stay 0 when storage is not mounted or StatFs throws.
     */
    private double totalSpace;
    private double usedSpace;
    private double freeSpace;

    private DownloadController downloadManager;

    @Override
    protected void init() {
        setContentView(R.layout.download_my_layout);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        downloadManager = DownloadState.getController();
        // The downloaded list holds the expired coursewares with downloads, plus each unexpired
        // one that has a downloaded video, all for type "0". A new adapter is built over the
        // result on every resume.
        cwareList = DownloadDbUtils.getExpiredDownloadedCwares(AppPreferences.getUid(), "0");
        for (CourseWare cware : DownloadDbUtils.getUnexpiredCwares(AppPreferences.getUid())) {
            if (DownloadDbUtils.hasDownloadedVideo(cware.getCwId(), "0")) {
                cwareList.add(cware);
            }
        }
        // The two downloading queries are concatenated into the list returned by the first.
        downloadingList = DownloadDbUtils.getModifyCwareDownload(AppPreferences.getUid(), "0");
        downloadingList.addAll(DownloadDbUtils.getUnexpiredCwareDownload(AppPreferences.getUid(), "0"));
        adapter = new MyDownloadGridAdapter(this, cwareList, 0);
        refreshView();
    }

    @Override
    protected void setListeners() {
        nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
        downloadingLayout = (LinearLayout) findViewById(R.id.downloadingButton);
        listView = (ListView) findViewById(R.id.downloadCwareListView);
        sizeProgressText = (TextView) findViewById(R.id.downloadSizeProgress);
        downloadingText = (TextView) findViewById(R.id.downloadingText);
        sdcardSizeBar = (SeekBar) findViewById(R.id.sdcard_size_bar);
        titleBar.getTitle_text().setText("我的下载");
        titleBar.getRight_button().setText("导入");
        titleBar.getRight_button().setVisibility(View.VISIBLE);

        totalSpace = getTotalSpace();
        freeSpace = getFreeSpace();
        usedSpace = totalSpace - freeSpace;
        // Rounds the difference to two decimals, e.g. 7.62 total minus 3.10 free gives 4.52.
        usedSpace = Math.round(usedSpace * 100) / 100.00;
        sdcardSizeBar.setMax(100);
        // Progress is the used percentage truncated to int: 4.52 of 7.62 gives 59. When both sizes
        // are 0 the division yields NaN, which casts to 0.
        sdcardSizeBar.setProgress((int) ((usedSpace * 100.00 / totalSpace)));
        // Disabled so the bar only displays usage and cannot be dragged.
        sdcardSizeBar.setEnabled(false);
        sizeProgressText.setText("已缓存：" + usedSpace + "GB" + "    "
                + "剩余：" + freeSpace + "GB");
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import needs a signed-in user and a passing ZipExtractor.canImport check.
                // Without it, confirming the dialog starts login instead.
                if(AppPreferences.isLogin()) {
                    if (ZipExtractor.canImport(activity, true)) {
                        Intent intent = new Intent(activity, ActivationActivity.class);
                        startActivity(intent);
                    }
                }else {
                    ProgressDialogUtil.show(DownloadMyActivity.this.activity, new ProgressDialogUtil.StartupCallback() {
                        @Override
                        public void onConfirm() {
                            LoginHelper.openLoginAccount(activity);
                        }
                    });
                }
            }
        });

        downloadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入正在下载和下载等待界面
                Intent intent = new Intent(activity,
                        DownloadingActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 进入已下载课程详情页面
                Intent intent = new Intent(activity,
                        DownloadEndActivity.class);
                // Only the courseware is passed, so DownloadEndActivity reads mediaType as its
                // default 0, the same type these lists were queried with.
                CourseWare cware = cwareList.get(position);
                intent.putExtra("downloadCware", cware);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initExtra() {

    }

    private void refreshView() {
        // The empty-state layout shows only when both lists are empty. If downloads are in
        // progress but none has finished, the list is cleared and only the downloading entry
        // remains.
        if (cwareList != null && cwareList.size() > 0) {
            nullLayout.setVisibility(View.GONE);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
            if (downloadingList.size() < 1) {
                nullLayout.setVisibility(View.VISIBLE);
            } else {
                nullLayout.setVisibility(View.GONE);
            }
        }

        //控制下载列表界面的进入
        if (downloadingList.size() > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
            // 判断当前下载状态
            if (downloadManager != null && downloadManager.getDownloadIndexes().size() > 0) {
                downloadingText.setText("下载中");
            } else {
                downloadingText.setText("暂停中");
            }
        } else {
            downloadingLayout.setVisibility(View.GONE);
            downloadingText.setText("暂无下载");
        }

    }

    // sdcard剩余空间
    private double getFreeSpace() {
        // Free bytes are available blocks times block size. They are scaled by 100,
        // integer-divided down to GB and then divided by 100, leaving two decimals.
        double sdFreeMB = 0D;
        try {
            // 判断SDCard是否存在
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                String path = CwarePathUtil.getDownloadPath();
                // 取得sdcard文件路径
                StatFs stat = new StatFs(path);
                // 获取block的SIZE
                long blockSize = stat.getBlockSize();
                // 空闲的Block的数量
                long nFreeBlock = stat.getAvailableBlocks();
                // 计算剩余空间
                sdFreeMB = Math
                        .round(blockSize * nFreeBlock * 100 / 1024 / 1024 / 1024);
                sdFreeMB = sdFreeMB / 100.00;
            }
        } catch (Exception e) {
        }
        return sdFreeMB;
    }

    // sdcard所有空间
    private double getTotalSpace() {
        // For example, 4096-byte blocks and 2,000,000 blocks give 819,200,000,000 after the ×100.
        // The integer divisions bring that to 762, so the result is 7.62 GB.
        double sdTotalSize = 0D;
        try {
            // 判断SDCard是否存在
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                String path = CwarePathUtil.getDownloadPath();
                // 取得sdcard文件路径
                StatFs stat = new StatFs(path);
                // 获取block的SIZE
                long blockSize = stat.getBlockSize();
                // 获取BLOCK数量
                long totalBlocks = stat.getBlockCount();
                // 计算总空间
                sdTotalSize = Math
                        .round(blockSize * totalBlocks * 100 / 1024 / 1024 / 1024);
                sdTotalSize = sdTotalSize / 100.00;
            }
        } catch (Exception e) {
        }
        return sdTotalSize;
    }

    @Override
    protected void release() {

    }
}
