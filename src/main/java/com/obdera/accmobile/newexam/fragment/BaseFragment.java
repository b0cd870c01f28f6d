/*
 * Base fragment that keeps the attached context in a public field. When the superclass supplies no
 * transition animation, it loads the animation resource it was given.
 */
package com.obdera.accmobile.newexam.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    protected void onLoadStateChanged(int newState) {}

    /**
     * 数据加载完毕，后续工作
     */
    protected void onDataReady() {}

    /**
     * 获取进入动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Falls back only when the superclass returned null and a resource id was given; a
                // nextAnim of 0 leaves the result null. Any exception while loading is printed,
                // and the null animation from the superclass is returned.
                if (anim == null && nextAnim != 0) {
                    anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return anim;
    }
}
