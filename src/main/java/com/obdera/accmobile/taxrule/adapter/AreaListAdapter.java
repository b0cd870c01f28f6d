/*
 * Backs an alphabetical area list for an AdapterView. Each row shows an area name and, above it, a
 * letter header taken from the first character of the entity's letter field. getView reuses
 * inflated rows through a ViewHolder kept in the view tag. It compares each row's first letter
 * with the previous row's to decide whether that header is shown. getPositionForLetter lets an
 * index bar jump to the first matching row, and both methods use firstLetter for the one-character
 * key.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 地区列表adapter
 */
public class AreaListAdapter extends BaseAdapter {

  /**
   * Held by reference and read on every call, so entries sharing a first letter must sit next to
   * each other for the headers to group them.
   */
  List<AreaEntity> entities;
  LayoutInflater inflater;
  Context context;

  private class ViewHolder {
    TextView titleView, letterView;
  }

  public AreaListAdapter(Context context, List<AreaEntity> entities) {
    this.context = context;
    this.entities = entities;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return this.entities.size();
  }

  @Override
  public Object getItem(int position) {
    return entities.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // Inflated without a parent, so the inflater does not apply the XML root's layout params.
      convertView = inflater.inflate(R.layout.laws_area_item_layout, null);
      viewHolder = new ViewHolder();
      viewHolder.titleView = (TextView) convertView
          .findViewById(R.id.area_title);
      viewHolder.letterView = (TextView) convertView
          .findViewById(R.id.letter_tv);
      // The holder rides in the tag so a recycled row skips the findViewById lookups.
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    AreaEntity entity = entities.get(position);
    // Stays empty at row 0, so the comparison below is skipped there and row 0's header is simply
    // hidden.
    String lastFirst = "";
    String curFirst = firstLetter(entity.getLetter());
    if (position > 0) {
      lastFirst = firstLetter(entities.get(position - 1).getLetter());
    } else {
      if (position == 0) {
        viewHolder.letterView.setVisibility(View.GONE);
      }
    }
    // A header shows only where the first letter changes from the row above: previous "a" and
    // current "b" shows it, while previous "b" and current "b" hides it.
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
    // Header text is upper-cased, so a letter value of "bj" shows "B".
    viewHolder.letterView.setText(curFirst.toUpperCase());
    viewHolder.titleView.setText(entity.getName());
    return convertView;
  }

  /**
   * 根据字母找到相应的位置
   */
  public int getPositionForLetter(int str) {
    // 将字母转换为大写
    for (int i = 0; i < entities.size(); i++) {
      // Entries with no letter are skipped. The others are compared by their upper-cased first
      // char against str as a char code.
      String sortStr = firstLetter(entities.get(i).getLetter());
      if (sortStr.isEmpty()) {
        continue;
      }
      // Passing 'B' (66) returns the first index whose letter starts with b or B; -1 means no
      // entry matched.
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
    // Returns the first character as a string, or an empty string when StringUtil.isNotEmpty
    // rejects the input, so callers never index into an empty letter.
    return StringUtil.isNotEmpty(letters) ? letters.substring(0,
        1) : "";
  }
}
