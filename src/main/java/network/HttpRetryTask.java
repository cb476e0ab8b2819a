/*
 * Sends one HTTP request on its own background thread and retries once if it fails. startRequest
 * stores the method, body type and body, then posts a message to a new HandlerThread. Each message
 * runs executeOnce, which opens a connection, sets the method and headers, writes the body and
 * reads the whole response. A successful try passes the status code and body to the subclass's
 * onResult and stops the thread. A failed try schedules another message after timeoutMillis until
 * the attempt limit is reached. The url field must be set before startRequest is called.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class HttpRetryTask {
    public String url = "";
    private String sessionId ;

    private Context context;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private int requestMethod;
    private int bodyType;
    private byte[] body;
    /**
     * Holds -1 until a response code has been read and keeps the last value between tries, like
     * responseBody.
     */
    private int responseCode = -1;
    private byte[] responseBody = null;

    /**
     * Used as the connect timeout, the read timeout and the wait before a retry.
     */
    private int timeoutMillis = 10000;
    private int maxAttempts = 1;
    private int attemptCount = 0;
    /**
     * Set under the startRequest lock and cleared on the worker thread, so it is volatile for the
     * cross-thread read.
     */
    private volatile boolean busy = false;

    private boolean noProxy = false;

    private HttpURLConnection connection = null;

    public abstract boolean onResult(int responseCode, byte[] responseBody);

    public HttpRetryTask(Context ctx,String cookie) {

        // A null or empty cookie is stored as an empty string, so the header becomes just
        // "sessionid=".
        if (cookie== null||cookie.length()<=0 ){
            cookie =  "";
        }
        context = ctx;
        sessionId = cookie;
    }

    private void setRequestData(int requestMethod, int dataType, byte[] data) {
        this.requestMethod = requestMethod;
        bodyType = dataType;
        body = data;
    }

    private void applyMethod(int method) throws ProtocolException {
        String methodValue;
        // Codes map as 1 POST, 3 PUT, 4 DELETE, 5 HEAD and 6 TRACE; any other value, including 0
        // and 2, falls to GET.
        switch (method) {
            default:
                methodValue = "GET";
                break;
            case 1:
                methodValue = "POST";
                break;

            case 3:
                methodValue = "PUT";
                break;

            case 4:
                methodValue = "DELETE";
                break;

            case 5:
                methodValue = "HEAD";
                break;

            case 6:
                methodValue = "TRACE";
                break;
        }
        connection.setRequestMethod(methodValue);
    }

    private void applyHeaders(int dataType) {
        String contentType = "";
        // 1 means JSON and 2 means raw bytes; any other value sends no Content-Type header.
        switch (dataType) {
            case 1:
                contentType = "application/json; charset=utf-8";
                break;
            case 2:
                contentType = "application/octet-stream";
                break;
        }
        if (contentType.length() > 0) {
            connection.addRequestProperty("Content-Type", contentType);
        }

        //处理cookie逻辑
        connection.addRequestProperty("Cookie", "sessionid=" + sessionId);

        // The header is built from the default locale, for example "en_US,en"; any failure here is
        // swallowed so the request still goes out without it.
        try {
            String lang = Locale.getDefault().getLanguage();
            if (lang.equalsIgnoreCase("")) {
                connection.addRequestProperty("Accept-Language", Locale.getDefault().toString() + "," + lang + "");
            } else {
                connection.addRequestProperty("Accept-Language", Locale.getDefault().toString() + "," + lang + "");
            }
        } catch (Throwable ex) {
            //ignore
        }
    }

    private byte[] readStream(InputStream ins) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (true) {
            // read returns -1 at end of stream; 0 is not expected because the buffer is never
            // empty, so the loop reads until the stream is exhausted.
            int len = ins.read(buf, 0, buf.length);
            if (len <= 0) break;
            output.write(buf, 0, len);
        }
        return output.toByteArray();
    }

    private boolean executeOnce() {
        boolean result = true;
        try {
            URL realUrl = new URL(url);
            if (noProxy) {
                // Only when noProxy is set, the process-wide default HTTPS socket factory is
                // replaced before the connection is opened directly, without a proxy.
                HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").getSocketFactory());
                connection = (HttpURLConnection) realUrl.openConnection(Proxy.NO_PROXY);
            } else {
                connection = (HttpURLConnection) realUrl.openConnection();
            }
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);

            // The method and headers must be set before the body is written or connect is called,
            // since HttpURLConnection rejects such changes once connected.
            applyMethod(requestMethod);
            applyHeaders(bodyType);

            if (body != null && body.length > 0) {
                // Output has to be enabled before getOutputStream; requests with no body or an
                // empty body skip this whole block.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.flush();
                out.close();
            }

            connection.connect();

            InputStream respIns = null;
            try {
                responseCode = connection.getResponseCode();

                // HttpURLConnection throws here for error statuses (400 and above), so such
                // responses count as failed tries and onResult is never called for them.
                respIns = connection.getInputStream();

                responseBody = readStream(respIns);
            } catch (Throwable e) {
                // a response that cannot be read counts as a failed try
                result = false;
            } finally {
                if (respIns != null) {
                    respIns.close();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            // Runs on every path, so the shared connection field is null between tries and each
            // try opens a fresh connection.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }

        if (result) {
            // Called on the worker thread; the boolean it returns is ignored.
            onResult(responseCode, responseBody);
        }

        return result;
    }

    /**
     * A call made while a request is in progress is dropped, not queued. Each accepted call resets
     * the counter and creates a new worker thread that quits when the request ends.
     */
    public synchronized void startRequest(int method, int dataType, byte[] data) {
        if (busy) {
            return;
        }
        busy = true;
        // Two tries in total: a first failure leaves attemptCount at 1, a second leaves it at 2,
        // and the next message meets attemptCount >= 2, so the thread stops.
        maxAttempts = 2;
        setRequestData(method, dataType, data);
        attemptCount = 0;

        workerThread = new HandlerThread("request");
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (attemptCount >= maxAttempts) {
                    busy = false;
                    attemptCount = 0;
                    workerThread.quit();
                    return false;
                } else if (executeOnce()) {
                    busy = false;
                    attemptCount = 0;
                    workerThread.quit();
                    return true;
                } else {
                    // The retry is posted before the counter is raised; this is fine because both
                    // run on the same worker thread, which handles the message only after this
                    // call returns.
                    workerHandler.sendEmptyMessageDelayed(1, timeoutMillis);
                    attemptCount += 1;
                    return false;
                }
            }
        });
        workerHandler.sendEmptyMessage(1);
    }

}
