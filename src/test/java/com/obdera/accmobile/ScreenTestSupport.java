package com.obdera.accmobile;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** What the job tests of the buy, study and player screens share: a signed-in user, laid-out screens, texts shown. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** The user signed in, as the login screen leaves it (with the session id the server gave). */
    public static void signIn(String uid) {
        AppPreferences.setUid(uid);
        AppPreferences2.getInstance().setSid("sid-" + uid);
        AppPreferences2.getInstance().setLogin(true);
    }

    /**
     * A player's 全屏 touched in portrait asks for landscape; the phone turns, the same player keeps its video over the
     * whole screen in full screen; touched again it comes back to portrait at 16:9.
     */
    public static void fullScreenTurnsToLandscapeAndBack(ActivityController<? extends Activity> screen) {
        Activity player = screen.get();
        SurfaceView video = find(player.getWindow().getDecorView(), SurfaceView.class, null);
        for (String turn : new String[]{"+land", "+port"}) {
            player.findViewById(R.id.full_screen_iv).performClick();
            assertEquals(turn.equals("+land") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    player.getRequestedOrientation());
            // the phone turns as the player asks
            RuntimeEnvironment.setQualifiers(turn);
            screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            assertSame("the player was built anew", player, screen.get());
            int height = layout(player).findViewById(android.R.id.content).getHeight();
            assertEquals(turn.equals("+land") ? height : player.getResources().getDisplayMetrics().widthPixels * 9 / 16, video.getHeight());
            assertEquals(turn.equals("+land"), (player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    /** Lays the screen out on a phone-sized window, so lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return root;
    }

    /** The first text view under the view whose text contains the text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the view whose text is the text (any text if null), or null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first web view under the view (an X5 view shows its page in one), or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture as drawn at its own size (with native graphics), to look at its pixels. */
    public static android.graphics.Bitmap picture(android.graphics.drawable.Drawable shown) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(shown.getIntrinsicWidth(),
                shown.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        shown.draw(new android.graphics.Canvas(picture));
        return picture;
    }

    /** How many points of the picture's row (at that fraction of its height) stand out from its colour near the left: a word's strokes, none on a plain block. */
    public static int strokesAcross(android.graphics.drawable.Drawable shown, float row) {
        android.graphics.Bitmap drawn = picture(shown);
        int y = (int) (drawn.getHeight() * row), ground = drawn.getPixel(drawn.getWidth() / 10, y), strokes = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            int c = drawn.getPixel(x, y);
            strokes += Math.abs(android.graphics.Color.red(c) - android.graphics.Color.red(ground))
                    + Math.abs(android.graphics.Color.green(c) - android.graphics.Color.green(ground))
                    + Math.abs(android.graphics.Color.blue(c) - android.graphics.Color.blue(ground)) > 200 ? 1 : 0;
        }
        return strokes;
    }

    /** Whether the laid-out screen shows the text. */
    public static boolean shows(Activity activity, String text) {
        return findText(layout(activity), text) != null;
    }

    /** A finger put down near the list's bottom, moved {@code up} px up in ten steps, held still, and lifted. */
    public static void swipeUp(View window, View list, int up) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 10;
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y - up * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, x, y - up, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 416, MotionEvent.ACTION_UP, x, y - up, 0));
    }

    /** A finger's pull at the list's top: put down, moved 600 px down in ten steps and lifted at once. */
    public static void pullDown(View window, View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, action, at[0] + 5, at[1] + 5 + Math.min(step, 10) * 60, 0));
        }
    }
}
