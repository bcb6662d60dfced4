/*
 * Runnable that waits one second and then calls the static ConfigLoader.reload; any exception, an
 * interrupt during the wait included, is swallowed.
 */
package net.dalveria.bxmmsvr;

final class DelayedCall implements Runnable
{

    final ConfigLoader owner;

    DelayedCall(ConfigLoader configloader)
    {
        owner = configloader;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(1000L);
            ConfigLoader.reload();
        }
        catch(Exception exception) { }
    }
}
