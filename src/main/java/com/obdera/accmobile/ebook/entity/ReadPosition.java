/*
 * Keeps three lazily created reading positions, each only a chapter index that starts at -1.
 * Static helpers compare dash-separated version strings and turn a chapter reference into an index
 * through BookCatalog.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.framework.util.StringUtil;

public class ReadPosition {
	private static ReadPosition firstInstance;
	private static ReadPosition secondInstance;
	private static ReadPosition thirdInstance;
	private int index;

	private ReadPosition() {
		index = -1;
	}
	
	/**
	 * Sets each existing slot back to -1; slots not yet created stay null.
	 */
	public static void resetAll(){
		if(firstInstance!=null)
			firstInstance.index = -1;
		if(secondInstance!=null)
			secondInstance.index = -1;
		if(thirdInstance!=null)
			thirdInstance.index = -1;
	}
	
	/**
	 * Indices 1 to 3 pick a slot and create it on first use; any other index returns slot 2
	 * without creating it.
	 */
	public static ReadPosition getInstance(int index) {
		
		switch(index){
		case 1:
			if(firstInstance==null){
				firstInstance = new ReadPosition();
			}
			return firstInstance;
		case 2:
			if(secondInstance==null){
				secondInstance = new ReadPosition();
			}
			return secondInstance;
		case 3:
			if(thirdInstance==null){
				thirdInstance = new ReadPosition();
			}
			return thirdInstance;
		default:
			return secondInstance;	
		}
	}
	
	/**
	 * 版本号比较方法：按“-”分段逐段比较，返回第一处不同分段的数值差，相等返回0
	 */
	public static int compareVersions(String versionSmaller,
			String versionBigger) {
		int returnValue = 0;
		if (!versionSmaller.equals(versionBigger)) {
			String[] arraySmall = versionSmaller.split("-");
			String[] arrayBig = versionBigger.split("-");
			for (int i = 0; i < arraySmall.length && i < arrayBig.length; i++) {
				if (!arraySmall[i].equals(arrayBig[i])) {
					try {
						returnValue = Integer.parseInt(arraySmall[i])
								- Integer.parseInt(arrayBig[i]);
					} catch (Exception e) {
						return 0;
					}
					return returnValue;
				}
			}
			return (arraySmall.length - arrayBig.length);
		}
		return 0;
	}

	/**
	 * Looks up the first of xml, htmlPathFromLabel and htmlPath that is non-empty and not "0" in
	 * any case; when none qualifies, an empty string is passed.
	 */
	public static int resolveIndex(String htmlPath, String htmlPathFromLabel,
			String xml) {
		String pid = xml;
		if (!StringUtil.isNotEmpty(pid) || pid.equalsIgnoreCase("0")) {
			if (StringUtil.isNotEmpty(htmlPathFromLabel)
					&& !htmlPathFromLabel.equalsIgnoreCase("0")) {
				pid = htmlPathFromLabel;
			} else if (StringUtil.isNotEmpty(htmlPath)
					&& !htmlPath.equalsIgnoreCase("0")) {
				pid = htmlPath;
			} else {
				pid = "";
			}
		}
		return BookCatalog.getInstance().findPageIndex(pid);
	}

	/**
	 * Any index different from the current one is stored, whether or not it lies inside
	 * BookCatalog's page list.
	 */
	public void setIndex(String htmlPath, int index) {
		if (index != this.index) {
			if (index < 0 || index >= BookCatalog.getInstance().getPages().size()) {
				this.index = index;
			} else {
				this.index = index;
			}
		}
	}

	public void copyFrom(ReadPosition other) {
		this.index = other.index;
	}
}
