/*
 * Base for report items: a name plus a visibility flag that starts true.
 */
package com.obdera.accmobile.report.model;

public class BaseInfo {
	
	public String name;
	public boolean visible = true;
}
