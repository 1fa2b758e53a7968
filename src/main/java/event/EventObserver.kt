/*
 * Base observer that forwards each delivered BusEvent to onEvent.
 */
package event

import androidx.lifecycle.Observer

abstract class EventObserver : Observer<BusEvent> {

  abstract fun onEvent(event: BusEvent)

  override fun onChanged(value: BusEvent) {
    onEvent(value)
  }
}
