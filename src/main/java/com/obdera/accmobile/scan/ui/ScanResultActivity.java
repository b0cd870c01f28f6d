/*
 * Lists the names of a ScanResult's points, passed in the Intent as scanResult with a hasData
 * flag, and opens ScanPointDetailActivity for a tapped point. The base class hooks share state:
 * init sets up listView and the empty view, findViews reads the extras, updateUI needs both, and
 * setListeners needs listView and titleBar.
 */
package com.obdera.accmobile.scan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.model.ScanPoint;
import com.obdera.accmobile.scan.model.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果：列出扫到的知识点，点一个打开知识点详解
 */
public class ScanResultActivity extends AppBaseActivity {

    private ScanResult scanResult;
    private boolean hasData;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void init() {
        setContentView(R.layout.activity_scan_result);
        listView = (ListView) findViewById(R.id.scan_result_list);
        emptyView = new TextView(this);
        emptyView.setText("没有查到这个二维码的内容");
        // Raw pixels, not dp, so the gap looks smaller on denser screens.
        emptyView.setPadding(24, 24, 24, 24);
    }

    @Override
    protected void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A false hasData shows the empty view even when a result is present.
            hasData = bundle.getBoolean("hasData");
            scanResult = (ScanResult) bundle.getSerializable("scanResult");
        }
        if (titleBar != null) {
            titleBar.getTitle_text().setText("扫码结果");
        }
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScanResultActivity.this, ScanPointDetailActivity.class);
                // The position indexes points directly: rows follow the points' order, and the
                // header exists only when there are no rows.
                intent.putExtra("scanPoint", scanResult.getPoints().get(position));
                intent.putExtra("scanResult", scanResult);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void updateUI() {
        List<String> names = new ArrayList<String>();
        if (hasData && scanResult != null) {
            for (ScanPoint point : scanResult.getPoints()) {
                names.add(point.getPointName());
            }
        }
        if (names.isEmpty()) {
            // Added as a header with isSelectable false, so tapping it does not reach the item
            // listener.
            listView.addHeaderView(emptyView, null, false);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
