/*
 * Holds process-wide reading metrics and the Paint objects pages are drawn with, all static. Font
 * size and line height are read from ReadSettings on first use and cached until resetPaints. The
 * text, bold and small paints are cached too but recolored on every get from night mode or the
 * theme. The line, underline and wave paints are built once and kept, since neither resetPaints
 * nor releasePaints clears them, so they keep the size and stroke width they were created with.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.obdera.accmobile.ebook.adapter.ThemeAdapter;
import com.obdera.accmobile.ebook.setting.ReadSettings;

public class ReadStyle {
	static Paint textPaint;
	static Paint boldPaint;
	static Paint smallPaint;
	static Paint linePaint;
	static Paint underlinePaint;
	static Paint wavePaint;
	static Paint notePaint;
	// 字体的字样
	static Typeface typeface;
	public static int screenWidth = 720;
	public static int screenHeight = 1280;
	/**
	 * 指定的缩放比例
	 */
	public static float scale = 1.0f;
	/**
	 * -1 marks fontSize and lineHeight as not yet read; spacing and indent are unscaled bases that
	 * their getters multiply by scale.
	 */
	private static int fontSize = -1, lineHeight = -1, spacing = 30, indent = 20;

	
	/**
	 * Loads the asset font once; the context is needed only on that first call.
	 */
	private static Typeface loadTypeface(Context context) {
		if (ReadStyle.typeface == null) {
			ReadStyle.typeface = Typeface.createFromAsset(
					context.getAssets(), "fonts/FZLanTingHeiS-R-GB.TTF");
		}
		return ReadStyle.typeface;
	}

	/**
	 * 重置字号、行高并取消已生成的画笔
	 */
	public static void resetPaints() {
		fontSize = -1;
		lineHeight = -1;
		smallPaint = null;
		boldPaint = null;
		notePaint = null;
		textPaint = null;
	}

	/**
	 * Caches the unscaled setting and applies the current scale on each call, e.g. 18 at scale 1.5
	 * gives 27.
	 */
	public static int getFontSize() {
		if (fontSize == -1) {
			fontSize = ReadSettings.getInstance()
					.getFontSize();
		}
		return (int) (fontSize * scale);
	}

	/**
	 * Caches the already scaled height, so a later change of scale shows only after resetPaints. A
	 * line spacing of 150 with font size 18 at scale 1.5 gives 1.5 * 18 * 1.5 = 40.5, stored as
	 * 40; the size is read from ReadSettings, not from the cached fontSize.
	 */
	public static int getLineHeight() {
		if (lineHeight == -1) {
			lineHeight = (int) ((ReadSettings.getInstance().getLineSpacing() / 100d) * ReadSettings
					.getInstance().getFontSize() * scale);
		}
		return lineHeight;
	}

	public static int getSpacing() {
		return (int) (spacing * scale);
	}

	public static int getIndent() {
		return (int) (indent * scale);
	}

	public static Paint getTextPaint(Context context) {
		if (ReadStyle.textPaint == null) {
			ReadStyle.textPaint = new Paint();
			ReadStyle.textPaint.setDither(true);
			ReadStyle.textPaint.setStrokeWidth(1f);
			// Text paint uses the scaled font size; bold uses the size plus 2 and small the
			// full size.
			ReadStyle.textPaint.setTextSize(getFontSize());
			ReadStyle.textPaint.setFakeBoldText(false);
			ReadStyle.textPaint.setAlpha(255);
			ReadStyle.textPaint.setAntiAlias(true);
		}
		// Night mode uses one fixed gray; otherwise the theme index picks an entry of
		// ThemeAdapter.themeTextColors, and Color.parseColor throws IllegalArgumentException on a
		// string it can't parse.
		String color = ReadSettings.getInstance().isNightMode() ? "#969696"
				: ThemeAdapter.themeTextColors[ReadSettings.getInstance().getThemeIndex()];
		ReadStyle.textPaint.setColor(Color.parseColor(color));
		return ReadStyle.textPaint;
	}

	public static Paint getBoldPaint(Context context) {
		if (ReadStyle.boldPaint == null) {
			ReadStyle.boldPaint = new Paint();
			// Font type 1 gives the bold and small paints the asset font; the text paint never
			// gets it.
			if (ReadSettings.getInstance().getFontType() == 1) {
				ReadStyle.boldPaint.setTypeface(loadTypeface(context));
			}
			ReadStyle.boldPaint.setDither(true);
			ReadStyle.boldPaint.setStrokeWidth(1f);
			ReadStyle.boldPaint.setTextSize(getFontSize() + 2);
			ReadStyle.boldPaint.setFakeBoldText(true);
			ReadStyle.boldPaint.setAlpha(255);
			ReadStyle.boldPaint.setAntiAlias(true);
		}
		String color = ReadSettings.getInstance().isNightMode() ? "#969696"
				: ThemeAdapter.themeTextColors[ReadSettings.getInstance().getThemeIndex()];
		ReadStyle.boldPaint.setColor(Color.parseColor(color));
		return ReadStyle.boldPaint;
	}

	public static Paint getSmallPaint(Context context) {
		if (ReadStyle.smallPaint == null) {
			ReadStyle.smallPaint = new Paint();
			if (ReadSettings.getInstance().getFontType() == 1) {
				ReadStyle.smallPaint.setTypeface(loadTypeface(context));
			}
			ReadStyle.smallPaint.setDither(true);
			ReadStyle.smallPaint.setStrokeWidth(1f);
			ReadStyle.smallPaint.setTextSize(getFontSize());
			ReadStyle.smallPaint.setAlpha(255);
			ReadStyle.smallPaint.setAntiAlias(true);
		}
		String color = ReadSettings.getInstance().isNightMode() ? "#969696"
				: ThemeAdapter.themeTextColors[ReadSettings.getInstance().getThemeIndex()];
		ReadStyle.smallPaint.setColor(Color.parseColor(color));
		return ReadStyle.smallPaint;
	}

	/**
	 * 取消已生成的画笔
	 */
	public static void releasePaints() {
		smallPaint = null;
		boldPaint = null;
		notePaint = null;
		textPaint = null;
	}

	public static Paint getLinePaint() {
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setDither(true);
			linePaint.setStrokeWidth(1f);
			linePaint.setTextSize(ReadStyle.getFontSize());
			// setColor also replaces the alpha, so setAlpha comes after it; 128 of 255 makes the
			// box about half transparent.
			linePaint.setColor(1014515);
			linePaint.setAlpha(128);
			linePaint.setAntiAlias(true);
		}
		return linePaint;
	}

	public static Paint getUnderlinePaint() {
		if (underlinePaint == null) {
			underlinePaint = new Paint();
			underlinePaint.setAntiAlias(true);
			underlinePaint.setDither(true);
			// Stroke width follows scale as it was when the paint was first built.
			underlinePaint.setStrokeWidth(scale * 1.5f);
			underlinePaint.setTextSize(ReadStyle.getFontSize());
			underlinePaint.setColor(6933457);
			underlinePaint.setAlpha(255);
		}
		return underlinePaint;
	}

	public static Paint getWavePaint() {
		if (wavePaint == null) {
			wavePaint = new Paint();
			wavePaint.setAntiAlias(true);
			wavePaint.setDither(true);
			wavePaint.setStrokeWidth(scale * 1.5f);
			wavePaint.setTextSize(ReadStyle.getFontSize());
			wavePaint.setColor(13717327);
			wavePaint.setAlpha(255);
		}
		return wavePaint;
	}
}
