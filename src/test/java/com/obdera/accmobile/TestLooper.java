package com.obdera.accmobile;

/** Runs the main looper until a condition holds (background requests post back to it). */
public final class TestLooper {

    private TestLooper() {
    }

    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the app's request queue, shared by the cases, is empty: a case's answers are handled in it. */
    public static void waitForAnswers() throws Exception {
        waitFor(() -> {
            int[] queued = {0};
            com.obdera.framework.BaseVolleyApplication.getRequestQueue().cancelAll(r -> {
                queued[0]++;
                return false;
            });
            return queued[0] == 0;
        });
    }
}
