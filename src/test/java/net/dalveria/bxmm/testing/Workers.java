package net.dalveria.bxmm.testing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The background service's worker threads (found by the Runnable they run). Their waits are
 * minutes long and end early on an interrupt, as the app's own wake-ups do; the endless ones
 * (ServiceStarterTask, WatchTask) would die with the app's process, so a test ends them.
 */
public final class Workers {

    /** The live threads now running className.run(). */
    public static List<Thread> running(String className) {
        List<Thread> found = new ArrayList<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().equals(className) && frame.getMethodName().equals("run")) {
                    found.add(e.getKey());
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Cuts the wait of every thread running className now (or its next wait, when it is busy);
     * returns how many there were.
     */
    public static int wake(String className) {
        List<Thread> threads = running(className);
        for (Thread t : threads) {
            t.interrupt();
        }
        return threads.size();
    }

    /** Waits for a thread running className, then cuts its wait once. */
    public static void wakeOnce(final String className) throws Exception {
        Waits.until(className + " running", new Waits.Condition() {
            public boolean met() {
                return wake(className) > 0;
            }
        });
    }

    /**
     * Ends the threads running className, as the end of the app's process would. Each is stopped
     * only while it sleeps, never halfway through a class's initialisation, which would leave
     * that class unusable for every later test.
     */
    @SuppressWarnings("deprecation")
    public static void end(String className) throws InterruptedException {
        for (Thread t : running(className)) {
            long deadline = System.currentTimeMillis() + 10000;
            while (!sleeping(t) && t.isAlive() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            t.stop();
            t.join(5000);
        }
    }

    private static boolean sleeping(Thread t) {
        if (t.getState() != Thread.State.TIMED_WAITING) {
            return false;
        }
        StackTraceElement[] frames = t.getStackTrace();
        for (int i = 0; i < frames.length && i < 3; i++) {
            if ("java.lang.Thread".equals(frames[i].getClassName()) && frames[i].getMethodName().startsWith("sleep")) {
                return true;
            }
        }
        return false;
    }
}
