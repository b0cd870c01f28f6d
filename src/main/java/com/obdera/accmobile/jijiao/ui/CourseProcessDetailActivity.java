/*
 * Shows the point details of one process assessment, chosen by the studyId and courseId extras.
 * findViews reads the extras and calls loadDetails. loadDetails shows the loading view, builds the
 * request once with the user, study and course ids, and executes it. The callback hands the points
 * to the adapter, or hides the list and shows the error view. The error view's retry button brings
 * the list back and loads again. The activity registers with EventBus in init and unregisters in
 * onDestroy.
 */
package com.obdera.accmobile.jijiao.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CourseProcessDetailsAdapter;
import com.obdera.accmobile.jijiao.data.presenter.CourseProcessDetailsPresenterFactory;
import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.entity.CourseProcessDetailsResponse;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CourseProcessDetailActivity<S> extends BaseModelActivity implements View.OnClickListener {


    /**
     * Built on the first loadDetails call and reused by retries.
     */
    CourseProcessDetailsPresenterFactory<S> dataRequest;
    private CourseProcessDetailsAdapter adapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Both ids default to 0 when the intent lacks the extra; that 0 is then sent to the server as
     * is.
     */
    private int courseId;
    private int studyId;
    List<CourseProcessDetailsResponse.PointsBean> points;

    @Override
    protected void init() {
        setContentView(R.layout.activity_course_process_detail_layout);
        // Registered here and unregistered in onDestroy; leaving out either call would break the
        // pairing on the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("过程考核明细");

        courseId = getIntent().getIntExtra("courseId", 0);
        studyId = getIntent().getIntExtra("studyId", 0);

        loadDetails();
    }

    @Override
    protected void setListeners() {
        recyclerView = (LRecyclerView) findViewById(R.id.rcv_course_process_detail_list);
        adapter = new CourseProcessDetailsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // LRecyclerView takes a wrapper around the real adapter. Data goes to the inner adapter,
        // and the wrapper is what the recycler view holds.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setPullRefreshEnabled(false);
        // The list starts visible with the error view hidden, before any data arrives.
        showList();

    }

    @Override
    protected void updateUI() {
        // Retry first undoes showEmpty by showing the list again, then re-executes the same
        // request.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
                loadDetails();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadDetails() {
        // Shown on every load, including retries; the callback hides it for every outcome.
        showLoadingView();

        if (dataRequest == null) {
            dataRequest = new CourseProcessDetailsPresenterFactory<S>(
                    RequestType.GET_COURSE_PROCESS_TEST_URL,
                    new DataCallback<S>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void buildDataCallBack(DataResult result) {
                            hideLoadingView();
                            if (result.isSuccess()) {
                                if (result.getResult() != null
                                        && ((List) result.getResult()).size() > 0) {
                                    CourseProcessDetailsResponse response = (CourseProcessDetailsResponse) ((List) result.getResult()).get(0);
                                    boolean isActivityAlive =
                                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                                                    (!isFinishing() && !isDestroyed()) :
                                                    !isFinishing();
                                    if (isActivityAlive) {
                                        // Data is set only for code 1 with a non-empty points
                                        // list. Any other response, a failure or an empty result
                                        // hides the list and shows the error view. If the activity
                                        // is finishing or destroyed, nothing is changed.
                                        if (response != null && response.getCode() == 1 && response.getPoints() != null && response.getPoints().size() > 0) {
                                            points = response.getPoints();
                                            if(points!=null&&points.size()>0){
                                                adapter.setData(points);
                                            }

                                        } else {
                                            showEmpty();
                                        }
                                    }

                                } else {
                                    showEmpty();
                                }
                            } else {
                                showEmpty();
                            }
                        }
                    });
            // The parameters are added only when the request is first built, so retries reuse the
            // ids read in findViews.
            String s = LocalCacheDao.getLoginUserId(PageExtra.getUid(), PageExtra.getAreaId());
            dataRequest.getParams().put("userId", s);
            // The ints are sent as decimal strings; a studyId of 12 becomes "12".
            dataRequest.getParams().put("studyId", studyId + "");
            dataRequest.getParams().put("courseId", courseId + "");
        }
        dataRequest.execute();
    }

    @Override
    protected void initExtra() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Reverses showEmpty. Used at setup and before each retry.
     */
    private void showList() {
        hideErrorView();
        recyclerView.setVisibility(View.VISIBLE);

    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        showErrorView();
    }

}
