/*
 * Retrofit converter factory that matches only the exact type String. Any other type gets null,
 * which makes Retrofit move on to the next registered factory.
 */
package com.zennomex.baselibrary.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应体读为字符串，把字符串参数作为 text/plain 请求体
 */
public class StringConverterFactory extends Converter.Factory {

    /**
     * Request strings are sent as their UTF-8 bytes under this text/plain content type.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // An identity check, so only a plain String parameter or return type matches here.
        if (type == String.class) {
            // Reads the whole response body into memory as one string.
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
        }
        return null;
    }
}
