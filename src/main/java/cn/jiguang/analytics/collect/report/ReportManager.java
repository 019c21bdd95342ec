/*
 * ReportManager is a lazily created singleton that gathers data from an app-info collector, a list
 * collector and a task collector and hands the resulting JSON reports to ReportStorage. start
 * builds the single instance, creates a ReportHandler on its own HandlerThread and posts message
 * 1000 to it. runTask chooses one report path from the action field, always clears running, and
 * then drops pending messages, quits the looper and nulls the handler, so the next start creates a
 * fresh thread. The combined path, collectAndStore, skips data that matches the last report,
 * appends new reports to a cached JSON file, and uploads the whole file once a time interval has
 * passed or a force setting is set. All log texts, JSON keys, file names and setting keys come
 * from a string table that the static initializer fills before it creates the lock.
 */
package cn.jiguang.analytics.collect.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.jiguang.analytics.config.ReportConfig;
import cn.jiguang.base.settings.AppVersionManager;
import cn.jiguang.base.settings.SettingsStore;
import cn.jiguang.base.storage.ReportStorage;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtils;
import cn.jiguang.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheRecord;
import unnamed.ReportHandler;

public final class ReportManager {
    /**
     * Guards the double-checked creation of the instance in start; it is assigned at the end of
     * the static initializer, after the string table is complete.
     */
    private static final Object lock;
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees its fields
     * fully set by the constructor.
     */
    private static volatile ReportManager instance;
    /**
     * Thirty-nine entries filled by the static initializer; index 3 is the tag passed to every
     * Logger call in this class.
     */
    private static final String[] strings;
    private Context context;
    /**
     * Non-null only while a HandlerThread is alive for this manager; start creates it and runTask
     * quits its looper and sets it back to null.
     */
    protected Handler handler;
    private ListCollector listCollector;
    /**
     * Cleared in the finally block of runTask, so it drops to false even when the task throws.
     */
    private boolean running = false;
    /**
     * Compared against table entries in runTask to pick the report to build; the starting value is
     * the entry that selects collectAndStore.
     */
    private String action = strings[6];
    private AppInfoCollector appInfoCollector;
    /**
     * When false, runTask skips every report path but still tears down the handler.
     */
    private boolean isEnable = true;
    private TaskCollector taskCollector;
    /**
     * These three fields fingerprint the last report that collectAndStore sent or cached: the id
     * field of the first app-info entry, the full text of the list array and the raw push JSON.
     */
    private String lastAppInfoId = null;
    private String lastListName = null;
    private String lastAppPushJson = null;

    /**
     * Each collector receives the same context and a back reference to this manager.
     */
    private ReportManager(Context appContext) {
        this.context = appContext;
        this.listCollector = new ListCollector(appContext, this);
        this.appInfoCollector = new AppInfoCollector(appContext, this);
        this.taskCollector = new TaskCollector(appContext, this);
    }

    /**
     * Runs the app-info and task collectors; the list collector is run only by the other branch of
     * collectOrSync.
     */
    protected final void allCollect() {
        this.appInfoCollector.collect();
        this.taskCollector.collect(this.context);
    }

    private CacheRecord getCacheRecord() {
        // A null result is read by callers as having no push JSON.
        return this.taskCollector != null ? this.taskCollector.getCacheRecord() : null;
    }

    private void collectAndStore() {
        // The whole method does nothing while reporting is disabled in SettingsStore.
        if (SettingsStore.isReportEnabled()) {
            JSONArray appInfoData = this.appInfoCollector.getData();
            JSONArray listData = this.listCollector.getData();
            JSONArray pushArray = new JSONArray();
            CacheRecord record = getCacheRecord();
            Logger.debug(strings[3], strings[27] + (record != null ? record.getDescription() : ""));
            Logger.debug(strings[3], strings[21] + String.valueOf(appInfoData));
            Logger.debug(strings[3], strings[16] + String.valueOf(listData));
            // Starts empty so a missing cache record is treated the same as an empty push payload.
            String pushJson = "";
            if (record != null) {
                pushJson = record.getJson();
            }
            // A non-null but empty array also passes this test, so the method continues unless all
            // three sources are absent.
            if (!TextUtils.isEmpty(pushJson) || listData != null || appInfoData != null) {
                // A duplicate ends the method before anything is cached, and the fingerprint
                // fields keep their old values.
                if (isDataDuplicate(appInfoData, listData, pushJson)) {
                    Logger.info(strings[3], strings[15]);
                    return;
                }
                if (pushJson != null && !"".equals(pushJson)) {
                    try {
                        pushArray.put(new JSONObject(pushJson));
                    } catch (Exception e) {
                        // A push payload that fails to parse nulls the array, so the push section
                        // is omitted and lastAppPushJson is left unchanged.
                        pushArray = null;
                    }
                }
                // Each report carries a fixed type entry, the start id, context information and
                // system information, plus whichever of the three data sections are non-empty.
                JSONObject report = new JSONObject();
                try {
                    report.put(strings[17], strings[13]);
                    report.put(strings[8], AppVersionManager.getStartId());
                    report.put(strings[20], CommonUtils.getContextInfo(this.context));
                    report.put(strings[28], CommonUtils.getSystemInfo());
                    if (appInfoData != null && appInfoData.length() > 0) {
                        report.put(strings[25], appInfoData);
                        // Only the id of the first app-info entry is kept; isDataDuplicate
                        // compares just that id the next time.
                        this.lastAppInfoId = ((JSONObject) appInfoData.get(0)).optString(strings[9]);
                    }
                    if (listData != null && listData.length() > 0) {
                        report.put(strings[22], listData);
                        // The whole list array is kept as text, so any change in order or content
                        // counts as new data later.
                        this.lastListName = listData.toString();
                    }
                    if (pushArray != null && pushArray.length() > 0) {
                        report.put(strings[12], pushArray);
                        this.lastAppPushJson = pushJson;
                    }
                    Context appContext = this.context;
                    // The cache file holds one object whose array accumulates reports between
                    // uploads; a null read starts from an empty object and an empty array.
                    JSONObject cache = ReportStorage.readJson(appContext, strings[18]);
                    if (cache == null) {
                        cache = new JSONObject();
                    }
                    JSONArray cachedReports = cache.optJSONArray(strings[7]);
                    if (cachedReports == null) {
                        cachedReports = new JSONArray();
                    }
                    try {
                        cachedReports.put(report);
                        // Last upload time in milliseconds, defaulting to 0. Example: last upload
                        // at 1,000,000, now 1,600,000 and an interval of 500,000 gives a
                        // difference of 600,000, which is greater, so this run uploads.
                        long longValue = SettingsStore.get(strings[23], Long.valueOf(0L)).longValue();
                        long currentTimeMillis = System.currentTimeMillis();
                        boolean intervalPassed = currentTimeMillis - longValue > ReportConfig.getReportInterval();
                        if (intervalPassed) {
                            // The timestamp moves forward as soon as the interval has passed,
                            // before the upload is attempted.
                            SettingsStore.put(strings[23], Long.valueOf(currentTimeMillis));
                        }
                        // A true boolean setting also forces an upload even when the interval has
                        // not passed.
                        if (intervalPassed || SettingsStore.get(strings[19], Boolean.valueOf(false)).booleanValue()) {
                            ReportConfig.setForceReport(false);
                            SettingsStore.put(strings[23], Long.valueOf(System.currentTimeMillis()));
                            // The new report is already in cachedReports, so it goes out together
                            // with every report cached before it.
                            ReportStorage.reportAll(appContext, cachedReports);
                            // Writing null is tried first to clear the cache; deleting the file is
                            // the fallback, and if both fail only a warning is logged while the
                            // file keeps the uploaded reports.
                            if (ReportStorage.writeJson(appContext, strings[18], null)) {
                                Logger.debug(strings[3], strings[14]);
                            } else if (appContext.deleteFile(strings[18])) {
                                Logger.debug(strings[3], strings[10]);
                            } else {
                                Logger.warn(strings[3], strings[24]);
                            }
                        } else {
                            // Without an upload the report is appended and the whole cache object
                            // is written back; the result of the write is not checked.
                            cache.put(strings[7], cachedReports);
                            ReportStorage.writeJson(appContext, strings[18], cache);
                        }
                    } catch (JSONException e) {
                        // A JSONException while appending, flushing or rewriting is logged; one
                        // thrown while building the report envelope ends the method without a log
                        // entry.
                        Logger.debugWithError(strings[3], strings[11], e);
                    }
                } catch (JSONException e) {
                }
            } else {
                // Reached only when there is no push JSON and both arrays are null.
                Logger.debug(strings[3], strings[26]);
            }
        }
    }

    // Returns true when the collected data equals what was last reported.
    private boolean isDataDuplicate(JSONArray appInfoData, JSONArray listData, String pushJson) {
        // The checks run in a fixed order, push, then list, then app info, and the first mismatch
        // returns false. Push JSON matches when it equals the last value, or when both it and the
        // last value are empty.
        if (!StringUtils.isEmpty(pushJson)) {
            if (!pushJson.equals(this.lastAppPushJson)) {
                return false;
            }
        } else if (!StringUtils.isEmpty(this.lastAppPushJson)) {
            return false;
        }
        // When a list was recorded, the current list must be non-null, non-empty and have the same
        // text; when none was recorded, a non-empty current list counts as new.
        if (!StringUtils.isEmpty(this.lastListName)) {
            if (listData == null) {
                return false;
            }
            if (listData.length() == 0) {
                return false;
            }
            if (!this.lastListName.equals(listData.toString())) {
                return false;
            }
            Logger.info(strings[3], strings[30]);
        } else if (listData != null && listData.length() != 0) {
            return false;
        }
        // App info is compared by the id of the first entry only. If the current first entry has
        // no id, optString gives an empty string, which counts as a match. Example: last id "a"
        // and a current first entry without an id field returns true here.
        if (!StringUtils.isEmpty(this.lastAppInfoId)) {
            if (appInfoData == null) {
                return false;
            }
            if (appInfoData.length() == 0) {
                return false;
            }
            try {
                String optString = ((JSONObject) appInfoData.get(0)).optString(strings[9]);
                if (!StringUtils.isEmpty(optString) && !optString.equals(this.lastAppInfoId)) {
                    return false;
                }
            } catch (Exception e) {
                // Any exception, such as a first element that is not a JSONObject, counts as new
                // data.
                return false;
            }
        } else if (appInfoData != null && appInfoData.length() != 0) {
            return false;
        }
        // Reached only when all three parts matched or were empty on both sides.
        return true;
    }

    public static void collectOrSync(ReportManager reportManager) {
        // When the context flag for this table entry is set, only the list collector runs;
        // otherwise the app-info and task collectors run.
        if (CommonUtils.checkFlag(reportManager.context, strings[29])) {
            reportManager.listCollector.collect();
        } else {
            reportManager.allCollect();
        }
    }

    /**
     * Static accessors like this one take the manager as an explicit argument instead of being
     * instance methods.
     */
    public static TaskCollector getTaskCollector(ReportManager reportManager) {
        return reportManager.taskCollector;
    }

    public static boolean isRunning(ReportManager reportManager) {
        return reportManager.running;
    }

    public static boolean setRunning(ReportManager reportManager, boolean z) {
        reportManager.running = true;
        return true;
    }

    /**
     * A null context is logged and ignored. Only the context from the first successful call is
     * stored, since later calls reuse the instance.
     */
    public static void start(Context appContext) {
        if (appContext == null) {
            Logger.warn(strings[3], strings[2]);
            return;
        }
        // Double-checked locking; together with the volatile field it constructs at most one
        // ReportManager.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ReportManager(appContext);
                }
            }
        }
        ReportManager reportManager = instance;
        try {
            // The existing handler is reused while its thread is alive; runTask nulls it after
            // quitting the looper, so a later call here builds a new thread.
            if (reportManager.handler == null) {
                HandlerThread handlerThread = new HandlerThread(strings[1]);
                handlerThread.start();
                reportManager.handler = new ReportHandler(reportManager, handlerThread.getLooper());
            }
            // Each call to start posts message 1000, even when the handler already existed.
            reportManager.handler.sendEmptyMessage(1000);
        } catch (Throwable throwable) {
            // Any Throwable, including a failure to start the thread, is logged and not rethrown.
            Logger.error(strings[3], strings[0] + throwable);
        }
    }

    /**
     * Sends only the task collector's cached push JSON, wrapped in a one-element array, at once,
     * without the cache file or the upload interval used by collectAndStore.
     */
    private void uploadCachedData() {
        if (SettingsStore.isReportEnabled()) {
            CacheRecord record = getCacheRecord();
            String pushJson = record != null ? record.getJson() : "";
            if (pushJson != null && !"".equals(pushJson)) {
                try {
                    JSONObject pushObject = new JSONObject(pushJson);
                    JSONArray pushArray = new JSONArray();
                    pushArray.put(pushObject);
                    JSONObject report = CommonUtils.buildReport(strings[4], pushArray);
                    // An empty or null report from buildReport is dropped without a log entry.
                    if (report != null && report.length() > 0) {
                        ReportStorage.report(this.context, report);
                        Logger.info(strings[3], strings[5] + report);
                    }
                } catch (JSONException e) {
                    // A push payload that does not parse as JSON is logged and nothing is sent.
                    Logger.error(strings[3], e.getMessage());
                }
            }
        }
    }

    /**
     * Exactly one branch runs, chosen by comparing action with four table entries in order; if
     * none matches, nothing is reported but the teardown below still runs.
     */
    protected final void runTask() {
        Logger.debug(strings[3], strings[31]);
        try {
            if (this.isEnable) {
                if (this.action.equals(strings[34])) {
                    // The list-only branch builds a report from the list collector's data and
                    // sends it at once, without duplicate checks or caching.
                    if (SettingsStore.isReportEnabled()) {
                        JSONArray listData = this.listCollector.getData();
                        JSONObject report = CommonUtils.buildReport(strings[36], listData);
                        if (report != null && report.length() > 0) {
                            ReportStorage.report(this.context, report);
                            Logger.info(strings[3], strings[5] + report);
                        }
                    }
                } else if (this.action.equals(strings[38])) {
                    if (SettingsStore.isReportEnabled()) {
                        JSONArray appInfoData = this.appInfoCollector.getData();
                        JSONObject report = CommonUtils.buildReport(strings[37], appInfoData);
                        if (report != null && report.length() > 0) {
                            ReportStorage.report(this.context, report);
                            // Logs the byte length of the report text in the platform default
                            // charset before logging the report itself.
                            Logger.info(strings[3], strings[33] + report.toString().getBytes().length);
                            Logger.info(strings[3], strings[5] + report);
                        }
                    }
                } else if (this.action.equals(strings[12])) {
                    uploadCachedData();
                } else if (this.action.equals(strings[6])) {
                    collectAndStore();
                }
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged and swallowed, so the teardown below always
            // runs.
            Logger.infoWithError(strings[3], strings[35], e);
        } finally {
            this.running = false;
        }
        if (this.handler != null) {
            // Removing every callback and message first means a message 1000 posted while the task
            // ran is discarded rather than handled.
            this.handler.removeCallbacksAndMessages(null);
            try {
                // Quitting the looper ends the HandlerThread; a failure is logged and the handler
                // is still set to null below.
                this.handler.getLooper().quit();
            } catch (Exception e) {
                Logger.error(strings[3], strings[32] + e.getMessage());
            }
            this.handler = null;
        }
    }

    // Decodes the obfuscated string table.
    static {
        // Holds the 39 entries for indices 0 to 38; index and state walk together so each pass
        // stores one entry.
        String[] decoded = new String[39];
        int index = 0;
        String encoded = "";
        // The initial state of -1 hits the default case, which stores index 0 and then moves to
        // state 0.
        int state = -1;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            // ready 0 means the next character is to be transformed; ready 1 means the loop checks
            // whether the whole string is done.
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key depends on the character position modulo 5, so positions 0, 5
                        // and 10 share a key and the pattern repeats every five characters.
                        switch (keyPos % 5) {
                            case 0:
                                key = 111;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 118;
                                break;
                        }
                        // Each character is XORed with its key in place in the char array.
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        // For a non-empty string the inner loop transforms one character and
                        // leaves, so transforming a character and checking for the end alternate.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                // Once pos reaches the length every character has been transformed and the text is
                // turned into a string.
                if (length <= pos) {
                    // Interning makes each table entry share the JVM's pooled instance of equal
                    // text.
                    String value = new String(chars).intern();
                    // Each case stores the finished string at the current index, sets the next
                    // index and state, resets encoded and restarts the outer loop; states 0 to 36
                    // store indices 1 to 37.
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue outer;
                        case 11:
                            decoded[index] = value;
                            index = 13;
                            encoded = "";
                            state = 12;
                            continue outer;
                        case 12:
                            decoded[index] = value;
                            index = 14;
                            encoded = "";
                            state = 13;
                            continue outer;
                        case 13:
                            decoded[index] = value;
                            index = 15;
                            encoded = "";
                            state = 14;
                            continue outer;
                        case 14:
                            decoded[index] = value;
                            index = 16;
                            encoded = "";
                            state = 15;
                            continue outer;
                        case 15:
                            decoded[index] = value;
                            index = 17;
                            encoded = "";
                            state = 16;
                            continue outer;
                        case 16:
                            decoded[index] = value;
                            index = 18;
                            encoded = "";
                            state = 17;
                            continue outer;
                        case 17:
                            decoded[index] = value;
                            index = 19;
                            encoded = "";
                            state = 18;
                            continue outer;
                        case 18:
                            decoded[index] = value;
                            index = 20;
                            encoded = "";
                            state = 19;
                            continue outer;
                        case 19:
                            decoded[index] = value;
                            index = 21;
                            encoded = "";
                            state = 20;
                            continue outer;
                        case 20:
                            decoded[index] = value;
                            index = 22;
                            encoded = "";
                            state = 21;
                            continue outer;
                        case 21:
                            decoded[index] = value;
                            index = 23;
                            encoded = "";
                            state = 22;
                            continue outer;
                        case 22:
                            decoded[index] = value;
                            index = 24;
                            encoded = "";
                            state = 23;
                            continue outer;
                        case 23:
                            decoded[index] = value;
                            index = 25;
                            encoded = "";
                            state = 24;
                            continue outer;
                        case 24:
                            decoded[index] = value;
                            index = 26;
                            encoded = "";
                            state = 25;
                            continue outer;
                        case 25:
                            decoded[index] = value;
                            index = 27;
                            encoded = "";
                            state = 26;
                            continue outer;
                        case 26:
                            decoded[index] = value;
                            index = 28;
                            encoded = "";
                            state = 27;
                            continue outer;
                        case 27:
                            decoded[index] = value;
                            index = 29;
                            encoded = "";
                            state = 28;
                            continue outer;
                        case 28:
                            decoded[index] = value;
                            index = 30;
                            encoded = "";
                            state = 29;
                            continue outer;
                        case 29:
                            decoded[index] = value;
                            index = 31;
                            encoded = "";
                            state = 30;
                            continue outer;
                        case 30:
                            decoded[index] = value;
                            index = 32;
                            encoded = "";
                            state = 31;
                            continue outer;
                        case 31:
                            decoded[index] = value;
                            index = 33;
                            encoded = "";
                            state = 32;
                            continue outer;
                        case 32:
                            decoded[index] = value;
                            index = 34;
                            encoded = "";
                            state = 33;
                            continue outer;
                        case 33:
                            decoded[index] = value;
                            index = 35;
                            encoded = "";
                            state = 34;
                            continue outer;
                        case 34:
                            decoded[index] = value;
                            index = 36;
                            encoded = "";
                            state = 35;
                            continue outer;
                        case 35:
                            decoded[index] = value;
                            index = 37;
                            encoded = "";
                            state = 36;
                            continue outer;
                        case 36:
                            decoded[index] = value;
                            index = 38;
                            encoded = "";
                            state = 37;
                            continue outer;
                        case 37:
                            decoded[index] = value;
                            // The table and the lock are published only after index 38 is stored,
                            // so both are complete before any static method of the class can run.
                            strings = decoded;
                            lock = new Object();
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                // Reached when characters remain, which sends the loop back to transform the next
                // one.
                ready = 0;
            }
        }
    }
}
