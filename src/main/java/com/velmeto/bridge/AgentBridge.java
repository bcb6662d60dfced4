/*
 * Resolves agent-specific names, actions and the login screen through an AgentProvider that
 * provider() loads once by reflection and caches in factory. Each public method asks provider()
 * and falls back to a hard-coded default when no provider can be loaded. For startLoginActivity
 * the fallback is to do nothing.
 */
package com.velmeto.bridge;

import android.content.Context;

public final class AgentBridge
{
	/**
	 * Stays null until provider() loads an instance. A failed load leaves it null, so the next
	 * call tries the reflective load again.
	 */
	static AgentProvider factory = null;

	public static String broadcastAction(final String actionPart) {
		final AgentProvider p = provider();
		// Without a provider, the fixed prefix com.velmeto.agent. goes before the action part.
		return (p != null) ? (p.GetBroadcastBeginName() + actionPart) : ("com.velmeto.agent." + actionPart);
	}

	public static void startLoginActivity(final Context context, int requestCode) {
		final AgentProvider p = provider();
		if (p != null)
			p.startLoginActivity(context, requestCode);
	}

	public static boolean isAgentVersion() {
		final AgentProvider p = provider();
		// With no provider, the app counts as an agent version.
		return (p != null) ? p.IsAgentVersion(): true;
	}

	public static String mainSvrName() {
		final AgentProvider p = provider();
		return (p != null) ? p.GetMainSvrName(): "net.dalveria.bxmmsvr.SyImiSvr";
	}

	public static String watchSvrName() {
		final AgentProvider p = provider();
		return (p != null) ? p.GetWitchSvrName(): "net.dalveria.bxmmsvr.SyWatchSvr";
	}

	private static AgentProvider provider() {
		if (factory != null)
			return factory;

		try {
			// The class is named by string and created with its no-argument constructor. Any
			// failure, such as a missing class or a failed cast, is caught and treated as no
			// provider.
			factory = (AgentProvider)Class.forName("com.velmeto.main.UebClassFactory").newInstance();
			return factory;
		} catch (Exception e) {
			return null;
		}
	}
}
