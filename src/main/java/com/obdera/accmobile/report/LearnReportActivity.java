/*
 * Builds a two-line layout in code, the subject name over a report text, then fetches the
 * subject's course report for the saved user and writes it into that text. start() packs the
 * subject id and name as extras that onCreate reads back, the id for the query's eduSubjectID and
 * the name for the title. The answer goes through ReportParser and show(); a failed request shows
 * a no-network string instead.
 */
package com.obdera.accmobile.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.message.helper.StringRequestUtil;
import com.obdera.accmobile.report.config.ReportUrls;
import com.obdera.accmobile.report.model.CourseReport;
import com.obdera.accmobile.report.model.SubjectProgress;
import com.obdera.accmobile.report.parser.ReportParser;
import com.obdera.accmobile.report.sdk.util.SignedUrlBuilder;

import java.util.HashMap;
import java.util.Map;

/** The study report of a subject: how far the user has come in it and in each of its courses. */
public class LearnReportActivity extends Activity {

    public static void start(Context context, String eduSubjectId, String subjectName) {
        Intent intent = new Intent(context, LearnReportActivity.class);
        intent.putExtra("eduSubjectID", eduSubjectId);
        intent.putExtra("subjectName", subjectName);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private TextView reportText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("subjectName"));
        reportText = new TextView(this);
        reportText.setId(R.id.learn_report_text);
        root.addView(title);
        root.addView(reportText);
        setContentView(root);

        Map<String, String> params = new HashMap<>();
        params.put("eduSubjectID", getIntent().getStringExtra("eduSubjectID"));
        params.put("uid", AppPreferences.getUid());
        // The address is the report base url plus /courseReport, with eduSubjectID and uid
        // appended as encoded query parameters.
        StringRequestUtil.sendStringRequest(SignedUrlBuilder.build(ReportUrls.baseUrl + "/courseReport", params),
                new StringRequestUtil.Callback2() {
                    @Override
                    public void onSuccess(String response) {
                        show(ReportParser.parseCourseReport(response));
                    }

                    @Override
                    public void onFailure() {
                        reportText.setText(R.string.no_net);
                    }
                });
    }

    private void show(CourseReport report) {
        // A null report shows the no-data string instead of any prompts.
        if (report == null) {
            reportText.setText(R.string.data_null);
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(report.getCoursePrompt()).append('\n').append(report.getCurrentPrompt());
        // Each subject line is the name, a space and the percentage rounded to a whole number, so
        // 66.5 reads as 67%; with no study list only the two prompt lines show.
        if (report.getStudyList() != null) {
            for (SubjectProgress progress : report.getStudyList()) {
                text.append('\n').append(progress.getSubjectName()).append(' ')
                        .append(Math.round(progress.getPercentage())).append('%');
            }
        }
        reportText.setText(text);
    }
}
