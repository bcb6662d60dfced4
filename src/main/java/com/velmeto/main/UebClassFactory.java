/*
 * Supplies AgentBridge with this app's login screen, the agent flag, the two service names and the
 * broadcast prefix.
 */
package com.velmeto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmeto.bridge.AgentProvider;

/**
 * Loaded by name by AgentBridge. Keeps AgentBridge's default names and opens this app's login
 * screen.
 */
public final class UebClassFactory implements AgentProvider {

	@Override
	public void startLoginActivity(Context context, int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// An Activity gets the login result back through requestCode. Any other Context needs
		// NEW_TASK to start an activity, and then no result returns.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean IsAgentVersion() {
		return true;
	}

	@Override
	public String GetWitchSvrName() {
		return "net.dalveria.bxmmsvr.SyWatchSvr";
	}

	@Override
	public String GetMainSvrName() {
		return "net.dalveria.bxmmsvr.SyImiSvr";
	}

	@Override
	public String GetBroadcastBeginName() {
		// Prefix for the app's broadcast actions.
		return "com.velmeto.agent.";
	}
}
