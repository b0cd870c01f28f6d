/*
 * Builds and sends the contact-list HTTP requests. Each static method creates a MessageRequest for
 * one MessageRequestType with the caller's DataCallback, fills its parameter map and executes it.
 * Results reach the caller only through that callback. The modify-remark and add-follow requests
 * pass an extra constructor argument of 1 that the other two do not.
 */
package com.obdera.accmobile.message.contact;

import com.obdera.accmobile.message.net.request.MessageRequest;
import com.obdera.accmobile.message.request.MessageRequestType;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;

/**
 * 联系人列表相关接口请求
 *
 */
public class ContactRequests {

    public static void modifyRemark(String flag, String followUid, String remark, DataCallback dataCallback) {

        HttpRequest request = new MessageRequest<>(MessageRequestType.MESSAGE_MODIFY_REMARK, dataCallback, 1);
        request.getParams().put("flag", flag);
        // followUid is sent only when flag is exactly "2"; for any other flag, including null, the
        // followUid argument is ignored.
        if ("2".equals(flag)) {
            request.getParams().put("followUid", followUid);
        }
        request.getParams().put("remark", remark);
        request.execute();
    }


    public static void searchContacts(String userName, String startPage, String endPage, DataCallback dataCallback) {

        HttpRequest request = new MessageRequest<>(MessageRequestType.MESSAGE_SEARCH_CONTACTS, dataCallback);
        request.getParams().put("userName", userName);
        // The arguments are already Strings, so String.valueOf resolves to the Object overload: a
        // null page becomes the text "null" rather than an absent parameter.
        request.getParams().put("pageNumStart", String.valueOf(startPage));
        request.getParams().put("pageNumEnd", String.valueOf(endPage));
        request.execute();
    }


    public static void checkIsFollow(String followUid, DataCallback dataCallback) {

        HttpRequest request = new MessageRequest<>(MessageRequestType.MESSAGE_CHECK_IS_FOLLOW, dataCallback);
        // The site id is read from SiteConfig at call time, not passed in by the caller.
        request.getParams().put("siteID", SiteConfig.getSiteId());
        request.getParams().put("followUid", followUid);
        request.execute();
    }

    public static void addFollow(int addOrDelete, String followUid, DataCallback dataCallback) {

        HttpRequest request = new MessageRequest<>(MessageRequestType.MESSAGE_ADD_FOLLOW, dataCallback, 1);
        // The int is turned into its decimal text, e.g. 1 becomes "1".
        request.getParams().put("addFlag", "" + addOrDelete);
        request.getParams().put("addUserID", followUid);
        request.getParams().put("siteID", SiteConfig.getSiteId());
        request.execute();
    }


}
