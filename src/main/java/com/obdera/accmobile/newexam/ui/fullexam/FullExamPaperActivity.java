/*
 * Hosts the full exam paper list and leaves the list and download handling to
 * FullExamPaperController. initContentView registers the activity with EventBus and ActivityStack,
 * and onDestroy removes both registrations. When the network is available, initData also checks
 * for locally stored offline answer records and opens a dialog if any exist. The controller's
 * download receiver is registered in onStart and unregistered in onStop. Debug mode hides both the
 * shopping button and the selection count in the title bar.
 */
package com.obdera.accmobile.newexam.ui.fullexam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.AppErrorView;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.ui.DoQuesRecordOffLineDialog;
import com.obdera.accmobile.newexam.ui.controller.FullExamPaperController;
import com.obdera.accmobile.newexam.utils.oldutils.ActivityStack;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.accmobile.widget.skinloader.activity.SkinBaseActivity;
import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 注意:本模块使用SkinBaseActivity作为父类
 */
@SuppressLint("HandlerLeak")
public class FullExamPaperActivity extends SkinBaseActivity {
    /**
     * Created in initData, while onStart dereferences it, so initData must have run before the
     * first onStart.
     */
    private FullExamPaperController controller;
    private String courseId;
    private String centerId;
    private String eduSubjectId;
    private FullExamPaperActivity thisActivity;
    private ShopTitleBar loadingView;
    /**
     * -1 means nothing is pending. Any other value is set through setPendingIndex and consumed
     * once by the next onResume.
     */
    public int pendingIndex = -1;
    private ImageView shoppingView;
    private boolean isBuy = false;
    private AppErrorView statusView;
    private int offLineRecordCount = 0;

    /**
     * Undoes both registrations made in initContentView before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(FullExamPaperActivity.this);
        EventBus.getDefault().unregister(FullExamPaperActivity.this);
        super.onDestroy();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.exam_paperlist_layout);
        EventBus.getDefault().register(FullExamPaperActivity.this);
        ActivityStack.activities.add(FullExamPaperActivity.this);
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseID");
        isBuy = intent.getBooleanExtra("isBuy", false);
        centerId = intent.getStringExtra("centerID");
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        // The same object as this; it is handed to the controller and to the course-buy
        // navigation.
        thisActivity = FullExamPaperActivity.this;
    }

    @Override
    protected void findViews() {
        shoppingView = (ImageView) findViewById(R.id.shoppingview);
    }

    @Override
    protected void setListeners() {
        // In debug mode the shopping button is hidden and gets no click listener.
        if (AppPreferences.isDebugMode()) {
            shoppingView.setVisibility(View.GONE);
        } else {
            shoppingView.setVisibility(View.VISIBLE);
            shoppingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityNavigator.startCourseBuy(thisActivity, AppPreferences.getUserName(), AppPreferences.getLanguage(), AppPreferences.getPhone(), AppPreferences.getEduSubjectName());
                }
            });
        }
    }

    @Override
    protected void initData() {
        controller = new FullExamPaperController(thisActivity);
        // Offline records are checked only when a network is available, and only once, here in
        // initData.
        if (NetworkUtil.isNetworkAvailable(FullExamPaperActivity.this)) {
            checkOffLineRecords();
        }
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onStart() {
        // Registered in onStart and unregistered in onStop, so the receiver is live only while the
        // activity is visible.
        controller.registerDownloadReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        controller.unregisterDownloadReceiver();
        super.onStop();
    }

    public void setPendingIndex(int index) {
        pendingIndex = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, setPendingIndex(3) followed by a resume calls markItemDownloaded(3) and
        // resets the field to -1, so later resumes do not repeat it.
        if (pendingIndex >= 0) {
            controller.markItemDownloaded(pendingIndex);
            pendingIndex = -1;
        }
        // loadingView is the ShopTitleBar built in createTitleBar, and select_num is looked up
        // inside its view.
        TextView selectCount = (TextView) loadingView.get_view().findViewById(R.id.select_num);
        if (AppPreferences.isDebugMode()) {
            selectCount.setVisibility(View.GONE);
        } else {
            selectCount.setVisibility(View.VISIBLE);
            PersonalNav.bindCountText(selectCount);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public TitleBar createTitleBar() {
        // The bar is kept in a field so that onResume and getLoadingView can reach it later.
        loadingView = new ShopTitleBar(this);
        return loadingView;
    }

    @Override
    public ErrorView createErrorView() {
        statusView = new AppErrorView(this);
        return statusView;
    }

    public AppErrorView getStatusView() {
        return statusView;
    }

    public ShopTitleBar getLoadingView() {
        return loadingView;
    }

    /**
     * Looks up records by the current uid and eduSubjectId. A null or empty result opens nothing.
     * Otherwise the count and subject are passed to DoQuesRecordOffLineDialog, which is started
     * with FLAG_ACTIVITY_NEW_TASK.
     */
    public void checkOffLineRecords() {
        List<NewExamResultBean> list = OfflineRecordStore.queryRecords(AppPreferences.getUid(), eduSubjectId);
        if (list != null) {
            // The count is also kept in offLineRecordCount, and that field is what the dialog
            // receives.
            offLineRecordCount = list.size();
            if (offLineRecordCount > 0) {
                Intent dialogIntent = new Intent(this, DoQuesRecordOffLineDialog.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("offLineRecordNum", offLineRecordCount);//离线记录的数量
                dialogIntent.putExtra("eduSubjectID", eduSubjectId);
                startActivity(dialogIntent);
            }
        }
    }


}
