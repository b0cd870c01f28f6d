/*
 * Plain mutable holder that pairs an int status and an int code with an Intent; each getter and
 * setter only returns or stores its field.
 */
package com.obdera.accmobile.login.util;

import android.content.Intent;

public class LoginState {
    private int status;
    private Intent intent;
    private int code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
