package app.maps2

import android.content.Context
import android.os.RemoteException
import android.util.Log
import app.common.Checks
import app.maps.camera.CameraDelegateHolder
import app.maps.creator.MapsCreator
import app.maps.descriptor.BitmapDescriptorDelegateHolder
import app.maps.dynamic.WrappedObject
import app.maps.internal.ParcelUtils
import app.maps.loader.MapsCreatorLoader
import app.maps.renderer.RendererNames
import app.net.CachePolicy
import app.net.HeaderList
import app.net.util.NetUtil
import app.prefs.Prefs
import app.prefs.SavedState
import app.request.NetworkRequest
import com.android.volley.AuthFailureError
import com.android.volley.toolbox.HttpResponse
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

public abstract class MapHelpers
{
	@Throws(AuthFailureError::class, IOException::class)
	public abstract fun executeRequest(request: NetworkRequest, additionalHeaders: Map<*, *>): HttpResponse

	public companion object
	{
		@JvmField
		public var initialized: Boolean = false

		@JvmField
		public var rendererType: Int = 1

		/**
		 * Formats a duration as mm:ss, or hh:mm:ss when it lasts an hour or more,
		 * with a leading minus sign when [negative] is set.
		 */
		@JvmStatic
		public fun formatDuration(negative: Boolean, millis: Long): String
		{
			// Example: 3,725,000 ms gives hours 1, minutes 62 and seconds 3725, which prints
			// "01:02:05".
			val unit = TimeUnit.MILLISECONDS
			val hours = unit.toHours(millis)
			val minutes = unit.toMinutes(millis)
			val seconds = unit.toSeconds(millis)
			// The sign comes only from the flag. The arithmetic assumes millis is not negative.
			val sign = if (negative) "-" else ""
			return if (hours > 0L)
			{
				// The hours are taken out of the minutes, and all whole minutes are taken out of
				// the seconds.
				String.format(
					Locale.getDefault(), "%s%02d:%02d:%02d", sign, hours,
					minutes - TimeUnit.HOURS.toMinutes(hours),
					seconds - TimeUnit.MINUTES.toSeconds(minutes)
				)
			} else
			{
				String.format(
					Locale.getDefault(), "%s%02d:%02d", sign, minutes,
					seconds - TimeUnit.MINUTES.toSeconds(minutes)
				)
			}
		}

		/**
		 * Initializes the map so it can be used.
		 *
		 * @param context Populated Context instance that is either an Activity or testing Context
		 * @return the status of initialization
		 * @throws NullPointerException when the Context is null
		 */
		@JvmStatic
		public fun initializeRenderer(context: Context?): Int
		{
			// The class lock makes the initialized check and the delegate setup one step for
			// concurrent callers.
			synchronized(MapHelpers::class.java)
			{
				if (context == null)
				{
					throw NullPointerException("Context is null")
				}
				Log.d("k", "preferredRenderer: null")
				// Repeat calls return 0 without contacting the creator again.
				if (initialized)
				{
					return 0
				}
				val creator: MapsCreator
				try
				{
					creator = MapsCreatorLoader.getCreator(context)
				} catch (e: GooglePlayServicesNotAvailableException)
				{
					// initialized stays false here, so a later call tries again.
					return e.errorCode
				}
				try
				{
					val cameraDelegate = creator.newCameraUpdateFactoryDelegate()
						?: throw NullPointerException("null reference")
					CameraDelegateHolder.delegate = cameraDelegate
					val descriptorDelegate = creator.newBitmapDescriptorFactoryDelegate()
					// A descriptor delegate that is already set is kept, while the camera delegate
					// is always replaced.
					if (BitmapDescriptorDelegateHolder.delegate == null)
					{
						Checks.checkNotNull(descriptorDelegate, "delegate must not be null")
						BitmapDescriptorDelegateHolder.delegate = descriptorDelegate
					}
				} catch (e: RemoteException)
				{
					throw RuntimeRemoteException(e)
				}
				// This is set before the renderer query, so if transaction 9 or 10 fails the
				// failure is only logged and the call still returns 0.
				initialized = true
				try
				{
					// Transaction 9 asks for the renderer type, transaction 10 passes the wrapped context
					val reply = creator.transactAndReadException(creator.obtainAndWriteInterfaceToken(), 9)
					val rendererValue = reply.readInt()
					reply.recycle()
					// Any other reply leaves rendererType unchanged, which is 1 unless it was set
					// elsewhere.
					if (rendererValue == 2)
					{
						rendererType = 2
					}
					val wrappedContext = WrappedObject(context)
					val data = creator.obtainAndWriteInterfaceToken()
					ParcelUtils.writeStrongInterface(data, wrappedContext)
					data.writeInt(0)
					creator.transactAndReadExceptionReturnVoid(data, 10)
				} catch (e: RemoteException)
				{
					Log.e("k", "Failed to retrieve renderer type or log initialization.", e)
				}
				Log.d("k", "loadedRenderer: " + RendererNames.nameOf(rendererType))
				return 0
			}
		}

		@JvmStatic
		public fun isHandledErrorCode(errorCode: String): Boolean
		{
			// Only exact, case-sensitive matches count, and every other code gives false.
			return when (errorCode)
			{
				"SCM001", "SCM002", "SCM003", "SCM004", "SCM005", "SCM006", "SCM007",
				"SCM009", "SCM011", "SCM013", "SCM025", "SCM103", "SCM110", "SEW001",
				"SCM016", "SCM017", "SCM018", "SCM019",
				"SCM020", "SCM021", "SCM022", "SCM023",
				"SCM100", "SCM101",
				"SCM107", "SCM108", "SCM109",
				"SCM113", "SCM114", "SCM115" -> true
				else -> false
			}
		}

		/**
		 * Reads the caching directives of the Cache-Control and Pragma headers.
		 */
		@JvmStatic
		public fun parseCachePolicy(headers: HeaderList): CachePolicy
		{
			var canUseHeaderValue = true
			var headerValue: String? = null
			var noCache = false
			var noStore = false
			// A value of -1 stays in place when that numeric directive is absent.
			var maxAgeSeconds = -1
			var sMaxAgeSeconds = -1
			var isPrivate = false
			var isPublic = false
			var mustRevalidate = false
			var maxStaleSeconds = -1
			var minFreshSeconds = -1
			var onlyIfCached = false
			var noTransform = false
			var immutable = false

			val size = headers.size()
			for (i in 0 until size)
			{
				val name = headers.name(i)
				val value = headers.value(i)
				if (name.equals("Cache-Control", ignoreCase = true))
				{
					if (headerValue == null)
					{
						headerValue = value
					} else
					{
						// Several Cache-Control headers can't be handed back as one value
						canUseHeaderValue = false
					}
				} else if (name.equals("Pragma", ignoreCase = true))
				{
					canUseHeaderValue = false
				} else
				{
					continue
				}

				var pos = 0
				// Example: "max-age=60, private" yields directive max-age with parameter "60". The
				// ',' left at pos then yields an empty directive, which matches nothing, and the
				// loop goes on to "private".
				while (pos < value.length)
				{
					var end = pos
					while (end < value.length && !"=,;".contains(value[end]))
					{
						end++
					}
					val directive = value.substring(pos, end).trim()
					val parameter: String?
					if (end != value.length && value[end] != ',' && value[end] != ';')
					{
						// An '=' was found. Skip it and any spaces or tabs, then read a quoted
						// value up to the next quote, or a bare value up to the next ',' or ';'.
						end++
						while (end < value.length && (value[end] == ' ' || value[end] == '\t'))
						{
							end++
						}
						if (end < value.length && value[end] == '"')
						{
							end++
							val closingQuote = value.indexOf('"', end, false)
							parameter = value.substring(end, closingQuote)
							pos = closingQuote + 1
						} else
						{
							pos = end
							while (pos < value.length && !",;".contains(value[pos]))
							{
								pos++
							}
							parameter = value.substring(end, pos).trim()
						}
					} else
					{
						// With no parameter, step over the separator, or past the end of the
						// value.
						pos = end + 1
						parameter = null
					}

					// Unknown directives are ignored. A repeated numeric directive keeps its last
					// value, and flags are never cleared.
					if ("no-cache".equals(directive, ignoreCase = true))
					{
						noCache = true
					} else if ("no-store".equals(directive, ignoreCase = true))
					{
						noStore = true
					} else if ("max-age".equals(directive, ignoreCase = true))
					{
						maxAgeSeconds = NetUtil.toNonNegativeInt(-1, parameter)
					} else if ("s-maxage".equals(directive, ignoreCase = true))
					{
						sMaxAgeSeconds = NetUtil.toNonNegativeInt(-1, parameter)
					} else if ("private".equals(directive, ignoreCase = true))
					{
						isPrivate = true
					} else if ("public".equals(directive, ignoreCase = true))
					{
						isPublic = true
					} else if ("must-revalidate".equals(directive, ignoreCase = true))
					{
						mustRevalidate = true
					} else if ("max-stale".equals(directive, ignoreCase = true))
					{
						// Unlike the other numeric directives, max-stale passes Int.MAX_VALUE
						// instead of -1.
						maxStaleSeconds = NetUtil.toNonNegativeInt(Int.MAX_VALUE, parameter)
					} else if ("min-fresh".equals(directive, ignoreCase = true))
					{
						minFreshSeconds = NetUtil.toNonNegativeInt(-1, parameter)
					} else if ("only-if-cached".equals(directive, ignoreCase = true))
					{
						onlyIfCached = true
					} else if ("no-transform".equals(directive, ignoreCase = true))
					{
						noTransform = true
					} else if ("immutable".equals(directive, ignoreCase = true))
					{
						immutable = true
					}
				}
			}
			val resultHeaderValue = if (canUseHeaderValue) headerValue else null
			return CachePolicy(
				noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic,
				mustRevalidate, maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform,
				immutable, resultHeaderValue
			)
		}

		@JvmStatic
		public fun persistState()
		{
			val gson = Gson()
			val savedMl = gson.toJson(SavedState.savedMl)
			val savedErrors = gson.toJson(SavedState.savedErrors)
			Prefs.putString("KEY_SAVED_ML", savedMl)
			Prefs.putString("KEY_SAVED_ERRORS", savedErrors)
		}
	}
}
