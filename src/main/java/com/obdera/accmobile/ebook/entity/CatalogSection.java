package com.obdera.accmobile.ebook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a catalog entry (catalog.xml second level): its id and name, the id and name of the
 * entry it belongs to, the link and size of its own html page (if any), whether it has exercises
 * (qflag), and its html pages.
 */
public class CatalogSection {
	public String id;
	public String name;
	public String parentId;
	public String parentName;
	public String link;
	public String size;
	public boolean qFlag;
	public List<HtmlChapter> children = new ArrayList<HtmlChapter>();
}
