/*
 * Runnable whose run method shows a fixed toast message through AppUtils, using the context given
 * at construction.
 */
package net.velmeto.CloudAst;

import android.content.Context;

import cn.com.dalveria.util.AppUtils;

// Shows the "contacts synced" notice
public final class SyncDoneRunnable implements Runnable {
	private final Context context;

	public SyncDoneRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		AppUtils.showToast("\u901a\u8baf\u5f55\u540c\u6b65\u5b8c\u6210", context);
	}
}
