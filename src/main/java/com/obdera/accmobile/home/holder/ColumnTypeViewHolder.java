package com.obdera.accmobile.home.holder;

public class ColumnTypeViewHolder {
}
