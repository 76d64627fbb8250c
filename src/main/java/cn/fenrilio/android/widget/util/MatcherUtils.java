/*
 * Static input checks that both trim the text first: a blank check and an 11-digit mobile number
 * pattern.
 */
package cn.fenrilio.android.widget.util;

import java.util.regex.Pattern;

/*******************************************************************************
 **************************输入校验*****************************************
 *功能：判空、手机号码格式
 */
public class MatcherUtils {
	/** 11位手机号码：1开头，第二位3到9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 判空
	 * @param text
	 * @return null、空串或只有空白时返回true
	 */
	public static boolean isEmpty(String text) {
		// null, "" and "  " all return true, and " a " returns false.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 判断手机号码
	 * @param text
	 * @return 格式正确返回true
	 */
	public static boolean isMobileNO(String text) {
		// null is rejected before trimming, so " 13900000000 " with spaces around it still
		// matches.
		return text != null && MOBILE.matcher(text.trim()).matches();
	}
}
