/*
 * Converts three kinds of parsed server entities (search results, follow-list rows and recommended
 * members) into FollowFan objects. Each single-entity method copies only the fields that entity
 * offers and returns null for a null entity. Each list method returns null, not an empty list,
 * when ListUtil.isEmpty reports the input empty. Otherwise it maps every element through the
 * matching single-entity method.
 */
package com.obdera.accmobile.message.helper;

import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.accmobile.message.entity.gson.GsonFollowListRes;
import com.obdera.accmobile.message.entity.gson.GsonRecommandUserRes;
import com.obdera.accmobile.message.entity.gson.GsonSearchListRes;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

/**
 * 描    述：本工程内 联系人数据
 */
public class ContactConverter {

    /**
     * A search result carries only image, user id and user name, so full name, remark and owner id
     * stay at FollowFan's defaults.
     */
    public static FollowFan toContactFromSearch(GsonSearchListRes.SearchListEntity entity) {
        if (entity == null)
            return null;

        FollowFan contact = new FollowFan();
        contact.setHeadPhotoUrl(entity.getMemImg());
        contact.setMemberUserId(entity.getUserID());
        contact.setMemberUserName(entity.getUserName());
        return contact;
    }

    public static ArrayList<FollowFan> toContactsFromSearch(ArrayList<GsonSearchListRes.SearchListEntity> entities) {
        // Callers must check for null here, because an empty input gives null rather than an empty
        // list.
        if (ListUtil.isEmpty(entities))
            return null;

        ArrayList<FollowFan> contacts = new ArrayList<>();
        for (GsonSearchListRes.SearchListEntity entity : entities) {
            // A null element becomes a null entry, so the output always has the same size and
            // order as the input.
            contacts.add(toContactFromSearch(entity));
        }
        return contacts;
    }


    public static FollowFan toContactFromFollow(GsonFollowListRes.FollowListEntity entity) {
        if (entity == null)
            return null;

        FollowFan contact = new FollowFan();
        contact.setFullName(entity.getFullName());
        contact.setHeadPhotoUrl(entity.getMemImg());
        contact.setMemberUserId(entity.getUserID());
        contact.setMemberUserName(entity.getUserName());
        contact.setRemark(entity.getRemark());
        // The entity's follow flag is stored in the owner id field of FollowFan.
        contact.setOwnerId(entity.getIsFollow());
        return contact;
    }

    public static ArrayList<FollowFan> toContactsFromFollow(ArrayList<GsonFollowListRes.FollowListEntity> entities) {
        // An empty or null-reported input gives null, as in the search variant.
        if (ListUtil.isEmpty(entities))
            return null;

        ArrayList<FollowFan> contacts = new ArrayList<>();
        for (GsonFollowListRes.FollowListEntity entity : entities) {
            contacts.add(toContactFromFollow(entity));
        }
        return contacts;
    }


    /**
     * Maps the same fields as the follow conversion except the follow flag, so owner id is left
     * unset.
     */
    public static FollowFan toContactFromMember(GsonRecommandUserRes.MemberListEntity entity) {
        if (entity == null)
            return null;

        FollowFan contact = new FollowFan();
        contact.setFullName(entity.getFullName());
        contact.setHeadPhotoUrl(entity.getMemImg());
        contact.setMemberUserId(entity.getUserID());
        contact.setMemberUserName(entity.getUserName());
        contact.setRemark(entity.getRemark());
        return contact;
    }

    public static ArrayList<FollowFan> toContactsFromMember(ArrayList<GsonRecommandUserRes.MemberListEntity> entities) {
        // An empty input gives null; otherwise there is one entry per element, and null elements
        // stay null.
        if (ListUtil.isEmpty(entities))
            return null;

        ArrayList<FollowFan> contacts = new ArrayList<>();
        for (GsonRecommandUserRes.MemberListEntity entity : entities) {
            contacts.add(toContactFromMember(entity));
        }
        return contacts;
    }
}
