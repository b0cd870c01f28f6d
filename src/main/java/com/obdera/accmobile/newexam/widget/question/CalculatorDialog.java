/*
 * Shows a calculator as a dialog; its top three button rows are generated in code and its
 * remaining keys come from the inflated layout. Every key routes to onClick, which acts on the
 * button's label text: clear, backspace, memory keys handled by cacheValue, square root, operators
 * or digit entry. Arithmetic is chained through shared state: operator and oldText hold the
 * pending operation and its left operand, operatorNumber holds the number typed last, and
 * inputDone tells whether the next digit starts a new number. The memory value is stored through
 * SharedPrefsUtil under CACHE_KEY, and the memory keys check whether the indicator tv_cal_m is
 * shown.
 */
package com.obdera.accmobile.newexam.widget.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ScreenUtils;
import com.obdera.accmobile.newexam.utils.oldutils.CalculatorMath;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.prefs.SharedPrefsUtil;

import org.solvetra.qskinloader.m;

public class CalculatorDialog extends DialogFragment implements View.OnClickListener {
  private Context context;
  private TextView tv_cal_value,tv_cal_m;
  int[] screenWidthHeight = null;
  private View view;
  /**
   * Labels of the three generated rows, five keys each; addCalView iterates exactly 3 by 5, so
   * resizing this table means changing those loops too.
   */
  private String[][] butValue = new String[][]{{"C", "←", "√", "÷", "×"}, {"MC", "7", "8", "9", "－"},
      {"MR", "4", "5", "6", "＋"}};
  //其余1-3行按钮
  private String higthBut = "456789";
  private String operator = "";//记录运算符
  private String oldText = "";//记录运算数
  private boolean inputDone = true;//记录是不是第一次输入数字
  private String operatorNumber = "";//记录上一次减法和加法的数
  /**
   * Key under which MS and M+ store the memory value and MC removes it.
   */
  private String CACHE_KEY="AppPreference_cache";

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The attached activity is kept as the context for inflating views and showing toasts;
    // onCreateDialog needs it set first.
    context = activity;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    screenWidthHeight = ScreenUtils.getScreenSize(context);
    view = View.inflate(context, R.layout.view_calculator_dialog, null);
    initTextViews(view);
    LinearLayout ll_cal_main = (LinearLayout) view.findViewById(R.id.ll_cal_main);
    addCalView(ll_cal_main);
    Dialog dialog = new Dialog(context, R.style.takePhotoDialog);
    dialog.setContentView(view);
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.x = 0; // 新位置X坐标
    lp.y = screenWidthHeight[1]; // 新位置Y坐标
    dialog.getWindow().setAttributes(lp);
    return dialog;
  }

  /**
   * 换肤
   */
  @Override
  public void onStart() {
    super.onStart();
    m.a(view).b(true);
  }

  /**
   * 设置TextView
   *
   * @param view
   */
  private void initTextViews(View view) {
    tv_cal_value = (TextView) view.findViewById(R.id.tv_cal_value);
    tv_cal_m = (TextView) view.findViewById(R.id.tv_cal_m);
    // The hide key and the close icon both dismiss the dialog; onClick checks the hide key by id
    // before anything else.
    view.findViewById(R.id.tv_cal_gone).setOnClickListener(this);
    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });//关闭
    view.findViewById(R.id.tv_cal_ms).setOnClickListener(this);//MS
    view.findViewById(R.id.tv_cal_1).setOnClickListener(this);//1
    view.findViewById(R.id.tv_cal_2).setOnClickListener(this);//2
    view.findViewById(R.id.tv_cal_3).setOnClickListener(this);//3
    view.findViewById(R.id.tv_cal_madd).setOnClickListener(this);//M＋
    view.findViewById(R.id.tv_cal_0).setOnClickListener(this);//0
    view.findViewById(R.id.tv_cal_dot).setOnClickListener(this);//.
    view.findViewById(R.id.tv_cal_equal).setOnClickListener(this);//=

  }

  private void addCalView(LinearLayout ll_cal_main) {
    for (int i = 0; i < 3; i++) {
      LinearLayout row = new LinearLayout(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // A bottom margin of -1 makes each row overlap the next one by one pixel.
      params.setMargins(0, 0, 0, -1);
      row.setLayoutParams(params);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setBackgroundResource(R.color.common_content_bg_color);
      m.a(row).b("background", R.color.common_content_bg_color).b(true);
      for (int j = 0; j < 5; j++) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(getTextViewLayoutparams());
        textView.setGravity(Gravity.CENTER);
        textView.setText(butValue[i][j]);
        // The id is the label's hash; onClick routes these keys by their text and not by this id.
        textView.setId(butValue[i][j].hashCode());
        if (i == 0 && j == 0) {
          textView.setTextColor(getResources().getColor(R.color.red));
          m.a(textView).b("alpha", R.dimen.ic_alpha).b(false);
        } else {
          textView.setTextColor(getResources().getColor(R.color.text_gray_button));
        }
        if (higthBut.contains(butValue[i][j])) {
          textView.setBackgroundResource(R.drawable.button_cal_white_selector);
          m.a(textView).b("background", R.drawable.button_cal_white_selector).b(false);
          textView.setTextSize(21);
        } else {
          textView.setBackgroundResource(R.drawable.button_cal_gray_selector);
          m.a(textView).b("background", R.drawable.button_cal_gray_selector).b(false);
          textView.setTextSize(22);
        }
        textView.setOnClickListener(this);
        row.addView(textView);
      }
      // Rows are inserted at positions 1 to 3, after the existing first child of ll_cal_main.
      ll_cal_main.addView(row, i + 1);
    }
  }

  private LinearLayout.LayoutParams getTextViewLayoutparams() {
    // Zero width with weight 1 gives the five keys of a row equal widths, each 74dp tall.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.dip2px(context, 74));
    params.weight = 1;
    return params;
  }

  /**
   * 参与计算
   *
   * @param tag
   */
  private void caculate(CharSequence tag) {
    // Square root works on the displayed value alone and ignores any pending operator.
    if ("√".equals(tag)) {
      tv_cal_value.setText(String.valueOf(CalculatorMath.sqrt(tv_cal_value.getText().toString(), 5)));
      return;
    }
    // With no left operand yet, nothing is computed; otherwise the pending operator is applied to
    // oldText and operatorNumber. Example: 7, ＋, 3, = shows CalculatorMath.add("7", "3"); the
    // operator then becomes "=", which matches no branch, so a second = leaves the display
    // unchanged.
    if (oldText.equals("")) {
      oldText = "";
    } else if ("＋".equals(operator)) {
      tv_cal_value.setText(String.valueOf(CalculatorMath.add(oldText, operatorNumber)));
    } else if ("－".equals(operator)) {
      tv_cal_value.setText(String.valueOf(CalculatorMath.subtract(oldText, operatorNumber)));
    } else if ("×".equals(operator)) {
      String result=CalculatorMath.multiply(oldText, operatorNumber);
      // A product longer than 16 characters is refused with a toast, and the display keeps its
      // previous value.
      if(result.length()>16){
        ToastUtil.showToast(context,(CharSequence) "输入的已超出计算范围");
      }else {
        tv_cal_value.setText(result);
      }
    } else if ("÷".equals(operator)) {
      tv_cal_value.setText(String.valueOf(CalculatorMath.divide(oldText, operatorNumber, 5)));
    }
  }

  @Override
  public void onClick(View v) {
    TextView btn = (TextView) v;
    // The hide key is checked by id; every later check routes by the button's label.
    if (v.getId() == R.id.tv_cal_gone) {//隐藏键盘
      dismiss();
      return;
    }
    // With an empty display, the operator, clear, backspace and root keys only reset
    // operatorNumber.
    if("＋C←√÷×－".contains(btn.getText()) && TextUtils.isEmpty(tv_cal_value.getText())){
      operatorNumber = "";
      return;
    }
    // Backspace drops the last character, for example "123" becomes "12", and operatorNumber
    // follows the display.
    if ("←".equals(btn.getText()) && !TextUtils.isEmpty(tv_cal_value.getText())) {
      String number = tv_cal_value.getText().toString().trim();
      tv_cal_value.setText(number.substring(0, number.length() - 1));
      operatorNumber = number.substring(0, number.length() - 1);
      return;
    }
    if ("C".equals(btn.getText()) && !TextUtils.isEmpty(tv_cal_value.getText())) {
      tv_cal_value.setText("");
      operatorNumber = "";
      oldText = "";
      operator = "";
      return;
    }
    // A second dot is ignored while a number that already has a dot is being typed; after an
    // operator inputDone is true, so a dot starts a new number instead.
    if (!inputDone && tv_cal_value.getText().toString().contains(".") && ".".equals(btn.getText())) {
      return;
    }
    // Substring match on the memory labels; clear never reaches this point because both of its
    // cases have already returned.
    if ("MCMRMSM+".contains(btn.getText())) {
      cacheValue(btn.getText());
      return;
    }
    if ("√".equals(btn.getText())) {
      caculate(btn.getText());
      operatorNumber = tv_cal_value.getText().toString();
      inputDone = true;
    } else if ("÷×－＋=".contains(btn.getText())) {
      caculate(btn.getText());
      operator = btn.getText().toString();
      oldText = tv_cal_value.getText().toString();
      inputDone = true;
    } else {
      if (inputDone) {
        tv_cal_value.setText(btn.getText().toString());
        inputDone = false;
      } else {
        //限制输入数字位数
        if(tv_cal_value.getText().length()>=15){
          ToastUtil.showToast(context,(CharSequence) "最大能输入15位有效数字");
        }else {
          tv_cal_value.append(btn.getText().toString());
        }
      }
      // The typed number becomes the right operand for the next caculate call.
      operatorNumber = tv_cal_value.getText().toString();
    }
    tv_cal_value.requestFocus(TextView.FOCUS_RIGHT);
  }

  /**
   * 数据缓存
   *
   * @param text
   */
  private void cacheValue(CharSequence text) {
    // A visible tv_cal_m stands for a stored memory value: MS shows it and MC hides it, while MR
    // and M+ show a toast and do nothing else when it is not shown.
    if ("MC".equals(text)) {
      SharedPrefsUtil.getInstance().removeValue(CACHE_KEY);
      tv_cal_m.setVisibility(View.GONE);
    } else if ("MS".equals(text) && StringUtil.isNotEmpty(tv_cal_value.getText().toString())) {
      SharedPrefsUtil.getInstance().putString(CACHE_KEY, tv_cal_value.getText().toString());
      tv_cal_m.setVisibility(View.VISIBLE);
    } else if ("MR".equals(text)) {
      if (tv_cal_m.isShown()) {
        String cache = SharedPrefsUtil.getInstance().getString(CACHE_KEY, "0");
        tv_cal_value.setText(cache);
      } else {
        ToastUtil.showToast(context,(CharSequence) "存储器中没有数值");
      }

    } else if ("M+".equals(text) ) {
      if(!tv_cal_m.isShown()) {
        ToastUtil.showToast(context,(CharSequence) "存储器中没有数值");
      }else if(tv_cal_m.isShown() && tv_cal_value.getText().length()>0) {
        // M+ adds the displayed value to the stored one, shows the sum and stores it back; an
        // empty display changes nothing.
        String currentCache = SharedPrefsUtil.getInstance().getString(CACHE_KEY, "0");
        String sum = String.valueOf(CalculatorMath.add(currentCache, tv_cal_value.getText().toString()));
        tv_cal_value.setText(sum);
        SharedPrefsUtil.getInstance().putString(CACHE_KEY,sum);
      }
    }
  }



}
