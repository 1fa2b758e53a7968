package event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class EventLiveData(private val kind: Int) : MutableLiveData<BusEvent>() {

  /**
   * After removal, when no observer is left and it was an EventObserver, the bus entry is dropped so a
   * later observe can create a fresh one.
   */
  override fun removeObserver(observer: Observer<in BusEvent>) {
    super.removeObserver(observer)
    if (!hasObservers() && observer is EventObserver) {
      EventBus.removeObserver(this.kind, observer)
    }
  }
}
