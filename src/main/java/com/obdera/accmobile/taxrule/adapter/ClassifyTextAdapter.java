/*
 * Lists category names for the grids inside ClassifyAdapter, one TextView per CategoryContentBean.
 * The mode chosen at construction styles every view holder it creates: mode 1 gives blue text on a
 * choice background, and mode 0 keeps the layout's look. Taps are forwarded as positions to the
 * itemClickListener inherited from BaseRecyclerAdapter, and the caller maps each position back to
 * its own list.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class ClassifyTextAdapter extends BaseRecyclerAdapter {
  class ClassifyTextViewHolder extends BaseViewHolder {
    TextView nameView;

    public ClassifyTextViewHolder(View view) {
      super(view);
      nameView = (TextView) view.findViewById(R.id.tv_name);
      // Styling happens once per holder at creation, so mode must already be set; the two-argument
      // constructor leaves it at 0.
      if (ClassifyTextAdapter.this.mode == 1) {
        nameView.setTextColor(Color.parseColor("#249ff6"));
        nameView.setBackgroundResource(R.drawable.shape_category_choice_bg);
      }
    }
  }

  @Override
  public BaseViewHolder newViewHolder(View view, int i) {
    return createViewHolder(view, i);
  }

  @Override
  protected void onBindItem(BaseViewHolder baseViewHolder, int i) {
    bindItem((ClassifyTextViewHolder) baseViewHolder, i);
  }

  /**
   * 0 keeps the layout's default look; 1 applies the highlighted style in the holder.
   */
  private int mode = 0;

  public ClassifyTextAdapter(Context context, List dataList) {
    super(context, dataList);
  }

  public ClassifyTextAdapter(Context context, List<CategoryContentBean> dataList, int mode) {
    super(context, dataList);
    this.mode = mode;
  }

  @Override
  protected View createItemView(ViewGroup viewGroup, int i,
                LayoutInflater layoutInflater) {
    return layoutInflater.inflate(R.layout.tax_classify_text_item, viewGroup, false);
  }

  public ClassifyTextViewHolder createViewHolder(View view, int i) {
    return new ClassifyTextViewHolder(view);
  }

  protected void bindItem(ClassifyTextViewHolder holder, final int position) {
    String title = ((CategoryContentBean) dataList.get(position)).getName();
    // An empty name hides the cell while it keeps its grid slot; the click listener is still
    // attached below.
    if (!StringUtil.isNotEmpty(title)) {
      holder.nameView.setVisibility(View.GONE);
    } else {
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setText(title);
    }
    // position is captured at bind time, so the index reported is the one from this holder's
    // latest bind.
    holder.nameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, position);
        }
      }
    });
  }
}
