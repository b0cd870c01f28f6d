package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.accmobile.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen as the splash opens it, and the user's way from its tabs to a job's entry screen. */
final class MainScreen {

    private MainScreen() {
    }

    /** MainActivity with the Intent the splash's goToMain() gives it, its first loads done. */
    static MainActivity open() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity open(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            AppStartTest.settle(100);
        }
        return main;
    }

    /** The screen that the started Intent names, as Android starts it. */
    static <T extends Activity> T start(Class<T> screen, Intent started) throws Exception {
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        for (int i = 0; i < 20; i++) {
            AppStartTest.settle(100);
        }
        return activity;
    }

    /** Taps the tab bar's item at this position and returns the page's root view. */
    static View tab(MainActivity main, int position) throws Exception {
        ViewGroup indicator = main.findViewById(R.id.tabmain_indicator);
        indicator.getChildAt(position).performClick();
        for (int i = 0; i < 20; i++) {
            AppStartTest.settle(100);
        }
        return main.findViewById(R.id.tabmain_viewPager);
    }

    /** The tappable view (itself or its nearest tappable parent) of the shown text, scrolled into its list. */
    static View labelled(View root, String text) throws Exception {
        // A label the server gives may come after the fixed settling of open, start and tab.
        for (int i = 0; i < 150 && com.obdera.accmobile.ScreenTestSupport.find(root, TextView.class, text) == null; i++) {
            AppStartTest.settle(100);
        }
        TextView label = com.obdera.accmobile.ScreenTestSupport.find(root, TextView.class, text);
        if (label == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        View view = label;
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view and asserts that the screen it opens is the expected one. */
    static Intent opens(Activity main, View view, Class<?> expected) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        // The app's double-tap guard lets a tap through only after its interval.
        AppStartTest.settle(1100);
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            // A row of a list: the list hands the tap to its item listener.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // A link that asks the server first opens its screen when the answer comes (within 15 s, as TestLooper waits).
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            AppStartTest.settle(100);
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(view.getClass().getSimpleName() + " opened nothing, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
