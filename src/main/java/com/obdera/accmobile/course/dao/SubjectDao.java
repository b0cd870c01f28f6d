/*
 * Keeps the local subject table, one row per subject with its major's id, name and order copied
 * in. clearSubjects wipes the table and insertSubject adds one row at a time. querySubjects reads
 * the rows back as a list of majors, each holding its own list of subjects, and queryMajorId looks
 * up the major of a single subject. Write failures are printed and swallowed, while the read
 * methods let query errors reach the caller.
 */
package com.obdera.accmobile.course.dao;

import android.database.Cursor;

import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.accmobile.course.entity.CourseExercise;

import java.util.ArrayList;

public class SubjectDao {


    public static void clearSubjects() {
        try {
            DatabaseManager.getInstance().execSQL(
                    "delete from subject");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subject columns come from item and major columns from major, so a major passed with several
     * items is copied onto each of their rows.
     */
    public static void insertSubject(CourseExercise item, CourseEntity3 major) {
        try {
            DatabaseManager
                    .getInstance()
                    .execSQL("insert into subject(subjectId,subjectName,seqence,boardID,courseId,majorID,mobileTitle,majorName,majorSeqence) values (?,?,?,?,?,?,?,?,?)",
                            new Object[]{item.getSubjectId(), item.getSubjectName(), item.getSequence(), item.getBoardId(), item.getCourseId(), major.getMajorId(), item.getMobileTitle(), major.getMajorName(), major.getMajorSequence()});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ArrayList<CourseEntity3> querySubjects() {
        Cursor cursor = DatabaseManager
                .getInstance()
                .rawQuery("select majorID,majorName, majorSeqence, subjectId, subjectName, seqence ,courseId from subject order by _id, majorSeqence,seqence ",
                        null);
        // Holds the majorID of the previous row, and a new major group starts whenever the current
        // row's id differs. Rows are ordered by _id first, so only consecutive rows share a group:
        // majorIDs 3, 3, 5, 3 give three groups, with major 3 appearing twice.
        int majorIdCache = -1;
        ArrayList<CourseEntity3> majorList = new ArrayList<CourseEntity3>();
        ArrayList<CourseExercise> currentSubjectList = new ArrayList<CourseExercise>();
        while (cursor.moveToNext()) {
            if (majorIdCache != cursor.getInt(0)) {
                majorIdCache = cursor.getInt(0);
                CourseEntity3 currentMajor = new CourseEntity3();
                currentMajor.setMajorId(cursor.getString(0));
                currentMajor.setMajorName(cursor.getString(1));
                currentMajor.setMajorSequence(cursor.getInt(2));
                // The new list is attached to the major before it fills, so the following rows
                // with the same id are added to this major.
                currentSubjectList = new ArrayList<CourseExercise>();
                currentMajor.setSubjectList(currentSubjectList);
                majorList.add(currentMajor);
            }
            CourseExercise item = new CourseExercise();
            // The subject keeps the major id as an int, while the major object above received it
            // as a string.
            item.setMajorId(cursor.getInt(0));
            item.setMajorName(cursor.getString(1));
            item.setSubjectId(cursor.getString(3));
            item.setSubjectName(cursor.getString(4));
            item.setSequence(cursor.getInt(5));
            item.setSelected(false);
            item.setCourseId(cursor.getString(6));

            currentSubjectList.add(item);
        }
        cursor.close();
        return majorList;
    }

    public static String queryMajorId(String subjectId) {
        Cursor cursor = DatabaseManager.getInstance().rawQuery(
                "select majorID from subject where subjectId=?", new String[]{subjectId});
        // With no matching row the empty string is returned, and with several rows the last one
        // read wins.
        String majorId = "";
        while (cursor.moveToNext()) {
            majorId = cursor.getString(0);
        }
        cursor.close();
        return majorId;
    }
}
