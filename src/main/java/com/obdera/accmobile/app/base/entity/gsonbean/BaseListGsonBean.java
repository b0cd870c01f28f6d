package com.obdera.accmobile.app.base.entity.gsonbean;

import java.util.List;

/**
 * A list answer: code (1 taken), message, and the rows, which each answer names its own way.
 */
public abstract class BaseListGsonBean<T> extends SubmitResponseEntity {

    public abstract List<T> getList();
}
