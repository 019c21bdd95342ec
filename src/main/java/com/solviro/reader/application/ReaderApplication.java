/*
 * Boots the reader process and holds its session and device state. onCreate restores login fields
 * from ConfigService, hashes device identifiers into the inf cookie value, registers a
 * connectivity receiver and initializes crash handling, image loaders, push and analytics SDKs.
 * The static instance and appContext set in onCreate back the static getters, so getInstance,
 * getContext, getPackageInfo and the version helpers only work after onCreate has run. userId and
 * cookiesStr are the shared session state: login and saveLoginInfo fill and persist them, logout
 * clears them, and userIsLogin, setUserAlias and getHttpCookies read them. Session changes reach
 * other components as "local_notify" broadcasts carrying an EnumLocalTType value.
 */
package com.solviro.reader.application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalMsgService;
import com.solviro.reader.service.UploadBookMarkAllService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.ImageFileNameGenerator;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.OkHttp3Downloader;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.picasso.Picasso;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import unnamed.NetworkConnectionReceiver;
import unnamed.PreDownloadBroadcastTask;
import unnamed.ReaderDiskCache;
import unnamed.RestartCheckTask;
import unnamed.ServiceCheckBroadcastTask;

/**
 * Implements Handler.Callback so the handler built in onCreate routes its messages to
 * handleMessage. The instance is also handed to NetworkConnectionReceiver by a field initializer,
 * which runs before onCreate.
 */
public class ReaderApplication extends MultiDexApplication implements
        Handler.Callback {
    /**
     * Set once in onCreate; it is null until then, so getContext called earlier returns null.
     */
    private static Context appContext;
    /**
     * Zero means logged out, because userIsLogin compares this value with 0.
     */
    private int userId;
    private String cookiesStr;
    private Handler handler;
    private static ReaderApplication instance;
    private boolean visitor;

    /**
     * handleMessage resets this to 0 after every message. When the message reports "true", the
     * stored id is first deleted through LocalMsgService.
     */
    private int pendingMsgId;

    protected String deviceId;
    private String bdId;
    private String bcId;
    protected SharedPreferences sharedPreference;
    /**
     * MD5 of device identifiers, built by setDeviceInfo and sent as the inf cookie. It stays null
     * if Constants.SITE_TYPE matches none of the switch cases.
     */
    protected String info;
    protected int statusBarHeight;

    /**
     * Registered in onCreate for CONNECTIVITY_ACTION broadcasts.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkConnectionReceiver(
            this);

    /**
     * Returns null if called before onCreate has created the handler.
     */
    public static Handler getHandler(ReaderApplication application) {
        return application.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(getApplicationContext());
        appContext = getApplicationContext();
        // instance must be set before checkVersionUpdate runs, because getVersionCode reaches the
        // application through getInstance().
        instance = this;
        this.handler = new Handler(this);
        pendingMsgId = 0;
        sharedPreference = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The session is restored before initJPush, because setUserAlias reads userId to decide
        // whether to register an alias.
        setCookiesStr(ConfigService.getStringValue("cookie"));
        setUserId(ConfigService.getIntValue("userId"));
        setDeviceId(ConfigService.getStringValue("deviceId"));
        setBdId(ConfigService.getStringValue("bd-userId", ""));
        setBcId(ConfigService.getStringValue("bd-channelId", ""));
        setVisitor(ConfigService.getBooleanValue("visiterLogin"));
        // The fingerprint is computed here, so info is filled before any request builds cookies
        // with getHttpCookies.
        setDeviceInfo();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        statusBarHeight = ConfigService.getIntValue("config_status_bar_height");
        checkVersionUpdate();
        Fresco.initialize(this);
        initImageLoader(this);
        initPicasso();
        initJPush();
        // The same manifest channel is passed to both Baidu StatService and the Umeng
        // configuration.
        String umengChannel = ManifestUtil.getChannel(this);
        StatService.setAppChannel(this, umengChannel, true);

        MobclickAgent.UMAnalyticsConfig config;
        // WIFI_EXTENSION is checked first, so it wins when both meta-data flags are true. When
        // neither flag is set, the literal key "0" is used.
        if (isWIFIExtension()) {
            config = new MobclickAgent.UMAnalyticsConfig(
                    this,
                    SiteTypeUtil.getUMengAPPKey(),
                    umengChannel);
        } else if (isASOExtension()) {
            config = new MobclickAgent.UMAnalyticsConfig(
                    this,
                    SiteTypeUtil.getUMengAPPKeyASOBD(),
                    umengChannel);
        } else {
            config = new MobclickAgent.UMAnalyticsConfig(
                    this,
                    "0",
                    umengChannel);
        }
        MobclickAgent.startWithConfigure(config);

        // Only ASO builds get the key from SiteTypeUtil; every other build passes "0".
        if (isASOExtension()) {
            TalkingDataAppCpa.init(this, SiteTypeUtil.getTDAPPKeyBD(), "TalkingData");
        } else {
            TalkingDataAppCpa.init(this, "0", "TalkingData");
        }

        LogUtil.setDebug(false);
        LogUtil.setSaveLog(true);
        MobclickAgent.setDebugMode(false);
    }

    public static Context getContext() {
        return appContext;
    }


    /**
     * The stored int is narrowed to a byte before the enum lookup. For example, 3 stays 3, but 200
     * wraps to -56.
     */
    public EnumThirdpartType getFromType() {
        int from = ConfigService.getIntValue("fromType");
        return EnumThirdpartType.getEnum((byte) from);
    }

    /**
     * Reads the "phoneNum" flag that saveLoginInfo stores from the server's "mobile" field. It is
     * false when the flag is absent.
     */
    public boolean isBindedMobile() {
        return ConfigService.getBooleanValue("phoneNum", false);
    }

    /**
     * JPush is always initialized, then stopped right away if the user turned notifications off.
     * config_accept_notify defaults to true.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        boolean isOpen = ConfigService.getBooleanValue("config_accept_notify", true);
        if (!isOpen) {
            JPushInterface.stopPush(getApplicationContext());
        }

        setUserAlias();
    }

    /**
     * For userId 42 the alias becomes "a_42". When userId is 0, nothing is sent to JPush.
     */
    public void setUserAlias() {
        if (userIsLogin()) {
            JPushInterface.setAlias(getApplicationContext(), "a_" + userId, null);
        }
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    /**
     * Configures Universal Image Loader with four threads and a weak memory cache capped at 12 ×
     * 1024 × 1024 = 12,582,912 bytes. The disk cache (ReaderDiskCache) is capped at 50 MB and 1000
     * files. Default options decode images as RGB_565 and show default_cover for empty or failed
     * URIs.
     */
    private void initImageLoader(Context context) {
        // StorageUtils resolves this directory name relative to its own cache location.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, getImageLoaderCacheDirName());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_cover)
                .showImageOnFail(R.drawable.default_cover)
                .build();

        ReaderDiskCache diskCache = new ReaderDiskCache(this, cacheDir);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(12 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCache(diskCache)
                .diskCacheFileNameGenerator(new ImageFileNameGenerator())
                .diskCacheFileCount(1000)
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public String getImageLoaderCacheDirName() {
        return Constants.CONFIG_FOLDER + File.separator+"imageloader_cache";
    }

    /**
     * Picasso.setSingletonInstance throws IllegalStateException if a singleton already exists.
     * This method must therefore run once, before any other Picasso use. When external storage is
     * mounted, downloads go through OkHttp with 15 s timeouts and a 50 MB HTTP cache in
     * getPicassoCacheDir.
     */
    public void initPicasso() {
        Picasso picasso = null;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File file = new File(getPicassoCacheDir());
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .cache(new Cache(file, 1024 * 1024 * 50))
                    .build();
            picasso = new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(okHttpClient))
                    .build();
            Picasso.setSingletonInstance(picasso);
        } else {
            picasso = new Picasso.Builder(this).build();
            Picasso.setSingletonInstance(picasso);
        }
    }

    /**
     * getUserSdCardPath already falls back to internal storage when no card is mounted.
     */
    public String getPicassoCacheDir() {
        return getUserSdCardPath() + File.separator + "picasso_cache";
    }


    /**
     * Takes the third underscore-separated part of the manifest channel. For example,
     * "x_y_123_456" yields 123. The result is 0 for builds without WIFI_EXTENSION or when the
     * channel has fewer than three parts.
     */
    public int getRecommendBookId() {
        int id = 0;
        if (isWIFIExtension()) {
            try {
                String uc = ManifestUtil.getChannel(this);
                if (StringUtil.strNotNull(uc)) {
                    String[] s = uc.split("_");
                    if (s.length >= 3) {
                        id = StringUtil.str2Int(s[2]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Takes the fourth part of the same channel. With "x_y_123_456" it yields 456, and it yields 0
     * when there are fewer than four parts.
     */
    public int getRecommendBookChapterId() {
        int id = 0;
        if (isWIFIExtension()) {
            try {
                String uc = ManifestUtil.getChannel(this);
                if (StringUtil.strNotNull(uc)) {
                    String[] s = uc.split("_");
                    if (s.length >= 4) {
                        id = StringUtil.str2Int(s[3]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * On first run the stored value is -1: the current code is saved and ChapterService.delBookAll
     * wipes stored books. On an upgrade, for example stored 5 and current 7, only the new code is
     * saved. An equal or lower code just logs.
     */
    private void checkVersionUpdate() {
        int ov = ConfigService.getIntValue("v", -1);
        int cv = getVersionCode();
        if (ov == -1) {
            ConfigService.saveValue("v", cv);
            ChapterService.delBookAll();
            LogUtil.logd("updateVersion", "delBookAll");
        } else if (ov < cv) {
            LogUtil.logd("updateVersion", "saveVersion");
            ConfigService.saveValue("v", cv);
        }else{
            LogUtil.logd("updateVersion", "not");
        }


    }

    /**
     * For info "abc" and cookies "sid=1" the result is "inf=abc;sid=1;". A null field is
     * concatenated as the text null.
     */
    public String getHttpCookies() {
        return "inf=" + info + ";" + cookiesStr + ";";
    }

    /**
     * Each identifier starts as a placeholder literal. A lookup that throws therefore leaves that
     * literal in the hash input, and each lookup's failure does not stop the next one.
     */
    public void setDeviceInfo() {
        String deviceImei = "IMEI", m_macAddress = "macAddress", m_szAndroidID = "m_szAndroidID";
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            deviceImei = TelephonyMgr.getDeviceId();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--->TelephonyManager Exception" + e.toString());
        }
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo info = wifi.getConnectionInfo();
            m_macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--->macAddress Exception=" + e.toString());
        }
        try {
            m_szAndroidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--->macAddress Exception=" + e.toString());
        }
        // HEI_YAN hashes IMEI, MAC and Android ID with no prefix. The other site types prepend a
        // fixed word and reverse the order to Android ID, MAC, IMEI.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                info = MD5.MD5(deviceImei + m_macAddress + m_szAndroidID);
                break;
            case RUO_XIA:
                info = MD5.MD5("ruoxia" + m_szAndroidID + m_macAddress + deviceImei);
                break;
            case SN_DREAM:
                info = MD5.MD5("sndream" + m_szAndroidID + m_macAddress + deviceImei);
                break;
            case RUO_CHU:
                info = MD5.MD5("ruochu" + m_szAndroidID + m_macAddress + deviceImei);
                break;
            case ZHANG_WEN:
                info = MD5.MD5("zhangwen" + m_szAndroidID + m_macAddress + deviceImei);
                break;
        }

    }

    public String getDeviceInfo() {
        return info;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.logd("ReaderApplication", "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.logd("ReaderApplication", "onTerminate");

    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public String getCookiesStr() {
        return cookiesStr;
    }

    public void setCookiesStr(String cookies) {
        cookiesStr = cookies;
    }

    /**
     * Checks only the currently active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return (info != null) && info.isConnected();
    }

    /**
     * Returns "wifi", the mobile subtype name, or "" when offline or on another transport.
     * getHandSetInfo reports it as connectType.
     */
    public String getSubtype() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        String type = "";
        if (null != netInfo)
            type = netInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : netInfo.getType() == ConnectivityManager.TYPE_MOBILE ? netInfo.getSubtypeName()
                    : "";
        return type;
    }

    /**
     * Queries the mobile network directly, whether or not it is the active one. A missing
     * NetworkInfo counts as disconnected.
     */
    public boolean isMobileConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (info != null) ? info.isConnected() : false;
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (info != null) ? info.isConnected() : false;
    }

    public static boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the app's external cache dir when storage is mounted and that dir is available.
     * Otherwise it falls back to the internal cache dir.
     */
    public String getCachePath() {
        File file = null;
        if (isSdcardExisting()) {
            file = getExternalCacheDir();
            if (file != null) {
                return file.getAbsolutePath();
            } else {
                return getCacheDir().getAbsolutePath();
            }
        } else {
            return getCacheDir().getAbsolutePath();
        }
    }

    public String getUserSdCardPath() {
        return getBasePath();
    }

    /**
     * Constants.CONFIG_FOLDER is appended directly to the storage root, with no separator added.
     * The internal fallback is the bare files dir, without CONFIG_FOLDER.
     */
    public String getBasePath() {
        if (isSdcardExisting()) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                return file.getAbsoluteFile() + Constants.CONFIG_FOLDER;
            } else {
                return getFilesDir().getAbsolutePath();
            }
        } else {
            return getFilesDir().getAbsolutePath();
        }
    }


    /**
     * Same storage choice as getBasePath, but returns the storage root itself, without
     * CONFIG_FOLDER.
     */
    public String getTTSPath() {
        File file = null;
        if (isSdcardExisting()) {
            file = Environment.getExternalStorageDirectory();
            if (file != null) {
                return file.getAbsoluteFile().getAbsolutePath();
            } else {
                return getFilesDir().getAbsolutePath();
            }
        } else {
            return getFilesDir().getAbsolutePath();
        }
    }

    public File getBaseFile() {
        return new File(getBasePath());
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }

    public void logout() {
        logout(false);
    }
    /**
     * Clears persisted login keys and blanks "cookie" and "dd", then zeroes the in-memory session.
     * userId is reset before setUserAlias, so no alias is registered afterwards. It stops the
     * restart check through a STOP broadcast, deletes books (isReturnAnchor is passed to
     * BookService) and broadcasts LOGOUT.
     */
    public void logout(boolean isReturnAnchor) {
        ConfigService.remove("userName", "userIcon",
                "userId", "visiterLogin", "phoneNum",
                "config_bind_wifi", "config_bind_A8", "fromType","config_channel");
        ConfigService.saveValue("cookie", "");
        ConfigService.saveValue("dd", "");

        setDeviceId("");
        setCookiesStr("");
        userId = 0;
        sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
        BookService.delBookAll(isReturnAnchor);
        Intent intent = new Intent("local_notify");
        intent.putExtra("type",
                EnumLocalTType.LOGOUT.getValue());
        sendBroadcast(intent);
        setUserAlias();
        MobclickAgent.onProfileSignOff();
    }

    /**
     * The caller must set cookiesStr first, because saveLoginInfo persists getCookiesStr(). The
     * shelf reloads from the network for real accounts and from the database for visitors.
     */
    public void login(JSONObject serverResult) {
        String bookBasePath = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookBasePath);
        FileUtil.mkdirs(bookBasePath);
        TalkingDataAppCpa.onLogin(JsonUtil.getString(serverResult, "userId"));
        saveLoginInfo(serverResult);
        if (!isVisitor()) {
            Intent intent = new Intent("local_notify");
            intent.putExtra("type",
                    EnumLocalTType.RELOAD_SHELF_FROM_NET.getValue());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent("local_notify");
            intent.putExtra("type",
                    EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            sendBroadcast(intent);
        }
        // new Handler() binds to the calling thread's Looper, so login must be called on a thread
        // that has one. RestartCheckTask then runs 300 ms later.
        new android.os.Handler().postDelayed(new RestartCheckTask(this), 300);
        startService(new Intent(this, UploadBookMarkAllService.class));
        // Runs after saveLoginInfo has set userId, so the JPush alias uses the new account.
        setUserAlias();
        MobclickAgent.onProfileSignIn(JsonUtil.getString(serverResult, "userId"));
        // LOGIN is broadcast last, after the session, services and analytics are updated.
        Intent intent = new Intent("local_notify");
        intent.putExtra("type",
                EnumLocalTType.LOGIN.getValue());
        sendBroadcast(intent);
    }

    /**
     * Reads account fields from the server JSON and stores them under the keys that logout later
     * removes. The in-memory userId is updated after the stores.
     */
    private void saveLoginInfo(JSONObject serverResult) {
        String userName = JsonUtil.getString(serverResult, "name");
        JsonUtil.getString(serverResult, "money");
        String userIcon = JsonUtil.getString(serverResult, "icon");
        int from = JsonUtil.getInt(serverResult, "from");
        int userId = JsonUtil.getInt(serverResult, "userId");

        boolean isBindMobile = JsonUtil.getBoolean(serverResult, "mobile");
        String bookBasePath = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookBasePath);
        FileUtil.mkdirs(bookBasePath);

        // Persists the cookie already held in memory, not a value from serverResult.
        ConfigService.saveValue("cookie", getInstance().getCookiesStr());
        ConfigService.saveValue("userName", userName);
        ConfigService.saveValue("userIcon", userIcon);
        ConfigService.saveValue("userId", userId);
        ConfigService.saveValue("fromType", from);
        ConfigService.saveValue("phoneNum", isBindMobile);
        this.userId = userId;
        LogUtil.logd("ReaderApplication", "登陆成功userId=" + userId);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }


    public int getMyUserId() {
        return userId;
    }

    public boolean userIsLogin() {
        return getMyUserId() != 0;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Reads the WIFI_EXTENSION boolean from the manifest meta-data on every call. An absent key
     * yields false.
     */
    public boolean isWIFIExtension() {
        boolean isWIFIExtension = false;
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            isWIFIExtension = applicationInfo.metaData.getBoolean("WIFI_EXTENSION");
            LogUtil.logd("", "---->WiFi渠道推广=" + isWIFIExtension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isWIFIExtension;
    }

    /**
     * Same lookup for the ASO_EXTENSION meta-data flag.
     */
    public boolean isASOExtension() {
        boolean isASOExtension = false;
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            isASOExtension = applicationInfo.metaData.getBoolean("ASO_EXTENSION");
            LogUtil.logd("", "---->ASO渠道推广=" + isASOExtension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isASOExtension;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * Returning false lets Handler's own handleMessage run as well, as the Callback contract
     * specifies.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if ("true".equals(msg.obj)) {
            LocalMsgService.delGEMsgId(pendingMsgId);
            pendingMsgId = 0;
        } else {
            pendingMsgId = 0;
        }
        return false;
    }


    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    /**
     * True when the top task's activity class name starts with the package name. It returns false
     * when no running task is reported.
     */
    public boolean isRunningForeground() {
        String packageName = getPackageName();
        String topActivityClassName = getTopActivityName(ReaderApplication.this);
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Asks ActivityManager for just one running task and returns that task's top activity class
     * name, or null.
     */
    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Returns false only on a connected non-Wi-Fi network with config_show_image turned off. Being
     * offline, being on Wi-Fi, or the default setting all return true.
     */
    public boolean showImage() {
        if(!isNetworkConnected()||isWifiConnected()||ConfigService.getBooleanValue("config_show_image",true)){
            return true;
        }
        return false;
    }

    /**
     * Produces text like
     * "model:X,release:Y,versionName:…,versionCode:…,channel:…,connectType:wifi,size:1080x1920".
     */
    public String getHandSetInfo() {
        return "model:"+ Build.MODEL +",release:"+Build.VERSION.RELEASE+",versionName:"+getVersionName()+",versionCode:"+getVersionCode()+",channel:"+getChannel()+",connectType:"+getSubtype()+",size:"+getDisplayWidth()+"x"+getDisplayHeight();
    }


    public void sendRestartCheckTaskBroadCast(EnumServiceType enumServiceType) {
        sendRestartCheckTaskBroadCast(enumServiceType,0);
    }

    /**
     * The Handler is bound to the main looper, so this can be called from any thread. The task
     * runs on the main thread after delayTime ms.
     */
    public void sendRestartCheckTaskBroadCast(EnumServiceType enumServiceType,int delayTime) {
        new Handler(getMainLooper()).postDelayed(new ServiceCheckBroadcastTask(ReaderApplication.this,enumServiceType), delayTime);
    }

    /**
     * Posts a PreDownloadBroadcastTask to the main looper after delayTime ms.
     */
    public void sendPreDownloadChapterBroadCast(int delayTime) {
        new Handler(getMainLooper()).postDelayed(new PreDownloadBroadcastTask(ReaderApplication.this), delayTime);
    }

    /**
     * Returns 0 when package info cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo pi = getPackageInfo();
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getVersionName() {
        PackageInfo pi =getPackageInfo();
        return  pi == null ? "" : pi.versionName;
    }

    /**
     * Dereferences getInstance(), so calling it before onCreate sets instance throws
     * NullPointerException.
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            Context c = getInstance().getApplicationContext();
            pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getChannel() {
        return ManifestUtil.getChannel(getInstance().getApplicationContext());
    }

}
