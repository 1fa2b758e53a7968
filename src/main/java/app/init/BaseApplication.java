/*
 * Application base class that exposes, through create, the component held by a ComponentManager
 * built over a MultiHelper with this application and the number 5, and fetches that component once
 * in onCreate.
 */
package app.init;

import android.app.Application;

import app.alert.MultiHelper;
import app.managers.ComponentManager;
import app.providers.Factory;

import com.pelnelio.scm.application.GlobalAccess;

public abstract class BaseApplication extends Application implements Factory {

    public boolean initialized = false;

    public final ComponentManager componentProvider =
            new ComponentManager(new MultiHelper(this, 5));

    @Override
    public final Object create() {
        return this.componentProvider.getComponent();
    }

    @Override
    public void onCreate() {
        // The initialized flag limits the component fetch and cast to the first onCreate call; the
        // platform's onCreate runs after it every time.
        if (!this.initialized) {
            this.initialized = true;
            AddressRecord coreComponent = (AddressRecord) this.componentProvider.getComponent();
            GlobalAccess application = (GlobalAccess)this;
            coreComponent.getClass();
        }
        super.onCreate();
    }
}
