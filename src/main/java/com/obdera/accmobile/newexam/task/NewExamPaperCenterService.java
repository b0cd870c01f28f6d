/*
 * Refreshes every paper of an exam center in the background and reports progress through
 * broadcasts. Each start with the extra updateExam set to true copies the center, course and
 * subject ids into static fields and queues a PaperLoadTask on a two-thread pool. The task asks
 * PaperRepository for the paper list, then requests each paper's content and chapter count in
 * turn. Progress goes to the main-thread UpdateHandler, which sends "updatePaper" broadcasts
 * carrying a cmd code. A "updatingPaper" broadcast with cmd 0 sets the shared cancelled flag so
 * the loop stops at its next paper.
 */
package com.obdera.accmobile.newexam.task;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 刷新所有试卷
 *
 */
public class NewExamPaperCenterService extends Service {

    /**
     * Created in onCreate, which runs on the main thread, so the worker's messages are handled
     * there: 1 means done or no papers, 2 carries a paper name, and 4 means the loop stopped
     * early.
     */
    private UpdateHandler handler;
    private CMDReceiver receiver;
    /**
     * Static and overwritten by every start command; the task and the handler read them when they
     * run. The handler resets centerId to "" after cmd 1 has been broadcast.
     */
    public static String centerId = "";
    public static String courseId = "";
    public static String eduSubjectId = "";
    private PaperRepository<String> paperRepository;
    /**
     * Read before each paper in the loop; both a cmd 0 broadcast and handler code 1 set it to
     * true.
     */
    private Boolean cancelled = false;
    /**
     * Two threads, so two queued loads can run at once, and both read the same static ids;
     * onDestroy calls shutdown on this pool.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new UpdateHandler();
        this.receiver = new CMDReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        // Only this action reaches CMDReceiver; the service itself broadcasts on "updatePaper", so
        // it does not receive its own messages.
        localIntentFilter.addAction("updatingPaper");
        registerReceiver(this.receiver, localIntentFilter);
        paperRepository = new PaperRepository<>();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.receiver);
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without updateExam set to true, stops the service at once and
        // queues no task.
        if (intent != null && intent.getBooleanExtra("updateExam", false)) {
            centerId = intent.getStringExtra("centerID");
            courseId = intent.getStringExtra("courseID");
            eduSubjectId = intent.getStringExtra("eduSubjectID");
            // Each qualifying start queues another load; the ids it uses are the static values
            // current when the task reads them.
            executor.execute(new PaperLoadTask());
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class CMDReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            // Only cmd 0 cancels; a missing cmd reads as -1 and is ignored.
            if (cmd == 0) {
                cancelled = true;
                Intent localIntent1 = new Intent();
                localIntent1.setAction("updatePaper");
                // Listeners get cmd -1 for a cancel, unlike the 1, 2 and 4 codes the handler
                // sends.
                localIntent1.putExtra("cmd", -1);
                NewExamPaperCenterService.this.sendBroadcast(localIntent1);
                NewExamPaperCenterService.this.stopSelf();
            }
        }
    }

    private final class PaperLoadTask implements Runnable {

        @Override
        public void run() {

            // The callback runs only when the list request succeeds, so a failed request sends no
            // handler message at all.
            paperRepository.loadPapers(centerId, eduSubjectId, new PaperRepository.PapersCallback() {
                @Override
                public void onPapersLoaded(List<PeperCenterBean.ViewPapersNameBean> list) {
                    // An empty or null list is reported with code 1, the same code as a finished
                    // refresh.
                    if (list == null || list.size() <= 0)// 如果没有试卷就返回
                    {
                        handler.sendEmptyMessage(1);
                        return;
                    }

                    int i = 0;
                    int m = list.size();// 所有试卷
                    for (int index = 0; index < m; index++) {

                        if (cancelled)
                            return;

                        // Losing the network leaves the loop with i below m, which leads to code 4
                        // below.
                        if (!NetworkUtil.isNetworkAvailable(NewExamPaperCenterService.this)) {// 没网
                            break;
                        }

                        // Sent before the paper's requests, so listeners see the name of the paper
                        // now being fetched.
                        Message message2 = handler.obtainMessage(2,
                                list.get(index).getPaperViewName());
                        handler.sendMessage(message2);

                        String quesCode = list.get(index).getPaperViewID();
                        String bizCode = "Q100051";
                        String chapterid = "";// 此时为空
                        // Arguments are positional: typeid fills paperViewId, isshowanaly fills
                        // quesCode, and title (the view id) fills questionType. For a paper whose
                        // view id is V, the request gets paperViewID V and quesCode "1".
                        String typeid = list.get(index).getPaperViewID();
                        String isshowanaly = "1";
                        String title = quesCode;

                        // Both calls hand their results to callbacks, so i counts papers whose
                        // requests were issued, not papers saved.
                        paperRepository.fetchPaper(list.get(index), centerId, list.get(index).getCourseID(), bizCode, chapterid, typeid, isshowanaly, title, eduSubjectId);
                        paperRepository.loadChapterCount(eduSubjectId, centerId, list.get(index).getPaperViewID());

                        i++;
                    }

                    // Holds only when the loop ran to the end without a break; a cancel returns
                    // earlier and sends nothing.
                    if (i == m) // 试卷操作完成
                    {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    handler.sendEmptyMessage(4);// 试卷未全部更新
                }
            });
        }
    }

    /**
     * 刷新所有试卷
     *
     */
    @SuppressLint("HandlerLeak")
    public class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String papername;
            Intent localIntent1;
            switch (msg.what) {
                case 1:// 刷新成功
                    // Setting cancelled here also halts any other load still looping on the second
                    // pool thread.
                    cancelled = true;
                    localIntent1 = new Intent();
                    localIntent1.setAction("updatePaper");
                    localIntent1.putExtra("cmd", msg.what);
                    localIntent1.putExtra("centerID", centerId);
                    NewExamPaperCenterService.this.sendBroadcast(localIntent1);
                    // centerId is cleared after the broadcast above has already copied it into the
                    // intent.
                    stopSelf();
                    centerId = "";
                    break;
                case 2:// 刷新试卷名
                    papername = (String) msg.obj;
                    Intent localIntent2 = new Intent();
                    localIntent2.setAction("updatePaper");
                    localIntent2.putExtra("cmd", msg.what);
                    localIntent2.putExtra("courseName", papername);
                    NewExamPaperCenterService.this.sendBroadcast(localIntent2);
                    break;

                case 3:
                    localIntent2 = new Intent();
                    localIntent2.setAction("updatePaper");
                    localIntent2.putExtra("cmd", msg.what);
                    localIntent2.putExtra("centerID", centerId);
                    NewExamPaperCenterService.this.sendBroadcast(localIntent2);
                    break;
                case 4:// 试卷未全部更新
                    localIntent2 = new Intent();
                    localIntent2.setAction("updatePaper");
                    localIntent2.putExtra("cmd", msg.what);
                    NewExamPaperCenterService.this.sendBroadcast(localIntent2);
                    // Stops the service but, unlike code 1, leaves centerId and cancelled
                    // unchanged.
                    stopSelf();
                    break;
                default:
                    break;
            }

        }
    }

}
