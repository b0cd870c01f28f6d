/*
 * Knowledge point detail screen with three tabs. It reads a ScanPoint and an optional ScanResult
 * from the extras and adds an info, a knowledge and a detail view to one container, in that order.
 * A tab is shown by making only one child visible, by index. The info view is filled at creation,
 * the knowledge view loads each time the second tab is chosen, and the detail view loads each time
 * the third is. A return with request code 1 reloads or loads the knowledge view and refreshes the
 * detail view.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.model.ScanPoint;
import com.obdera.accmobile.scan.model.ScanResult;
import com.obdera.accmobile.scan.view.KnowledgeView;
import com.obdera.accmobile.scan.view.ScanDetailView;
import com.obdera.accmobile.scan.view.ScanPointInfoView;
import com.obdera.accmobile.scan.view.ScanTabBar;
import com.obdera.accmobile.scan.view.animation.LoadingDialog;

public class ScanPointDetailActivity extends AppBaseActivity implements View.OnClickListener, ScanTabBar.TabListener {
    /**
     * Becomes true after the knowledge view first loads; onActivityResult uses it to choose a
     * reload over a fresh load.
     */
    boolean answerSubmitted = false;
    /**
     * Separate from the inherited loadingDialog. The overridden showLoading and dismissLoading use
     * only this one, and the base onDestroy call to dismissLoading dispatches here.
     */
    LoadingDialog loadingDialog2;
    ScanResult scanResult;
    private int currentTab;
    private KnowledgeView knowledgeView;
    private ViewGroup tabContentContainer;
    private ScanDetailView detailView;
    private ScanPointInfoView infoView;
    private ScanPoint scanPoint;
    private ViewGroup tabContainer;
    private ScanTabBar tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the three content views added in setListeners, since showTab reads children 0 to 2
        // directly.
        showTab(0);
        loadInfo();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_scan_detail);
    }

    @Override
    protected void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Either value stays null if its extra is absent. A null scanResult is tolerated
            // later, but submitAnswer dereferences scanPoint.
            this.scanPoint = (ScanPoint) bundle.getSerializable("scanPoint");
            this.scanResult = (ScanResult) bundle.getSerializable("scanResult");
        }
    }

    @Override
    protected void setListeners() {
        this.tabContainer = (ViewGroup) findViewById(R.id.scan_detail_tab_container);
        this.tabContentContainer = (ViewGroup) findViewById(R.id.scan_detail_content_container);
        // The null checks keep a second call from adding the tab bar and content views again,
        // which would shift the child indexes that showTab depends on.
        if (this.tabBar == null) {
            this.tabBar = new ScanTabBar(this);
            this.tabContainer.addView(this.tabBar.getView());
        }
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        if (this.infoView == null) {
            this.infoView = new ScanPointInfoView(this);
            this.tabContentContainer.addView(this.infoView.getView(), params);
        }
        if (this.knowledgeView == null) {
            this.knowledgeView = new KnowledgeView(this);
            this.tabContentContainer.addView(this.knowledgeView.getView(), params);
        }
        if (this.detailView == null) {
            this.detailView = new ScanDetailView(this);
            this.tabContentContainer.addView(this.detailView.getView(), params);
        }
        initTitleBar();
    }

    private void initTitleBar() {
        this.titleBar.getTitle_text().setText("知识点详解");
        this.titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanPointDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void updateUI() {
        this.tabBar.setTabListener(this);
    }

    private void loadInfo() {
        this.infoView.setData(this.scanPoint);
    }

    private void submitAnswer() {
        // The point id is sent as both of the first two arguments. Without a scan result the third
        // argument is "0"; otherwise it is the result's id.
        if (this.scanResult == null) {
            this.knowledgeView.loadData(this.scanPoint.getPointId() + "", this.scanPoint.getPointId() + "", "0");
        } else {
            this.knowledgeView.loadData(this.scanPoint.getPointId() + "", this.scanPoint.getPointId() + "", this.scanResult.getResultId());
        }
        this.answerSubmitted = true;
    }

    private void openDetailView() {
        this.detailView.loadData(null, this.scanPoint, this.scanResult);
    }

    @Override
    public void selectFirstTab() {
        showTab(0);
    }

    @Override
    public void selectSecondTab() {
        showTab(1);
        // Runs on every selection of this tab, so the knowledge data is fetched again each time.
        submitAnswer();
    }

    @Override
    public void selectThirdTab() {
        // Ignored while scanPoint is null; the second tab has no such check.
        if (this.scanPoint != null) {
            showTab(2);
            openDetailView();
        }
    }

    private void showTab(int index) {
        switch (index) {
            case 0:
                this.currentTab = 0;
                // 0 is View.VISIBLE and 8 is View.GONE. Index 3 shows the same child as index 2
                // but records currentTab as 3.
                this.tabContentContainer.getChildAt(0).setVisibility(0);
                this.tabContentContainer.getChildAt(1).setVisibility(8);
                this.tabContentContainer.getChildAt(2).setVisibility(8);
                return;
            case 1:
                this.currentTab = 1;
                this.tabContentContainer.getChildAt(0).setVisibility(8);
                this.tabContentContainer.getChildAt(1).setVisibility(0);
                this.tabContentContainer.getChildAt(2).setVisibility(8);
                return;
            case 2:
                this.currentTab = 2;
                this.tabContentContainer.getChildAt(0).setVisibility(8);
                this.tabContentContainer.getChildAt(1).setVisibility(8);
                this.tabContentContainer.getChildAt(2).setVisibility(0);
                return;
            case 3:
                this.currentTab = 3;
                this.tabContentContainer.getChildAt(0).setVisibility(8);
                this.tabContentContainer.getChildAt(1).setVisibility(8);
                this.tabContentContainer.getChildAt(2).setVisibility(0);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void showLoading(int id) {
        if (this.loadingDialog2 == null) {
            this.loadingDialog2 = new LoadingDialog(this, id, android.R.style.Theme_Translucent_NoTitleBar);
        }
        // Unlike the base version, this does not check isShowing before calling show().
        if (!isFinishing()) {
            this.loadingDialog2.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (this.loadingDialog2 != null && this.loadingDialog2.isShowing()) {
            this.loadingDialog2.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1 is handled. A first load happens if the knowledge tab was never
            // opened, and the detail view is refreshed in both cases.
            case 1:
                if (this.answerSubmitted) {
                    this.knowledgeView.reload();
                } else {
                    submitAnswer();
                }
                this.detailView.refresh();
                return;
            default:
                return;
        }
    }
}
