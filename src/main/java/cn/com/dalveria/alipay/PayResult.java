/*
 * Extracts the resultStatus value from a semicolon-separated payment result; status stays "" when
 * the text is null or has no such part.
 */
package cn.com.dalveria.alipay;

/**
 * 支付宝返回的结果串 "resultStatus={9000};memo={...};result={...}"；9000 表示已支付。
 */
public final class PayResult {
	private String status = "";

	public PayResult(String text) {
		if (text == null)
			return;
		String[] parts = text.split(";");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith("resultStatus")) {
				String v = parts[i].substring(parts[i].indexOf("=") + 1);
				// "resultStatus={9000}" gives "{9000}" after the first '=', then "9000"; a later
				// matching part overwrites an earlier one.
				status = v.replace("{", "").replace("}", "");
			}
		}
	}

	public String getStatus() {
		return status;
	}
}
