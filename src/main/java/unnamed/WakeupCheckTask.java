/*
 * Throttled check that, once enough seconds have passed since the value from cn.jiguang.b.a.d.m(),
 * starts each service component listed by cn.jiguang.e.l.a with an explicit intent. The static
 * block builds the strings table once when the class loads, and run uses its entries by index for
 * the texts it passes to cn.jiguang.c.d methods. Each call to run does the whole check and catches
 * every Throwable.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public final class WakeupCheckTask implements Runnable {
   
    final long delayMillis;
    final Context context;
    
    public WakeupCheckTask(final long delayMillis, final Context context) {
        this.delayMillis = delayMillis;
        this.context = context;
    }

    /**
     * Ten unmasked texts built once in the static block; run uses indexes 0 through 9.
     */
    private static final String[] strings;

    // Each entry is unmasked by XOR with a five-value key cycling over the character position
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] s = new String[10];
        for (int i = 0; i < encoded.length; i++) {
            char[] c = encoded[i].toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                c[j] = (char) (mask ^ c[j]);
                j++;
            } while (j < c.length);
            // intern returns the pooled instance for each unmasked text.
            s[i] = new String(c).intern();
        }
        strings = s;
    }

    @Override
    public final void run() {
        try {
            // Seconds since the epoch, so delayMillis is compared below with a difference in
            // seconds.
            final long now = System.currentTimeMillis()/1000;
            final long lastTimeSec = cn.jiguang.b.a.d.m();
            cn.jiguang.c.d.c(strings[1], strings[7]+now+strings[8]+lastTimeSec);
            // -1 forces the branch; abs treats a time ahead of now like one behind it: now 1000,
            // last 1300 and delayMillis 200 give 300 > 200, so it runs.
            if (-1 == lastTimeSec ||
                java.lang.Math.abs(now-lastTimeSec) > delayMillis) {
                // now is passed on before the client calls, and the inner try keeps an exception
                // from those calls from skipping the service step below.
                cn.jiguang.b.a.d.a(now);
                try{
                    cn.jiguang.b.d.e client = cn.jiguang.b.d.e.a();
                    client.a(this.context);
                    client.b();
                }catch(final Exception e) {
                    cn.jiguang.c.d.i(strings[1], strings[0]+e);
                }
                
                // cn.jiguang.b.a_2.i decides whether services are started at all; when it is
                // false, only a text is passed on.
                if (!cn.jiguang.b.a_2.i) {
                    cn.jiguang.c.d.c(strings[1],strings[3]);
                } else {
                    final List<ComponentName> components = cn.jiguang.e.l.a(this.context);
                    // A null component list counts as 0, so no intent is sent.
                    final int count = null != components ? components.size() : 0;
                    for(int i = 0; i < count; i++) {
                        final Intent wakeupIntent = new Intent();
                        wakeupIntent.setComponent(components.get(i));
                        // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12, so on older releases
                        // the intent is sent without it; with it, the intent can reach components
                        // of packages in the stopped state.
                        if (Build.VERSION.SDK_INT >= 12) {
                            wakeupIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        }
                        // startService returns the started component, or null when nothing
                        // matched; only a non-null result is reported.
                        final ComponentName cmp = this.context.startService(wakeupIntent);
                        if (null != cmp) {
                            cn.jiguang.c.d.c(strings[9], strings[6]+cmp);
                        }
                    }
                }
            } else {
                cn.jiguang.c.d.a(strings[1], strings[2] + (now-lastTimeSec));
            }
        } catch(final SecurityException e) {
            cn.jiguang.c.d.h(strings[1], strings[4]);
        }catch (final Throwable e) {
            cn.jiguang.c.d.h(strings[1],strings[5]+ e.getMessage());
        }
    }

}
