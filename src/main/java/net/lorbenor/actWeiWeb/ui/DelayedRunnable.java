/*
 * When run, finishes the album activity, unless its destroyed flag is already set.
 */
package net.lorbenor.actWeiWeb.ui;

// 拍照加入所选后关闭相册，回到网页
final class DelayedRunnable implements Runnable {
	final ActLocalAlbum activity;

	DelayedRunnable(ActLocalAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed)
			activity.finish();
	}
}
