package app.layout;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadManager2;
import app.network3.CallAdapterDelegate;
import app.network3.ExecutorCall;
import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMTextView;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

// Holds three values whose meaning depends on the constructor used.
public final class WeatherOptionsBinding implements CallAdapter<Object, Object> {
    /**
     * Holds a Type only when built with the CallAdapterDelegate constructor. Other constructors
     * store a Context or a view here, so responseType() then throws ClassCastException.
     */
    public final Object responseType;
    public final Object callbackExecutor;
    public final Object delegate;

    @Override
    public final Type responseType() {
        return (Type) responseType;
    }

    /**
     * A null executor returns the call itself, so callbacks are not redirected.
     */
    @Override
    public final Object adapt(Call<Object> call) {
        Executor executor = (Executor) this.callbackExecutor;
        return executor != null ? new ExecutorCall(executor, call) : call;
    }

    public static WeatherOptionsBinding bind(View view) {
        String resourceName;
        // Children are checked in this order, and only the first missing ID is named in the
        // exception.
        SCMCheckBox checkLoop = (SCMCheckBox) ViewFinder.find(view, R.id.chkLoop);
        if (checkLoop == null) {
            resourceName = view.getResources().getResourceName(R.id.chkLoop);
        } else {
            LinearLayout weatherOptions = (LinearLayout) ViewFinder.find(view, R.id.layWeatherOptions);
            if (weatherOptions != null) {
                // The Object overload is chosen because a LinearLayout is never an SCMTextView.
                // The root goes to responseType, the checkbox to callbackExecutor and the options
                // layout to delegate.
                return new WeatherOptionsBinding((LinearLayout) view, checkLoop, weatherOptions, 10);
            }
            resourceName = view.getResources().getResourceName(R.id.layWeatherOptions);
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        throw nullPointerException;
    }

    public WeatherOptionsBinding(Context context, Handler handler, DownloadManager2 downloadManager) {
        this.responseType = context;
        this.callbackExecutor = handler;
        this.delegate = downloadManager;
    }

    public WeatherOptionsBinding(ViewGroup rootGroup, ViewGroup contentGroup, SCMTextView textView, int i) {
        this.responseType = rootGroup;
        // The second argument lands in delegate and the third in callbackExecutor, the reverse of
        // the Object overload.
        this.delegate = contentGroup;
        this.callbackExecutor = textView;
    }

    public WeatherOptionsBinding(CallAdapterDelegate responseDelegate, Type responseType, Executor executor) {
        this.delegate = responseDelegate;
        this.responseType = responseType;
        this.callbackExecutor = executor;
    }

    public WeatherOptionsBinding(Object first, Object second, Object third, int i) {
        this.responseType = first;
        this.callbackExecutor = second;
        this.delegate = third;
    }

    /**
     * The menu screen's legal row (kind 8).
     */
    public LegalFooterBinding getIncludeLegal() {
        return (LegalFooterBinding) callbackExecutor;
    }

    /**
     * The menu screen's list (kind 8).
     */
    public RecyclerView getRcvMenuList() {
        return (RecyclerView) delegate;
    }

    /** The survey screen's submit button, kept in callbackExecutor by the Object constructor. */
    public View getPrimaryButton() {
        return (View) callbackExecutor;
    }

    /** The screen root, kept in responseType by the Object constructor (FAQ list, kind 3). */
    public View getRoot() {
        return (View) responseType;
    }

    /** The FAQ answer text (kind 4), kept in callbackExecutor. */
    public Object getFirstView() {
        return callbackExecutor;
    }

    /** The FAQ question text (kind 4), kept in delegate. */
    public Object getSecondView() {
        return delegate;
    }

    /** The survey question text (kind 13), kept in callbackExecutor. */
    public Object getQuestionView() {
        return callbackExecutor;
    }

    /** The survey question's option list (kind 13), kept in delegate. */
    public Object getOptionsList() {
        return delegate;
    }

    /** The profile screen's privacy text (kind 9), kept in callbackExecutor. */
    public Object getSecondaryView() {
        return callbackExecutor;
    }
}
