/*
 * Handler callback that logs every received message through AppUtils, then returns false so the
 * Handler's own handleMessage also runs.
 */
package app.network.ping;

import android.os.Handler;
import android.os.Message;

import app.common.AppUtils;

public class LogCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        AppUtils.logMessage("handleMessage: ", msg, "getTesthttp");
        return false;
    }

}
