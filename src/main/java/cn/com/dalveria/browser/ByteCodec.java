/*
 * Converts bytes to lowercase hex text and back, two characters per byte.
 */
package cn.com.dalveria.browser;

/**
 * 十六进制编码：encode 把字节写成小写十六进制文本，decode 读回（输入是该文本的 ASCII 字节）。
 */
final class ByteCodec {

	static String encode(byte[] data) {
		if (data == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			String hv = Integer.toHexString(data[i] & 0xFF);
			// Single digits get a leading zero, so 0x0A becomes "0a".
			if (hv.length() < 2)
				sb.append('0');
			sb.append(hv);
		}
		return sb.toString();
	}

	static byte[] decode(byte[] hex) {
		// Odd-length input drops its last character.
		byte[] result = new byte[hex.length / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(new String(hex, i * 2, 2), 16);
		}
		return result;
	}
}
