/*
 * Builds and caches the Retrofit instance that turns service interfaces into RxJava2 calls.
 * builder() keeps one ApiManager for the current base URL and rebuilds it when ApiConfig returns a
 * different one. Every instance shares one OkHttpClient, which has fixed timeouts and a
 * token-header interceptor. Each response body passes first through EnvelopeConverterFactory,
 * which checks the envelope code, and then through Gson for the declared type.
 */
package com.selrador.health.net;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.selrador.health.base.BaseModel;
import com.selrador.health.config.ApiConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理类：ApiManager.builder().createServiceFrom(ApiService.class)
 */
public class ApiManager {

    /**
     * The envelope code meaning success. Any other code, such as 0, makes the converter throw.
     */
    private static final int SUCCESS_CODE = 1;

    /**
     * Shared by every ApiManager, so a base-URL change rebuilds Retrofit but keeps the same client
     * and interceptor.
     */
    private static OkHttpClient sClient;
    private static ApiManager sInstance;

    private final String baseUrl;
    private final Retrofit retrofit;

    /**
     * The base URL is read on every call, so a changed "domain" setting takes effect on the next
     * request.
     */
    public static synchronized ApiManager builder() {
        String url = ApiConfig.getBaseUrl();
        // Uses string equality, not identity: an equal URL reuses the instance and a different one
        // replaces it. url must not be null, or equals throws.
        if (sInstance == null || !url.equals(sInstance.baseUrl)) {
            sInstance = new ApiManager(url);
        }
        return sInstance;
    }

    private ApiManager(String baseUrl) {
        this.baseUrl = baseUrl;
        // Retrofit asks converter factories in the order they are added. The envelope factory must
        // therefore come first, and it reaches Gson through nextResponseBodyConverter.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(new EnvelopeConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T createServiceFrom(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    // 登录后保存的 token 随每个请求发送
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        // Read from SPUtils on every request, so a token saved or cleared at any
                        // point applies at once without rebuilding the client.
                        String token = SPUtils.getInstance().getString("wing-token");
                        // An empty token sends no header at all rather than an empty one.
                        if (!TextUtils.isEmpty(token)) {
                            request.header("wing-token", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
        }
        return sClient;
    }

    /**
     * Reads the envelope first: a code other than 1 becomes an ApiException with the server's code
     * and msg, which BaseObserver reports. Success goes on to the Gson converter for the real type.
     */
    private static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Looks up the converter registered after this one, which is the Gson converter for
            // the requested type.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // string() consumes the body, so a fresh body is rebuilt from json below for
                    // the delegate.
                    String json = body.string();
                    BaseModel envelope = gson.fromJson(json, BaseModel.class);
                    // A null envelope, as Gson returns for an empty body, skips the check and goes
                    // straight to the delegate.
                    if (envelope != null && envelope.getCode() != SUCCESS_CODE) {
                        throw new ApiException(envelope.getCode(), envelope.getMsg());
                    }
                    // Keeps the original content type and text, so Gson parses the full JSON,
                    // envelope fields included, into the target type.
                    return delegate.convert(ResponseBody.create(body.contentType(), json));
                }
            };
        }
    }
}
