/*
 * Shows a bare ListView whose rows come from a JSON chapter list fetched for the category. Each
 * parsed chapter is added both to chapters and to the names shown by the adapter, so a row's
 * position indexes the chapter. A tap builds a Question with the category's board and id and
 * starts FaqAskPortraitActivity for a result. A RESULT_OK from that screen is passed up and closes
 * this one.
 */
package com.obdera.zikao.phone.faq.ui;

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
import com.obdera.zikao.phone.R;
import com.obdera.zikao.phone.faq.entity.Category;
import com.obdera.zikao.phone.faq.entity.Chapter;
import com.obdera.zikao.phone.faq.entity.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a question category ("category" extra). A tapped chapter opens the ask screen
 * for it; a question sent there closes this screen with RESULT_OK.
 */
public class SelectChapterActivity extends Activity {
	private Category category;
	private String courseName;
	/**
	 * Grows in step with the adapter's names list, so chapters.get(position) matches the tapped
	 * row.
	 */
	private final List<Chapter> chapters = new ArrayList<Chapter>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = (Category) getIntent().getSerializableExtra("category");
		courseName = getIntent().getStringExtra("CourseName");
		listView = new ListView(this);
		setContentView(listView);
		// Without a category the title is empty and no request is made, so the list stays empty.
		setTitle(category == null ? "" : category.getName());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ask(chapters.get(position));
			}
		});
		if (category != null) {
			loadChapters();
		}
	}

	private void loadChapters() {
		// With categoryID "7" the URL is the "faqapi" property followed by
		// "/zikao/faq/chapters?categoryID=7".
		String url = ConfigManager.getInstance().getProperties().getProperty("faqapi")
				+ "/zikao/faq/chapters?categoryID=" + category.getId();
		BaseApplication.addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<String> names = new ArrayList<String>();
				try {
					JSONArray array = new JSONObject(response).optJSONArray("chapterList");
					// A missing "chapterList" leaves both lists empty and shows an empty list with
					// no toast.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						chapters.add(new Chapter(item.optString("chapterID"), item.optString("chapterName")));
						names.add(item.optString("chapterName"));
					}
				} catch (JSONException e) {
					// Chapters parsed before the failure are kept, and the adapter below is still
					// set with their names, because optString cannot throw and both lists always
					// grow together.
					ToastUtil.showToast(SelectChapterActivity.this, R.string.global_generic_server_down);
				}
				listView.setAdapter(new ArrayAdapter<String>(SelectChapterActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(SelectChapterActivity.this, R.string.global_generic_server_down);
			}
		}));
	}

	private void ask(Chapter chapter) {
		Question question = new Question();
		question.setBoardId(category.getBoardId());
		question.setCategoryId(category.getId());
		Intent intent = new Intent(this, FaqAskPortraitActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("question", question);
		intent.putExtra("chapterInput", chapter);
		// With course "Math" and chapter "Ch1" the title is "Math Ch1"; without a course name it
		// is just the chapter name.
		intent.putExtra("faqTitle", (courseName == null ? "" : courseName + " ") + chapter.getName());
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the ask screen, keeps this screen open for
		// another pick.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
