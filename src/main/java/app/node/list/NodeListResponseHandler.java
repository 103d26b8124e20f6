/*
 * Handles the node list reply on the thread of the looper that the refresh used. A message with
 * what 1 carries JSON whose "data" array is handed to NodeManager.initNodeData before the
 * fragment's tabs are updated. Then, for every reply, the elapsed time since the refresh started
 * is logged, the reply code is mapped to a status string, and a request report is sent with device
 * details read from preferences. SwipeRefreshListener creates this handler and supplies the start
 * time.
 */
package app.node.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.analytics.FirebaseEventLogger;
import app.common.AppUtils;
import app.network.ping.NodeManager;
import app.network.ping.UserInfo;
import app.support.PrefsHelper;
import com.dorrimex.android.R;
import com.dorrimex.android.view.NodeList.NodeManagementHomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeListResponseHandler implements Handler.Callback {
    public final NodeManagementHomeFragment fragment;
    public final long startTime;

    @Override
    public boolean handleMessage(Message message) {
        // A JSON parse failure only prints the stack trace; the timing log and report below still
        // run.
        if(message.what == 1){
            FirebaseEventLogger.instance.logConnectSuccess();
            try {
                // message.obj must be non-null and its text a JSON object holding a "data" array.
                JSONObject jSONObject = new JSONObject(message.obj.toString());
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                Log.i("jsonArray", "handleMessage: "+jSONArray);
                Log.i("getNodelist:", "handleMessage: over");
                NodeManager.initNodeData(jSONArray, this.fragment.getContext());
                // Runs only after the node data has been parsed, so tab visibility reflects the
                // new nodes.
                this.fragment.updateTabVisibility();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long currentTime = AppUtils.now();
        String str = "";
        // Elapsed time is the gap between now and the start time given to the constructor: a start
        // of 1000 and a now of 1350 give 350.
        long elapsed = currentTime - this.startTime;
        AppUtils.logTiming(AppUtils.timingLine("handleMessage:c: ", currentTime, "--------------c2----").append(startTime),
                "-----------------a---+", elapsed, "connected");
        // Status mapping: what 1 gives "1", what 0 gives "2", and any other code such as 3 gives
        // an empty string.
        int i = message.what;
        String str2 = "";
        if (i != 0) {
            str2 = i == 1 ? "1" : str;
        } else {
            str2 = "2";
        }
        // The fragment must still be attached, since getActivity() is dereferenced; device info is
        // collected before the nettype, operator, device_models and systemversion preferences are
        // read, each defaulting to empty.
        app.util.AppHelper.collectDeviceInfo(this.fragment.getActivity().getApplicationContext());
        String uuid = UserInfo.current.uuid;
        String prefString = PrefsHelper.getPrefString(this.fragment.getActivity(), "nettype", "");
        String prefString2 = PrefsHelper.getPrefString(this.fragment.getActivity(), "operator", "");
        String prefString3 = PrefsHelper.getPrefString(this.fragment.getActivity(), "device_models", "");
        String prefString4 = PrefsHelper.getPrefString(this.fragment.getActivity(),"systemversion", "");
        String str3 = UserInfo.current.userId;
        String proxyState = PrefsHelper.getProxyState(this.fragment.getActivity(), "0");
        // The report's reply is handled on this same looper, and its callback only logs the
        // message and returns false.
        app.util.AppHelper.reportRequestInterface(this.fragment.getString(R.string.versionName), str3, uuid, this.fragment.userIp, this.fragment.userCountry, this.fragment.userCity, "/v2/node/list", str2, AppUtils.formatElapsed(str, elapsed), proxyState, "1", prefString, prefString2, prefString3, prefString4, "android", "", new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override // android.os.Handler.Callback
            public boolean handleMessage(Message message) {
                AppUtils.logMessage("handleMessage: ", message, "getreportinterface");
                return false;
            }
        }));
        // Returning true marks the reply as handled by this callback.
        return true;
    }

    public NodeListResponseHandler(NodeManagementHomeFragment nodeManagementHomeFragment, long startTime) {
        this.fragment = nodeManagementHomeFragment;
        this.startTime = startTime;

    }

}
