/*
 * Collects a written reason for one lesson application and submits it. findViews reads the row
 * position and the ApplyListEntity from the launching intent. The right title button runs
 * submitReason, which validates the trimmed text before calling submitApply. On success the
 * activity returns result code 102 with the position under "pos" and finishes; on failure it shows
 * a toast and stays open.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import com.obdera.accmobile.school.request.SchoolApiType;

/**
 * 补课原因
 */
public class MakeUpLessonReasonActivity<S> extends BaseModelActivity implements View.OnClickListener {
    private EditText reasonInput;
    private ApiRequest<S> submitRequest;
    private NewApplyLesson.ApplyListEntity applyEntity;
    /**
     * The position reported back; kept in a field so the callback, built on the first submit, sees
     * the value from the latest submit.
     */
    int resultPosition = -1;
    private int position;

    @Override
    protected void init() {
        setContentView(R.layout.activity_make_up_lesson_reason);
    }

    @Override
    protected void findViews() {
        titleBar.getRight_button().setText("\u63d0\u4ea4");
        titleBar.getTitle_text().setText("\u8865\u8bfe\u539f\u56e0");
        Intent intent = getIntent();
        // -1 when the caller passes no "pos" extra.
        position = intent.getIntExtra("pos", -1);
        applyEntity = (NewApplyLesson.ApplyListEntity) intent.getSerializableExtra("applyListEntity");
    }

    @Override
    protected void setListeners() {
        reasonInput = (EditText) findViewById(R.id.makeuplesson_opinion_et);
    }

    @Override
    protected void updateUI() {
        titleBar.getRight_button().setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the title bar buttons' view IDs: the left one closes, the right one
        // submits.
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.bar_right_btn:
                submitReason();
                break;
        }
    }

    /**
     * 提交补课原因
     */
    private void submitReason() {
        // Trimmed first, so input of only spaces counts as empty and surrounding spaces do not
        // count toward the length limit.
        String reason = reasonInput.getText().toString().trim();
        // 验证补课原因是否是空的
        if (!StringUtil.isEmpty(reason)) {

            // 验证补课原因是否超过200字
            if (reason.length() > 200) {
                ToastUtil.showToast(this, "\u8865\u8bfe\u539f\u56e0\u5b57\u6570\u9650\u5236\u5728200\u5b57\u4ee5\u5185\u54df");
                return;
            }

            // Reaching here, the reason is non-empty and at most 200 characters: 200 passes, while
            // 201 stops above with a toast.
            submitApply(applyEntity, position, reason);
        } else {
            ToastUtil.showToast(this, "\u8865\u8bfe\u539f\u56e0\u8fd8\u6ca1\u6709\u586b\u5199\u54df");
            return;
        }

    }

    /**
     * 提交申请
     */
    private void submitApply(NewApplyLesson.ApplyListEntity entity, final int position, String reason) {
        // Stored before the request is reused, because the once-built callback reads this field
        // rather than the parameter.
        resultPosition = position;
        if (submitRequest == null) {
            submitRequest = new ApiRequest(SchoolApiType.SCHOOL_INSERT_CLASS_APPLY, new DataCallback<S>() {

                @Override
                public void buildDataCallBack(DataResult result) {
                    if (result.isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("pos", resultPosition);
                        // Returns the row position under "pos" with result code 102, then closes
                        // this screen.
                        setResult(102, intent);
                        finish();
                        ToastUtil.showToast(MakeUpLessonReasonActivity.this, "\u7533\u8bf7\u6210\u529f");
                    } else {
                        ToastUtil.showToast(MakeUpLessonReasonActivity.this, "\u7533\u8bf7\u5931\u8d25");
                    }
                }
            }, 1);
        }
        // classID is turned into a string; both parameters are rewritten on every submit, so a
        // repeated submit sends the current text.
        submitRequest.getParams().put("classID", entity.getClassID() + "");
        submitRequest.getParams().put("describe", reason);
        submitRequest.execute();
    }
}
