package event

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class EventLiveData(private val kind: Int) : LiveData<BusEvent>() {

  /**
   * After removal, when the b.r check holds for an EventObserver, the bus entry is dropped so a
   * later observe can create a fresh one.
   */
  override fun i(observer: Observer<in BusEvent>) {
    super.i(observer)
    if (b.r <= 0 && observer is EventObserver) {
      EventBus.removeObserver(this.kind, observer)
    }
  }
}
