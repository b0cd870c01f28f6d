package com.obdera.zikao.phone.faq.entity;

import java.io.Serializable;

/** A course that has a question board: its id and name. */
public class FaqCourse implements Serializable {
	private final int id;
	private final String name;

	public FaqCourse(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
