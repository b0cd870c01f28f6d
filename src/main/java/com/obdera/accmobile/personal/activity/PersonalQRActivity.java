/*
 * Shows one of two QR codes. A personal card is shown when a "uid" extra is present; otherwise a
 * course sign-in code is fetched from the server using "courseID". initExtra picks the mode, and
 * buildQrContent builds the card's JSON content locally. The sign-in path runs requestQrData, then
 * showQrCode, which encodes a URL built from the response and reveals the sign-in-result button
 * when the response has detail. Failures on the sign-in path end in showEmptyState.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.scan.model.QrCodeInfo;
import com.obdera.accmobile.scan.util.QrCodeUtil;
import com.obdera.accmobile.school.entity.gson.QRData;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.ui.SchoolSignResultActivity;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码名片
 */
public class PersonalQRActivity<S> extends BaseModelActivity {

    private String uid;
    private ImageView qrImageView;
    private TextView tipText;
    private String courseID;
    private String courseName;
    /**
     * First entry of the latest sign-in response, read by showQrCode.
     */
    private QRData qrData;
    /**
     * Set by showQrCode; openSignResult does nothing while it is null.
     */
    private QRData.DetailEntity detail;

    @Override
    public TitleBar createTitleBar() {
        return new IconTitleBar(this);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_personal_qr);
    }

    @Override
    protected void findViews() {
        uid = getIntent().getStringExtra("uid");
        courseID = getIntent().getStringExtra("courseID");
        courseName = getIntent().getStringExtra("courseName");
    }

    @Override
    protected void setListeners() {
        qrImageView = (ImageView) findViewById(R.id.iv_personal_qr);
        tipText = (TextView) findViewById(R.id.tv_qr);
        // The right button is prepared as the sign-in-result button but stays hidden until
        // showQrCode finds detail.
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getRight_button().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.msb_nav_btn_ck));
        titleBar.getRight_button().setText("签到结果");
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only re-requests in sign-in mode; without a courseID it does nothing.
                if (courseID != null) {
                    requestQrData();
                }
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSignResult();

            }
        });


    }

    @Override
    protected void initExtra() {
        // uid takes priority, so when both extras are given the personal card is shown and no
        // request is made.
        if (!StringUtil.isEmpty(uid)) {
            hideErrorView();
            QrCodeInfo qrCodeInfo = new QrCodeInfo();
            qrCodeInfo.setScanType("1");
            qrCodeInfo.setUserId(uid);
            tipText.setText("我的二维码名片");
            titleBar.getTitle_text().setText("二维码名片");
            qrImageView.setImageBitmap(QrCodeUtil.createQrBitmap(buildQrContent(qrCodeInfo)));
        } else if (courseID != null && courseID.length() != 0) {
            hideErrorView();
            tipText.setText("请学员扫描此二维码，完成签到");
            titleBar.getTitle_text().setText("二维码签到");
            showLoadingView();
            requestQrData();
        } else {
            showEmptyState();
            errorView.setRetryVisible(false);
        }

    }

    private void requestQrData() {
        SchoolApiType nameCardQuestBank = SchoolApiType.GET_CODE_PRESERVE;
        ApiRequest<QRData> qrDataApiRequest = new ApiRequest<>(nameCardQuestBank, new DataCallback<QRData>() {
            @Override
            public void buildDataCallBack(DataResult<QRData> dataResult) {
                hideLoadingView();
                // A code is shown only when the call succeeded, the data list is non-empty and the
                // first entry's code is "1"; every other outcome shows the empty state.
                if (dataResult.isSuccess() && dataResult.isSuccess() != null
                        && dataResult.getData() != null && !dataResult.getData().isEmpty()) {
                    qrData = dataResult.getData().get(0);
                    if (qrData.getCode().equals("1")) {
                        showQrCode();
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }
        });
        // courseID is the only parameter added to the request.
        qrDataApiRequest.getParams().put("courseID", courseID);
        qrDataApiRequest.execute();
    }

    /**
     * Produces a JSON object with "scanType" and "userID" keys, for example scanType "1" and the
     * uid. On JSONException it returns an empty string and the bitmap is built from that.
     */
    private String buildQrContent(QrCodeInfo qrCodeInfo) {
        String qrContent = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scanType", qrCodeInfo.getScanType());
            jsonObject.put("userID", qrCodeInfo.getUserId());
            qrContent = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qrContent;
    }

    private void showQrCode() {
        if (qrData != null && qrData.getQrcodeDateMap() != null) {
            hideErrorView();
            String baseUrl = ConfigManager.getInstance().getProperty("mobileapi");
            // Joins the "mobileapi" config base with the response's courseID and dl values as
            // query parameters, so scanning the code carries both back to the server.
            String url = baseUrl + "/school/auth/mianshou/getCodePreserve?&courseID=" + qrData.getQrcodeDateMap().getCourseID() + "&dl=" + qrData.getQrcodeDateMap().getDl();
            qrImageView.setImageBitmap(QrCodeUtil.createQrBitmap(url));
            detail = qrData.getDetail();
            if (detail != null) {
                titleBar.getRight_button().setVisibility(View.VISIBLE);
            } else {
                titleBar.getRight_button().setVisibility(View.GONE);
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Sends class ID, date, the begin and end times joined by a hyphen, and the courseName extra
     * to the result screen.
     */
    private void openSignResult() {
        if (detail!=null){
            Intent intent = new Intent(activity,SchoolSignResultActivity.class);
            intent.putExtra("classID",detail.getClassID());
            intent.putExtra("classDate",detail.getClassDate());
            intent.putExtra("classTime",detail.getBeginTime()+"-"+detail.getEndTime());
            intent.putExtra("className",courseName);
            activity.startActivity(intent);
        }

    }


    /**
     * Picks the message from current connectivity, not from why the request failed.
     */
    private void showEmptyState() {
        showErrorView();
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            errorView.showNetworkError();
            errorView.setErrorText("无网络");
        } else {
            errorView.showEmpty();
            errorView.setErrorText("暂无二维码");
        }
    }


}
