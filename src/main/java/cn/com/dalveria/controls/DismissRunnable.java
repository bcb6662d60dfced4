/*
 * Runnable posted by CancelClickListener that dismisses the owning download dialog when the delay
 * ends.
 */
package cn.com.dalveria.controls;

final class DismissRunnable implements Runnable{
	final CancelClickListener clickListener;
	DismissRunnable(CancelClickListener clickListener){
		this.clickListener = clickListener;
	}
	public final void run() {
		clickListener.owner.dialog.dismiss();
	}
}
