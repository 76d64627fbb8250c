/*
 * ESC/POS receipt helpers. The command methods return raw control bytes, and the layout methods
 * build strings padded to widths measured in GBK bytes for a 32-byte line. The caller sends the
 * strings GBK-encoded along with the commands.
 */
package com.obveria.o2oonesendshop.util;

import java.nio.charset.Charset;

/**
 * 蓝牙小票打印(ESC/POS)指令与排版，58mm 纸每行 32 个字节宽(汉字占 2 个)
 * 文字由调用方按 GBK 编码发送，这里按 GBK 字节数对齐
 */
public class PrintUtil {

	/** 每行字节宽 */
	private static final int LINE_BYTE_SIZE = 32;
	/** 三列排版：左列(名称)宽，中列(数量)宽，其余为右列(金额) */
	private static final int LEFT_LENGTH = 18;
	/**
	 * Three columns of 18, 6 and 8 bytes fill the 32-byte line.
	 */
	private static final int MIDDLE_LENGTH = 6;

	private static final Charset GBK = Charset.forName("GBK");

	/**
	 * 初始化打印机(ESC @)，清除字体、对齐等设置
	 */
	public byte[] init_printer() {
		return new byte[] { 0x1B, 0x40 };
	}

	/**
	 * 换 n 行
	 */
	public byte[] nextLine(int n) {
		// n of 0 returns an empty array, and a negative n throws NegativeArraySizeException.
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++) {
			result[i] = 0x0A;
		}
		return result;
	}

	/**
	 * 字体大小(GS !)：1 正常，2 倍高，3 倍宽倍高
	 */
	public byte[] fontSizeSetBig(int num) {
		// Any num other than 2 or 3 gives 0x00, which is normal size.
		byte size = 0x00;
		if (num == 2) {
			size = 0x01;
		} else if (num == 3) {
			// 0x11 sets both the width and height multiplier bits, while 0x01 sets only the height
			// bit.
			size = 0x11;
		}
		return new byte[] { 0x1D, 0x21, size };
	}

	/**
	 * 居中(ESC a 1)
	 */
	public byte[] alignCenter() {
		return new byte[] { 0x1B, 0x61, 0x01 };
	}

	/**
	 * 居右(ESC a 2)
	 */
	public byte[] alignRight() {
		return new byte[] { 0x1B, 0x61, 0x02 };
	}

	/**
	 * 分隔线 ----
	 */
	public byte[] with() {
		return (repeat('-', LINE_BYTE_SIZE) + "\n").getBytes(GBK);
	}

	/**
	 * 商品清单的分隔线 ====
	 */
	public byte[] with1() {
		return (repeat('=', LINE_BYTE_SIZE) + "\n").getBytes(GBK);
	}

	/**
	 * 三列标题：名称 数量 金额
	 */
	public String liftCenterRightTitle(String left, String middle, String right) {
		// For "商品", "数量", "金额": 4 bytes plus 14 spaces, then 4 bytes plus 2 spaces, then 4 spaces
		// plus 4 bytes, 32 bytes in all.
		return padRight(left, LEFT_LENGTH) + padRight(middle, MIDDLE_LENGTH)
				+ padLeft(right, LINE_BYTE_SIZE - LEFT_LENGTH - MIDDLE_LENGTH);
	}

	/**
	 * 三列商品行：名称 数量 金额，名称放不下时单独占一行，数量和金额在下一行
	 */
	public String liftCenterRight(String left, String middle, String right) {
		// Names longer than 17 bytes (nine Chinese characters make 18) go on their own line; the
		// limit keeps at least one space before the count column.
		if (length(left) > LEFT_LENGTH - 1) {
			return left + "\n" + liftCenterRightTitle("", middle, right);
		}
		return liftCenterRightTitle(left, middle, right);
	}

	/**
	 * 两列：左边"合计"，右边金额
	 */
	public String liftRight(String right) {
		// "合计" is 4 GBK bytes, so the amount is right-aligned in the remaining 28.
		return "合计" + padLeft(right, LINE_BYTE_SIZE - length("合计"));
	}

	/**
	 * GBK 字节数
	 */
	private int length(String text) {
		// String.valueOf turns null into "null", which counts as 4 bytes, the same as the "null"
		// that string concatenation inserts.
		return String.valueOf(text).getBytes(GBK).length;
	}

	/**
	 * 右边补空格到 size 字节宽
	 */
	private String padRight(String text, int size) {
		// When text is wider than size, repeat gets a negative count and adds nothing, so the line
		// grows past its column.
		return text + repeat(' ', size - length(text));
	}

	/**
	 * 左边补空格到 size 字节宽
	 */
	private String padLeft(String text, int size) {
		return repeat(' ', size - length(text)) + text;
	}

	private String repeat(char c, int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(c);
		}
		return builder.toString();
	}
}
