// Stand-in for the China Merchants Bank secure-keyboard SDK (not served by any registry): the
// bank's keyboard is not rebuilt; no URL is taken over, so the web view loads every URL itself.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    public CMBKeyboardFunc(Activity activity) {
    }

    /** Returns whether the keyboard handled the URL: never, in this stand-in. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
