/*
 * Test screen with four buttons. Two open the FolioActivity EPUB reader on a bundled asset or a
 * raw resource, but only once write-storage permission has been granted. One opens ReadTxtActivity
 * on txtPath. One downloads a text file through TxtDownloader into a folder on external storage
 * and opens it on success. That folder is the external storage root plus the configured
 * "downloadpath" property; it is rebuilt on every call and is null when SdCardUtil reports no
 * mounted card. upDate() is annotated for the "txt_download_progress" tag and shows the percentage
 * as a toast.
 */
package com.obdera.accmobile.ebook.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.epubread.ui.FolioActivity;
import com.obdera.accmobile.ebook.txtread.ReadTxtActivity;
import com.obdera.accmobile.ebook.txtread.download.TxtDownloader;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.listener.OnDownloadFailListener;
import com.obdera.startup.listener.OnDownloadSuccessListener;

import java.io.File;

import org.simple.eventbus.Subscriber;

public class ReadTestActivity extends AppCompatActivity {

    private TxtDownloader downloader;
    private String downloadUrl;
    private String txtFileName;
    private String txtPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_test_view);
        findViewById(R.id.btn_assest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the request is made with code 102 and no book opens; the
                // result handler never opens it either, so the user must tap again after granting.
                if (ContextCompat.checkSelfPermission(ReadTestActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReadTestActivity.this, storagePermissions, 102);
                } else {
                    openEpub(FolioActivity.EpubSourceType.ASSESTS, "The Silver Chair.epub", 0);
                }
            }
        });

        findViewById(R.id.btn_raw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(ReadTestActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReadTestActivity.this, storagePermissions, 102);
                } else {
                    // Passing a non-zero resource id makes openEpub() send the id instead of the
                    // null asset path.
                    openEpub(FolioActivity.EpubSourceType.RAW, null, R.raw.zhukuai);
                }
            }
        });

        findViewById(R.id.btn_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReadTestActivity.this, ReadTxtActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("path", txtPath);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_txt_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be set before downloadTxt(), because startDownload() and the
                // success listener read the fields rather than the argument.
                txtFileName = "ceshi.txt";
                downloadUrl = "http://files.example/ADVC/2017/0505/1493971437055-0.txt";
                downloadTxt(downloadUrl);
            }
        });

    }


    /**
     * Checks the URL, then the storage path, before downloading. An existing file of the same name
     * is deleted first, so both branches start a fresh download. An empty URL, a null path and any
     * thrown exception each end with a toast and no download.
     */
    private void downloadTxt(String downloadUrl) {
        try {
            if (StringUtil.isNotEmpty(downloadUrl)) {
                String path = getStoragePath();
                if (!TextUtils.isEmpty(path)) {
                    String dlpath = path + "/" + txtFileName;
                    File resultFile = new File(dlpath);
                    if (resultFile.exists()) {
                        resultFile.delete();
                        startDownload();
                    } else {// 去下载
                        startDownload();
                    }
                } else {
                    ToastUtil.showToast(ReadTestActivity.this, "内存空间不足！");
                }
            } else {
                ToastUtil.showToast(ReadTestActivity.this, "TXT地址为空，加载失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(ReadTestActivity.this, "文件加载失败了！");
        }
    }

    private void startDownload() {
        // getStoragePath() is evaluated again here, so a card removed after the check in
        // downloadTxt() would pass a null directory.
        downloader = new TxtDownloader(ReadTestActivity.this, downloadUrl, getStoragePath(), txtFileName);
        downloader.setFailListener(new OnDownloadFailListener() {
            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(ReadTestActivity.this, "");
            }
        });
        downloader.setSuccessListener(new OnDownloadSuccessListener() {
            @Override
            public void onSuccess(String... localPath) {
                // The opened path is rebuilt from the storage path and txtFileName; the localPath
                // values passed by the downloader are not used.
                String path = getStoragePath() + "/" + txtFileName;
                Intent intent = new Intent(ReadTestActivity.this, ReadTxtActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("path", path);
                startActivity(intent);
            }
        });
        downloader.start();
    }

    /**
     * For example, a root of /storage/emulated/0 and a "downloadpath" of books gives
     * /storage/emulated/0/books. With no mounted card the result is null.
     */
    private String getStoragePath() {
        String storagePath = null;
        if (SdCardUtil.isMounted()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append("/");
            sb.append(ConfigManager.getInstance().getProperties().getProperty("downloadpath"));
            storagePath = sb.toString();
        }
        return storagePath;
    }

    @Subscriber(tag = "txt_download_progress")
    public void upDate(Bundle bundle) {
        String percentKey = "progress";
        String percent = bundle.getString(percentKey);
        // An empty or missing progress value is skipped. A non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(percent)) {
            ToastUtil.showToast(ReadTestActivity.this, "" + Integer.valueOf(percent) + "%");
        }
    }


    private void openEpub(FolioActivity.EpubSourceType epubSourceType, String epubAssetPath, int missionId) {
        Intent intent = new Intent(this, FolioActivity.class);
        // Both branches use the same extra key: a non-zero id is stored as an int, and otherwise
        // the asset path is stored as a String. The reader therefore gets one type or the other
        // under that key.
        if (missionId != 0) {
            intent.putExtra("com.epubreader.epub_asset_path", missionId);
        } else {
            intent.putExtra("com.epubreader.epub_asset_path", epubAssetPath);
        }
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102: {
                // A denial, or an empty result when the request is interrupted, shows the toast; a
                // grant does nothing further.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Cannot open epub it needs storage access !", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    /**
     * Used by both EPUB buttons for their request with code 102.
     */
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
