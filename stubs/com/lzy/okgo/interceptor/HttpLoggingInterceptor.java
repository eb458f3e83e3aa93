/*
 * Stand-in for OkGo 3's HttpLoggingInterceptor, which is not served: at print level BODY it logs
 * each request and reply, their lines, headers and bodies, to the java.util.logging logger named
 * by the tag, at the colour level.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        BODY
    }

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level printLevel) {
        this.printLevel = printLevel;
    }

    public void setColorLevel(java.util.logging.Level colorLevel) {
        this.colorLevel = colorLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel != Level.BODY) {
            return chain.proceed(request);
        }
        Buffer requestBody = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(requestBody);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url() + "\n" + request.headers()
                + requestBody.readUtf8());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        logger.log(colorLevel, "<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + "\n" + response.headers() + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
