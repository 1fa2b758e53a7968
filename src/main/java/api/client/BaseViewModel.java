/*
 * Base view model that publishes values through a public MutableLiveData and holds a LazyProvider
 * built on LazyBkFactory.INSTANCE, whose DisposableBag is disposed in onCleared.
 */
package api.client;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.base.LazyProvider;

import disposables.DisposableBag;

import pinning.ResultCallback;

public abstract class BaseViewModel extends ViewModel implements ResultCallback {
    public final MutableLiveData liveData = new MutableLiveData();
    public final LazyProvider scope;

    public BaseViewModel() {
        LazyBkFactory factory = LazyBkFactory.INSTANCE;
        this.scope = new LazyProvider(factory);
    }

    @Override
    public final void onCleared() {
        ((DisposableBag) this.scope.get()).dispose();
    }
}
