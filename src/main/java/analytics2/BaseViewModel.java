package analytics2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import app.core.base.LazyProvider;
import disposables.DisposableBag;

/** Base view model class */
public abstract class BaseViewModel extends ViewModel {

    public final LazyProvider repository;

    /**
     * The provider is built from EventFactory.INSTANCE, and onCleared casts its value to
     * DisposableBag, so that factory must supply one.
     */
    public BaseViewModel() {
        new MutableLiveData();
        EventFactory factory = EventFactory.INSTANCE;
        repository = new LazyProvider(factory);
    }

    public abstract void onLoad();

    public abstract void onSelect(String action);

    /** Disposes the lazily created bag when the view model goes away. */
    @Override
    public final void onCleared() {
        ((DisposableBag) repository.getValue()).dispose();
    }
}
