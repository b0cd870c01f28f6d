package com.obdera.pay.wxpay;

/** Tells the screen a WeChat payment request starts and ends. */
public interface WxPayCallback {
    void onStart();

    void onFinish();
}
