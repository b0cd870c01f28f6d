package com.obdera.zikao.phone.faq.entity;

import java.io.Serializable;

/** A chapter of a question category, sent with a question asked about it. */
public class Chapter implements Serializable {
	private final String id;
	private final String name;

	public Chapter(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
