/*
 * Shows a class name, student id and class QR code passed in the intent, and lets the user save
 * the QR image, expand an explanation image and copy the student id. Saving runs on a worker
 * thread: it fetches the bitmap, checks or requests write permission, writes a PNG under external
 * storage and hands it to the media scanner. The result reaches the UI through a handler as
 * message 5 (saved) or 6 (download failed). qrBitmap is shared between that thread and the
 * permission callback, which saves the same bitmap once permission is granted.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClassGroupingScanActivity extends BaseModelActivity implements View.OnClickListener {
    TextView nameText;
    TextView studentIdText;
    TextView codeText;
    TextView descText;
    TextView copyText;
    ImageView codeImage;
    ImageView descImage;

    private String className;
    private String studentId;
    private String scanCodeUrl;
    private String descUrl;
    /**
     * Set by the download thread and read again in onRequestPermissionsResult, so a save that
     * waits for permission uses the bitmap fetched before the prompt.
     */
    private Bitmap qrBitmap;

    /**
     * Request code matched in onRequestPermissionsResult to recognize this storage prompt.
     */
    public int permissionRequestCode = 1;
    /**
     * Static because the scanner callbacks read it back; each scanMediaFile call replaces it.
     */
    private static MediaScannerConnection scanConnection;
    /**
     * Tracks whether the explanation image is shown; flipped on each tap of descText.
     */
    private boolean descExpanded = false;

    /**
     * Built with no looper argument, so it binds to the thread creating the activity, the main
     * thread, and lets results from background work update views. Message 5 follows a finished
     * media scan, 6 a failed download; both hide the loading view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    hideLoadingView();
                    ToastUtils.showShortToast("二维码保存成功");
                    break;
                case 6:
                    ToastUtils.showShortToast("");
                    hideLoadingView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 保存到文件
     * @param bitmap
     * @param localPath
     */
    public static void writeBitmapToFile(Bitmap bitmap, String localPath) {
        FileOutputStream fineOutputStream = null;
        try {
            fineOutputStream = new FileOutputStream(localPath);
            // PNG is lossless, so the quality value 100 does not change the output; any failure is
            // only logged, and the stream is still closed in finally.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fineOutputStream);
        } catch (Exception e) {
            Log.d("test", e.getMessage());
        } finally {
            if (fineOutputStream != null) {
                try {
                    fineOutputStream.close();
                } catch (IOException e) {
                    Log.d("test", e.getMessage());
                }
            }
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_class_grouping_scan_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setVisibility(View.GONE);
    }

    @Override
    protected void findViews() {
        className = getIntent().getStringExtra("live_group_class_name");
        studentId = getIntent().getStringExtra("live_group_student_id");
        scanCodeUrl = getIntent().getStringExtra("live_group_scan_code_url");
        descUrl = getIntent().getStringExtra("live_group_desc_url");
        nameText = (TextView) findViewById(R.id.tv_class_grouping_scan_name);
        studentIdText = (TextView)findViewById(R.id.tv_class_grouping_scan_student_id);
        codeImage =  (ImageView)findViewById(R.id.iv_class_grouping_scan_code);
        codeText = (TextView)findViewById(R.id.tv_class_grouping_scan_code);
        descText = (TextView)findViewById(R.id.tv_class_grouping_scan_desc);
        copyText = (TextView)findViewById(R.id.tv_class_grouping_scan_copy);
        descImage = (ImageView)findViewById(R.id.iv_class_grouping_scan_desc_content);
        titleBar.getTitle_text().setText("");
        // Runs after the intent values are read, since it uses them.
        showQrCode();
    }

    private void showQrCode(){
        // The name and student id are shown only when a class name was passed; the QR image loads
        // only when a URL was passed, with a fallback drawable if loading fails.
        if (className != null) {
            nameText.setText(className);
            studentIdText.setText(studentId);
        }
        if (scanCodeUrl != null) {
            Glide.with(this)
                    .load(scanCodeUrl)
                    .error(R.drawable.p_mrt_bg1)
                    .into(codeImage);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        codeText.setOnClickListener(this);
        descText.setOnClickListener(this);
        copyText.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_class_grouping_scan_code:
                // Needs both a network and a QR URL; otherwise only a toast is shown and no thread
                // starts.
                if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(scanCodeUrl)) {
                    showLoadingView();
                    loadingView.getTextView().setText("二维码加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The download blocks, which is why it runs off the main thread;
                                // on success the permission check, and possibly the whole save,
                                // continue on this worker thread.
                                qrBitmap = GlideUtil.loadBitmap(activity, scanCodeUrl);
                                if(qrBitmap != null){
                                    requestSaveQrCode();
                                }else{
                                    // 页面未销毁时才发送消息
                                    Activity current = ClassGroupingScanActivity.this;
                                    // On API 17 and later both isFinishing and isDestroyed are
                                    // checked, while older versions lack isDestroyed and check
                                    // only isFinishing; the null test never holds, since current
                                    // is this activity.
                                    if (Build.VERSION.SDK_INT >= 17
                                            ? current == null || !current.isFinishing() && !current.isDestroyed()
                                            : !current.isFinishing()) {
                                        Message message = handler.obtainMessage();
                                        message.what = 6;
                                        handler.sendMessage(message);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else{
                    ToastUtils.showShortToast("");
                }
                break;
            case R.id.tv_class_grouping_scan_desc:
                // Each tap swaps between hidden and shown and changes the button background to
                // match.
                if(descExpanded){
                    descImage.setVisibility(View.GONE);
                    descText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_close_bg));
                    descExpanded = false;
                }else{
                    descImage.setVisibility(View.VISIBLE);
                    descText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_open_bg));
                    descExpanded = true;
                }
                break;
            case R.id.tv_class_grouping_scan_copy:
                try {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the displayed student id text, so the clipboard matches what the
                    // screen shows.
                    cmb.setText(studentIdText.getText().toString());
                    ToastUtils.showShortToast("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void requestSaveQrCode(){
        // With permission already granted the save runs on the calling thread; otherwise the
        // result arrives later in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveQrImage(qrBitmap);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Only the first permission and result are inspected, which fits the single-permission
        // request above; a denial hides the loading view without a toast.
        if (permsRequestCode == permissionRequestCode && 0 < permissions.length) {
            if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQrImage(qrBitmap);
            } else {
                hideLoadingView();
            }
        }
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }


    private void saveQrImage(Bitmap bitmap){
        // mkdir creates only the last directory level, here ClassGroup under the external storage
        // root; the file name is the current time in milliseconds plus ".png", so saves made at
        // different milliseconds get distinct files.
        String localDir = Environment.getExternalStorageDirectory().getPath() + "/ClassGroup/";
        File dirfile = new File(localDir);
        if (!dirfile.exists()) {
            dirfile.mkdir();
        }
        String localPath = localDir + System.currentTimeMillis() + ".png";
        File file = new File(localPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.d("test", e.getMessage());
            }
        }
        // Scanning after the write lets the gallery index the new image.
        ClassGroupingScanActivity.writeBitmapToFile(bitmap, localPath);
        scanMediaFile(this, localPath);
    }


    public void scanMediaFile(Context context, String localPath) {
        // scanConnection is assigned before connect() so the callbacks can read it; once the scan
        // completes, the callback disconnects and, if the activity is still alive, posts message
        // 5.
        scanConnection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.d("test", "scannerConnected, scan local path:" + localPath);
                scanConnection.scanFile(localPath, "image/*");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("test", "scan complete");
                scanConnection.disconnect();
                // 页面未销毁时才发送消息
                Activity current = ClassGroupingScanActivity.this;
                if (Build.VERSION.SDK_INT >= 17
                        ? current == null || !current.isFinishing() && !current.isDestroyed()
                        : !current.isFinishing()) {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
        scanConnection.connect();
    }


}
