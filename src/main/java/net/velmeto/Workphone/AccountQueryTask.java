/*
 * Logs in with the saved password on a worker thread. It then posts the result, the call state and
 * the dialled number to the owner's handler, where AccountResultTask handles them.
 */
package net.velmeto.Workphone;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.LoginResult;

final class AccountQueryTask implements Runnable {
	final NetCallStarter owner;
	private final CallState state;
	private final String phone;

	AccountQueryTask(NetCallStarter net, CallState state2, String callTel) {
		owner = net;
		state = state2;
		phone = callTel;
	}

	@Override
	public final void run() {
		LoginHelper loginHelper = new LoginHelper(owner.context);
		LoginResult loginResult = loginHelper.loginWithSavedPass();
		owner.handler.post(new AccountResultTask(this, loginResult, state,
				phone));
	}
}
