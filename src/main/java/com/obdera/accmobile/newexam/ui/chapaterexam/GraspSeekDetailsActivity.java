/*
 * Shows the mastery-report points whose names contain the search words passed in by the starting
 * screen. init reads the report bean and the words from the intent extras. findViews titles the
 * screen with the words, fills a one-line-per-row list from findPoints, and shows the empty text
 * only when no point matched. The title bar's back button just closes the screen.
 */
package com.obdera.accmobile.newexam.ui.chapaterexam;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a search of the mastery points: the points (not mastered, basic, skilled) of the
 * mastery report whose name holds the search words, each with its mastery.
 */
public class GraspSeekDetailsActivity extends BaseModelFragmentActivity {

    private GraspAdvanceBean advanceBean;
    private String searchText;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_grasp_seek_details);
    }

    @Override
    protected void init() {
        advanceBean = (GraspAdvanceBean) getIntent().getSerializableExtra("GraspAdvanceBean");
        searchText = getIntent().getStringExtra("searchText");
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(searchText);
        listView = (ListView) findViewById(R.id.newexam_grasp_details_list);
        emptyView = (TextView) findViewById(R.id.newexam_grasp_details_empty);
        // findPoints returns an empty list, not null, when the bean or the words extra is absent,
        // so in that case the empty view shows instead of the list.
        List<String> rows = findPoints(advanceBean, searchText);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** "name（掌握程度 mastery%）" for each point whose name holds the words, in the report's order. */
    static List<String> findPoints(GraspAdvanceBean bean, String words) {
        List<String> rows = new ArrayList<>();
        // A missing report or missing words give no rows rather than an exception. An empty words
        // string, by contrast, is contained in every name and so lists every point.
        if (bean == null || words == null) {
            return rows;
        }
        // Each of the three groups may be absent on its own. The rows keep group order:
        // not-mastered points first, then basic, then skilled.
        if (bean.getNotMaterList() != null) {
            for (GraspAdvanceBean.NotMaterListBean point : bean.getNotMaterList()) {
                add(rows, point.getPointName(), point.getMastery(), words);
            }
        }
        if (bean.getBasicMaterList() != null) {
            for (GraspAdvanceBean.BasicMaterListBean point : bean.getBasicMaterList()) {
                add(rows, point.getPointName(), point.getMastery(), words);
            }
        }
        if (bean.getSkillMaterList() != null) {
            for (GraspAdvanceBean.SkillMaterListBean point : bean.getSkillMaterList()) {
                add(rows, point.getPointName(), point.getMastery(), words);
            }
        }
        return rows;
    }

    private static void add(List<String> rows, String name, String mastery, String words) {
        // Matching is a plain case-sensitive substring test. For example, words "资产" match the
        // name "固定资产", and a mastery of " 80 " is trimmed so the row reads "固定资产（掌握程度 80%）". A
        // null mastery shows as 0.
        if (name != null && name.contains(words)) {
            rows.add(name + "（掌握程度 " + (mastery == null ? "0" : mastery.trim()) + "%）");
        }
    }
}
