/*
 * Shows a list of exam papers, one row per paper, each with a panel that opens and closes. Tapping
 * a row's click area stores that row's views in the adapter's panel fields and in clickedItem,
 * then adds the panel's rows. In score mode there are four rows, filled from the local database or
 * else from a server request whose result comes back through the handler. Otherwise there are two
 * rows, filled from a progress file on the device. Each filled record is kept in recordMap under
 * its score id, where the detail button reads it before starting DoQuestionActivity.
 */
package com.obdera.accmobile.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.exam.db.ExamDao;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.cache.PaperCacheManager;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaper2;
import com.obdera.accmobile.exam.entity.PaperProgress;
import com.obdera.accmobile.exam.newexam.data.entities.CachedExamPaper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.ExamRecordActivity;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已考记录列表
 */
public class ExamRecordAdapter extends BaseAdapter {

	/**
	 * Must be an ExamRecordActivity, because both launch methods cast it to read the subject.
	 */
	private Context context;

	private ArrayList<ExamPaper2> items;
	/**
	 * True gives the four-row panel with "查看详情" filled from database or server; false gives the
	 * two-row panel with "继续做题" filled from the local file.
	 */
	private boolean isScoreMode;
    /**
     * One folder level of the progress file path built in loadRecordFromFile.
     */
    private String subjectId;
    /**
     * Builds the record URL for server requests and is told the paper id on each tap.
     */
    private ExamApi urlBuilder ;

	/**
	 * The four fields below hold the last tapped row's views, not each row's; toggleExpand and the
	 * handler always act on that row.
	 */
	private LinearLayout contentLayout;
	private RelativeLayout opLayout;
	private ImageView expandIcon;
	/**
	 * Found inside the tapped click area, not in the whole row.
	 */
	private ProgressBar progressBar;
	/** 已保存的已做信息，用于已考区页面布局填充 */
	private HashMap<String, PaperProgress> recordMap;

    /**
     * Set by openContinuePaper to the paper being continued.
     */
    private ExamPaper2 selectedItem;

    /** 最近一次点击展开的试卷，其视图即当前的面板字段 */
    private ExamPaper2 clickedItem;

	/** 已考试卷顶部信息视图控制器 */
	class ViewHolder {
        TextView dateText;
		TextView centerNameText;
		TextView unCompleteText;//标识未完成
		TextView paperNameText;
		TextView opText;// 查看详情或继续做题
        LinearLayout dateLayout;
		/**
		 * Holds the panel rows added by bindActionButtons; a child count of zero tells getView
		 * that none have been added to this view yet.
		 */
		LinearLayout contentLayout;

		RelativeLayout opLayout;
		ImageView expandIcon;
	}

	/**
	 * The items may be null; getCount then reports an empty list.
	 */
	public ExamRecordAdapter(ArrayList<ExamPaper2> items, Context context, boolean isScoreMode, String subjectId) {
		super();
		this.items = items;
		this.context = context;
        this.isScoreMode = isScoreMode;
        this.subjectId = subjectId;
        this.urlBuilder = new ExamApi(context) ;
	}

	/**
	 * Does not notify observers; the list redraws only after notifyDataSetChanged.
	 */
	public void setItems(ArrayList<ExamPaper2> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView != null) {
			// A reused view carries its holder in its tag, so no lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.exam_record__new_item, null);
			holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.centerNameText = (TextView) convertView.findViewById(R.id.tv_center_name);
			holder.unCompleteText = (TextView) convertView.findViewById(R.id.tv_un_complete);
			holder.paperNameText = (TextView) convertView.findViewById(R.id.tv_paper_name);
			holder.opText = (TextView) convertView.findViewById(R.id.tv_op);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_root);
			holder.opLayout = (RelativeLayout) convertView.findViewById(R.id.rl_op);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_plus_or_del);
			convertView.setTag(holder);
		}
        final ExamPaper2 item = items.get(position);
        // An expanded row is rebuilt here because views are recycled. A view without panel rows
        // gets them added and filled; a view that has rows, possibly from another paper, only has
        // them refilled with this item. needAnimate is false, so the visibility is set below
        // instead of toggled.
        if (item.isExpanded()) {
            if (holder.contentLayout.getChildCount() == 0) {
                bindActionButtons(holder.opText, item, holder.contentLayout, holder.opLayout, false);
            }else if (isScoreMode) {
                loadRecordFromDb(item,false,holder.contentLayout);
            }else{
                fillRecordDetail(item,false,holder.contentLayout);
            }

            holder.expandIcon.setImageResource(R.drawable.list_btn_close);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.opLayout.setVisibility(View.VISIBLE);

        } else {
            holder.expandIcon.setImageResource(R.drawable.list_btn_open);
            holder.contentLayout.setVisibility(View.GONE);
            holder.opLayout.setVisibility(View.GONE);
        }

        holder.dateText.setText(item.getDate());
        holder.centerNameText.setText(item.getCenterName());
        holder.paperNameText.setText(item.getPaperName());
        // A date header shows on the first row and wherever the date differs from the row above.
        // For dates A, A, B, headers appear on rows 0 and 2, so equal dates group only when
        // adjacent.
        if (position==0){
            holder.dateLayout.setVisibility(View.VISIBLE);
        }else if(items.get(position-1).getDate().equals(item.getDate())){
            holder.dateLayout.setVisibility(View.GONE);
        }else{
            holder.dateLayout.setVisibility(View.VISIBLE);
        }
        if (isScoreMode){
            holder.unCompleteText.setVisibility(View.GONE);
        }else{
            holder.unCompleteText.setVisibility(View.VISIBLE);
        }
        final View rootView = convertView;
        convertView.findViewById(R.id.rl_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on every tap, before the panel is built.
                urlBuilder.recordPaper(item.getPaperId());

                TextView opText = (TextView) rootView.findViewById(R.id.tv_op);
                // These assignments point the shared panel fields at this row so that toggleExpand
                // and a later server reply update it.
                contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_root);
                opLayout = (RelativeLayout) rootView.findViewById(R.id.rl_op);
                progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

                expandIcon = (ImageView) rootView.findViewById(R.id.iv_plus_or_del);
                // Lets the handler drop a server reply for a paper that is no longer the last
                // tapped.
                clickedItem = item;

                // With needAnimate true, the panel opens or closes once its data is filled.
                bindActionButtons(opText, item, contentLayout, opLayout, true);
            }
        });


		return convertView;
	}


    /**
     * 绑定按钮数据
     */
    private void bindActionButtons(TextView opText, final ExamPaper2 element, LinearLayout contentLayout,
                                   RelativeLayout opLayout, boolean needAnimate) {

        // Rows are inflated on every call but added only while the panel has fewer than four
        // children, so a repeat tap reuses the existing rows and drops the new views. The first
        // row hides its v_up view and the last its v_down view.
        if (isScoreMode) {
            opText.setText("查看详情");

            View view_1 = View.inflate(context, R.layout.exam_record_view, null);
            view_1.findViewById(R.id.v_up).setVisibility(View.INVISIBLE);
            View view_2 = View.inflate(context, R.layout.exam_record_view, null);
            View view_3 = View.inflate(context, R.layout.exam_record_view, null);
            View view_4 = View.inflate(context, R.layout.exam_record_view, null);
            view_4.findViewById(R.id.v_down).setVisibility(View.INVISIBLE);
            if (contentLayout.getChildCount() < 4) {
                contentLayout.addView(view_1);
                contentLayout.addView(view_2);
                contentLayout.addView(view_3);
                contentLayout.addView(view_4);
            }
            // 从数据库或远程服务器获取已做信息
            loadRecordFromDb(element, needAnimate, contentLayout);

        } else {
            opText.setText("继续做题");
            View continueView_1 = View.inflate(context, R.layout.exam_record_view, null);
            View continueView_2 = View.inflate(context, R.layout.exam_record_view, null);
            continueView_1.findViewById(R.id.v_up).setVisibility(View.INVISIBLE);
            continueView_2.findViewById(R.id.v_down).setVisibility(View.INVISIBLE);
            // Same guard for the two-row panel.
            if (contentLayout.getChildCount() < 2) {
                contentLayout.addView(continueView_1);
                contentLayout.addView(continueView_2);
            }
            // 本地读取已做信息
            fillRecordDetail(element, needAnimate, contentLayout);
        }

        // 绑定操作按钮事件
        opLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScoreMode) {
                    // Passes whatever fillDetailViews last stored under this paper's score id.
                    openRecordPaper(element, recordMap.get(element.getPaperScoreId()));
                } else {
                    openContinuePaper(element);
                }
            }
        });

    }
    /**
     * Starts DoQuestionActivity with cmd 1, passing the record so the taken paper can be shown
     * with its progress and time.
     */
    private void openRecordPaper(ExamPaper2 record, PaperProgress progress) {
        Intent intent = new Intent(context, DoQuestionActivity.class);
        ExamPaper paper = new ExamPaper();
        paper.setPaperName(record.getPaperName());
        paper.setPaperViewId(record.getPaperViewId());
        paper.setCourseId(record.getCourseId());
        paper.setPaperScoreId(record.getPaperScoreId());
        // If the paper id is not an integer, the paper id stays unset; the record id has already
        // been set by then.
        try {
            paper.setRecordId(ExamFavoriteManager.getRecordId(record.getPaperScoreId()));
            paper.setPaperId(Integer.parseInt(record.getPaperId()));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        intent.putExtra("paper", paper);

        ExamCenter center = new ExamCenter();
        center.setCenterName(record.getCenterName());
        center.setCourseId(record.getCourseId());
        center.setCenterId(record.getCenterId());

        intent.putExtra("center", center);
        intent.putExtra("cmd", 1); //0 ： 继续做题 ， 1： 查看已做详情
        intent.putExtra("subject", ((ExamRecordActivity) context).getSubject());
        intent.putExtra("totalTime", progress.getTotalTime());
        intent.putExtra("recordEntity", progress);

        context.startActivity(intent);
    }

    /**
     * Starts DoQuestionActivity with cmd 0 and no record, only the paper and center.
     */
    private void openContinuePaper(ExamPaper2 currentScore) {
        selectedItem = currentScore;
        Intent i = new Intent(context, DoQuestionActivity.class);

        ExamCenter center = new ExamCenter();
        center.setCenterId(currentScore.getCenterId());
        center.setCenterName(currentScore.getCenterName());
        center.setCourseId(currentScore.getCourseId());

        ExamPaper paper = new ExamPaper();
        paper.setPaperName(currentScore.getPaperName());
        paper.setPaperViewId(currentScore.getPaperViewId());

        try {
            paper.setPaperId(Integer.parseInt(currentScore.getPaperId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        i.putExtra("center", center);
        i.putExtra("paper", paper);
        i.putExtra("cmd", 0); //0 ： 继续做题 ， 1： 查看已做详情
        i.putExtra("subject", ((ExamRecordActivity) context).getSubject());
        context.startActivity(i);
    }


    /**
     * 从本地缓存读取已做信息并填充
     */
    private void fillRecordDetail(ExamPaper2 element, boolean needAnimate, LinearLayout contentLayout) {
        // With no file, nothing is filled and the panel is not toggled, so the tap shows no
        // change.
        PaperProgress recordEntity = loadRecordFromFile(element);
        if (recordEntity != null) {
            fillDetailViews(contentLayout, recordEntity);
            if (needAnimate) {
                toggleExpand(element);
            }
        }

    }


    /**
     * 本地缓存获取已做信息详情
     */
    public PaperProgress loadRecordFromFile(ExamPaper2 element) {
        // The path is built only when SdCardUtil reports a mounted card; otherwise no file is read
        // and null is returned.
        PaperProgress recordEntity = null;
        try {
            File recordFile = null;
            if (SdCardUtil.isMounted()) {
                String username = AppPreferences.getUid();
                String path = context.getFilesDir().getAbsolutePath();
                // A paper named "Mock/1" becomes "Mock-1", so the slash does not add a folder
                // level; the other fields follow, joined by underscores.
                recordFile = new File(path + "/_" + username + "/" + subjectId + "/"
                        + element.getPaperName().replace("/", "-") + "_" + element.getPaperId() + "_" + element.getPaperViewId() + "_" + element.getCenterName() + "_" + element.getCenterId()
                        + "_" + element.getCourseId());
            }
            if (recordFile != null && recordFile.exists()) {
                FileInputStream fileIn = new FileInputStream(recordFile);
                try {
                    ObjectInputStream in = new ObjectInputStream(fileIn);
                    recordEntity = new PaperProgress();
                    // The file holds a serialized CachedExamPaper; only its totals and time are
                    // copied, so score, right count and score id keep PaperProgress defaults.
                    CachedExamPaper paper = (CachedExamPaper) in.readObject();
                    recordEntity.setQuesTotalNum(paper.getTotalCount());
                    recordEntity.setQuesAnswerNum(paper.getDoneCount());
                    recordEntity.setTotalTime(paper.getSpendTime());
                    in.close();
                } finally {
                    fileIn.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return recordEntity;
    }

    /**
     * 切换面板开关
     */
    private void toggleExpand(ExamPaper2 element) {
        // Decides by the shared panel's visibility, not by the element's flag, and sets both the
        // flag and the views to match.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            element.setExpanded(false);
            contentLayout.setVisibility(View.GONE);
            opLayout.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.list_btn_open);
        } else {
            element.setExpanded(true);
            contentLayout.setVisibility(View.VISIBLE);
            opLayout.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.drawable.list_btn_close);
        }
    }


    /**
     * 已考试卷填信息根据Db是否有数据决定是否请求网络
     */
    private void loadRecordFromDb(final ExamPaper2 element, final boolean needAnimate, LinearLayout contentLayout) {
        // a record never sent has no server id (its synstatus empty): the phone holds no score lines of it
        PaperProgress recordEntity = element.getPaperScoreId() == null ? null
                : ExamDao.getProgress(element.getPaperScoreId(), AppPreferences.getUid());

        // A local hit writes the stored score and time back to the paper's score row, then fills
        // and toggles. A miss goes to the server, whose data reaches the panel only through the
        // handler. Called from getView, a miss starts a new request on each redraw.
        if (recordEntity != null) {
            ExamDao.updatePaperScore(recordEntity.getTotalScore(), recordEntity.getTotalTime(), element.getPaperScoreId());
            fillDetailViews(contentLayout, recordEntity);
            if (needAnimate) {
                toggleExpand(element);
            }
        } else {
            requestRecordFromServer(element);
        }
    }

    /**
     * 已考试卷填信息向服务器请求数据
     */
    private void requestRecordFromServer(final ExamPaper2 element) {
        // With no network, only a toast is shown and the panel stays as it is.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The spinner belongs to the last tapped row.
            progressBar.setVisibility(View.VISIBLE);
            String url = urlBuilder.getRecordUrl(element.getPaperScoreId());
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseResponse(response);
                }

                public void parseResponse(String response) {
                    PaperProgress examRecord;
                    try {
                        progressBar.setVisibility(View.GONE);
                        JSONObject json = new JSONObject(response);
                        examRecord = null;
                        // Only code "1" counts as success. A missing field throws JSONException,
                        // which is printed, and no message is sent. The record is saved locally,
                        // so the next tap reads it from the database.
                        if ("1".equals(json.optString("code"))) {
                            examRecord = new PaperProgress();
                            examRecord.setQuesAnswerNum(json.getInt("quesAnswerNum"));
                            examRecord.setTotalScore(json.getString("totalScore"));
                            examRecord.setTotalTime(json.getInt("totalTime"));
                            examRecord.setQuesTotalNum(json.getInt("quesTotalNum"));
                            examRecord.setPaperScoreId(json.getString("paperScoreID"));
                            examRecord.setQuesRightNum(json.getInt("quesRightNum"));
                            examRecord.setUserId(AppPreferences.getUid());
                            ExamDao.updatePaperScore(examRecord.getTotalScore(), examRecord.getTotalTime(), examRecord.getPaperScoreId());
                            ExamDao.saveProgress(examRecord);
                        }
                        if (examRecord != null) {
                            // The record and its paper go to the handler as message 1101 in one
                            // bundle.
                            Message msg = Message.obtain();
                            msg.what = 1101;
                            Bundle data = new Bundle();
                            data.putSerializable("recordEntity", examRecord);
                            data.putSerializable("scoreInfo", element);
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handler.sendEmptyMessage(1102);
                }
            });
            // A new request queue is created for each request.
            Volley.newRequestQueue(context).add(request);
        } else {
            ToastUtil.showToast(context, (CharSequence) "请连接网络");
        }
    }

    /**
     * 填充已考试卷内容信息
     */
    private void fillDetailViews(LinearLayout record, PaperProgress recordEntity) {
        // Created lazily. The record is stored even when the panel has no rows, so the detail
        // button still finds it.
        if (recordMap == null) {
            recordMap = new HashMap<String, PaperProgress>();
        }
        recordMap.put(recordEntity.getPaperScoreId(), recordEntity);
        if (record == null || record.getChildCount() <= 0) {
            return;
        }

        TextView question_distribution = (TextView) record.getChildAt(0).findViewById(R.id.tv_content);
        // With 50 questions and 30 done, this reads "共50题,已做30道,未做20道".
        question_distribution.setText("共" + recordEntity.getQuesTotalNum() + "题,已做" + recordEntity.getQuesAnswerNum() + "道,未做" + (recordEntity.getQuesTotalNum() - recordEntity.getQuesAnswerNum()) + "道");

        if (isScoreMode) {
            // Rows 1 to 3 exist only in the four-row score panel.
            TextView correctRate = (TextView) record.getChildAt(1).findViewById(R.id.tv_content);
            // The rate is right answers over all questions. For example, 17 of 50 gives 34.0.
            double correctRateSum = calculateCorrectRate(recordEntity.getQuesTotalNum(), recordEntity.getQuesRightNum());
            correctRate.setText("客观题答对" + recordEntity.getQuesRightNum() + "题,正确率" + correctRateSum + "%");
            TextView totalTime = (TextView) record.getChildAt(2).findViewById(R.id.tv_content);
            totalTime.setText("做题时长：" + PaperCacheManager.formatTime(recordEntity.getTotalTime()));
            TextView totalScore = (TextView) record.getChildAt(3).findViewById(R.id.tv_content);
            totalScore.setText("做题得分：" + recordEntity.getTotalScore() + "分");

        } else {
            // The second row of the two-row panel.
            TextView totalTime = (TextView) record.getChildAt(1).findViewById(R.id.tv_content);
            totalTime.setText("做题时长：" + PaperCacheManager.formatTime(recordEntity.getTotalTime()));
        }
    }


    /** 百分比正确率，保留两位小数 */
    private double calculateCorrectRate(int allCount, int correctCount) {
        // A total of zero or less gives 0.0. For 2 of 3: 66.666… × 100 rounds to 6667, then ÷ 100
        // gives 66.67.
        double correctRate = 0.0;
        if (allCount > 0) {
            correctRate = correctCount * 100.0 / allCount;
        }
        return (int) Math.round(correctRate * 100.0) / 100.0;
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1101:
                    Bundle data = (Bundle) msg.obj;
                    PaperProgress recordEntity = (PaperProgress) data.getSerializable("recordEntity");
                    ExamPaper2 element = (ExamPaper2) data.getSerializable("scoreInfo");
                    // The reply is applied only if its paper is still the last tapped one, since
                    // the panel fields belong to that row. The spinner is hidden in either case.
                    if (element == clickedItem) {
                        fillDetailViews(contentLayout, recordEntity);
                        toggleExpand(element);
                    }
                    progressBar.setVisibility(View.GONE);
                    break;
                // Sent by the Volley error listener when the request fails.
                case 1102:
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showToast(context, (CharSequence) "获取记录失败");
                    break;
                default:
                    break;
            }
        }
    };
}
