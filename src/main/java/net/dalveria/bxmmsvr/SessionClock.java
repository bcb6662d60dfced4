package net.dalveria.bxmmsvr;

/**
 * Time of the last call-back request the server accepted.
 */
public final class SessionClock
{

    public static void markRefreshed()
    {
        refreshedAt = System.currentTimeMillis();
    }

    static long refreshedAt = 0;
}
