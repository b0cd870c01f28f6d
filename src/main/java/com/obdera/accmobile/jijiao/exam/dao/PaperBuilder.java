/*
 * Turns stored question IDs into ordered exam items, then into titled groups. buildItems looks up
 * each ID through QuestionDao.getQuestion and tags the resulting item with the paper ID and its
 * index in the input list. groupByCategory then buckets those items by their questionId string,
 * keeping the order in which each key first appears. AnswerCardActivity feeds the grouped result
 * to its list adapter.
 */
package com.obdera.accmobile.jijiao.exam.dao;

import android.content.Context;

import com.obdera.accmobile.jijiao.exam.bean.ExamQuestion;
import com.obdera.accmobile.jijiao.exam.bean.ExamQuestionItem;
import com.obdera.accmobile.jijiao.exam.bean.QuestionGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaperBuilder {
	/**
	 * The context argument is not read. Each item's position is its index i in questionIDs, not
	 * its index in the returned list.
	 */
	public static List<ExamQuestionItem> buildItems(Context context,
			List<String> questionIDs, String paperID) {
		List<ExamQuestionItem> items = null;
		if (questionIDs == null || questionIDs.size() == 0) {
			// Null or empty input yields Collections.emptyList(), which is immutable, so callers
			// must not add to it.
			items = Collections.emptyList();
		} else {
			items = new ArrayList<ExamQuestionItem>();
			int count = questionIDs.size();
			for (int i = 0; i < count; ++i) {
				ExamQuestion question = QuestionDao.getQuestion(questionIDs
						.get(i));
				if (question != null) {
					items.add(new ExamQuestionItem.Builder().fromQuestion(
							question, paperID).position(i).build());
				}
			}
		}
		return items;
	}

	public static List<QuestionGroup> groupByCategory(
			List<ExamQuestionItem> items) {
		List<QuestionGroup> groups = null;
		if (items == null || items.size() == 0) {
			groups = Collections.emptyList();
		} else {
			// LinkedHashMap keeps groups in the order each questionId first appears: items x(q1),
			// y(q2), z(q1) give groups q1=[x,z] and q2=[y].
			Map<String, List<ExamQuestionItem>> groupMap = new LinkedHashMap<String, List<ExamQuestionItem>>();
			for (ExamQuestionItem item : items) {
				String category = item.questionId;
				if (groupMap.containsKey(category)) {
					List<ExamQuestionItem> groupItems = groupMap.get(category);
					groupItems.add(item);
				} else {
					List<ExamQuestionItem> groupItems = new ArrayList<ExamQuestionItem>();
					groupItems.add(item);
					groupMap.put(category, groupItems);
				}
			}
			Set<Map.Entry<String, List<ExamQuestionItem>>> entrySet = groupMap
					.entrySet();
			groups = new ArrayList<QuestionGroup>();
			for (Map.Entry<String, List<ExamQuestionItem>> entry : entrySet) {
				QuestionGroup group = new QuestionGroup();
				// The group title is the raw questionId key.
				group.setTitle(entry.getKey());
				group.setQuestions(entry.getValue());
				groups.add(group);
			}
		}

		return groups;
	}
}
