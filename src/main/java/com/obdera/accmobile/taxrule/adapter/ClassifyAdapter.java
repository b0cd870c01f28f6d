/*
 * Renders the category screen as a list in which each row is a titled block holding its own
 * non-scrolling grid of names, built by ClassifyTextAdapter. The entity's flag picks the block
 * style. Flags 0 and 1 give a three-column block with a title, a divider and a toggle that expands
 * beyond six entries, while flag 2 gives a headerless two-column grid. A tap on a name, or on a
 * title whose id is not 0, goes through openCategory. That method records the category in
 * CategoryHistoryDao and opens ClassesListActivity with the category's ids in a Bundle.
 */
package com.obdera.accmobile.taxrule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.app.base.adapter.RecyclerItemClickListener;
import com.obdera.accmobile.taxrule.activity.ClassesListActivity;
import com.obdera.accmobile.taxrule.database.CategoryHistoryDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.ClassifyContentEntity;
import com.obdera.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseRecyclerAdapter {

  class ClassifyViewHolder extends BaseViewHolder {
    TextView titleView, moreView;
    View divider;
    RecyclerView recyclerView;

    public ClassifyViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.tv_title);
      divider = view.findViewById(R.id.v_line);
      recyclerView = (RecyclerView) view.findViewById(R.id.rv_classify_item);
      moreView = (TextView) view.findViewById(R.id.tv_more);
    }

  }

  @Override
  public BaseViewHolder newViewHolder(View view, int i) {
    return createViewHolder(view, i);
  }

  @Override
  protected void onBindItem(BaseViewHolder baseViewHolder, int i) {
    // Safe cast because createViewHolder always builds a ClassifyViewHolder.
    bindItem((ClassifyViewHolder) baseViewHolder, i);
  }

  public ClassifyAdapter(Context context, List dataList) {
    super(context, dataList);
  }

  @Override
  protected View createItemView(ViewGroup viewGroup, int i,
                LayoutInflater layoutInflater) {
    // Inflated against the parent without attaching, so the row gets RecyclerView layout params
    // from its XML root.
    return layoutInflater.inflate(R.layout.tax_search_classify_item, viewGroup, false);
  }

  public ClassifyViewHolder createViewHolder(View view, int i) {
    return new ClassifyViewHolder(view);
  }

  protected void bindItem(ClassifyViewHolder holder, int position) {
    // Entries are cast to ClassifyContentEntity; the flag decides which header views and grid
    // shape the block uses.
    final ClassifyContentEntity entity = (ClassifyContentEntity) dataList.get(position);
    switch (entity.getFlag()) {
      case 0:
        // Clears any right arrow a flag-1 bind left on this recycled title; mode 1 gives the inner
        // names the highlighted style.
        holder.titleView.setCompoundDrawables(null, null, null, null);
        bindCategory(holder, entity, 1);
        break;
      case 1:
        // Flag-1 titles carry a right arrow, and their inner names use the plain style (mode 0).
        setDrawableRight(holder.titleView, R.drawable.list_more, 0);
        bindCategory(holder, entity, 0);
        break;
      case 2:
        bindGrid(holder, entity);
        break;
    }
  }

  private void bindGrid(ClassifyViewHolder holder, ClassifyContentEntity entity) {
    // Grid blocks have no header, so all three header views are hidden; bindCategory sets the
    // title and divider visible again when this holder is reused.
    holder.titleView.setVisibility(View.GONE);
    holder.moreView.setVisibility(View.GONE);
    holder.divider.setVisibility(View.GONE);
    // Copied once so the inner adapter and the click lookup index the same list.
    final List<CategoryContentBean> items = new ArrayList<>();
    items.addAll(entity.getList());
    ClassifyTextAdapter textAdapter = new ClassifyTextAdapter(context, items);
    textAdapter.setItemClickListener(new RecyclerItemClickListener() {
      @Override
      public void onItemClick(View view, int pos) {
        openCategory(items.get(pos), context);
      }
    });
    holder.recyclerView.setAdapter(textAdapter);
    // Vertical scrolling is turned off so the inner grid does not scroll on its own and the outer
    // list handles it.
    GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    holder.recyclerView.setLayoutManager(layoutManager);
  }

  public static void openCategory(CategoryContentBean item, Context context) {
    if (item != null) {
      CategoryHistoryDao dao = new CategoryHistoryDao(context);
      // Works as an upsert: when no history row was updated for this item, a new one is added.
      int updateCount = dao.updateHistory(item);
      if (updateCount == 0) {
        dao.addHistory(item);
      }
      // Every value goes in as a string, e.g. id 12 becomes "12"; option is always "0".
      Bundle bundle = new Bundle();
      bundle.putString("title", item.getName());
      bundle.putString("id", String.valueOf(item.getId()));
      bundle.putString("columnLevel", String.valueOf(item.getColumnLevel()));
      bundle.putString("columnId", String.valueOf(item.getColumnId()));
      bundle.putString("option", "0");
      ClassesListActivity.start(context, bundle);
    }
  }


  private void setDrawableRight(TextView view, int id, int padding) {
    Drawable drawable = DensityUtils.getDrawable(id);
    // setCompoundDrawables draws nothing without bounds, so bounds are first set from the
    // drawable's minimum size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    // The padding argument goes through DensityUtils.dip2px before it is applied.
    view.setCompoundDrawablePadding(DensityUtils.dip2px(padding));
    view.setCompoundDrawables(null, null, drawable, null);
  }

  private void bindCategory(final ClassifyViewHolder holder, final ClassifyContentEntity entity, int flag) {
    holder.titleView.setVisibility(View.VISIBLE);
    holder.divider.setVisibility(View.VISIBLE);
    holder.titleView.setText(entity.getCategoryContentBean().getName());
    // Passed to the inner adapter empty; the real rows arrive through setData once the collapsed
    // or full list is chosen.
    final List<CategoryContentBean> items = new ArrayList<>();
    final List<CategoryContentBean> allItems = entity.getList();
    // only the first six entries are shown until the list is expanded
    List<CategoryContentBean> firstItems = null;
    // With 10 entries, firstItems is a subList view of the first six; with six or fewer it stays
    // null and the full list is shown.
    if (allItems.size() > 6) {
      firstItems = allItems.subList(0, 6);
    }
    final ClassifyTextAdapter textAdapter = new ClassifyTextAdapter(context, items, flag);
    textAdapter.setItemClickListener(new RecyclerItemClickListener() {
      @Override
      public void onItemClick(View view, int pos) {
        // Looks up in allItems even while collapsed, which is valid because the six shown rows
        // occupy the same positions in allItems.
        openCategory(allItems.get(pos), context);
      }
    });
    holder.recyclerView.setAdapter(textAdapter);
    GridLayoutManager layoutManager = new GridLayoutManager(context, 3) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    holder.recyclerView.setLayoutManager(layoutManager);
    // Over six entries, the block starts collapsed with a down arrow on the toggle; otherwise the
    // toggle is hidden.
    if (entity.getList().size() > 6) {
      textAdapter.setData(firstItems);
      holder.moreView.setText("查看更多");
      setDrawableRight(holder.moreView, R.drawable.fgk_down, 5);
      holder.moreView.setVisibility(View.VISIBLE);
    } else {
      textAdapter.setData(allItems);
      holder.moreView.setVisibility(View.GONE);
    }
    // Effectively final copy so the click listener can refer to the collapsed list.
    final List<CategoryContentBean> collapsedItems = firstItems;
    holder.moreView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The expanded state is read back from the label. 查看更多 means collapsed, so a tap shows all
        // rows and relabels the toggle 收起, and the next tap returns to the first six.
        if (holder.moreView.getText().equals("查看更多")) {
          setDrawableRight(holder.moreView, R.drawable.fgk_up, 5);
          holder.moreView.setText("收起");
          textAdapter.setData(allItems);
        } else {
          setDrawableRight(holder.moreView, R.drawable.fgk_down, 5);
          holder.moreView.setText("查看更多");
          textAdapter.setData(collapsedItems);
        }
      }
    });
    holder.titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A title whose category id is 0 opens nothing.
        if (entity.getCategoryContentBean().getId() != 0)
          openCategory(entity.getCategoryContentBean(), context);
      }
    });
  }
}
