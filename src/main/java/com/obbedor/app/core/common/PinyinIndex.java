/*
 * Splits text into ordered segments for pinyin lookup: runs of ASCII become one LATIN segment,
 * each Chinese character becomes a PINYIN segment carrying its uppercase, toneless reading, and
 * any other character becomes UNKNOWN. One shared instance holds the pinyin4j output format, which
 * the private constructor sets once.
 */
package com.obbedor.app.core.common;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音：把文本拆成片段，汉字片段带拼音
 */
public class PinyinIndex {
	public static final int LATIN = 1;
	public static final int PINYIN = 2;
	public static final int UNKNOWN = 3;

	private static PinyinIndex instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class PinyinEntry {
		public int type;
		/** 原文 */
		public String source;
		/** 拼音（汉字片段），其他片段同原文 */
		public String target;

		PinyinEntry(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private PinyinIndex() {
		// Readings come out uppercase without tone marks, with ü written as v.
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Created lazily; the lock makes concurrent first calls build a single instance.
	 */
	public static synchronized PinyinIndex getInstance() {
		if (instance == null)
			instance = new PinyinIndex();
		return instance;
	}

	/**
	 * 每个汉字一个PINYIN片段（多音字取第一个读音），连续的ASCII字母数字合成一个LATIN片段，空格断开，其他字符各成UNKNOWN片段
	 */
	public ArrayList<PinyinEntry> convert(String input) {
		ArrayList<PinyinEntry> list = new ArrayList<PinyinEntry>();
		if (input == null || input.length() == 0)
			return list;
		StringBuilder latin = new StringBuilder();
		for (char c : input.toCharArray()) {
			// Every ASCII character except space joins the run, punctuation included, so "A-1 中"
			// gives LATIN "A-1" and then PINYIN "中".
			if (c < 128 && c != ' ') {
				latin.append(c);
				continue;
			}
			// Flushing before each non-ASCII character keeps segments in input order.
			flushLatin(list, latin);
			if (c == ' ')
				continue;
			String[] py = null;
			try {
				// pinyin4j gives no reading for non-Chinese characters; those, and characters
				// whose lookup throws (the error is logged), become UNKNOWN.
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				LogUtil.logErrorWithException("pinyin", "", e);
			}
			String s = String.valueOf(c);
			if (py != null && py.length > 0)
				list.add(new PinyinEntry(PINYIN, s, py[0]));
			else
				list.add(new PinyinEntry(UNKNOWN, s, s));
		}
		// Emits a LATIN run that reaches the end of the input.
		flushLatin(list, latin);
		return list;
	}

	private static void flushLatin(ArrayList<PinyinEntry> list, StringBuilder latin) {
		if (latin.length() > 0) {
			list.add(new PinyinEntry(LATIN, latin.toString(), latin.toString()));
			latin.setLength(0);
		}
	}
}
