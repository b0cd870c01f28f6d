package com.obdera.accmobile.app.base.entity.gsonbean;

/**
 * A plain answer with only code and message (see SubmitResponseEntity).
 */
public class TempEntity extends SubmitResponseEntity {
}
