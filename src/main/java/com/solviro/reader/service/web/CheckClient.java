/*
 * Sends a GET or POST to the check service and returns the response body as UTF-8 text, prefixing
 * relative paths with the request URL and adding the login cookie and the app version code as
 * headers.
 */
package com.solviro.reader.service.web;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 书架检查服务的请求客户端，带上登录的cookie；网络错误抛出IOException
 */
public class CheckClient {

    public String sendRequest(EnumMethodType type, String url) throws IOException {
        // Any url starting with "http", https included, is used as is; otherwise "/shelf", for
        // example, becomes ANDROID_REQUEST_URL + "/shelf".
        String completeUrl = url.startsWith("http") ? url : Constants.ANDROID_REQUEST_URL + url;
        HttpURLConnection connection = (HttpURLConnection) new URL(completeUrl).openConnection();
        try {
            connection.setRequestProperty("Cookie", ReaderApplication.getInstance().getHttpCookies());
            connection.setRequestProperty("v", "" + ReaderApplication.getVersionCode());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(type == EnumMethodType.POST ? "POST" : "GET");
            // Callers get a body only for status 200; for any other status the body is never read
            // and the code and URL go into the exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code " + connection.getResponseCode() + ", url=" + completeUrl);
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            inputStream.close();
            return outputStream.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
