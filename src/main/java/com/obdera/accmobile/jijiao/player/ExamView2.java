/*
 * A self-contained quiz panel that draws one random question from a paper through
 * ExamPointService, lays out selectable option tiles and times the attempt with a one-second
 * Timer. On submit it grades the joined option labels against the stored answer and saves the
 * result. Construction and reload both find the views, bind the listeners, create the Handler and
 * load data, in that order. The Timer thread reaches the UI only through elapsedSeconds and
 * Handler messages 101 and 102. The host hears about the continue and back buttons only through
 * the two listener interfaces.
 */
package com.obdera.accmobile.jijiao.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Option;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Question;
import com.obdera.accmobile.jijiao.service.ExamPointService;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ExamView2 extends LinearLayout {
	/**
	 * Created in initHandler without a Looper argument, so it delivers on the thread that builds
	 * the view; the Timer thread posts to it to reach the UI.
	 */
	private Handler uiHandler;
	private TextView useTimeText;
	private TextView backButton;
	private LinearLayout optionsLayout;
	private Button helpButton;
	private Button submitButton;
	private TextView continueText;
	private TextView againText;
	private TextView titleText,partNameText,topicText;
	private String title,examType,paperId,workId,resourceId;
	private RelativeLayout analysisLayout,examLayout;
	private TextView resultTitleText,correctAnswerText,analysisText;
	/**
	 * Cancelled and set to null on detach; a cancelled Timer accepts no new tasks, so a fresh one
	 * is built when a task is next scheduled.
	 */
	private Timer timer;
	private ElapsedTimerTask timerTask;
	/**
	 * Seconds spent on the current question; incremented by the Timer thread and reset by
	 * loadQuestion, both while holding the lock on this view.
	 */
	private volatile int elapsedSeconds=0;
	/**
	 * Maps a question id to the indexes of the options picked for it; loadQuestion replaces it
	 * with an empty map for every question.
	 */
	private HashMap<Integer, ArrayList<Integer>> selectedAnswers;

	//答题过程中的变量
	private ArrayList<Option> options;
	private Question question;
	private int questionId;
	/**
	 * While true, option clicks are ignored; set by a graded submission and cleared when a new
	 * question is loaded.
	 */
	private boolean answered;
	public static int submitCount=0,correctCount=0;
	/**
	 * 1 for a correct answer, 0 for a wrong one; saved as a string with the result.
	 */
	private int resultFlag;
	//显示结果的组件
	private RelativeLayout titleLayout;
	private LinearLayout resultLayout;
	private TextView resultTextView;

	/**
	 * Renders seconds as mm:ss under an hour and hh:mm:ss from an hour on, capped at 99:59:59 once
	 * hours pass 99; zero or negative gives 00:00. For 125, minutes is 2 and seconds 5, giving
	 * 02:05; for 3725, minutes is 62, hours 1, mins 2 and seconds 3725 - 3600 - 120 = 5, giving
	 * 01:02:05.
	 */
	public static String formatTime(int totalSeconds)
	  {
	    String result;
	    if (totalSeconds <= 0)
	    {
	      result = "00:00";
	    }
	    else
	    {
	    int minutes=totalSeconds / 60;
	      if (minutes < 60)
	      {
	    	 int seconds=totalSeconds % 60;
	        result =  padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
	      }
	      else
	      {
	        int hours = minutes / 60;
	        if (hours > 99)
	        {
	          result = "99:59:59";
	        }
	        else
	        {
	          int mins = minutes % 60;
	          int seconds = totalSeconds - hours * 3600 - mins * 60;
	          result = padTwoDigits(hours) + ":" + padTwoDigits(mins) + ":" + padTwoDigits(seconds);
	        }
	      }
	    }
	    return result;
	  }

	/**
	 * Adds a leading zero only for 0 to 9, so 7 becomes 07 while 12 or a negative value is
	 * returned as is.
	 */
	public static String padTwoDigits(int num) {
		return num >= 0 && num < 10 ? "0" + Integer.toString(num) : "" + num;
	}

	/**
	 * Order matters: views must be found before listeners are bound to them, and the Handler must
	 * exist before initdata, because loading a question schedules the timer task that posts to it.
	 */
	public ExamView2(Context context,String examType,String paperId,String workId, String title,String resourceId){
		super(context);
		this.examType = examType;
		this.paperId = paperId;
		this.workId = workId;
		this.title = title;
		this.resourceId = resourceId;
		initViews();
		setListener();
		initHandler();
		initdata();

	}

	/**
	 * 复用试题 传递进去的参数有成卷或者试卷的ID，作业的ID
	 * @param act
	 * @param paperId
	 * @param workId
	 * @param title
	 */
	public void reload(Activity act,String examType,String paperId,String workId, String title,String resourceId){
		this.examType = examType;
		this.paperId = paperId;
		this.workId = workId;
		this.title = title;
		this.resourceId = resourceId;
		// initViews inflates into this view, so the old children are removed first to avoid a
		// second copy of the layout.
		removeAllViews();
		initViews();
		setListener();
		initHandler();
		initdata();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the clock only when detaching cleared the task and a question is already
		// loaded; elapsedSeconds is not reset here, so a view reattached mid-question keeps
		// counting.
		if (timerTask == null && question != null) {
			timerTask = new ElapsedTimerTask();
			timer = new Timer();
			timer.schedule(timerTask, 1000L, 1000L);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}
		// Both are nulled so that onAttachedToWindow or loadQuestion builds a new Timer and task.
		timer = null;
		timerTask = null;
	}

	private  void initdata(){
		//初始化试题
		options=new ArrayList<Option>();
		// Math.random() lies in [0, 1), so with 5 ids and 0.73 the index is (int) 3.65 = 3; the id
		// list must not be empty, or get throws.
		questionId = ExamPointService.getQuestionIds(paperId).get((int) (Math.random()* ExamPointService.getQuestionIds(paperId).size()));
	    loadQuestion(questionId);
		titleText.setText(title);

	}

	private void  initHandler(){
		uiHandler = new Handler(){
			public void handleMessage(Message message) {
			      int what = message.what;
			      switch (what)
			      {
			      // Sent every second by ElapsedTimerTask to refresh the elapsed-time label.
			      case 101:
			        useTimeText.setText(formatTime(elapsedSeconds));
			        break;
			      // Sent once when the clock reaches 60 seconds while the title bar is still
			      // showing, as a hint to submit.
			      case 102:
			          ToastUtil.showToast(getContext(), (CharSequence) "点击”提交“后，可判断做题结果");
			      }

			    }
		};
	}

	private void  initViews(){
		// Inflates the exam layout with this view as its parent, attaching it as a child; every
		// lookup below depends on it.
		this.inflate(getContext(), R.layout.ji_player_exam, this);
		this.titleLayout = ((RelativeLayout)findViewById(R.id.titleLayout));//标题
		this.resultLayout = ((LinearLayout)findViewById(R.id.resultLayout));//显示结果Layout
		this.resultTextView = ((TextView)findViewById(R.id.resultTextView));
		this.useTimeText = ((TextView)findViewById(R.id.viewUseTime));//计时
		this.backButton = ((TextView)findViewById(R.id.Button_back));
		backButton.setVisibility(View.VISIBLE);
		// The help button toggles this container, which holds the option tiles built by
		// showOptions.
		this.optionsLayout=(LinearLayout) findViewById(R.id.help_dialog);
		this.helpButton = ((Button)findViewById(R.id.btn_help_show));
		this.submitButton = ((Button)findViewById(R.id.Button_Submit));
		this.continueText = ((TextView)findViewById(R.id.Button_continue));
		this.againText = ((TextView)findViewById(R.id.Button_again));
		this.titleText = ((TextView)findViewById(R.id.titlebarTextView));
		this.analysisLayout = ((RelativeLayout)findViewById(R.id.questionResolveLayout));//解析布局
		this.resultTitleText = ((TextView)findViewById(R.id.questionResolveTextView));//回答的结果
		this.correctAnswerText = ((TextView)findViewById(R.id.questionResolveTextView2));//正确答案
		this.analysisText = ((TextView)findViewById(R.id.questionResolveTextView4));//答案解析
		this.partNameText = ((TextView)findViewById(R.id.paperPartNameTextView));//题型名称
		this.topicText = ((TextView)findViewById(R.id.questionTopicTextView));//题目
		this.examLayout = ((RelativeLayout)findViewById(R.id.Exam));//考试布局
		// Made visible again here because the continue and back buttons hide it.
		examLayout.setVisibility(VISIBLE);
	}

	/**
	 * 绑定响应事件
	 */
	private void  setListener(){
		//提交
		submitButton.setOnClickListener(submitListener);
		//继续学习
		continueText.setOnClickListener(continueListener);
		//重新作答
		againText.setOnClickListener(againListener);
		//返回
		backButton.setOnClickListener(backClickListener);
		helpButton.setOnClickListener(helpListener);
	}

	/**
	 * 显示或隐藏试题选项
	 */
	private OnClickListener helpListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Animation anim;
			//判断选项布局是否显示
			if(optionsLayout.isShown() == true){
				//如果显示就隐藏
				anim =  AnimationUtils.loadAnimation(getContext(), R.anim.ji_exam_help_close);
				optionsLayout.startAnimation(anim);
				optionsLayout.setVisibility(View.GONE);
			}else{
				//如果不显示就显示
				anim =  AnimationUtils.loadAnimation(getContext(), R.anim.ji_exam_help_show);
				optionsLayout.startAnimation(anim);
				optionsLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private StartPlayerListener startPlayerListener;
	private BackPlayerListener backPlayerListener;
	/**
	 * Runs on the Timer's background thread once a second, starting one second after it is
	 * scheduled.
	 */
	private class ElapsedTimerTask extends TimerTask
	  {
	    private ElapsedTimerTask()
	    {
	    }

	    public void run()
	    {
	      synchronized (ExamView2.this) {
	        // The lock is the same monitor loadQuestion holds for its reset, so a reset cannot
	        // fall between this read and write.
	        elapsedSeconds = (1 + elapsedSeconds);
	      }
	      uiHandler.sendEmptyMessage(101);
	      // Submitting hides titleLayout, so the hint goes only to an unanswered question, and
	      // only at exactly 60 seconds, never again after.
	      if ((elapsedSeconds == 60) && (titleLayout.isShown())){
	    	  uiHandler.sendEmptyMessage(102);

	      }
	    }
	  }
	/**
	 * 加载试题
	 * @param qId
	 */
	public void loadQuestion(int qId) {
		// 开启计时器
		if (timerTask == null) {
			// The task is created and scheduled once, and again after the view is reattached.
			// Later loads only reset elapsedSeconds, so the clock restarts at 0 for each question.
			timerTask = new ElapsedTimerTask();
			// A Timer cancelled on detach was set to null and must be rebuilt; a live Timer is
			// reused.
			if (timer == null)
				timer = new Timer();
			timer.schedule(timerTask, 1000L, 1000L);
		}
		// 重置计时器
		synchronized (this) {
			elapsedSeconds = 0;
		}
		answered = false;
		analysisLayout.setVisibility(View.GONE);
		// A fresh map means selections never carry over, even when againListener draws the same id
		// again.
		selectedAnswers =  new HashMap<>();
		//获取试题内容
		question = ExamPointService.getQuestion(qId);
		// TClass codes: 1 single choice, 2 multiple choice, 3 true or false; any other code leaves
		// the previous type label showing.
		if(question.getTClass().equals("1")){
			//单选题
			partNameText.setText("单选题");
			partNameText.invalidate();
		}else if(question.getTClass().equals("2")){
			//多选题
			partNameText.setText("多选题");
			partNameText.invalidate();
		}else if(question.getTClass().equals("3")){
			//判断题
			partNameText.setText("判断题");
			partNameText.invalidate();
		}
		topicText.setText(Html.fromHtml(question.getTContent()));

		//生成题目的选项
		Option option = new Option();
		 String[] optionItems={ "A", "B", "C", "D", "E", "F", "G","H", "I",
			    "J", "K", "L", "M", "N","O", "P","Q","R" ,"S" ,"T", "U", "V",
			    "W", "X", "Y", "Z"};
		 String[] optionItems2={"对","错"};
		// TSelNum must parse as a number; for classes 1 and 2 it sets the option count and must be
		// from 0 to 26, since labels come from the 26-letter array. Options are appended, so
		// callers hand over an empty list, as initdata and againListener do.
		int count=Integer.valueOf(question.getTSelNum());
		if(!"3".equals(question.getTClass())){
			for(int i=0;i<count;i++){
				option = new Option();
				option.setId(i);
				option.setValue(optionItems[i]);
				option.setOption("");
				option.setStatus(0);
				options.add(option);
			}
		}else{

			// True-or-false questions always get exactly two options, 对 and 错, whatever TSelNum
			// says.
			for(int i=0;i<2;i++){
				option = new Option();
				option.setId(i);
				option.setValue(optionItems2[i]);
				option.setOption("");
				option.setStatus(0);
				options.add(option);
			}

		}

		// Status 3 marks a selected option and 0 an unselected one; the tile click handler paints
		// tiles from this value.
		for(int i=0;i<options.size();i++){
			Option op  = options.get(i);
			if(selectedAnswers.get(qId)!=null){
				if(selectedAnswers.get(qId).contains(i)){
					op.setStatus(3);
				}else
					op.setStatus(0);
			}else{
				op.setStatus(0);
			}
		}
		showOptions();
	}

	private void  showOptions(){
		// Old tiles are cleared first, since this runs for each new question.
		optionsLayout.removeAllViews();

		for(int i=0;i<options.size();i++){
			final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ji_exam_opions_item, null);
			final TextView valueView = (TextView) itemLayout.findViewById(R.id.valueTextView);
			valueView.setText(options.get(i).getValue());
			// The view id is the option's index, which the click handler and selectOption use to
			// find the matching Option.
			itemLayout.setId(i);
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!answered){
						selectOption(itemLayout ,valueView);
						// Every tile is repainted after a pick, because choosing a single-choice
						// option also clears the one picked before.
						for (int index = 0; index < optionsLayout.getChildCount(); index++) {
							LinearLayout itemview = (LinearLayout) optionsLayout
									.getChildAt(index);
							TextView value = (TextView) itemview.findViewById(R.id.valueTextView);
							if (options.get(itemview.getId()).getStatus() == 0) {
								itemview.setBackgroundResource(R.drawable.ji_video_exam_btn_small_normal);
								value.setTextColor(Color.BLACK);
							} else if (options.get(itemview.getId()).getStatus() == 3) {
								itemview.setBackgroundResource(R.drawable.ji_video_exam_btn_small_highlight);
								value.setTextColor(Color.WHITE);
							}
						}
					}
				}
			});

			optionsLayout.addView(itemLayout);
		}

		// Makes the options visible for a new question even if the help button had hidden them.
		if(optionsLayout.isShown() != true){
			//如果不显示就显示
			Animation anim;
			anim =  AnimationUtils.loadAnimation(getContext(), R.anim.ji_exam_help_show);
			optionsLayout.startAnimation(anim);
			optionsLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 试题选项选择
	 */
	private void selectOption(LinearLayout  layout,TextView value) {
		//如果选项是未选中，则设置为已选择
		if (question.getTClass().equals("1")||question.getTClass().equals("3")) {
			// 单选题
			if(selectedAnswers.get(questionId)!=null){
				// Single choice and true or false keep at most one index: the previous pick goes
				// back to status 0 and the list is replaced by one holding the new index.
				options.get(selectedAnswers.get(questionId).get(0)).setStatus(0);
			}
			ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(layout.getId());
			selectedAnswers.put(questionId, list);
			options.get(layout.getId()).setStatus(3);
		
		} else if (question.getTClass().equals("2")) {
			// 多选题
			if(selectedAnswers.get(questionId)!=null){
				if(selectedAnswers.get(questionId).contains(layout.getId())){
					// Integer.valueOf makes remove drop the matching value; a plain int would
					// remove by position instead.
					selectedAnswers.get(questionId).remove(Integer.valueOf(layout.getId()));
					options.get(layout.getId()).setStatus(0);
				}else{
					selectedAnswers.get(questionId).add(layout.getId());
					options.get(layout.getId()).setStatus(3);
				}
			}else{
				ArrayList<Integer> list = new ArrayList<Integer>();
				list.add(layout.getId());
				selectedAnswers.put(questionId, list);
				options.get(layout.getId()).setStatus(3);
			}
			

		}
	}

	/**
	 * 提交答案
	 */
	private OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Grading needs a logged-in user id; a null or empty uid only shows the re-login
			// toast.
			if(PageExtra.getUid()!=null&&(!"".equals(PageExtra.getUid()))){ 
				  StringBuffer sb = new StringBuffer();
					// Selected labels are joined in option order, so picking D then B gives BD,
					// which is compared as a string with the stored answer.
					for(int i=0;i<options.size();i++){
						//找到被选中的内容进行判断
						if(selectedAnswers.get(questionId)!=null&&selectedAnswers.get(questionId).contains(i)){
							sb.append(options.get(i).getValue());
						}
					}
					String answer = sb.toString();	
					if(answer!=null&&!"".equals(answer)){
					// A true-or-false pick is a single label, mapped to Y or N to match the stored
					// answer format.
					if("对".equals(answer)){
						answer="Y";
					}else if("错".equals(answer)){
						answer="N";
					}
					// Type 2 always offers both continue and retry and shows the analysis whether
					// the answer is right or wrong.
					if ("2".equals(examType)) {
						// 隐藏标题布局，显示结果布局
						titleLayout.setVisibility(View.GONE);
						resultLayout.setVisibility(View.VISIBLE);
						// 全部显示
						continueText.setVisibility(View.VISIBLE);
						againText.setVisibility(View.VISIBLE);
						//判断正确与否
						if(question.getTAnswer().equals(answer)){
							resultTextView.setText("可以继续学习啦！");
							resultFlag=1;
							//回答正确就直接显示答案
							showResult(resultFlag);
						}else{
							
							resultTextView.setText("推荐你重新测验一下");
							resultFlag=0;
							//回答错误就直接显示答案
							showResult(resultFlag);
						}
						
					} else {
						// 知识点的试题
						answered=true;
						//判断对错
						if(question.getTAnswer().equals(answer)){
							//恭喜正确
							titleLayout.setVisibility(View.GONE);
							resultLayout.setVisibility(View.VISIBLE);
							// 全部显示
							continueText.setVisibility(View.VISIBLE);
							againText.setVisibility(View.VISIBLE);
							resultFlag=1;
							showResult(resultFlag);
							resultTextView.setText("可以继续学习啦！");
						}else{
							// In the other mode a wrong answer hides continue, so the learner must
							// retry, and no analysis is shown; answered is already true, so the
							// options stay locked.
							titleLayout.setVisibility(View.GONE);
							resultLayout.setVisibility(View.VISIBLE);
							// 只能重新作答
							continueText.setVisibility(View.GONE);
							againText.setVisibility(View.VISIBLE);
							resultFlag=0;
							resultTextView.setText("重新做题后才能继续学习！");
						}
					}
					//记录答题情况
					String serialno = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					String examReultid = ExamPointService.getPointTestId(resourceId, workId, paperId);
					ExamPointService.saveExamResult(question, PageExtra.getName(), PageExtra.getUid(), resultFlag + "", serialno,resourceId, examReultid);
				}else{
					// Nothing is graded or saved when no option is picked, and the options stay
					// open.
					ToastUtil.showToast(getContext().getApplicationContext(), (CharSequence) "请答题");
					answered=false;
				}
				}else{
					  ToastUtil.showToast(getContext(), (CharSequence) "登录状态异常，请重新登录！");
				}
		}
	};
	
	/**
	 * 重新作答
	 */
	private OnClickListener againListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// 随机跳转到新的试题
			options = new ArrayList<Option>();
			// Draws another random question from the same paper, which may be the one just
			// answered; options is replaced first because loadQuestion appends to it.
			questionId = ExamPointService.getQuestionIds(paperId).get((int) (Math.random() * ExamPointService.getQuestionIds(paperId).size()));
			loadQuestion(questionId);
			// 状态一个显示一个隐藏
			titleLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			continueText.setVisibility(View.GONE);
			againText.setVisibility(View.GONE);
			answered=false;
			
		}
	};

	/**
	 * 继续学习
	 */
	private OnClickListener continueListener = new OnClickListener() {
		// Hides the exam and resets the result views so the panel shows the question state when
		// next opened, then hands control to the host if a listener is set.
		public void onClick(View v) {
			// 隐藏考试布局
			examLayout.setVisibility(View.GONE);
			// 恢复答题操作界面
			titleLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			continueText.setVisibility(View.GONE);
			againText.setVisibility(View.GONE);
			if (startPlayerListener != null) {
				startPlayerListener.onStart();
			}
		}
	};
	
	
	/**
	 * Performs the same reset as continue but reports to the back listener instead.
	 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 隐藏考试布局
			examLayout.setVisibility(View.GONE);
			// 恢复答题操作界面
			titleLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			continueText.setVisibility(View.GONE);
			againText.setVisibility(View.GONE);
			if (backPlayerListener!= null) {
				backPlayerListener.onBack();
			}
		}
	};

	
	//显示结果的时候
	private void  showResult(int flag){
		// Locks the options so the answer cannot be changed while the correct one is shown.
		answered=true;
		if(flag==1){
			this.resultTitleText.setText(Html.fromHtml("<font color='#357f3a'>"+"您回答正确"+"</font>"));
		}else{
			this.resultTitleText.setText(Html.fromHtml("<font color='#E13D3D'>"+"您回答错误"+"</font>"));
		}
		String answer = question.getTAnswer();
		// Y and N are shown as 对 and 错; letter answers are shown as stored.
		if(question.getTAnswer().equals("N")){
			answer="错";
		}else if(question.getTAnswer().equals("Y")){
			answer="对";
		}
		correctAnswerText.setText(answer);
		String anally = question.getTAnaly();
		// Falls back to a fixed placeholder text when the question has no analysis.
		if (StringUtil.isNotNull(anally)) {
			this.analysisText.setText(Html.fromHtml(anally));
		} else {
			this.analysisText.setText(Html.fromHtml("无解析"));
		}

		analysisLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Called when the learner chooses to continue after seeing a result.
	 */
	public interface StartPlayerListener {
		void onStart();
	}


	/**
	 * Called when the back button closes the panel.
	 */
	public interface BackPlayerListener {
		void onBack();
	}
	public void setOnStartPlayerListener(StartPlayerListener listener) {
		this.startPlayerListener = listener;
	}


	public void setOnStartBackPlayerListener(BackPlayerListener listener) {
		this.backPlayerListener = listener;
	}
}
