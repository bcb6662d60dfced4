package net.dalveria.bxmmsvr;

/**
 * State of the call the app placed last: the number in SvrMain.lastMessage and the in-call flag
 * SharedState.enabled.
 */
public final class ConfigLoader
{

    /**
     * The call is over or given up: the number and the in-call flag are cleared.
     */
    public static void reset()
    {
        SharedState.enabled = false;
        SvrMain.lastMessage = null;
    }

    /**
     * Reads the state again after a delay (DelayedCall): the in-call flag follows whether a number
     * is still pending.
     */
    public static void reload()
    {
        SharedState.enabled = SvrMain.lastMessage != null;
    }
}
