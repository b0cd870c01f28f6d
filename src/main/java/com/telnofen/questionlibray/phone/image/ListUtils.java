/*
 * Compares lists by equals to drop, from a fresh list, the items that the caller already has.
 */
package com.telnofen.questionlibray.phone.image;

import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * The nested loop costs size1 × size2 equals calls and adds one copy for every matching pair,
     * so [a, a] against [a, a] yields four a's; a null element in list1 throws
     * NullPointerException.
     */
    public static <T> List<T> intersect(List<T> list1, List<T> list2) {
        List<T> list = new ArrayList<T>();

        int size1=list1.size();
        int size2=list2.size();
        for (int i = 0; i < size1; i++) {
            for (int j = 0; j < size2; j++) {
                if(list1.get(i).equals(list2.get(j))){
                    list.add(list1.get(i));
                }
            }
        }
        return list;
    }

    /**
     * When either list is null or empty, newExperts itself is returned, not a copy. Otherwise, for
     * returnExperts [A, B] and newExperts [B, C], the intersection is [B] and removeAll gives [C],
     * removing every equal occurrence.
     */
    public static List<NewQuestionAndExpert.NewExpert> subtractExperts(List<NewQuestionAndExpert.NewExpert> returnExperts,List<NewQuestionAndExpert.NewExpert> newExperts) {
        List<NewQuestionAndExpert.NewExpert> returnList=newExperts;
        if(returnExperts!=null&&returnExperts.size()!=0&&newExperts!=null&&newExperts.size()!=0) {
            returnList = new ArrayList<>(newExperts);
            returnList.removeAll(intersect(returnExperts, returnList));
        }
        return returnList;
    }

    /**
     * Works the same way for topics: if either list is null or empty, newTopics comes back as is.
     */
    public static List<NewQuestionAndExpert.NewTopic> subtractTopics(List<NewQuestionAndExpert.NewTopic> returnTopics,List<NewQuestionAndExpert.NewTopic> newTopics) {
        List<NewQuestionAndExpert.NewTopic> returnList=newTopics;
        if(returnTopics!=null&&returnTopics.size()!=0&&newTopics!=null&&newTopics.size()!=0) {
            returnList = new ArrayList<>(newTopics);
            returnList.removeAll(intersect(returnTopics, returnList));
        }
        return returnList;
    }

}
