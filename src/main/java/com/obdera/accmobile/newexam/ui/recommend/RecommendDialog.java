/*
 * Full-window prompt for a single push, identified by the pushID extra. It offers three buttons:
 * cancel, open settings, or start the pushed questions. start() passes the ID in and initExtra
 * reads it back. The cancel and question buttons record the push through PjRecordUtil, and every
 * button finishes the activity. No title, error or loading views are supplied.
 */
package com.obdera.accmobile.newexam.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.newexam.data.record.PjRecordUtil;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;
import com.obdera.baseui.activity.view.TitleBar;

public class RecommendDialog<S> extends BaseActivity implements View.OnClickListener {
    private ImageView iv_show_background;
    private ImageButton iv_show_cancel;
    private ImageButton iv_show_doques;
    private Button iv_show_setting;
    private String pushID = "";
    private String bizID = "";
    private String label = "";

    public static void start(Context context, String pushID) {
        Intent intent = new Intent(context, RecommendDialog.class);
        intent.putExtra("pushID", pushID);
        // FLAG_ACTIVITY_NEW_TASK allows the launch from a context that is not an Activity, such as
        // an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        setContentView(R.layout.activity_recommend_dialog);
        // Stretches the dialog window to the full width and height of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//第一个参数为窗口的宽,第二个参数为窗口的高。这个弹窗口时，MATCH_PARENT表示和父类一样大

    }

    @Override
    protected void initExtra() {
        // Replaces the empty default. getStringExtra returns null if the extra is absent, and that
        // null is then passed on to the record and launch calls.
        pushID = getIntent().getStringExtra("pushID");
    }

    @Override
    protected void findViews() {
        iv_show_background = (ImageView) findViewById(R.id.iv_show_background);
        iv_show_cancel = (ImageButton) findViewById(R.id.iv_show_cancel);
        iv_show_doques = (ImageButton) findViewById(R.id.iv_show_doques);
        iv_show_setting = (Button) findViewById(R.id.iv_show_setting);
    }

    @Override
    protected void setListeners() {
        iv_show_cancel.setOnClickListener(this);
        iv_show_doques.setOnClickListener(this);
        iv_show_setting.setOnClickListener(this);
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {

        // Cancel and "do questions" both record the push for the current user with "1" as the
        // third value, followed by "0" for cancel or "1" for questions. Opening settings records
        // nothing.
        switch (v.getId()) {
            case R.id.iv_show_cancel:
                PjRecordUtil.savePushRecord(AppPreferences.getUid(), pushID, "1", "0");
                finish();
                break;
            case R.id.iv_show_setting:
                startActivity(new Intent(this, SettingMainActivity.class));
                finish();
                //取消弹窗提醒，跳转到设置
                break;
            case R.id.iv_show_doques:
                PjRecordUtil.savePushRecord(AppPreferences.getUid(), pushID, "1", "1");
                DoQuestionLauncher.launchPush(this, bizID, pushID, 23);
                finish();

                //去做题
                break;
        }
    }

    /**
     * Each of these three factory overrides returns null, so the base class is given no title bar,
     * error view or loading view.
     */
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
