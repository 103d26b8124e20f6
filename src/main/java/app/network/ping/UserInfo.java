/*
 * Keeps the account data of the current user in the static current. initUser builds the user from
 * a JSON response whose "data" entry holds the account fields, and parseUserData refreshes an
 * existing user from the same shape of response. Each of the two hands off to the other depending
 * on whether current is already set, so callers may use either one. getExpiryText and
 * setServiceExpiry read and write the expiry as text, and toString dumps every stored account
 * field for logging.
 */
package app.network.ping;

import android.util.Log;

import com.dorrimex.android.view.LoadingActivity;

import org.json.JSONObject;

import app.util.AppHelper;

public class UserInfo {
    /**
     * The single shared user; stays null until initUser parses a response without error.
     */
    public static UserInfo current;
    public String userId;
    public String country;
    public String serviceExpiry;
    public int whiteType;
    public int memberType;
    public String setMeal;
    public int advCount;
    public int deviceCount;
    public int maxDeviceCount;
    public String email;
    /**
     * uuid is copied from LoadingActivity.uuid whenever an object is built and again on every
     * parseUserData refresh. deviceId and code are declared in the same statement.
     */
    public String uuid = LoadingActivity.uuid, deviceId, code;


    /**
     * Refreshes the existing user in place. Every value is read before any field is written, so a
     * missing key leaves the user unchanged. With no user yet, initUser stores it.
     */
    public static void parseUserData(String s) {
        UserInfo user = current;
        if (user == null) {
            initUser(s, null);
            return;
        }
        try {
            Log.e("用户信息", s);
            // The "data" value is read as a string and parsed again as a JSON object of its own.
            JSONObject result = new JSONObject(s);
            JSONObject data = new JSONObject(result.getString("data"));
            String uid = data.getString("uid");
            String expiry = data.getString("member_validity_time");
            int white_type = data.getInt("white_type");
            int member_type = data.getInt("member_type");
            String set_meal = data.getString("set_meal");
            int advCount = data.getInt("adv_count");
            int maxDeviceCount = data.getInt("max_device_count");
            int deviceCount = data.getInt("device_count");
            String email = data.getString("email");
            String code = data.getString("code");
            String country = data.getString("country");
            user.uuid = LoadingActivity.uuid;
            user.country = country;
            user.userId = uid;
            user.serviceExpiry = expiry;
            user.whiteType = white_type;
            user.memberType = member_type;
            user.setMeal = set_meal;
            user.advCount = advCount;
            user.deviceCount = deviceCount;
            user.maxDeviceCount = maxDeviceCount;
            user.email = email;
            user.code = code;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uuid is not a parameter; it comes from the field initializer.
     */
    public UserInfo(String uid, String country, String expiry, int white_type, int member_type, String set_meal, int advCount, int maxDeviceCount, int deviceCount, String email, String deviceId, String code) {
        this.country = country;
        this.deviceId = deviceId;
        this.userId = uid;
        this.serviceExpiry = expiry;
        this.whiteType = white_type;
        this.memberType = member_type;
        this.setMeal = set_meal;
        this.advCount = advCount;
        this.deviceCount = deviceCount;
        this.maxDeviceCount = maxDeviceCount;
        this.email = email;
        this.code = code;
    }

    /**
     * Builds the user while none exists; later calls go to parseUserData, which updates
     * an existing user. The token is stored as deviceId.
     */
    public static void initUser(String s, String token) {
        try {
            // With a user present this hands off to parseUserData, so the token is not used and
            // deviceId keeps its old value.
            if (null != current) parseUserData(s); else {
                Log.e("用户信息", s);
                JSONObject result = new JSONObject(s);
                JSONObject data = new JSONObject(result.getString("data"));
                String uid = data.getString("uid");
                String country = data.getString("country");
                String expiry = data.getString("member_validity_time");
                int white_type = data.getInt("white_type");
                int member_type = data.getInt("member_type");
                String set_meal = data.getString("set_meal");
                int advCount = data.getInt("adv_count");
                int maxDeviceCount = data.getInt("max_device_count");
                int deviceCount = data.getInt("device_count");
                String email = data.getString("email");
                String code = data.getString("code");
                // current is set only after every key has been read, so a failed parse leaves it
                // null.
                current = new UserInfo(uid, country, expiry, white_type, member_type, set_meal, advCount, maxDeviceCount, deviceCount, email, token, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取到期时间文本
    public String getExpiryText(boolean fs) {
        // When fs is true, the stored expiry is formatted as yyyy-MM-dd through AppHelper; when
        // false, the stored text is returned as is.
        return fs ? AppHelper.formatTimestamp(this.serviceExpiry, "yyyy-MM-dd") : this.serviceExpiry;
    }

    public void setServiceExpiry(double serviceExpiry) {
        // The cast drops the fraction: 1700000000.75 becomes "1700000000". Values beyond the int
        // range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes "0".
        int service_expiration_time_int = (int) serviceExpiry;
        Log.e("setService", service_expiration_time_int + "");
        this.serviceExpiry = service_expiration_time_int + "";
    }


    @Override
    public String toString() {
        // The labels use JSON key names such as uid and service_expiration_time rather than the
        // field names.
        return "User{" +
                "uuid='" + uuid + '\'' +
                ", uid='" + userId + '\'' +
                ", country='" + country + '\'' +
                ", service_expiration_time='" + serviceExpiry + '\'' +
                ", white_type=" + whiteType +
                ", member_type=" + memberType +
                ", set_meal='" + setMeal + '\'' +
                ", adv_count=" + advCount +
                ", max_device_count=" + maxDeviceCount +
                ", device_count=" + deviceCount +
                ", email='" + email + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

}
