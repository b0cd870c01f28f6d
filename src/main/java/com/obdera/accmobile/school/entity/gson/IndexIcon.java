/*
 * Holds the class home's icon reply: a result code and a list of icons, each with an id, a name, a
 * picture address and a status. All values are strings, stored and returned as given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The function icons of the class home. */
public class IndexIcon implements Serializable {

    private String code;
    /**
     * Null until set, so check it before iterating.
     */
    private List<IconListEntity> iconList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<IconListEntity> getIconList() { return iconList; }
    public void setIconList(List<IconListEntity> iconList) { this.iconList = iconList; }

    /** One icon: id, name, picture, and whether it is open (status "1"). */
    public static class IconListEntity implements Serializable {
        /**
         * Spelled ID in capitals, and matched as it stands by getID and setID.
         */
        private String ID;
        private String name;
        private String imgUrl;
        /**
         * Held as text; "1".equals(getStatus()) gives false rather than an error when the status
         * is null.
         */
        private String status;

        public String getID() { return ID; }
        public void setID(String ID) { this.ID = ID; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
