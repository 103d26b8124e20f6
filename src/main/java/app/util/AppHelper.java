/*
 * Static helpers shared across the app, with no instances. initGlobals fills cachePath, filesPath
 * and config, and the path getters build on those fields, so it must run before getCaCertPath,
 * getConfigYamlPath or getConfigJsonPath. Each backend call builds a JSON body and passes it to
 * sendRequest, which starts a new HttpRequestThread with the caller's Handler and returns at once.
 * isOppo caches the ROM it detects in romName and romVersion. Other groups cover dialogs and
 * toasts, WorkManager value conversions, EXIF bitmap orientation, and reading or logging config
 * files.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import androidx.core.content.ContentResolverCompat;
import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

import c.d.b.b.f.a.fd;
import c.d.b.b.f.a.g3;
import c.d.b.b.f.a.in;
import c.d.b.b.f.a.jd;
import c.d.b.b.f.a.n1;
import c.d.b.b.f.a.o1;
import c.d.b.b.f.a.p1;
import c.d.b.b.f.a.q1;
import c.d.b.b.f.a.y2;

import com.dorrimex.android.R;
import com.dorrimex.android.config.GreenChannelConfig;
import com.dorrimex.android.utils.ProxyService;

import app.network.ping.UserInfo;
import app.proxy.LogUtil;
import app.startup.StartupTask;
import app.support.DialogCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * app工具类
 */
public final class AppHelper {
    /**
     * Time in milliseconds of the last isClickAllowed call, whether that call was allowed or not;
     * starting at 0 lets the first call pass.
     */
    public static long lastClickTime;

    /**
     * Both stay null until initGlobals runs, and joinPaths cannot build a File from a null first
     * element.
     */
    public static String cachePath = null;
    public static String filesPath = null;

    /**
     * A fresh instance is set by initGlobals; loadConfigFromFile returns separate instances and
     * leaves this field alone.
     */
    public static GreenChannelConfig config = null;
    /**
     * Filled on the first isOppo call and reused after, so getprop processes are spawned only once
     * per run.
     */
    public static String romName = null;

    /**
     * Holds whichever property value matched, Build.DISPLAY for Flyme, or "unknown" when nothing
     * matched.
     */
    public static String romVersion = null;

    /**
     * Null until initTaskList runs.
     */
    public static List<StartupTask> pendingTasks = null;

    /**
     * 初始化MobileAds
     */
    public static void initMobileAds(@NonNull Context context, @NonNull OnInitializationCompleteListener init) {
        // All work happens under the lock on the instance's c_4. With e set, the listener is only
        // queued. With f set, it is called at once. Otherwise e is set, the listener is queued and
        // the setup below runs.
        q1 instance = q1.a();
        synchronized (instance.c_4) {
            if (instance.e) {
                q1.a().b.add(init);
            } else {
                if (instance.f) {
                    init.onInitializationComplete(instance.c());
                } else {
                    instance.e = true;
                    q1.a().b.add(init);

                    // @NonNull is not enforced at runtime, so a null context reaches this check
                    // and throws IllegalArgumentException.
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        // fd.a is created on the first call and reused on later ones.
                        if (fd.a == null) {
                            fd.a = new fd();
                        }
                        fd.a.a(context, null);
                        instance.d(context);
                        instance.d.B1(new p1(instance));
                        instance.d.m1(new jd());
                        instance.d.c();
                        instance.d.F2(null, ObjectWrapper.wrap(null));
                        Objects.requireNonNull(instance.g);
                        Objects.requireNonNull(instance.g);
                        g3.a(context);
                        y2<Boolean> initFlag = g3.c3;
                        // Only when the flag read from g3.c3 is false and b() does not end in "0"
                        // does this method log the notice, set h and post n1 to in.a.
                        if (!c.d.b.b.f.a.b_2.a.d.a(initFlag).booleanValue() && !instance.b().endsWith("0")) {
                            c.d.b.b.c.k.N3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            instance.h = new o1(instance);
                            in.a.post(new n1(instance, init));
                        }
                    } catch (RemoteException e2) {
                        // The RemoteException is logged and not rethrown, and the listener added
                        // above stays in the list.
                        c.d.b.b.c.k.k4("MobileAdsSettingManager initialization failed", e2);
                    }
                }
            }
        }
    }

    //手机是否是oppo类型
    public static boolean isOppo() {
        // Properties are checked in a fixed order and the first non-empty one wins. If the EMUI
        // and Oppo properties are both set, for example, the result is "EMUI" and the method
        // returns false.
        if (romName == null) {
            if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
                romName = "MIUI";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
                romName = "EMUI";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
                romName = "OPPO";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
                romName = "VIVO";
            } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
                romName = "SMARTISAN";
            } else {
                // Flyme is detected from the build display string, case-insensitively. Failing
                // that, the upper-cased manufacturer becomes the name, so a manufacturer of "oppo"
                // still yields "OPPO" and true without the Oppo property.
                romVersion = Build.DISPLAY;
                if (romVersion.toUpperCase().contains("FLYME")) {
                    romName = "FLYME";
                } else {
                    romVersion = "unknown";
                    romName = Build.MANUFACTURER.toUpperCase();
                }
            }
        }
        return romName.equals("OPPO");
    }

    /**
     * Runs the getprop shell command and returns its first output line. An unset property gives an
     * empty or null line, and TextUtils.isEmpty treats both as empty. An IOException returns null.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * With redirectCount below 1 there is one call and no redirect handling. Otherwise
     * redirectCount caps the number of calls. For example, 3 allows three calls, so at most two
     * redirects are followed, and the last result is returned even if it carries another redirect.
     */
    public static <TInput, TResult, TException extends Throwable> TResult retryWithRedirects(int redirectCount, TInput initialInput, Function<TInput, TResult, TException> performCallback, RetryStrategy<TInput, TResult> redirectCallback) throws TException {
        if (redirectCount < 1) {
            return performCallback.apply(initialInput);
        }
        TResult result;
        // 响应带有重定向地址时，用新地址再次请求，最多redirectCount次
        do {
            result = performCallback.apply(initialInput);
            // The casts tie this loop to these request and response types, so any other TInput or
            // TResult fails with ClassCastException.
            c.d.b.a.h.d_2.a_2 request = (c.d.b.a.h.d_2.a_2) initialInput;
            c.d.b.a.h.d_2.b_2 response = (c.d.b.a.h.d_2.b_2) result;
            URL url = response.b;
            if (url != null) {
                logDebug("CctTransportBackend", "Following redirect to: %s", url);
                // The new request takes the redirect URL from response.b and carries over
                // request.b and request.c unchanged.
                initialInput = (TInput) new c.d.b.a.h.d_2.a_2(response.b, request.b, request.c);
            } else {
                initialInput = null;
            }
            if (initialInput == null) {
                break;
            }
            // The count drops only after a redirect is taken; a response without one breaks out
            // first.
            redirectCount--;
        } while (redirectCount >= 1);
        return result;
    }

    /**
     * The expected format is an int count followed by that many pairs of a UTF string URI and a
     * boolean. Because ObjectInputStream reads a stream header first, the bytes must come from an
     * ObjectOutputStream. Null input gives empty triggers.
     */
    public static ContentUriTriggers deserializeTriggers(byte[] schedulerData) {
        ContentUriTriggers triggers = new ContentUriTriggers();
        if (schedulerData == null) return triggers;
        ByteArrayInputStream bais = new ByteArrayInputStream(schedulerData);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            int count = ois.readInt();
            for (int i = 0; i < count; ++i) {
                triggers.add(Uri.parse(ois.readUTF()), ois.readBoolean());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return triggers;
    }


    /**
     * Case 2 mirrors horizontally. Case 3 rotates 180 degrees, and case 4 adds a mirror to that.
     * Case 6 rotates 90 degrees and case 8 rotates -90, and cases 5 and 7 add a mirror to those
     * turns. Any other value leaves the identity matrix.
     */
    public static Bitmap rotateBitmapByExif(Bitmap toOrient, BitmapPool pool, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                // Do nothing.
        }

        if (matrix.isIdentity()) {
            // No copy is made here: the caller gets back the same bitmap object.
            return toOrient;
        }

        // Mapping the source bounds gives the output size. For example, 400x300 turned 90 degrees
        // maps to a rect with left -300 and top 0, giving a 300x400 bitmap.
        RectF newRect = new RectF(0, 0, toOrient.getWidth(), toOrient.getHeight());
        matrix.mapRect(newRect);
        int newWidth = Math.round(newRect.width());
        int newHeight = Math.round(newRect.height());

        Bitmap.Config config = getNonNullConfig(toOrient);
        // A pooled bitmap of the right size and config is used when one is available; otherwise a
        // new one is allocated.
        Bitmap bitmap = pool.get(newWidth, newHeight, config);
        if (bitmap == null) bitmap = Bitmap.createBitmap(newWidth, newHeight, config);

        // The translation must follow mapRect so it can undo the negative offset; in the 90 degree
        // example it shifts by +300 on x so the drawing lands inside the bitmap.
        matrix.postTranslate(-newRect.left, -newRect.top);

        // Filtering and dithering smooth the resampled pixels when drawing through the matrix.
        new Canvas(bitmap).drawBitmap(toOrient, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        return bitmap;
    }

    /**
     * 显示或赋值，带单击
     */
    public static void showAlertDialog(Activity accountActivity, String title, String content,
                                       String button1Name, String button2Name,
                                       DialogInterface.OnClickListener listener1,
                                       DialogInterface.OnClickListener listener2, boolean isClick) {
        // A null title or content is skipped. Each button is added only when both its name and its
        // listener are non-null: button1 is negative and button2 is positive.
        AlertDialog.Builder builder = new AlertDialog.Builder(accountActivity);
        if (title != null) {
            builder.setTitle(title);
        }
        if (content != null) {
            builder.setMessage(content);
        }
        if (listener1 != null) {
            if (button1Name != null) {
                builder.setNegativeButton(button1Name, listener1);
            }

        }
        if (listener2 != null) {
            if (button2Name != null) {
                builder.setPositiveButton(button2Name, listener2);
            }
        }
        AlertDialog alertDialog = builder.create();
        // When isClick is true, neither the back key nor a touch outside closes the dialog, so
        // only a button can.
        if (isClick) {
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        } else {
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        // Showing is skipped for a finishing activity, so no window is added for an activity that
        // is going away.
        if (!accountActivity.isFinishing()) {
            alertDialog.show();//一定要在 builder.show()才生效
            Button btn1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btn1.setAllCaps(false);//取消大写
            Button btn2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn2.setAllCaps(false);//取消大写

            //设置否定按钮颜色
            btn1.setTextColor(ContextCompat.getColor(accountActivity, R.color.gray));
        }
    }

    /**
     * 展示输入框类型的dialog
     */
    public static void showEditDialog(Activity accountActivity, String title, String content,
                                      String button1Name, String button2Name, DialogCallback callback) {
        // Inflates dialog_edit_text and reads the field with id edit. The dialog cannot be
        // cancelled, so only its two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(accountActivity);
        builder.setTitle(title);
        builder.setMessage(content);
        final View view = LayoutInflater.from(accountActivity).inflate(R.layout.dialog_edit_text, null);
        final EditText input = view.findViewById(R.id.edit);
        builder.setView(view);
        builder.setNegativeButton(button1Name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(button2Name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //输入框类型弹框返回值
                String code = input.getText().toString().trim();
                // Whitespace-only input reaches the callback as an empty string. AlertDialog
                // closes the dialog after this click as well.
                callback.onConfirm(code);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        if (!accountActivity.isFinishing()) {
            alertDialog.show();//一定要在 builder.show()才生效
            Button btn1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btn1.setAllCaps(false);//取消大写
            Button btn2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn2.setAllCaps(false);//取消大写
            //设置否定按钮颜色
            btn1.setTextColor(ContextCompat.getColor(accountActivity, R.color.gray));
            // The listener is attached only when the dialog was shown. It runs after either button
            // closes the dialog and hides the soft keyboard, which could otherwise stay open once
            // the dialog is gone.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    input.clearFocus();
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            });
        }
    }

    /**
     * 邮箱是否有效
     */
    public static boolean isValidEmail(String email) {
        String reg = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
        return Pattern.compile(reg).matcher(email).matches();
    }

    /**
     * 距上次调用不少于500毫秒时返回true
     */
    public static boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        // The window is measured from the previous call, not the previous allowed one. Taps 300 ms
        // apart are therefore all rejected after the first, because each tap resets lastClickTime.
        boolean allowed = currentTimeMillis - lastClickTime >= 500L;
        lastClickTime = currentTimeMillis;
        return allowed;
    }

    /**
     * 设置安全验证
     * 0 不符合要求：少于6位
     * 1 弱：不满足中、强的条件
     * 2 中：至少包含大写字母、小写字母、数字、符号中的三种
     * 3 强：同时包含大写字母、小写字母、数字、符号四种
     */
    public static int checkPasswordStrength(String password) {
        // A null password throws NullPointerException.
        if (password.length() < 6) {
            return 0;
        }
        // The strong pattern needs a digit, both letter cases and one of the listed symbols,
        // within 6 to 24 allowed characters. "Abcdef1!" gives 3; the same mix at 25 characters
        // fails both patterns and gives 1.
        if (password.matches("^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])(?=.*[!@#$%^&*'`~_/():;,\\.])[0-9a-zA-Z!@#$%^&*'`~;_/():,\\\\.]{6,24}$")) {//强：大写、小写、数字、符号
            return 3;
        }
        else if (password.matches("^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{6,24}$")) {//中：至少三种
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 展示toast
     */
    public static void showToast(Context context, String info, int type) {
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        //改变toast控件的相对位置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Type 1 puts the toast at the top, offset by a quarter of the screen height, and type
            // 2 centres it. Other types keep the default place. From API 30 text toasts ignore
            // setGravity, so the position is changed only on older versions.
            switch (type - 1) {
                case 0:
                    toast.setGravity(Gravity.TOP, 0, context.getResources().getDisplayMetrics().heightPixels / 4);
                    break;
                case 1:
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    break;
            }
        }
        toast.show();
    }

    public static String formatTimestamp(String timestamp, String format) {
        // The literal text "null" is treated like a missing value and gives an empty string.
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if (format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds as text; for example, "90" becomes 90000
        // ms. Non-numeric input throws NumberFormatException. The output uses the device's default
        // time zone.
        Date date = new Date(Long.valueOf(timestamp + "000"));//传入的是秒，所以需要后面拼000
        return sdf.format(date);
    }

    public static void logDebugVarargs(String tag, String format, Object... args) {
        // All four log helpers prefix the tag through buildLogTag; for example,
        // "CctTransportBackend" is logged as "TransportRuntime.CctTransportBackend".
        Log.d(buildLogTag(tag), String.format(format, args));
    }

    public static void logDebug(String tag, String format, Object arg1) {
        Log.d(buildLogTag(tag), String.format(format, arg1));
    }

    public static void logInfo(String tag, String message) {
        Log.i(buildLogTag(tag), message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(buildLogTag(tag), message, error);
    }

    public static String buildLogTag(String klass) {
        return "TransportRuntime." + klass;
    }

    public static <T> Observable<T> lookupTransport(String name) {
        // The name is used as the LiveEventBus event key.
        return LiveEventBus.get(name);
    }

    /**
     * Codes 0 to 5 follow the order of the cases here, and toWorkState is the exact inverse, so a
     * stored value converts back to the same state. A null state throws NullPointerException from
     * the enum switch.
     */
    public static int toWorkStateValue(WorkInfo.State state) {
        switch (state) {
            case ENQUEUED:
                return 0;
            case RUNNING:
                return 1;
            case SUCCEEDED:
                return 2;
            case FAILED:
                return 3;
            case BLOCKED:
                return 4;
            case CANCELLED:
                return 5;
        }
        // The switch has no default, so the compiler needs a final statement here, and any state
        // not listed fails loudly.
        throw new IllegalArgumentException("Could not convert " + state + " to int");
    }

    /**
     * Only 0 and 1 are accepted; any other stored value throws.
     */
    public static BackoffPolicy toBackoffPolicy(int value) {
        switch (value) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;
            case 1:
                return BackoffPolicy.LINEAR;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to BackoffPolicy");
    }

    public static WorkInfo.State toWorkState(int value) {
        switch (value) {
            case 0:
                return WorkInfo.State.ENQUEUED;
            case 1:
                return WorkInfo.State.RUNNING;
            case 2:
                return WorkInfo.State.SUCCEEDED;
            case 3:
                return WorkInfo.State.FAILED;
            case 4:
                return WorkInfo.State.BLOCKED;
            case 5:
                return WorkInfo.State.CANCELLED;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to State");
    }

    /**
     * Only 0 to 4 are accepted, each mapped to the network type listed in its case.
     */
    public static NetworkType toNetworkType(int value) {
        switch (value) {
            case 0:
                return NetworkType.NOT_REQUIRED;
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
        }
        throw new IllegalArgumentException("Could not convert " + value + " to NetworkType");
    }

    /**
     * The CA file lives in the cache directory, while both config files live in the files
     * directory.
     */
    public static String getCaCertPath() {
        return joinPaths(cachePath, "cacert.pem");
    }

    public static String getConfigYamlPath() {
        return joinPaths(filesPath, "config.yaml");
    }

    public static String getConfigJsonPath() {
        return joinPaths(filesPath, "config.json");
    }

    /**
     * Every request builder in this group works the same way: it fills a JSON body, POSTs it
     * through sendRequest and leaves the reply to the Handler. A JSONObject put with a null value
     * drops that key, so null arguments are left out of the body. Any exception is only logged,
     * and then no request is sent.
     */
    public static void verifyCode(String key, String code, String uid, int verifyType, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("code", code);
            jsonObject.put("uid", uid);
            jsonObject.put("package_id", "com.dorrimex.android");
            jsonObject.put("verify_type", verifyType);

            String filterUrl = "https://api.backend.example/v2/user/verify_code";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public static void userLogin(String key, String uid, String email, String password, String uuid, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Email and password are sent only as a pair, so a call with an email but no password
            // sends neither field.
            if (uid != null) {
                jsonObject.put("uid", uid);
            }
            if (password != null && email != null) {
                jsonObject.put("email", email);
                jsonObject.put("password", password);
            }
            jsonObject.put("uuid", uuid);
            jsonObject.put("key", key);
            jsonObject.put("package_id", "com.dorrimex.android");
            jsonObject.put("platform_id", "radar_vpn.2022");

            String filterUrl = "https://api.backend.example/v2/user/login";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public static void changePassword(String key, String uid, String password, int passwordType, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("uid", uid);
            jsonObject.put("password", password);
            jsonObject.put("package_id", "com.dorrimex.android");
            jsonObject.put("password_type", passwordType);
            String filterUrl = "https://api.backend.example/v2/user/password";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * The body is also written to the error log before sending.
     */
    public static void registerUser(String uuid, String key, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("key", key);
            jsonObject.put("package_id", "com.dorrimex.android");
            jsonObject.put("platform_id", "radar_vpn.2022");
            Log.e("register: ", jsonObject.toString());
            String filterUrl = "https://api.backend.example/v2/user/register";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public static void sendEmailCode(String key, String uid, String email, int emailType, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("uid", uid);
            jsonObject.put("package_id", "com.dorrimex.android");
            jsonObject.put("platform_id", "radar_vpn.2022");
            jsonObject.put("email", email);
            jsonObject.put("email_type", emailType);
            Log.e("sendEMail: ", jsonObject.toString());
            String filterUrl = "https://api.backend.example/v2/user/send_email";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Sends the key, the allNode flag and the current user's id.
     */
    public static void fetchNodeList(String key, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("allNode", 1);
            // UserInfo.current must be set. Otherwise the NullPointerException is caught below,
            // logged, and no request is sent.
            jsonObject.put("uid", UserInfo.current.userId);
            String filterUrl = "https://api.backend.example/v2/node/list";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * The body carries only the package identifier.
     */
    public static void fetchConfig(Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_id", "com.dorrimex.android");

            Log.e("induce_config: ", jsonObject.toString());
            String filterUrl = "https://api.backend.example/v2/manage/get_config";
            sendRequest(filterUrl, jsonObject.toString(), "POST", handler);

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * The caller supplies the finished JSON body, which is sent unchanged.
     */
    public static void fetchReportFilter(String body, Handler handler) {
        try {
            Log.i("getreportfilter", "getreportfilter: " + body);
            sendRequest("https://api.backend.example/v2/report/filter", body, "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Builds one record and wraps it as {"items":[record]}, the list form the report endpoint
     * receives. Null fields are omitted from the record.
     */
    public static void reportRequestInterface(String app_version, String uid, String uuid,
                                              String user_ip, String user_country, String user_city,
                                              String request_url, String request_result, String request_time,
                                              String proxy, String net_state, String net_type,
                                              String operator, String device_model, String system_version,
                                              String system_name, String mac,
                                              Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_version", app_version);
            jsonObject.put("platform", "radar_vpn.2022");
            jsonObject.put("bundle", "com.dorrimex.android");
            jsonObject.put("uid", uid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("user_ip", user_ip);
            jsonObject.put("user_country", user_country);
            jsonObject.put("user_city", user_city);
            jsonObject.put("request_url", request_url);
            jsonObject.put("request_result", request_result);
            jsonObject.put("request_time", request_time);
            jsonObject.put("proxy", proxy);
            jsonObject.put("net_state", net_state);
            jsonObject.put("net_type", net_type);
            jsonObject.put("operator", operator);
            jsonObject.put("device_model", device_model);
            jsonObject.put("system_version", system_version);
            jsonObject.put("system_name", system_name);
            jsonObject.put("mac", mac);

            // 创建一个数组
            JSONArray jsonArray = new JSONArray();
            //将对象存到数组里边
            jsonArray.put(jsonObject);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("items", jsonArray);

            Log.i("getreportinterface", "getreportinterface: " + jsonObject2);

            sendRequest("https://api.backend.example/v2/report/interface", jsonObject2.toString(), "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Null or empty input returns "" without hashing. Other text is hashed from its
     * platform-default bytes and rendered as 32 lower-case hex digits.
     */
    public static String md5Hex(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        MessageDigest msgDigest;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = msgDigest.digest(src.getBytes());

            String des = "";
            String tmp;
            for (byte aByte : bytes) {
                tmp = (Integer.toHexString(aByte & 0xFF));
                // toHexString drops leading zeros, so a byte of 0x0A gives "a" and is padded to
                // "0a"; without the padding the digest would come out shorter than 32 characters
                // and be ambiguous.
                if (tmp.length() == 1) {
                    des += "0";
                }
                des += tmp;
            }
            return des;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Alternates characters starting with str1. str1 must be equal in length to str2 or exactly
     * one longer: ("abc", "12") gives "a1b2c", and ("ab", "123") throws. Null arguments throw
     * NullPointerException.
     */
    public static String interleaveStrings(String str1, String str2) {
        // check if the input is valid or satisfying the condition of this problem
        if ((str1.length() - str2.length()) < 0 || (str1.length() - str2.length()) > 1) {
            throw new IllegalArgumentException("Invalid input received");
        } else {
            int length = str1.length() + str2.length();
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < str1.length(); i++) {
                sb.append(str1.charAt(i));
                if (str2.length() > i) {
                    sb.append(str2.charAt(i));
                }
            }
            return sb.toString();
        }
    }

    public static void tryNodeRegister(String ssl, String domain, String uid, String sign, int type, Handler handler) {
        String url;
        // Only "0" selects plain HTTP; any other value, "1" included, uses HTTPS, and a null ssl
        // throws before anything is logged.
        if (ssl.equals("0")) {
            url = ("http://") + domain;
        } else {
            url = ("https://") + domain;
        }
        url = url.concat("/api/node/v3/user/try");
        Log.i("newNodeRegister", "newNodeRegister: " + domain);
        Log.i("newNodeRegister", "newNodeRegister: " + url);
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("uid", uid);
            jsonObject.put("sign", sign);
            jsonObject.put("type", type);

            Log.e("newNodeRegister:", jsonObject.toString());
            sendRequest(url, jsonObject.toString(), "POST", handler);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public static void verifyGoogleSubscription(String uuid, String product_id, String purchase_token, Handler handler) {
        // The request URL and body are both logged before sending.
        String filterUrl = "https://api.backend.example/v2/orders/google_subscriptions";
        Log.e("------请求数据------", filterUrl);
        try {
            JSONObject jsonObject = new JSONObject();
            // As in fetchNodeList, a null UserInfo.current means only a log entry and no request.
            jsonObject.put("uid", UserInfo.current.userId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("package_name", "com.dorrimex.android");
            jsonObject.put("product_id", product_id);
            jsonObject.put("purchase_token", purchase_token);
            // The same package identifier goes out under two keys, package_name and package_id.
            jsonObject.put("package_id", "com.dorrimex.android");
            String requestData = jsonObject.toString();
            Log.e("------请求数据------", requestData);
            sendRequest(filterUrl, requestData, "POST", handler);

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public static boolean isVpnPermissionGranted(Context context) {
        // VpnService.prepare returns null once the user has already granted VPN consent; otherwise
        // it returns the consent Intent, and this method returns false.
        return VpnService.prepare(context.getApplicationContext()) == null;
    }

    /**
     * Writes the device details every report sends: network type, operator, model and Android
     * version, into the "Local_records" prefs.
     */
    public static void collectDeviceInfo(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        context.getSharedPreferences("Local_records", Context.MODE_PRIVATE).edit()
                .putString("nettype", info != null && info.isConnected() ? info.getTypeName() : "NONE")
                .putString("operator", tm == null ? "" : tm.getNetworkOperatorName())
                .putString("device_models", Build.MODEL)
                .putString("systemversion", Build.VERSION.RELEASE).apply();
    }

    public static void startVpnService(Context context) {
        Intent intent = new Intent(context, ProxyService.class);
        // From Android O the started service must call startForeground soon after starting, or the
        // system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * At least one element is required: an empty array throws ArrayIndexOutOfBoundsException and a
     * null first element throws NullPointerException. For example, ("a", "b", "c") gives "a/b/c".
     */
    public static String joinPaths(String... paths) {
        File file = new File(paths[0]);
        for (int i = 1; i < paths.length; i++) {
            file = new File(file, paths[i]);
        }

        return file.getPath();
    }

    public static Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        // getConfig can be null for some bitmap formats, and ARGB_8888 is then used so the pool
        // lookup and createBitmap still get a config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static boolean queryBooleanColumn(ContentResolver contentResolver, Uri uri, String column, boolean defaultValue) {
        // Returns defaultValue when there is no row or the column is absent. Try-with-resources
        // closes the cursor on every return path.
        try (Cursor cursor = ContentResolverCompat.query(contentResolver, uri, new String[] { column }, null, null, null, null)) {
            if (!cursor.moveToFirst()) return defaultValue;
            int columnIndex = cursor.getColumnIndex(column);
            if (columnIndex < 0) return defaultValue;

            int type = cursor.getType(columnIndex);
            // Type 1 is an integer field, where only the value 1 means true. Type 3 is a string
            // field, where "true" in any letter case means true. Any other type gives
            // defaultValue.
            switch (type) {
                case 1: return cursor.getInt(columnIndex) == 1;
                case 3: return Boolean.parseBoolean(cursor.getString(columnIndex));
                default: return defaultValue;
            }
        }
    }

    public static void updateBooleanColumn(ContentResolver contentResolver, Uri uri, String column, boolean value) {
        ContentValues values = new ContentValues(1);
        values.put(column, value);
        // With no selection, every row the URI addresses gets the new value.
        contentResolver.update(uri, values, null, null);
    }

    public static void initGlobals(Context context) {
        cachePath = context.getCacheDir().getAbsolutePath();
        filesPath = context.getFilesDir().getAbsolutePath();
        config = new GreenChannelConfig();
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File exportDir;
                // Calling getExternalFilesDir creates the external configs directory when storage
                // is mounted; errors are logged and do not stop initialisation.
                if ((exportDir = context.getExternalFilesDir("configs")) != null) {
                    exportDir.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            Log.e("globals", "get export dir error", e);
        }
    }

    /**
     * 读取文件内容并输出到日志
     *
     * @param filename 完整路径文件名
     */
    public static void logClashConfigFile(String filename) {
        File file = new File(filename);
        try (FileInputStream fin = new FileInputStream(file)) {
            // The whole file is read into one buffer sized from file.length and decoded with the
            // platform charset; a missing file is caught and only printed.
            byte[] buffer = new byte[(int) file.length()];
            fin.read(buffer);
            String content = new String(buffer);
            // The leading line break starts the content on its own line in the log output.
            LogUtil.printLong("\r\n" + content, LogUtil.verbose, "ClashConfig");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like logClashConfigFile, but with a different tag and no leading line break.
     */
    public static void logConfigFile(String filename) {
        File file = new File(filename);
        try (FileInputStream fin = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            fin.read(buffer);
            String content = new String(buffer);
            LogUtil.printLong(content, LogUtil.verbose, "GreenChannelConfig");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载config.json
     *
     * @param filename 完整路径文件名
     * @return GreenChannelConfig
     */
    public static GreenChannelConfig loadConfigFromFile(String filename) {
        File file = new File(filename);
        // A missing file returns null instead of throwing.
        if (!file.exists()) return null;
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators; in JSON, line breaks outside strings are
                // only whitespace, so the parsed result is unchanged.
                sb.append(line);
            }
            GreenChannelConfig config = new GreenChannelConfig();
            config.fromJSON(sb.toString());
            return config;
        } catch (IOException e) {
            // Read errors are printed and give null, the same result as a missing file.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both timestamps are in seconds. If the expiry is not after the current time, the list is
     * empty. Otherwise it holds five values: years (taken as 366-day blocks), remaining days,
     * hours, minutes and seconds. For example, a difference of 90061 gives 0, 1, 1, 1, 1, and 400
     * whole days give 1 year and 34 days.
     */
    public static ArrayList<Long> getTimeDifference(long expiryTimestamp, long currentTimestamp) {
        ArrayList<Long> list = new ArrayList<>();

        long diff = expiryTimestamp - currentTimestamp;
        if (diff > 0) {
            long days = diff / (24 * 60 * 60);
            long year = days / 366;  //年
            long month = days % 366;  //天
            long hours = diff % (24 * 60 * 60) / (60 * 60);  //时
            long minutes = diff % (24 * 60 * 60) % (60 * 60) / 60;  //分
            long seconds = diff % (24 * 60 * 60) % (60 * 60) % 60 % 60; // 秒
            list.add(year);  //年
            list.add(month);  //天
            list.add(hours);  //时
            list.add(minutes);  //分
            list.add(seconds); // 秒
        }
        return list;
    }

    public static String getDeviceSerial(Context context) {
        String serial = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            int sdkInt = Build.VERSION.SDK_INT;
            // Below API 26 the legacy Build.SERIAL field is read. For API 26 to 28 the serial is
            // read only when the privileged phone-state permission is granted (0 is
            // PERMISSION_GRANTED). From API 29 the result is always "".
            if (sdkInt < 29 && (sdkInt < 26 || packageManager.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE",
                    context.getPackageName()) == 0)) {
                // Build.getSerial()仅在API 26及以上可用
                serial = sdkInt >= 26 ? Build.getSerial() : Build.SERIAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    public static void applyStartupTasks(Context context, List<StartupTask> pendingTasks) {
        // Walks from the end and removes each task before applying it. Tasks added as A, B, C
        // therefore run as C, B, A, and the list is left empty. If a task throws, that task is
        // already removed and the earlier ones stay queued.
        for (int i = pendingTasks.size() - 1; i >= 0; --i) {
            StartupTask task = pendingTasks.remove(i);
            task.apply(context);
        }
    }

    public static void initTaskList() {
        // Replaces any earlier list, dropping tasks it still held.
        pendingTasks = new LinkedList<>();
    }

    public static void sendRequest(final String urlAdress, final String requestData, final String requestMethod, final Handler handler) {
        // A new thread is started for each call, and the method returns before the request
        // finishes. The Handler travels with the thread.
        new app.support.HttpRequestThread(urlAdress, requestData, requestMethod, handler).start();
    }

}
