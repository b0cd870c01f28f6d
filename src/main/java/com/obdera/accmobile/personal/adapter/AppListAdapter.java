/*
 * Shows a list of UserDetail entries as rows with a name and an icon, and opens an AppListView for
 * an entry when its name view is clicked. getView reuses row views through a holder kept in the
 * view tag. A row whose icon resource id is nonzero gets that local drawable and its local name.
 * Any other row gets its icon from a URL through Universal Image Loader and shows its trimmed
 * name. A listener shared by all instances fades each URL in only on the first load that produces
 * a bitmap.
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.personal.model.UserDetail;
import com.obdera.accmobile.personal.view.AppListView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用列表
 */
public class AppListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<UserDetail> items;
    private AppListView appListView;
    /**
     * The same options are used for every remote icon: the launcher drawable while loading and on
     * failure, RGB_565 bitmaps, and caching in both memory and on disk.
     */
    private DisplayImageOptions imageOptions;
    private ImageLoadingListener imageListener;

    // 静态类
    private static class AppViewHolder {
        View root;
        TextView name;
        ImageView icon;
    }

    public AppListAdapter(Context context, List<UserDetail> items) {
        super();
        this.context = context;
        this.items = items;
        // One AppListView is built per adapter, and openApp refills and shows it for each clicked
        // entry.
        this.appListView = new AppListView(context);
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        imageListener = new AppListAdapter.AnimateFirstDisplayListener();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AppViewHolder holder = null;
        // A recycled row already holds its AppViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (view == null) {
            view = View.inflate(context, R.layout.app_list_item, null);
            holder = new AppViewHolder();
            holder.root = view.findViewById(R.id.item_root);
            holder.name = (TextView) view.findViewById(R.id.app_name);
            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }

        UserDetail item = items.get(position);
        if (item != null) {
            // A nonzero resource id takes priority over the URL. For example, an item with iconRes
            // 0 and name " Mail " loads from its icon URL and shows "Mail".
            if (item.getIconRes() != 0) {
                holder.icon.setImageResource(item.getIconRes());
                holder.name.setText(item.getLocalName());
            } else {
                ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.icon, imageOptions,
                        imageListener);
                holder.name.setText(item.getName().trim());
            }
            // The row position is stored on the name view so that onClick can find the item from
            // the clicked view alone.
            holder.name.setTag(position);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // This relies on the Integer tag that getView stored on the name view. Only clicks on the
        // app_name id open an entry; other ids are ignored.
        int position = (Integer) v.getTag();
        UserDetail app = null;
        switch (v.getId()) {
            case R.id.app_name:
                app = items.get(position);
                openApp(app);
                break;
            default:
                break;
        }
    }

    private void openApp(UserDetail app) {
        if (app != null) {
            appListView.setData(app);
            appListView.show();
        }
    }

    // 图片首次加载完成时播放淡入动画
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * The list is static, so URLs already shown are remembered across all adapters for the
         * life of the process. It is synchronized because the image loader may call back from more
         * than one thread.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The fade of 1000 ms runs only when the URI is not yet in the list. Later loads
                // of the same URI, for example from the cache, appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
