/*
 * A Runnable whose run method does nothing.
 */
package app.thread;

public class EmptyTask  implements Runnable {
    @Override
    public void run() {

    }
}
