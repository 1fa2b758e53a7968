/*
 * Keeps one EventLiveData per observer and kind, grouped by kind, so dispatchEvent can post to
 * every LiveData registered for a kind.
 */
package event

import androidx.lifecycle.LifecycleOwner

object EventBus {

  val listsByKind: MutableMap<Int, ArrayList<EventLiveData>> = LinkedHashMap()
  private val observersByKey: MutableMap<String, EventLiveData> = LinkedHashMap()

  fun observe(kind: Int, owner: LifecycleOwner, eventObserver: EventObserver) {
    // The key joins the observer hash and the kind, e.g. hash 42 with kind 3 gives "42_3", so the
    // same observer instance reuses its LiveData.
    val key = eventObserver.hashCode().toString() + "_" + kind
    var eventLiveData = observersByKey[key]
    if (eventLiveData == null) {
      eventLiveData = EventLiveData(kind)
      observersByKey[key] = eventLiveData!!
      var observers = listsByKind[kind]
      if (observers == null) {
        observers = ArrayList()
      }
      // kind 3 keeps only its most recent observer
      if (kind == 3) {
        // Earlier kind 3 LiveData leave both maps but keep their lifecycle observers; they just
        // stop receiving dispatches.
        observersByKey.values.removeAll(observers)
        observers.clear()
      }
      observers.add(eventLiveData!!)
      listsByKind[kind] = observers
    }
    eventLiveData!!.observe(owner, eventObserver)
  }

  fun removeObserver(kind: Int, eventObserver: EventObserver) {
    val key = eventObserver.hashCode().toString() + "_" + kind
    val eventLiveData = observersByKey[key]
    if (eventLiveData != null) {
      var observers = listsByKind[kind]
      observers?.remove(eventLiveData)
      if (observers == null) {
        observers = ArrayList()
      }
      listsByKind[kind] = observers
      observersByKey.remove(key)
    }
  }

  @JvmStatic
  fun dispatchEvent(kind: Int) {
    // postValue delivers later on the main thread, and several posts before delivery collapse into
    // the last one.
    val observers = listsByKind[kind] ?: return
    for (eventLiveData in observers) {
      eventLiveData.postValue(BusEvent(kind, null))
    }
  }
}
