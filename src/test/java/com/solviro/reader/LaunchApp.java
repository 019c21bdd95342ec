package com.solviro.reader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.solviro.reader.service.ShelfCheckService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way a device would, under Robolectric: the server stand-in in this JVM
 * (ServerRunner), the launcher activity of the packaged manifest, then each screen it hands over to
 * until the home screen. Every screen passed is printed as a view tree and saved as
 * target/screens/NN-Name.png.
 * <p>
 * Not part of the test suite (its name doesn't end in Test):
 * mvn -q -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private int screenNo;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        System.out.println("Launching " + launch.getComponent().flattenToShortString());
        // Robolectric binds no service by itself: hand the home screen the binder of a real one.
        ShelfCheckService checkService = Robolectric.buildService(ShelfCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class),
                checkService.onBind(new Intent(app, ShelfCheckService.class)));

        Activity activity = start(launch);
        // The first start asks for consent to the agreement and the privacy policy.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            show(consent.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-consent");
            consent.findViewById(R.id.dialog_btn_sure_msg).performClick();
            settle(0);
        }

        // Splash, then ad page, then home: follow every activity the current one starts.
        for (int step = 0; step < 5 && !"HomeActivity".equals(activity.getClass().getSimpleName()); step++) {
            Intent next = null;
            for (int waited = 0; next == null && waited < 10; waited++) {
                settle(1000);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(activity.getClass().getSimpleName() + " started no activity", next);
            activity = start(next);
        }
        assertEquals("HomeActivity", activity.getClass().getSimpleName());
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Screens load their content with background requests; two rounds let chained ones finish.
        settle(0);
        settle(0);
        Activity activity = controller.get();
        System.out.println("Resumed " + activity.getClass().getName());
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    private void show(View root, String name) throws IOException {
        System.out.println("---- " + name);
        print(root, "");
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screenNo, name));
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + file.getPath());
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" @").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
