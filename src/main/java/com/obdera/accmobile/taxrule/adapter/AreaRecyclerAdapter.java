/*
 * RecyclerView form of the area list: each row shows an area name under a letter header that
 * appears where the first letter changes from the row before. A tap passes that row's AreaEntity
 * to the listener given to setOnItemClickListener. onCreateViewHolder and onBindViewHolder
 * delegate to createAreaViewHolder and bindViewHolder, which are also public. setItems only swaps
 * the list reference, so the caller must notify the adapter afterwards; until a list is set the
 * adapter reports zero items.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.callback.ItemClickListener;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class AreaRecyclerAdapter extends RecyclerView.Adapter {

  private ItemClickListener<AreaEntity> clickListener;
  /**
   * Null until setItems is called; getItemCount guards this, so bindViewHolder is only reached
   * once a list exists.
   */
  List<AreaEntity> items;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createAreaViewHolder creates every holder this adapter uses.
    bindViewHolder((AreaViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                      int viewType) {
    return createAreaViewHolder(parent, viewType);
  }

  public void setOnItemClickListener(ItemClickListener<AreaEntity> itemClickListener) {
    clickListener = itemClickListener;
  }

  public void setItems(List<AreaEntity> items) {
    this.items = items;
  }

  public AreaViewHolder createAreaViewHolder(ViewGroup parent, int viewType) {
    // No parent is passed, so the layout params declared on the XML root are not applied.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.laws_area_item_layout, null);
    return new AreaViewHolder(view);
  }

  public void bindViewHolder(AreaViewHolder viewHolder, int position) {
    final AreaEntity entity = items.get(position);
    // Stays empty at row 0, so only the hide branch applies there.
    String lastFirst = "";
    String curFirst = firstLetter(entity.getLetter());
    if (position > 0) {
      lastFirst = firstLetter(items.get(position - 1).getLetter());
    } else {
      if (position == 0) {
        viewHolder.letterView.setVisibility(View.GONE);
      }
    }
    // Example: previous "a" and current "b" shows the header, while "b" after "b" hides it.
    if (StringUtil.isNotEmpty(lastFirst)) {
      if (!lastFirst.equals(curFirst)) {
        viewHolder.letterView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.letterView.setVisibility(View.GONE);
      }
    }
    if (position == 1) {
      viewHolder.letterView.setVisibility(View.VISIBLE);
    }
    viewHolder.letterView.setText(curFirst.toUpperCase());
    viewHolder.titleView.setText(entity.getName());
    // A fresh listener is set on every bind and captures this row's entity, so a recycled view
    // reports the entity it currently shows.
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(entity);
        }
      }
    });
  }

  /**
   * 根据字母找到相应的位置
   */
  public int getPositionForLetter(int str) {
    // 将字母转换为大写
    for (int i = 0; i < items.size(); i++) {
      // Entries without a letter are skipped. A match on the upper-cased first char, e.g. str 'C'
      // (67) against "cd", returns that index; otherwise -1.
      String sortStr = firstLetter(items.get(i).getLetter());
      if (sortStr.length() == 0) {
        continue;
      }
      char firstChar = sortStr.toUpperCase().toUpperCase().charAt(0);
      if (firstChar == str) {
        return i;
      }
    }

    return -1;
  }

  /**
   * 获取首字母
   */
  private String firstLetter(String letters) {
    // First character as a string, or an empty string when StringUtil.isNotEmpty rejects the
    // input.
    return StringUtil.isNotEmpty(letters) ? letters.substring(0,
        1) : "";
  }

  public class AreaViewHolder extends RecyclerView.ViewHolder {
    /**
     * Looked up once when the holder is created and reused on every bind.
     */
    public TextView titleView, letterView;


    public AreaViewHolder(View view) {
      super(view);
      this.titleView = (TextView) view
          .findViewById(R.id.area_title);
      this.letterView = (TextView) view
          .findViewById(R.id.letter_tv);
    }
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }
}
