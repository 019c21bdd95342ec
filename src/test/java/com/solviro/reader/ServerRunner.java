package com.solviro.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.WeiXinUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the server stand-in: one server per JVM, started before any app class loads,
 * with the app pointed at it through the "reader.server" setting. The server's classes stay outside
 * Robolectric's sandbox, so a test reaches the same instance through {@link #backend()}.
 */
public class ServerRunner extends RobolectricTestRunner {
    private static server.Main backend;

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            backend();
        } catch (IllegalStateException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * The server stand-in, started on a free port on first use. The runner and every sandbox load
     * this class apart, so the one instance is kept in the system properties, which they share.
     */
    public static synchronized server.Main backend() {
        if (backend == null) {
            backend = (server.Main) System.getProperties().get("reader.backend");
        }
        if (backend == null) {
            try {
                backend = server.Main.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put("reader.backend", backend);
            System.setProperty("reader.server", backend.url());
        }
        return backend;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Sandboxes are reused by configurations that compare equal, and the packages left out
        // take no part in that; the class left out does, so these tests never share a sandbox
        // that loaded the server's classes itself.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("server.Main")
                .doNotAcquirePackage("server.")
                .build();
    }

    /** Moves the clock on and lets replies of background requests reach the main thread. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs the seeded user in as the login screen does: the app's own request, then ReaderApplication.login. */
    public static JSONObject logIn() {
        final JSONObject[] reply = new JSONObject[1];
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                reply[0] = JsonUtil.getJSONObject((String) msg.obj);
                return true;
            }
        });
        RSACodeHelper rsa = new RSACodeHelper();
        rsa.initKey();
        Map<String, Object> form = new HashMap<String, Object>();
        form.put("email", rsa.encrypt("reader@example.com"));
        form.put("password", rsa.encrypt("reader123"));
        new LoginSyncThread(handler, "/accounts/login/encode", 12, form).execute(EnumMethodType.POST);
        for (int i = 0; i < 40 && reply[0] == null; i++) {
            settle(0);
        }
        ReaderApplication.getInstance().login(reply[0]);
        settle(0);
        return reply[0];
    }

    /** Starts a screen with the intent the app builds for it and lets its first requests come back. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(0);
        settle(0);
        return activity;
    }

    /**
     * Hands a WeChat response back as WeChat does: the SDK's intent to the entry activity named under
     * the packaged id, which the manifest must export; gives the activity that ran it.
     */
    public static Activity weChatReturns(BaseResp resp, String entry) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.content = "weixin://sendresp?appid=" + WeiXinUtil.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.MATCH_ALL);
        if (!info.exported) throw new AssertionError(entry + " is not exported");
        Activity activity = Robolectric.buildActivity(Class.forName(info.targetActivity).asSubclass(Activity.class), intent)
                .setup().get();
        settle(0);
        return activity;
    }

    /** A request through the app's own HTTP layer (its session cookie included); waits for the reply. */
    public static JSONObject request(String relUrl, EnumMethodType method) {
        final JSONObject[] reply = new JSONObject[1];
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                reply[0] = JsonUtil.getJSONObject((String) msg.obj);
                return true;
            }
        });
        new StringSyncThread(handler, relUrl, 1).execute(method);
        for (int i = 0; i < 40 && reply[0] == null; i++) {
            settle(0);
        }
        return reply[0];
    }

    /** The visible texts under a view, in layout order, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
