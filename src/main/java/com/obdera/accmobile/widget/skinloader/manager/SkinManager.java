package com.obdera.accmobile.widget.skinloader.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 换肤: the day skin (null) or a named skin such as "night". A view is skinned by attributes (see
 * org.solvetra.qskinloader.m): each attribute names a resource; under a named skin the resource
 * of the same name with "_" + skin at its end is used when the app has one.
 */
public class SkinManager {
	public static final String NIGHT = "night";
	private static final SkinManager instance = new SkinManager();
	private Context context;
	private String skin;

	public static SkinManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		SharedPreferences prefs = this.context.getSharedPreferences("skin", Context.MODE_PRIVATE);
		skin = prefs.getString("skin", null);
	}

	/** null is the day skin. */
	public void setSkin(String skinName) {
		skin = skinName;
		if (context != null) {
			context.getSharedPreferences("skin", Context.MODE_PRIVATE).edit().putString("skin", skinName).commit();
		}
	}

	public String getSkin() {
		return skin;
	}

	public boolean isNight() {
		return NIGHT.equals(skin);
	}

	/** The resource the current skin uses for resId. */
	public int resolve(Context viewContext, int resId) {
		if (skin == null || resId == 0) {
			return resId;
		}
		android.content.res.Resources res = viewContext.getResources();
		String name = res.getResourceEntryName(resId) + "_" + skin;
		int skinned = res.getIdentifier(name, res.getResourceTypeName(resId), viewContext.getPackageName());
		return skinned != 0 ? skinned : resId;
	}

	/** Applies the attributes kept on the view, and on its children when asked. */
	@SuppressWarnings("unchecked")
	public void apply(View view, boolean children) {
		if (view == null) {
			return;
		}
		Object tag = view.getTag(SkinAttrs.TAG_KEY);
		if (tag instanceof Map) {
			for (Map.Entry<String, Integer> attr : ((Map<String, Integer>) tag).entrySet()) {
				applyAttr(view, attr.getKey(), attr.getValue());
			}
		}
		if (children && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i), true);
			}
		}
	}

	private void applyAttr(View view, String attr, int resId) {
		int id = resolve(view.getContext(), resId);
		android.content.res.Resources res = view.getResources();
		if ("background".equals(attr)) {
			view.setBackgroundResource(id);
		} else if ("textColor".equals(attr) && view instanceof android.widget.TextView) {
			((android.widget.TextView) view).setTextColor(res.getColorStateList(id));
		} else if ("alpha".equals(attr)) {
			android.util.TypedValue value = new android.util.TypedValue();
			res.getValue(id, value, true);
			view.setAlpha(value.getFloat());
		} else if ("src".equals(attr) && view instanceof android.widget.ImageView) {
			((android.widget.ImageView) view).setImageResource(id);
		}
	}

	/** The key under which a view keeps its skin attributes. */
	public static class SkinAttrs {
		public static final int TAG_KEY = com.obdera.accmobile.R.id.skin_attrs;
	}
}
