/*
 * List adapter for download-history rows, where each FolderItem is drawn either as a folder or as
 * a file. bindView looks up the row's views into shared fields and picks an icon from the item's
 * type. It then shows an arrow for folders, or the size, time and a delete button for files.
 * Finally it attaches click handlers that report the bound position to two optional listeners: one
 * for the delete button and one for the whole folder layout.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.FolderItem;
import com.obdera.accmobile.home.utils.FileSizeFormatter;
import com.obdera.accmobile.shopping.adapter.BaseListAdapter;
import com.obdera.accmobile.shopping.adapter.ListViewHolder;
import com.obdera.framework.util.DateUtil;

/**
 * 免费资料（下载记录）适配器
 *
 */
public class FreeHistoryAdapter extends BaseListAdapter<FolderItem> {
    /**
     * These view fields are overwritten on every bindView and point to the row bound last; setIcon
     * depends on icon having just been fetched for the current row.
     */
    private TextView sizeText;
    private TextView timeText;
    private TextView nameText;
    private ImageView icon;
    private ImageView arrow;
    private LinearLayout msgLayout;
    private Button deleteButton;
    private LinearLayout folderLayout;
    private OnItemClickListener itemListener;
    private OnDeleteClickListener deleteListener;

    public FreeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_free_history_layout;
    }

    @Override
    public void bindView(ListViewHolder holder, final int position) {
        FolderItem item = dataList.get(position);
        sizeText = (TextView) holder.getView(R.id.tv_folders_size);
        timeText = (TextView) holder.getView(R.id.tv_folders_time);
        nameText = (TextView) holder.getView(R.id.tv_folders_name);
        icon = (ImageView) holder.getView(R.id.iv_folders_type);
        arrow = (ImageView) holder.getView(R.id.iv_folders_arrow);
        msgLayout = (LinearLayout) holder.getView(R.id.ll_folders_msg);
        deleteButton = (Button) holder.getView(R.id.btn_folders_delete);
        folderLayout = (LinearLayout) holder.getView(R.id.ll_folders);

        if (item != null) {
            String type = item.getType();
            String extension = item.getExtension();
            String time = item.getDate();
            String fileSize = item.getSize();
            String fileName = item.getName();

            // A null type goes straight to the unknown icon, since switching on a null String
            // would throw.
            if (type != null) {    // 设置文件图标
                setIcon(type,extension);
            } else {
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_unknown));
            }

            // Only the exact type "directory" counts as a folder; every other type, including
            // null, is drawn as a file.
            if (type != null && type.equals("directory")) {  // 文件夹
                // 文件大小、下载时间、信息栏隐藏
                sizeText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                msgLayout.setVisibility(View.GONE);
                // 箭头显示，删除按钮隐藏
                arrow.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            } else {    // 文件
                // 文件大小、下载时间显示
                sizeText.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                // 箭头隐藏，删除按钮显示
                arrow.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                // 下载时间
                if (time != null) {
                    // The raw date string is parsed and then reformatted by DateUtil; a null date
                    // clears the text instead.
                    String date = DateUtil.format(DateUtil.parseDate(time));
                    timeText.setText(date);
                } else {
                    timeText.setText("");
                }
                //文件大小
                if(fileSize != null){
                    // Float.parseFloat throws NumberFormatException if the size string is not a
                    // number, so the size must arrive as numeric text.
                    String size = FileSizeFormatter.formatSize(Float.parseFloat(fileSize),true);
                    sizeText.setText(size);
                } else {
                    sizeText.setText("");
                }
            }
            // 设置名称
            nameText.setText(fileName);
        }
        // Listeners are attached even when the item is null and capture the position as it was at
        // bind time.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) deleteListener.onDeleteClick(position);
            }
        });
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onItemClick(position);
            }
        });

    }

    /**
     * Setting null turns delete taps into no-ops; a newer listener replaces the old one.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener l) {
        deleteListener = l;
    }
    public void setOnItemClickListener(OnItemClickListener l) {
        itemListener = l;
    }
    /**
     * 根据文件类型设置文件图标
     */
    private void setIcon(String fileType, String fileName) {
        // Matching is exact and case-sensitive: "pdf" gets the PDF icon, but "PDF" falls to the
        // unknown icon. doc and docx, xls and xlsx, and rar and zip share icons.
        switch (fileType) {
            case "directory":        // 文件夹
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_file));
                break;
            case "xlsx":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_excal));
                break;
            case "doc":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_word3));
                break;
            case "docx":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_word3));
                break;
            case "pdf":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_pdf3));
                break;
            case "xls":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_excal));
                break;
            case "rar":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_compress2));
                break;
            case "zip":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_compress2));
                break;
            case "avi":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_avi));
                break;
            case "ppt":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_ppt));
                break;
            case "txt":
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_txt));
                break;
            default:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_unknown));
                break;
        }
    }

    /**
     * Receives only the row position, not the FolderItem.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public interface OnDeleteClickListener{
            void onDeleteClick(int position);
    }

}
