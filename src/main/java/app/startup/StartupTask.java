package app.startup;

import android.content.Context;

/**
 * Work deferred to application start, queued in AppHelper.pendingTasks and run by
 * AppHelper.applyStartupTasks.
 */
public interface StartupTask {
    void apply(Context context);
}
