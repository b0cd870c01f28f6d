/*
 * A multiple-choice option panel built on OptionPanel. When initView gets isDo true, the option is
 * disabled; otherwise every check change of that option reports the current answer to
 * optionPanelListener with false. getAnswers ignores its argument and joins the button texts of
 * all checked OptionItem children in child order, returning an empty string when none is checked.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.content.Context;
import android.view.View;

/**
 * 说明:多选题的操作面板
 */

public class MultiOptionPanel extends OptionPanel {

  public MultiOptionPanel(Context context) {
    super(context);
  }
  @Override
  public String getOptionType() {
    return "MULTI";
  }
  @Override
  protected void initView(final OptionItem optionItem, int pos, boolean isDo) {
      super.initView(optionItem, pos, isDo);
      if (isDo) {
          optionItem.setEnabled(false);
      } else {
          optionItem.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
              @Override
              public void onCheckStateChange(boolean checked) {
                  optionPanelListener.onAnswerChange(MultiOptionPanel.this.getAnswers(optionItem), false);
              }
          });
      }
  }
  @Override
  public String getAnswers(OptionItem item) {
    int childCnt = getChildCount();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < childCnt; i++) {
      View view = getChildAt(i);
      // Children that are not OptionItem views are skipped.
      if ((view instanceof OptionItem)) {
        OptionItem optionItem = (OptionItem) view;
        if (optionItem.isChecked()) {
          sb.append(optionItem.getOptionButtonText());
        }
      }
    }
    return sb.toString();
  }


}
