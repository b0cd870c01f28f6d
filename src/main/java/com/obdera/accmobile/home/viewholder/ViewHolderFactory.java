/*
 * Contract for building home-feed view holders by integer view type, plus a second method that
 * returns book holders.
 */
package com.obdera.accmobile.home.viewholder;

import android.view.ViewGroup;

import com.obdera.accmobile.ebook.adapter3.BaseBookHolder;
import com.obdera.accmobile.home.holder.BaseHomeViewHolder;

/**
 * 功能描述：创建viewholder
 */
public interface ViewHolderFactory {
    BaseHomeViewHolder createViewHolder(ViewGroup parent, int viewType);

    BaseBookHolder createExtraViewHolder(ViewGroup parent, int viewType);
}
