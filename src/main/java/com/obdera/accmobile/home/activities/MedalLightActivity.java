/*
 * Lets the user pick a certificate image and submit it to light a medal. Images chosen through
 * CameraPicker go into imagePaths and are shown by a PhotoGridAdapter. Tapping the title bar's
 * right button sets the submitting guard and uploads the images with ImageUploader. uploadCallback
 * takes the first returned URL and, if it is non-empty, lightMedal posts it with the medal id from
 * the intent. A response that parses as JSON finishes the activity, while an upload or request
 * failure clears submitting so the user can try again.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.request.upload.ImageUploader;
import com.obdera.accmobile.faq.voice.CameraPicker;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.accmobile.home.adapter.PhotoGridAdapter;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.accmobile.localimage.bean.LocalImageConfig;
import com.obdera.accmobile.personal.util.UploadResultParser;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点亮勋章
 */
public class MedalLightActivity extends BaseModelActivity {
    private GridView imageGrid;
    private PhotoGridAdapter adapter;
    /**
     * Paths of the chosen images. The grid adapter and the picker dialog both receive this list,
     * and it is replaced wholesale when the multi-select screen returns.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private CameraPicker imagePicker;
    /**
     * Passed to the picker as its selection limit in findViews.
     */
    private int pickerMode = 1;

    /**
     * Set to the first URL the upload returns and sent as the certificateUrl parameter. It stays
     * empty until an upload succeeds.
     */
    private String certificateUrl = "";
    /**
     * 勋章编号
     */
    private String medalId;

    private ImageUploader uploader;

    private RequestParams medalRequest;

    /**
     * Submit guard: 0 when idle, and 1 from the submit tap until an upload or medal request fails.
     * While it is 1, further taps and image removal only show 正在提交. On success the screen
     * finishes, so the guard is not reset.
     */
    private int submitting = 0;

    private PhotoGridAdapter.PhotoActionListener imageListener = new PhotoGridAdapter.PhotoActionListener() {
        @Override
        public void onImageRemoved(int id) {
            // Removal is refused while submitting is 1, so the list stays as it was when the
            // upload started.
            if (submitting == 0) {
                if (imagePaths.size() >= id) {
                    imagePaths.remove(id);
                }
                refreshImages();
            } else {
                Toast.makeText(MedalLightActivity.this, "正在提交", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAddClicked(View v) {
            imagePicker.showPickDialog(imagePaths);
        }
    };

    private ResultCallback<String> uploadCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String response) {
            Logger.info(tag, "勋章图片上传成功");
            // Only the first parsed entry is used. A null or empty string is handled below as a
            // failed upload.
            List<?> images = UploadResultParser.parse(response);
            // 图片地址的服务器对应参数为：certificateUrl
            certificateUrl = (String) images.get(0);

            if (certificateUrl != null && certificateUrl.length() != 0) {
                // The medal request runs only after the upload returns a URL, because the request
                // must carry that URL.
                lightMedal();
            } else {
                // Resetting the guard lets the user tap 提交 again.
                MedalLightActivity.this.submitting = 0;
                Toast.makeText(MedalLightActivity.this, "上传失败请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError() {
            MedalLightActivity.this.submitting = 0;
            Logger.info(tag, "勋章图片上传失败");
            Toast.makeText(MedalLightActivity.this, "上传失败请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_info_medal_light_layout);
    }

    @Override
    protected void findViews() {
        // Read from the launching intent's medalID extra and sent unchanged in lightMedal. It is
        // null if the extra is absent.
        medalId = getIntent().getStringExtra("medalID");
        titleBar.getTitle_text().setText("点亮勋章");
        titleBar.getRight_button().setText("提交");

        imagePicker = new CameraPicker(this, null);
        imagePicker.setSelectLimit(pickerMode);
    }

    @Override
    protected void setListeners() {
        // refreshImages needs this grid when it first creates the adapter.
        imageGrid = (GridView) findViewById(R.id.gv_medal_img);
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
                // Example: the first tap sees 0, sets 1 and starts the upload. A second tap before
                // any callback sees 1 and only shows a toast.
                if (submitting == 0){
                    submitting = 1;
                    uploadImages();
                } else {
                    Toast.makeText(MedalLightActivity.this, "正在提交", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initExtra() {
        refreshImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // For request code 1 a single path is read from the picker, not from data, and
                    // appended.
                    String imgPath = imagePicker.getImagePath();
                    imagePaths.add(imgPath);
                    refreshImages();
                }
                break;
            case 27:
                //Multi Select 从多选图片界面返回结果
                if (resultCode == RESULT_OK) {
                    // The whole list is replaced by the returned selection. Earlier picks remain
                    // only if that screen returned them again.
                    this.imagePaths = data.getStringArrayListExtra(LocalImageConfig.EXTRA_SELECTED_PATHS);
                    refreshImages();
                }
                break;
            default:
                break;
        }
    }

    private void refreshImages() {
        // The adapter is built once. Later calls pass the current list through setImages because
        // case 27 may have replaced the imagePaths reference.
        if (adapter == null) {
            adapter = new PhotoGridAdapter(this, imagePaths, imageListener);
            imageGrid.setAdapter(adapter);
        } else {
            adapter.setImages(imagePaths);
            adapter.notifyDataSetChanged();
        }
    }

    private void uploadImages() {
        // An empty selection ends the submission at once and resets the guard so the button works
        // again.
        if (imagePaths == null || imagePaths.size() == 0) {
            Toast.makeText(this, "请先选择图片！", Toast.LENGTH_SHORT).show();
            submitting = 0;
            return;
        }

        uploader = new ImageUploader(imagePaths, null, this);
        uploader.setCallback(uploadCallback);
        uploader.upload();
    }


    /**
     * 提交勋章点亮申请
     */
    private void lightMedal() {
        // Parameters are added to the HomeRequestType.MEDAL_STATE_CHANGE object itself.
        // HomeUrlFactory then builds both the URL and the parameters from it.
        medalRequest = HomeRequestType.MEDAL_STATE_CHANGE;
        medalRequest.addParam("certificateUrl", certificateUrl);
        medalRequest.addParam("medalID", medalId);
        medalRequest.addParam("medalType", "1");
        HttpStringRequest request = new HttpStringRequest(0, HomeUrlFactory.getInstance().getUrl(medalRequest), HomeUrlFactory.getInstance().buildParams(medalRequest)) {
            @Override
            public void onSuccess(String response) {
                Logger.info(tag, "点亮勋章成功");
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    String msg = json.optString("msg");
                    // Any response that parses as JSON closes the screen, whatever its code. msg
                    // is shown first when it is non-empty.
                    if (msg != null && msg.length() != 0) {
                        Toast.makeText(MedalLightActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                    MedalLightActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a parse failure or onError resets the guard and keeps the screen open
                    // for another try.
                    MedalLightActivity.this.submitting = 0;
                    MedalLightActivity.this.hideLoadingView();
                    Toast.makeText(MedalLightActivity.this, "点亮勋章失败请稍后重试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Logger.info(tag, "点亮勋章失败");
                MedalLightActivity.this.submitting = 0;
                MedalLightActivity.this.hideLoadingView();
                Toast.makeText(MedalLightActivity.this, "点亮勋章失败请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        };
        request.execute();
    }
}
