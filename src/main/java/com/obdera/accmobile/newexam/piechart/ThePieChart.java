/*
 * Compound widget that inflates a layout holding four count labels and a DountChart ring, then
 * fills both from a mastery report. updateFromNet sends a GET_MASTER_REPORT request with a course
 * ID. On success it hands the first returned item to getDatas, which turns the four counts into
 * ring entries and label texts.
 */
package com.obdera.accmobile.newexam.piechart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.entity.PointGrasp;
import com.obdera.accmobile.report.model.LinePoint;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

public class ThePieChart<S> extends LinearLayout {

    private TextView tvYetGrasp;
    private TextView tvBasicGrasp;
    private TextView tvNoGrasp;
    private TextView tvNoExe;
    private Context context;
    private DountChart dountChart;

    /**
     * Each constructor calls init itself instead of chaining, so the layout is inflated once
     * whichever constructor the inflater picks.
     */
    public ThePieChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThePieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThePieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(getContext(), R.layout.newexam_peichart_layout, this);
        tvYetGrasp = (TextView) findViewById(R.id.tv_yet_grasp);// 已掌握
        tvBasicGrasp = (TextView) findViewById(R.id.tv_basic_grasp);// 基本掌握
        tvNoGrasp = (TextView) findViewById(R.id.tv_no_grasp);// 未掌握
        tvNoExe = (TextView) findViewById(R.id.tv_no_exe);// 未做
        dountChart = (DountChart) findViewById(R.id.ring);
    }

    /**
     * 请求掌握情况报告并刷新图表
     */
    public void updateFromNet(final String siteCourseId, final String superSubject) {
        ApiRequestBuilder<S> request = new ApiRequestBuilder<S>(ExamRequestType.GET_MASTER_REPORT, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> dataResult) {
                Log.e("--->", "请求状态" + dataResult.isSuccess());
                if (dataResult.isSuccess() && dataResult.isSuccess()) {
                    List<S> list = dataResult.getData();
                    // A missing or empty list leaves the chart and labels as they were.
                    if (list != null && list.size() > 0) {
                        // The cast assumes the request delivers PointGrasp items whatever S is
                        // declared as; any other type throws ClassCastException here.
                        PointGrasp grasp = (PointGrasp) list.get(0);
                        getDatas(grasp, 0);
                    }
                }
            }
        });
        // Only superSubject is sent, under the courseID key.
        request.getParams().add("courseID", superSubject);
        request.execute();
    }

    public void getDatas(PointGrasp pointGrasp, int type) {
        // colors[i] and names[i] pair with items[i], in the same order as the four labels set
        // below.
        String[] colors = new String[]{"#49c93b", "#32acff", "#ff9000", "#ff4747"};
        String[] names = new String[]{"green", "blue", "red", "yellow"};
        float[] items = new float[4];
        ArrayList<LinePoint> list = new ArrayList<LinePoint>();
        // Only type 0 fills anything; any other type returns with the chart and labels unchanged.
        if (type == 0) {
            // Float.parseFloat throws NumberFormatException on text that is not a number and
            // NullPointerException on null, and nothing here catches either.
            items[0] = Float.parseFloat(pointGrasp.getMaster());
            items[1] = Float.parseFloat(pointGrasp.getBasicMastery());
            items[2] = Float.parseFloat(pointGrasp.getNotMaster());
            items[3] = Float.parseFloat(pointGrasp.getNotPractice());

            for (int i = 0; i < colors.length; i++) {
                list.add(new LinePoint(colors[i], names[i], items[i]));
            }
            dountChart.setUpView(list);
            // The labels show the report's strings as received, not the parsed floats.
            tvYetGrasp.setText(pointGrasp.getMaster());
            tvBasicGrasp.setText(pointGrasp.getBasicMastery());
            tvNoGrasp.setText(pointGrasp.getNotMaster());
            tvNoExe.setText(pointGrasp.getNotPractice());
        }

    }

    public void getErrorData() {

    }
}
