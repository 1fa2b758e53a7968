/*
 * A Retrofit CallAdapter.Factory that claims only methods returning Call. It takes the response
 * type from Call's type argument and returns a WeatherOptionsBinding built from itself, that type
 * and callbackExecutor.
 */
package app.network3;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import app.layout.WeatherOptionsBinding;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The default call adapter factory: adapts Call&lt;T&gt; return types, handing callbacks to the
 * callback executor when there is one.
 */
public final class CallAdapterDelegate extends CallAdapter.Factory {
    public final Executor callbackExecutor;

    public CallAdapterDelegate(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            // Returning null lets Retrofit ask the next factory for any other return type.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // For Call<? extends Foo>, the upper bound Foo becomes the response type.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new WeatherOptionsBinding(this, responseType, callbackExecutor);
    }
}
