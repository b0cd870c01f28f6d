/*
 * Shows the details of one paper identified by the "paperID" intent extra. findViews reads the id,
 * and initExtra shows the loading view and sends the reused request with that id. The callback
 * sets the title to the first entry's paper name and lists all entries through PaperInfoAdapter.
 * An empty or failed result shows the error view, whose retry button runs initExtra again.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.adapter.PaperInfoAdapter;
import com.obdera.accmobile.school.request.base.ApiRequest;
import com.obdera.accmobile.school.request.SchoolApiType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

/**
 * 卷信息
 */

public class PaperInfoActivity<S> extends BaseModelActivity {
    private String paperId;
    private ListView paperList;
    private PaperInfoAdapter paperAdapter;
    private ApiRequest<S> paperInfoRequest;

    @Override
    protected void init() {
        setContentView(R.layout.activity_paper_infor);
    }

    @Override
    protected void findViews() {
        // Null when the extra is missing; it is sent as the "paperID" parameter on every load.
        paperId = getIntent().getStringExtra("paperID");
    }

    @Override
    protected void setListeners() {
        paperList = (ListView) findViewById(R.id.lv_paper_infor);
    }

    @Override
    protected void updateUI() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        errorView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                initExtra();
            }
        });
    }

    @Override
    protected void initExtra() {
        showLoadingView();
        if (paperInfoRequest == null) {
            // Built once; later loads, retries included, only execute it again.
            paperInfoRequest = new ApiRequest<S>(SchoolApiType.SCHOOL_GET_PAPER_INFOR, new DataCallback<PaperInfo>() {
                @Override
                public void buildDataCallBack(DataResult result) {
                    hideLoadingView();
                    if (result.isSuccess()) {
                        List<PaperInfo> list = result.getData();
                        if (list != null && list.size() > 0) {
                            List<PaperInfo.PaperInforEntity> infor = list.get(0).getPaperInfor();
                            if (infor != null && infor.size() > 0) {
                                // The title comes from the first entry only, while all entries go
                                // to the list.
                                titleBar.getTitle_text().setText(infor.get(0).getPaperName());
                                showPapers(infor);
                            } else {
                                showErrorView();
                            }
                        } else {
                            showErrorView();
                        }
                    } else {
                        showErrorView();
                    }
                }
            });
        }

        // Set before each execute, so the reused request always carries this screen's paper id.
        paperInfoRequest.getParams().put("paperID", paperId);
        paperInfoRequest.execute();
    }

    //显示数据
    private void showPapers(List<PaperInfo.PaperInforEntity> infors) {
        // A new adapter replaces the list's contents on each successful load.
        paperAdapter = new PaperInfoAdapter(infors, this);
        paperList.setAdapter(paperAdapter);
    }

}
