/*
 * Full-window prompt telling the user how many offline practice records are still unsubmitted. The
 * count and subject id come from the launching intent. The user can close it, open the offline
 * record list, or submit through OffLineSubmitter. The screen closes itself when an EventBus event
 * tagged "DoQuesRecordOffLineDateFresh" arrives, so registration in init must be paired with
 * unregistering in onDestroy.
 */
package com.obdera.accmobile.newexam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.doquestion.helper.OffLineSubmitter;
import com.obdera.accmobile.newexam.ui.topfunction.DoQuesRecordOffLineActivity;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 提示是否提交离线数据弹窗
 */
public class DoQuesRecordOffLineDialog extends BaseActivity implements View.OnClickListener {

    private ImageView ivCancel;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnDetail;
    private Button btnSubmit;
    private int offLineRecordNum = 0;
    private String eduSubjectId;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_do_ques_record_off_line_dialog);
        // -1 is MATCH_PARENT for both width and height, making the window fill the screen.
        getWindow().setLayout(-1, -1);
    }

    @Override
    protected void findViews() {
        // These extras must be read before setListeners, which puts the count into the text; a
        // missing count shows as 0.
        offLineRecordNum = getIntent().getIntExtra("offLineRecordNum", 0);
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
    }

    @Override
    protected void setListeners() {
        // Views are found here and given listeners in updateUI, so updateUI depends on this having
        // run first.
        ivCancel = (ImageView) findViewById(R.id.iv_cancle);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnDetail = (Button) findViewById(R.id.btn_detail);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvContent.setText("您有" + offLineRecordNum + "条离线数据未提交，不提交会导致做题统计数据不准确，请点击提交。");
    }

    @Override
    protected void updateUI() {
        ivCancel.setOnClickListener(this);
        btnDetail.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            case R.id.btn_detail:
                Intent intent = new Intent(this, DoQuesRecordOffLineActivity.class);
                intent.putExtra("eduSubjectID", eduSubjectId);
                // Adds FLAG_ACTIVITY_NEW_TASK; this prompt stays open behind the detail screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // With no network the user only sees a toast and the prompt stays open.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this,R.string.no_net);
                    return;
                }
                // The prompt is not closed here; it finishes only when the refresh event arrives.
                AppUtil.showLoading((Context) this);
                OffLineSubmitter.submit(this, eduSubjectId);
                break;
        }
    }

    @Subscriber( tag = "DoQuesRecordOffLineDateFresh")
    public void onEventMainThread(Bundle bundle) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    public ErrorView createErrorView() {
        return null;
    }

    @Override
    public LoadingView2 createLoadingView() {
        return null;
    }

}
