/*
 * A home-screen row that shows one category of columns in a four-wide grid and lets the user
 * reorder, add or remove entries of the shown category, which is held in the static myBeans list
 * shared by every instance. bindType picks the list to display, and when the category is shown and
 * edit mode is on, a long press starts an ItemTouchHelper drag. Each reorder, add or leave-edit
 * step rewrites sort values through LevelColumnDao. The holder registers with EventBus when built
 * and answers "updateTypeInnerOrder" and "finish". On "finish" it posts the shown list and the
 * items of every other category on "updateSecond", then unregisters.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.LevelColumnDao;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.adapter.DraggableColumnAdapter;
import com.obdera.accmobile.home.adapter.CategoryAdapter;
import com.obdera.accmobile.home.drag.ItemDragListener;
import com.obdera.accmobile.home.drag.ItemTouchCallback;
import com.obdera.accmobile.home.entity.HomeColumn;
import com.obdera.accmobile.home.entity.HomeModule;
import com.obdera.accmobile.home.utils.VibrateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @description: 首页栏目视图
 */
public class ColumnTypeHolder extends RecyclerView.ViewHolder implements ItemTouchCallback.DragListener {
    /**
     * Category bound by the last bindType call with a non-null entity; stays null until then,
     * which is why every listener checks it first.
     */
    private HomeModule typeEntity;
    private TextView typeNameView, tipsView;
    private RecyclerView recyclerView;
    private CategoryAdapter typeAdapter;
    private DraggableColumnAdapter columnAdapter;
    private Context context;
    private View blankView;
    private boolean editable;
    /**
     * Static, so every holder instance reads and writes the same list, and it outlives any single
     * holder; bindType replaces it from the shown category, and the add, remove and save paths all
     * act on it.
     */
    private static List<HomeColumn> myBeans;
    private List<HomeColumn> beans;

    /**
     * The drag is started by hand from onItemLongClick, not by the helper's own long-press
     * handling.
     */
    private ItemTouchHelper touchHelper;

    public ColumnTypeHolder(View v, Context context) {
        super(v);
        this.context = context;
        // Registration lasts until a "finish" event arrives; only finishUpdateSecond unregisters.
        EventBus.getDefault().register(this);
        typeNameView = (TextView) v.findViewById(R.id.tv_type_name);
        tipsView = (TextView) v.findViewById(R.id.tv_tips);
        blankView = v.findViewById(R.id.v_blank);
        recyclerView = (RecyclerView) v.findViewById(R.id.second_column_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(v.getContext(), 4));
        recyclerView.setHasFixedSize(true);
        columnAdapter = new DraggableColumnAdapter();
        ItemTouchCallback callback = new ItemTouchCallback(columnAdapter);
        // Registers this holder as the callback's drag listener, so onDataChanged below can
        // persist the order.
        touchHelper = new ItemTouchHelper(callback.setDragListener(this));
        touchHelper.attachToRecyclerView(recyclerView);
        setupListeners();
        recyclerView.setAdapter(columnAdapter);
    }

    private void setupListeners() {
        recyclerView.addOnItemTouchListener(new ItemDragListener(recyclerView) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                if (typeEntity != null && typeEntity.isShown() && typeEntity.getItems() != null) {
                    // With three items, adapter positions 0 to 2 can be dragged, and position 3,
                    // equal to the item count, cannot.
                    if (editable && viewHolder.getAdapterPosition() != typeEntity.getItems().size()) {
                        // 列表之后的一项不参与拖拽
                        touchHelper.startDrag(viewHolder);
                        // Casts the context to Activity, so the holder must be built with an
                        // Activity context.
                        VibrateUtils.vibrate((Activity) context, 70L);
                    }
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {

            }
        });
        columnAdapter.setOnItemClickListener(new DraggableColumnAdapter.OnColumnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // An empty or missing item list makes taps do nothing, and taps are ignored while
                // editing.
                if (typeEntity != null && typeEntity.getItems() != null && typeEntity.getItems().size() > 0) {
                    if (!editable) {
                        Intent intent = new Intent(context, HomeMainActivity.class);
                        if (typeEntity.isShown()) {
                            // In the shown category the tap position indexes myBeans, otherwise
                            // the bound category's own items.
                            intent.putExtra("secondLevelBean", (Serializable) myBeans.get(position));
                        } else {
                            intent.putExtra("secondLevelBean", (Serializable) typeEntity.getItems().get(position));
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });

        columnAdapter.setOnColumnActionListener(new DraggableColumnAdapter.OnColumnActionListener() {
            @Override
            public void onColumnClick(HomeColumn bean) {
                if (typeEntity != null) {
                    // The bean is marked "1" even when myBeans is null; only the append, save and
                    // refresh below depend on the shared list.
                    bean.setStatus("1");
                    //添加到我的辅导。
                    if (myBeans != null) {
                        // The clone, not the bean itself, goes into myBeans, and only the clone's
                        // sort, type index and type name are changed; its sort is the old list
                        // size, so adding to a three-item list gives sort 3.
                        HomeColumn c = (HomeColumn) bean.clone();
                        c.setSort(myBeans.size());
                        c.setTypeIndex(0);
                        c.setTypeName("我的辅导");
                        myBeans.add(c);
                        //保存状态。
                        LevelColumnDao.saveSecondColumnSort("s" + bean.getId(), c.getSequence(), "0", "1");
                        if (typeAdapter != null) {
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onColumnSelect(HomeColumn bean, int position) {
                if (typeEntity != null && typeEntity.getItems() != null) {
                    if (myBeans != null) {
                        //修改数据库状态，从我的辅导移到对应的类型。
                        LevelColumnDao.saveSecondColumnSort("s" + bean.getId(), -2, "0", "0");
                        myBeans.remove(bean.getSequence());
                        // The bean's sequence serves as the adapter position that is notified;
                        // saveOrder then renumbers the remaining sort values from 0.
                        columnAdapter.notifyItemRemoved(bean.getSequence());
                        saveOrder();
                        if (typeAdapter != null) {
                            //更新类型栏目选中状态。
                            List<HomeModule> entities = typeAdapter.getItems();
                            // Finds the first category whose url matches the bean's, then the item
                            // there with the same id, and resets its status to "0"; the outer
                            // break ends the search after that category even if no id matched.
                            for (HomeModule entity : entities) {
                                if (bean.getUrl().equals(entity.getUrl())) {
                                    List<HomeColumn> items = entity.getItems();
                                    if (items != null) {
                                        for (HomeColumn item : items) {
                                            if (bean.getId().equals(item.getId())) {
                                                item.setStatus("0");
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public void bindType(HomeModule entity, boolean isEdit, CategoryAdapter adapter) {
        // The adapter is stored even when entity is null, so collectAllBeans can still reach it.
        this.typeAdapter = adapter;
        if (entity != null) {
            this.typeEntity = entity;
            this.editable = isEdit;
            typeNameView.setText(entity.getTitle());
            if (entity.isShown()) {
                // Entering edit mode shows the tips; binding the shown category outside edit mode
                // saves the current order first.
                if (isEdit) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    saveOrder();
                    tipsView.setVisibility(View.GONE);
                }
                blankView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
                blankView.setVisibility(View.GONE);
            }
            if (entity.isShown()) {
                // Compared by reference: the static list is swapped only when a different list
                // object arrives.
                if (myBeans != entity.getItems()) {
                    //我的辅导
                    myBeans = entity.getItems();
                }
                // Adapter contents change only when the list has items; with a null or empty list
                // the adapter keeps what it last showed.
                if (myBeans != null && myBeans.size() > 0) {
                    columnAdapter.setEditable(isEdit);
                    columnAdapter.setMultiSelect(entity.isShown());
                    //显示我的辅导
                    columnAdapter.setItems(myBeans);
                    columnAdapter.notifyDataSetChanged();
                }
            } else {
                beans = entity.getItems();
                if (beans != null && beans.size() > 0) {
                    columnAdapter.setEditable(isEdit);
                    columnAdapter.setMultiSelect(entity.isShown());
                    columnAdapter.setItems(beans);
                    columnAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets each entry's sort to its index and saves it under "s" plus its id with flag "1"; after
     * removing the first of three entries, the other two get sort 0 and 1.
     */
    private void saveOrder() {
        //保存辅导状态到数据库
        if (myBeans != null) {
            for (int i = 0; i < myBeans.size(); i++) {
                myBeans.get(i).setSort(i);
                LevelColumnDao.saveSecondColumnSort("s" + myBeans.get(i).getId(), myBeans.get(i).getSequence(), "0", "1");
            }
        }
    }

    @Subscriber(tag = "updateTypeInnerOrder")
    private void updateTypeInnerOrder(Bundle bundle) {
        saveOrder();
    }

    @Override
    public void onDataChanged() {
        saveOrder();
    }

    @Subscriber(tag = "finish")
    private void finishUpdateSecondColumn(Bundle bundle) {
        bundle.putSerializable("recomLevelbeans", (Serializable) myBeans);
        bundle.putSerializable("allBeans", (Serializable) collectAllBeans());
        EventBus.getDefault().post(bundle, "updateSecond");
        //取消订阅。
        EventBus.getDefault().unregister(this);
    }

    /**
     * Skips the first category in typeAdapter and joins the items of the rest; categories of 2, 3
     * and 1 items give 4 entries from the second and third. typeAdapter must already be set by
     * bindType, and each remaining category needs a non-null item list, since addAll throws on
     * null.
     */
    private List<HomeColumn> collectAllBeans() {
        List<HomeColumn> allBeans = new ArrayList<>();
        for (int i = 0; i < typeAdapter.getItems().size(); i++) {
            if (i != 0) {
                allBeans.addAll(typeAdapter.getItems().get(i).getItems());
            }
        }
        return allBeans;
    }
}
