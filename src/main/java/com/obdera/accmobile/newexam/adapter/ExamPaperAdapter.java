/*
 * Backs a list of exam papers in which each row shows a title, download and cache marks, and a
 * collapsible panel of question counts (all, not done, wrong, favourite). Tapping the title
 * toggles the panel. When online the counts come from a network request; otherwise they come from
 * ChapterCountStore. Tapping a count row opens the question screen for that subset after three
 * checks in order: a purchase check, an attempt-limit check (server count when online, local count
 * when offline), and, for the all-questions subset, an offer to continue an unfinished session.
 * Each ViewHolder remembers the paper it is bound to, so recycled rows collapse and late count
 * responses go to the store instead of another paper's row.
 */
package com.obdera.accmobile.newexam.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoginDialogHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.exam.http.request.ExamRequest;
import com.obdera.accmobile.newexam.data.store.ChapterCountStore;
import com.obdera.accmobile.newexam.db.dao.NewExamPaperApi;
import com.obdera.accmobile.newexam.db.dao.PaperCacheUtil;
import com.obdera.accmobile.newexam.data.store.UnDoneRecordStore;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.PeperCenterBean.ViewPapersNameBean;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.accmobile.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.ConfirmDialog.Views;
import com.obdera.baseui.widget.LoadingDialog;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.util.ProgressDialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表的adapater
 * 
 * 
 */
public class ExamPaperAdapter<S> extends BaseAdapter implements OnClickListener {
	private FullExamPaperActivity activity;
	/**
	 * Held by reference. Every position tag set in getView is an index into this list, so the list
	 * must still hold that index when the row is clicked.
	 */
	private ArrayList<ViewPapersNameBean> papers;
	private LayoutInflater inflater;
	private String eduSubjectId;
    private LoginDialogHelper helper;
    /**
     * 是否有已做的记录
     */
    private boolean hasRecord=false;
	public ExamPaperAdapter(FullExamPaperActivity activity, String eduSubjectId, ArrayList<ViewPapersNameBean> papers) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.papers = papers;
		this.eduSubjectId = eduSubjectId;
		helper = new LoginDialogHelper(activity);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new one is inflated without a parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_exam_paper_item, null);
		}

		// The holder travels as the view's tag, so the findViewById lookups run once per inflated
		// view, not once per bind.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.titleTextView);
			holder.titleLayout = convertView.findViewById(R.id.title_layout);
			holder.arrowImage = convertView.findViewById(R.id.arrowImageView);
			holder.downloadTag = (TextView) convertView.findViewById(R.id.tv_is_download);
			holder.unfinishedMark = (TextView) convertView.findViewById(R.id.iv_unfinished);
			holder.childLayout = convertView.findViewById(R.id.child_layout);
			holder.allNumLayout = convertView.findViewById(R.id.allNumLayout);
			holder.undoNumLayout = convertView.findViewById(R.id.undoNumLayout);
			holder.mistakeNumLayout = convertView.findViewById(R.id.mistakeNumLayout);
			holder.favoriteNumLayout = convertView.findViewById(R.id.favoriteNumLayout);
			holder.allNumText = (TextView) convertView.findViewById(R.id.allNumTextView);
			holder.undoNumText = (TextView) convertView.findViewById(R.id.undoNumTextView);
			holder.mistakeNumText = (TextView) convertView.findViewById(R.id.mistakeNumTextView);
			holder.favoriteNumText = (TextView) convertView.findViewById(R.id.favoriteNumTextView);
			convertView.setTag(holder);
		}
         // Final copy for the title click listener, so each listener acts on the row it was
         // installed on.
         final ViewHolder clickHolder=holder;
        /**
         * 试卷缓存标示
         */
         ViewPapersNameBean bean = this.papers.get(position);
         // A recycled row bound to another paper starts collapsed.
         if (!TextUtils.equals(holder.boundPaperId, bean.getPaperViewID())) {
             holder.childLayout.setVisibility(View.GONE);
         }
         // Recorded after the collapse check above; loadPaperCounts compares it with the requested
         // paper when the response arrives.
         holder.boundPaperId = bean.getPaperViewID();
         // The flag is keyed by user id and paper id. A value other than "0", "1" or "2", null
         // included, leaves unfinishedMark as the recycled view had it.
         String flag = NewExamPaperApi.getCacheFlag(AppPreferences.getUid(),bean.getPaperViewID());
        //缓存标示为0
		 if("0".equals(flag)){
             //更新缓存标示
             updateCacheMark(holder);
         }
     	//缓存-未做
		 else if("1".equals(flag)){
             holder.unfinishedMark.setVisibility(View.VISIBLE);
             holder.unfinishedMark.setText("");
             holder.unfinishedMark.setBackgroundResource(R.color.paper_item_cache_exam);
         }
         //缓存-已做
         else if("2".equals(flag)){
             holder.unfinishedMark.setVisibility(View.VISIBLE);
             holder.unfinishedMark.setText("");
             holder.unfinishedMark.setBackgroundResource(R.color.paper_item_done_exam);
         }
		// The download tag shows only for "1"; every other value hides it.
		if ("1".equals(bean.getIsDownload())) {
			holder.downloadTag.setVisibility(View.VISIBLE);
		} else {
			holder.downloadTag.setVisibility(View.GONE);
		}
		// Default styling is reset on every bind because the row may be recycled from a locked
		// paper that was greyed out below.
		holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.exam_text));
		holder.arrowImage.setBackgroundResource(R.drawable.icon_arrow);
		holder.arrowImage.setVisibility(View.VISIBLE);
		holder.titleLayout.setTag(bean);
		holder.titleText.setText(bean.getPaperViewName());

		// Locked style applies only when the user is logged out and isUse is "0": grey title and
		// hidden arrow.
		if (!AppPreferences.isLogin() && "0".equals(bean.getIsUse())) {
			holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.text_black3_color));
			holder.arrowImage.setBackgroundResource(R.drawable.icon_arrow);
			holder.arrowImage.setVisibility(View.GONE);
		}

		// The position stored here is what the title click handler reads to find its paper.
		holder.titleLayout.setTag(position);

		holder.titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A collapsed panel expands; an expanded panel collapses with no further checks.
				if (clickHolder.childLayout.getVisibility() != View.VISIBLE) {
					int position = (Integer) v.getTag();
					final String paperViewID = papers.get(position).getPaperViewID();
					final String centerID = papers.get(position).getCenterID();

					// isUse "0" shows the purchase dialog whatever the login state, and the panel
					// stays collapsed.
					if ("0".equals(papers.get(position).getIsUse())) {
						showBuyCourseDialog(papers.get(position));
					} else {
						// Online, the panel opens at once and its numbers fill in when the
						// response arrives. Offline, the stored counts are bound with isStore
						// true, which writes the same counts back.
						if (NetworkUtil.isNetworkAvailable(activity)) {
							loadPaperCounts(centerID, paperViewID, clickHolder);
							clickHolder.childLayout.setVisibility(View.VISIBLE);
						} else {
							List<PeperCenterChapterCountBean> list = ChapterCountStore.getChapterCounts(AppPreferences.getUid(), paperViewID);
							bindCounts(paperViewID, list, clickHolder, true);
							clickHolder.childLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					clickHolder.childLayout.setVisibility(View.GONE);
				}
			}
		});

		// All four count rows carry the same position, and onClick(View) tells them apart by view
		// id.
		holder.allNumLayout.setTag(position);
		holder.undoNumLayout.setTag(position);
		holder.mistakeNumLayout.setTag(position);
		holder.favoriteNumLayout.setTag(position);

		holder.allNumLayout.setOnClickListener(this);
		holder.undoNumLayout.setOnClickListener(this);
		holder.mistakeNumLayout.setOnClickListener(this);
		holder.favoriteNumLayout.setOnClickListener(this);
		return convertView;
	}

    /**
     * 更新缓存标示
     * @param holder
     */
    private void updateCacheMark(ViewHolder holder){
        // hasRecord is computed over the whole papers list, not this row alone. INVISIBLE keeps
        // the mark's space while GONE removes it.
        hasRecord= NewExamPaperApi.hasDoneRecord(AppPreferences.getUid(),papers);
        if(hasRecord){
            holder.unfinishedMark.setVisibility(View.INVISIBLE);
        }else{
            holder.unfinishedMark.setVisibility(View.GONE);
        }
    }

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Counts are read from the store (filled when a panel is bound with isStore true), not
		// from the text views. The all row always enters with type 7. The other rows enter with
		// types 8, 9 and 10 only when the stored count string is not "0", for example NotDoCount
		// "0" gives a toast instead. Missing stored counts also give a toast.
		int position = (Integer) v.getTag();
		ViewPapersNameBean bean = papers.get(position);
		List<PeperCenterChapterCountBean> list = ChapterCountStore.getChapterCounts(AppPreferences.getUid(), bean
				.getPaperViewID());
		switch (v.getId()) {
		case R.id.allNumLayout:
			enterPaper(bean, 7);
			break;
		case R.id.undoNumLayout:
			if(list!=null&&list.size()>0){
				if(!"0".equals(list.get(0).getNotDoCount())){
					enterPaper(bean, 8);
				}else{
					ToastUtil.showToast(activity, "没有未做题");
				}
			}else{
				ToastUtil.showToast(activity, "没有未做题");
			}
			break;
		case R.id.mistakeNumLayout:
			if(list!=null&&list.size()>0){
				if(!"0".equals(list.get(0).getErrorCount())){
					enterPaper(bean, 9);
				}else{
					ToastUtil.showToast(activity, "没有错题");
				}
			}else{
				ToastUtil.showToast(activity, "没有错题");
			}
			break;
		case R.id.favoriteNumLayout:
			if(list!=null&&list.size()>0){
				if(!"0".equals(list.get(0).getFavCount())){
					enterPaper(bean, 10);
				}else{
					ToastUtil.showToast(activity, "没有收藏题");
				}
			}else{
				ToastUtil.showToast(activity, "没有收藏题");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 进入试卷
	 * 
	 * @param bean
	 * @param type
	 */
	private void enterPaper(ViewPapersNameBean bean, int type) {
		// The purchase gate runs first; the bean's attempt limit is checked only after it passes.
		if (!AppPreferences.isLogin() && "0".equals(bean.getIsUse())) {
			showBuyCourseDialog(bean);
		} else {
			if (bean != null) {
				//判断当前试卷答题次数
				int count= NewExamPaperApi.getPaperCount(bean.getPaperViewID());
				int contestTimes=bean.getContestTimes();
				//存在答题次数限制
				if(bean.getContestTimes()>0){
					if (NetworkUtil.isNetworkAvailable(activity)){
						submitPaper(activity,count,contestTimes,bean,type);
					}else{
						checkContestLimit(bean,type,contestTimes,count);
					}
				}else{
					resumePaper(bean,type);
				}
			}
		}
	}

    /**
     * 继续执行
     * @param bean
     * @param type
     */
    private void resumePaper(ViewPapersNameBean bean,int type){
        try {
            // The key is the paper id with the type number appended, so "P1" with type 7 becomes
            // "P17", giving each subset its own history.
            List<RecordHistoryBean>list = PaperCacheUtil.getRecordHistory(bean.getPaperViewID() + type);
            RecordHistoryBean model = null;
            if (list != null && list.size()>0){
                model = list.get(0);
            }
            if(model!=null){
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("M月d日");
                String time=simpleDateFormat.format(model.getNowDate());
                int allCout=model.getTotalQuesCount();
                int doneCount=model.getUserAnswerSize();
                // For example, 50 total questions with 20 answered gives 30 undone, which is shown
                // in the prompt.
                int undoneCount=allCout-doneCount;
                if(undoneCount>0){
                    // Only type 7 offers to continue; other types open fresh even when history
                    // shows unfinished questions.
                    if(type==7){
                        showContinueDialog(bean,type,""+undoneCount,time);
                    }else {
                        openQuestionPage(bean,type,false);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(ExamPaperAdapter.class.getSimpleName() + ".junction", e.getMessage());
        }
        openQuestionPage(bean,type,false);
    }
	
	/**
	 * 答题次数限制
	 * @param type
	 * @param contestTimes
	 * @param count
	 */
	private void checkContestLimit(ViewPapersNameBean bean, int type,final int contestTimes, int count){
		//已达到答题次数限制
		if(count>=contestTimes){
			Toast.makeText(this.activity, "这套题只允许做"+contestTimes+"次", Toast.LENGTH_SHORT).show();
		}else {
			resumePaper(bean,type);
		}
	}

	/**
	 * 继续答题对话框显示
	 * 
	 * @param bean
	 * @param type
	 * @param allCount
	 * @param time
	 */
	private void showContinueDialog(final ViewPapersNameBean bean, final int type, String allCount, String time) {
		final ConfirmDialog dialog=new ConfirmDialog(activity);
		dialog.show();
		Views views = dialog.getViews();
		// The message combines the formatted date of the last session with the number of undone
		// questions.
		String content = time + " 做\"全部\"题:" + "有"+allCount+"道"
				+ "尚未完成,要继续做题吗?";
		views.contentText.setText(content);
		views.confirmButton.setText("继续");
		views.cancelButton.setText("不继续");
		// Confirm resumes the saved session with isResume true; cancel opens the same subset from
		// the start.
		dialog.setConfirmListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				resumeUnDonePaper(bean, type,true);
			}
		});
		views.cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openQuestionPage(bean, type, false);
			}
		});
	
	}
	
	/**
	 * 跳转到答题界面
	 * @param bean
	 * @param type
	 * @param isResume
	 */
    private void openQuestionPage(ViewPapersNameBean bean, int type,boolean isResume){
        // indexOf matches by equals and gives -1 when the bean is not in the list; the activity
        // receives that value either way.
        int pos = papers.indexOf(bean);
        activity.setPendingIndex(pos);
        if ("0".equals(bean.getIsUse())) {
            showBuyCourseDialog(bean);
        } else {
            //更新缓存标示为 "1"
            NewExamPaperApi.saveCacheFlag(AppPreferences.getUid(),bean.getPaperViewID(), "1");
        	// The cache flag is set to "1" before launching, so a later bind shows the
        	// cached-not-done mark.
        	DoQuestionLauncher.launchWithBizId(activity,bean.getBizID(),eduSubjectId,bean.getCenterID(),bean.getCourseID(),bean.getPaperViewID(),type,isResume);
        }
    }

	/**
	 * 继续答题
	 * 
	 * @param bean
	 * @param type
	 */
	private void resumeUnDonePaper(ViewPapersNameBean bean, int type,boolean isResume) {
		int pos = papers.indexOf(bean);
		activity.setPendingIndex(pos);
		if ("0".equals(bean.getIsUse())) {
			showBuyCourseDialog(bean);
		} else {
            //更新缓存标示为 "1"
            NewExamPaperApi.saveCacheFlag(AppPreferences.getUid(), bean.getPaperViewID(), "1");
			// Only the first stored record is used. With no records nothing is launched, although
			// the flag has already been set to "1".
			List<RecordUnDoneBean> records = UnDoneRecordStore.getRecords(AppPreferences.getUid(), eduSubjectId, bean.getPaperViewID());
			if (records != null && records.size() > 0) {
				RecordUnDoneBean record = records.get(0);
				DoQuestionLauncher.launchRecordDetail(activity,eduSubjectId, bean.getCenterID(),bean.getCourseID(),  bean.getPaperViewID(),
						bean.getPaperViewName(), record.getBizID(), record.getBizCode(), record.getTitle(), record.getSubtitle(), type,isResume);
			}
		}
	}

	/**
	 * 章节题量
	 * @param centerID
	 * @param paperViewID
	 * @param holder
	 */
	private void loadPaperCounts(String centerID, final String paperViewID,
			final ViewHolder holder) {

		ApiRequestBuilder<PeperCenterChapterCountBean> builder = new ApiRequestBuilder<PeperCenterChapterCountBean>(
				ExamRequestType.GET_CENTERPAPER_QUES_COUNT,
				new DataCallback<PeperCenterChapterCountBean>() {

					@Override
					public void buildDataCallBack(
							DataResult<PeperCenterChapterCountBean> result) {
						List<PeperCenterChapterCountBean> beans = result.getList();
						// Counts are bound only if the row still shows the requested paper.
						// Otherwise the first result is stored so a later expand or count tap
						// finds it.
						if (TextUtils.equals(holder.boundPaperId, paperViewID)) {
							bindCounts(paperViewID, beans, holder, true);
						} else if (beans != null && beans.size() > 0) {
							ChapterCountStore.save(AppPreferences.getUid(), paperViewID, beans.get(0));
						}
						// Rebinds the visible rows after either branch.
						ExamPaperAdapter.this.notifyDataSetChanged();
					}

				});

		// Params are cleared first so only these three are sent.
		builder.getParamBuilder().getParams().clear();
		builder.getParamBuilder().addParam("centerID", centerID);
		builder.getParamBuilder().addParam("eduSubjectID", eduSubjectId);
		builder.getParamBuilder().addParam("paperViewID", paperViewID);
		builder.execute();
	}

	/**
	 * 绑定题量
	 * @param paperViewID
	 * @param beans
	 * @param holder
	 * @param isStore
	 */
	public void bindCounts(String paperViewID, List<PeperCenterChapterCountBean> beans, final ViewHolder holder, boolean isStore) {
		// A null or empty list leaves the texts unchanged. Only the first bean is used, and an
		// empty count string shows as "0".
		if(beans != null && beans.size() > 0){
			PeperCenterChapterCountBean bean = beans.get(0);
			if(isStore){
				//保存题量
				ChapterCountStore.save(AppPreferences.getUid(), paperViewID, bean);
			}
			//收藏题量
			if(!StringUtil.isEmpty(bean.getFavCount())){
				holder.favoriteNumText.setText(bean.getFavCount());
			}else{
				holder.favoriteNumText.setText("0");
			}
			//总题量
			if(!StringUtil.isEmpty(bean.getTotalCount())){
				holder.allNumText.setText(bean.getTotalCount());
			}else{
				holder.allNumText.setText("0");
			}
			//错题量
			if(!StringUtil.isEmpty(bean.getErrorCount())){
				holder.mistakeNumText.setText(bean.getErrorCount());
			}else{
				holder.mistakeNumText.setText("0");
			}
			//未做题量
			if(!StringUtil.isEmpty(bean.getNotDoCount())){
				holder.undoNumText.setText(bean.getNotDoCount());
			}else{
				holder.undoNumText.setText("0");
			}
		}
	
	}

	/**
	 * 显示该课程购买对话框
	 */
	public void showBuyCourseDialog(ViewPapersNameBean  bean) {
		// "暂不" cancels. "立刻购买" opens the purchase screen with major, course and subject values
		// from AppPreferences, not from the bean.
		AlertDialog.Builder builder = LoadingDialog.createBuilder(this.activity, "提示",
				"您需要购买课程后才能使用");
		builder.setPositiveButton("暂不", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		builder.setNegativeButton("立刻购买", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				ActivityNavigator.startCourseBuy(ExamPaperAdapter.this.activity,
						AppPreferences.getMajorId(),
						AppPreferences.getCourseId(),
						AppPreferences.getMajorName(),
						AppPreferences.getSubjectId());
			}
		});
		builder.create().show();
	}

	class ViewHolder {
		public TextView titleText;
		public TextView downloadTag;
		public View titleLayout;
		public View arrowImage;
		public TextView unfinishedMark;
		public View childLayout;
		public View allNumLayout;
		public View undoNumLayout;
		public View mistakeNumLayout;
		public View favoriteNumLayout;
		public TextView allNumText;
		public TextView undoNumText;
		public TextView mistakeNumText;
		public TextView favoriteNumText;
		/**
		 * Paper id of the row currently bound to this holder; getView sets it and the count
		 * callback checks it.
		 */
		public String boundPaperId;
	}
	/**
	 * 获取答题次数后检查答题次数限制
	 * @param context
	 * @param count
	 * @param contestTimes
	 * @param bean
	 * @param type
	 */
	private void submitPaper(final Context context,final int count,final int contestTimes, final ViewPapersNameBean bean, final int type) {
		// The progress dialog stays up until the callback dismisses it.
		ProgressDialogUtil.show(context, "加载中...");
		ExamRequest<S> request = new ExamRequest<S>(com.obdera.accmobile.exam.request.ExamRequestType.PAPER_SUBMIT, new DataCallback<S>() {

			@Override
			public void buildDataCallBack(DataResult<S> result) {
				ProgressDialogUtil.dismiss(context);
				List<S> beans = result.getList();
				// The larger of the server and local counts is used, so a server count of 1 with a
				// local count of 2 checks the limit against 2. An empty result gives 0 and falls
				// back to the local count.
				int tempCount=0;
				if(beans != null && beans.size()>0){
					tempCount =(Integer)beans.get(0);
				}
				if(tempCount<count){
					tempCount=count;
				}
				checkContestLimit(bean, type,contestTimes, tempCount);
			}
		});
		request.getParams().put("paperViewID",bean.getPaperViewID());
		request.execute();
	}
}
