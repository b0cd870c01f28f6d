/*
 * Shows a book's catalog as a RecyclerView of volumes, each row holding an expandable list of its
 * chapters (groups) and their sections (children). A tap is turned into a flat page index by
 * counting pages in every earlier volume and every earlier chapter of this volume. A chapter with
 * no sections counts as one page; otherwise it counts as one page per section. openChapter then
 * starts ReadActivity at that index. In mode 1 the book opens as bought; otherwise an index at or
 * past pageCount shows a buy dialog instead. The appUtil field is shared between openChapter and
 * the dialog's listeners: it is created when a dialog appears and cleared when that dialog is
 * dismissed.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.entity.c.ChapterInfo;
import com.obdera.accmobile.ebook.entity.c.VolumeInfo;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.ebook.widget.MyExpanListView;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc   :电子书目录
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {
    /**
     * Passed to ExpandableChapterAdapter; outside mode 1 only the first volume gets viewTypeFirst.
     */
    public final int viewTypeFirst = 0;
    public final int viewTypeNormal = 1;
    private ArrayList<VolumeInfo> groups;
    private Context context;
    private BookDetailResult.ProductInfo bookInfo;
    /**
     * Reassigned on every bind; each row keeps its own adapter through its list view, so this
     * field only holds the one created last.
     */
    private ExpandableChapterAdapter chapterAdapter;
    /**
     * Parsed with Integer.parseInt in openChapter whenever mode isn't 1, so it must hold a number
     * there.
     */
    private String pageCount;
    private int mode;// 为1时按已购买打开
    private AppUtil appUtil;

    public CatalogAdapter(Context context, ArrayList<VolumeInfo> groups, BookDetailResult.ProductInfo bookInfo,
                          String pageCount, int mode) {
        this.context = context;
        this.groups = groups;
        this.bookInfo = bookInfo;
        this.pageCount = pageCount;
        this.mode = mode;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.catalog_adapter_item, null);
        return new CatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CatalogViewHolder holder, final int position) {
        holder.title.setText(groups.get(position).name);
        // In mode 1 every volume uses viewTypeNormal, including the first.
        if (mode != 1) {
            if (position == 0) {
                chapterAdapter = new ExpandableChapterAdapter(context, groups.get(position).chapters, viewTypeFirst, pageCount);
            } else {
                chapterAdapter = new ExpandableChapterAdapter(context, groups.get(position).chapters, viewTypeNormal, pageCount);
            }
        } else {
            chapterAdapter = new ExpandableChapterAdapter(context, groups.get(position).chapters, viewTypeNormal, pageCount);
        }

        // Removing the divider and group indicator leaves chapter rows drawn only by
        // ExpandableChapterAdapter's own views.
        holder.expandableListView.setDivider(null);
        holder.expandableListView.setGroupIndicator(null);
        holder.expandableListView.setAdapter(chapterAdapter);
        // Captured as final so the click listeners below can count pages in this volume's
        // chapters.
        final ArrayList<ChapterInfo> chapters = groups.get(position).chapters;
        //只展开一个
        holder.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the other chapters of this volume only; each volume row has its own
                // list, so chapters in other volumes stay open.
                int count = holder.expandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        holder.expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        //点击第二级目录时
        holder.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Example: the volume before this one has chapters with 0 and 3 sections, giving 1
                // + 3 = 4 pages; tapping child 1 of chapter 1 here, whose chapter 0 has 2
                // sections, gives 4 + 2 + 1 = 7.
                int pageIndex = 0;
                if (position != 0) {//不是第一章
                    // Walking the earlier volumes backwards doesn't change the result, since only
                    // a sum is built.
                    for (int i = position - 1; i >= 0; i--) {//计算出前面所有章的页数总和
                        ArrayList<ChapterInfo> chaptersFronts = groups.get(i).chapters;
                        for (int j = 0; j < groups.get(i).chapters
                                .size(); j++) {//计算前面所有节对应的页数总和,每节是一个页数
                            if (chaptersFronts.get(j).sections.size() == 0) {
                                pageIndex = pageIndex + 1;
                            } else {
                                pageIndex = pageIndex + chaptersFronts.get(j).sections.size();
                            }

                        }
                    }
                }

                for (int i = 0; i < groupPosition; i++) {//计算前面所有节对应的页数总和
                    if (chapters.get(i).sections.size() == 0) {
                        pageIndex = pageIndex + 1;
                    } else {
                        pageIndex = pageIndex + chapters.get(i).sections.size();
                    }
                }
                Log.d("", pageCount);
                // Adds the section's offset inside its chapter to the chapter's first page.
                pageIndex = pageIndex + childPosition;

                openChapter(pageIndex);
                // Returning true marks the tap as handled.
                return true;
            }
        });
        //点击一级目录时
        holder.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Same prefix count as the child handler, which gives the index of the chapter's
                // first page.
                int pageIndex = 0;
                if (position != 0) {//不是第一章
                    for (int i = position - 1; i >= 0; i--) {//计算出前面所有章的页数总和
                        ArrayList<ChapterInfo> chaptersFronts = groups.get(i).chapters;
                        for (int j = 0; j < groups.get(i).chapters.size(); j++) {//计算前面所有节对应的页数总和
                            if (chaptersFronts.get(j).sections.size() == 0) {
                                pageIndex = pageIndex + 1;
                            } else {
                                pageIndex = pageIndex + chaptersFronts.get(j).sections.size();
                            }
                        }
                    }
                }

                for (int i = 0; i < groupPosition; i++) {//计算前面所有节对应的页数总和
                    if (chapters.get(i).sections.size() == 0) {
                        pageIndex = pageIndex + 1;
                    } else {
                        pageIndex = pageIndex + chapters.get(i).sections.size();
                    }
                }

                // Only a chapter without sections opens directly; one with sections is left to
                // expand.
                if (chapters.get(groupPosition).sections.size() == 0) {
                    openChapter(pageIndex);
                }
                // Returning false lets the list run its default expand or collapse, which also
                // triggers the collapse-others listener above.
                return false;
            }
        });
    }

    /**
     * 打开指定页
     *
     * @param pageIndex 页码索引
     */
    void openChapter(int pageIndex) {
        // In mode 1 the reader opens with isBuy true at any index, without checking pageCount.
        if (mode == 1) {
            Intent intent = new Intent(context, ReadActivity.class);
            intent.putExtra("bookId", bookInfo.getProductId() + "");
            intent.putExtra("bookPrice", bookInfo.getPrice());
            intent.putExtra("pageIndex", pageIndex);
            intent.putExtra("isBuy", true);
            context.startActivity(intent);
        } else {
            // With pageCount "20", indices 0 to 19 open directly and 20 or more show the buy
            // dialog.
            if (pageIndex >= Integer.parseInt(pageCount)) {

                // A new AppUtil is made for each dialog and cleared by its dismiss listener below.
                appUtil = new AppUtil(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = View.inflate(context, R.layout.ebook_hint_buy_layout, null);
                TextView cancelBtn = (TextView) dialogView.findViewById(R.id.hint_buy_tv_cancel);
                TextView buyBtn = (TextView) dialogView.findViewById(R.id.hint_buy_tv_buy);
                builder.setView(dialogView);
                // show() both builds and displays the dialog, returning the instance the buttons
                // dismiss.
                final AlertDialog dialog = builder.show();


                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: no network gives a toast, a logged-out user
                        // goes to login, and only otherwise is the product added to the cart.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            AppUtil.showToast(context, "");
                        } else if (!AppPreferences.isLogin()) {
                            AppUtil.gotoLogin(context);
                        } else {
                            // appUtil is null once a dialog has been dismissed, so the cart call
                            // is skipped then.
                            if (appUtil != null) {
                                final HashMap getcouponeurl = appUtil
                                        .buildSingleProductMap(bookInfo.getProductId());
                                appUtil.addProductsToCart(getcouponeurl, context,
                                        String.valueOf(bookInfo.getProductId()),
                                        1);
                                dialog.dismiss();
                            }
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Clearing the field here means the next out-of-range tap builds a fresh
                        // AppUtil.
                        appUtil = null;
                    }
                });
            } else {
                // Indices below pageCount open the reader with isBuy false.
                Intent intent = new Intent(context, ReadActivity.class);
                intent.putExtra("bookId", bookInfo.getProductId() + "");
                intent.putExtra("bookPrice", bookInfo.getPrice());
                intent.putExtra("pageIndex", pageIndex);
                intent.putExtra("isBuy", false);
                context.startActivity(intent);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per volume; chapters and sections live inside each row's expandable list.
        return groups.size();
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder {

        private final MyExpanListView expandableListView;
        private final TextView title;

        public CatalogViewHolder(View view) {
            super(view);
            expandableListView = (MyExpanListView) view.findViewById(R.id.expandableListView);
            title = (TextView) view.findViewById(R.id.tv_recyclercatalog_title);
        }
    }
}
