package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The function icons of the class home. */
public class IndexIcon implements Serializable {

    private String code;
    private List<IconListEntity> iconList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<IconListEntity> getIconList() { return iconList; }
    public void setIconList(List<IconListEntity> iconList) { this.iconList = iconList; }

    /** One icon: name, picture and the function it opens. */
    public static class IconListEntity implements Serializable {
        private String name;
        private String imgUrl;
        private String id;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}
