/*
 * Feeds a grid of local image file paths, each shown with a remove button. An empty or null list
 * still reports one cell, which shows the add background and calls onAddClicked when tapped.
 * Otherwise each path becomes a cell that loads the file with Picasso and reports its index
 * through onImageRemoved. Every getView call inflates a fresh view and does not reuse convertView.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 描述：已选本地图片列表，末尾带添加按钮
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;
    private PhotoActionListener listener;

    public PhotoGridAdapter(Context context, List<String> images, PhotoActionListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    /**
     * Only swaps the list reference; the caller has to notify the adapter for the change to show.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        //没有图片时仍显示一个添加按钮
        return images == null || images.size() == 0 ? 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // Only image cells have a backing element; the single add cell shown for an empty list has
        // none at index 0.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Checked again here because getCount returns 1 for an empty list; that one cell becomes
        // the add button with the remove icon hidden.
        if (images == null || images.size() == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.info_medal_put_image, null);
            final ImageView remove = (ImageView) convertView.findViewById(R.id.iv_notice_image_btn);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice_image);
            imageView.setBackgroundResource(R.drawable.tw_btn_tjzp_n);
            remove.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClicked(v);
                }
            });
        } else {
            if (position < images.size()) {
                // A new view is built on each call, so every cell's listener and image match its
                // current position.
                convertView = LayoutInflater.from(context).inflate(R.layout.info_medal_put_image, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice_image);
                final ImageView remove = (ImageView) convertView.findViewById(R.id.iv_notice_image_btn);
                remove.setVisibility(View.VISIBLE);
                // Loads the path as a File, scaled to fill the ImageView and cropped from the
                // center.
                Picasso
                        .with(context)
                        .load(new File(images.get(position)))
                        .fit().centerCrop().into(imageView); //显示本地图片
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the index captured when this cell was built, which matches
                            // the images list as it was at that moment.
                            listener.onImageRemoved(position);
                        }
                    }
                });
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_medal_put_image, null);
                final ImageView remove = (ImageView) convertView.findViewById(R.id.iv_notice_image_btn);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice_image);
                imageView.setBackgroundResource(R.drawable.tw_btn_tjzp_n);
                remove.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddClicked(v);
                    }
                });
            }

        }
        return convertView;
    }

    public interface PhotoActionListener {
        void onImageRemoved(int position);

        void onAddClicked(View view);
    }
}
