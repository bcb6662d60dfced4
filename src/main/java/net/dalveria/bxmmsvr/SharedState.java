/*
 * Static counters and a flag shared across the program, with no logic of their own.
 */
package net.dalveria.bxmmsvr;

public final class SharedState
{

    public SharedState()
    {
    }

    public static int retryCount = 0;
    public static int sentCount = 0;
    public static boolean enabled = false;

}
