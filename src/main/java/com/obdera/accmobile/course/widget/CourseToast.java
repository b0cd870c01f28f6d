package com.obdera.accmobile.course.widget;

import android.content.Context;

import com.obdera.accmobile.R;

public class CourseToast {
    public static void showToast(Context context, ToastType type, String message) {
        // A null type throws NullPointerException in this switch. Each type only picks its icon,
        // and all of them show the short toast through show.
        switch (type) {
            case WARNING:
                new ToastBuilder(context).setIconRes(R.drawable.course_labelzy).setText(message).show();
                break;
            case SUCC:
                new ToastBuilder(context).setIconRes(R.drawable.course_label02zc).setText(message).show();
                break;
            case ERR:
                new ToastBuilder(context).setIconRes(R.drawable.course_labelsb).setText(message).show();
                break;
        }
    }

    public enum ToastType {
        WARNING,
        SUCC,
        ERR,

    }
}
