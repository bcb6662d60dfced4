/*
 * Runnable that reaches the activity through its PayRunnable's owner, shows a toast, then finishes
 * the activity.
 */
package cn.com.dalveria.login;

// 充值成功：提示并关闭充值页面（权限已随重新登录刷新）
final class CustomerInfoAdapter implements Runnable {
	final PayRunnable owner;

	CustomerInfoAdapter(PayRunnable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.owner.activity.showToast("充值成功！");
		this.owner.owner.activity.finish();
	}
}
