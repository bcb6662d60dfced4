/*
 * Supplies the login screen, agent flag, two service names and broadcast prefix that AgentBridge
 * reads.
 */
package com.velmeto.bridge;

import android.content.Context;

public interface AgentProvider {
    void startLoginActivity(Context context, int requestCode);

    boolean IsAgentVersion();

    String GetWitchSvrName();

    String GetMainSvrName();

    String GetBroadcastBeginName();
}
