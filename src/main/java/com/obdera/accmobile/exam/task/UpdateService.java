/*
 * Runs as a started service that walks a centre's stored papers and fetches each paper's full
 * question data in turn. Each request's callback starts the next request, so only one is in flight
 * at a time. The static updatingCenterID names the centre in the broadcasts and blocks a second
 * run until finish resets it.
 */
package com.obdera.accmobile.exam.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;

/**
 * Downloads the questions of every paper of an exam centre ("centerID" extra), one paper after
 * the other, and tells the paper list on the "updatePaper" broadcast: cmd 2 while it runs, 1 when
 * all papers are kept, 4 when one fails. updatingCenterID is the centre being downloaded.
 */
public class UpdateService extends Service {

    /**
     * -1 means idle; any other value makes onStartCommand ignore new starts.
     */
    public static int updatingCenterID = -1;

    private ArrayList<ExamPaper> papers;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("updateExam", false) && updatingCenterID == -1) {
            updatingCenterID = intent.getIntExtra("centerID", -1);
            papers = ExamDao.getPapers("" + updatingCenterID, AppPreferences.getUid());
            notifyList(2);
            download(0);
        }
        // Not sticky: if the process is killed during a run, the service is not restarted and the
        // final broadcast is never sent.
        return START_NOT_STICKY;
    }

    private void download(final int index) {
        // Reached after the last paper succeeds, or at once when the centre has no papers; e.g.
        // with three papers, download(3) sends cmd 1.
        if (index >= papers.size()) {
            finish(1);
            return;
        }
        final ExamPaper paper = papers.get(index);
        ExamRequest<Object> request = new ExamRequest<Object>(ExamRequestType.PAPERQUESTIONALLINFOS,
                new DataCallback<Object>() {
                    @Override
                    public void buildDataCallBack(DataResult<Object> result) {
                        if (result.isSuccess()) {
                            // Each paper is marked before the next one starts, so a later failure
                            // leaves the papers already fetched marked as downloaded.
                            ExamDao.markPaperDownloaded(paper.getPaperId() + "", "" + updatingCenterID);
                            download(index + 1);
                        } else {
                            finish(4);
                        }
                    }
                });
        request.getParams().put("paperViewID", paper.getPaperViewId());
        request.getParams().put("centerID", "" + updatingCenterID);
        request.execute();
    }

    private void finish(int cmd) {
        // The broadcast goes out before the reset, so its centerID extra still names the centre
        // instead of -1.
        notifyList(cmd);
        updatingCenterID = -1;
        stopSelf();
    }

    private void notifyList(int cmd) {
        Intent intent = new Intent("updatePaper");
        intent.putExtra("centerID", updatingCenterID);
        intent.putExtra("cmd", cmd);
        sendBroadcast(intent);
    }
}
