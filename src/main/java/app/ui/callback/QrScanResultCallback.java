/*
 * Runs when the QR scanner activity finishes, and continues only for a RESULT_OK result that
 * carries an intent. The scanned text is read from the content extra and sent as a JSON POST body
 * with UserInfo's uuid and user id and a fixed package id. If building the body fails, the error
 * is logged and nothing is sent.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.network.ping.UserInfo;
import app.util.AppHelper;

import com.dorrimex.android.view.MainActivity;

import java.util.Date;

import org.json.JSONObject;

/**
 * Takes the scanner's result and posts the scanned content with the user's uuid and uid to the
 * qr_code endpoint. The reply goes to QrCodeHandler.
 */
public class QrScanResultCallback implements ActivityResultCallback<ActivityResult> {

    public final MainActivity activity;

    public QrScanResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // getStringExtra returns null when the extra is absent. JSONObject.put with a null
                // value removes the key, so the body would then have no code field.
                String content = intent.getStringExtra("content");
                Log.e("扫码信息: ", content);
                // This start time is passed to QrCodeHandler together with the activity.
                long time = new Date().getTime();
                UserInfo info = UserInfo.current;
                String userId = info.userId;
                String uuid = info.uuid;
                Handler handler = new Handler(Looper.myLooper(), new QrCodeHandler(activity, time));
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", content);
                    obj.put("uuid", uuid);
                    obj.put("uid", userId);
                    obj.put("package_id", "com.dorrimex.android");
                    // QrCodeHandler handles the reply on this thread's looper, using the time
                    // taken above as its start time.
                    AppHelper.sendRequest("https://api.service.example/v2/user/qr_code", obj.toString(), "POST", handler);
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }
        }
    }
}
