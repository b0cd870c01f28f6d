/*
 * Gives a view the background colour of its paper type by passing the attribute name "background"
 * and a colour resource to m's call chain for types 1 to 6 and 21. Any other type makes no call,
 * so the view keeps its current background.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.view.View;

import com.obdera.accmobile.R;

import org.solvetra.qskinloader.m;

public class ExamSkinHelper {
	// 按试卷类型设置背景色
	public static void setBackgroundByType(int type, View view) {
		switch (type) {
		case 1:
			m.a(view).a("background", R.color.new_exam_seft).b(false);
			break;
		case 2:
			m.a(view).a("background", R.color.new_exam_knowlege).b(false);
			break;
		case 3:
			m.a(view).a("background", R.color.new_exam_master).b(false);
			break;
		case 4:
			m.a(view).a("background", R.color.new_exam_intelligentize).b(false);
			break;
		case 5:
			m.a(view).a("background", R.color.new_exam_big_paper).b(false);
			break;
		case 6:
			m.a(view).a("background", R.color.new_exam_one_to_one).b(false);
			break;
		case 21:
			m.a(view).a("background", R.color.new_exam_over_ture).b(false);
			break;
		default:
			break;
		}
	}

}
