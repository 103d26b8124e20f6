/*
 * Prints one message under a tag and returns the underlying logger's result.
 */
package app.proxy;

public interface LogPrinter {
    int print(String tag, String msg);
}
