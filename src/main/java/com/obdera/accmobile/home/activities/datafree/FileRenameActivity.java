/*
 * Lets the user edit a file name passed in the data_free_fileName extra and hands the edited text
 * back to the caller with RESULT_OK under the same key. findViews reads the name and setListeners
 * fills the EditText with it. A text watcher keeps newName current, so both the left title button
 * and the save button return whatever the field holds.
 */
package com.obdera.accmobile.home.activities.datafree;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;

public class FileRenameActivity extends BaseModelActivity {
    EditText editText;
    /**
     * Starts as the incoming name and is replaced on every edit; it is returned even when
     * unchanged.
     */
    private String newName;

    @Override
    protected void init() {
        setContentView(R.layout.activity_file_rename_layout);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before finishing so that it does not stay open over
                // the previous screen.
                hideKeyboard();
                Intent result = new Intent();
                result.putExtra("data_free_fileName", newName);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        titleBar.getRight_button().setText("保存");
    }

    //用来隐藏已经显示的软键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when an input method is active and a focused view with a window token exists,
        // since hideSoftInputFromWindow needs that token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    protected void findViews() {
        newName = getIntent().getStringExtra("data_free_fileName");
        titleBar.getTitle_text().setText("重命名");
    }

    @Override
    protected void setListeners() {
        editText = (EditText) findViewById(R.id.et_file_rename);
        // The name is used as both hint and text, and the cursor is put at its end; length() needs
        // a non-null name, so callers must pass the extra.
        editText.setHint(newName);
        editText.setText(newName);
        editText.setSelection(newName.length());
    }

    @Override
    protected void updateUI() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                //获取编辑框中的内容
                newName = editText.getText().toString();

            }
        });

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent result = new Intent();
                result.putExtra("data_free_fileName", newName);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {

    }
}
