package com.obdera.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * Recharges the account with a study card: asks the card number, has the Payer send it to the
 * server and tells the screen whether the server took it (code "1").
 */
public class RechargeHelper {

    /** Sends a study card to the server; the answer comes to the handler (what 1 with the body, 0 on failure). */
    public interface Payer {
        void payByStudyCard(Context context, Handler handler, String installment, String totalFee, String carNum);
    }

    public interface RechargeCallback {
        void onPaySuccess();

        void onPayFailed();
    }

    private final Activity activity;
    private final Payer payer;
    private RechargeCallback callback;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean ok = false;
            if (msg.what == 1 && msg.obj instanceof String) {
                try {
                    ok = "1".equals(new JSONObject((String) msg.obj).optString("code"));
                } catch (Exception e) {
                    ok = false;
                }
            }
            if (callback != null) {
                if (ok) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFailed();
                }
            }
        }
    };

    public RechargeHelper(Activity activity, Payer payer) {
        this.activity = activity;
        this.payer = payer;
    }

    public void setCallback(RechargeCallback callback) {
        this.callback = callback;
    }

    /** Asks the card number of the user (sid) and recharges with it. */
    public void start(String sid, String appVersion) {
        final EditText cardEdit = new EditText(activity);
        cardEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        cardEdit.setHint("请输入学习卡卡号");
        new AlertDialog.Builder(activity)
                .setTitle("学习卡充值")
                .setView(cardEdit)
                .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recharge(cardEdit.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Recharges with this card number. */
    public void recharge(String cardNumber) {
        payer.payByStudyCard(activity, handler, "", "", cardNumber);
    }
}
