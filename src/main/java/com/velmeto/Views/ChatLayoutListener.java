package com.velmeto.Views;

final class ChatLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
	final SMSChatActivity activity;
	int lastHeight;

	ChatLayoutListener(final SMSChatActivity smschatactivity) {
		this.activity = smschatactivity;
		this.lastHeight = smschatactivity.messageList.getHeight();
	}

	// scroll to the last message when the list shrinks noticeably (e.g. keyboard shown)
	@Override
	public final void onGlobalLayout() {
		// The threshold is 100 pixels of shrink. Smaller height changes do not scroll the list.
		if (this.lastHeight - this.activity.messageList.getHeight() > 100) {
			this.activity.messageList.setSelectionFromTop(
					this.activity.messageList.getCount() - 1, 0);
		}
		// Height is stored after every layout, so each drop is measured against the previous pass
		// only.
		this.lastHeight = this.activity.messageList.getHeight();
	}
}
