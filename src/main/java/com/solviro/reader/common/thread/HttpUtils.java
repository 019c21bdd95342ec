/*
 * Sends HTTP GET, form-encoded POST and multipart file-upload requests through HttpURLConnection
 * and returns the response body as a string. Each request carries the application's current cookie
 * string in a Cookie header and its version code in a "v" header. When a caller asks for it,
 * parseCookies collects the Set-Cookie headers of a successful response, and saveCookies stores
 * them through ConfigService and on the application instance. doPost builds its body with
 * getEncodeUrlParam, and the async variants hand the URL and callback to thread objects. Errors
 * are logged and swallowed: doGet then returns null, while doPost and uploadFile return whatever
 * text they collected, often "".
 */
package com.solviro.reader.common.thread;

import android.net.Uri;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.HttpGetThread;
import unnamed.HttpPostThread;

/**
 * 请求网络相关,post,get
 *
 */
public class HttpUtils {

    /**
     * 请求接口动作类
     */
    public interface CallBack {
        /**
         * Implemented by callers of doGetAsyn and doPostAsyn; the callback is handed to the thread
         * object together with the request data.
         */
        public void onRequestComplete(String result);
    }

    /**
     * 异步Get请求
     *
     * @param url
     * @param callback
     */
    public static void doGetAsyn(final String url, final CallBack callback) {

        // Creates and starts a new thread for every call and returns at once, so the caller gets
        // nothing back here and must rely on the callback.
        new HttpGetThread(url, callback).start();
    }

    /**
     * 异步Post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void doPostAsyn(final String url, final Map<String, Object> params,
                                  final CallBack callback) {

        new HttpPostThread(url, params, callback).start();
    }

    /**
     * 请求接口方法,以GET请求方式
     *
     * @param url
     * @return
     */
    public static String doGet(String url) {
        // Passes false, so a plain GET never replaces the stored cookies.
        return doGet(url, false);
    }

    /**
     * 请求接口方法,以GET请求方式
     *
     * @param url
     * @param needSaveCookies
     * @return
     */
    public static String doGet(String url, boolean needSaveCookies) {
        // A non-200 code is turned into an exception inside the try, so it reaches the same catch
        // as a bad URL or a timeout; null therefore means any kind of failure.
        String strRet = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            LogUtil.logd("HttpUtils", "method: doGet");
            LogUtil.logd("HttpUtils", "Url: " + url);
            URL uri = new URL(url);
            connection = (HttpURLConnection) uri.openConnection();
            // The Cookie header value comes from the application instance, which saveCookies
            // updates through setCookiesStr after a request that saves cookies.
            connection.setRequestProperty("Cookie", ReaderApplication.getInstance().getHttpCookies());
            connection.setRequestProperty("v", "" + ReaderApplication.getVersionCode());
            // Both timeouts are 10 seconds; when one expires, the exception is caught below and
            // the method returns null.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");

            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                // Cookies are saved only after a 200 response is confirmed.
                if (needSaveCookies) saveCookies(connection);
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies the body in 2048-byte chunks until read returns -1; for example, a
                // 5000-byte body arrives as reads of 2048, 2048 and 904 bytes.
                byte[] buf = new byte[2048];
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, len);
                }
                byteArrayOutputStream.flush();
                // ByteArrayOutputStream.toString decodes with the platform default charset, not
                // with any charset the response declares.
                strRet = byteArrayOutputStream.toString();
                return strRet;
            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logd("HttpUtils", "get请求发生异常：" + e.toString() + ",url=" + url);
            return null;
        } finally {
            // The finally block also runs after the returns in try and catch; each close has its
            // own try, so a failing close cannot skip disconnect.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * 请求接口方法,以POST请求方式
     *
     * @param urlStr
     * @param params
     * @return
     */
    public static String doPost(String urlStr, Map<String, Object> params) {
        return doPost(urlStr, params, false);
    }

    /**
     * 请求接口方法,以POST请求方式
     *
     * @param urlStr
     * @param params
     * @param needSaveCookies
     * @return
     */
    public static String doPost(String urlStr, Map<String, Object> params, boolean needSaveCookies) {
        // Starts as "", so an exception before any reading makes doPost return "", which looks the
        // same as an empty response body.
        String strRet = "";
        HttpURLConnection connection = null;
        OutputStream writer = null;
        BufferedReader reader = null;
        try {
            LogUtil.logd("HttpUtils", "method: doPost");
            LogUtil.logd("HttpUtils", "Url: " + urlStr);
            URL uri = new URL(urlStr);
            connection = (HttpURLConnection) uri.openConnection();
            connection.setRequestProperty("Cookie", ReaderApplication.getInstance().getHttpCookies());
            connection.setRequestProperty("v", "" + ReaderApplication.getVersionCode());
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            // The body is written only when StringUtil.strNotNull accepts the encoded string; a
            // null or empty map encodes to "".
            String param = getEncodeUrlParam(params);


            if (StringUtil.strNotNull(param)) {
                writer = connection.getOutputStream();
                writer.write(param.getBytes("utf-8"));
                writer.flush();
            }

            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives.
            int nRetCode = connection.getResponseCode();
            LogUtil.logd("HttpUtils", "post return code = " + nRetCode);

            if (nRetCode == 200) {
                if (needSaveCookies) saveCookies(connection);
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String lines;

                while ((lines = responseReader.readLine()) != null) {
                    // readLine strips line terminators, so a body "a\nb" comes back as "ab".
                    strRet += lines;
                }
            } else {
                // 错误码，也读取出来
                BufferedReader errorInfo = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
                String lines;
                // Non-200 responses are read the same way, so the caller receives the server's
                // error text instead of "".
                while ((lines = errorInfo.readLine()) != null) {
                    strRet = strRet + lines;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logd("HttpUtils", "post请求发生异常：" + e.toString() + ",url=" + urlStr);
        } finally {
            try {
                if (writer != null) writer.close();
                if (reader != null) reader.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strRet;
    }

    /**
     * Persists the parsed cookies under the key "cookie" and also passes them to the application
     * instance, unless StringUtil.strIsNull reports the parsed string as null.
     */
    static void saveCookies(HttpURLConnection con) {
        String cookies = parseCookies(con);
        if (!StringUtil.strIsNull(cookies)) {
            ConfigService.saveValue("cookie", cookies);
            ReaderApplication.getInstance().setCookiesStr(cookies);
        }
    }

    /**
     * Header indexes start at 1 because index 0 of HttpURLConnection holds the status line, which
     * has a null key. The loop stops at the first null key. For each Set-Cookie header only the
     * first ';'-separated token is kept, so attributes such as Path or Expires are dropped. For
     * example, headers "a=1; Path=/" and "b=x=y; HttpOnly" produce "a=1;b=x=y".
     */
    static String parseCookies(HttpURLConnection con) {
        String key;
        StringBuffer cookie = new StringBuffer();
        for (int i = 1; (key = con.getHeaderFieldKey(i)) != null; i++) {
            if (key.equalsIgnoreCase("Set-Cookie")) {
                StringTokenizer stringTokenizer = new StringTokenizer(con.getHeaderField(i), ";");
                if (stringTokenizer.hasMoreTokens()) {
                    String ck = stringTokenizer.nextToken();
                    // Splits at the first '=', so a value that itself contains '=' stays whole.
                    String name = ck.substring(0, ck.indexOf('='));
                    String value = ck.substring(ck.indexOf('=') + 1, ck.length());
                    LogUtil.logd("HttpUtils", "cookies name::" + name);
                    // Pairs are joined with ';' and no space between them.
                    if (cookie.length() > 0) {
                        cookie.append(";");
                    }
                    cookie.append(name + "=" + value);
                    if (name != null && name.equals("dd") && StringUtil.strNotNull(value)) {
                    }
                }
            }
        }

        return cookie.toString();
    }

    /**
     * 将键值对转换为url请求参数字符串
     *
     * @param params
     * @return
     */
    public static String getEncodeUrlParam(Map<String, Object> params) {
        // Joins the entries with '&' in the map's iteration order. Keys and String values are
        // UTF-8 URL-encoded, and a space becomes '+'. Values of any other type are appended
        // through string concatenation without encoding, and a null value becomes "null". For
        // example, {q:"a b", n:3} gives "q=a+b&n=3", with the order depending on the map.
        StringBuffer buffer = new StringBuffer();
        LogUtil.logd("HttpUtils", "method: getEncodeUrlParam");
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                if (buffer.length() > 0) {
                    buffer.append("&");
                }
                try {
                    LogUtil.logd("HttpUtils", "param : key=" + key + "\tvalue = " + params.get(key));
                    if (params.get(key) instanceof String) {
                        buffer.append(URLEncoder.encode(key, "utf-8") + "=" + URLEncoder.encode((String) params.get(key), "utf-8"));
                    } else {
                        buffer.append(URLEncoder.encode(key, "utf-8") + "=" + params.get(key));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtil.logd("HttpUtils", String.format("key=%s, value=%s", key, params.get(key)));
            }
        }

        return buffer.toString();
    }

    /**
     * 上传文件,以POST multipart请求方式
     *
     * @param urlStr
     * @param params
     * @return
     */
    public static String uploadFile(String urlStr, Map<String, Object> params) {
        // These constants frame the multipart body: each part starts with "--*****" followed by
        // CRLF.
        final String Connection = "Connection";
        final String Keep_Alive = "Keep-Alive";
        final String Charset = "UTF-8";
        final String TWO_HYPHENS = "--";
        final String LINE_END = "\r\n";
        final String BOUNDARY = "*****";
        int BUFF_SIZE = 8192;

        String strRet = "";
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        DataOutputStream os = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty(Connection, Keep_Alive);
            urlConnection.setRequestProperty("Cookie", ReaderApplication.getInstance().getHttpCookies());
            urlConnection.setRequestProperty("v", "" + ReaderApplication.getVersionCode());
            urlConnection.setRequestProperty("Charset", Charset);
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            // getOutputStream connects, so every request header must already be set above this
            // line.
            os = new DataOutputStream(urlConnection.getOutputStream());
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    FileInputStream fis = null;
                    // A value may be a File, a String path or a Uri whose getPath is opened as a
                    // local file; any other type is logged and skipped, so it adds no part. A
                    // missing file throws here and ends the whole upload in the outer catch.
                    if (value instanceof File) {
                        fis = new FileInputStream((File) value);
                    } else if (value instanceof String) {
                        fis = new FileInputStream((String) value);
                    } else if (value instanceof Uri) {
                        fis = new FileInputStream(((Uri) value).getPath());
                    } else {
                        LogUtil.logd("HttpUtils", "upLoad file params error, " + key + "is not a file or a file path!");
                        continue;
                    }
                    try {
                    // Each part is written as a boundary line, a Content-Disposition line, a blank
                    // line, the raw file bytes and a CRLF. The filename is the value's string
                    // form, which may be a full path or Uri text.
                    os.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
                    os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\";filename=\"" + value + "\"" + LINE_END);
                    os.writeBytes(LINE_END);
                    byte[] buf = new byte[BUFF_SIZE];
                    int len = 0;
                    while ((len = fis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.writeBytes(LINE_END);
                    } finally {
                        // Closes the file even when writing fails; the exception still reaches the
                        // outer catch.
                        fis.close();
                    }
                }
            }

            // The closing delimiter "--*****--" marks the end of the multipart body.
            os.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
            os.flush();
            // A code of 300 or more is thrown and caught, so strRet stays "" and, for example, a
            // 404 returns "".
            if (urlConnection.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + urlConnection.getResponseCode());
            }

            if (urlConnection.getResponseCode() == 200) {

                BufferedReader responseReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                reader = responseReader;
                String lines;
                strRet = "";
                while ((lines = responseReader.readLine()) != null) {
                    strRet += lines;
                }
            } else {
                // This branch covers the 2xx codes other than 200, such as 201, and reads their
                // body the same way.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                reader = br;
                String line;
                strRet = "";
                while ((line = br.readLine()) != null) {
                    strRet += line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
                if (reader != null) reader.close();
                if (inputStreamReader != null) inputStreamReader.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return strRet;
    }

    /**
     * 获取域名ip
     *
     * @param hostName
     * @return
     */
    public static String getInetAddress(String hostName) {
        // Returns "Unknown" when InetAddress.getByName throws UnknownHostException; otherwise it
        // returns the textual address of the first resolved result.
        String ip = "Unknown";
        try {
            InetAddress address = InetAddress.getByName(hostName);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

}
