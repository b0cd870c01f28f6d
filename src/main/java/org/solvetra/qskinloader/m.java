package org.solvetra.qskinloader;

import android.view.View;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The skin loader's entry (the code names it m): a() is the loader, whose a(view, children)
 * applies the skin; a(view) gives the view's attribute list, where a(attr, res) / b(attr, res)
 * add an attribute (background, textColor, alpha, src) and b(apply) keeps them and applies them
 * now when asked.
 */
public class m {
	private static final m loader = new m();
	private final View view;
	private final Map<String, Integer> attrs = new LinkedHashMap<String, Integer>();

	private m() {
		this.view = null;
	}

	private m(View view) {
		this.view = view;
	}

	public static m a() {
		return loader;
	}

	public static m a(View view) {
		return new m(view);
	}

	/** Applies the skin to a view, and to its children when asked. */
	public void a(View target, boolean children) {
		SkinManager.getInstance().apply(target, children);
	}

	public m a(String attr, int resId) {
		attrs.put(attr, resId);
		return this;
	}

	public m b(String attr, int resId) {
		return a(attr, resId);
	}

	/** Keeps the attributes on the view; applies them at once when apply is true. */
	@SuppressWarnings("unchecked")
	public void b(boolean apply) {
		if (view == null) {
			return;
		}
		Object tag = view.getTag(SkinManager.SkinAttrs.TAG_KEY);
		Map<String, Integer> kept = tag instanceof Map ? (Map<String, Integer>) tag : new LinkedHashMap<String, Integer>();
		kept.putAll(attrs);
		view.setTag(SkinManager.SkinAttrs.TAG_KEY, kept);
		if (apply) {
			SkinManager.getInstance().apply(view, false);
		}
	}
}
