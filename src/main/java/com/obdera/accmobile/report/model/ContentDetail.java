/*
 * Content item with title, subtitle, summary, description, image and link URLs, and a tag list
 * starting empty.
 */
package com.obdera.accmobile.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情
 *
 */
public class ContentDetail extends BaseInfo {
	
	public String title;
	public String subtitle;		// 子标题
	public String summary;
	public String description;
	public String imageUrl;
	public String linkUrl;	
	public List<String> tags = new ArrayList<String>();
}
