/*
 * Renders Progress tasks in a RecyclerView. Each row shows a rounded icon loaded with Glide, the
 * name, the gold, experience and chip rewards, a subtitle, and a status button styled by the
 * task's status string. Tapping the button hands status-2 tasks to the registered
 * TaskClickListener. For status-3 tasks the task id selects an activity to start or an action to
 * run, such as the share dialog or the personal info page. Chip rewards and the highlighted
 * pending style appear only for a logged-in user whose vipFlag is "1".
 */
package com.obdera.accmobile.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.NewsItem;
import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.misc.ShareHelper;
import com.obdera.accmobile.app.provider.TaskProvider;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.ebook.common.RoundedCornerTransform;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.faq.activities.FaqPersonalActivity;
import com.obdera.accmobile.hlsplayer.data.database.StudyTimeDao;
import com.obdera.accmobile.home.activities.HotVideoActivity;
import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.home.entity.BottomDialogItem;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.widget.bottomdialog.BottomDialogBuilder;
import com.obdera.accmobile.home.widget.bottomdialog.OnItemClickListener;
import com.obdera.accmobile.message.ui.activities.NewMessageActivity;
import com.obdera.accmobile.newexam.ui.QBankFreeHomeActivity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.model.Progress;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.framework.util.StringUtil;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This constructor leaves context and tasks null. getItemCount then returns 0, but creating or
     * binding a row needs the context.
     */
    public TaskListAdapter() {
    }

    private Context context;
    private List<Progress> tasks;
    private String vipFlag;
    /**
     * This listener is handed to ShareHelper when a share target is picked in showShareDialog.
     */
    private IUiListener shareListener;

    public TaskListAdapter(Context context, List<Progress> tasks, String vipFlag, IUiListener shareListener) {
        this.context = context;
        this.tasks = tasks;
        this.vipFlag = vipFlag;
        this.shareListener = shareListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the adapter's context rather than the parent's, and without
        // attaching it to a parent.
        View itemView = View.inflate(context, R.layout.task_item, null);
        return new TaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        TaskViewHolder holder = (TaskViewHolder) viewHolder;
        final Progress progress = tasks.get(position);
        // The click listener keeps this bind-time position and passes it back through onTaskClick.
        final int position_ = position;
        // The application context is used for the Glide request, so the load is not tied to the
        // context passed in. The same drawable covers both the placeholder and any load error, and
        // corners are rounded with a radius of 6.
        Glide.with(ModelApplication.getInstance().getApplicationContext())
                .load(progress.getIconUrl())
                .placeholder(R.drawable.wdrw_mrt)
                .error(R.drawable.wdrw_mrt)
                .transform(new RoundedCornerTransform(ModelApplication.getInstance().getApplicationContext(), 6))
                .into(holder.icon);

        holder.name.setText(progress.getName());

        // Each reward pair is hidden first so that a recycled holder does not keep views from its
        // previous row. It is then shown only when the amount is nonzero, for example gold 20
        // shows "+20".
        holder.goldNum.setVisibility(View.GONE);
        holder.goldLabel.setVisibility(View.GONE);
        if (progress.getGold() != 0) {
            holder.goldNum.setVisibility(View.VISIBLE);
            holder.goldLabel.setVisibility(View.VISIBLE);
            holder.goldNum.setText("+" + progress.getGold());
            holder.goldLabel.setText("金币");
        }

        holder.experienceNum.setVisibility(View.GONE);
        holder.experienceLabel.setVisibility(View.GONE);
        if (progress.getExperience() != 0) {
            holder.experienceNum.setVisibility(View.VISIBLE);
            holder.experienceLabel.setVisibility(View.VISIBLE);
            holder.experienceNum.setText("+" + progress.getExperience());
            holder.experienceLabel.setText("经验");
        }

        holder.chipNum.setVisibility(View.GONE);
        holder.chipLabel.setVisibility(View.GONE);
        if (progress.getChip() != 0) {
            // A nonzero chip amount stays hidden unless the user is logged in and vipFlag is
            // exactly "1".
            if (AppPreferences.isLogin() && "1".equals(vipFlag)) {
                holder.chipNum.setVisibility(View.VISIBLE);
                holder.chipLabel.setVisibility(View.VISIBLE);
                holder.chipNum.setText("+" + progress.getChip());
                holder.chipLabel.setText("碎片");
            }

        }
        // A null subtitle hides the view, but an empty string still shows it, with no text.
        if (progress.getSubtitle() != null) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(progress.getSubtitle());
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }


        // This check runs only for rows kk_1 and kk_2. The stored study time for the current user
        // plus 300 is divided by 60 using integer division. For example, 1500 becomes 1800, which
        // gives 30 minutes and reaches the threshold, so a TaskProvider is constructed for kk_1.
        // 1400 becomes 1700, which gives 28, and nothing is constructed.
        if ("kk_1".equals(progress.getTaskId()) || "kk_2".equals(progress.getTaskId())) {
            int time = StudyTimeDao.getStudyTime(AppPreferences.getUid()) + 300;
            int min = time / 60;
            if (min < 5) {
                min = 0;
            }
            if (min >= 30) {
                new TaskProvider<>("kk_1", null);
            }
        }

        // jindu hides the icon, gold and experience views; every other row shows the icon and
        // each nonzero amount. The labels are not touched in the else branch.
        if ("jindu".equals(progress.getTaskId())) {
            holder.icon.setVisibility(View.GONE);
            holder.goldNum.setVisibility(View.GONE);
            holder.goldLabel.setVisibility(View.GONE);
            holder.experienceNum.setVisibility(View.GONE);
            holder.experienceLabel.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.goldNum.setVisibility(progress.getGold() != 0 ? View.VISIBLE : View.GONE);
            holder.experienceNum.setVisibility(progress.getExperience() != 0 ? View.VISIBLE : View.GONE);
        }


        // 任务状态：1 已完成，2 可领取，3 未完成
        if (!StringUtil.isEmpty(progress.getStatus())) {
            switch (progress.getStatus()) {
                // A pending task gets the orange-on-blue style only for a logged-in user with
                // vipFlag "1". Everyone else gets white text on blue, and for the jindu row that
                // style is then replaced by its progress text.
                case "3":
                    if (AppPreferences.isLogin() && "1".equals(vipFlag)) {
                        holder.finishFlag.setTextColor(context.getResources().getColor(R.color.color_ff9a49));
                        holder.finishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
                        holder.finishFlag.setText("去完成");
                    } else {
                        holder.finishFlag.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                        holder.finishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
                        holder.finishFlag.setText("去完成");
                        // The jindu row shows its completion percentage with no background, for
                        // example a progress of 60 shows 60%. At exactly 100 it switches to the
                        // same claim style used for status "2".
                        if ("jindu".equals(progress.getTaskId())) {
                            holder.finishFlag.setBackground(null);
                            holder.finishFlag.setTextColor(context.getResources().getColor(R.color.grey_999999));
                            holder.finishFlag.setText("已完成" + progress.getProgress() + "%");
                            if (progress.getProgress() == 100) {
                                holder.finishFlag.setTextColor(context.getResources().getColor(R.color.main_bg_white_color));
                                holder.finishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_yellow_circle));
                                holder.finishFlag.setText("领取");
                            }
                        }
                    }
                    break;
                // Status "2" always gets the claim style, whatever the login or VIP state.
                case "2":
                    holder.finishFlag.setTextColor(context.getResources().getColor(R.color.main_bg_white_color));
                    holder.finishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_yellow_circle));
                    holder.finishFlag.setText("领取");
                    break;
                case "1":
                    holder.finishFlag.setTextColor(context.getResources().getColor(R.color.text_black3_color));
                    holder.finishFlag.setBackground(context.getResources().getDrawable(R.drawable.shape_grey_circle));
                    holder.finishFlag.setText("已完成");
                    break;
            }
        }


        // The click listener is replaced on every bind and captures this row's progress and
        // position. A status other than "2" or "3" does nothing on click. A status string outside
        // 1 to 3 also leaves the button styled as it was for the holder's previous row.
        holder.finishFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress != null) {
                    LogUtil.logError(">>>>taskID = " + progress.getTaskId());
                    Intent intent = null;
                    if ("2".equals(progress.getStatus())) {
                        // Claiming is delegated entirely. If setItemClickListener has not been
                        // called, tapping a claimable task does nothing.
                        if (itemClickListener != null) {
                            itemClickListener.onTaskClick(progress, position_);
                        }
                    } else if ("3".equals(progress.getStatus())) {
                        // Each known task id maps to a destination, and ids not listed here fall
                        // through to MainActivity. MainActivity gets a target extra of 2 or 3 for
                        // some ids. The ids wszl, fxyy and jindu leave intent null, so nothing is
                        // started after the switch.
                        switch (progress.getTaskId()) {
                            case "kk_1":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", 2);
                                break;
                            case "kk_2":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", 2);
                                break;
                            case "ydzx_1":
                                intent = new Intent(context, MainActivity.class);
                                break;
                            case "ydzx_2":
                                intent = new Intent(context, MainActivity.class);
                                break;
                            case "mrqd":
                                intent = new Intent(context, SignInActivity.class);
                                break;
                            case "mryl":
                                intent = new Intent(context, DayTestMainActivity.class);
                                break;
                            case "mrqd1_1":
                                intent = new Intent(context, SignInActivity.class);
                                break;
                            case "mryldd_1":
                                intent = new Intent(context, DayTestMainActivity.class);
                                break;
                            case "zb":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", 3);
                                break;
                            case "ztlj_wgk":
                                intent = new Intent(context, QBankFreeHomeActivity.class);
                                break;
                            case "kklj_wgk":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", 2);
                                break;
                            case "kklj_ygk":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", 2);
                                break;
                            case "ztlj_ygk":
                                intent = new Intent(context, MainActivity.class);
                                intent.putExtra("target", 2);
                                break;
                            case "twcs_ygk":
                                intent = new Intent(context, FaqPersonalActivity.class);
                                break;
                            case "twcs_wgk":
                                intent = new Intent(context, FaqPersonalActivity.class);
                                break;
                            case "ckzx":
                                intent = new Intent(context, MainActivity.class);
                                break;
                            case "qdyz":
                                intent = new Intent(context, SignInActivity.class);
                                break;
                            case "jbsc":
                                intent = new Intent(context, StoreActivity.class);
                                break;
                            case "yhfk":
                                intent = new Intent(context, FeedBackFixActivity.class);
                                break;
                            case "wszl":
                                // The personal info page is opened through PersonalNav with the
                                // current uid and no AccountInfo, instead of through the intent
                                // below.
                                PersonalNav.openMyInfoWithHome(context, AppPreferences.getUid(), (AccountInfo) null);
                                break;
                            case "qdygy":
                                intent = new Intent(context, SignInActivity.class);
                                break;
                            case "dzsyd":
                                intent = new Intent(context, BookCityActivity.class);
                                intent.putExtra("fromType", 1);
                                break;
                            case "fxyy":
                                showShareDialog();
                                break;
                            case "jindu":
                                // A jindu tap below 100 progress does nothing. At 100 it is
                                // reported to the listener just like a status-2 claim.
                                if (progress.getProgress() == 100) {
                                    if (itemClickListener != null) {
                                        LogUtil.logError(">>>>useID " + progress.getTaskId() + " position = " + position_);
                                        itemClickListener.onTaskClick(progress, position_);
                                    }
                                }
                                break;
                            case "fxsp":
                                intent = new Intent(context, HotVideoActivity.class);
                                // The HotVideoActivity intent carries a HomeItem with column id
                                // "100" under the columnBean key.
                                HomeItem info = new HomeItem();
                                info.setColumnId("100");
                                info.setColumnName("热门视频");
                                intent.putExtra("columnBean", info);
                                break;
                            case "xx":
                                intent = new Intent(context, NewMessageActivity.class);
                                break;
                            default:
                                intent = new Intent(context, MainActivity.class);
                                break;
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a fixed NewsItem with a link, title and content, and offers four share targets in a
     * bottom dialog. Each target's key, from WeChart to Qzone, is passed to ShareHelper along with
     * the item. The adapter's context is cast to Activity for ShareHelper, so it has to be an
     * Activity.
     */
    private void showShareDialog() {

        final NewsItem mNewsItem = new NewsItem();
        mNewsItem.setUrl("http://m.share.example/zhuanti/2017newApp/index.shtml");
        mNewsItem.setTitle("推荐会计学习应用");
        mNewsItem.setContent("你对考试了解多少？这里有全面的备考资料，快来免费领取慢慢看~");
        final List<BottomDialogItem> list = new ArrayList<>();
        list.add(new BottomDialogItem("WeChart", "微信好友", context.getResources().getDrawable(R.drawable.btn_share_wx), null,
                0, null, null, null));
        list.add(new BottomDialogItem("WeChartCircle", "微信朋友圈", context.getResources().getDrawable(R.drawable.btn_share_pyq), null,
                0, null, null, null));
        list.add(new BottomDialogItem("QQ", "QQ", context.getResources().getDrawable(R.drawable.btn_share_qq), null,
                0, null, null, null));
        list.add(new BottomDialogItem("Qzone", "QQ空间", context.getResources().getDrawable(R.drawable.btn_share_qzone), null,
                0, null, null, null));
        // The builder is final so that the item callback can dismiss it.
        final BottomDialogBuilder dialog = new BottomDialogBuilder(context, 1);
        dialog.setTitle("分享到").setListMode(0).setItems(list, new OnItemClickListener() {
            @Override
            public void onItemClick(BottomDialogItem item) {
                // After sharing, a TaskProvider is constructed for fxyy. The dialog is dismissed
                // on every item callback, including a null item.
                if (item != null) {
                    String key = item.getKey();
                    ShareHelper.share("share_app", (Activity) context, mNewsItem, key,
                            shareListener);
                    new TaskProvider<>("fxyy", null);
                }
                dialog.dismiss();
            }
        }).setCancelable(true).show();

    }


    @Override
    public int getItemCount() {
        // A null task list counts as empty, so the no-argument constructor yields zero rows.
        return tasks == null ? 0 : tasks.size();
    }


    /**
     * The listener is set after construction and is read at click time, so it takes effect on rows
     * that are already bound.
     */
    private TaskClickListener itemClickListener;

    public void setItemClickListener(TaskClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface TaskClickListener {
        void onTaskClick(Progress task, int position);
    }

    /**
     * The views are looked up once per created holder and reused on every bind. The minutes view
     * is looked up here but never bound by onBindViewHolder.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView name;
        ImageView icon;
        TextView experienceNum;
        TextView experienceLabel;
        TextView goldNum;
        TextView goldLabel;
        TextView chipNum;
        TextView chipLabel;
        TextView minutes;
        TextView subtitle;
        TextView finishFlag;

        TaskViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = (TextView) itemView.findViewById(R.id.tv_use_name);
            icon = (ImageView) itemView.findViewById(R.id.iv_task_icon);
            experienceNum = (TextView) itemView.findViewById(R.id.tv_experience_num);
            experienceLabel = (TextView) itemView.findViewById(R.id.tv_experience);
            goldNum = (TextView) itemView.findViewById(R.id.tv_gold_num);
            goldLabel = (TextView) itemView.findViewById(R.id.tv_gold);
            chipNum = (TextView) itemView.findViewById(R.id.tv_chip_num);
            chipLabel = (TextView) itemView.findViewById(R.id.tv_chip);
            minutes = (TextView) itemView.findViewById(R.id.tv_min);
            subtitle = (TextView) itemView.findViewById(R.id.tv_title_subhead);
            finishFlag = (TextView) itemView.findViewById(R.id.tv_finish_flag);
        }
    }

}
