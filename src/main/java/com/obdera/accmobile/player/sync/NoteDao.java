/*
 * Stores course notes in the cware_user_note table, keyed by courseware, video, node and user ID.
 * save checks isExist and either inserts a new row or updates title and content of the matching
 * row; saveAll applies save to each note of a list.
 */
package com.obdera.accmobile.player.sync;

import android.database.Cursor;

import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.entity.CourseNote;

import java.util.List;

/**
 * 笔记存储读取
 */
public class NoteDao {



	/**
	 * 判断是否存在
	 * 
	 * @param note
	 */
	public static boolean isExist(CourseNote note) {
		// Starts true and is cleared when no row matches, when the cursor is null, or when the
		// query fails, so any error makes save attempt an insert.
		boolean isNote = true;
		Cursor cur = null;
		String sql = "select * from cware_user_note where CwareID=? and VideoID =? and NodeID=? and UserID = ?";
		try {
			cur = DatabaseManager.getInstance().rawQuery(sql,
					new String[] { note.getCwareId(), note.getVideoId(),note.getNodeId(),note.getUserId() });
			if (cur != null && cur.getCount() > 0) {
				cur.close();
			} else {
				isNote = false;
				cur.close();
			}
		} catch (Exception e) {
			isNote = false;
			e.printStackTrace();
		}

		return isNote;
	}
	
	/**
	 * 批量保存
	 * 
	 * @param notes
	 */
	public static void saveAll(List<CourseNote> notes){
		// A null list is ignored; each note is looked up separately, so a note repeated in one
		// list is inserted once and then updated.
		if(notes!=null){
			for(int i=0;i<notes.size();i++){
				save(notes.get(i));
			}
		}
	}

	/**
	 * 保存笔记，已存在则更新
	 */
	public static void save(CourseNote note) {

		if (!isExist(note)) {
			String sql = "insert into cware_user_note(CwareID,VideoID,NodeID,UserID,title,content)  values (?,?,?,?,?,?)";
			try {
				DatabaseManager.getInstance().execSQL(sql,
						(Object[]) new String[] { note.getCwareId(), note.getVideoId(), note.getNodeId(),note.getUserId(),note.getTitle(),note.getContent() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			update(note);
		}
			
	}
	
	
	/**
	 * 更新标签
	 * 
	 * @param note
	 */
	public static void update(CourseNote note) {
		String sql = "update cware_user_note set title =?,content=? where CwareID = ? and VideoID=? and NodeID=? and UserID=?";
		try{
			DatabaseManager.getInstance().execSQL(sql,
					(Object[]) new String[] { note.getTitle(), note.getContent(), note.getCwareId(), note.getVideoId(), note.getNodeId(),note.getUserId() });
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}



}
