/*
 * Builds the certification application screen. init sets the layout and the title bar with its
 * back button. setListeners looks up the four input fields, the two photo areas, the two labels,
 * the submit button and the notice text. updateUI attaches click listeners to the notice, the
 * submit button and both photo areas. updateUI uses views that setListeners assigns, so
 * setListeners must run before updateUI or those fields are still null.
 */
package com.telnofen.questionlibray.mine.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.BaseModelActivity;

/**
 * 我的-申请认证界面
 */
public class ApplyCertificateActivity extends BaseModelActivity{


    private EditText realNameEdit; //真实姓名
    private EditText idEdit; //身份证号
    private EditText phoneEdit; //电话号码
    private EditText emailEdit; //邮箱

    private RelativeLayout idPicLayout; //身份证正反面
    private RelativeLayout majorPicLayout; //专业证照

    private TextView idLabel; //身份证-文字提示
    private TextView majorLabel; //专业证照-文字提示
    private TextView submitButton; //提交按钮
    private TextView dealText; //认证须知


    @Override
    protected void init() {

        // setListeners looks these views up by id, and it can only find them once this layout is
        // set.
        setContentView(QuestionResources.LayoutIds.mine_activity_apply_certificate_layout);

        titleBar.getTitle_text().setText("申请认证");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
        // The views are looked up here rather than in findViews. Each cast assumes the layout uses
        // that widget class for the id; otherwise a ClassCastException is thrown.
        realNameEdit = (EditText) findViewById(QuestionResources.IdRes.et_real_name);
        idEdit = (EditText) findViewById(QuestionResources.IdRes.et_ID);
        phoneEdit = (EditText) findViewById(QuestionResources.IdRes.et_phone_num);
        emailEdit = (EditText) findViewById(QuestionResources.IdRes.et_email);

        idPicLayout = (RelativeLayout) findViewById(QuestionResources.IdRes.rl_ID_pic);
        majorPicLayout = (RelativeLayout) findViewById(QuestionResources.IdRes.rl_major_pic);

        idLabel = (TextView) findViewById(QuestionResources.IdRes.tv_ID);
        majorLabel = (TextView) findViewById(QuestionResources.IdRes.tv_major);
        submitButton = (TextView) findViewById(QuestionResources.IdRes.tv_submit);
        dealText = (TextView) findViewById(QuestionResources.IdRes.tv_deal);

    }

    @Override
    protected void updateUI() {

        dealText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        majorPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        idPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initExtra() {

    }
}
