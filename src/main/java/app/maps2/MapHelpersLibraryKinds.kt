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
import app.request.NetworkRequest
import com.android.volley.AuthFailureError
import com.android.volley.toolbox.HttpResponse
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.model.RuntimeRemoteException
import java.io.IOException

/**
 * The library roles of MapHelpers (an HTTP stack request, the maps renderer start-up and the
 * cache-control parser); nothing in the app calls them.
 */
public abstract class MapHelpersLibraryKinds
{
	@Throws(AuthFailureError::class, IOException::class)
	public abstract fun executeRequest(request: NetworkRequest, additionalHeaders: Map<*, *>): HttpResponse

	public companion object
	{
		// Set once setup has passed the delegate step; every later call then returns 0 at once.
		@JvmField
		public var initialized: Boolean = false

		// Stays 1 unless the service answers 2 to the renderer query; any other reply leaves it as
		// it was.
		@JvmField
		public var rendererType: Int = 1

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
			// The lock is the MapHelpers class object, so concurrent calls run one after another
			// and each sees the initialized flag the one before it left.
			synchronized(MapHelpers::class.java)
			{
				if (context == null)
				{
					throw NullPointerException("Context is null")
				}
				Log.d("k", "preferredRenderer: null")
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
					// Play services being unavailable is reported as its error code rather than
					// thrown, and initialized stays false, so a later call tries again.
					return e.errorCode
				}
				try
				{
					val cameraDelegate = creator.newCameraUpdateFactoryDelegate()
						?: throw NullPointerException("null reference")
					CameraDelegateHolder.delegate = cameraDelegate
					val descriptorDelegate = creator.newBitmapDescriptorFactoryDelegate()
					// The bitmap descriptor delegate is stored only if none is held yet, while the
					// camera delegate is replaced each time setup reaches this point.
					if (BitmapDescriptorDelegateHolder.delegate == null)
					{
						Checks.checkNotNull(descriptorDelegate, "delegate must not be null")
						BitmapDescriptorDelegateHolder.delegate = descriptorDelegate
					}
				} catch (e: RemoteException)
				{
					throw RuntimeRemoteException(e)
				}
				// Set before the renderer query, so a RemoteException from transaction 9 or 10 is
				// only logged: setup still counts as done and 0 is still returned.
				initialized = true
				try
				{
					// Transaction 9 asks for the renderer type, transaction 10 passes the wrapped context
					val reply = creator.transactAndReadException(creator.obtainAndWriteInterfaceToken(), 9)
					val rendererValue = reply.readInt()
					reply.recycle()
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
				while (pos < value.length)
				{
					var end = pos
					// A directive name ends at '=', ',' or ';'. Only '=' leads to reading a
					// parameter: a quoted one runs up to the next quote or the end, and a bare one
					// up to the next ',' or ';'.
					while (end < value.length && !"=,;".contains(value[end]))
					{
						end++
					}
					val directive = value.substring(pos, end).trim()
					val parameter: String?
					if (end != value.length && value[end] != ',' && value[end] != ';')
					{
						end++
						while (end < value.length && (value[end] == ' ' || value[end] == '\t'))
						{
							end++
						}
						if (end < value.length && value[end] == '"')
						{
							end++
							val closingQuote = value.indexOf('"', end, false).let { if (it == -1) value.length else it }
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
						// With no parameter, step past the separator. For "max-age=60, private":
						// max-age gets "60" and pos stops on the comma; the next pass reads an
						// empty directive from that comma and skips it; then " private" trims to
						// private, ends at the string's end and sets isPrivate.
						pos = end + 1
						parameter = null
					}

					// Directive names match ignoring case, and unknown ones are dropped. max-age,
					// s-maxage and min-fresh pass their parameter to NetUtil.toNonNegativeInt with
					// -1, and max-stale passes it with Int.MAX_VALUE.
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
	}
}
