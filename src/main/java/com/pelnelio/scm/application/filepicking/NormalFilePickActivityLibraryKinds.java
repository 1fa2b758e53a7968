package com.pelnelio.scm.application.filepicking;

import android.os.Looper;

import java.lang.reflect.Modifier;

import androidx.lifecycle.x_2;
import e0.i_2;
import j1.e_2;
import s.l_2;

import app.listener.ResourceCompat;

/**
 * The loader-library internals that NormalFilePickActivity.onCreate carried inline (the loader
 * manager's initLoader for id 3 and a resource-class read), moved here unchanged; the activity
 * calls LoaderManager.initLoader instead. These minified library types are internal to the served
 * libraries, so this file stays out of the build.
 */
public final class NormalFilePickActivityLibraryKinds {

    public static void readAttribute() {
        Object attribute = i_2.a;
    }

    public static void initLoader(NormalFilePickActivity activity, ResourceCompat loaderCallback) {
        j1.a_2 loaderManager = activity.getSupportLoaderManager();
        e_2 objectManager = (e_2) loaderManager;

        // Creates the file loader with id 3, or reuses the existing one, and observes it for this activity.
        j1.d_2 loaderState = objectManager.b;
        // The flag is set while a loader is being created. This rejects re-entrant calls from
        // inside the factory.
        if (loaderState.b) {
            throw new IllegalStateException("Called while creating a loader");
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("initLoader must be called on the main thread");
        }
        l_2 loaders = loaderState.a;
        // An existing entry under id 3 is reused, so the factory below runs only when none is
        // stored.
        j1.b_2 info = (j1.b_2) loaders.d(3, null);
        x_2 lifecycleOwner = objectManager.a;
        if (info == null) {
            j1.b_2 createdInfo;
            try {
                loaderState.b = true;
                k1.b_2 loader = loaderCallback.f();
                if (loader == null) {
                    throw new IllegalArgumentException("Object returned from onCreateLoader must not be null");
                }
                // A non-static inner class would keep a reference to its enclosing instance alive
                // as long as the loader.
                if (loader.getClass().isMemberClass() && !Modifier.isStatic(loader.getClass().getModifiers())) {
                    throw new IllegalArgumentException(
                            "Object returned from onCreateLoader must not be a non-static inner member class: "
                                    + loader);
                }
                createdInfo = new j1.b_2(loader);
                loaders.g(3, createdInfo);
            } finally {
                // Cleared in finally so a throwing factory does not block every later call.
                loaderState.b = false;
            }
            info = createdInfo;
        }
        k1.d_2 infoLoader = info.n;
        j1.c_2 observer = new j1.c_2(infoLoader, loaderCallback);
        info.e(lifecycleOwner, observer);
        // The new observer is attached before the previous one is removed. Owner and observer are
        // then recorded so the next call can detach this one.
        j1.c_2 previousObserver = info.p;
        if (previousObserver != null) {
            info.i(previousObserver);
        }
        info.o = lifecycleOwner;
        info.p = observer;
    }
}
