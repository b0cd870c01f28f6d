/*
 * Offers a bottom dialog with two choices: take a photo with the system camera, or pick up to
 * selectLimit images from the gallery through ImagePickerBuilder. The camera path checks external
 * storage, builds a timestamped .jpg path under the public DCIM directory, stores it in the static
 * imagePath and starts the capture activity with request code 1. The host activity's
 * onActivityResult must then read getImagePath() to find the photo. The gallery path passes in the
 * paths already chosen so that the picker shows them as selected.
 */
package com.obdera.accmobile.faq.voice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.ui.widget.AskBodyView;
import com.obdera.accmobile.faq.ui.widget.FaqBottomDialog;
import com.obdera.accmobile.localimage.ImagePickerBuilder;

import java.io.File;
import java.util.ArrayList;

public class CameraPicker {

    private Activity activity;
    private AskBodyView listener;
    private FaqBottomDialog dialog;
    /**
     * Static, so the last capture path is shared by every instance and outlives a new
     * CameraPicker; it is set before the camera starts, even if the user then cancels.
     */
    private static String imagePath;
    /**
     * Read when the gallery button is clicked, so setSelectLimit only needs to run before that
     * click.
     */
    private int selectLimit = 3;

    public CameraPicker(Activity activity, AskBodyView listener) {

        this.activity = activity;
        this.listener = listener;
    }

    public void showPickDialog(final ArrayList<String> imagePaths) {

        // A new dialog is built on every call and replaces the field that the click listeners
        // cancel.
        dialog = new FaqBottomDialog(activity, R.style.MyDialogStyle, R.layout.view_faq_camera_dialog);
        dialog.show();
        dialog.setOptionButtons(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (v.getId() == R.id.btn_camera) {
                    takePhoto();
                }
                if (v.getId() == R.id.btn_file) {
                    ImagePickerBuilder.with(activity)
                            .setMaxCount(selectLimit)
                            .setColumnCount(4)
                            .setColors(Color.parseColor("#3F51B5"), Color.parseColor("#303F9F"))
                            .setLimitText("Limit Reached!").setEmptyText("Nothing Selected")
                            .setSelected(imagePaths).setSpanCounts(2, 4).setMultiMode(true).setCrop(false).setReturnPath(true)
                            .start();

                    dialog.cancel();
                }
            }

        }, "拍照", "从相册选择");

        dialog.setCancelButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }

        }, "取消");

    }

    public void takePhoto() {
        // 判断是否存在SD卡
        boolean sdcard = "mounted".equals(Environment.getExternalStorageState());
        if (!sdcard) {
            Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        // 启动系统的照相功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String fileName = createFileName();
            imagePath = getPhotoDirectory() + File.separator + fileName;
            // Same directory and name as imagePath, so the camera writes its file where
            // getImagePath() points.
            Uri uri = Uri.fromFile(new File(getPhotoDirectory(), fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 1 identifies this capture in the activity's onActivityResult.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String createFileName() {
        // Millisecond timestamp name, e.g. 1234567890123.jpg.
        return System.currentTimeMillis() + ".jpg";
    }

    // 图片张数限制
    public void setSelectLimit(int limit) {

        selectLimit = limit;
    }

    private String getPhotoDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
    }

    public String getImagePath() {
        return imagePath;
    }
}
