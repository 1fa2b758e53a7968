/*
 * Loads data from a tile source off the main thread, then tells the map fragment that owns the
 * login handler to prepare its weather layer.
 */
package app.tiles

import android.os.AsyncTask
import app.login.LoginEventHandler
import app.outage3.OutageMapFragment
import com.lannebex.aeris.tiles.a_2

class TileAsyncTask : AsyncTask<Void, Void, Any> {
  var first: Any? = null
  val second: Any?
  var third: Any? = null
  var fourth: Any? = null

  // 0: result callback task, 1: tile source loading, 2: tile region decoding
  val taskType: Int

  /**
   * The only constructor fixes taskType at 1, so the other branches never run, and first holds an
   * empty list until the background results replace it.
   */
  constructor(handler: LoginEventHandler, tileSource: a_2) {
    taskType = 1
    first = ArrayList<Any>()
    second = handler
    third = tileSource
  }

  public override fun doInBackground(vararg params: Void): Any? {
    when (taskType) {
      1 -> {
        first = (third as a_2).e(false)
        fourth = (third as a_2).f(false)
        return null
      }
    }
    return null
  }

  public override fun onPostExecute(result: Any?) {
    when (taskType) {
      1 -> {
        super.onPostExecute(result)
        val fragment = ((second as LoginEventHandler).target) as OutageMapFragment
        val defaultTab = OutageMapFragment.DEFAULT_INDEX
        // The pending flag is set even when aerisReady is false, and in that case
        // setupWeatherLayer is not called here.
        fragment.pendingWeatherLayer = true
        if (fragment.aerisReady) {
          fragment.setupWeatherLayer()
        }
      }
    }
  }
}
