/*
 * Turns a note-list response into CourseNote objects and stores them locally through NoteDao
 * before returning the list. An empty body, a code other than "1" or a missing cwareVideoList
 * array each yield an empty list with nothing saved.
 */
package com.obdera.accmobile.player.net.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.CourseNote;
import com.obdera.accmobile.player.sync.NoteDao;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记列表解析器
 */
public class NoteListParser extends ResponseParser<CourseNote> {

	@Override
	public List<CourseNote> parse(
			DataResult<CourseNote> command,String subject) {
		List<CourseNote> courseNotes = new ArrayList<CourseNote>();
		Logger.verbose("request",subject);
		if (!TextUtils.isEmpty(subject)) {
			try {
				JSONObject obj = new JSONObject(subject);
				if (obj.has("code") && "1".equals(obj.getString("code"))) {
					JSONArray notes = obj.optJSONArray("cwareVideoList");
			
					if (notes!=null) {
						for (int i = 0; i < notes.length(); i++) {
							// Any parse or cast error jumps to the catch, so the notes built so
							// far are returned but none of them are saved.
							JSONObject note = (JSONObject) notes.get(i);
							CourseNote courseNote = new CourseNote();
							courseNote.setCwareId(note.optString("cwareid"));
							courseNote.setUserId(note.optString("userid"));
							// Trimmed because the node ID is one of the keys NoteDao matches rows
							// on.
							courseNote.setNodeId(note.optString("nodeid").toString().trim());

							courseNote.setTitle(note.optString("nodetitle"));
							courseNote.setContent(note.optString("nodecontent"));
							
							
							String videoIdJson = note.optString("videoid");
							// 三位的视频ID前补0
							if(videoIdJson!=null && !"".equals(videoIdJson) && videoIdJson.length()==3){
								videoIdJson = "0"+videoIdJson;
							}
							courseNote.setVideoId(videoIdJson);
							courseNotes.add(courseNote);
						}
						NoteDao.saveAll(courseNotes);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return courseNotes;
	}
}
