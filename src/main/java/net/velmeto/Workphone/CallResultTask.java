/*
 * Applies a call request's outcome to the activity. On success it refreshes the session clock,
 * sets the shared enabled flag, records the called number, shows a connecting toast and marks the
 * state connected. On failure it shows the server message and marks the state not connected. Both
 * branches set done and push the state through updateStatus.
 */
package net.velmeto.Workphone;

import net.dalveria.bxmmsvr.SessionClock;
import net.dalveria.bxmmsvr.SharedState;
import net.dalveria.bxmmsvr.SvrMain;
import cn.com.dalveria.net.ResultInfo;
import cn.com.dalveria.util.AppUtils;

final class CallResultTask implements Runnable {
	final CallRequestTask owner;
	private final ResultInfo result;
	private final String callTel;
	private final CallState state;

	CallResultTask(CallRequestTask owner, ResultInfo result, String callTel, CallState state) {
		this.owner = owner;
		this.result = result;
		this.callTel = callTel;
		this.state = state;
	}

	@Override
	public final void run() {
		if (result.ok) {
			SessionClock.markRefreshed();
			SharedState.enabled = true;
			// This stores the number as it was passed in, before the prefix and non-digits were
			// stripped for the request.
			SvrMain.lastMessage = callTel;
			AppUtils.showToast("电话接通中 请稍后...", owner.owner.context);
			state.message = result.message;
			state.connected = true;
			state.done = true;
			((MakingACallAct) owner.owner.context).updateStatus(state);
		} else {
			AppUtils.showToast(result.message, owner.owner.context);
			state.message = result.message;
			state.connected = false;
			state.done = true;
			((MakingACallAct) owner.owner.context).updateStatus(state);
		}
	}
}
