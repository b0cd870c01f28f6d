/*
 * Shows the user's medal wall as a pull-to-refresh list. loadMedals runs on every onResume and on
 * each pull-down. Every request reports to the one shared callback, which stops the refresh
 * indicator, hides the loading view, and then either shows the list or shows the error view with a
 * retry. showMedals builds the adapter on the first successful result and afterwards only swaps
 * its data. Tapping a medal opens a detail dialog, and lit medals (status "1") lead to
 * MedalLightActivity, either from that dialog's confirm or from the exchange action.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.MedalListAdapter;
import com.obdera.accmobile.home.entity.Medal;
import com.obdera.accmobile.home.http.request.MedalListRequest;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.personal.view.MedalDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：勋章墙页面
 */
public class InfoMedalActivity extends BaseModelActivity {

    /**
     * 数据相关
     */
    private List<Medal> medals = new ArrayList<>();
    /**
     * A single callback instance serves every request, so the first load, a pull refresh and a
     * retry all end here.
     */
    private DataCallback<Medal> medalCallback = new DataCallback<Medal>() {
        @Override
        public void buildDataCallBack(DataResult<Medal> result) {
            medalList.stopRefresh();
            hideLoadingView();
            if (result != null && result.isSuccess()) {
                //勋章列表
                medals = result.getData();
                showMedals();
            } else {
                showErrorView();
                // The retry listener is set again on each failure and simply repeats loadMedals.
                errorView.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMedals();
                    }
                });
            }
        }
    };

    /**
     * UI相关
     */
    private XListView medalList;
    private MedalListAdapter medalAdapter;

    @Override
    protected void init() {
        setContentView(R.layout.activity_info_medal_layout);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("勋章墙");
    }

    @Override
    protected void setListeners() {
        medalList = (XListView) findViewById(R.id.xlv_medal);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-up loading is turned off, so only a pull-down refresh triggers a reload and
        // onLoadMore stays empty.
        medalList.setPullLoadEnable(false);
        medalList.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadMedals();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initExtra() {
        // 显示加载状态
        showLoadingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载勋章
        loadMedals();
    }

    /**
     * 加载勋章列表
     */
    private void loadMedals() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // A new request object is made per call, all sharing medalCallback.
            MedalListRequest<Medal> medalRequest = new MedalListRequest<>(HomeRequestType.MEDAL_LIST, medalCallback);
            medalRequest.execute();
        } else {
            // When offline, the refresh indicator and loading view are cleared so the list does
            // not stay spinning; only a toast is shown, not the error view.
            medalList.stopRefresh();
            hideLoadingView();
            ToastUtil.showToast(this, "请连接网络");
        }
    }

    /**
     * 展示勋章列表
     */
    private void showMedals() {
        medalList.stopLoadMore();
        // The adapter is created once with the click actions; later results go through setMedals
        // plus notifyDataSetChanged.
        if (medalAdapter == null) {
            medalAdapter = new MedalListAdapter(this, medals, new MedalListAdapter.MedalActionListener() {
                @Override
                public void onMedalClick(final Medal medal) {
                    //弹出勋章详情的对话框
                    final MedalDialog dialog = new MedalDialog(InfoMedalActivity.this, medal);
                    dialog.show();
                    dialog.setOnConfirmListener(new MedalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Medal used) {
                            dialog.dismiss();
                            // Only a medal with status "1" opens the light page, passing its id as
                            // "medalID"; for any other status, confirming just closes the dialog.
                            if (used.getStatus().equals("1")) {//勋章已点亮则进入勋章点亮页
                                Intent intent = new Intent(InfoMedalActivity.this, MedalLightActivity.class);
                                intent.putExtra("medalID", used.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }

                @Override
                public void onMedalExchange(Medal medal) {
                    if (medal.getStatus().equals("1")) {//直接点亮页
                        Intent intent = new Intent(InfoMedalActivity.this, MedalLightActivity.class);
                        intent.putExtra("medalID", medal.getId());
                        startActivity(intent);
                    }
                }
            });
            medalList.setAdapter(medalAdapter);
        } else {
            medalAdapter.setMedals(medals);
            medalAdapter.notifyDataSetChanged();
        }

    }

}
