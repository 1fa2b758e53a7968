/*
 * Runs one of two background jobs, chosen by the constructor and kept in taskType: type 0 shows a
 * map view's indeterminate progress bar, runs a request and hands a LoadResult to a callback; type
 * 2 decodes one tile region for a scaled image view. The four untyped fields mean different things
 * per type, so every method branches on taskType before casting them. AsyncTask drives the order:
 * onPreExecute, then doInBackground on a worker thread, then onPostExecute or onCancelled on the
 * main thread.
 */
package app.tiles

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import app.callback.ResultCallback
import callbacks.CallbackHolder
import com.lannebex.aeris.maps.AerisMapView
import es.voghdev.pdfviewpager.library.subscaleview.SubsamplingScaleImageView
import imaging.ImageDecoder
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock
import results.ErrorInfo
import results.LoadResult
import tiling.TileLogTags
import tiling.TileRequest
import android.os.AsyncTask

/**
 * The library roles of TileAsyncTask: the weather SDK's request task (0) and the image view's
 * tile region decoding (2); nothing in the app creates them.
 */
class TileAsyncTaskLibraryKinds : AsyncTask<Void, Void, Any> {
  /**
   * Both constructors store a WeakReference here, so a context or view that goes away is not kept
   * alive by a waiting task.
   */
  var first: Any? = null
  val second: Any?
  var third: Any? = null
  /**
   * Type 0 keeps the result callback here and clears it once called. Type 2 stores the exception
   * of a failed decode here.
   */
  var fourth: Any? = null

  // 0: result callback task, 1: tile source loading, 2: tile region decoding
  val taskType: Int


  constructor(context: Context, callback: CallbackHolder, host: ImageTileHost) {
    taskType = 0
    first = WeakReference(context)
    second = host
    fourth = callback
  }

  constructor(view: SubsamplingScaleImageView, decoder: ImageDecoder, tile: TileRequest) {
    taskType = 2
    first = WeakReference(view)
    second = WeakReference(decoder)
    third = WeakReference(tile)
    // The tile is flagged as loading when the task is built. The flag is cleared when a bitmap
    // arrives, or when the decoder, tile or view is not ready.
    tile.loading = true
  }

  /**
   * Drops the held reference. If third holds a map view, it stops that view's progress bar, hides
   * it, and forgets the view so a later call does nothing.
   */
  fun hideProgress(result: Any?) {
    if (first != null) {
      (first as WeakReference<Any?>?)!!.clear()
      if (third != null) {
        val view = third as AerisMapView?
        view!!.G.setIndeterminate(false)
        view.G.visibility = View.GONE
        third = null
      }
    }
  }

  fun showProgress() {
    if (third != null) {
      val view = third as AerisMapView?
      view!!.G.setIndeterminate(true)
      view.G.visibility = View.VISIBLE
    }
  }

  public override fun doInBackground(vararg params: Void): Any? {
    when (taskType) {
      0 -> {
        // If the context has been collected, the task is cancelled, and AsyncTask then reports to
        // onCancelled instead of onPostExecute.
        if ((first as WeakReference<Context?>).get() == null) {
          cancel(true)
        }
        TileLoaderGate.acquire()
        throw NullPointerException()
      }
      else -> {
        try {
          val view = (first as WeakReference<SubsamplingScaleImageView?>).get()
          val decoder = (second as WeakReference<ImageDecoder?>).get()
          val tile = (third as WeakReference<TileRequest?>).get()
          // All three weak references must still be live; if any is gone, the job ends with null.
          if (decoder != null && tile != null && view != null) {
            val lock: ReentrantReadWriteLock = view.f0
            if (decoder.isReady() && tile.visible) {
              // The read lock lets several tiles decode at once while keeping out any holder of
              // the same lock's write lock. isReady is asked again once the lock is held.
              lock.readLock().lock()
              try {
                return if (decoder.isReady()) {
                  SubsamplingScaleImageView.e(view, tile.sourceRect, tile.fileRect)
                  return decoder.decodeRegion(tile.sampleSize, tile.fileRect)
                } else {
                  tile.loading = false
                  null
                }
              } finally {
                // Runs on every exit, including a throwing decode, so the read lock is never left
                // held.
                lock.readLock().unlock()
              }
            }
          }
          if (tile != null) {
            tile.loading = false
          }
        } catch (e: Exception) {
          val tags = TileLogTags.tags
          Log.e("SubsamplingScaleImageView", "Failed to decode tile", e)
          fourth = e
        } catch (e: OutOfMemoryError) {
          val tags = TileLogTags.tags
          Log.e("SubsamplingScaleImageView", "Failed to decode tile - OutOfMemoryError", e)
          // The OutOfMemoryError is wrapped so that fourth always holds an Exception, which is how
          // onPostExecute reads it.
          fourth = RuntimeException(e)
        }
        return null
      }
    }
  }

  public override fun onCancelled() {
    when (taskType) {
      // Type 0 sends a cancellation through onPostExecute(null). The callback still gets a failure
      // result and the progress bar is hidden.
      0 -> onPostExecute(null)
      else -> super.onCancelled()
    }
  }

  public override fun onPostExecute(result: Any?) {
    when (taskType) {
      0 -> {
        val loadResult = result as LoadResult?
        val callback = fourth as ResultCallback?
        if (callback != null) {
          if (loadResult != null) {
            (second as ImageTileHost).delegate.javaClass
            callback.onResult(loadResult)
          } else {
            (second as ImageTileHost).delegate.javaClass
            // A null result becomes a failed LoadResult with code "UNKNOWN", so the callback is
            // never called with null.
            val fallback = LoadResult()
            fallback.success = false
            val error = ErrorInfo(0)
            error.code = "UNKNOWN"
            error.message = "An unknown error has occurred"
            fallback.error = error
            callback.onResult(fallback)
          }
          // The callback is cleared, so a second delivery only hides the progress bar.
          fourth = null
        }
        hideProgress(loadResult)
      }
      else -> {
        val bitmap = result as Bitmap?
        val view = (first as WeakReference<SubsamplingScaleImageView?>).get()
        val tile = (third as WeakReference<TileRequest?>).get()
        if (view != null && tile != null) {
          if (bitmap != null) {
            tile.bitmap = bitmap
            tile.loading = false
            val config = SubsamplingScaleImageView.D0
            // The tile's bitmap is stored before this block. The view's state is changed under the
            // view's own lock and then redrawn.
            synchronized(view) {
              view.h()
              view.g()
              if (view.o()) {
                val cachedBitmap = view.o
                if (cachedBitmap != null) {
                  // The bitmap held in o is recycled only when q is false. In both cases o is
                  // cleared and both flags are reset.
                  if (!view.q) {
                    cachedBitmap.recycle()
                  }
                  view.o = null
                  view.p = false
                  view.q = false
                }
              }
              view.invalidate()
            }
          } else if (fourth as Exception? != null) {
            val config = SubsamplingScaleImageView.D0
          }
        }
      }
    }
  }

  public override fun onPreExecute() {
    when (taskType) {
      // Type 0 shows the progress bar before the background work starts.
      0 -> showProgress()
      else -> super.onPreExecute()
    }
  }
}
