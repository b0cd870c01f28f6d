/*
 * Previews one local file whose path, name and type come from the extras set by the download
 * history screen. Image types open in a full-screen ImagePreviewPopup over the page. Other types
 * go to TBSFileView, and the status view shows an error text when the path is empty, the file is
 * missing or displaying it throws. The left title button dismisses an open popup before closing
 * the page, and onDestroy releases the file view and dismisses the popup.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.localimage.ui.ImagePreviewPopup;
import com.obdera.accmobile.wzwpractice.widget.TBSFileView;
import com.obdera.baseui.picture.imagewidget.model.ImagePreviewConfig;
import com.obdera.baseui.picture.imagewidget.model.ImageRect;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class LocalFilePreviewActivity extends BaseModelActivity {
    private TBSFileView fileView;
    private ProgressBar loadingView;
    private View loadingViewLayout;
    private TextView loadingText;
    private View previewLine;
    private String filePath;
    private String fileType;
    private String fileName;
    /**
     * Set only for image types and null for other files, which is why the back button and
     * onDestroy check it first.
     */
    private ImagePreviewPopup previewDialog;
    /**
     * Holds at most the one path being previewed, because it is cleared before each use.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void init() {
        setContentView(R.layout.activity_preview_layout);
    }

    @Override
    protected void findViews() {
        filePath = getIntent().getStringExtra("data_free_file_path");
        fileName = getIntent().getStringExtra("data_free_fileName");
        fileType = getIntent().getStringExtra("data_free_file_type");

    }

    @Override
    protected void setListeners() {
        loadingView = (ProgressBar) findViewById(R.id.pb_preview);
        previewLine = findViewById(R.id.tbs_preview_line);
        loadingView.setIndeterminate(true);
        fileView = (TBSFileView) findViewById(R.id.tbs_preview);
        loadingViewLayout = findViewById(R.id.rl_preview_load);
        loadingText = (TextView) findViewById(R.id.tv_preview_loading);

        // Matching is exact and case-sensitive, so an extension such as "JPG" goes to loadFile; a
        // null type shows neither view.
        if (fileType != null) {
            switch (fileType) {
                case "jpg":
                case "png":
                case "bmp":
                case "gif":
                    showImagePreview();
                    break;
                default:
                    loadFile();
                    break;

            }
        }

    }

    @Override
    protected void updateUI() {
        // Retry runs loadFile again, though its failure paths turn the retry button off.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFile();

            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewDialog != null && previewDialog.isShowing()) {
                    previewDialog.dismiss();
                } else {
                    finish();
                }
            }
        });
        titleBar.getTitle_text().setText(fileName);
    }

    @Override
    protected void initExtra() {

    }

    /**
     * 进入图片预览界面
     */
    private void showImagePreview() {
        loadingViewLayout.setVisibility(View.GONE);
        //定义位置
        int[] location = new int[2];
        ImageRect rect = new ImageRect();
        rect.x = location[0];
        rect.y = location[1];
        rect.paddingX = 0;
        rect.paddingY = 0;

        ImagePreviewConfig config = new ImagePreviewConfig();
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        imagePaths.add(filePath);

        config.imagePaths = imagePaths;
        config.isFullScreen = true;
        config.rect = rect;
        config.position = 0;

        previewDialog = new ImagePreviewPopup(
                LocalFilePreviewActivity.this, config);
        // Posting waits until previewLine has been laid out and attached, as showAsDropDown needs
        // an anchor view inside a window.
        previewLine.post(new Runnable() {
            @Override
            public void run() {
                // The showAsDropDown overload with a gravity argument exists from API 19; on older
                // versions no popup is shown.
                if (Build.VERSION.SDK_INT >= 19) {
                    previewDialog.showAsDropDown(previewLine, 0, 0, Gravity.CENTER);
                }
            }
        });
    }

    private void loadFile() {
        try {
            // A null or empty path gets the error text with no retry button, and the file is never
            // touched.
            if (!StringUtil.isNotEmpty(filePath)) {
                loadingViewLayout.setVisibility(View.GONE);
                statusView.setRetryVisible(false);
                statusView.setErrorText("文件地址为空，加载失败！");
                hideLoadingView();
            } else {
                File file = new File(filePath);
                showLoadingView();
                loadingViewLayout.setVisibility(View.GONE);
                // An existing file is passed to TBSFileView and a missing one gets the read-error
                // text; any exception thrown along the way lands in the catch with the load-failed
                // text.
                if (file.exists()) {

                    showLoadingView();
                    fileView.displayFile(file);
                    hideLoadingView();
                } else {
                    loadingViewLayout.setVisibility(View.GONE);
                    statusView.setErrorText("文件读取错误");
                    hideLoadingView();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingViewLayout.setVisibility(View.GONE);
            hideLoadingView();
            statusView.setRetryVisible(false);
            statusView.setErrorText("文件加载失败了");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the file view's resources and closes any open popup as the page goes away.
        fileView.release();
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }

    }
}
