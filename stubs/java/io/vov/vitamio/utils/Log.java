// Stand-in for the Vitamio media player's log helper: formats its message and hands it to the
// Android log.
package io.vov.vitamio.utils;

public class Log {
    public static void e(String tag, Object... message) {
        StringBuilder text = new StringBuilder();
        for (Object part : message) {
            text.append(part);
        }
        android.util.Log.e(tag, text.toString());
    }
}
