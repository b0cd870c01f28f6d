/*
 * Parcelable carrier for a course name, a chapter name and a list of points with their counts, so
 * the three can travel together in an Intent or Bundle. The parcel constructor reads the fields
 * back in the same order that writeToParcel writes them, and the two must stay in step.
 */
package com.obdera.accmobile.newexam.oldentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.accmobile.exam.entity.PointWithCount;

import java.util.ArrayList;

public class ErrorStoreTotalInfo implements Parcelable {
    private String courseName;        // 课程 名
    private String chapterName;        // 章节名

    private ArrayList<PointWithCount> pointList;//包含的全部考点及其数目


    public ErrorStoreTotalInfo() {
    }

    /** The points with their question counts (an empty list until some are added). */
    public ArrayList<PointWithCount> getPoints() {
        // Created on first access and the same instance is returned afterwards, so callers add
        // points straight into it.
        if (pointList == null) {
            pointList = new ArrayList<PointWithCount>();
        }
        return pointList;
    }

    protected ErrorStoreTotalInfo(Parcel in) {
        courseName = in.readString();
        chapterName = in.readString();
        // If pointList was null when written, the parcel holds a -1 count and this gives null
        // again; getPoints then replaces it with an empty list.
        pointList=in.createTypedArrayList(PointWithCount.CREATOR);

    }

    public static final Creator<ErrorStoreTotalInfo> CREATOR = new Creator<ErrorStoreTotalInfo>() {
        @Override
        public ErrorStoreTotalInfo createFromParcel(Parcel in) {
            return new ErrorStoreTotalInfo(in);
        }

        @Override
        public ErrorStoreTotalInfo[] newArray(int size) {
            return new ErrorStoreTotalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(chapterName);
        dest.writeTypedList(pointList);

    }
}
