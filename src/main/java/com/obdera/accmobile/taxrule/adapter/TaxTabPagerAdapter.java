/*
 * Feeds a two-tab indicator and pager. getView builds each tab label and reuses the recycled
 * TextView, and getItem returns the fragment at the same index from the constructor's list. The
 * count is fixed at 2 whatever the list size. The list must therefore hold at least two fragments,
 * the one for 法规分类 first and the one for 地区分类 second.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.indicator.view.indicator.IndicatorViewHelper;

import java.util.List;

public class TaxTabPagerAdapter extends IndicatorViewHelper.IndicatorAdapter {
  private List<android.support.v4.app.Fragment> fragments;
  private Context context;

  public TaxTabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
    super(fm);
    this.context = context;
    this.fragments = fragments;
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView;
    if (convertView == null) {
      // The inflated layout's root is the TextView itself, so the view is cast directly.
      convertView = LayoutInflater.from(context).inflate(
          R.layout.course_mycourse_tab_text, parent, false);
      textView = (TextView) convertView;
    } else {
      textView = (TextView) convertView;
    }
    String text = null;
    // Position 0 is labelled 法规分类 (regulation categories) and position 1 地区分类 (area categories);
    // the fixed count keeps positions within these two.
    switch (position) {
      case 0:
        text = "法规分类";
        break;
      case 1:
        text = "地区分类";
        break;
    }
    textView.setText(text);
    // The padding values are raw pixels, not converted from dp.
    textView.setPadding(20, 0, 20, 0);
    return convertView;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE: pages are always recreated
    return -2;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }


}
