/*
 * Fades a single view in or out over 500 ms, building an alpha animation from 0 to 1 for show()
 * and from 1 to 0 for hide(). Both listeners get the view, a null notice layout and a weak
 * reference to the activity, so an animation in progress does not keep the activity reachable.
 * Listeners are attached only for a non-null view, and show() and hide() call startAnimation on
 * the view, so they require it.
 */
package com.obdera.player.e;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.obdera.player.listener.HideAnimationListener;
import com.obdera.player.listener.ShowAnimationListener;

import java.lang.ref.WeakReference;

/**  
 * @ClassName: ViewFader 
 * @Description: view淡入淡出
 */
public class ViewFader {

    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private View view;

    public ViewFader(View view, AppCompatActivity activity) {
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
            fadeOutAnim.setAnimationListener(new HideAnimationListener(this.view, null, new WeakReference<>(activity)));
            fadeInAnim.setAnimationListener(new ShowAnimationListener(this.view, null, new WeakReference<>(activity)));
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
