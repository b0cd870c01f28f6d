/*
 * Colour values for the chapter list, parsed once into ints.
 */
package com.obdera.accmobile.hlsplayer.constants;

import android.graphics.Color;

/**
 * 章节列表的文字颜色：选中、普通、不可用和时长
 */
public class PlayerColors {
    public static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    public static final int DISABLED_COLOR = Color.parseColor("#BBBBBB");
    public static final int DURATION_COLOR = Color.parseColor("#999999");
    /**
     * selectedColor and normalColor are mutable statics shared by the whole process; the constants
     * above stay fixed.
     */
    public static int selectedColor = SELECTED_COLOR;
    public static int normalColor = Color.parseColor("#999999");
}
