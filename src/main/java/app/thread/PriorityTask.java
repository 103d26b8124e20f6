/*
 * Runnable that sets its thread's priority one step above background, then runs the subclass's
 * execute.
 */
package app.thread;

public abstract class PriorityTask implements Runnable {

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND
                + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
        execute();
    }

    public abstract void execute();
}
