/*
 * Lists exam papers as expandable rows grouped under date headers, and for an expanded row reads
 * the paper's locally cached progress to show counts, time spent and a continue button. setData
 * supplies the papers and the cache subdirectory. bindItem sets each row from its paper and its
 * opened flag, and renderDetails rebuilds the detail area from loadCachedPaper when a row is bound
 * open or its header is tapped. The opened flag lives on each ExamPaper2, so expansion survives
 * view recycling. The continue button passes the adapter position to the OnItemClickListener.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.exam.cache.PaperCacheManager;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.entity.PaperProgress;
import com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.SdCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

public class AccomplishAdapter2 extends RecyclerView.Adapter {

    /**
     * Set by setData and read by binding and by the click handlers, which look papers up by the
     * position captured at bind time.
     */
    private List<ExamPaper2> papers;

    /**
     * Taken from the parent in createHolder and used by the header click handler to load the arrow
     * image.
     */
    private Context context;
    /**
     * Directory segment between the per-user folder and the cache file name in loadCachedPaper.
     */
    private String cacheSubDir;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AccomplishViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Returns null when external storage is not mounted, when the cache file does not exist, or
     * when opening the stream fails. If the stream opens but reading or the CachedExamPaper cast
     * throws, the exception is printed and the newly created PaperProgress is returned with
     * nothing set.
     */
    public static PaperProgress loadCachedPaper(ExamPaper2 paper, String cacheSubDir) {
        PaperProgress progress = null;

        try {
            File sdDir = null;

            // 本地缓存的试卷进度文件，仅在 SD 卡可用时读取
            if (SdCardUtil.isMounted()) {
                // Path is <external storage>/<downloadpath
                // property>/exam_temp/_<uid>/<cacheSubDir>/<name>_<paperId>_<paperViewId>_<centerName>_<centerId>_<courseId>;
                // slashes in the paper name become hyphens so the name stays one path segment,
                // e.g. "2019/06 mock" becomes "2019-06 mock".
                sdDir = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/"
                                + ConfigManager.getInstance().getProperties()
                                .getProperty("downloadpath")
                                + "/exam_temp"
                                + "/_"
                                + AppPreferences.getUid()
                                + "/" + cacheSubDir
                                + "/"
                                + paper.getPaperName().replace("/", "-")
                                + "_" + paper.getPaperId() + "_"
                                + paper.getPaperViewId() + "_"
                                + paper.getCenterName() + "_"
                                + paper.getCenterId() + "_"
                                + paper.getCourseId()
                );
            }

            if (sdDir != null && sdDir.exists()) {
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(sdDir));
                try {
                    progress = new PaperProgress();
                    CachedExamPaper cachedExamPaper = (CachedExamPaper) ois.readObject(); // 强制类型转换
                    progress.setPaperId(cachedExamPaper.getPaperId());
                    progress.setPaperName(cachedExamPaper.getPaperName());
                    progress.setTotalCount(cachedExamPaper.getTotalCount());
                    progress.setDoneCount(String.valueOf(cachedExamPaper.getDoneCount()));
                    // The spend time travels in the cache key field as a string, which
                    // renderDetails passes to PaperCacheManager.formatDuration.
                    progress.setCacheKey(String.valueOf(cachedExamPaper.getSpendTime())); // 做题时长（秒）
                } finally {
                    ois.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progress;
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return papers == null ? 0 : papers.size();
    }

    /**
     * Must be set before the continue button is tapped, because renderDetails calls it without a
     * check.
     */
    private OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's date header, the tappable header with its arrow and names, the detail
     * container that renderDetails fills, and the unfinished label.
     */
    public class AccomplishViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout dateLayout;
        private final TextView dateText;
        private final RelativeLayout clickLayout;
        private final ImageView arrowIcon;
        private final TextView paperNameText;
        private final TextView centerNameText;
        private final LinearLayout contentRoot;
        private final TextView unCompleteText;

        public AccomplishViewHolder(View itemView) {
            super(itemView);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_date);
            dateText = (TextView) itemView.findViewById(R.id.accomplish_tv_date);
            clickLayout = (RelativeLayout) itemView.findViewById(R.id.accomplish_rl_click);
            arrowIcon = (ImageView) itemView.findViewById(R.id.accomplish_iv);
            paperNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_paper_name);
            centerNameText = (TextView) itemView.findViewById(R.id.accomplish_tv_center_name);
            contentRoot = (LinearLayout) itemView.findViewById(R.id.accomplish_ll_content_root);
            unCompleteText = (TextView) itemView.findViewById(R.id.accomplish_tv_un_complete);
        }
    }

    public AccomplishViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.accomplish_fragment_adapter_item, parent, false);
        return new AccomplishViewHolder(itemView);
    }

    /**
     * The date header shows on the first row and wherever the date differs from the row above, so
     * papers need to be ordered by date; for dates A, A, B the headers are visible, gone, visible.
     * Each branch sets visibility explicitly because recycled holders keep the previous row's
     * state.
     */
    public void bindItem(final AccomplishViewHolder holder, final int position) {
        holder.dateText.setText(papers.get(position).getDate());
        if (position == 0) {
            holder.dateLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(papers.get(position - 1).getDate(), papers.get(position).getDate())) {
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
        }
        holder.unCompleteText.setVisibility(View.VISIBLE);
        holder.paperNameText.setText(papers.get(position).getPaperName());
        holder.centerNameText.setText(papers.get(position).getCenterName());

        // Restores the expanded or collapsed state from the paper itself rather than from the
        // recycled view.
        if (papers.get(position).isOpened()) {
            holder.contentRoot.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.newexam_icon_open);
            renderDetails(holder, position);
        } else {
            holder.contentRoot.setVisibility(View.GONE);
            holder.arrowIcon.setImageResource(R.drawable.newexam_icon_add);
        }

        // Toggles from the current visibility of the detail area, copies the result into the
        // paper's opened flag, then rebuilds the details in either case.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.contentRoot.getVisibility() == View.VISIBLE) {
                    holder.contentRoot.setVisibility(View.GONE);
                    AppUtil.loadImageRes(context, holder.arrowIcon, R.drawable.newexam_icon_add);
                    papers.get(position).setOpened(false);
                } else {
                    holder.contentRoot.setVisibility(View.VISIBLE);
                    AppUtil.loadImageRes(context, holder.arrowIcon, R.drawable.newexam_icon_open);
                    papers.get(position).setOpened(true);
                }
                renderDetails(holder, position);
            }
        });
    }

    /**
     * 动态绘制
     *
     * @param holder
     * @param position
     */
    private void renderDetails(final AccomplishViewHolder holder, final int position) {
        // Reads the cache file on every call, that is on each bind of an open row and on each
        // header tap; when no progress is found the container is left empty after clearing.
        ExamPaper2 paper = papers.get(position);
        if (paper != null) {
            PaperProgress progress = loadCachedPaper(paper, cacheSubDir);
            //避免重复增加
            if (holder.contentRoot.getChildCount() > 0) {
                holder.contentRoot.removeAllViews();
            }
            // Adds rows 0 and 1 in order, then the continue view, so the index given to
            // addDetailRow matches the row's place in the container; with a total of 20 and 8 done
            // the first row reads 共20题,已做8道,未做12道.
            if (progress != null) {
                //总共多少题，已做多少道，未做完多少道
                addDetailRow(holder, 0, "共" + progress.getTotalCount() + "题,已做" + progress.getDoneCount() + "道," +
                        "未做" + (progress.getTotalCount() - progress.getDoneCount()) + "道");
                // When formatDuration returns null the row shows the bare 00:00:00 without the
                // label.
                addDetailRow(holder, 1, PaperCacheManager.formatDuration(progress.getCacheKey()) != null ? "做题时长：" + PaperCacheManager.formatDuration(progress.getCacheKey()) : "00:00:00");

                View lookDetailsView = View.inflate(holder.itemView.getContext(), com.obdera.accmobile.R.layout.accomplish_look_details_layout, null);
                TextView lookDetailsText = (TextView) lookDetailsView.findViewById(R.id.accomplish_tv_look_details);
                lookDetailsText.setText("继续做题");
                // Tapping continue reports the adapter position and clears the opened flag, so the
                // row comes back collapsed the next time it is bound; the view on screen is not
                // collapsed here.
                lookDetailsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                        papers.get(position).setOpened(false);
                    }
                });
                holder.contentRoot.addView(lookDetailsView);
            }
        }
    }

    /**
     * position here is the detail row index, not an adapter position: index 0 hides
     * accomplish_v_up, index 1 hides accomplish_v_down, and any other index shows both.
     */
    private void addDetailRow(AccomplishViewHolder holder, int position, String content) {
        // Inflated without a parent and attached by the addView call below.
        View view = View.inflate(holder.itemView.getContext(), R.layout.accomplish_content_root_details_layout, null);


        if (position == 0) {
            view.findViewById(R.id.accomplish_v_up).setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            view.findViewById(R.id.accomplish_v_down).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.accomplish_v_up).setVisibility(View.VISIBLE);
            view.findViewById(R.id.accomplish_v_down).setVisibility(View.VISIBLE);
        }

        TextView content_textView = (TextView) view.findViewById(R.id.accomplish_tv_content);
        content_textView.setText(content);
        holder.contentRoot.addView(view);
    }

    /**
     * Does not notify the adapter, so the caller refreshes it after setting data.
     */
    public void setData(List<ExamPaper2> papers, String cacheSubDir) {
        this.cacheSubDir = cacheSubDir;
        this.papers = papers;
    }
}
