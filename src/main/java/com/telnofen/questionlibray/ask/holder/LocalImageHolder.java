/*
 * Looks up the image view, delete area and root layout of one RecyclerView item once, when the
 * holder is created, so binding can reuse them without searching the view tree again.
 */
package com.telnofen.questionlibray.ask.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnofen.questionlibray.QuestionResources;
import com.obdera.framework.util.DensityUtils;

public class LocalImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public RelativeLayout deleteLayout;
    public RelativeLayout rootLayout;

    public LocalImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(QuestionResources.IdRes.iv_local_image);
        deleteLayout = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_local_del);
        rootLayout = (RelativeLayout) itemView.findViewById(QuestionResources.IdRes.rl_image_root);
        // The cast requires the root's parent to be a RelativeLayout. The params object is changed
        // in place, so a 5dp margin on every side, converted to pixels by DensityUtils, takes
        // effect when the item is next laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(5), DensityUtils.dip2px(5), DensityUtils.dip2px(5), DensityUtils.dip2px(5));
    }
}
