/*
 * Fades the player control layout in or out over 500 ms, using an alpha animation from 0 to 1 for
 * show() and from 1 to 0 for hide(). The hide and show listeners get the view, a null notice
 * layout and a weak reference to the activity, so they do not keep the activity reachable.
 * Listeners are attached only when the view is non-null, and show() and hide() call startAnimation
 * on the view, so they need it to be non-null.
 */
package com.obdera.player.e;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.obdera.player.listener.HideAnimationListener;
import com.obdera.player.listener.ShowAnimationListener;

import java.lang.ref.WeakReference;

/**  
 * @ClassName: PlayerViewFader 
 * @Description: 视频控制layout淡入淡出
 */
public class PlayerViewFader {

    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private View view;

    public PlayerViewFader(View lnPlayerControl, AppCompatActivity activity) {
        if (fadeInAnim == null) {
            fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(500);
        }
        if (fadeOutAnim == null) {
            fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnim.setDuration(500);
        }
        this.view = lnPlayerControl;
        if (lnPlayerControl != null) {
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
