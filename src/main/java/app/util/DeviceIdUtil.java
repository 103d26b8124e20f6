/*
 * Builds a device identifier by joining the Android ID, the device serial and a UUID derived from
 * build properties. The joined text is hashed with SHA-1 into 40 uppercase hex characters. When no
 * part is available or the hex text comes out empty, a random UUID without dashes is returned
 * instead, and that value differs on every call.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.util.AppHelper;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {


    public static final String[] RADAR_PERIODS = new String[]{"radarv1week", "radarv1month", "radarv1year", "radarv1day"};

    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String androidid = "";
        try {
            androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String serial = AppHelper.getDeviceSerial(context);
        String uniqueId = "";
        try {
            // Each term appends one digit, a string length mod 10. For example, a BOARD of length
            // 7 and a BRAND of length 12 add 7 and then 2 after the fixed prefix. Any exception
            // here leaves uniqueId empty.
            String longId = ("3883756" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                    + Build.HARDWARE.length() % 10 + Build.ID.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + AppHelper.getDeviceSerial(context).length() % 10);
            // The UUID's two halves are the hash codes of that digit string and of the serial,
            // widened to long. Removing the dashes below leaves 32 hex characters.
            uniqueId = new UUID(longId.hashCode(), AppHelper.getDeviceSerial(context).hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        uniqueId = uniqueId.replace("-", "");

        // Empty parts are skipped, and each of the first two parts carries a trailing pipe when
        // present, giving for example id|serial|uuid.
        if (androidid != null && androidid.length() > 0) {
            deviceId.append(androidid);
            deviceId.append("|");
        }
        if (serial != null && serial.length() > 0) {
            deviceId.append(serial);
            deviceId.append("|");
        }
        if (uniqueId != null && uniqueId.length() > 0) {
            deviceId.append(uniqueId);
        }
        String result = "";
        if (deviceId.length() > 0) {
            try {
                String sourceId = deviceId.toString();
                byte[] emptyBytes;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    messageDigest.reset();
                    messageDigest.update(sourceId.getBytes("UTF-8"));
                    emptyBytes = messageDigest.digest();

                } catch (Exception e) {
                    emptyBytes = "".getBytes();
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < emptyBytes.length; i++) {
                    // Masking with 0xFF maps a negative byte into 0 to 255, and single-digit
                    // values get a leading zero. For example, byte 0x0A gives 0a, which becomes 0A
                    // after uppercasing.
                    String hex = Integer.toHexString(emptyBytes[i] & 0xFF);
                    if (hex.length() == 1) {
                        stringBuilder.append('0');
                    }
                    stringBuilder.append(hex);
                }
                result = stringBuilder.toString().toUpperCase(Locale.CHINA);
                if (result != null && result.length() > 0) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return UUID.randomUUID().toString().replace("-", "");
    }

}
