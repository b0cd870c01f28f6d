package com.obdera.accmobile.course.entity.gsonbean;

/** A kind of tutor call-back the user can book. */
public class VisitTypeEntity extends BaseDialogEntity {

    public VisitTypeEntity(int id, String strInfo, boolean selected) {
        super(id, strInfo, selected);
    }
}
