package com.obdera.zikao.phone.app.entity;

import java.util.List;

/** A tutoring topic of the course selection centre, with its teachers. */
public class TutoringItem {
	private final String name;
	private final List<String> teachers;

	public TutoringItem(String name, List<String> teachers) {
		this.name = name;
		this.teachers = teachers;
	}

	public String getName() {
		return name;
	}

	public List<String> getTeachers() {
		return teachers;
	}
}
