/*
 * Runs LoginSyncThread and StringSyncThread against a local HttpServer and checks both the replies
 * they post to a main-looper Handler and the Cookie header each request carried. The server
 * records every Cookie header in cookiesSeen and answers /visitor with a Set-Cookie. The handler
 * copies each Message into replies, and awaitReply polls, idling the main looper, until the wanted
 * count arrives. The two requests run in order, since the second must send the cookie the first
 * stored.
 */
package com.solviro.reader.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumMethodType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StringSyncThreadTest {

    private HttpServer server;
    private String base;
    private final List<String> cookiesSeen = new ArrayList<String>();
    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message.obtain(msg) copies the message, because the looper recycles the original
            // once handleMessage returns.
            replies.add(Message.obtain(msg));
            return true;
        }
    });

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getFirst gives null when a request sends no Cookie header, and that null is
                // recorded as is.
                cookiesSeen.add(exchange.getRequestHeaders().getFirst("Cookie"));
                if (exchange.getRequestURI().getPath().equals("/visitor")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/; HttpOnly");
                }
                // The body echoes the request path, so each reply shows which request it answers.
                byte[] body = ("{\"result\":true,\"path\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void signInKeepsTheSessionCookieThatLaterRequestsSend() throws Exception {
        // Each request's cookie begins with inf=, the device info and a semicolon.
        String inf = "inf=" + ReaderApplication.getInstance().getDeviceInfo() + ";";

        new LoginSyncThread(handler, base + "/visitor", 7, new HashMap<String, Object>())
                .execute(EnumMethodType.POST);
        Message login = awaitReply(1);
        assertEquals(7, login.what);
        assertEquals("{\"result\":true,\"path\":\"/visitor\"}", login.obj);
        // Only the name=value part of Set-Cookie is kept; Path and HttpOnly are dropped.
        assertEquals("sid=s1", ReaderApplication.getInstance().getCookiesStr());

        new StringSyncThread(handler, base + "/shelf", 8, 3).execute();
        Message shelf = awaitReply(2);
        assertEquals(8, shelf.what);
        // The constructor's 8 comes back as what and its 3 as arg1.
        assertEquals(3, shelf.arg1);
        assertEquals("{\"result\":true,\"path\":\"/shelf\"}", shelf.obj);

        // Before sign-in the session part is empty, so the header ends in two semicolons,
        // inf=...;; and after it reads inf=...;sid=s1;.
        assertEquals(inf + ";", cookiesSeen.get(0));
        assertEquals(inf + "sid=s1;", cookiesSeen.get(1));
    }

    /** Lets the request finish on its background thread and its reply reach the handler. */
    private Message awaitReply(int count) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds, before the size assertion fails.
        for (int i = 0; i < 200 && replies.size() < count; i++) {
            Thread.sleep(25);
            // idle() runs messages queued on the main looper, so the handler sees the reply posted
            // from the background thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, replies.size());
        return replies.get(count - 1);
    }
}
