package com.obdera.zikao.phone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.stubserver.StubServer;

import java.io.IOException;


/** What the legacy screens' tests share: the stand-in server's data, waiting for answers, finding texts. */
public final class ZikaoTestSupport {

    private ZikaoTestSupport() {
    }

    public static JsonObject db() throws IOException {
        return StubServer.start().seed("zikao").getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), 10 s at most. */

    /** Whether a shown text of the screen, laid out on a phone-sized window, contains the text. */
    public static boolean hasText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return find(root, text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
