/*
 * Builds an uppercase string of initials, using pinyin4j for Chinese characters.
 */
package cn.fenrilio.android.widget.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 字符串工具
 */
public class StringHelper {

	/**
	 * 取每个汉字拼音的首字母, 其他字符照原样, 都转成大写; 如 "张三Tom" 得 "ZSTOM"
	 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder head = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// pinyin4j returns null for characters it has no reading for, such as Latin letters
			// and digits, so those take the else branch and are kept unchanged.
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// 多音字取第一个读音
			if (pinyin != null && pinyin.length > 0)
				head.append(pinyin[0].charAt(0));
			else
				head.append(c);
		}
		return head.toString().toUpperCase();
	}
}
