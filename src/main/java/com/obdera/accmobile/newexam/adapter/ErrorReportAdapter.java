/*
 * Expandable list adapter over chapter-level error report entries given to the constructor. Each
 * group row shows the chapter name, total question count, correct count and a whole-number
 * percentage; getChildrenCount returns 0 for every group, so groups have no child rows. Views are
 * reused through holders stored as each row view's tag.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.widget.ExpandRelativLayout;
import com.obdera.framework.util.StringUtil;

import java.util.List;

/**
 * 错误报告的adapter
 */

public class ErrorReportAdapter extends BaseExpandableListAdapter {
    private List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> dataList;
    private Context context;

    /**
     * Shared fields overwritten on every getGroupView or getChildView call; they only hold the
     * most recently bound holder.
     */
    ChapterErrorHolder groupHolder;
    PointErrorHolder childHolder;

    public ErrorReportAdapter(Context context, List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

	@Override
	public int getGroupCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports zero children, whatever the data holds.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they stay stable only while dataList keeps its order.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Views are inflated and looked up once, then the holder is stored as the tag; a reused
		// convertView returns its holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.newexam_answer_fault_group, null);
			groupHolder = new ChapterErrorHolder();
			groupHolder.expandLayout = (ExpandRelativLayout) convertView.findViewById(R.id.rl);
			groupHolder.chapterNameText = (TextView) convertView.findViewById(R.id.chapter_name);
			groupHolder.questionCountText = (TextView) convertView.findViewById(R.id.question_Count);
			groupHolder.successCountText = (TextView) convertView.findViewById(R.id.question_SucCount);
			groupHolder.accuracyText = (TextView) convertView.findViewById(R.id.question_Accuracy);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ChapterErrorHolder) convertView.getTag();
		}
		// Hands the group's expanded state to the custom layout on each bind, since recycled views
		// may come from a row in the other state.
		groupHolder.expandLayout.setOpen(isExpanded);
        double totalNumFlag = 0;
        double answerNumFlag = 0;
        // Counts arrive as strings; a non-numeric value leaves 0. They are parsed as double, so
        // "12" displays as 12.0.
        if (StringUtil.isNumeric(dataList.get(groupPosition).getTotalQuesNum())) {
            totalNumFlag = Double.parseDouble(dataList.get(groupPosition).getTotalQuesNum());
        }
        if (StringUtil.isNumeric(dataList.get(groupPosition).getAnswerQuesNum())) {
            answerNumFlag = Double.parseDouble(dataList.get(groupPosition).getAnswerQuesNum());
        }
		groupHolder.chapterNameText.setText(dataList.get(groupPosition).getChapterName());
		groupHolder.questionCountText.setText("共"+ totalNumFlag + "道");
		groupHolder.successCountText.setText("，答对"+answerNumFlag+"道");
		// The percentage is cut to an int, not rounded: 7 of 9 gives 77.77..., shown as 77%.
		groupHolder.accuracyText.setText("，正确率"+ String.valueOf((int) (answerNumFlag / totalNumFlag * 100)) + "%");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// Same inflate-once, tag-and-reuse pattern as the group view, with the child layout.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.newexam_answer_fault_child, null);
			childHolder = new PointErrorHolder();
			childHolder.pointNameText = (TextView) convertView.findViewById(R.id.point_name);
			childHolder.countText = (TextView) convertView.findViewById(R.id.point_Count);
			childHolder.successCountText = (TextView) convertView.findViewById(R.id.point_SucCount);
			childHolder.accuracyText = (TextView) convertView.findViewById(R.id.point_Accuracy);
			convertView.setTag(childHolder);
		} else {
			childHolder = (PointErrorHolder) convertView.getTag();
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected.
		return false;
	}

	/**
	 * View cache for a chapter row, kept in the row view's tag.
	 */
	static class ChapterErrorHolder {
		public ExpandRelativLayout expandLayout;
		public TextView chapterNameText;
		public TextView questionCountText;
		public TextView successCountText;
		public TextView accuracyText;

	}

	/**
	 * View cache for a knowledge-point child row, kept in the row view's tag.
	 */
	static class PointErrorHolder {
		public TextView pointNameText;
		public TextView countText;
		public TextView successCountText;
		public TextView accuracyText;
	}
}
