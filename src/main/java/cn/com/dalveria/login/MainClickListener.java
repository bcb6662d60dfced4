/*
 * Runnable that reaches the activity through its PayRunnable's owner to report a failed recharge.
 */
package cn.com.dalveria.login;

// 充值失败：显示服务器返回的信息，恢复提交按钮
final class MainClickListener implements Runnable {
	final PayRunnable owner;

	MainClickListener(PayRunnable owner, String serverText) {
		this.owner = owner;
		this.serverText = serverText;
	}

	private final String serverText;

	public final void run() {
		// Empty server text falls back to a generic network message, and the button is re-enabled
		// in either case.
		if (this.serverText.length() > 0)
			this.owner.owner.activity.showToast(this.serverText);
		else
			this.owner.owner.activity.showToast("充值失败，请检测网络。");
		this.owner.owner.activity.submitButton.setEnabled(true);
	}
}
