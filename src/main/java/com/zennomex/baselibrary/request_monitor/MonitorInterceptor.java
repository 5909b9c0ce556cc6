/*
 * OkHttp interceptor that records each call as a RequestData, passes it to RequestMonitorManager
 * and returns the response to the chain. It captures the URL, method, request body text, request
 * and response headers, code, response content type, body text and the send-to-receive time. A
 * call whose proceed throws is still recorded, with the exception message in the request-body
 * slot, before the exception is rethrown.
 */
package com.zennomex.baselibrary.request_monitor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class MonitorInterceptor implements Interceptor {

    private static final String TAG = "MonitorInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestData data = new RequestData();
        Request request = chain.request();

        //记录请求地址
        data.setUrl(request.url().uri().toString());

        //记录请求方法
        data.setMethod(request.method());

        //记录请求参数
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // Writes the body into a local buffer so it can be read as text.
            requestBody.writeTo(requestBuffer);

            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Only the top-level type is stored, for example application from
                // application/json.
                data.setRequestContentType(contentType.type());
                // Uses the declared charset, or UTF-8 when the media type declares none.
                charset = contentType.charset(StandardCharsets.UTF_8);
            }

            if (charset != null) {
                data.setRequestBody(requestBuffer.readString(charset));
            }
        }

        //记录请求头
        Headers headers = request.headers();
        for (String name : headers.names()) {
            // names() lists each name once and get returns its last value, so a repeated header
            // keeps only its last value.
            data.addHeaders(name, headers.get(name));
        }

        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The error message replaces any request body captured above.
            data.setRequestBody(e.getMessage());
            RequestMonitorManager.getInstance().addRequest(data);
            throw e;
        }

        //记录响应码
        data.setResponseCode(response.code());

        //记录响应参数
        ResponseBody responseBody = response.body();
        Headers resHeaders = response.headers();
        for (String name : resHeaders.names()) {
            data.addResponseHeaders(name, resHeaders.get(name));
        }

        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Loads the whole body into the source's buffer so it can be read here.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();


            Charset charset = StandardCharsets.UTF_8;
            String resCont = null;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
                // Unlike the request side, the full media type string, parameters included, is
                // kept.
                data.setResponseContentType(contentType.toString());
            }

            if (charset != null) {
                // Reading a clone leaves the original buffer's bytes in place, so the caller
                // further along still gets the whole body.
                resCont = buffer.clone().readString(charset);
            }
            buffer.close();

            // 过长的非JSON响应截断为前5000个字符
            if (resCont != null && resCont.length() > 5000
                    && !(resCont.startsWith("{") || resCont.startsWith("["))
            ) {
                // For example, a 6000-character HTML page keeps its first 5000 characters, while a
                // 6000-character body starting with [ is stored whole.
                data.setResponseBody(resCont.substring(0, 5000));

            } else {
                //返回字符串
                data.setResponseBody(resCont);
            }
        }

        // The cost is the milliseconds between OkHttp's sent-request and received-response
        // timestamps for this response.
        data.setCost(response.receivedResponseAtMillis() - response.sentRequestAtMillis());
        RequestMonitorManager.getInstance().addRequest(data);
        return response;
    }
}
