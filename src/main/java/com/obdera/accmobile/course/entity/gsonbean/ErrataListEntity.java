/*
 * Models a list response of errata entries. The entries are held in errataList, and getList
 * returns that same list to the generic BaseListGsonBean parent, so shared list code can use it.
 * Each ErrataListBean holds a count, a numeric id, a name and a last-time string, all unparsed.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.util.List;

public class ErrataListEntity extends BaseListGsonBean<ErrataListEntity.ErrataListBean> {

    private List<ErrataListBean> errataList;

    public List<ErrataListBean> getErrataList() {
        return errataList;
    }

    public void setErrataList(List<ErrataListBean> errataList) {
        this.errataList = errataList;
    }

    /**
     * Returns the same list object as getErrataList, so it is null when the response had no
     * errataList key.
     */
    @Override
    public List<ErrataListBean> getList() {
        return getErrataList();
    }

    /**
     * One errata entry; the int fields default to 0 and the String fields to null when absent.
     */
    public static class ErrataListBean {

        private int num;
        private int corrigendumID;
        private String corrigendumName;
        private String lastTime;

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getCorrigendumID() {
            return corrigendumID;
        }

        public void setCorrigendumID(int corrigendumID) {
            this.corrigendumID = corrigendumID;
        }

        public String getCorrigendumName() {
            return corrigendumName;
        }

        public void setCorrigendumName(String corrigendumName) {
            this.corrigendumName = corrigendumName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }
}
