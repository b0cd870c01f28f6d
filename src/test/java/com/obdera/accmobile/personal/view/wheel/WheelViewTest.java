/*
 * Exercises WheelView on its own with a numeric adapter from 1 to 12, recording each change event
 * as "old>new" and the index of each finished scroll. The tests cover selecting the same item
 * twice, tapping an item view, out-of-range indexes with and without cycling, and scrolling to an
 * item chosen before layout.
 */
package com.obdera.accmobile.personal.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The pickers' wheels: a choice is told once, a tap is a finished scroll, only a cyclic wheel wraps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private WheelView wheel;
    private final List<String> changes = new ArrayList<>();
    private final List<Integer> finished = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        // Values 1 to 12 sit at indexes 0 to 11, so index 3 shows "4".
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 12));
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        wheel.addScrollingListener((w, index) -> finished.add(index));
    }

    @Test
    public void changeIsToldOnlyWhenTheItemMoves() {
        // The second call asks for the item already current, so it reports nothing and the log
        // holds only "0>3".
        wheel.setCurrentItem(3, true);
        wheel.setCurrentItem(3, true);
        assertEquals("[0>3]", changes.toString());
        assertEquals("4", wheel.getViewAdapter().getItemText(wheel.getCurrentItem()));
    }

    @Test
    public void tappingAnItemFinishesTheScrollThere() {
        ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(5).performClick();
        // The wheel's first child holds the item views; tapping the one at index 5 selects it and
        // reports a single finished scroll at 5.
        assertEquals(5, wheel.getCurrentItem());
        assertEquals("[5]", finished.toString());
    }

    @Test
    public void onlyACyclicWheelWraps() {
        // Index 12 lies past the last index, 11, so a non-cyclic wheel keeps its current item at
        // 0.
        wheel.setCurrentItem(12);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        // Once cyclic, 13 wraps past the 12 items to index 1.
        wheel.setCurrentItem(13);
        assertEquals(1, wheel.getCurrentItem());
    }

    /** Job 11's birthday picker: a wheel shows its current item, set before the wheel was laid out. */
    @Test
    public void theCurrentItemIsScrolledIntoViewOnceLaidOut() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // A 100-pixel height gives the wheel a real layout in which item 10 sits below the visible
        // area.
        screen.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        wheel.setCurrentItem(10);
        // Runs the main looper's posted work for up to one second, so layout and the scroll that
        // follows it both take place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View item = ((ViewGroup) wheel.getChildAt(0)).getChildAt(10);
        assertTrue(item.getTop() > 0);
        // A top above zero shows the item really lies below the start, and a scroll equal to that
        // top puts it at the top of the view.
        assertEquals(item.getTop(), wheel.getScrollY());
    }
}
