package com.obdera.zikao.phone.faq.entity;

import java.io.Serializable;

/** A question category of a course's board: its id, name and board. */
public class Category implements Serializable {
	private final String id;
	private final String name;
	private final String boardId;

	public Category(String id, String name, String boardId) {
		this.id = id;
		this.name = name;
		this.boardId = boardId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBoardId() {
		return boardId;
	}
}
