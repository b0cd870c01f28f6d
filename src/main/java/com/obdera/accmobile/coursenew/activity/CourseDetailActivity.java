/*
 * Builds the screen for one course subject: a pager with a course tab, an optional exam tab, a
 * shop bar shown only when the subject is not bought, and a prompt banner. init reads the subject
 * from the intent and copies its identifiers into DoQuestionInfo and AppPreferences; findViews
 * then needs that subject to build the pager, so init must run first. The prompt comes from the
 * server when online and falls back to the TipsRecordDao cache, which also stores when the user
 * closed it. Page changes, onResume and the exam button all read the unfinished and offline answer
 * records for the current user and subject, and onDestroy undoes the EventBus registration and
 * DoQuestionInfo state set up here.
 */
package com.obdera.accmobile.coursenew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.AppBaseFragment;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ImageGuideActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.xtablayout.XTabLayout;
import com.obdera.accmobile.course.db.TipsRecordDao;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.coursenew.adapter.CoursePagerAdapter;
import com.obdera.accmobile.coursenew.cware.CourseDetailFragment;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.CourseHistorySync;
import com.obdera.accmobile.coursenew.widget.CourseTipView;
import com.obdera.accmobile.newexam.data.store.UnDoneRecordStore;
import com.obdera.accmobile.newexam.db.dao.OfflineRecordStore;
import com.obdera.accmobile.newexam.doquestion.helper.DoQuestionLauncher;
import com.obdera.accmobile.newexam.entity.RecordUnDoneBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.comment.DoQuestionInfo;
import com.obdera.accmobile.newexam.fragment.ExamFragmentFactory;
import com.obdera.accmobile.newexam.ui.DoQuesRecordOffLineDialog;
import com.obdera.accmobile.personal.util.PersonalNav;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.prefs.SharedPrefsUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CourseDetailActivity extends BaseModelFragmentActivity {
    /**
     * Read from the intent in init; every later method uses it without a null check, so the
     * "subject" extra is required.
     */
    private SubjectInfo2 subject;
    private String subjectId;
    /**
     * Purchase flag from the intent; it decides shop bar visibility and whether history is synced.
     */
    private boolean isBuy = false;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private CoursePagerAdapter pagerAdapter;
    private ImageView backButton;
    private TextView selectNum;
    private FrameLayout shopBar;
    private TextView examButton;
    private FrameLayout tipsContainer;
    /**
     * Count of offline answer records found by the last showOffLineRecords call, passed to the
     * offline dialog.
     */
    private int offLineRecordNum = 0;

    @Override
    public TitleBar createTitleBar() {
        // Returns null because the layout supplies its own back button and tab bar.
        return null;
    }

    @Override
    protected void setContentView() {
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.course_new_course_detial);
        showGuideIfFirst();
    }

    @Override
    protected void init() {
        subject = (SubjectInfo2) getIntent().getSerializableExtra("subject");
        subjectId = getIntent().getStringExtra("subjectID");
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        // Course identifiers are stored in the DoQuestionInfo singleton so the question screens
        // can read them; onDestroy clears it with closeDoQuestion.
        DoQuestionInfo.getDoQuestionInfo().setBoardID(subject.getBoardId());
        DoQuestionInfo.getDoQuestionInfo().setCourseEduID(subject.getCourseEduId());
        DoQuestionInfo.getDoQuestionInfo().setEduSubjectID(subject.getEduSubjectId());
        DoQuestionInfo.getDoQuestionInfo().setEduSubjectName(subject.getSubjectName());

        // The purchase flag is stored through setDebugMode; CourseWarePaperAdapter reads
        // AppPreferences.isDebugMode to colour its first row.
        AppPreferences.setDebugMode(isBuy);
        AppPreferences.setKeepScreenOn(isBuy);
        AppPreferences.setUserName(subject.getCourseId());
        AppPreferences.setLanguage(subjectId);
        AppPreferences.setPhone(subject.getEduSubjectId());
        AppPreferences.setEduSubjectName(subject.getSubjectName());
        // History sync runs only for a purchased subject and only once a user is signed in.
        // Results are only logged.
        if (isBuy && AppPreferences.isLogin()) {
            CourseHistorySync.fetchNextBeginTime(subject.getEduSubjectId(), new CourseHistorySync.NextBeginTimeCallback() {
                @Override
                public void onSuccess() {
                    Logger.info("nextBegineTime", "同步历史数据成功");
                }

                @Override
                public void onFailure() {
                    Logger.info("nextBegineTime", "同步历史数据失败");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the history sync done in init on every resume, under the same purchase and login
        // condition, logging through android.util.Log instead of Logger.
        if (isBuy && AppPreferences.isLogin()) {
            CourseHistorySync.fetchNextBeginTime(subject.getEduSubjectId(), new CourseHistorySync.NextBeginTimeCallback() {
                @Override
                public void onSuccess() {
                    Log.d("nextBegineTime", "同步历史数据成功");
                }

                @Override
                public void onFailure() {
                    Log.d("nextBegineTime", "同步历史数据失败");
                }
            });
        }
        // The cart count and exam button are refreshed on each resume, so changes made on other
        // screens show up when the user returns.
        PersonalNav.bindCountText(selectNum);
        updateExamButton();
    }

    @Override
    protected void findViews() {
        tabLayout = (XTabLayout) findViewById(R.id.course_top_tab);
        backButton = (ImageView) findViewById(R.id.iv_back);
        selectNum = (TextView) findViewById(R.id.select_num);
        viewPager = (ViewPager) findViewById(R.id.course_detail_pager);
        shopBar = (FrameLayout) findViewById(R.id.shop_bar);
        examButton = (TextView) findViewById(R.id.tv_exam);
        tipsContainer = (FrameLayout) findViewById(R.id.fl_tips_container);
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        // The course tab is always page 0; it gets the same subject and subjectID the activity
        // received.
        AppBaseFragment courseFragment = new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("subject", subject);
        args.putString("subjectID", subjectId);
        courseFragment.setArguments(args);
        pagerAdapter.addFragment(courseFragment, "课程");
        // The exam tab is added only when the subject's isQuestions value is "1", so page index 1
        // exists only in that case.
        if ("1".equals(subject.getIsQuestions())) {
            pagerAdapter.addFragment(ExamFragmentFactory.newInstance(subject.getEduSubjectId(), subject.getSubjectName()), "做题");
        }
        if (isBuy) {
            shopBar.setVisibility(View.GONE);
        } else {
            shopBar.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The prompt request is started only after the views exist, because its callback writes
        // into tipsContainer.
        loadPrompt();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 查询离线记录
                if (1 == position) {
                    showOffLineRecords();
                    updateExamButton();
                    shopBar.setVisibility(View.GONE);
                } else {
                    // On the course tab the continue button is always hidden and the shop bar
                    // follows the purchase flag, as set above.
                    examButton.setVisibility(View.GONE);
                    if (!isBuy) {
                        shopBar.setVisibility(View.VISIBLE);
                    } else {
                        shopBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 显示离线记录
     */
    public void showOffLineRecords() {
        // Offline records are only looked up when the network is available. Example: 3 stored
        // records for this user and subject set offLineRecordNum to 3 and open
        // DoQuesRecordOffLineDialog with that count; 0 records or a null list opens nothing.
        if (NetworkUtil.isNetworkAvailable(this)) {
            List<NewExamResultBean> resultList = OfflineRecordStore.queryRecords(
                    AppPreferences.getUid(), subject.getEduSubjectId());
            if (resultList != null) {
                offLineRecordNum = resultList.size();
                if (offLineRecordNum > 0) {
                    Intent intent = new Intent(getApplicationContext(), DoQuesRecordOffLineDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offLineRecordNum", offLineRecordNum);
                    intent.putExtra("eduSubjectID", subject.getEduSubjectId());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalNav.openShoppingCart(context);
            }
        });
        examButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueExam();
            }
        });
    }

    // 是否显示继续做题按钮
    public void updateExamButton() {
        // The button needs both an unfinished record and the exam tab being on screen, so it stays
        // hidden from onResume while the course tab is showing.
        if (hasUnfinishedExam() && 1 == viewPager.getCurrentItem()) {
            examButton.setVisibility(View.VISIBLE);
        } else {
            examButton.setVisibility(View.GONE);
        }
    }

    // 检查未完成的做题信息
    public boolean hasUnfinishedExam() {
        // Only the first record returned is checked; the exam counts as unfinished when its
        // unfinish value is "0".
        List<RecordUnDoneBean> continueBeanList = UnDoneRecordStore.queryContinue(AppPreferences.getUid(), subject.getEduSubjectId());
        return continueBeanList != null && continueBeanList.size() > 0 && "0".equals(continueBeanList.get(0).getUnfinish());
    }

    // 继续做题
    public void continueExam() {
        // Repeats the query and checks of hasUnfinishedExam, then resumes that first record; its
        // cmd string must parse as an int.
        List<RecordUnDoneBean> continueBeanList = UnDoneRecordStore.queryContinue(AppPreferences.getUid(), subject.getEduSubjectId());
        if (continueBeanList != null && continueBeanList.size() > 0) {
            RecordUnDoneBean continueBean = continueBeanList.get(0);
            if ("0".equals(continueBean.getUnfinish())) {
                int cmdId = Integer.parseInt(continueBean.getCmd());
                String bizCode = continueBean.getBizCode();
                String bizID = continueBean.getBizID();
                String paperViewID = continueBean.getPaperViewID();
                DoQuestionLauncher.launchBizWithTitle(this, subject.getEduSubjectId(), cmdId, true, bizCode, bizID, paperViewID, "");
            }
        }
    }

    private void loadPrompt() {

        // With no network the cached prompt is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            showCachedPrompt();
            return;
        }

        CourseRequests.getEduSubjectPrompt(subject.getEduSubjectId(),
                new DataCallback() {
                    @Override
                    public void buildDataCallBack(DataResult result) {
                        // An empty or null result, or a missing container, falls back to the
                        // cached prompt, as does a response code other than 1.
                        if (result != null && result.getData() != null &&
                                result.getData().size() > 0 &&
                                result.getData().get(0) != null &&
                                tipsContainer != null) {
                            EdusubjectPrompt prompt = (EdusubjectPrompt) result.getData().get(0);

                            if (prompt.getCode() != 1) {
                                showCachedPrompt();
                            } else {
                                // A successful response with no prompt deletes the cached tip and
                                // clears the banner, so a prompt withdrawn on the server also
                                // disappears offline.
                                if (prompt.getPromptMap() == null) {
                                    TipsRecordDao.deleteTips(subject.getEduSubjectId());
                                    tipsContainer.removeAllViews();
                                    return;
                                }

                                // 获取本地缓存的，是否有数据
                                EdusubjectPrompt.PromptMapBean localPrompt = TipsRecordDao.queryTips(subject.getEduSubjectId()) ;

                                if (localPrompt != null && StringUtil.isNotEmpty(localPrompt.getID())) {
                                    // ID没变
                                    if (localPrompt.getID() != null && localPrompt.getID().equals(prompt.getPromptMap().getID())) {
                                        // 获取关闭消息的毫秒值（若是关闭）
                                        if (localPrompt.getCloseTime() != 0) {
                                            // 判断关闭的毫秒值 与 当前时间的毫秒值
                                            long delta = System.currentTimeMillis() - localPrompt.getCloseTime();
                                            // The elapsed time is cut to whole hours before
                                            // comparing. Example: closed 5.5 hours ago with
                                            // againDisplayTime 6 gives 5, so it stays hidden;
                                            // after 6 full hours it shows again.
                                            if (delta / (1000 * 60 * 60) >= localPrompt.getAgainDisplayTime()) {
                                                // 再次显示
                                                showPrompt(localPrompt);
                                            }
                                        } else {
                                            // 显示消息
                                            showPrompt(localPrompt);
                                        }
                                    } else {
                                        // ID变了，显示并更新记录
                                        showPrompt(prompt.getPromptMap());

                                        // A new ID replaces the cached record, so any close time
                                        // stored for the old prompt no longer applies.
                                        TipsRecordDao.saveTips(subject.getEduSubjectId(), prompt.getPromptMap()) ;

                                    }
                                } else {
                                    // 显示
                                    showPrompt(prompt.getPromptMap());
                                    // No usable cached tip yet, so the server prompt is inserted
                                    // as a new record rather than saved over one.
                                    TipsRecordDao.insertTips(subject.getEduSubjectId(), prompt.getPromptMap()) ;
                                }
                            }
                        } else {
                            showCachedPrompt();
                        }
                    }
                }
        );
    }

    private void showPrompt(EdusubjectPrompt.PromptMapBean prompt) {
        // 显示
        Context activity = context;
        if (activity != null) {
            // Returns early once the activity is finishing or destroyed, since the network
            // callback can arrive after the screen has closed; isDestroyed exists only from API
            // 17.
            if (activity instanceof Activity && (((Activity) activity).isFinishing() || ((Build.VERSION.SDK_INT >= 17) && ((Activity) activity).isDestroyed()))) {
                return;
            } else {
                // The container is cleared first, so it holds at most one tip view.
                tipsContainer.removeAllViews();
                tipsContainer.addView(new CourseTipView(activity, prompt, subject.getEduSubjectId()).getView());
            }
        }
    }

    /**
     * Used offline and on failed responses; it applies the same close-time rule as loadPrompt but
     * does not compare IDs, and shows nothing when no tip is cached.
     */
    private void showCachedPrompt() {
        // 判断本地数据库是否有提示语信息
        EdusubjectPrompt.PromptMapBean localPrompt = TipsRecordDao.queryTips(subject.getEduSubjectId()) ;
        if (localPrompt != null) {
            if (localPrompt.getCloseTime() != 0) {
                // 判断关闭的毫秒值 与 当前时间的毫秒值
                long delta = System.currentTimeMillis() - localPrompt.getCloseTime();
                if (delta / (1000 * 60 * 60) >= localPrompt.getAgainDisplayTime()) {
                    // 再次显示
                    showPrompt(localPrompt);
                }
            } else {
                // 显示消息
                showPrompt(localPrompt);
            }
        }
    }
    @Override
    protected void updateUI() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with the DoQuestionInfo setters in init.
        DoQuestionInfo.closeDoQuestion();
        tabLayout = null;
        viewPager = null;
        shopBar = null;
    }

    private void showGuideIfFirst() {
        // The flag defaults to true and is set to false before the guide launches, so the guide
        // shows only on the first visit.
        if (SharedPrefsUtil.getInstance().getBoolean("IS_SHOW_COURSE", true)) {
            SharedPrefsUtil.getInstance().putBoolean("IS_SHOW_COURSE", false);
            ImageGuideActivity.launch(this, "2");
            // Passing 0 for both animations makes the guide appear with no transition.
            this.overridePendingTransition(0, 0);
        }
    }
}
