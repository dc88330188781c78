package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement for the EasyHttp library (not served): one request. URL = server host + api path; the
 * api object's non-null fields (and the common parameters) are the form body, or the query of a GET,
 * or a multipart body when one is a File. The result is parsed by the app's IRequestHandler; the
 * listener is called on the main thread and never after the lifecycle owner is destroyed.
 */
public class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private IRequestApi mApi;
    private volatile Call mCall;
    private int mRetried;

    public HttpRequest(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mApi = api;
        return (T) this;
    }

    public void request(OnHttpListener<?> listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(listener);
        } else {
            MAIN.post(() -> start(listener));
        }
    }

    private boolean isAlive() {
        return mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    @SuppressWarnings("unchecked")
    private void start(OnHttpListener<?> httpListener) {
        if (!isAlive()) {
            return;
        }
        OnHttpListener<Object> listener = (OnHttpListener<Object>) httpListener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && mCall != null) {
                mCall.cancel();
            }
        };
        mOwner.getLifecycle().addObserver(observer);
        listener.onHttpStart(mApi);
        try {
            mCall = config.getClient().newCall(createRequest(config));
        } catch (Exception e) {
            deliver(listener, observer, handler.requestFail(this, e), false);
            return;
        }
        Type type = resultType(listener);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && mRetried++ < config.getRetryCount()) {
                    mCall = call.clone();
                    mCall.enqueue(this);
                    return;
                }
                deliver(listener, observer, handler.requestFail(HttpRequest.this, e), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                boolean success = true;
                try {
                    result = handler.requestSuccess(HttpRequest.this, response, type);
                } catch (Throwable t) {
                    result = handler.requestFail(HttpRequest.this, t);
                    success = false;
                } finally {
                    response.close();
                }
                deliver(listener, observer, result, success);
            }
        });
    }

    private void deliver(OnHttpListener<Object> listener, LifecycleEventObserver observer, Object result, boolean success) {
        MAIN.post(() -> {
            mOwner.getLifecycle().removeObserver(observer);
            if (!isAlive()) {
                return;
            }
            if (success) {
                listener.onHttpSuccess(result);
            } else {
                listener.onHttpFail((Throwable) result);
            }
            listener.onHttpEnd(mApi);
        });
    }

    private Request createRequest(EasyConfig config) throws IllegalAccessException {
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, Object> entry : config.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        // No EasyHttp annotation is read here, so @HttpIgnore fields are still sent, @HttpRename
        // names are ignored, and @HttpHeader fields go into the parameters rather than the
        // headers.
        for (Field field : mApi.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            params.put(field.getName(), field.get(mApi));
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }
        String url = config.getServer().getHost() + mApi.getApi();
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if ("GET".equals(mMethod)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(url).post(createBody(params));
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", request.method() + " " + request.url());
        }
        return request;
    }

    private static RequestBody createBody(HttpParams params) {
        if (!params.isMultipart()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.parse(mime != null ? mime : "application/octet-stream")));
            } else {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return multipart.build();
    }

    /** the type argument of the listener's OnHttpListener or HttpCallbackProxy, else Object */
    private static Type resultType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Type superclass = clazz.getGenericSuperclass();
            if (superclass instanceof ParameterizedType && ((ParameterizedType) superclass).getRawType() == HttpCallbackProxy.class) {
                return typeArgument((ParameterizedType) superclass);
            }
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return typeArgument((ParameterizedType) type);
                }
            }
        }
        return Object.class;
    }

    private static Type typeArgument(ParameterizedType type) {
        Type argument = type.getActualTypeArguments()[0];
        return argument instanceof TypeVariable ? Object.class : argument;
    }
}
