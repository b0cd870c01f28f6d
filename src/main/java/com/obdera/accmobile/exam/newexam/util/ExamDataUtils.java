package com.obdera.accmobile.exam.newexam.util;

import com.obdera.accmobile.exam.entity.ChapterInfo;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionAnswer;
import com.obdera.accmobile.exam.newexam.data.entities.QuestionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The question screen's lists built from drawn questions: questions grouped by type (the
 * "chapters" of the screen), the answer card's cells, and the judging of an answer.
 */
public class ExamDataUtils {

    /** The questions in order of type, keeping the drawn order within a type. */
    public static ArrayList<ExamQuestion> sortQuestions(ArrayList<ExamQuestion> questions) {
        ArrayList<ExamQuestion> sorted = new ArrayList<ExamQuestion>(questions);
        Collections.sort(sorted, new Comparator<ExamQuestion>() {
            @Override
            public int compare(ExamQuestion a, ExamQuestion b) {
                return a.getQuesTypeId() < b.getQuesTypeId() ? -1 : (a.getQuesTypeId() == b.getQuesTypeId() ? 0 : 1);
            }
        });
        return sorted;
    }

    /** For each question, its type (as a chapter): the type's name and place, and the question's place in it. */
    public static HashMap<String, ChapterInfo> buildChapterMap(ArrayList<ExamQuestion> questions) {
        HashMap<String, ChapterInfo> chapters = new HashMap<String, ChapterInfo>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (ExamQuestion q : sortQuestions(questions)) {
            int type = q.getQuesTypeId();
            if (!types.contains(type)) {
                types.add(type);
                counts.put(type, 0);
            }
            counts.put(type, counts.get(type) + 1);
            ChapterInfo chapter = new ChapterInfo();
            chapter.setQuestionId(q.getQuestionId());
            chapter.setTypeName(ExamUtils.getTypeLabel("" + type));
            chapter.setTypeIndex(types.indexOf(type) + 1);
            chapter.setIndexInType(counts.get(type));
            chapters.put(q.getQuestionId(), chapter);
        }
        return chapters;
    }

    public static HashMap<String, ExamQuestion> buildQuestionMap(ArrayList<ExamQuestion> questions) {
        HashMap<String, ExamQuestion> map = new HashMap<String, ExamQuestion>();
        for (ExamQuestion q : questions) {
            map.put(q.getQuestionId(), q);
        }
        return map;
    }

    public static ArrayList<String> getQuestionIds(ArrayList<ExamQuestion> questions) {
        ArrayList<String> ids = new ArrayList<String>();
        for (ExamQuestion q : questions) {
            ids.add(q.getQuestionId());
        }
        return ids;
    }

    /**
     * The answer card: for each chapter in order, its title, then its questions in order. The
     * position of a question cell is its place among all questions. With a question map, only the
     * chapters of questions in the map are shown.
     */
    public static QuestionItem[] buildQuestionItems(HashMap<String, ChapterInfo> chapterMap,
                                                    HashMap<String, ExamQuestion> questionMap) {
        ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
        for (Map.Entry<String, ChapterInfo> e : chapterMap.entrySet()) {
            if (questionMap == null || questionMap.containsKey(e.getKey())) {
                chapters.add(e.getValue());
            }
        }
        Collections.sort(chapters, new Comparator<ChapterInfo>() {
            @Override
            public int compare(ChapterInfo a, ChapterInfo b) {
                if (a.getTypeIndex() != b.getTypeIndex()) {
                    return a.getTypeIndex() < b.getTypeIndex() ? -1 : 1;
                }
                return a.getIndexInType() < b.getIndexInType() ? -1 : (a.getIndexInType() == b.getIndexInType() ? 0 : 1);
            }
        });
        ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
        int lastType = Integer.MIN_VALUE;
        for (int i = 0; i < chapters.size(); i++) {
            ChapterInfo c = chapters.get(i);
            if (c.getTypeIndex() != lastType) {
                lastType = c.getTypeIndex();
                items.add(new QuestionItem(QuestionItem.TYPE_TITLE, c.getTypeName(), null, -1));
            }
            items.add(new QuestionItem(QuestionItem.TYPE_QUESTION, "" + c.getIndexInType(), c.getQuestionId(), i));
        }
        return items.toArray(new QuestionItem[items.size()]);
    }

    /**
     * Judges an objective answer against the question's answer (letters in any order): state 1
     * and the question's score when right, -1 and no score when wrong. A subjective answer waits
     * for a teacher (pending, state 2).
     */
    public static void judge(ExamQuestion question, QuestionAnswer answer) {
        if (question == null || answer == null) {
            return;
        }
        answer.setRightAnswer(question.getAnswer());
        if (answer.isSubjective()) {
            answer.setPendingJudge(true);
            answer.setResultState(2);
            return;
        }
        boolean right = normalize(question.getAnswer()).equals(normalize(answer.getUserAnswer()))
                && normalize(answer.getUserAnswer()).length() > 0;
        answer.setResultState(right ? 1 : -1);
        answer.setScore(right ? question.getScore() : 0f);
        answer.setScored(true);
    }

    private static String normalize(String answer) {
        if (answer == null) {
            return "";
        }
        char[] letters = answer.replace(",", "").replace(" ", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(letters);
        return new String(letters);
    }
}
