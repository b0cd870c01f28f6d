/*
 * Lists the answer options of one exam question, each row showing the option label and text next
 * to a check icon. The constructor looks at the first option's content once and picks how every
 * row is drawn: as HTML in an ExamView, or as Html.fromHtml text in a TextView. In text mode an
 * ImageGetter resolves the images in the HTML from a disk cache, a download or a direct stream.
 * Each row's checked value and the question type set its icon, text colour and background.
 */
package com.obdera.accmobile.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.entity.QuestionOption;
import com.obdera.baseui.widget.ExamView;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileDownloader;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.startup.config.StartupConfig;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamOptionAdapter extends BaseAdapter
{
	private List<QuestionOption> options;

	private ExamQuestion paper;

	private LayoutInflater inflater;

	/**
	 * Cache folder for option images: the external storage root joined with the "imagepath" config
	 * property.
	 */
	private String imageDir;

	private Html.ImageGetter imageGetter;
	
	/**
	 * Matches "<" followed by one digit; it drives the escaping step in getView.
	 */
	private Pattern pattern = Pattern.compile("<\\d");

	private boolean hasHtmlTable = false;

	@Override
	public Object getItem(int position)
	{
		return getOption(position);
	}

	public ExamOptionAdapter(Context context, ExamQuestion paper)
	{
		this.paper = paper;
		this.options = paper.getOptions();
		inflater = LayoutInflater.from(context);
		imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + ConfigManager.getInstance().getProperties().getProperty("imagepath");
		// 加载网络图片
		imageGetter = new Html.ImageGetter()
		{
			@Override
			public Drawable getDrawable(String source)
			{
				// HTTP sources are looked up in imageDir under a file named by the digest of the
				// URL. If that file is missing it is downloaded there when the SD card is mounted;
				// otherwise the image is read straight from the network and not cached. Any other
				// source is read as a local path.
				Drawable drawable = null;
                if (source.contains("http")) {
                    // 文件路径
                    String filePath = imageDir + "/" + DigestUtil.digest(source) + ".gif";
                    // 如果文件已经存在
                    if (new File(filePath).isFile()) {
                        drawable = Drawable.createFromPath(filePath);
                    }// 根据地址下载图片
                    else if (SdCardUtil.isMounted()) {
                        if (FileDownloader.download(source, filePath)) {
                            drawable = Drawable.createFromPath(filePath);
                        }
                    } else {
                    	InputStream in = null;
                    	try{
                    		 URL url = new URL(source);
                    		 in = url.openStream();
                            drawable = Drawable.createFromStream(in, "");
                    	}catch(Exception e)
                    	{
                    		e.printStackTrace();
                    		return drawable;
                    	}finally
                    	{
                    		if (in != null)
                    		{
                    			try { in.close(); } catch (Exception ignored) { }
                    		}
                    	}
                    }

                } else {
                    drawable = Drawable.createFromPath(source);
                }
				if (drawable != null)
				{
					// Images are drawn at 1.5 times their intrinsic size, so a 40 x 20 image gets
					// bounds of 60 x 30.
					drawable.setBounds(0, 0,
                            (drawable.getIntrinsicWidth() * 3) / 2, (drawable.getIntrinsicHeight() * 3) / 2);
				}
				return drawable;
			}
		};
		// Only the first option is checked, so a table or image tag in it, in either letter case,
		// moves every row of this question to the web view layout.
		if(options.size() > 0)
		{
			String content = options.get(0).getQuesOption();
			if (content.contains("<table") || content.contains("<img") || content.contains("<TABLE")
					|| content.contains("<IMG"))
			{
				hasHtmlTable = true;
			}
		}
	}

	@Override
	public int getCount()
	{
		return options == null ? 0 : options.size();
	}

	public QuestionOption getOption(int position)
	{
		return options == null ? null : options.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The layout depends only on hasHtmlTable, which stays fixed for the adapter's life,
			// so a recycled view always holds the widgets its holder expects.
			if (hasHtmlTable)
			{
				convertView = inflater.inflate(R.layout.exam_opions_webview, null);
			} else
			{
				convertView = inflater.inflate(R.layout.exam_opions_item, null);
			}
		}
		ExamOptionViewHolder holder = (ExamOptionViewHolder) convertView.getTag();
		if (holder == null)
		{
			holder = new ExamOptionViewHolder();
			if (hasHtmlTable)
			{
				holder.webContent = (ExamView) convertView.findViewById(R.id.valueTextView);
			} else
			{
				holder.textContent = (TextView) convertView.findViewById(R.id.valueTextView);
			}
			holder.container = convertView.findViewById(R.id.RelativeLayout01);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImageview);
			convertView.setTag(holder);
			holder.icon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int realPosition = (Integer) v.getTag();
				}
			});
		}
		// Set again on every bind so the icon's tag tracks the row that the recycled view now
		// shows.
		holder.icon.setTag(position);
		// Row text is the option value, a dot, and then the option content.
		String textValue = options.get(position).getQuesValue() + "."
                + options.get(position).getQuesOption();
		// 如果试题选项中有表格，则使用WebViewget 加载替代直接加载
		if (hasHtmlTable)
		{
			holder.webContent.loadContent(textValue);
		} else
		{
			// 转换textview转换不了的转换符，加载网页图片
			String textValueTemp = textValue.replace("\n\t", "");

			// A "<" followed by a digit would be parsed as a tag by Html.fromHtml, so it is
			// escaped. For example, "x<5" becomes "x&lt;5".
			Matcher matcher = pattern.matcher(textValueTemp);
			// The matcher scans the text as it was before the loop, and each replace swaps every
			// copy of the matched pair in the working string.
			while (matcher.find())
			{
				textValueTemp = textValueTemp.replace(matcher.group(), "&lt;" + matcher.group().replace("<", ""));
			}
			holder.textContent.setText(Html.fromHtml(textValueTemp, imageGetter, null));
		}
		// checked is 0 when the option is not chosen; any other number means chosen.
		int selected = Integer.valueOf(options.get(position)
                .getChecked()).intValue();
		// Unselected rows use the default text colour and item background, while selected rows use
		// the theme colour and a grey fill. Question type 2 takes the multi-choice icons and any
		// other type takes the single-choice ones.
		if (0 == selected)
		{
			if (paper.getQuestionType() == 2)
			{
				// 多选未选中
				holder.icon.setImageResource(R.drawable.exam_icon_uncheckd);
			} else
			{
				// 单选未选中
				holder.icon.setImageResource(R.drawable.exam_icon_uncheckd_single);
			}
			// Text colour is set only in text mode, because web rows have no TextView in their
			// holder.
			if (!hasHtmlTable)
			{
				holder.textContent.setTextColor(0xff3e3e3e);
			}
			holder.container.setBackgroundResource(R.drawable.exam_center_item_bg);
		} else
		{
			if (paper.getQuestionType() == 2)
			{
				// 多选选中
				holder.icon.setImageResource(R.drawable.exam_icon_checked);
			} else
			{
				// 单选选中
				holder.icon.setImageResource(R.drawable.exam_icon_checked_single);
			}
			if (!hasHtmlTable)
			{
				holder.textContent.setTextColor(StartupConfig.themeColor);
			}
			holder.container.setBackgroundColor(0xffeaeaea);
		}
		return convertView;
	}
	/**
	 * Only one of textContent and webContent is filled in, depending on hasHtmlTable.
	 */
	public class ExamOptionViewHolder
	{
		public TextView textContent;

		public ImageView icon;

		public View container;

		public ExamView webContent;
	}
}
