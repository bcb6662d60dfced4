package cn.com.dalveria.browser;

import java.io.UnsupportedEncodingException;

/**
 * 姓名的拼音首字母（name_szm），例如 "张三" 得 "zs"。汉字按 GB2312 一级字库的区位码查首字母；
 * 其他字符原样保留，查不到的汉字略去。
 */
public final class HashUtil {

	// GB2312 区位码中每个声母第一个字的编码（a b c d e f g h j k l m n o p q r s t w x y z）
	static final int[] LETTER_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
			0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	public static String getInitials(String name) {
		StringBuilder sb = new StringBuilder();
		if (name == null)
			return "";
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (ch < 0x80) {
				sb.append(ch);
				continue;
			}
			byte[] bytes;
			try {
				bytes = String.valueOf(ch).getBytes("GB2312");
			} catch (UnsupportedEncodingException e) {
				continue;
			}
			if (bytes.length < 2)
				continue;
			int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
			for (int k = 0; k < LETTERS.length; k++) {
				if (code >= LETTER_START[k] && code < LETTER_START[k + 1]) {
					sb.append(LETTERS[k]);
					break;
				}
			}
		}
		return sb.toString();
	}
}
