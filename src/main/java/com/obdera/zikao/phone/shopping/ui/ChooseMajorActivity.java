package com.obdera.zikao.phone.shopping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;
import com.obdera.zikao.phone.app.entity.PageExtra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The majors of the course selection centre. A tapped major becomes the user's major and its
 * courses open in the selection centre.
 */
public class ChooseMajorActivity extends Activity {
	private final List<String[]> majors = new ArrayList<String[]>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选课中心");
		listView = new ListView(this);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] major = majors.get(position);
				PageExtra.setMid(major[0]);
				Intent intent = new Intent(ChooseMajorActivity.this, ElectiveCenterActivity.class);
				intent.putExtra("FROM", "ChooseTutoringActivty");
				intent.putExtra("TopicId", major[0]);
				intent.putExtra("TopicName", major[1]);
				startActivity(intent);
			}
		});
		String url = ConfigManager.getInstance().getProperties().getProperty("courseapi") + "/zikao/shop/majors";
		BaseApplication.addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<String> names = new ArrayList<String>();
				try {
					JSONArray array = new JSONObject(response).optJSONArray("majorList");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						majors.add(new String[] {item.optString("majorID"), item.optString("majorName")});
						names.add(item.optString("majorName"));
					}
				} catch (JSONException e) {
					ToastUtil.showToast(ChooseMajorActivity.this, "未获取到数据，请稍候再试");
				}
				listView.setAdapter(new ArrayAdapter<String>(ChooseMajorActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(ChooseMajorActivity.this, "未获取到数据，请稍候再试");
			}
		}));
	}
}
