/*
 * Feeds a two-level book table of contents to an expandable list. Each group row is a level-1 or
 * level-2 catalog entry, and its child rows come from the matching inner list of children. The
 * theme index is read once at construction, and applyTheme turns it and the night-mode flag into
 * the text and divider colours that later binds use. Rows are then tinted for free, bought and
 * currently open entries. The open entry is the one whose path equals the path of the page at
 * ReadView's current HTML index in the shared BookCatalog.
 */
package com.obdera.accmobile.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.CatalogEntry;
import com.obdera.accmobile.ebook.setting.ReadSettings;
import com.obdera.accmobile.ebook.widget.ReadView;
import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class CatalogAdapter2 extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context; // 上下文
    private Activity activity; // 上下文
    /**
     * Group rows. children must be index-aligned with this list, so children.get(i) holds the
     * child rows under groups.get(i).
     */
    private List<CatalogEntry> groups; // 分组
    /**
     * Per-group child lists. An element may be null, which getChildrenCount treats as no children.
     */
    private List<List<CatalogEntry>> children; // 子分组
    /**
     * Index into ThemeAdapter's colour arrays. It is set only in the constructor, so applyTheme on
     * this instance never sees a later theme change.
     */
    private int themeIndex;
    private boolean nightMode;
    /**
     * Hex strings parsed with Color.parseColor on every bind. These defaults apply until
     * applyTheme runs.
     */
    private String childTextColor = "#555555";
    private String groupTextColor = "#222222";
    private String dividerColor = "#f0f0f0";
    private ExamFavoriteManager examManager;
    private String bookId;

    public CatalogAdapter2(Context context, List<CatalogEntry> groups,
                           List<List<CatalogEntry>> children, String bookId) {
        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.groups = groups;
        this.children = children;
        this.inflater = LayoutInflater.from(this.context);
        this.themeIndex = ReadSettings.getInstance().getThemeIndex();
        this.bookId = bookId;
        examManager = new ExamFavoriteManager();
    }

    /**
     * Recomputes the three colours from night mode and the stored theme index. In night mode all
     * text uses #959595 and dividers use #464849; otherwise both text colours come from
     * themeTextColors[themeIndex] and the divider from themeBorderColors. It does not refresh the
     * list, so rows already drawn keep the old colours until they are rebound.
     */
    public void applyTheme() {
        this.nightMode = ReadSettings.getInstance().isNightMode();
        if (nightMode) {
            childTextColor = "#959595";
        } else {
            childTextColor = ThemeAdapter.themeTextColors[themeIndex];
        }

        if (nightMode) {
            groupTextColor = "#959595";
        } else {
            groupTextColor = ThemeAdapter.themeTextColors[themeIndex];
        }

        if (nightMode) {
            dividerColor = "#464849";
        } else {
            dividerColor = ThemeAdapter.themeBorderColors[themeIndex];
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 优化ListView
        ChildViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are cached in a holder stored on the tag. Recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_read_catalog_two_child, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_catalog_three);
            viewHolder.freeView = (TextView) convertView.findViewById(R.id.tv_chapter_free);
            viewHolder.sectionLine = convertView.findViewById(R.id.section_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(children.get(groupPosition).get(childPosition).getName());
        // The background is reset first because a recycled row may still carry the highlight from
        // the current-page check below.
        viewHolder.titleView.setBackgroundColor(Color.TRANSPARENT);

        // The free/not-free branch overwrites this colour at once, so the later steps decide the
        // final text colour. Each step overrides the one before it: free or not-free, then bought,
        // then the current-page highlight.
        viewHolder.titleView.setTextColor(Color.parseColor(childTextColor));
        viewHolder.sectionLine.setVisibility(View.VISIBLE);
        viewHolder.sectionLine.setBackgroundColor(Color.parseColor(dividerColor));
        // Free rows show the free tag. The tag is hidden again otherwise, so a recycled row does
        // not keep it.
        if (children.get(groupPosition).get(childPosition).isFree()) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_catalog_buy_2_3));
            viewHolder.freeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_catalog_text_nobuy));
            viewHolder.freeView.setVisibility(View.GONE);
        }
        if (children.get(groupPosition).get(childPosition).isBought()) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_catalog_buy_2_3));
        }
        // The index is range-checked against the page list before get, since it can be negative or
        // past the end. Only a child whose path equals the open page's path gets the highlight
        // background and white text.
        if (ReadView.getHtmlIndex() >= 0 && ReadView.getHtmlIndex() < BookCatalog.getInstance().getPages().size()
                && children.get(groupPosition).get(childPosition).getPath().equals(BookCatalog.getInstance().getPages()
                .get(ReadView.getHtmlIndex()).path)) {
            viewHolder.titleView.setBackgroundColor(Color.parseColor("#55AABB"));
            viewHolder.titleView.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children.
        return children.get(groupPosition) == null ? 0 : children.get(
                groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list yields an empty catalog.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_read_catalog_two,
                    null);
            holder.titleOne = (TextView) convertView.findViewById(R.id.type_one);
            holder.titleTwo = (TextView) convertView.findViewById(R.id.type_two);
            holder.twoLayout = (LinearLayout) convertView.findViewById(R.id.type_two_layout);
            holder.titleThree = (TextView) convertView.findViewById(R.id.type_three);
            holder.volumeLine = convertView.findViewById(R.id.volume_line);
            holder.chapterLine = convertView.findViewById(R.id.chapter_line);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
            holder.freeView = (TextView) convertView.findViewById(R.id.chapter_free);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.volumeLine.setBackgroundColor(Color.parseColor(dividerColor)); // 两个一级目录之间的分割线
        holder.chapterLine.setBackgroundColor(Color.parseColor(dividerColor)); // 两个二级目录之间的分割线

        // Level-1 rows show only the first title and the volume divider; level-2 rows show the
        // second-title layout and the chapter divider. Each branch sets every visibility it
        // touches because the row may be recycled from the other level. For any other level
        // neither branch runs, and the previous visibilities stay.
        if (groups.get(groupPosition).getLevel() == 1) {
            holder.twoLayout.setVisibility(View.GONE);
            holder.titleThree.setVisibility(View.GONE);
            holder.titleOne.setVisibility(View.VISIBLE);
            holder.titleOne.setText(groups.get(groupPosition).getName());
            holder.titleOne.setTextColor(Color.parseColor(groupTextColor));
            holder.volumeLine.setVisibility(View.VISIBLE);
            holder.chapterLine.setVisibility(View.GONE);
        }
        if (groups.get(groupPosition).getLevel() == 2) {
            holder.titleOne.setVisibility(View.GONE);
            holder.titleThree.setVisibility(View.GONE);
            holder.twoLayout.setVisibility(View.VISIBLE);
            holder.titleTwo.setText(groups.get(groupPosition).getName());
            holder.titleTwo.setTextColor(Color.parseColor(childTextColor));
            holder.chapterLine.setVisibility(View.VISIBLE);
            holder.volumeLine.setVisibility(View.GONE);

            // The arrow is hidden, keeping its space, only when the group has no children and no
            // path of its own. Otherwise it shows the collapse icon when expanded and the expand
            // icon when collapsed.
            if (children.get(groupPosition).size() == 0
                    && StringUtil.isEmpty(groups.get(groupPosition).getPath())) {
                holder.groupIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.groupIcon.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    holder.groupIcon.setImageResource(R.drawable.dzs_xq_list_btn_shouqi);
                } else {
                    holder.groupIcon.setImageResource(R.drawable.dzs_xq_list_btn_zhankai);
                }
            }
        }
        // 收费章节
        if (groups.get(groupPosition).isFree()) {
            holder.freeView.setVisibility(View.VISIBLE);
        } else {
            // Non-free groups get the not-bought colour on all three titles, overriding the theme
            // colours set above. A bought group then overrides it again below.
            holder.titleOne.setTextColor(context.getResources().getColor(R.color.color_catalog_text_nobuy));
            holder.titleTwo.setTextColor(context.getResources().getColor(R.color.color_catalog_text_nobuy));
            holder.titleThree.setTextColor(context.getResources().getColor(R.color.color_catalog_text_nobuy));
            holder.freeView.setVisibility(View.GONE);
        }
        // Bought groups use a separate colour for level 1 and a shared colour for the level-2 and
        // level-3 titles.
        if (groups.get(groupPosition).isBought()) {
            holder.titleOne.setTextColor(context.getResources().getColor(R.color.color_catalog_buy_1));
            holder.titleTwo.setTextColor(context.getResources().getColor(R.color.color_catalog_buy_2_3));
            holder.titleThree.setTextColor(context.getResources().getColor(R.color.color_catalog_buy_2_3));
        }
        // Marks the group that contains the open page. titleTwo turns #55AABB if any child's path
        // matches the current page path, for example with the HTML index at 4 and a child whose
        // path equals page 4's path. The loop stops at the first match.
        if (ReadView.getHtmlIndex() >= 0 && ReadView.getHtmlIndex() < BookCatalog.getInstance().getPages().size()) {
            for (CatalogEntry entry : children.get(groupPosition)) {
                if (entry.getPath().equals(BookCatalog.getInstance().getPages()
                        .get(ReadView.getHtmlIndex()).path)) {
                    holder.titleTwo.setTextColor(Color.parseColor("#55AABB"));
                    break;
                }
            }
            // For a childless group, the group's own path is compared with the current page
            // instead. The null check covers groups with no path.
            if (children.get(groupPosition).size() == 0) {
                if (groups.get(groupPosition).getPath() != null
                        && groups.get(groupPosition).getPath().equals(BookCatalog.getInstance().getPages()
                        .get(ReadView.getHtmlIndex()).path)) {
                    holder.titleTwo.setTextColor(Color.parseColor("#55AABB"));
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * There is no null check here, unlike getChildrenCount, so the child list for the group must
     * exist.
     */
    public CatalogEntry getChildItem(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    public CatalogEntry getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Swaps both lists together so they stay index-aligned, then asks the list to rebind every
     * visible row.
     */
    public void updateData(List<CatalogEntry> groups, List<List<CatalogEntry>> children) {
        this.groups = groups;
        this.children = children;
        this.notifyDataSetChanged();
    }

    /**
     * Cached child-row views, stored on the row's tag.
     */
    private static class ChildViewHolder {
        TextView titleView;
        TextView freeView;
        View sectionLine;
    }

    /**
     * Cached group-row views. One layout holds the widgets for every level, and binding toggles
     * their visibility.
     */
    private static class GroupViewHolder {
        TextView titleOne;
        TextView titleTwo;
        TextView titleThree;
        TextView freeView;
        LinearLayout twoLayout;
        View volumeLine;
        View chapterLine;
        ImageView groupIcon;
    }
}
