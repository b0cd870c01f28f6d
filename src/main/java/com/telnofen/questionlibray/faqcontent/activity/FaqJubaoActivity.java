/*
 * Runs the report screen: it fetches the list of report reasons, shows them in ReportAdapter,
 * records the ones the user ticks, and sends them with optional typed text. Ticks and unticks
 * reach reasonSelectListener, which keeps selectedReasons keyed by each item's URL;
 * joinSelectedReasons turns those keys into one string for the blank check and for the request.
 * The send button needs a logged-in user and either a selection or text; submitReport then builds
 * a PUT_REPORT request for a ReportTask and finishes the activity only when the task reports true.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.ask.callback.ResultCallback;
import com.telnofen.questionlibray.ask.util.ErrorMessage;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.adapter.ReportAdapter;
import com.telnofen.questionlibray.faqcontent.bean.Attachment;
import com.telnofen.questionlibray.faqcontent.listener.ReasonSelectListener;
import com.telnofen.questionlibray.faqcontent.net.report.ReportTask;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestBuilder;
import com.telnofen.questionlibray.faqcontent.request.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.net.task.RequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FaqJubaoActivity extends BaseModelActivity
{

    private RecyclerView reportList;
    private EditText contentEdit;
    private ReportAdapter reasonAdapter;
    /**
     * Keyed by each reason's URL with its thumbnail as the value, so ticking the same item twice
     * keeps one entry; HashMap iteration order means the joined string has no fixed order.
     */
    private Map<String, String> selectedReasons;
    private List<Attachment> reasons;
    private RequestParams listRequest;
    private RequestTask listTask;
    private RequestParams reportRequest;
    /**
     * Both ids come from the launching intent in findViews and go out as request parameters in
     * submitReport.
     */
    private String reportTargetId;
    private String reportSourceId;

    @Override
    protected void init()
    {
        setContentView(QuestionResources.LayoutIds.askcontent_jubao_activity);

    }

    @Override
    protected void findViews()
    {
        EventBus.getDefault().register(this);
        reportTargetId = this.getIntent().getStringExtra("");
        reportSourceId = this.getIntent().getStringExtra("");

    }

    @Override
    protected void setListeners()
    {
        // The adapter, its listener and the selection map are created here, before updateUI and
        // loadReasons use them.
        reportList = (RecyclerView) findViewById(QuestionResources.IdRes.rlv_jubao);
        contentEdit = (EditText) findViewById(QuestionResources.IdRes.et_jubao_content);
        reasonAdapter = new ReportAdapter();
        reasonAdapter.setListener(reasonSelectListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reportList.setLayoutManager(manager);
        reportList.setAdapter(reasonAdapter);
        selectedReasons = new HashMap<String, String>();
    }

    private ReasonSelectListener reasonSelectListener = new ReasonSelectListener()
    {
        @Override
        public void onSelected(Attachment attachment)
        {
            selectedReasons.put(attachment.getUrl(), attachment.getThumbnail());
        }

        @Override
        public void onDeselected(Attachment attachment)
        {
            selectedReasons.remove(attachment.getUrl());
        }
    };

    @Override
    protected void updateUI()
    {
        // Retry from the error view repeats the whole reason-list load.
        errorView.setRetryListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadReasons();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The send tap does nothing without a logged-in user, and it stops with a toast
                // when nothing is ticked and the trimmed text is empty.
                if (UserSession.checkLoggedIn()) {
                    String content = contentEdit.getText().toString().trim();
                    if (StringUtil.isEmpty(joinSelectedReasons()) && StringUtil.isEmpty(content)) {
                        ToastUtil.showToast(FaqJubaoActivity.this, "");
                        return;
                    }
                    submitReport();
                }
            }
        });

    }

    @Override
    protected void initExtra()
    {
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");
        // the send button shows a send arrow (its word is empty)
        titleBar.getRight_button().setCompoundDrawablesWithIntrinsicBounds(QuestionResources.DrawableIds.btn_send, 0, 0, 0);
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        loadReasons();
    }

    /**
     * Appends each key followed by an empty string, so keys "a" and "b" give "ab" or "ba"; a null
     * or empty map gives "", which is what the send check treats as no selection.
     */
    private String joinSelectedReasons()
    {
        String result = "";
        if (selectedReasons != null) {
            for (Map.Entry<String, String> entry : selectedReasons.entrySet()) {
                result += entry.getKey() + "";
            }
        }
        return result;
    }

    /**
     * With no network it shows the error view and sends no request; otherwise it hides the error
     * view, shows loading and runs the task. The callback fills the adapter, or shows the error
     * view when the list is empty or the request fails.
     */
    private void loadReasons()
    {
        if (NetworkUtil.isNetworkAvailable(getApplication())) {
            // The same RequestParams object from FaqRequestType is reused on each load.
            listRequest = FaqRequestType.GET_JUBAO_LIST;
            listTask = new RequestTask(listRequest, new DataCallback()
            {
                @Override
                public void buildDataCallBack(DataResult dataResult)
                {
                    hideErrorView();
                    hideLoadingView();
                    if (dataResult.isSuccess()) {
                        reasons = dataResult.getData();
                        if (reasons != null && reasons.size() > 0) {
                            reasonAdapter.setItems(reasons);
                            reasonAdapter.notifyChanged();
                        } else {
                            errorView.setErrText(ErrorMessage.of(""));
                            showErrorView();
                        }
                    } else {
                        errorView.setErrText("");
                        showErrorView();
                    }

                }
            });
            hideErrorView();
            showLoadingView();
            listTask.execute();
        } else {
            errorView.setErrText("");
            showErrorView();
        }

    }

    /**
     * The URL and the parameters are built separately from the same PUT_REPORT request, then
     * handed to ReportTask. A true result shows a toast and finishes, a false result only shows a
     * toast, and an error shows its message; with no network, only a toast is shown.
     */
    private void submitReport()
    {
        if (NetworkUtil.isNetworkAvailable(getApplication())) {
            reportRequest = FaqRequestType.PUT_REPORT;
            reportRequest.addParam("", joinSelectedReasons());
            reportRequest.addParam("", contentEdit.getText().toString().trim());
            reportRequest.addParam("", reportSourceId);
            reportRequest.addParam("", reportTargetId);
            reportRequest.addParam("uid", UserSession.userId);
            String url = new FaqRequestBuilder().buildUrl(reportRequest);
            ReportTask reportTask = new ReportTask(url, new FaqRequestBuilder().buildParams(reportRequest));
            reportTask.setCallback(new ResultCallback<Boolean>()
            {
                @Override
                public void onSuccess(Boolean result)
                {
                    if (result) {
                        ToastUtil.showToast(FaqJubaoActivity.this, "");
                        finish();
                    } else {
                        ToastUtil.showToast(FaqJubaoActivity.this, "");
                    }
                }

                @Override
                public void onError(String errorMessage)
                {
                    ToastUtil.showToast(FaqJubaoActivity.this, errorMessage);
                }
            });
            reportTask.execute();
        } else {
            ToastUtil.showToast(FaqJubaoActivity.this, "");
        }
    }


    @Override
    protected void onDestroy()
    {
        // Unregisters from the event bus, then clears the map and request fields after
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        selectedReasons = null;
        listRequest = null;
        listTask = null;
    }
}
