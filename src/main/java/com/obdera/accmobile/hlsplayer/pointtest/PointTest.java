/*
 * Holds one PointTest record (id, name, type letter, sort order, knowledge, remark) so Android can
 * pass it between components as a Parcelable. writeToParcel writes the six fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two must always
 * change together. getTypeCode turns the type letter into a number for callers.
 */
package com.obdera.accmobile.hlsplayer.pointtest;

import android.os.Parcel;
import android.os.Parcelable;

public class PointTest implements Parcelable {

    /**
     * Android's Parcel machinery looks up this CREATOR to rebuild instances. createFromParcel
     * hands off to the protected Parcel constructor, and newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<PointTest> CREATOR = new Creator<PointTest>() {
        @Override
        public PointTest createFromParcel(Parcel source) {
            return createPointTest(source);
        }

        @Override
        public PointTest[] newArray(int size) {
            return createArray(size);
        }

        public PointTest createPointTest(Parcel source) {
            return new PointTest(source);
        }

        public PointTest[] createArray(int size) {
            return new PointTest[size];
        }
    };
    //编号
    private String id;
    //名字
    private String name;
    //类型
    private String type;
    //排序
    private int sort;
    //知识点
    private String knowledge;
    private String remark;


    public PointTest() {

    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, the int
     * sort, then two strings. Reordering either side shifts every later field.
     */
    protected PointTest(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.sort = in.readInt();
        this.knowledge = in.readString();
        this.remark = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * 获取题型的数字编号
     */
    public int getTypeCode() {
        // Starts at 1, so a null or unknown type gives the same code as "d". For example, "z"
        // gives 2, "t" gives 3 and "x" gives 1.
        int typeCode = 1;
        if ("d".equals(type)) {
            typeCode = 1;
        } else if ("z".equals(type)) {
            typeCode = 2;
        } else if ("t".equals(type)) {
            typeCode = 3;
        }
        return typeCode;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeInt(this.sort);
        dest.writeString(this.knowledge);
        dest.writeString(this.remark);
    }

}
