/*
 * Builds and shows a dialog anchored to the bottom of the screen, holding either a plain title or
 * a file header (type icon, name, size, network notice, progress ring) above lists of clickable
 * items. The builder methods forward straight to the inner BottomDialog, whose views are all found
 * in its constructor, so they can be called in any order after construction. The exception is the
 * list orientation, which must be set before the items for the layout manager to use it. Items
 * come from a list or from a menu resource, and each tap is passed to the OnItemClickListener with
 * the tapped BottomDialogItem.
 */
package com.obdera.accmobile.home.widget.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.home.entity.BottomDialogItem;
import com.obdera.accmobile.home.utils.FileSizeFormatter;
import com.obdera.accmobile.home.widget.CustomRoundProgressBar;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomDialogBuilder {

	/**
	 * Used by the inner dialog and adapter for resources and for inflating item layouts.
	 */
	private Context context;
	private BottomDialog dialog;
	/**
	 * 0 selects the bottom_dialog layout at 45% of screen height; any other value selects the
	 * wrap-content layout.
	 */
	private final int layoutType;

	public BottomDialogBuilder(Context context, int layoutType) {
		this.context = context;
		this.layoutType = layoutType;
		// layoutType must be assigned before this line because the BottomDialog constructor reads
		// it in initViews.
		dialog = new BottomDialog(context);
	}

	public BottomDialogBuilder setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	public BottomDialogBuilder setDownloadItem(String title, String size,
			String type, int status, View.OnClickListener onClickListener) {
		// Switches the header to file mode, hides the location line and shows the progress ring.
		// size must be a numeric string or null, because setFileSize parses it as a float.
		dialog.setFileName(title, onClickListener);
		dialog.setFileSize(size);
		dialog.setFileType(type);
		dialog.updateNetworkNotice(status);
		dialog.setLocationVisible(false);
		dialog.setProgressVisible(true);
		return this;
	}

	public BottomDialogBuilder setProgressVisible(Boolean flag) {
		dialog.setProgressVisible(flag);
		return this;
	}

	public BottomDialogBuilder setCancelVisible(Boolean flag) {
		dialog.setCancelVisible(flag);
		return this;
	}

	public BottomDialogBuilder setProgress(int progress) {
		dialog.setProgress(progress);
		return this;
	}

	public BottomDialogBuilder setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public BottomDialogBuilder addMenu(int id, OnItemClickListener listener) {
		dialog.addMenu(id, listener);
		return this;
	}

	/**
	 * The layout manager takes its orientation only when setItems or addMenu runs; a later call
	 * changes just the adapter's choice of item layout.
	 */
	public BottomDialogBuilder setListMode(int orientation) {
		dialog.setOrientation(orientation);
		return this;
	}

	/**
	 * Each call adds a further RecyclerView to the container rather than replacing the previous
	 * one.
	 */
	public BottomDialogBuilder setItems(List<BottomDialogItem> items,
			OnItemClickListener listener) {
		dialog.setItems(items, listener);
		return this;
	}

	public void show() {
		// Nothing is shown when AppUtil reports the context as invalid.
		if (AppUtil.isContextInvalid(context)) {
			return;
		}
		if (dialog != null) {
			dialog.show();
		}

	}

	public void dismiss() {
		dialog.dismiss();
	}

	private final class BottomDialog extends Dialog {

		private LinearLayout background;
		private TextView titleView;
		private LinearLayout container;
		private int orientation;
		private DialogAdapter adapter;

		private RelativeLayout titleBar;
		private ImageView typeIcon;
		private TextView nameView;
		private TextView sizeView;
		private TextView notifyView;
		private TextView locationView;
		private TextView cancelView;

		private CustomRoundProgressBar progressBar;

		/**
		 * Stays 0 unless assigned: 0 gives a linear list and 1 a five-column grid.
		 */
		private int listType;

		BottomDialog(Context context) {
			super(context, R.style.BottomDialog);
			initViews();
		}

		private void initViews() {
			// Only 0 uses the full layout; 1 and every other value share the wrap-content layout.
			if (layoutType == 0) {
				this.setContentView(R.layout.bottom_dialog);
			} else if (layoutType == 1) {
				this.setContentView(R.layout.bottom_dialog_content_wrap);
			} else {
				this.setContentView(R.layout.bottom_dialog_content_wrap);
			}
			this.setCancelable(true);// 点击外围取消
			this.setCanceledOnTouchOutside(true);
			Window window = this.getWindow();
			// 显示在屏幕底部
			window.setGravity(Gravity.BOTTOM);
			if (layoutType == 0) {
                try {
                    Display d = getWindow().getWindowManager()
                            .getDefaultDisplay(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    // Example: on a 1920 px tall screen the dialog is 864 px high. Only the height
                    // is passed to setLayout; the width is always MATCH_PARENT.
                    wl.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
                    wl.width = d.getWidth(); // 宽度设置为屏幕宽度
                    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, wl.height);

                } catch (Exception e) {

                    e.printStackTrace();
                    // If reading the display fails, the height falls back to a fixed 1400 px.
                    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, 1400);

                }

            } else {
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

			// These lookups assume both layouts define every id; any view missing from the chosen
			// layout comes back null.
			background = (LinearLayout) findViewById(R.id.background);
			titleView = (TextView) findViewById(R.id.title);
			titleBar = (RelativeLayout) findViewById(R.id.rl_dialog_title);
			typeIcon = (ImageView) findViewById(R.id.iv_dialog_title_type);
			nameView = (TextView) findViewById(R.id.tv_dialog_title_name);
			sizeView = (TextView) findViewById(R.id.tv_dialog_title_size);
			notifyView = (TextView) findViewById(R.id.tv_dialog_title_notify);
			locationView = (TextView) findViewById(R.id.tv_dialog_title_weizhi);
			cancelView = (TextView) findViewById(R.id.cancel);

			progressBar = (CustomRoundProgressBar) findViewById(R.id.pg_dialog_title);
			progressBar
					.setCricleProgressColor(context.getResources().getColor(R.color.blue_249ff6));
			progressBar.setTextColor(context.getResources().getColor(R.color.blue_249ff6));

			container = (LinearLayout) findViewById(R.id.container);
			// The cancel text closes the dialog directly, in addition to the outside touches and
			// back press allowed above.
			findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BottomDialog.this.dismiss();
				}
			});
		}

		void setItems(List<BottomDialogItem> items, OnItemClickListener listener) {
			// The new RecyclerView fills the container's width and wraps its content height.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayoutManager linearLayoutManager = null;
			// The adapter is rebuilt on each call, so setOrientation afterwards reaches only the
			// newest list.
			adapter = new DialogAdapter(items, listType, orientation);
			adapter.setListener(listener);
			if (listType == 0) {
				linearLayoutManager = new LinearLayoutManager(getContext(), orientation, false);
			} else if (listType == 1) {
				// GridLayoutManager extends LinearLayoutManager, so one variable can hold either
				// manager; the grid has 5 spans.
				linearLayoutManager = new GridLayoutManager(getContext(), 5, orientation, false);
			} else {
				linearLayoutManager = new LinearLayoutManager(getContext(), orientation, false);
			}
			RecyclerView recyclerView = new RecyclerView(getContext());
			recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
			container.addView(recyclerView);
		}

		/**
		 * The plain title and the file header replace each other: this shows the title and hides
		 * the header, and setFileName does the reverse, so whichever runs last is shown.
		 */
		public void setTitle(String title) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
		}

		public void setFileType(String type) {
			if (null != type) {

				// Matching is case-sensitive, so "PDF" falls to the unknown icon, as does null.
				switch (type) {
				case "doc":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_word3));
					break;
				case "docx":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_word3));
					break;
				case "pdf":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_pdf3));
					break;
				case "xls":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_excal));
					break;
				case "xlsx":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_excal));
					break;
				case "zip":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_compress2));
					break;
				case "rar":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_compress2));
					break;
				case "avi":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_avi));
					break;
				case "ppt":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_ppt));
					break;
				case "txt":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_txt));
					break;
				case "directory":
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_file));
					break;
				default:
					typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_unknown));
					break;
				}

			} else {
				typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.date_icon_unknown));
			}

		}

		public void setFileName(String name, View.OnClickListener onClickListener) {
			nameView.setText(name);
			nameView.setOnClickListener(onClickListener);
			nameView.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		}

		public void setFileSize(String size) {
			String fileSize = "";
			if (null != size) {
				// A value such as "2048" is parsed to 2048.0 and formatted by FileSizeFormatter; a
				// non-numeric string throws NumberFormatException, and null leaves the text as
				// "()".
				fileSize = FileSizeFormatter.formatSize(Float.parseFloat(size), true);
			}
			sizeView.setText("(" + fileSize + ")");
			sizeView.setVisibility(View.VISIBLE);
		}

		public void setLocationVisible(Boolean flag) {
			// The text is fixed and only its visibility varies; setDownloadItem always hides it.
			locationView.setText("未知");
			locationView.setVisibility(flag ? View.VISIBLE : View.GONE);
		}

		public void setProgressVisible(Boolean flag) {
			progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		}

		public void setCancelVisible(Boolean flag) {
			cancelView.setVisibility(flag ? View.VISIBLE : View.GONE);
		}

		public void setProgress(int progress) {
			progressBar.setProgress(progress);

		}

		// 提示取决于当前是否连接WiFi，参数未使用
		public void updateNetworkNotice(int status) {

			// Wi-Fi maps to 0 and hides the notice; any other connection maps to 1 and shows the
			// mobile-data warning.
			switch (NetUtil.isWifi(BaseVolleyApplication.appContext) ? 0 : 1) {

			case 0:
				notifyView.setVisibility(View.GONE);
				break;
			case 1:
				notifyView.setText("您正在使用非WiFi网络，下载将产生流量");
				notifyView.setVisibility(View.VISIBLE);
				break;
			default:
				notifyView.setVisibility(View.GONE);
				break;
			}
		}

		public void setOrientation(int orientation) {
			this.orientation = orientation;
			// The adapter is null until setItems or addMenu has run, and only its stored
			// orientation changes; the layout manager keeps its orientation.
			if (null != adapter) {
				adapter.setOrientation(orientation);
			}
		}

		void addMenu(int menuRes, OnItemClickListener listener) {
			// The menu resource is inflated into a MenuBuilder only to read item titles. Each
			// title becomes a BottomDialogItem whose other arguments are null or 0, so menu icons
			// and ids are not carried over.
			MenuInflater inflater = new SupportMenuInflater(getContext());
			final MenuBuilder menu = new MenuBuilder(getContext());
			inflater.inflate(menuRes, menu);

			final List<BottomDialogItem> items = new ArrayList<>();
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				items.add(new BottomDialogItem(null, null, null, null, 0, null, item.getTitle().toString(), null));
			}

			setItems(items, listener);
		}

		private class DialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

			/**
			 * Starts empty, and setItems swaps a null list for a new empty one, so getItemCount
			 * never sees null.
			 */
			private List<BottomDialogItem> items = Collections.emptyList();
			private int orientation;
			private int listType;
			private OnItemClickListener listener;

			DialogAdapter(List<BottomDialogItem> items, int listType, int orientation) {
				this.setItems(items);
				this.listType = listType;
				this.orientation = orientation;
			}

			private void setItems(List<BottomDialogItem> items) {
				if (items != null) {
					this.items = items;
				} else
					this.items = new ArrayList<>();
			}

			void setListener(OnItemClickListener listener) {
				this.listener = listener;
			}

			public void setOrientation(int orientation) {
				this.orientation = orientation;
				// notifyDataSetChanged rebinds all rows with the new orientation.
				notifyDataSetChanged();
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// viewType is ignored, so every holder is of the kind picked by listType and
				// orientation at creation time: horizontal lists inflate the icon layout and
				// vertical lists the text layout.
				if (listType == 1) {
					return new IconViewHolder(new LinearLayout(parent.getContext()));
				} else if (orientation == LinearLayoutManager.HORIZONTAL) {
					return new IconViewHolder(LayoutInflater.from(context).inflate(
							R.layout.item_bottom_dialog_horizontal, parent, false));
				} else {
					return new TextViewHolder(LayoutInflater.from(context).inflate(
							R.layout.item_bottom_dialog_vertical, parent, false));
				}
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				final BottomDialogItem item = items.get(position);
				// Each branch casts the holder to the same kind that onCreateViewHolder made for
				// that listType and orientation.
				if (listType == 1) {
					IconViewHolder iHolder = (IconViewHolder) holder;
					iHolder.nameText.setText(item.getName());
					iHolder.nameText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onItemClick(item);
							}
						}
					});
				} else if (orientation == LinearLayoutManager.HORIZONTAL) {
					IconViewHolder iHolder = (IconViewHolder) holder;
					iHolder.nameText.setText(item.getName());
					// In horizontal mode only the icon responds to taps; the name text has no
					// listener.
					iHolder.iconView.setImageDrawable(item.getIcon());
					iHolder.iconView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onItemClick(item);
							}
						}
					});
				} else {
					TextViewHolder tHolder = (TextViewHolder) holder;
					// Rows titled "下载" are drawn blue. Every other row is reset to defaultColor,
					// because a recycled holder may still carry the blue from an earlier row.
					if (item.getTitle()!=null&&item.getTitle().equals("下载")){
						tHolder.nameText.setTextColor(context.getResources().getColor(R.color.blue_249ff6));
					} else {
						tHolder.nameText.setTextColor(tHolder.defaultColor);
					}
					tHolder.nameText.setText(item.getTitle());
					tHolder.nameText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onItemClick(item);
							}
						}
					});
				}
			}

			@Override
			public int getItemCount() {
				return items.size();
			}

			class TextViewHolder extends RecyclerView.ViewHolder {

				private TextView nameText;
				private int defaultColor;

				TextViewHolder(View itemView) {
					super(itemView);
					nameText = (TextView) itemView.findViewById(R.id.tv_bottom_dialog_item_name);
					// Read right after inflation, before any bind changes the color, so it holds
					// the layout's own text color.
					defaultColor = nameText.getCurrentTextColor();
				}
			}

			class IconViewHolder extends RecyclerView.ViewHolder {

				private TextView nameText;
				private ImageView iconView;

				IconViewHolder(View itemView) {
					super(itemView);
					nameText = (TextView) itemView.findViewById(R.id.tv_bottom_dialog_item_name);
					iconView = (ImageView) itemView.findViewById(R.id.iv_bottom_dialog_item_pic);
				}
			}
		}
	}
}
