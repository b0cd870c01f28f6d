/*
 * Checks CalculatorDialog by showing it in a bare FragmentActivity, clicking its key views by id
 * and reading the value TextView. open() runs before each test and stores the shown dialog; tap()
 * clicks the keys in order, and display() reads the result.
 */
package com.obdera.accmobile.newexam.widget.question;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obdera.accmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calculator of the question screens (opened from their tools menu): keys typed as the user
 * taps them, results in decimal arithmetic.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {

    private Dialog dialog;

    @Before
    public void open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalculatorDialog calculator = new CalculatorDialog();
        calculator.show(activity.getSupportFragmentManager(), "calculatorDialog");
        // Showing a DialogFragment only queues a transaction, so the transaction is executed and
        // the main looper idled before getDialog() returns the shown dialog.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        dialog = calculator.getDialog();
    }

    /**
     * Keys are clicked one after another, in the order a user would type them.
     */
    private void tap(String... keys) {
        for (String key : keys) {
            int id;
            switch (key) {
                case "0": id = R.id.tv_cal_0; break;
                case "1": id = R.id.tv_cal_1; break;
                case "2": id = R.id.tv_cal_2; break;
                case "3": id = R.id.tv_cal_3; break;
                case ".": id = R.id.tv_cal_dot; break;
                case "=": id = R.id.tv_cal_equal; break;
                case "MS": id = R.id.tv_cal_ms; break;
                case "M+": id = R.id.tv_cal_madd; break;
                default: id = key.hashCode(); break;
            }
            dialog.findViewById(id).performClick();
        }
    }

    private String display() {
        return ((TextView) dialog.findViewById(R.id.tv_cal_value)).getText().toString();
    }

    @Test
    public void addsTwoNumbers() {
        tap("1", "2", "＋", "3", "=");

        // 12 plus 3 gives 15.
        assertEquals("15", display());
    }

    @Test
    public void decimalsAddWithoutBinaryNoise() {
        tap("0", ".", "1", "＋", "0", ".", "2", "=");

        // In binary double arithmetic 0.1 plus 0.2 prints as 0.30000000000000004, so a display of
        // 0.3 shows that decimal arithmetic is used.
        assertEquals("0.3", display());
    }

    @Test
    public void divisionIsRoundedToFiveDecimals() {
        tap("2", "÷", "3", "=");

        // 2 divided by 3 is 0.666…, which rounded at five places gives 0.66667.
        assertEquals("0.66667", display());
    }

    /** √ works on the second number of a sum, and M+ adds the display to memory once. */
    @Test
    public void squareRootKeepsThePendingSumAndMemoryPlusAddsOnce() {
        // √ applies to 9 alone and gives 3, so the pending sum becomes 2 plus 3, which is 5.
        tap("2", "＋", "9", "√", "=");
        assertEquals("5", display());

        // MS stores 5, M+ adds 5 to make 10, C clears the display, and MR brings back 10; adding
        // twice would show 15.
        tap("MS", "M+", "C", "MR");
        assertEquals("10", display());
    }
}
