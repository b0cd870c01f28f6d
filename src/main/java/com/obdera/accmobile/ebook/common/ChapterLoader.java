package com.obdera.accmobile.ebook.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.element.ContentElement;
import com.obdera.accmobile.ebook.element.ExamItem;
import com.obdera.accmobile.ebook.element.ImageContent;
import com.obdera.accmobile.ebook.element.TextElement;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.HtmlChapter;
import com.obdera.accmobile.ebook.entity.Page;
import com.obdera.accmobile.ebook.entity.ReadStyle;
import com.obdera.accmobile.ebook.setting.ReadSettings;
import com.obdera.accmobile.ebook.ui.ReadActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 章节解析与分页: turns one chapter's html into its blocks (paragraphs, headings, table rows,
 * images, exercise links) and cuts them into pages of the reader's screen with the current
 * ReadStyle (font size, line height, margins). {@link #layoutPage} is the one place that lays a page
 * out: paging measures with it and PageSlot draws with it, so both always agree.
 */
public class ChapterLoader {
	private static final Pattern TOKEN = Pattern.compile("<!--.*?-->|<[^>]*>|[^<]+", Pattern.DOTALL);
	private static final Pattern TAG_NAME = Pattern.compile("^</?\\s*([a-zA-Z0-9_:-]+)");
	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

	/**
	 * Parses text into contents and pages it into pageBreaks (both are cleared first). htmPath is the
	 * chapter path's folder above its "htm" folder; images are fetched from the book's remote folder
	 * joined with it.
	 */
	public static void parseChapter(Context context, String text, List<ContentElement> contents,
			List<Page> pageBreaks, String htmPath, HtmlChapter chapter) {
		contents.clear();
		pageBreaks.clear();
		if (text == null) {
			return;
		}
		String baseUrl = BookCatalog.getInstance().pathUrl;
		baseUrl = (baseUrl == null ? "" : baseUrl) + (htmPath == null ? "" : htmPath);
		parseHtml(text, baseUrl, contents);
		if (contents.isEmpty()) {
			return;
		}
		Page page = new Page(0, 0);
		while (page != null) {
			pageBreaks.add(page);
			page = layoutPage(context, contents, page, null);
		}
		if (chapter != null) {
			chapter.loaded = true;
		}
	}

	private static void parseHtml(String html, String baseUrl, List<ContentElement> contents) {
		StringBuilder paragraph = new StringBuilder();
		String blockTag = "p";
		int skipDepth = 0;
		Matcher m = TOKEN.matcher(html);
		while (m.find()) {
			String token = m.group();
			if (token.startsWith("<!--")) {
				continue;
			}
			if (!token.startsWith("<")) {
				if (skipDepth == 0) {
					paragraph.append(decodeEntities(token.replaceAll("\\s+", " ")));
				}
				continue;
			}
			Matcher nameMatcher = TAG_NAME.matcher(token);
			if (!nameMatcher.find()) {
				continue;
			}
			String name = nameMatcher.group(1).toLowerCase(Locale.ROOT);
			boolean closing = token.startsWith("</");
			if (name.equals("head") || name.equals("style") || name.equals("script") || name.equals("title")) {
				skipDepth += closing ? -1 : 1;
				if (skipDepth < 0) {
					skipDepth = 0;
				}
				continue;
			}
			if (skipDepth > 0) {
				continue;
			}
			if (name.equals("img")) {
				blockTag = flush(paragraph, blockTag, contents);
				String src = attribute(token, "src");
				if (src != null) {
					contents.add(new ImageContent(String.valueOf(contents.size()), src, baseUrl,
							new File(imagePath(src)).exists()));
				}
			} else if (name.equals("cdel_question") || name.equals("cdel_paper")) {
				if (!closing) {
					blockTag = flush(paragraph, blockTag, contents);
					contents.add(new ExamItem(name, String.valueOf(contents.size()), attribute(token, "id")));
				}
			} else if (name.equals("td") || name.equals("th")) {
				paragraph.append(' ');
			} else if (isBlock(name)) {
				flush(paragraph, blockTag, contents);
				blockTag = closing ? "p" : name;
			}
		}
		flush(paragraph, blockTag, contents);
	}

	private static boolean isBlock(String name) {
		return name.equals("p") || name.equals("div") || name.equals("br") || name.equals("li")
				|| name.equals("tr") || name.equals("table") || name.equals("ul") || name.equals("ol")
				|| name.equals("blockquote") || name.equals("body") || name.equals("section")
				|| (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1)));
	}

	/** Adds the paragraph gathered so far as a text block (blank text adds nothing); returns "p". */
	private static String flush(StringBuilder paragraph, String blockTag, List<ContentElement> contents) {
		String text = paragraph.toString().trim();
		paragraph.setLength(0);
		if (text.length() > 0) {
			contents.add(new TextElement(blockTag, String.valueOf(contents.size()), text));
		}
		return "p";
	}

	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
				Pattern.CASE_INSENSITIVE).matcher(tag);
		if (!m.find()) {
			return null;
		}
		return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
	}

	private static String decodeEntities(String text) {
		if (text.indexOf('&') < 0) {
			return text;
		}
		Matcher m = ENTITY.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String entity = m.group(1);
			String value;
			if (entity.startsWith("#x") || entity.startsWith("#X")) {
				value = codePoint(Integer.parseInt(entity.substring(2), 16));
			} else if (entity.startsWith("#")) {
				value = codePoint(Integer.parseInt(entity.substring(1)));
			} else if (entity.equals("nbsp")) {
				value = " ";
			} else if (entity.equals("lt")) {
				value = "<";
			} else if (entity.equals("gt")) {
				value = ">";
			} else if (entity.equals("amp")) {
				value = "&";
			} else if (entity.equals("quot")) {
				value = "\"";
			} else if (entity.equals("apos")) {
				value = "'";
			} else {
				value = m.group();
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static String codePoint(int cp) {
		return Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : String.valueOf((char) cp);
	}

	/** The local file of an image src ("../img/a.png" lies at bookRoot/bookId/img/a.png). */
	public static String imagePath(String src) {
		return (ReadActivity.isBuy ? ReadActivity.buyBookRootPath : ReadActivity.freeBookRootPath)
				+ "/" + ReadActivity.bookId + "/" + src.replace("../", "");
	}

	/**
	 * Lays out one page starting at start: text line by line, an image scaled to the text width, an
	 * exercise link on a line of its own. With a canvas it draws the page on it too (background,
	 * blocks, and each image's and link's rect). Returns where the next page starts, or null when the
	 * chapter ends on this page. A page always takes at least one line or block.
	 */
	public static Page layoutPage(Context context, List<ContentElement> contents, Page start, Canvas canvas) {
		int left = ReadStyle.getIndent();
		int width = Math.max(1, ReadStyle.screenWidth - 2 * left);
		int top = ReadStyle.getSpacing();
		int bottom = ReadStyle.screenHeight - ReadStyle.getSpacing();
		int lineHeight = Math.max(1, ReadStyle.getLineHeight());
		int y = top;
		int block = start.blockIndex;
		int offset = start.offset;
		if (canvas != null) {
			canvas.drawColor(Color.parseColor(ReadSettings.getInstance().isNightMode() ? "#313334"
					: ThemeAdapter.pageBackgroundColors[ReadSettings.getInstance().getThemeIndex()]));
		}
		while (block < contents.size()) {
			ContentElement element = contents.get(block);
			if (element instanceof TextElement) {
				String text = ((TextElement) element).text;
				Paint paint = ((TextElement) element).heading ? ReadStyle.getBoldPaint(context)
						: ReadStyle.getSmallPaint(context);
				while (offset < text.length()) {
					if (y + lineHeight > bottom && y > top) {
						return new Page(block, offset);
					}
					int end = lineEnd(paint, text, offset, width);
					if (canvas != null) {
						canvas.drawText(text, offset, end, left, y + paint.getTextSize(), paint);
					}
					y += lineHeight;
					offset = end;
				}
				y += lineHeight / 3;
			} else {
				int height = element instanceof ImageContent ? imageHeight((ImageContent) element, width,
						bottom - top) : lineHeight;
				if (y + height > bottom && y > top) {
					return new Page(block, 0);
				}
				if (canvas != null) {
					drawBlock(context, canvas, element, new Rect(left, y, left + width, y + height));
				}
				y += height + lineHeight / 3;
			}
			block++;
			offset = 0;
		}
		return null;
	}

	/** The end of the line that starts at start: as many characters as fit in width (at least one). */
	private static int lineEnd(Paint paint, String text, int start, int width) {
		float used = 0;
		int i = start;
		while (i < text.length()) {
			float w = paint.measureText(text, i, i + 1);
			if (used + w > width && i > start) {
				break;
			}
			used += w;
			i++;
		}
		return i;
	}

	private static int imageHeight(ImageContent image, int width, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath(image.src), options);
		int height = width / 2;
		if (options.outWidth > 0 && options.outHeight > 0) {
			height = options.outWidth > width ? options.outHeight * width / options.outWidth : options.outHeight;
		}
		return Math.max(1, Math.min(height, maxHeight));
	}

	private static void drawBlock(Context context, Canvas canvas, ContentElement element, Rect rect) {
		Paint paint = ReadStyle.getSmallPaint(context);
		if (element instanceof ImageContent) {
			ImageContent image = (ImageContent) element;
			image.rect = rect;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath(image.src));
			image.downloaded = bitmap != null;
			if (bitmap != null) {
				Rect target = new Rect(rect.left, rect.top, rect.left + Math.min(rect.width(), bitmap.getWidth()
						* rect.height() / Math.max(1, bitmap.getHeight())), rect.bottom);
				canvas.drawBitmap(bitmap, null, target, null);
			} else {
				Paint frame = new Paint();
				frame.setColor(Color.LTGRAY);
				canvas.drawRect(rect, frame);
				canvas.drawText("图片", rect.left + paint.getTextSize(), rect.centerY(), paint);
			}
		} else if (element instanceof ExamItem) {
			((ExamItem) element).rect = rect;
			canvas.drawText("cdel_paper".equals(element.tag) ? "【试卷】" : "【练习】", rect.left,
					rect.top + paint.getTextSize(), paint);
		}
	}
}
