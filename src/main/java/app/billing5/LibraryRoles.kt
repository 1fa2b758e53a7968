/*
 * Implements a set of library and app interfaces with small classes that share no state with each
 * other. The pieces are: crypto factories that use an optional Provider; loader factories that
 * look up a Uri- or UrlModel-keyed loader and wrap it; and several version or permission
 * comparisons that fill a result object with two codes and a -1, 0 or 1 selection. Larger pieces
 * turn an HTTP status into a body or a typed Braintree exception, build a Retrofit-style client,
 * and start PayPal, Google Pay or Venmo flows after logging analytics events. Another feeds bytes
 * block by block through a cipher and Base64-encodes the result. CryptoJsonHelperRoles can act as
 * the m5.a_2 source that the l comparisons query, and OtherPaymentMethodDetailFragmentRoles needs
 * createClients to run before launchPaymentFlow.
 */
package app.billing5

import android.content.Context
import android.location.Location
import android.media.MediaMetadataRetriever
import com.google.firebase.components.ComponentRegistrar
import r5.e0_2
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.Provider
import java.util.ArrayList
import android.net.Uri
import app.compat.c0_2
import k3.f0_2
import k3.v_2
import k3.w_2
import java.io.InputStream
import android.os.ParcelFileDescriptor
import g3.e0_2
import n3.y_2
import java.io.File
import java.nio.Buffer
import android.content.res.AssetFileDescriptor
import app.doc.DocPickCallback
import app.encoder.EncodeOptions
import app.encoder.FileEncoder
import app.exception.UncaughtHandler
import app.io.ByteBufferUtil
import app.loader.DataSourceHandler
import app.registration5.SettingsComparator
import app.network.request.SettingsHandler
import app.result.ResultPair
import javax.crypto.Mac
import androidx.fragment.app.i1_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.registration5.AuthProvider
import app.registration5.AuthQuery
import i3.ResultPair
import i8.SecurityCallback
import j3.ConfigSource
import k3.DocPickCallback
import k3.ModelLoader
import k3.Settings2
import k3.StreamModelLoader
import k3.UrlModel
import javax.crypto.Cipher
import com.braintreepayments.api.d0_2
import d9.RetryListener
import d9.RetryPolicy
import g3.RetryConfig
import l3.BufferedModelLoader
import r0.BackoffPolicy
import r1.OwnerFactory
import r1.ViewModelOwner
import app.report.ErrorReporter
import javax.crypto.KeyAgreement
import android.graphics.Bitmap
import app.bitmap.BitmapStore
import app.image.BitmapCallback
import app.listen.ListenerHost
import app.modules.ResourceLookup
import app.modules.ResourceResolver
import app.picker.PickerAdapter
import app.picker.PickerFactory
import app.picker.PickerLoader
import app.picker.PickerRegistry
import app.picker.PickerWrapper
import app.selection.ResultPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import app.registration5.RegistrationCallback
import app.registration5.VersionSource
import crypto.JsonParser
import database.CryptoProvider
import database.OpenHelper
import database.OpenParams
import loading.DocPickCallback
import loading.Settings2
import loading.UsageDemandResponseFragment
import settings.SettingsParser
import settings.SettingsResult
import storage.OpenHelperImpl
import versioning.ResultPair
import features.FeatureFlags
import loading.ChipGroupDelegate
import loading.JsonResponse
import loading.StreamLoader
import loading.StreamLoaderFactory
import models.ItemModel
import androidx.cardview.widget.CardView
import app.card.CardDrawable
import app.card.CardMath
import com.google.android.gms.internal.measurement.CardHolder
import cm.BufferWriter
import app.lifecycle.Resettable
import app.provider.InstanceFactory
import registration.StateHolder
import com.braintreepayments.api.AuthenticationException
import com.braintreepayments.api.AuthorizationException
import com.braintreepayments.api.RateLimitException
import com.braintreepayments.api.ServerException
import com.braintreepayments.api.ServiceUnavailableException
import com.braintreepayments.api.UnexpectedException
import com.braintreepayments.api.UnprocessableEntityException
import com.braintreepayments.api.UpgradeRequiredException
import com.braintreepayments.api.e0_2
import java.net.HttpURLConnection
import app.http.HttpUrlBuilder
import app.http.CallFactory
import app.http.CallFactoryImpl
import app.http.ClientBuilder
import net.melroro.RealConnection
import app.network3.BuiltInConverterFactory
import app.network3.CallAdapterDelegate
import app.network3.CallAdapterFactory
import app.network3.DefaultAdapterFactory
import app.network3.OnCheckedChangeListener
import app.network3.OptionalConverterFactory
import app.network3.ScmRetrofit
import app.gson.GsonConverter
import app.callback.CallbackAdapter
import app.venmo.FragmentBinding
import app.paypal.PendingPayPalRequest
import app.gms.GooglePayWallet
import com.braintreepayments.api.d1_2
import com.braintreepayments.api.f_2
import com.braintreepayments.api.j0_2
import com.braintreepayments.api.s0_2
import com.braintreepayments.api.t_2

/**
 * The library roles that AppHelper2, ModuleJsonFactory and CryptoJsonHelper carried next to their
 * own members: minified library interfaces, called only by the libraries' own code. Kept out for
 * good (README).
 */
class AppHelper2Roles : k3.w_2, n3.c0_2, y3.a_2, m5.b_2, i8.m_2, r8.f_2, e5.m_2 {

    /**
     * Returns a new empty list on each call, so no two callers ever share or see each other's
     * additions.
     */
    override fun g(): Any {
        return ArrayList<Any>()
    }

    /**
     * Uses the given provider when there is one and the default provider search otherwise. Either
     * path throws NoSuchAlgorithmException when no provider offers the algorithm.
     */
    override fun c(
        algorithm: String,
        provider: Provider?
    ): MessageDigest = provider?.let {
        MessageDigest.getInstance(algorithm, it)
    } ?: MessageDigest.getInstance(algorithm)

    override fun h(factory: k3.c0_2): k3.v_2 = k3.i_2(0)

    /**
     * Returns a list the same length and order as the registrar's components. A component whose a
     * is non-null is replaced by a copy that carries the u9.d_2 wrapper. A component whose a is
     * null is passed through unchanged. For example, three components with one null name give
     * three entries, two of them rebuilt.
     */
    override fun a(componentRegistrar: ComponentRegistrar): List<r8.b_2<*>> {
        val targetContainer = componentRegistrar.components
        val tracedComponents = ArrayList<r8.b_2<*>>()

        for (component in targetContainer) {
            // Declared as var so the wrapped copy can take the original's place before it is
            // added.
            var finalComponent = component

            finalComponent.a?.let { name ->
                val tracedComponent = u9.d_2(name, 1, component)

                // The copy keeps fields b to e and g, and puts the wrapper in the sixth slot. The
                // wrapper itself holds the original component, not the copy.
                finalComponent = r8.b_2(
                    name,
                    finalComponent.b,
                    finalComponent.c,
                    finalComponent.d,
                    finalComponent.e,
                    tracedComponent,
                    finalComponent.g
                )
            }

            tracedComponents.add(finalComponent)
        }

        return tracedComponents
    }

    /**
     * src must be a ByteBuffer; any other type fails here with ClassCastException before the
     * retriever is touched.
     */
    override fun b(
        mmr: MediaMetadataRetriever,
        src: Any
    ) = mmr.setDataSource(n3.b0_2(src as ByteBuffer))

    /**
     * Fills a with c's result and b with d's result, then sets c to 0 when both are zero, -1 when
     * b is below a, and 1 otherwise. Equal nonzero values therefore give 1. Examples: a=5, b=3
     * gives -1; a=3, b=5 gives 1; a=4, b=4 gives 1; a=0, b=2 gives 1.
     */
    override fun l(
        context: Context,
        name: String,
        type: m5.a_2
    ): i3.h_2 {
        val compareResult = i3.h_2()
        val currentId = type.c(context, name)
        compareResult.a = currentId

        // d gets true exactly when currentId is 0, so the flag only tells d whether c found
        // anything.
        val newId = if (currentId != 0) {
            type.d(context, name, false)
        } else {
            type.d(context, name, true)
        }
        compareResult.b = newId

        val nextId = compareResult.a
        compareResult.c =
            if (nextId == 0 && newId == 0) 0 else if (newId < nextId) -1 else 1

        return compareResult
    }

    /**
     * Both casts fail with ClassCastException if the caller passes other types. Both service-based
     * branches also cast the client's service. The checks run in a fixed order: the v5.m_2.c
     * feature first, then v5.m_2.b, then the plain call.
     */
    override fun k(
        task: f5.j_2,
        locationCallback: Any
    ) {
        val taskSource = locationCallback as e6.k_2
        val client = task as r5.l_2
        // The same request object is written into the parcel by both callback branches.
        val request = v5.d_2(Long.MAX_VALUE, 0, false, null)
        // Pick the transaction the connected service supports
        if (client.z(v5.m_2.c)) {
            val service: o5.a_2 = client.p() as e0_2
            // In the first two branches the result reaches taskSource later, through this r5.j_2
            // callback, rather than being returned here.
            val callback = r5.j_2(taskSource)
            // Only the first branch wraps the callback in an r5.o_2 registration. The second
            // writes the callback binder straight into the parcel.
            val registration = r5.o_2(4, null, callback, null, null)
            val parcel = service.d()
            r5.c_2.b(parcel, request)
            r5.c_2.b(parcel, registration)
            service.B(parcel, 90)
        } else if (client.z(v5.m_2.b)) {
            val service: o5.a_2 = client.p() as e0_2
            val callback = r5.j_2(taskSource)
            val parcel = service.d()
            r5.c_2.b(parcel, request)
            parcel.writeStrongBinder(callback)
            service.B(parcel, 82)
        } else {
            val service: o5.a_2 = client.p() as e0_2
            // The fallback branch is synchronous. The reply parcel from A is read with
            // Location.CREATOR, so the location can be null. The parcel is recycled before
            // taskSource.b receives the result.
            val parcel = service.A(service.d(), 7)
            val location = r5.c_2.a(parcel, Location.CREATOR) as Location?
            parcel.recycle()
            taskSource.b(location)
        }
    }
}

class ModuleJsonFactoryRoles : c0_2, j3.d_2, w_2, r3.c_2, m5.b_2, y8.a_2 {
    override fun e(): String? {
        return null
    }

    override fun c(listener: r3.d_2) {}

    /**
     * Unlike c, which does nothing, d calls listener.b() at once on the caller's thread.
     */
    override fun d(listener: r3.d_2) {
        listener.b()
    }

    override fun a(menu: j.o_2, flag: Boolean) {}
    override fun j(menu: j.o_2): Boolean {
        return false
    }

    /**
     * Asks the factory for its Uri-to-InputStream loader and wraps it in f0_2 with 0.
     * CryptoJsonHelperRoles.h does the same for ParcelFileDescriptor.
     */
    override fun h(factory: k3.c0_2): v_2 {
        return f0_2(factory.b(Uri::class.java, InputStream::class.java), 0)
    }

    override fun f(str: String, i: Long) {}
    override fun b() {}


    /**
     * Queries d with true first. A nonzero result sets c to 1 and leaves a unread. Only when d
     * gives 0 is c queried; a nonzero a then sets c to -1, and otherwise c keeps the value a new
     * i3.h_2 starts with. Example: d=2 gives b=2, c=1; d=0 and c=5 give a=5, c=-1.
     */
    override fun l(
        context: Context,
        str: String,
        versions: m5.a_2
    ): i3.h_2 {
        return i3.h_2().apply {
            b = versions.d(context, str, true);
            if (b != 0) {
                c =1;
            } else {
                a = versions.c(context, str);
                if (a != 0) {
                    c = -1;
                }
            }
        }
    }
}

class CryptoJsonHelperRoles : i3.a_2, w_2, q3.a_2, m5.a_2, md.d_2 {

    override fun a(key: d3.h_2, writer: g3.k_2) {}

    override fun b(key: d3.h_2): File? {
        return null
    }

    /**
     * c and d pass straight through to m5.c_2, so an instance of this class can be the m5.a_2
     * versions source for the l comparisons above.
     */
    override fun c(context: Context, name: String): Int {
        return m5.c_2.a(context, name)
    }

    override fun d(context: Context, name: String, flag: Boolean): Int {
        return m5.c_2.d(context, name, flag)
    }

    // Copies the bytes behind the resource's buffer into a new byte resource
    override fun f(resource: e0_2, options: d3.k_2): e0_2 {
        // The read-only view shares the resource's bytes but has its own position and limit. Later
        // reads through it leave the original buffer's position unchanged.
        val buffer = ((resource.get() as p3.c_2).o.a.a as c3.e_2).d.asReadOnlyBuffer()
        // safeArray is built only for a writable buffer with an accessible backing array;
        // otherwise it stays null and the copy path below runs.
        val safeArray: c1.b_2? = if (!buffer.isReadOnly && buffer.hasArray()) {
            c1.b_2(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        // The backing array is reused as is only when it starts at offset 0 and the limit equals
        // the array's length.
        if (safeArray != null && safeArray.a == 0 && safeArray.b == (safeArray.c as ByteArray).size) {
            bytes = buffer.array()
        } else {
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            // The copy spans index 0 up to the limit, whatever the current position. A buffer with
            // limit 10 and position 4 still yields all 10 bytes.
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            readOnlyBuffer.get(bytes)
        }
        // Each call builds a new y_2 around the bytes; the original resource is not changed.
        return y_2(bytes)
    }

    override fun g() {}

    /**
     * Same lookup as ModuleJsonFactoryRoles.h, but for a Uri-to-ParcelFileDescriptor loader.
     */
    override fun h(factory: c0_2): v_2 {
        return f0_2(factory.b(Uri::class.java, ParcelFileDescriptor::class.java), 0)
    }
}

class AppUtilsRoles : FileEncoder, DocPickCallback, DataSourceHandler, SettingsHandler, UncaughtHandler {

    /**
     * data must be an AssetFileDescriptor. Passing its start offset and length makes the retriever
     * read only that asset's byte range, not the whole underlying file.
     */
    final override fun setRetrieverDataSource(retriever: MediaMetadataRetriever, data: Any) {
        val descriptor = data as AssetFileDescriptor;
        retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength())
    }

    /**
     * Follows the same provider rule as the other factories: the explicit provider if given, the
     * default search otherwise.
     */
    @Throws(NoSuchAlgorithmException::class)
    final override fun getMacInstance(
            algorithm: String,
            provider: Provider?
    ): Any? {
        return if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider);
    }

    final override fun release(data: Any?) {
    }

    /**
     * Reports success as true. An IOException becomes false and is logged only when debug logging
     * is enabled for the ByteBufferEncoder tag. A non-ByteBuffer argument throws
     * ClassCastException, which is not caught.
     */
    final override fun writeByteBuffer(byteBuffer: Any, file: File, options: EncodeOptions): Boolean {
        return try {
            ByteBufferUtil.toFile(byteBuffer as ByteBuffer, file)
            true;
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            false
        }
    }

    final override fun compareSettings(
        activity: Context,
        str: String,
        comparator: SettingsComparator
    ): ResultPair {
        // 0 when both values are zero, otherwise -1 if the second value is lower, else 1
        val resultHolder = ResultPair().apply {
            // The remote lookup always gets true here, whatever localVersion returned. Example:
            // local 7 and remote 2 give -1; local 3 and remote 3 give 1.
            localVersion = comparator.localVersion(activity, str);
            remoteVersion = comparator.remoteVersion(activity, str, true);
            selection = if (localVersion != 0 || remoteVersion != 0) {
                if (remoteVersion < localVersion) -1 else 1;
            } else 0
        };

        return resultHolder;
    }
}

class AppHelperRoles : ConfigSource, Settings2, AuthProvider, SecurityCallback, ViewModelProvider.Factory {

     /**
      * modelClass is not consulted; every call returns a new i1_2(true). The cast to T is
      * unchecked, so a mismatched class surfaces later as a ClassCastException where the caller
      * uses the result.
      */
     @Suppress("UNCHECKED_CAST")
     override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return i1_2(true) as T
    }

    override fun getInstance(
        transformation: String,
        provider: Provider?
    ): Cipher {
        return provider?.let { Cipher.getInstance(transformation, it) } ?: Cipher.getInstance(transformation)
    }

    /**
     * Wraps the factory's UrlModel-to-InputStream loader in a StreamModelLoader;
     * BillingFormatterRoles does the same lookup but wraps it in a BufferedModelLoader.
     */
    override fun buildLoader(multiFactory: DocPickCallback): ModelLoader{
        return StreamModelLoader(multiFactory.lookup(UrlModel::class.java, InputStream::class.java))
    }

    /**
     * A nonzero primaryCode sets state to -1 and skips the second query, leaving secondaryCode
     * unset. A zero primaryCode triggers the rationale query with true, and state becomes 1 only
     * if that query is nonzero. Example: primary 0 and secondary 0 leave state at ResultPair's
     * starting value.
     */
    override fun compareSettings(
        authProvider: Context,
        channelId: String,
        authQuery: AuthQuery
    ): ResultPair {
        val result = ResultPair()

        result.primaryCode = authQuery.getPermissionState(authProvider, channelId)
        if (result.primaryCode == 0) {
            result.secondaryCode = authQuery.getPermissionStateWithRationale(authProvider, channelId, true)

            if (result.secondaryCode != 0) {
                result.state = 1
            }
        } else {
            result.state = -1
        }

        return result

    }
}

class BillingFormatterRoles : d0_2, ConfigSource, Settings2, ErrorReporter, AuthProvider, SecurityCallback, RetryListener {

        /**
         * Wraps the owner in a new OwnerFactory on each call; no factory is cached.
         */
        fun createOwnerFactory(owner: ViewModelOwner): OwnerFactory {
            val factory: OwnerFactory
            factory = OwnerFactory(owner)
            return factory
        }

        /**
         * The numbers match the defaults parseSettings in ResponseParserRoles falls back to: 8
         * custom exception events; collect_reports true and the two other flags false; a rate of
         * 10.0; a backoff base of 1.2; a 60-second step.
         */
        fun createRetryPolicy(headers: CryptoJsonHelper): RetryPolicy {
            val backoff = BackoffPolicy(8)

            val rc = RetryConfig(true, false, false)

            // 3,600,000 ms is one hour, the same as parseSettings' default cache_duration of 3600
            // seconds times 1000.
            val expiryTime = System.currentTimeMillis() + 3600000

            return RetryPolicy(expiryTime, backoff, rc, 10.0, 1.2, 60)
        }

    override fun buildLoader(multiFactory: DocPickCallback): ModelLoader {
        return BufferedModelLoader(multiFactory.lookup(UrlModel::class.java, InputStream::class.java))
    }

    override fun compareSettings(
        authProvider: Context,
        channelId: String,
        authQuery: AuthQuery
    ): ResultPair {
        val result = ResultPair()

        // Only the rationale query runs, with false, and its value alone decides the state.
        val permissionResult = authQuery.getPermissionStateWithRationale(authProvider, channelId, false)
        result.secondaryCode = permissionResult

        // state ends as 0 or 1 here, never -1, unlike AppHelperRoles.compareSettings.
        if (result.secondaryCode == 0) {
            result.state = 0
        } else {
            result.state = 1
        }

        return result
    }

    override fun getInstance(
        transformation: String,
        provider: Provider?
    ): KeyAgreement {
        return provider?.let { KeyAgreement.getInstance(transformation, it) } // If provider is not null, use it
            ?: KeyAgreement.getInstance(transformation) // Otherwise, fallback to the default instance
    }

    /**
     * json is not read: each call returns a fresh default policy whose expiry is one hour after
     * the call.
     */
    override fun createPolicy(f: CryptoJsonHelper, json: JSONObject?): RetryPolicy {
         return createRetryPolicy(f)
    }

    override fun onFailure(reason: String, e: Exception) {
    }
}

class BillingUtilsRoles : PickerFactory, BitmapStore, ResourceResolver, ListenerHost, BitmapCallback {

    /**
     * Each request allocates a new bitmap; nothing is reused from earlier releases.
     * acquireDirtyBitmap below does exactly the same.
     */
    override fun acquireBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)

    /**
     * Once recycled, the bitmap's pixels are freed, so the caller must not draw or read it after
     * handing it back here.
     */
    override fun releaseBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Same optional-provider rule as the other crypto factories in this file.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createKeyPairGenerator(algorithm: String, provider: Provider?): Any =
        if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(algorithm, provider)

    override fun trimMemory(level: Int) {}

    override fun purgeCache() {}

    override fun onResourceReady(bitmap: Bitmap, callback: BitmapCallback) {}

    override fun acquireDirtyBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)

    /**
     * The remote lookup gets true only when the local value is 0. Selection is 0 when both are 0.
     * Otherwise it is -1 when local is at least remote, and 1 when remote is higher. Ties give -1
     * here but 1 in AppUtilsRoles.compareSettings. Example: 4 and 4 give -1; 0 and 3 give 1.
     */
    override fun selectModule(context: Context, s1: String, i: ResourceLookup): ResultPair {
        val resultPair = ResultPair()
        var a = i.localVersion(context, s1)
        resultPair.localVersion = a
        val resolveRemoteKey = i.remoteVersion(context, s1, a == 0)
        resultPair.remoteVersion = resolveRemoteKey
        if (resultPair.localVersion != 0 || resolveRemoteKey != 0) {
            a = resultPair.localVersion
            resultPair.selection = if (a >= resultPair.remoteVersion) -1 else 1
        } else {
            resultPair.selection = 0
        }
        return resultPair
    }

    override fun clearCache() {}

    /**
     * The registry argument is not read. The adapter is built with this roles object and 1, and
     * then wrapped with 0.
     */
    override fun build(registry: PickerRegistry): PickerLoader = PickerWrapper(PickerAdapter(this, 1), 0)
}

class ResponseParserRoles : CryptoProvider, Settings2, RegistrationCallback, JsonParser, SettingsParser {

    /**
     * "features" must be present as an object, or getJSONObject throws JSONException; the other
     * keys fall back to defaults. Example: {"cache_duration":60,"features":{}} gives session limit
     * 8, flags true, false, false, rate 10.0, and expiry 60,000 ms after now.
     */
    @Throws(JSONException::class)
    override fun parseSettings(helper: CryptoJsonHelper, root: JSONObject): SettingsResult {
        val version = root.optInt("settings_version", 0)
        val cacheDuration = root.optInt("cache_duration", 3600)
        val onDemandRate = root.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = root.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepDuration = root.optInt("on_demand_backoff_step_duration_seconds", 60)

        // A "session" key that is present but not an object throws. A missing one yields
        // ItemModel(8), since the empty object's optInt returns the default.
        val session = if (root.has("session")) {
            val sessionJson = root.getJSONObject("session")
            ItemModel(sessionJson.optInt("max_custom_exception_events", 8))
        } else {
            ItemModel(JSONObject().optInt("max_custom_exception_events", 8))
        }

        val featuresJson = root.getJSONObject("features")
        val features = FeatureFlags(
            featuresJson.optBoolean("collect_reports", true),
            featuresJson.optBoolean("collect_anrs", false),
            featuresJson.optBoolean("collect_build_ids", false)
        )
        // Without an explicit expiry the settings expire after the cache duration (seconds)
        val expiresAt = if (root.has("expires_at")) {
            // An explicit expires_at wins even if it is not numeric; optLong then yields 0 rather
            // than falling back to the cache duration.
            root.optLong("expires_at")
        } else {
            // Multiplying by 1000L widens to Long, so a large cache_duration cannot overflow Int
            // when converted to milliseconds.
            System.currentTimeMillis() + cacheDuration * 1000L
        }
        return SettingsResult(expiresAt, session, features, onDemandRate, backoffBase, backoffStepDuration)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun createKeyFactory(algorithm: String, provider: Provider?): Any {
        // Builds a KeyFactory with the same optional-provider rule as the other factories.
        return if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(algorithm, provider)
    }

    /**
     * Copies endpoint, token, timeout and retries into a new OpenHelperImpl; no other field of
     * params is used.
     */
    override fun createAdapter(params: OpenParams): OpenHelper {
        return OpenHelperImpl(
            params.endpoint,
            params.token,
            params.timeout,
            params.retries
        )
    }

    /**
     * Mode 5 builds a StreamLoader around this object and ignores context. Every other mode asks
     * context for its JsonResponse-to-InputStream loader and wraps it with 1.
     */
    override fun createLoader(context: DocPickCallback): UsageDemandResponseFragment {
        return when (mode) {
            5 -> StreamLoader(ChipGroupDelegate(this, 1), 0)
            else -> StreamLoaderFactory(
                context.getLoader(JsonResponse::class.java, InputStream::class.java),
                1
            )
        }
    }

    /**
     * The required lookup always gets true. result is 0 when both are 0, -1 when current is at
     * least required, else 1. Example: current 0 and required 5 give 1; 5 and 5 give -1.
     */
    override fun compareVersions(context: Context, packageName: String, source: VersionSource): ResultPair {
        val pair = ResultPair()
        pair.current = source.currentVersion(context, packageName)
        val required = source.requiredVersion(context, packageName, true)
        pair.required = required
        pair.result = when {
            pair.current == 0 && required == 0 -> 0
            pair.current >= required -> -1
            else -> 1
        }
        return pair
    }
}

class BillingUtilsCardRoles {

    /**
     * The drawable is updated and invalidated only when elevation or one of the two CardView flags
     * differs from what it holds. updatePadding runs on every call either way.
     */
    fun setCardElevation(cardView: CardHolder, elevation: Float) {
        val cardDrawable = cardView.backgroundDrawable as CardDrawable
        val useCompatPadding = (cardView.mRoot as CardView).getUseCompatPadding()
        val preventCornerOverlap = (cardView.mRoot as CardView).getPreventCornerOverlap()
        if (elevation != cardDrawable.padding || cardDrawable.insetForPadding != useCompatPadding || cardDrawable.insetForRadius != preventCornerOverlap) {
            cardDrawable.padding = elevation
            cardDrawable.insetForPadding = useCompatPadding
            cardDrawable.insetForRadius = preventCornerOverlap
            // Bounds are recomputed before invalidateSelf, so the redraw request follows the new
            // values.
            cardDrawable.updateBounds(null)
            cardDrawable.invalidateSelf()
        }
        updatePadding(cardView)
    }

    fun updatePadding(cardView: CardHolder) {
        // Without compat padding, all four shadow paddings are reset to 0 and nothing is measured.
        if (!(cardView.mRoot as CardView).getUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0)
            return
        }
        val paddedCardBackground = cardView.backgroundDrawable as CardDrawable
        val elevation2 = paddedCardBackground.padding
        val maxElevation = paddedCardBackground.radius
        val usePadding = (cardView.mRoot as CardView).getPreventCornerOverlap()
        // Padding is rounded up, so a computed 2.3 becomes 3 and a fractional shadow is never
        // clipped by truncation; 2.0 stays 2.
        val hPadding = Math.ceil(CardMath.horizontalPadding(elevation2, maxElevation, usePadding).toDouble()).toInt()
        val vPadding = Math.ceil(CardMath.verticalPadding(elevation2, maxElevation, usePadding).toDouble()).toInt()
        // The horizontal value goes to left and right, and the vertical value to top and bottom.
        cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding)
    }
}

class AppHelperProtocolRoles {

        /**
         * Each protocol that filterProtocols keeps is written as its length followed by its text.
         * The output is a run of length-prefixed entries in the filtered order.
         */
        fun encodeProtocols(protocols: List<Protocol>):ByteArray{
            val buffer = BufferWriter()

            for (protocol in filterProtocols(protocols)) {
                buffer.writeLength(protocol.length)
                buffer.writeString(protocol)
            }
            return buffer.toByteArray(buffer.buffer)
        }
}

class BillingApiClientRoles : InstanceFactory, e0_2, Resettable {
    @Throws(
        AuthenticationException::class,
        AuthorizationException::class,
        RateLimitException::class,
        ServerException::class,
        ServiceUnavailableException::class,
        UnexpectedException::class,
        UnprocessableEntityException::class,
        UpgradeRequiredException::class,
        IOException::class
    )
    /**
     * Status 200, 201 and 202 read the body from inputStream and return it. Other statuses read
     * errorStream and throw a typed exception carrying that body. For example, 404 is not listed,
     * so its error body ends up in an UnexpectedException.
     */
    override fun a(responseCode: Int, connection: HttpURLConnection): String? {
        // The comparison is case-sensitive, and a missing Content-Encoding header simply gives
        // false.
        val isGzip = "gzip" == connection.contentEncoding
        // A rate-limited response body is never read.
        val responseString = if (responseCode == HTTP_TOO_MANY_REQUESTS) {
            null
        } else {
            // errorStream can be null when the server sent no error body; readResponseString
            // receives it as is.
            readResponseString(
                when (responseCode) {
                    HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED,
                    HttpURLConnection.HTTP_ACCEPTED -> connection.inputStream

                    else -> connection.errorStream
                },
                isGzip
            )
        }

        when (responseCode) {
            HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED,
            HttpURLConnection.HTTP_ACCEPTED -> return responseString

            // Both HTTP_BAD_REQUEST and HTTP_UNPROCESSABLE_ENTITY map to the same exception type.
            HttpURLConnection.HTTP_BAD_REQUEST, HTTP_UNPROCESSABLE_ENTITY ->
                throw UnprocessableEntityException(responseString)

            HttpURLConnection.HTTP_UNAUTHORIZED -> throw AuthenticationException(responseString)
            HttpURLConnection.HTTP_FORBIDDEN -> throw AuthorizationException(responseString)

            HttpURLConnection.HTTP_INTERNAL_ERROR -> throw ServerException(responseString)

            HttpURLConnection.HTTP_UNAVAILABLE -> throw ServiceUnavailableException(
                responseString
            )

            HTTP_UPGRADE_REQUIRED -> throw UpgradeRequiredException(responseString)
            // Carries a fixed message rather than a body, since the rate-limited body was never
            // read.
            HTTP_TOO_MANY_REQUESTS -> throw RateLimitException("You are being rate-limited. Please try again in a few minutes.")
        }

        // Reached by every status not matched above, including redirects and 404.
        throw UnexpectedException(responseString)
    }

    /**
     * Returns a new StateHolder on each call; reset below keeps nothing to clear.
     */
    override fun create(): Any {
        return StateHolder()
    }

    override fun reset() {
    }
}

/**
 * The Retrofit builder that ProviderFactory kind 14 had inlined; the served retrofit2 builds it now.
 */
class ProviderFactoryRoles(private val target: Any?) {
    fun invoke(): Any = when (0) {
            14 -> {
                val builder = OnCheckedChangeListener()
                val httpUrlBuilder = HttpUrlBuilder()
                // The base URL's last path segment must be empty, which means the URL ends in "/":
                // "a/b/" splits into a, b and "", while "a/b" ends in b and throws.
                httpUrlBuilder.setUrl(null, "https://api.example/SCM_Development-api/")
                val httpUrl = httpUrlBuilder.build()
                val segs = httpUrl.pathSegments
                if ("" != segs[segs.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
                }
                builder.baseUrl = httpUrl
                // target must be an ApiClient, or the cast throws. A null client from its provider
                // fails with "client == null".
                val client = (target as ApiClient).okHttpClientProvider.get() as CallFactoryImpl?
                Objects.requireNonNull(client, "client == null")
                builder.client = client
                val gson = Gson()
                val conv = GsonConverter(gson)
                val converterFactories = builder.converterFactories
                // The Gson converter is added to the builder's own list, which is read again below
                // when the final converter list is assembled.
                converterFactories.add(conv)
                val baseUrl = builder.baseUrl
                if (baseUrl == null) {
                    throw IllegalStateException("Base URL required.")
                }
                // A missing client falls back to a new CallFactoryImpl over a default
                // ClientBuilder.
                val callFactory: CallFactory = builder.client
                    ?: CallFactoryImpl(ClientBuilder())
                val platform = builder.platform
                val executor = platform.getExecutor()
                val adapterFactories = builder.callAdapterFactories
                // Adapter factories registered on the builder come first; the platform defaults
                // are appended after them.
                val adapterList = ArrayList<CallAdapterFactory>(adapterFactories)
                val delegate = CallAdapterDelegate(executor)
                val extended = platform.extendedSupport
                // With extended support, DefaultAdapterFactory.INSTANCE goes before the executor
                // delegate; without it, only the delegate is appended.
                adapterList.addAll(
                    if (extended) Arrays.asList<CallAdapterFactory>(DefaultAdapterFactory.INSTANCE, delegate)
                    else Collections.singletonList<CallAdapterFactory>(delegate)
                )
                // Capacity covers the built-in factory, the registered converters and, with
                // extended support, the Optional factory. One registered converter with extended
                // support gives 3.
                val converters = ArrayList<Any>(converterFactories.size + 1 + (if (extended) 1 else 0))
                val builtIn = BuiltInConverterFactory()
                builtIn.enabled = true
                // Order is the built-in factory first, then the registered converters including
                // Gson, then the Optional factory when supported.
                converters.add(builtIn)
                converters.addAll(converterFactories)
                converters.addAll(
                    if (extended) Collections.singletonList<Any>(OptionalConverterFactory.INSTANCE)
                    else Collections.emptyList<Any>()
                )
                // Both lists are wrapped unmodifiable, so the built client's converters and
                // adapters cannot be changed through it.
                return ScmRetrofit(
                    callFactory,
                    baseUrl,
                    Collections.unmodifiableList(converters),
                    Collections.unmodifiableList(adapterList)
                )
            }
        else -> Unit
    }
}

/**
 * The Braintree client internals that OtherPaymentMethodDetailFragment had inlined (request
 * analytics, pending browser-switch requests, the wallet class check); the served Braintree
 * clients do them now.
 */
class OtherPaymentMethodDetailFragmentRoles {
    /**
     * Any payment type other than the three listed does nothing. Each branch hides the keyboard
     * first and uses the client fields set by createClients, so that method must have run.
     */
    fun launchPaymentFlow() {
        when (paymentMethodType) {
            "PAYPAL" -> {
                hideKeyboard()
                val request = s0_2()
                request.v = AppSecrets.quaternarySecret
                val hostActivity = requireActivity()
                val callback = CallbackAdapter(payPalClient, 22)
                val client = payPalClient.p
                // Which analytics event is logged, and which request the t_2 wrapper carries with
                // 2 or 3, depends on whether the s0_2 request is also a j0_2.
                if ((request as Any) is j0_2) {
                    val checkoutRequest = (request as Any) as j0_2
                    val braintree = client as f_2
                    braintree.c("paypal.single-payment.selected")
                    // The extra offer events are logged only when the request's D or y flag is
                    // set, and always after the matching selected event.
                    if (checkoutRequest.D) {
                        braintree.c("paypal.single-payment.paylater.offered")
                    }
                    braintree.b(t_2(payPalClient, callback, hostActivity, checkoutRequest, 2))
                } else {
                    val braintree = client as f_2
                    braintree.c("paypal.billing-agreement.selected")
                    if (request.y) {
                        braintree.c("paypal.billing-agreement.credit.offered")
                    }
                    braintree.b(t_2(payPalClient, callback, hostActivity, request, 3))
                }
            }

            "GOOGLE_PAY" -> {
                hideKeyboard()
                val hostActivity = requireActivity()
                // All three exits from this branch report through the same callback: false when
                // the class check fails, otherwise via the client call below.
                val readyCallback = GooglePayReadyCallback(this@OtherPaymentMethodDetailFragment, 4)
                // Google Pay is unavailable when the wallet library is missing
                try {
                    // NoClassDefFoundError is an Error, not an Exception, so it needs its own
                    // catch. Both failures report false and return before googlePayClient is used.
                    Class.forName(GooglePayWallet::class.java.name)
                } catch (e: ClassNotFoundException) {
                    readyCallback.onResult(false)
                    return
                } catch (e: NoClassDefFoundError) {
                    readyCallback.onResult(false)
                    return
                }
                (googlePayClient.p as f_2).b(t_2(googlePayClient, readyCallback, hostActivity, null, 8))
            }

            "VENMO" -> {
                hideKeyboard()
                // The Venmo request fields are set before the selected event is logged and the
                // flow is queued.
                val request = d1_2()
                request.p = AppSecrets.tertiarySecret
                request.q = "Sample Utility Co"
                request.o = true
                val hostActivity = requireActivity()
                val callback = CallbackAdapter(venmoClient, 23)
                (venmoClient.braintreeClient as f_2).c("pay-with-venmo.selected")
                (venmoClient.braintreeClient as f_2).b(t_2(venmoClient, callback, hostActivity, request, 6))
            }
        }
    }

    /**
     * A new braintreeClient is created on each call, and exactly one type-specific client is built
     * over it. An unknown payment type leaves all three unset.
     */
    fun createClients() {
        braintreeClient = f_2(requireContext(), AppSecrets.secondarySecret)
        when (paymentMethodType) {
            "PAYPAL" -> {
                val client = t_2(this@OtherPaymentMethodDetailFragment, braintreeClient, 9)
                payPalClient = client
                // The listener is attached before f is called with any pending request held in s.
                client.r = payPalRequestLazy.value() as PayPalResultListener
                // When no request is pending, f is not called and the client waits for
                // launchPaymentFlow.
                val pendingRequest = client.s as PendingPayPalRequest?
                if (pendingRequest != null) {
                    client.f(pendingRequest)
                }
            }

            "GOOGLE_PAY" -> {
                googlePayClient = t_2(this@OtherPaymentMethodDetailFragment, braintreeClient, 1)
                googlePayClient.r = googlePayRequestLazy.value() as GooglePayResultListener
            }

            "VENMO" -> {
                venmoClient = FragmentBinding(this@OtherPaymentMethodDetailFragment, braintreeClient)
                venmoClient.listener = venmoRequestLazy.value() as VenmoResultListener
            }
        }
    }
}

/**
 * The AES-GCM engine steps that CryptoJsonHelper.encryptToBase64 had inlined from a cryptography
 * library; javax.crypto's AES/GCM/NoPadding with a 128-bit tag does them now.
 */
class CryptoJsonHelperEncryptRoles {
    /**
     * The key bytes are copied into the key parameter, so later changes to the caller's array do
     * not reach the cipher.
     */
    fun encryptToBase64(b: ByteArray, key: ByteArray, iv: ByteArray): String {
        return run {
                // 1. Set up the cipher
                val engine = km.a_2()
                engine.b = null
                val cipher = lm.a_2()
                val multiplier = n7.b_2(23)
                cipher.a = engine
                cipher.b = multiplier

                // 2. Prepare parameters and initialize the cipher
                val keyParam = mm.b_2().apply {
                    a = ByteArray(key.size).also { System.arraycopy(key, 0, it, 0, key.size) }
                }
                val params = mm.a_2().apply {
                    c = keyParam
                    b = iv
                    d = 128
                    a = null
                }
                // Initialization must come before the output size is computed, because that size
                // reads the cipher's c, n and d fields.
                cipher.d(params)

                // 3. Copy data block by block
                val outputBuffer = ByteArray(
                    if (cipher.c) b.size + cipher.n + cipher.d else b.size + cipher.n - cipher.d
                )
                var len = 0
                // Each input byte goes into j at index n. When j fills up, 16 bytes are processed
                // into the output at offset len, and len advances by 16.
                for (i in b.indices) {
                    val block = cipher.j
                    block[cipher.n++] = b[i]
                    if (cipher.n == block.size) {
                        cipher.b(block, 16, outputBuffer, len)
                        if (!cipher.c) {
                            // When c is not set, the d bytes after the first 16 are moved to the
                            // front of j, so they stay buffered for the next block.
                            System.arraycopy(cipher.j, 16, cipher.j, 0, cipher.d)
                        }
                        // n restarts at j's size minus 16, leaving room for exactly 16 new bytes
                        // before the next block is processed.
                        cipher.n = cipher.j.size - 16
                        len += 16
                    }
                }

                // 4. Finalize
                cipher.a(len, outputBuffer)

                // 5. Return Base64
                Base64.encodeToString(outputBuffer, Base64.DEFAULT)
        }
    }
}
