/*
 * Hosts the four main tabs (store, shelf, discover, mine) as fragments that are all added once and
 * then only shown or hidden, and switches between them on tab clicks. While creating the screen it
 * first works out and caches the status bar height in the application object, then builds the
 * fragments, then starts an hourly-throttled version check whose JSON result comes back through
 * handleMessage and may open an optional or forced update dialog. Two broadcast receivers and a
 * bound shelf-check service are set up in onCreate and torn down in onDestroy. The public static
 * accessors give helper listener and receiver classes access to private state such as the tab
 * dots, the check binder and the update URL.
 */
package com.solviro.reader.activity.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DownloadClickListener;
import unnamed.DownloadPromptListener;
import unnamed.ExitListener;
import unnamed.HomeRedDotReceiver;
import unnamed.NoOpDialogListener;
import unnamed.RestartHomeListener;
import unnamed.ServiceControlReceiver;
import unnamed.ShelfCheckServiceConnection;

/**
 * 主界面
 *
 */
public class HomeActivity extends BaseFragmentActivity implements Handler.Callback, ItemsView.IItemsViewListener {
    /**
     * Message codes that route StringSyncThread results into handleMessage; in this class only
     * WHAT_VERSION_NEW is ever requested.
     */
    private final static int WHAT_VERSION_NEW   = 1;
    private final static int WHAT_AD_SHOW = 3;
    private final static int WHAT_READ_END_AD = 4;
    private final static int WHAT_TOP_ADVERTISE_SHOW = 5;


    private LayoutInflater layoutInflater;
    private View rootView;
    private TabView tabView;
    /**
     * Index order is fixed by showReadModeView: 0 store, 1 shelf, 2 discover, 3 mine, and
     * clickItem and onKeyDown use tab positions directly as indexes here.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private BookStoreFragment bookStoreFragment;
    private ShelfFragment shelfFragment;
    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;

    /**
     * Time of the last back press that showed the exit toast; 0 until the first press, so the
     * first press always falls outside the two-second window.
     */
    private long lastBackPressTime;

    private View storeDot, shelfDot, discoverDot, mineDot;

    private StringSyncThread versionSyncThread;
    private APKDownloadManager apkDownloadManager;

    private String apkUrl;
    /**
     * Both receivers are built with this activity, registered in onCreate and unregistered in
     * onDestroy, so they live exactly as long as the activity.
     */
    private BroadcastReceiver redDotReceiver = new HomeRedDotReceiver(this);
    /**
     * Stays null until the service connection hands it over through setCheckBinder, so every use
     * checks for null first.
     */
    private ShelfCheckService.CheckBinder checkBinder;
    private ServiceConnection shelfServiceConnection = new ShelfCheckServiceConnection(this);

    private BroadcastReceiver serviceCheckReceiver = new ServiceControlReceiver(this);

    private OnActivityListener activityListener;

    /**
     * These static accessors exist so the receiver and listener classes built with this activity
     * can read and change its private fields and call downloadApk.
     */
    public static View getStoreDot(HomeActivity activity) {
        return activity.storeDot;
    }

    public static ShelfCheckService.CheckBinder getCheckBinder(HomeActivity activity) {
        return activity.checkBinder;
    }

    /**
     * Stores the binder from the service connection and returns the same value so the caller can
     * use it in one expression.
     */
    public static ShelfCheckService.CheckBinder setCheckBinder(HomeActivity activity, ShelfCheckService.CheckBinder checkBinder) {
        activity.checkBinder = checkBinder;
        return checkBinder;
    }

    public static String getApkUrl(HomeActivity activity) {
        return activity.apkUrl;
    }

    public static void callDownloadApk(HomeActivity activity, String url) {
        activity.downloadApk(url);
    }

    public static View getShelfDot(HomeActivity activity) {
        return activity.shelfDot;
    }

    public static View getDiscoverDot(HomeActivity activity) {
        return activity.discoverDot;
    }

    public static View getMineDot(HomeActivity activity) {
        return activity.mineDot;
    }

    /**
     * Only one listener is held; a second call replaces the first, and a null stops lifecycle
     * forwarding.
     */
    public void setOnActivityListener(OnActivityListener listener) {
        activityListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting the no-title feature has to come before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_home);

        // The status bar height is stored in the application before the fragment transaction is
        // built, so it is already set when the fragments are committed.
        hideReadModeView();
        rootView = findViewById(R.id.root);
        showReadModeView();

        layoutInflater = getLayoutInflater();
        tabView = (TabView) findViewById(R.id.tab_layout);

        tabView.setListener(this);
        // The showShelf extra selects tab 1, otherwise tab 0; this must match the fragment that
        // showReadModeView shows, or the selected tab and the visible page would disagree.
        int startPosition = getIntent().getBooleanExtra("showShelf", false) ? 1 : 0;
        tabView.setTabSelected(startPosition);
        storeDot = tabView.findViewById(R.id.imageView_home_dote_store);
        shelfDot = tabView.findViewById(R.id.imageView_home_dote_shelf);
        discoverDot = tabView.findViewById(R.id.imageView_home_dote_discover);
        mineDot = tabView.findViewById(R.id.imageView_home_dote_mine);
        // Runs after the views are bound, because a result can open a dialog on this activity.
        checkVersionUpdate();

        registerReceiver(serviceCheckReceiver, new IntentFilter("intent_filter_service_check"));
        registerReceiver(redDotReceiver, new IntentFilter("intent_filter_red_dot"));
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later and
        // asynchronously through shelfServiceConnection.
        bindService(new Intent(this, ShelfCheckService.class), shelfServiceConnection, BIND_AUTO_CREATE);
        System.out.println("--->JPushInterface RegistrationID=" + JPushInterface.getRegistrationID(this));
    }

    /**
     * 适配状态栏高度
     */
    private void hideReadModeView() {
        // A saved value of 0 means the height was never measured; otherwise the cached value is
        // used and no measuring happens.
        int savedHeight = ConfigService.getIntValue("config_status_bar_height");
        int statusBarHeight;
        // Fallback chain: the system resource read by reflection, then the top of the visible
        // window frame, then 15 dp converted to pixels when both give 0.
        if (savedHeight == 0) {
            statusBarHeight = getStatusBarHeight_1();
            System.out.println("----->获得状态栏高度1=" + statusBarHeight);
            if (statusBarHeight == 0) {
                statusBarHeight = getStatusBarHeight_2();
                System.out.println("----->获得状态栏高度2=" + statusBarHeight);
                if (statusBarHeight == 0) {
                    statusBarHeight = DensityUtil.dip2px(this, 15);
                }
            }
            ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight);
            // Persisting the result means later launches take the cached branch and skip all
            // measuring.
            ConfigService.saveValue("config_status_bar_height", statusBarHeight);
        } else {
            ReaderApplication.getInstance().setStatusBarHeight(savedHeight);
        }
    }

    /**
     * 从系统资源中获得状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight_1() {
        int statusBarHeight = 0;

        try {
            // Reads the pixel size of the internal status_bar_height dimension by reflection; any
            // exception is printed and leaves 0, which sends the caller on to the next method.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int value = StringUtil.str2Int(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * 通过windows获得状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusBarHeight_2() {
        Rect rect = new Rect();
        // The top of the visible display frame is taken as the status bar height; a result of 0 is
        // treated as failure by hideReadModeView.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * 更新自己布局界面
     */
    private void showReadModeView() {
        // The null checks reuse fragments that already exist, but each call appends all four to
        // the list again, so this method is meant to run once per activity.
        if (bookStoreFragment == null) {
            bookStoreFragment = new BookStoreFragment();
        }
        //获取书城入口
        int storeTab = getIntent().getIntExtra("storeIndex", 0);
        Bundle ctx = new Bundle();
        ctx.putInt("storeIndex", storeTab);
        bookStoreFragment.setArguments(ctx);

        fragments.add(bookStoreFragment);
        if (shelfFragment == null) {
            shelfFragment = new ShelfFragment();
        }
        fragments.add(shelfFragment);
        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
        }
        fragments.add(discoverFragment);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        fragments.add(mineFragment);

        // All four fragments are added in one transaction with tags, and only the start tab is
        // left visible, so later tab switches only toggle visibility and never recreate fragments.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (getIntent().getBooleanExtra("showShelf", false)) {
            LogUtil.logi("书架=======执行了===", "");
            ft.add(R.id.layout_home_contaner, fragments.get(0), "bookStoreFragment").hide(fragments.get(0));
            ft.add(R.id.layout_home_contaner, fragments.get(1), "shelfFragment").show(fragments.get(1));
            ft.add(R.id.layout_home_contaner, fragments.get(2), "discoverFragment").hide(fragments.get(2));
            ft.add(R.id.layout_home_contaner, fragments.get(3), "mineFragment").hide(fragments.get(3));
        } else {
            ft.add(R.id.layout_home_contaner, fragments.get(0), "bookStoreFragment").show(fragments.get(0));
            ft.add(R.id.layout_home_contaner, fragments.get(1), "shelfFragment").hide(fragments.get(1));
            ft.add(R.id.layout_home_contaner, fragments.get(2), "discoverFragment").hide(fragments.get(2));
            ft.add(R.id.layout_home_contaner, fragments.get(3), "mineFragment").hide(fragments.get(3));
        }
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved, at
        // the cost of the transaction possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 检测更新
     */
    private void checkVersionUpdate() {
        // On the very first run the current time is saved but the local value is still 0, so no
        // request is made; checks start only on a later launch.
        long getVersionTime = ConfigService.getLongValue("config_get_version_time_1");
        if (getVersionTime == 0) {
            ConfigService.saveValue("config_get_version_time_1", System.currentTimeMillis());
        }

        if (ReaderApplication.getInstance().isNetworkConnected() && getVersionTime > 0) {
            // A request goes out only when more than an hour has passed since the stored time,
            // e.g. stored at 10:00, a launch at 10:30 sends nothing and one at 11:05 sends the
            // /version request.
            if (System.currentTimeMillis() > getVersionTime + 60 * 60 * 1000) {// 延时1小时检测
                // The response is posted to the handler with WHAT_VERSION_NEW and handled in
                // handleMessage.
                versionSyncThread = new StringSyncThread(handler, "/version", WHAT_VERSION_NEW);
                versionSyncThread.execute();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters exactly the receivers and unbinds the connection set up in onCreate;
        // unregistering a receiver that was never registered would throw.
        unregisterReceiver(serviceCheckReceiver);
        unregisterReceiver(redDotReceiver);
        unbindService(shelfServiceConnection);

        // Setting this flag makes handleMessage ignore results that arrive after destruction, and
        // the running version request is cancelled as well.
        onDestory = true;
        cancelThread(versionSyncThread);

        if (activityListener != null) {
            activityListener.onActivityDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (activityListener != null) {
            activityListener.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activityListener != null) {
            activityListener.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (activityListener != null) {
            activityListener.onActivityStop();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Results that arrive after onDestroy are dropped and reported as not handled.
        if (onDestory)
            return false;

        // msg.obj is expected to be the raw JSON string from the sync thread.
        String json = (String) msg.obj;
        JSONObject result = JsonUtil.getJSONObject(json);
        boolean ret = true;
        switch (msg.what) {
            case WHAT_VERSION_NEW: {
                LogUtil.logd("WHAT_VERSION_NEW", json);

                boolean isSuccess = JsonUtil.getBoolean(result, "result");
                if (isSuccess) {
                    openUpdateDialog(result);
                }
                break;
            }
            case WHAT_AD_SHOW: {
                LogUtil.logd("WHAT_AD_SHOW", json);

                // ad_exit becomes true only when result is true and message is the string "true";
                // every other case stores false.
                if (JsonUtil.getBoolean(result, "result")) {
                    if (result.has("message") && JsonUtil.getString(result, "message").equals("true")) {
                        ConfigService.saveValue("ad_exit", true);
                        break;
                    }
                    ConfigService.saveValue("ad_exit", false);
                    break;
                }
                ConfigService.saveValue("ad_exit", false);
                break;
            }
            case WHAT_READ_END_AD: {
                LogUtil.logd("CHECK_REDAD_END_AD", json);

                // On success the message text is stored as is; on failure an empty string replaces
                // any earlier value.
                if (JsonUtil.getBoolean(result, "result")) {
                    ConfigService.saveValue("ad_read_end", JsonUtil.getString(result, "message"));
                    break;
                }
                ConfigService.saveValue("ad_read_end", "");
                break;
            }
            case WHAT_TOP_ADVERTISE_SHOW: {
                LogUtil.logd("WHAT_TOP_ADVERTISE_SHOW", json);

                if (JsonUtil.getBoolean(result, "result") && result.has("message")
                        && JsonUtil.getString(result, "message").equals("true")) {
                }
                break;
            }
        }
        return ret;
    }

    /**
     * 提示用户升级
     *
     * @param response 版本信息
     */
    public void openUpdateDialog(JSONObject response) {
        // Recording the time here makes checkVersionUpdate wait another full hour before the next
        // request.
        long nowtime = System.currentTimeMillis();
        ConfigService.saveValue("config_get_version_time_1", nowtime);

        int updateRemind = ConfigService.getIntValue("config_update_remind_count_1");
        Long remindtime = ConfigService.getLongValue("config_update_time_1");

        int newCode = JsonUtil.getInt(response, "versionCode");
        int minCode = JsonUtil.getInt(response, "lowestVersionCode");
        int thisCode = ReaderApplication.getVersionCode();

        apkUrl = JsonUtil.getString(response, "apkUrl");
        // Three cases: below the lowest supported code forces an update, below the newest code
        // offers an optional one subject to throttling, and otherwise the reminder state is reset.
        if (thisCode < minCode) {
            showForceUpdateDialog("当前版本已不可用，请升级新版本。");
        } else if (thisCode < newCode) {
            // The optional dialog appears only once the stored reminder time has passed; a stored
            // value of 0 lets it show right away.
            if (nowtime > remindtime) {
                showUpdateDialog(JsonUtil.getString(response, "message"));

                //每次提醒间隔翻倍，最多24小时
                int newRemind = updateRemind > 0 ? updateRemind : 2;
                newRemind = newRemind < 24 ? newRemind * 2 : 24;

                ConfigService.saveValue("config_update_remind_count_1", newRemind);
                // The next reminder time is now plus the interval in milliseconds, e.g. 4 hours
                // adds 14,400,000 ms.
                ConfigService.saveValue("config_update_time_1", (nowtime + newRemind * 60 * 60 * 1000));
            }
        } else {
            // An up-to-date app clears the count and sets the reminder time to now, so a later
            // newer version is offered at once.
            ConfigService.saveValue("config_update_remind_count_1", 0);
            ConfigService.saveValue("config_update_time_1", nowtime);
        }
    }

    /**
     * 弹出更新对话框（非强制）
     *
     * @param msg 更新描述
     */
    private void showUpdateDialog(String msg) {
        // An empty message means no dialog; otherwise the text is split on ASCII or full-width
        // semicolons and each part goes on its own line.
        if (StringUtil.strIsNull(msg)) return;

        StringBuffer sb = new StringBuffer();
        msg.replace(";", "；");
        if (StringUtil.strNotNull(msg)) {
            String msgs[] = msg.replace(";", "；").split("；");
            for (int i = 0; i < msgs.length; i++) {
                sb.append(msgs[i]);
                if (i < msgs.length)
                    sb.append("\n");
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("现在更新", new DownloadClickListener(this));
        // A null listener on the negative button just closes the dialog, and the reminder schedule
        // set in openUpdateDialog still applies.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(sb.toString());
        builder.show();
    }

    /**
     * 弹出更新对话框（强制）
     *
     * @param msg 更新描述
     */
    private void showForceUpdateDialog(String msg) {
        // Called only from openUpdateDialog with a fixed non-empty message, so this dialog always
        // appears when the installed code is below the minimum.
        if (StringUtil.strIsNull(msg)) return;

        StringBuffer sb = new StringBuffer();
        msg.replace(";", "；");
        if (StringUtil.strNotNull(msg)) {
            String msgs[] = msg.replace(";", "；").split("；");
            for (int i = 0; i < msgs.length; i++) {
                sb.append(msgs[i]);
                if (i < msgs.length)
                    sb.append("\n");
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DownloadPromptListener(this));
        builder.setNegativeButton("退出", new RestartHomeListener(this));
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(sb.toString());
        // Not cancelable, so back or a touch outside cannot dismiss it; the user has to pick one
        // of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 下载apk更新
     *
     * @param url 下载地址
     */
    private void downloadApk(String url) {
        String dir = ReaderApplication.getInstance().getUserSdCardPath();

        // Allows one download at a time: while the current manager reports a task in progress only
        // a toast is shown, otherwise a new manager starts a download into the user's SD card
        // path.
        if (apkDownloadManager != null && apkDownloadManager.isInTask) {
            Toast.makeText(ReaderApplication.getContext(), "下载任务正在后台进行中", Toast.LENGTH_SHORT).show();
        } else {
            apkDownloadManager = new APKDownloadManager(this, url, dir);
            apkDownloadManager.download();
        }
    }

    @Override
    public void clickItem(int position, View v) {
        // Hides every fragment except the chosen one, shows it, then asks the mine or discover
        // fragment to refresh its data; position must be a valid index into fragments.
        tabView.setTabSelected(position);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (position != i)
                ft.hide(fragments.get(i));
        }

        ft.show(fragments.get(position));
        ft.commitAllowingStateLoss();

        // Fragments are compared by identity to decide which refresh to run; store and shelf get
        // none.
        if (fragments.get(position) == mineFragment) {
            mineFragment.syncUserInfo();
        } else if (fragments.get(position) == discoverFragment) {
            discoverFragment.syncSignInInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:// 菜单键
                ret = true;
                break;
            case KeyEvent.KEYCODE_BACK:// 返回键
                // 1、退出阅读界面/书籍详情/分类选择
                int index = tabView.getTabSelected();
                Fragment fragment = fragments.get(index);
                if (fragment instanceof BaseNetListFragment) {
                    if (((BaseNetListFragment) fragment).onBack())
                        return true;
                } else if (fragment instanceof ShelfFragment) {
                    // The shelf tab holds the grid as the first page of its pager.
                    for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                        if (page instanceof ShelfFragmentGrid && ((ShelfFragmentGrid) page).onBack())
                            return true;
                    }
                }
                // 2、如果下载任务未完成，弹出对话框
                if (isDownloadServiceRunning()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton("等待下载完成", new NoOpDialogListener(this));
                    builder.setNegativeButton("不等了", new ExitListener(this));
                    builder.setTitle(getString(R.string.dialog_title_friendly));
                    builder.setMessage("下载任务进行中，您要等待下载完成吗？");
                    builder.show();
                    return true;
                } else {
                    // 3、两秒内再按一次才退出
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(ReaderApplication.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    }
                    finish();
                    // Analytics is told about the process kill before System.exit ends the
                    // process.
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }
                break;
        }

        // The menu key is consumed here; every other key, and a back press that falls through,
        // goes to the superclass.
        return ret ? ret : super.onKeyDown(keyCode, event);
    }

    @Override
    public void cancelThread(StringSyncThread thread) {
        // A null thread is skipped; cancel(true) also requests interruption of a running request.
        if (thread != null)
            thread.cancel(true);
    }

    @Override
    public void onAppToBack() {
        LogUtil.logd(HomeActivity.class.getSimpleName(), "onAppToBack");
        super.onAppToBack();

        // Shelf checks pause when the app goes to the background, but only once the service is
        // bound and the binder has arrived.
        if (ShelfCheckService.isBind && checkBinder != null) {
            checkBinder.stopCheck();
        }
    }

    @Override
    public void onBackToApp() {
        LogUtil.logd(HomeActivity.class.getSimpleName(), "onBackToApp");
        super.onBackToApp();

        // The counterpart of onAppToBack, resuming the checks under the same bound and non-null
        // conditions.
        if (ShelfCheckService.isBind && checkBinder != null) {
            checkBinder.restartCheck();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isDownloadServiceRunning() {
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks through up to 200 running services for ChapterDownloadService by class name; an
        // empty list returns false.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(200);
        if (runningService.size() > 0) {
            String className = ChapterDownloadService.class.getName();
            for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {
                if (serviceInfo.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Lets one outside object follow this activity's pause, resume, stop and destroy, called after
     * the superclass handling in each callback.
     */
    public interface OnActivityListener {
        void onActivityPause();

        void onActivityResume();

        void onActivityStop();

        void onActivityDestroy();
    }

}
