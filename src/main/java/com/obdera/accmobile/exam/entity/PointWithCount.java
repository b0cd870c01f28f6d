/*
 * Holds a knowledge point with a count and implements Parcelable so it can travel in Android
 * Intents and Bundles. It writes and reads its four fields in one fixed order.
 */
package com.obdera.accmobile.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A knowledge point with the number of the user's wrong or favourite questions on it. */
public class PointWithCount implements Serializable, Parcelable {
    private String eduSubjectId;
    private String pointId;
    private String pointName;
    private int count;

    public PointWithCount() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (string, string, string, int).
     * Adding a field means changing both methods in step, or every later value is read shifted.
     */
    protected PointWithCount(Parcel in) {
        eduSubjectId = in.readString();
        pointId = in.readString();
        pointName = in.readString();
        count = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, and uses
     * newArray for arrays of them.
     */
    public static final Creator<PointWithCount> CREATOR = new Creator<PointWithCount>() {
        @Override
        public PointWithCount createFromParcel(Parcel in) {
            return new PointWithCount(in);
        }

        @Override
        public PointWithCount[] newArray(int size) {
            return new PointWithCount[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eduSubjectId);
        dest.writeString(pointId);
        dest.writeString(pointName);
        dest.writeInt(count);
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
