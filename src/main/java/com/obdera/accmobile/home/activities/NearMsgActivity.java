/*
 * Reads the current uid's interaction messages from NearMsgContentProvider into msgList and shows
 * them in a swipe list. onRefresh queries rows whose my_uid matches AppPreferences.getUid(), maps
 * each row to a GsonInteractItem, sorts by updatetime descending and stores the newest date as
 * lasttime. The three swipe callbacks call sendInteract with type 1, 2 or 3, which runs
 * ReportService.interact on an AsyncTask and shows a toast chosen by the result code. The busy
 * flag is set before execute and cleared in showResult, and while it is set the callbacks send
 * nothing. clearAll deletes this uid's rows and empties the list.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.home.adapter.InteractMsgAdapter;
import com.obdera.accmobile.home.service.NearMsgContentProvider;
import com.obdera.accmobile.home.widget.swipelistview.SwipeListView;
import com.obdera.accmobile.report.ReportService;
import com.obdera.accmobile.report.sdk.gson.GsonInteractItem;
import com.obdera.accmobile.report.sdk.util.SignedUrlBuilder;
import com.obdera.framework.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists like, encourage and dislike messages stored in NearMsgContentProvider for the current
 * uid, newest first. Swiping a row reveals three action buttons.
 */
public class NearMsgActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeListView swipeListView;
    private List<GsonInteractItem> msgList;
    private InteractMsgAdapter adapter;
    private AsyncTask<String, Void, Integer> sendTask;
    /**
     * The three swipe actions send only while this is false. sendInteract sets it just before
     * execute, and showResult clears it.
     */
    protected boolean busy = false;

    /**
     * Converts dp to pixels as densityDpi / 160 * dp, truncated to int. Example: densityDpi 480
     * and dp 60 give 3.0 * 60 = 180.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.densityDpi / 160.0f * dp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_near_msg);

        initTitleBar();
        initList();
        // The list is filled straight away from the provider. The same method also serves as the
        // refresh callback.
        onRefresh();
    }

    private void initList() {
        swipeListView = (SwipeListView) findViewById(R.id.id_swipelistview);
        msgList = new ArrayList<GsonInteractItem>();
        adapter = new InteractMsgAdapter(this, msgList);
        adapter.setListener(new InteractMsgAdapter.InteractListener() {

            @Override
            public void onZan(long her_uid) {
                // The row closes whether or not a send started, so a tap while busy has no visible
                // effect beyond closing.
                if (!busy) {
                    sendInteract(1, her_uid);
                }
                swipeListView.closeOpenedItems();
            }

            @Override
            public void onGuli(long her_uid) {
                if (!busy) {
                    sendInteract(2, her_uid);
                }
                swipeListView.closeOpenedItems();
            }

            @Override
            public void onCai(long her_uid) {
                if (!busy) {
                    sendInteract(3, her_uid);
                }
                swipeListView.closeOpenedItems();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        // The right offset leaves room for three 60 dp buttons. Example: a 1080 px wide display at
        // densityDpi 480 gives 1080 - 180 * 3 = 540.
        swipeListView.setOffsetRight(w - dpToPx(this, 60) * 3);
        swipeListView.setAdapter(adapter);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.bar_title)).setText("消息");
        findViewById(R.id.bar_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.bar_right)).setText("清空");
        ((TextView) findViewById(R.id.bar_right)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAll();

            }
        });
    }

    protected void clearAll() {

        // Deletes only rows whose my_uid equals the current uid. The "lasttime" preference
        // is left as it was.
        getContentResolver().delete(NearMsgContentProvider.CONTENT_URI, "my_uid=?", new String[]{AppPreferences.getUid()});
        // The in-memory list is cleared as well, so the view empties without another query.
        msgList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Clearing first means a null cursor leaves an empty list.
        msgList.clear();
        // where语句
        String where = "my_uid=?";
        // where语句中的?号参数
        String[] selectionArgs = {AppPreferences.getUid()};
        // 查询结果显示语句
        String sortOrder = "date DESC";
        // 查询

        Cursor cursor = getContentResolver().query(
                NearMsgContentProvider.CONTENT_URI, null, where, selectionArgs,
                sortOrder);

        if (cursor != null) {
            // On an empty cursor moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GsonInteractItem item = new GsonInteractItem();
                // Columns are looked up by name for every row. type holds the action code.
                item.actiontype = cursor.getInt(cursor.getColumnIndex("type"));
                item.iconurl = cursor.getString(cursor
                        .getColumnIndex("her_icon"));
                item.praiseUserID = (cursor.getLong(cursor
                        .getColumnIndex("her_uid")));
                Calendar c = Calendar.getInstance();
                // date is read as epoch milliseconds and converted to a Date through Calendar.
                c.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));
                item.updatetime = c.getTime();
                item.username = cursor.getString(cursor
                        .getColumnIndex("her_name"));
                // userID holds the row's _id, while her_uid goes into praiseUserID.
                item.userID = (cursor.getLong(cursor.getColumnIndex("_id")));
                msgList.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }

        // 根据时间排序
        Collections.sort(msgList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {

                return compareItems((GsonInteractItem) lhs,
                        (GsonInteractItem) rhs);
            }

            public int compareItems(GsonInteractItem lhs,
                                    GsonInteractItem rhs) {
                // The arguments are swapped so that later dates come first. Example: lhs at 10:00
                // and rhs at 11:00 give a positive result, placing lhs after rhs. This matches the
                // query's date DESC order.
                return rhs.updatetime.compareTo(lhs.updatetime);
            }
        });
        adapter.notifyDataSetChanged();
        // Only a non-empty list updates lasttime in the nearmsg preferences, setting it to the
        // newest message's formatted date. An empty list leaves the old value.
        if (msgList != null && !msgList.isEmpty()) {
            getSharedPreferences("nearmsg", 0).edit()
                    .putString("lasttime",
                            SignedUrlBuilder.formatDate(msgList.get(0).updatetime))
                    .commit();

        }

    }

    protected void sendInteract(final int type, final long her_uid) {
        // busy keeps a running task from being cancelled here; only a finished one is dropped.
        if (sendTask != null)
            sendTask.cancel(true);
        sendTask = null;
        sendTask = new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                return reportInteract(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                showResult(result);

            }

            // Parameter order: uid, account name, image url, her_uid, type, client info,
            // "1". If type cannot be parsed back to int, the result becomes 0 and shows 失败.
            protected Integer reportInteract(String... params) {
                ReportService instance = ReportService.getInstance();
                Integer result;
                try {
                    result = Integer.valueOf(instance.interact(params[0], params[1],
                            params[2], params[3], Integer.valueOf(params[4])
                                    .intValue(), params[5], params[6]));
                } catch (NumberFormatException e) {
                    result = Integer.valueOf(0);
                    e.printStackTrace();
                    Log.e("zan", e.toString());
                }

                return result;
            }

            protected void showResult(Integer result) {
                super.onPostExecute(result);
                // Clearing busy once the result arrives lets the next swipe action send.
                busy = false;
                // Result code 1 shows 成功. Code 2 shows the already-done message for the type: 1,
                // 2, or any other value. Every other code shows 失败.
                if (result == 1) {
                    Toast.makeText(getApplicationContext(), "成功",
                            Toast.LENGTH_SHORT).show();
                } else if (2 == result) {
                    if (type == 1) {
                        Toast.makeText(getApplicationContext(), "已赞过",
                                Toast.LENGTH_SHORT).show();


                    } else if (type == 2) {
                        Toast.makeText(getApplicationContext(), "已鼓励",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "已踩过",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        String url = AppPreferences2
                .getInstance().getImageUrl(
                        AppPreferences.getUid());

        // busy is set just before execute. The uid is read again here for the first task argument.
        busy = true;
        sendTask.execute(AppPreferences.getUid(),
                AppPreferences.getAccountName(), url,
                String.valueOf(her_uid), String.valueOf(type),
                AppInfoUtil.getClientInfo(getApplicationContext()), "1");

    }
}
