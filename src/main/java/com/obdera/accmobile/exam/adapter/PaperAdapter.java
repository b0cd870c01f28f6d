/*
 * Binds a list of exam papers to list rows and turns a tap on a row into opening that paper. Each
 * row shows the paper name, a colored status marker when a saved in-progress attempt or a recorded
 * score exists, and a download marker. A tap records the paper through ExamApi, then either opens
 * it or starts the purchase check for papers whose status is "0". Opening goes through the attempt
 * limit: online, the server's submit count is fetched first; offline, the local count is used.
 * resumeOrStart then offers to continue a saved attempt before DoQuestionActivity is launched.
 */
package com.obdera.accmobile.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.Config;
import com.obdera.accmobile.app.misc.LoginDialogHelper;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.newexam.util.ExamUtils;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.exam.request.ExamRequestType;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表适配器
 */
public class PaperAdapter<S> extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * The list shown by the adapter, kept by reference; openQuestion finds positions in it with
     * indexOf, so a paper that is not in it yields -1.
     */
    private ArrayList<ExamPaper> papers;

    /**
     * Host screen: it supplies context and resources and receives the selected index before the
     * question screen opens.
     */
    private com.obdera.accmobile.exam.ui.PaperActivity activity;
    /**
     * Row widget references looked up by id in getView; titleLayout is the click target and
     * carries the row's paper as its tag.
     */
    class ViewHolder {
        public TextView titleView;
        public View titleLayout;
        public View arrowView;
        public TextView statusView;
        public TextView downloadView;
    }

    /**
     * Center and subject are passed with every cache lookup and are forwarded to the question
     * screen as extras.
     */
    private ExamCenter center;
    private SubjectInfo2 subject;
    private Resources resources;

    /**
     * Runs the purchase check when a locked paper is tapped.
     */
    private LoginDialogHelper paperHelper;
    /**
     * When true, hidden status markers become INVISIBLE and keep their space; when false they
     * become GONE and collapse.
     */
    private boolean keepSpace = false;

    @SuppressWarnings("unchecked")
    public PaperAdapter(PaperActivity activity,
                        ArrayList<ExamPaper> papers, ExamCenter center, SubjectInfo2 subject) {
        this.activity = activity;
        this.center = center;
        this.subject = subject;
        inflater = LayoutInflater.from(activity);
        this.papers = papers;
        resources = activity.getResources();
        paperHelper = new LoginDialogHelper(activity);
        // keepSpace is computed once here from the list as given, so caches created after
        // construction do not change it.
        keepSpace = ExamUtils.anyCached(papers, center, subject);
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            // A new row is inflated only when no view is offered for reuse.
            view = inflater.inflate(R.layout.exam_paper_item, null);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // When the view carries no holder in its tag, the widgets are looked up by id and the
        // title layout gets this adapter as its click listener.
        if (null == holder) {
            holder = new ViewHolder();
            holder.titleView = (TextView) view
                    .findViewById(R.id.titleTextView);
            holder.titleLayout = view.findViewById(R.id.title_layout);
            holder.arrowView = view.findViewById(R.id.arrowImageView);
            holder.downloadView = (TextView) view.findViewById(R.id.tv_is_download);
            holder.statusView = (TextView) view.findViewById(R.id.iv_unfinished);
            holder.titleLayout.setOnClickListener(this);

        }
        // Marker priority: a cached attempt wins over a recorded score. In both cases the colored
        // marker shows only in debug builds or when status is "1"; otherwise it is hidden
        // according to keepSpace.
        ExamPaper paper = papers.get(position);
        // 查看试卷是否缓存，根据不同情况隐藏状态图标
        if (ExamUtils.isCached(paper, center, subject)) {
            if (Config.isDebug() || "1".equals(paper.getStatus())) {
                holder.statusView.setVisibility(View.VISIBLE);
                // Text is cleared so that only the background color shows.
                holder.statusView.setText("");
                holder.statusView.setBackgroundResource(R.color.paper_item_cache_exam);
            } else {
                hideStatusIcon(holder);
            }
        } else if (ExamDao.hasScore(paper.getPaperViewId())) {
            if (Config.isDebug() || "1".equals(paper.getStatus())) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("");
                holder.statusView.setBackgroundResource(R.color.paper_item_done_exam);
            } else {
                hideStatusIcon(holder);
            }
        } else {
            hideStatusIcon(holder);
        }
        //------------------------------------------------------------批量下载
        if ("1".equals(paper.getDownloadFlag())) {
            holder.downloadView.setVisibility(View.VISIBLE);
        } else {
            holder.downloadView.setVisibility(View.GONE);
        }
        // Color and arrow are reset on every bind so that a reused row does not keep the grey
        // locked style of a previous paper.
        holder.titleView.setTextColor(activity.getResources().getColor(R.color.exam_text));
        holder.arrowView.setBackgroundResource(R.drawable.icon_arrow);
        // The paper is stored on the clickable layout so that onClick can read it back from the
        // tag.
        holder.titleLayout.setTag(paper);
        holder.titleView.setText(paper.getPaperName());
        // Outside debug builds, a paper whose status is "0" is shown locked, with a grey title and
        // no arrow; a null status counts as unlocked here.
        if (!Config.isDebug() && "0".equals(paper.getStatus())) {
            holder.titleView.setTextColor(activity.getResources().getColor(
                    R.color.text_black3_color));
            holder.arrowView.setBackgroundResource(R.drawable.icon_arrow);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 隐藏状态图标：keepSpace 为 true 时保留占位，否则直接隐藏
     */
    private void hideStatusIcon(ViewHolder holder) {
        if (keepSpace) {
            holder.statusView.setVisibility(View.INVISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        // The paper is recorded through ExamApi on every tap before the lock check, including taps
        // on locked papers.
        final ExamPaper paper = (ExamPaper) v.getTag();

        new ExamApi(activity).recordPaper("" + paper.getPaperId());
        switch (v.getId()) {
            case R.id.title_layout:
                papers.indexOf(paper);
                // Outside debug builds, a paper whose status is "0" is not opened and the purchase
                // check runs instead; any other status, null included, opens the paper with cmd 0.
                if (Config.isDebug()
                        || !"0".equals(paper.getStatus())) {
                    openPaper(paper, 0);
                } else {
                    paperHelper.checkPurchase(false, subject);
                }
                break;
            // Any other clicked view opens the paper without the lock check.
            default:
                openPaper(paper, 0);
                break;
        }
    }

    /**
     * Looks for a saved attempt of this paper; if one exists with unanswered questions, it asks
     * whether to continue and returns. Otherwise, and also when loading the cache throws, it
     * launches the question screen with the given cmd.
     */
    private void resumeOrStart(ExamPaper paper, int cmd) {
        try {
            CachedExamPaper cache = ExamUtils.loadCache(activity, paper, center, subject);
            if (null != cache) {
                SimpleDateFormat dateformat = new SimpleDateFormat("M月d日");
                String date = dateformat.format(cache.getSaveTime());
                // Example: total 50 and done 30 give spareCount 20, which the dialog shows beside
                // the save date formatted as month and day. A finished attempt with done equal to
                // total falls through to a direct start.
                int spareCount = cache.getTotalCount() - cache.getDoneCount();
                if (spareCount > 0) {
                    showContinueDialog(paper, cmd, spareCount + "", date);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(PaperAdapter.class.getSimpleName() + ".junction", e.getMessage());
        }
        openQuestion(cmd, paper);

    }

    /**
     * 打开试卷
     *
     * @param paper
     * @param cmd
     */
    private void openPaper(final ExamPaper paper, int cmd) {
        if (null != paper) {
            // A limit of zero or less means unlimited attempts and skips the count check. A null
            // paper does nothing.
            final int limit = paper.getLimit();
            final int count = ExamDao.getDoneTimes(
                    Integer.parseInt(center.getCenterId()),
                    paper.getPaperId());
            if (paper.getLimit() > 0) {
                // Online, the server's submit count is fetched before checking; offline, the
                // locally stored done count for this center and paper is used.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    submitPaper(activity, count, limit, paper, cmd);
                } else {
                    checkSubmitLimit(paper, cmd, limit, count);
                }
            } else {
                // 无次数限制，直接做题
                resumeOrStart(paper, cmd);
            }
        }
    }

    /**
     * 判断做题次数是否已达到允许的次数
     */
    private void checkSubmitLimit(ExamPaper paper, int cmd, int limit, int count) {

        // Example: with limit 3, a count of 3 shows the toast and opens nothing, and a count of 2
        // goes on to resumeOrStart.
        if (count >= limit) {
            Toast.makeText(activity, "这套题只允许做" + limit + "次",
                    Toast.LENGTH_SHORT).show();
        } else {
            resumeOrStart(paper, cmd);
        }
    }

    /**
     * 提交试卷
     *
     * @param count 提交次数
     * @param limit 允许提交次数
     * @param cmd 命令
     * @param paper 试卷
     */
    private void submitPaper(final Context context, final int count,
                             final int limit, final ExamPaper paper, final int cmd) {
        // The progress dialog covers the request and is dismissed when the callback runs.
        ProgressDialogUtil.show(context,"加载中...");
        ExamRequest<S> request = new ExamRequest<S>(ExamRequestType.PAPER_SUBMIT,
                new DataCallback<S>() {

                    @Override
                    public void buildDataCallBack(DataResult<S> dataResult) {
                        ProgressDialogUtil.dismiss(context);
                        List<S> list = dataResult.getList();
                        // The server count is read as an Integer from the first list element, and
                        // an empty list leaves it at 0. The larger of the server and local counts
                        // is checked; for example, server 1 and local 2 check against 2.
                        int newcount = 0;
                        if (list.size() > 0) {
                            newcount = (Integer) list.get(0);
                        }
                        checkSubmitLimit(paper, cmd, limit, newcount < count ? count : newcount);
                    }
                });
        // The request is keyed by the paper's view id, not by its paper id.
        request.getParams().put("paperViewID", paper.getPaperViewId());
        request.execute();

    }

    /**
     * 询问是否继续做题
     *
     * @param cmd
     * @param date
     * @param count
     */
    private void showContinueDialog(final ExamPaper paper, final int cmd,
                                    String count, String date) {
        // The message shows the save date and how many questions of the saved attempt remain.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.Views views = dialog.getViews();
        String message = date + " 做\"全部\"题:有" + count
                + "道尚未完成,要继续做题吗?";
        views.message.setText(message);
        views.confirmButton.setText("继续");
        views.cancelButton.setText("不继续");
        // Continuing always reopens with cmd 0, whatever cmd was passed in, and keeps the saved
        // attempt.
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openQuestion(0, paper);
            }
        });
        // Declining with cmd 0 clears the saved attempt before opening; with any other cmd the
        // cache is kept and the paper opens with that cmd.
        views.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (0 == cmd)// 直接做题
                {
                    ExamUtils.clearCache(activity, paper, center, subject);
                }
                openQuestion(cmd, paper);
            }
        });
    }

    /**
     * 打开做题页面
     */
    private void openQuestion(int cmd, ExamPaper paper) {
        // The selected position is handed to the activity before launch; a paper that is not in
        // the list gives -1.
        int index = papers.indexOf(paper);
        activity.setSelectedIndex(index);
        // The question screen receives center, paper, cmd and subject as extras under these keys.
        Intent intent = new Intent(activity, DoQuestionActivity.class);
        intent.putExtra("center", center);
        intent.putExtra("paper", paper);
        intent.putExtra("cmd", cmd);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }
}
