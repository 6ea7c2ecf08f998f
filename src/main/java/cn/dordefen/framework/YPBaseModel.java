/*
 * Base for network models: a subclass sets a relative address, optional params and an entity
 * class, then calls request(). request() adds app version, OS version, client type and a hashed
 * device id, then POSTs through one AsyncHttpClient shared by all models. ModelResponseHandler
 * sends JSON-object replies to handleResponse, which builds the entity or hands the raw JSON to
 * the subclass and then reports to the listener; transport failures report false directly. Static
 * helpers derive the device id, a stored UUID, the app version and an MD5 hex string, and
 * readCache/writeCache store values under each model's class name.
 */
package cn.dordefen.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public abstract class YPBaseModel {
    private static final String TAG = "YPBaseModel";

    /**
     * Static, so every model instance and subclass sends through this same client and its
     * settings.
     */
    private static final AsyncHttpClient httpClient = new AsyncHttpClient();
    public Context context;
    /**
     * Handle of the latest request; isRequesting and cancelRequest read it, and each new request
     * replaces it.
     */
    private RequestHandle requestHandle;

    private HashMap<String, String> params;
    private String shortRequestAddress;
    protected RequestCallback listener;

    /**
     * When null, handleResponse passes the raw JSON to onRawResponse instead of building an
     * entity.
     */
    private Class<? extends YPBaseEntity> entityClass;

    public YPBaseModel(Context context) {
        this.context = context;
    }

    protected abstract String getBaseUrl();

    public abstract void onRawResponse(Object jsonObject);

    public abstract void onEntityResponse(YPBaseEntity entity);

    public boolean isRequesting() {
        return requestHandle != null
                && !requestHandle.isFinished()
                && !requestHandle.isCancelled();
    }

    protected void request() {
        // A model keeps at most one request in flight: a call made while the previous request is
        // neither finished nor cancelled is dropped, not queued.
        if (isRequesting()) {
            return;
        }

        if (getShortRequestAddress() == null) {
            Log.w(TAG, "shortRequestAddress is null");
            return;
        }

        // A null map is allowed here, because addCommonParams then creates one that holds only the
        // common fields.
        if (getParams() == null) {
            Log.d(TAG, "params is null");
        }

        addCommonParams();
        RequestParams requestParams = new RequestParams(getParams());
        // Base and address are joined with one slash, e.g. base "b" and address "news/list" give
        // "b/news/list", so a trailing slash on the base would appear doubled.
        requestHandle = httpClient.post(String.format("%s/%s", getBaseUrl(), getShortRequestAddress()),
                requestParams,
                new ModelResponseHandler(this));
    }

    public void handleResponse(JSONObject jsonObject) {
        boolean isSuccess = true;

        try {
            if (entityClass != null) {
                // newInstance needs an accessible no-argument constructor on the entity class; if
                // that fails, the catch below reports failure.
                YPBaseEntity entity = entityClass.newInstance();
                // getInt and getString throw when "code" or "err_msg" is missing, which also ends
                // in onResult(false); only "data" is optional.
                entity.code = jsonObject.getInt("code");
                // Only code 0 counts as success, yet the entity is still parsed and delivered for
                // any other code, and the listener then gets false.
                if (entity.code == 0) {
                    isSuccess = true;
                }
                else {
                    isSuccess = false;
                }
                entity.err_msg = jsonObject.getString("err_msg");
                if (jsonObject.has("data")) {
                    entity.parseData(jsonObject.get("data"));
                }
                // onEntityParsed runs before onEntityResponse, and both run before the listener,
                // so a subclass hook can adjust the entity before anyone else sees it.
                onEntityParsed(entity);
                onEntityResponse(entity);
            }
            else {
                onRawResponse(jsonObject);
            }
            if (listener != null) {
                listener.onResult(isSuccess, this);
            }
        }
        catch (Exception e) {
            // Any exception in the try, including one thrown by the listener itself, leads to
            // onResult(false); the inner try stops a second listener exception from escaping into
            // the HTTP callback.
            e.printStackTrace();
            try {
                if (listener != null) {
                    listener.onResult(false, this);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void onEntityParsed(YPBaseEntity entity) {
    }

    /**
     * 获取设备识别码
     *
     * @param context Activity
     * @return 由macaddress，IMEI，SIM序列号或者uuid生成的MD5
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();

        // The first non-empty source wins: Wi-Fi MAC, then IMEI, then SIM serial, then the stored
        // UUID. The fixed MAC that Android 6 and later report to every app counts as empty. A tag
        // is prefixed before hashing, e.g. "wifi" plus the MAC. Any exception falls back to the
        // UUID. The result is 32 hex chars, or "" if MD5 is unavailable.
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String source = wm.getConnectionInfo().getMacAddress();
            if (source != null && !source.isEmpty() && !"02:00:00:00:00:00".equals(source)) {
                deviceId.append("wifi");
                deviceId.append(source);
            }
            else {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                source = tm.getDeviceId();
                if (source != null && !source.isEmpty()) {
                    deviceId.append("imei");
                    deviceId.append(source);
                }
                else {
                    source = tm.getSimSerialNumber();
                    if (source != null && !source.isEmpty()) {
                        deviceId.append("sn");
                        deviceId.append(source);
                    }
                    else {
                        source = getOrCreateUuid(context);
                        if (source != null && !source.isEmpty()) {
                            deviceId.append("id");
                            deviceId.append(source);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            deviceId.append("id").append(YPBaseModel.getOrCreateUuid(context));
        }

        return YPBaseModel.md5(deviceId.toString());
    }

    /**
     * 获取设备唯一ID，若无则创建并保存
     *
     * @param context Activity
     * @return 唯一识别码
     */
    public static String getOrCreateUuid(Context context) {
        String uuid = null;
        // The first call stores a random UUID under "uuid", and later
        // calls return that same value.
        SharedPreferences sp = context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);

        if (sp != null) {
            uuid = sp.getString("uuid", "");
        }
        // An empty stored value is treated like a missing one and replaced; apply() writes to disk
        // asynchronously, but the in-memory preferences already hold the new value for the next
        // call.
        if (sp != null && (uuid == null || uuid.isEmpty())) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("uuid", uuid);
            edit.apply();
        }
        return uuid;
    }

    private String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    protected String getAppVersion() {
        return getAppVersionName(this.context);
    }

    /**
     * 获取应用的versionName
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the fixed package "cn.dordefen", not the context's own. If it is missing or
            // has no versionName, the result is "".
            PackageInfo pi = pm.getPackageInfo("cn.dordefen", 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    protected void addCommonParams() {
        HashMap<String, String> common = new HashMap<>();
        String temp;

        //APP当前版本号
        temp = getAppVersion();
        if (temp != null) {
            common.put("app_ver", temp);
        }

        //操作系统版本号
        temp = getSystemVersion();
        if (temp != null) {
            common.put("sys_ver", temp);
        }

        //客户端类型
        common.put("client_type", "android");

        // Recomputed on every request, including the system-service lookups and the MD5, because
        // nothing here caches it.
        temp = getDeviceId(this.context);
        if (temp != null) {
            common.put("devid", temp);
        }

        // putAll writes into the caller's own map and overwrites any keys of the same name it
        // already had, such as a custom "devid".
        if (getParams() != null) {
            getParams().putAll(common);
        }
        else {
            setParams(common);
        }
    }

    void cancelRequest() {
        if (requestHandle != null) {
            // Passing false asks the library not to interrupt a thread that is already running the
            // request.
            requestHandle.cancel(false);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Cancels any request still pending when the model is garbage collected.
        cancelRequest();
        super.finalize();
    }

    public String getShortRequestAddress() {
        return shortRequestAddress;
    }

    public void setShortRequestAddress(String shortRequestAddress) {
        this.shortRequestAddress = shortRequestAddress;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public RequestCallback getListener() {
        return listener;
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    public Class<? extends YPBaseEntity> getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(Class<? extends YPBaseEntity> entityClass) {
        this.entityClass = entityClass;
    }

    public Object readCache(String key) {
        // Each model subclass passes its own class name, so two subclasses using the same key
        // reach CacheStore under different names.
        CacheStore cacheManager = CacheStore.getInstance(context, this.getClass().getName());
        return cacheManager.read(key);
    }

    public void writeCache(String key, Serializable model) {
        CacheStore cacheManager = CacheStore.getInstance(context, this.getClass().getName());
        cacheManager.write(key, model);
    }

    //MD5加密，每个字符只取低8位
    public static String md5(String string) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        // Each char keeps only its low 8 bits: 'A' (0x41) stays 0x41, while U+4E2D becomes 0x2D,
        // so different non-Latin-1 strings can yield the same bytes.
        char[] chars = string.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] hash = digest.digest(bytes);

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so byte 0x0A alone would give "a"; the
            // padding makes it "0a" and keeps every byte at two digits.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }
}
