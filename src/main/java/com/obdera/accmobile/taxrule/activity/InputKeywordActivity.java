/*
 * Lets the user type a tax-law search keyword or pick one from stored history, and returns the
 * choice to the caller as the "keyWords" extra before closing. findViews reads the incoming
 * keyword and creates the history list and adapter, setListeners finds the views and fills the
 * box, and updateUI attaches the listeners, so each step depends on fields the one before it set.
 * initExtra builds the handler and loads history on a worker thread, and worker results come back
 * only as handler messages, so the list and views are changed on the handler's thread. Confirm,
 * Enter and history taps all end in returnKeyword and then finish.
 */
package com.obdera.accmobile.taxrule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.taxrule.adapter.KeywordHistoryAdapter;
import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.utils.PopupUtils;
import com.obdera.baseui.activity.view.TitleBar;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

public class InputKeywordActivity extends BaseModelActivity implements
        TextWatcher, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {

    /**
     * The box of this screen, set in setListeners.
     */
    public EditText inputEdit;
    // box
    LinearLayout inputLayout;
    // 确定(搜索)
    TextView confirmButton;
    // 输入框上的x
    ImageView clearButton;
    // 历史记录
    LinearLayout historyLayout;
    ListView historyList;
    TextView clearHistoryButton;
    /**
     * Backing list shared with historyAdapter; it is changed only inside the handler callback, and
     * each change is followed by notifyDataSetChanged.
     */
    ArrayList<String> historyWords;
    KeywordHistoryAdapter historyAdapter;

    String inputText;
    String initialKeywords;

    /**
     * Singleton DAO called from worker threads, both to load recent keywords and to delete the
     * history.
     */
    LawSearchDao keywordManager;

    Handler handler;

    @Override
    protected void init() {
        setContentView(R.layout.laws_activity_input_keywords);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void findViews() {
        keywordManager = LawSearchDao.getInstance();

        historyWords = new ArrayList<String>();
        historyAdapter = new KeywordHistoryAdapter(this, historyWords);

        // May be null when the caller sent no extra; setListeners checks it with
        // StringUtil.isEmpty before using it.
        initialKeywords = getIntent().getStringExtra("keyWords");

    }

    @Override
    protected void setListeners() {
        inputLayout = (LinearLayout) findViewById(R.id.ll_input_layout);
        inputEdit = (EditText) findViewById(R.id.et_input_words);
        confirmButton = (TextView) findViewById(R.id.tv_btn);
        // 如果有已输入的关键字，直接显示
        if (!StringUtil.isEmpty(initialKeywords)
                && !initialKeywords.equals("输入财税法规关键字")) {
            inputEdit.setText(initialKeywords);
            confirmButton.setText("确定");
        }
        clearButton = (ImageView) findViewById(R.id.iv_clear_input_box);
        // 初始化，x
        if (!StringUtil.isEmpty(initialKeywords)) {
            clearButton.setVisibility(View.VISIBLE);
        }

        historyLayout = (LinearLayout) findViewById(R.id.ll_history_keywords_layout);
        historyList = (ListView) findViewById(R.id.lv_search_history);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clear_keywords_history);

        // Focus is taken here so that the delayed showSoftInput call targets a box that already
        // has focus.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        showSoftInput();
    }

    @Override
    protected void updateUI() {
        inputLayout.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnKeyListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        clearHistoryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tv_btn label reads 确定 or 取消 depending on the input, but a click always goes through
        // submitKeyword, which returns an empty keyword for blank input.
        switch (v.getId()) {
            case R.id.ll_input_layout:
                showSoftInput();
                break;
            case R.id.iv_clear_input_box:
                inputEdit.setText("");
                break;
            case R.id.tv_btn:
                submitKeyword();
                break;
            case R.id.tv_clear_keywords_history:
                // The delete runs on a worker thread and its count is posted back. This relies on
                // handler, which initExtra creates, existing before the click.
                new Thread() {
                    @Override
                    public void run() {
                        int numbers = keywordManager.deleteKeywordSearchHistory();
                        if (numbers == 0) {
                            Message.obtain(handler, 73).sendToTarget();
                        } else {
                            Message.obtain(handler, 74).sendToTarget();
                        }
                    }
                }.start();
                break;
        }
    }

    @Override
    protected void initExtra() {

        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Only 74 (history deleted) and 76 (history loaded) change the screen; other codes
                // such as 73 and 75 fall to default and leave the history area as it is.
                switch (msg.what) {
                    case 74:
                        historyWords.clear();
                        //取消显示历史搜索
                        historyLayout.setVisibility(View.GONE);
                        historyAdapter.notifyDataSetChanged();

                        break;
                    case 76:
                        //显示历史搜索
                        historyLayout.setVisibility(View.VISIBLE);
                        // The cast matches the list sent with code 76 by the loading thread;
                        // addAll appends, so a second load would add to the words already held.
                        historyWords.addAll((ArrayList<String>) msg.obj);
                        historyAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });

        new Thread() {
            @Override
            public void run() {
                ArrayList<String> list = keywordManager
                        .getRecentKeywords();
                // A null or empty result sends 75, which the callback ignores, so the history area
                // is not made visible.
                if (list == null || list.size() == 0) {
                    Message.obtain(handler, 75).sendToTarget();
                } else {
                    Message.obtain(handler, 76, list).sendToTarget();
                }

            };
        }.start();
    }

    @Override
    protected void release() {
    }

    /**
     * Only sets the result, so callers must call finish themselves. The keyword goes back under
     * "keyWords", the same key that findViews reads, with result code RESULT_CANCELED.
     */
    public void returnKeyword(String words) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("keyWords", words);
        setResult(RESULT_CANCELED, returnIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes historyWords directly because that list backs the adapter.
        returnKeyword(historyWords.get(position));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 如果输入字符串为空隐藏 x,否则显示

        inputText = s.toString();
        if (!StringUtil.isEmpty(inputText)) {
            clearButton.setVisibility(View.VISIBLE);
            confirmButton.setText("确定");
        } else {
            clearButton.setVisibility(View.GONE);
            confirmButton.setText("取消");
        }
    }

    // 弹出软件盘
    public void showSoftInput() {
        // Runs 200 ms later on the box that was current when it was posted.
        final EditText edit = inputEdit;
        // new Handler() binds to the calling thread's looper, so the runnable runs on that thread.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit, 0);

            }
        }, 200);
    }

    /**
     * 提交关键字
     */
    private void submitKeyword() {

        // trim makes input of only whitespace count as empty: "  tax " returns "tax", and "   "
        // returns the empty string.
        inputText = inputEdit.getText().toString().trim();

        if (StringUtil.isEmpty(inputText)) {
            returnKeyword("");
            finish();
        } else {
            returnKeyword(inputText);
            finish();
        }
    }

    // 按enter 搜索
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP means one Enter press, which sends both a down and an up event,
        // submits once.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            submitKeyword();
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path ends here, so the keyboard is hidden after super.finish whichever way
        // the screen closes.
        PopupUtils.hideSoftInput(this, inputEdit);
    }
}
