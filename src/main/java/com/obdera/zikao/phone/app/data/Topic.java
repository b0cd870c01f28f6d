package com.obdera.zikao.phone.app.data;

import java.io.Serializable;

/** A topic (a course of a major) the user picked: its id and name. */
public class Topic implements Serializable {
	private final String id;
	private final String name;

	public Topic(String id, String name) {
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
