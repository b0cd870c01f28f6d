package com.obdera.accmobile.ebook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One top-level entry (a part or version) of a book's catalog.xml, as BookCatalog.parseChapter fills
 * it: title holds the entry's id, code its name, author the link of its own html page (if any),
 * publisher that page's size; volumes are its sections.
 */
public class EbookDetail {
	public String title;
	public String code;
	public String author;
	public String publisher;
	public List<CatalogSection> volumes = new ArrayList<CatalogSection>();
}
