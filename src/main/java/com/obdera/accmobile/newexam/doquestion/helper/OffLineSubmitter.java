/*
 * Reads the subject's waiting results from OfflineRecordStore and posts them to the address built
 * from the "courseapi" and "SUBMIT" properties, as a chain. Each accepted reply queues the next
 * post, so only one request is out at a time and results go in their stored order. The first
 * rejected reply or network error stops the chain and leaves the store as it was. finish is the
 * one exit on every path: it hides the loading indicator and posts a Bundle. With a null
 * eduSubjectId, every stored result of the user is sent, and on success all of them are removed.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.jsonparse.QuestionJsonParser;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.ConfigManager;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * Uploads the results of a subject's papers submitted without network, one after another, as the
 * do-question screen submits them online. When all are accepted they are dropped from the device;
 * at the end the "DoQuesRecordOffLineDateFresh" event tells the offline-record screens the outcome.
 */
public class OffLineSubmitter {

    /**
     * Subscribers must register for this exact string to receive the outcome Bundle.
     */
    public static final String EVENT_DONE = "DoQuesRecordOffLineDateFresh";

    public static void submit(final Context context, final String eduSubjectId) {
        final String userId = AppPreferences.getUid();
        final List<NewExamResultBean> results = OfflineRecordStore.queryRecords(userId, eduSubjectId);
        // Having nothing to send still counts as success, so a waiting screen always gets an event
        // and its loading indicator is dismissed.
        if (results.isEmpty()) {
            finish(context, true);
            return;
        }
        // The address is built once here and reused for every post in the chain.
        String url = ConfigManager.getInstance().getProperties().getProperty("courseapi")
                + ConfigManager.getInstance().getProperties().getProperty("SUBMIT");
        send(context, url, results, 0, userId, eduSubjectId);
    }

    /**
     * index is the position of the next result to post. For three results the calls run with 0, 1
     * and 2; a call with 3 means all three were accepted.
     */
    private static void send(final Context context, final String url, final List<NewExamResultBean> results,
                             final int index, final String userId, final String eduSubjectId) {
        if (index >= results.size()) {
            // Records are removed only here, after every post in the chain has been accepted.
            OfflineRecordStore.removeRecords(userId, eduSubjectId);
            finish(context, true);
            return;
        }
        // The result bean itself is handed to QuestionRequest.createJsonRequest as the body of the
        // POST.
        BaseVolleyApplication.getInstance().getRequestQueue().add(QuestionRequest.createJsonRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<CommonBean> reply = new QuestionJsonParser<CommonBean>().parseCommonBean(response);
                        // A reply counts as accepted only if it is non-empty and its first entry
                        // has code "1". Any other reply, including a null one from the parser,
                        // ends the chain as a failure.
                        if (reply != null && reply.size() > 0 && "1".equals(reply.get(0).getCode())) {
                            // The next post is queued from inside this callback, which is why
                            // requests never overlap.
                            send(context, url, results, index + 1, userId, eduSubjectId);
                        } else {
                            finish(context, false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error also stops the chain. Results that were
                        // already accepted stay on the device along with the rest.
                        finish(context, false);
                    }
                }, results.get(index)));
    }

    /** Tells the offline-record screens the outcome ("state" 1 all uploaded, 0 not). */
    private static void finish(Context context, boolean ok) {
        // Every outcome passes through here, so this is the one place where the loading indicator
        // is hidden.
        AppUtil.dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("state", ok ? 1 : 0);
        EventBus.getDefault().post(bundle, EVENT_DONE);
    }
}
