package cn.com.dalveria.controls;

/**
 * Closes the download dialog after the cancel delay.
 */
final class DismissRunnable implements Runnable{
	final CancelClickListener clickListener;
	DismissRunnable(CancelClickListener paramCancelClickListener){
		this.clickListener = paramCancelClickListener;
	}
	public final void run() {
		clickListener.owner.dialog.dismiss();
	}
}
