/*
 * Builds a lowercase search key from the entries returned by PinyinIndex.convert. For each entry
 * it appends the target when the type is 2 and the source otherwise.
 */
package com.obbedor.app.core.common;

import java.util.ArrayList;

public class SearchKeyBuilder {
	
	/**
	 * 根据文本类容构建搜索key
	 * @return
	 */
	public static String buildSearchKey(String txtStr){
		PinyinIndex pinyinIndex = PinyinIndex.getInstance();
		
		ArrayList<PinyinIndex.PinyinEntry> infoList = pinyinIndex.convert(txtStr);
		StringBuilder searchKey = new StringBuilder();
		// A null or empty list yields "" rather than the input text.
		if (infoList != null && infoList.size() > 0) {
			for (PinyinIndex.PinyinEntry entry: infoList) {
				if (2 == entry.type) {
					searchKey.append(entry.target);
				} else {
					searchKey.append(entry.source);
				}
			}
		}
		
		return searchKey.toString().toLowerCase();
	}
}
