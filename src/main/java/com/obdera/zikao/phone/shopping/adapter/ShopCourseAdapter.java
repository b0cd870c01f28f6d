package com.obdera.zikao.phone.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao.phone.shopping.data.ShopDataSource;
import com.obdera.zikao.phone.shopping.entity.ShopCourse;

import java.util.List;

/**
 * The courses of the selection centre: name, teacher and price, and a cart button that reads
 * "已开通" for a course the user has, "已加入" for one in the cart, "加入购物车" otherwise.
 */
public class ShopCourseAdapter extends BaseAdapter {
	private final List<ShopCourse> courses;
	private final Context context;
	private final ShopDataSource dataSource;
	private final ShopAdapterCallback callback;

	public ShopCourseAdapter(List<ShopCourse> courses, Context context, ShopDataSource dataSource,
			ShopAdapterCallback callback, String tutorId) {
		this.courses = courses;
		this.context = context;
		this.dataSource = dataSource;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean inCart(ShopCourse course) {
		for (ShopCourse c : dataSource.getCourses()) {
			if (c.getCourseId() != null && c.getCourseId().equals(course.getCourseId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopCourse course = courses.get(position);
		LinearLayout row = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(course.getName() + "  " + course.getTeacher() + "  ￥" + course.getPrice());
		row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(context);
		button.setText(course.isActivated() ? "已开通" : inCart(course) ? "已加入" : "加入购物车");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.checked(course.isActivated(), course);
			}
		});
		row.addView(button);
		return row;
	}
}
