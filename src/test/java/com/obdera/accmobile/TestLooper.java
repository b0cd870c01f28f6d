package com.obdera.accmobile;

/** Runs the main looper until a condition holds (background requests post back to it). */
public final class TestLooper {

    private TestLooper() {
    }

    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** A condition read while the stand-in's threads write what it reads (a list of the seed) is read again. */
    private static boolean holds(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (java.util.ConcurrentModificationException e) {
            return false;
        }
    }

    /** Runs the main looper until the app's request queue, shared by the cases, is empty: a case's answers are handled in it. */
    public static void waitForAnswers() throws Exception {
        waitFor(() -> queued(url -> true) == 0);
    }

    /** The requests in the app's queue whose address matches (one leaves it once its answer is handled). */
    public static int queued(java.util.function.Predicate<String> url) {
        int[] queued = {0};
        com.obdera.framework.BaseVolleyApplication.getRequestQueue().cancelAll(r -> {
            queued[0] += url.test(r.getUrl()) ? 1 : 0;
            return false;
        });
        return queued[0];
    }

    /** Runs the main looper's tasks due, one at a time, its clock standing, until the condition holds (15 s at most). */
    public static void stepUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
