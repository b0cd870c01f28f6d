/*
 * Lists downloadable course handouts with a name, a size in KB and an action icon whose look and
 * click depend on each bean's downloadState string. setHandouts supplies the list. Aria download
 * events reach the adapter through updateDownloadState or onTaskStateChanged, which find the
 * matching bean by rebuilding a file name from its fields, store the new state on it
 * (onTaskStateChanged also stores it in CourseDataDao) and redraw. Row and icon taps go to
 * HandoutActionListener. The delete button instead casts the Context captured at holder creation
 * to CourseDownloadHandoutsActivity, so the list has to be hosted by that activity.
 */
package com.obdera.accmobile.hlsplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.accmobile.hlsplayer.activity.CourseDownloadHandoutsActivity;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;

import java.util.List;

public class HandoutDownloadAdapter extends RecyclerView.Adapter {

    /**
     * Captured in createHandoutHolder and later cast to CourseDownloadHandoutsActivity by delete
     * clicks.
     */
    private Context context;

    private List<HandoutDownloadBean> handouts;

    private HandoutActionListener listener;

    /**
     * Stored by reference without a redraw; call refresh afterwards.
     */
    public void setHandouts(List<HandoutDownloadBean> handouts) {
        this.handouts = handouts;
    }


    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Shows the state of the handout a download belongs to: its file name up to the first dot is
     * the handout's name with its id in brackets, as the download path is built. 1 done,
     * 2 cancelled, 3 stopped, 4 failed.
     */
    public void updateDownloadState(DownloadEntity entity, int state) {
        String fileName = entity.getFileName();
        if (handouts == null || fileName == null) {
            return;
        }
        // Only the text before the first dot is compared. For example, "Intro(12).pdf" becomes
        // "Intro(12)" and matches a bean titled Intro with smallListId 12. A name with no dot is
        // compared whole.
        int dot = fileName.indexOf(".");
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        // Every matching bean is updated, and the int state is stored as its decimal string, so 1
        // becomes "1".
        for (HandoutDownloadBean bean : handouts) {
            if (name.equals(bean.getTitle() + "(" + bean.getSmallListId() + ")")) {
                bean.setDownloadState(String.valueOf(state));
            }
        }
        // Redraws even when no bean matched.
        notifyDataSetChanged();
    }

    public void setListener(HandoutActionListener listener) {
        this.listener = listener;
    }

    @Override
    public HandoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHandoutHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHandoutHolder((HandoutViewHolder) holder, position);
    }

    public HandoutViewHolder createHandoutHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.course_download_handouts_item, parent, false);
        return new HandoutViewHolder(view);
    }

    public void bindHandoutHolder(HandoutViewHolder holder, final int position) {
        final HandoutDownloadBean bean = handouts.get(position);
        holder.fileNameText.setText(bean.getTitle());
        // Divides the size by 1024 and rounds half up, so 1536 gives "2" and 511 gives "0". The
        // text carries no unit.
        holder.fileSizeText.setText(Math.round(bean.getHandoutFileSize() / 1024.0) + "");
        // Hides the progress bar first so a recycled row does not keep it from an earlier bean.
        holder.handleIconLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        updateDeleteButton(bean, holder.deleteButton);
        // Delete hands the bean to the hosting activity's resetDownload rather than to the
        // listener.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourseDownloadHandoutsActivity) context).resetDownload(bean);
            }
        });
        // State "1" shows the share icon. State "2" swaps the icon for the progress bar. Any other
        // value, including null and empty, shows the download icon.
        if ("1".equals(bean.getDownloadState())) {
            holder.handleIcon.setVisibility(View.VISIBLE);
            holder.handleIconLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            holder.handleIcon.setImageResource(R.drawable.list_btn_share);
        } else if ("2".equals(bean.getDownloadState())) {
            holder.handleIcon.setVisibility(View.GONE);
            holder.handleIconLayout.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        } else {
            holder.handleIcon.setVisibility(View.VISIBLE);
            holder.handleIconLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            holder.handleIcon.setImageResource(R.drawable.list_btn_xz);
        }

        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });

        // The state is read when the tap happens, not at bind time. "1" shares, and everything
        // else, including "2" while it is in progress, requests a download.
        holder.handleIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if ("1".equals(bean.getDownloadState())) {
                        listener.onShare(bean);
                    } else {
                        listener.onDownload(bean);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return handouts == null ? 0 : handouts.size();
    }

    public void onTaskStateChanged(DownloadEntity entity, int state) {
        // Code 1 marks the bean "1". Codes 2, 3 and 4 reset it to an empty string, which binds as
        // the download icon. Other codes are ignored.
        switch (state) {
            case 1:
                updateBeanStatus(entity, "1");
                break;
            case 2:
            case 3:
            case 4:
                updateBeanStatus(entity, "");
                break;
            default:
                break;
        }
    }

    private void updateBeanStatus(DownloadEntity entity, String status) {
        for (HandoutDownloadBean bean : handouts) {
            // Matches only the exact name title(suffix).doc. For example, title Intro with suffix
            // a must equal "Intro(a).doc".
            if (entity != null && entity.getFileName() != null && entity.getFileName().equals(bean.getTitle() + "(" + bean.getSuffix() + ").doc")) {
                bean.setDownloadState(status);
                // Writes the same status to CourseDataDao under the bean's smallListId, then
                // redraws.
                CourseDataDao.setDownloadStateById(bean.getSmallListId(), status);
                notifyDataSetChanged();
                // Stops at the first matching bean.
                break;
            }
        }
    }

    private void updateDeleteButton(HandoutDownloadBean bean, Button deleteButton) {
        // The delete button is hidden only for the exact state "0". Null, empty, "1" and "2" all
        // show it.
        if ("0".equals(bean.getDownloadState())) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    class HandoutViewHolder extends RecyclerView.ViewHolder {

        TextView fileSizeText;

        RelativeLayout handleIconLayout;

        TextView fileNameText;

        ImageView handleIcon;

        /**
         * Binding reaches the bar through handleIconLayout.findViewById rather than through this
         * field.
         */
        ProgressBar progressBar;

        Button deleteButton;

        LinearLayout leftLayout;

        public HandoutViewHolder(View itemView) {
            super(itemView);
            fileSizeText = (TextView) itemView.findViewById(R.id.tv_file_size);
            handleIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_handle_icon_layout);
            fileNameText = (TextView) itemView.findViewById(R.id.tv_file_name);
            handleIcon = (ImageView) itemView.findViewById(R.id.iv_handle_icon);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_left_layout);
        }
    }

    /**
     * Row and icon callbacks, invoked only when a listener has been set.
     */
    public interface HandoutActionListener {
        void onItemClick(HandoutDownloadBean bean);

        void onDownload(HandoutDownloadBean bean);

        void onShare(HandoutDownloadBean bean);
    }

}
