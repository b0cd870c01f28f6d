/*
 * Fades one view in or out over 500 ms with two alpha animations built in the constructor, one
 * from 0 to 1 and one from 1 to 0. The show and hide listeners also receive a DLNextNoticeLayout
 * and a weak reference to the activity, so an animation in progress does not keep the activity
 * reachable. Listeners are only attached when the view is non-null, and show() and hide() need a
 * non-null view, since each calls startAnimation on it.
 */
package com.obdera.player.e;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.obdera.player.listener.HideAnimationListener;
import com.obdera.player.listener.ShowAnimationListener;
import com.obdera.player.playerui.DLNextNoticeLayout;

import java.lang.ref.WeakReference;

/**  
 * @ClassName: NextNoticeFader 
 * @Description: view淡入淡出
 */
public class NextNoticeFader {

    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private View view;

    public NextNoticeFader(View view, DLNextNoticeLayout dlNextNoticeLayout, AppCompatActivity activity) {
        if (fadeInAnim == null) {
            fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(500);
        }
        if (fadeOutAnim == null) {
            fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnim.setDuration(500);
        }
        this.view = view;
        if (this.view != null) {
            // The same view, layout and activity go to both listeners, so the hide and show
            // animations act on the same notice.
            fadeOutAnim.setAnimationListener(new HideAnimationListener(this.view, dlNextNoticeLayout, new WeakReference<>(activity)));
            fadeInAnim.setAnimationListener(new ShowAnimationListener(this.view, dlNextNoticeLayout, new WeakReference<>(activity)));
        }
    }

    /**
     * view显示的方法
     */
    public void show() {
        view.startAnimation(fadeInAnim);
    }

    /**
     * view隐藏的方法
     */
    public void hide() {
        view.startAnimation(fadeOutAnim);
    }
}
