/*
 * Collects where in the course material a question comes from (chapter or section, page, question
 * number or subsection) before opening the ask screen. The FaqChapterInfo extra lists location
 * items, and loadChapterItem shows one input for each kind it names. The chapter field and its
 * button open a popup of sections; the next button checks only the visible inputs, packs them into
 * FaqAskParams and starts FaqAskActivity with the AskInfo passed in. findViews registers on
 * EventBus and onDestroy unregisters, and a "FAQ_UPLOAD_SECC" event or a RESULT_OK result closes
 * the screen. initExtra needs chapterData from findViews and selectView from setListeners.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.entity.FaqAskParams;
import com.obdera.accmobile.faq.entity.FaqBoardTopic;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.accmobile.faq.entity.FaqChapterItem;
import com.obdera.accmobile.faq.ui.widget.FaqChapterPopup;
import com.obdera.accmobile.faq.ui.widget.FaqChapterSelectView;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 按节定位页面
 *
 */
public class FaqSelectChapterActivity extends BaseModelActivity implements View.OnClickListener {

    private LinearLayout container;
    private FaqChapterInfo chapterData;
    private FaqChapterSelectView selectView;
    private FaqChapterPopup chapterPopup;
    /**
     * Start as "" so inputs that stay hidden still reach FaqAskParams as empty strings; chapterId
     * is set only by choosing an entry in the popup.
     */
    private String chapterId = "", chapterNumber = "", pageNumber = "", questionNumber = "",
            measureNumber = "", showTitle, title, faqCategoryType;
    private AskInfo askInfo;
    private List<FaqChapterItem> chapterList;
    private List<FaqBoardTopic> sectionList;

    @Override
    protected void init() {
        setContentView(R.layout.activity_faq_select);
    }

    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
        // The AskInfo from the caller is changed in place and sent on to the ask screen.
        askInfo = (AskInfo) this.getIntent().getSerializableExtra("askinfo");
        chapterData = (FaqChapterInfo) this.getIntent().getSerializableExtra("chapterInfo");
        title = this.getIntent().getStringExtra("title");
        showTitle = this.getIntent().getStringExtra("showTitle");
        faqCategoryType=this.getIntent().getStringExtra("faq_category_type");
    }

    @Override
    protected void setListeners() {
        container = (LinearLayout) findViewById(R.id.lly_faqselect);
        selectView = new FaqChapterSelectView(this);
        container.addView(selectView);
    }

    /**
     * Any event with this tag closes the screen; the bundle contents are not read.
     */
    @Subscriber(tag = "FAQ_UPLOAD_SECC")
    private void update(Bundle bundle) {
        closeActivity();
    }

    @Override
    protected void updateUI() {
        selectView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void initExtra() {
        // Each chapter item may reveal its own input, so the visible fields follow the server's
        // list; a null or empty list shows none.
        chapterList = chapterData.getChapterList();
        if (chapterList != null && chapterList.size() > 0) {
            for (FaqChapterItem item : chapterList) {
                loadChapterItem(item);
            }
        }
        titleBar.getTitle_text().setText(showTitle);
        titleBar.getRight_button().setVisibility(View.INVISIBLE);

    }

    /**
     * 根据定位内容启动提问activity
     *
     * @param faqParams 页面上定位到的详细内容
     */
    private void launchAskActivity(FaqAskParams faqParams) {
        String titleText = title;
        askInfo.setTitle(titleText);
        askInfo.setAskType(1);
        askInfo.setUserName(AppPreferences.getUserName());
        askInfo.setAskParams(faqParams);
        askInfo.setFaqCategoryType(faqCategoryType);
        FaqAskActivity.launch(this, askInfo);
    }

    /**
     * 节列表popup展示
     */
    private void showChapterPopup() {
        if (chapterPopup != null) {
            if (chapterPopup.isShowing()) {
                chapterPopup.dismiss();
                chapterPopup = null;
            }
            // Any earlier popup is dismissed and dropped, so each call builds a fresh popup from
            // the current sectionList.
            chapterPopup = null;
        }
        if (chapterPopup == null) {
            chapterPopup = new FaqChapterPopup(activity, sectionList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    chapterPopup.dismiss();
                    chapterPopup = null;
                    FaqBoardTopic faqProgres = (FaqBoardTopic) adapterView.getItemAtPosition(position);
                    // The chosen section's ID and name are both kept and the name is shown in the
                    // chapter field, which submitQuestion reads back as chapterNumber.
                    chapterId = faqProgres.getId();
                    chapterNumber = faqProgres.getName();
                    selectView.setETchapteText(chapterNumber);
                }
            });
            chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1);
                }
            });
            // Dims the window while the popup is open; the dismiss listener above sets alpha back
            // to 1 on every close, including the close after a selection.
            setWindowAlpha(0.5f);
            if (!chapterPopup.isShowing()) {
                chapterPopup.showAsDropDown(selectView.getEtChapterLl());
            }
        }
    }

    public void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window, not just the content below the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * 根据接口返回设置章节种类
     * @param data
     */
    private void loadChapterItem(FaqChapterItem data) {
        //读出对应节的位置
        if ("0".equals(data.getType())) {
            // A type of "0" loads the section list for the popup and shows the chapter picker even
            // when the item's name is empty, since this check runs before the name check.
            sectionList = chapterData.getSectionList();
            selectView.showChapterSelect();
        }

        String markName = data.getName();
        if (markName == null || "".equals(markName)) {
            //为空或者null则不用定位
            return;
        }
        // Names are matched exactly: "页码" (page) shows the page input, "题号" (question number) the
        // question input and "节" (section) the subsection input; other names show nothing.
        if ("页码".equals(markName)) {
            //页码
            selectView.showPageInput();
        } else if ("题号".equals(markName)) {
            //题号
            selectView.showQuestionInput();
        } else if ("节".equals(markName)) {
            //节
            selectView.showMeasureInput();
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow button and the chapter field do the same thing; the keyboard is hidden first
        // so it does not cover the popup.
        if (v == selectView.getImageButton()) {
            //打开章节列表
            hideKeyboard();
            showChapterPopup();
        } else if (v == selectView.getEtchapter()) {
            //打开章节列表
            hideKeyboard();
            showChapterPopup();
        } else if (v == selectView.getBt_next()) {
            //跳转页面
            submitQuestion();
        }
    }

    private void submitQuestion() {
        // Each check runs only when its input is visible, and the first failing check shows a
        // toast and stops; hidden inputs keep their previous values.
        if (selectView.getEtchapterll().getVisibility() == View.VISIBLE) {
            chapterNumber = selectView.getChapterNumber();
            if (!StringUtil.isNotEmpty(chapterNumber)) {
                ToastUtil.showToast(activity, "请选择章节");
                return;
            }
        }
        if (selectView.getEtpage().getVisibility() == View.VISIBLE) {
            pageNumber = selectView.getPageNumber();
            // A page number longer than five characters is rejected, e.g. "123456" (6) shows
            // "请输入正确的页码"; an empty value then fails the next check.
            if (pageNumber.length() < 0 || pageNumber.length() > 5) {
                ToastUtil.showToast(activity, "请输入正确的页码");
                return;
            }
            if (!StringUtil.isNotEmpty(pageNumber)) {
                ToastUtil.showToast(activity, "请输入页码");
                return;
            }
        }
        if (selectView.getEtnumber().getVisibility() == View.VISIBLE) {
            questionNumber = selectView.getQuestionrNumber();
            // Question numbers may have up to six characters, one more than page numbers.
            if (questionNumber.length() < 0 || questionNumber.length() > 6) {
                ToastUtil.showToast(activity, "请输入正确的题号");
                return;
            }
            if (!StringUtil.isNotEmpty(questionNumber)) {
                ToastUtil.showToast(activity, "请输入题号");
                return;
            }
        }
        if (selectView.getEtmeasure().getVisibility() == View.VISIBLE) {
            measureNumber = selectView.getMeasureNumber();
            if (!StringUtil.isNotEmpty(measureNumber)) {
                ToastUtil.showToast(activity, "请输入小节号");
                return;
            }
        }
        hideKeyboard();
        FaqAskParams faqParams = new FaqAskParams();
        faqParams.setChapterNumber(chapterNumber);
        faqParams.setChapterId(chapterId);
        faqParams.setMeasureNumber(measureNumber);
        faqParams.setPageNumber(pageNumber);
        faqParams.setQuestionNumber(questionNumber);
        launchAskActivity(faqParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is passed back to this screen's caller before it closes, so the
        // caller sees the question as done.
        if (RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only a focused view has a window token to close the keyboard from; with no focus nothing
        // is done.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in findViews so the bus no longer delivers
        // "FAQ_UPLOAD_SECC" events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
