/*
 * Supplies a lazily created object chosen by kind: kinds 0 and 1 build a rounded, stroked
 * option-row background wrapped in a ripple, and any other kind builds an OkHttpClient. As a () ->
 * Any it can be passed to Kotlin's lazy, as OptionViewHolder does with kind 0. What owner and view
 * must be depends on kind: for backgrounds view must be a View that supplies the Context, and for
 * the client owner must be a Context while view may be null or a CertificatePinData.
 */
package app.chooser.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.network2.CertificatePinData
import app.network2.ConnectivityInterceptor
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import java.util.concurrent.TimeUnit
import app.drawable.DrawableBuilder
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

class StyleSupplier(
    private val kind: Int,
    private val owner: Any,
    private val view: Any?
) : () -> Any {

    // Builds the selectable background of an option row
    private fun createDrawable(): Drawable {
        // Used only when the highlight colour is not valid, so the ripple falls back to the
        // primary colour at 20% opacity instead of the highlight at 40%.
        val alpha = 0.2f
        // Kind 0 uses the primary colour for the accent stroke and the fill; any other kind uses a
        // fixed border colour and the levelPayBackground theme attribute.
        when (kind) {
            0 -> {
                val context = (view as View).context
                // Color.parseColor throws IllegalArgumentException if the hex string cannot be
                // parsed.
                val primaryColor = Color.parseColor(UiHelper.getPrimaryColorHex())
                val builder = DrawableBuilder()
                builder.accentStrokeColor = primaryColor
                builder.properties.strokeColor = AppUtils2.getDefaultColor(context)
                builder.accentSolidColor = primaryColor
                builder.properties.shape = 0
                builder.properties.strokeWidth = UiHelper.getDimensionPixels(R.dimen.margin_1dp)
                builder.cornerRadius(UiHelper.getDimensionPixels(R.dimen.card_corner_radius))
                val drawable = builder.build()
                val highlightColor = AppUtils2.getHighlightColor(context)
                val rippleColor = UiHelper.applyAlpha(
                    if (UiHelper.isValidColor(highlightColor)) AppUtils2.getHighlightColor(context) else primaryColor,
                    if (UiHelper.isValidColor(highlightColor)) 0.4f else alpha
                )
                val rippleBuilder = DrawableBuilder()
                rippleBuilder.properties.useRipple = true
                // The rounded shape becomes the ripple's base, so the touch feedback is drawn over
                // the same outline.
                rippleBuilder.baseDrawable = drawable
                rippleBuilder.properties.rippleColor = rippleColor
                return rippleBuilder.build()
            }
            else -> {
                val context = (view as View).context
                val primaryColor = Color.parseColor(UiHelper.getPrimaryColorHex())
                val builder = DrawableBuilder()
                builder.accentStrokeColor = context.getColor(R.color.ev_selection_border_color)
                builder.properties.strokeColor = AppUtils2.getDefaultColor(context)
                builder.accentSolidColor = AppUtils2.getAttrColor(context, R.attr.levelPayBackground)
                builder.properties.shape = 0
                builder.properties.strokeWidth = UiHelper.getDimensionPixels(R.dimen.margin_1dp)
                builder.cornerRadius(UiHelper.getDimensionPixels(R.dimen.card_corner_radius))
                val drawable = builder.build()
                val highlightColor = AppUtils2.getHighlightColor(context)
                val rippleColor = UiHelper.applyAlpha(
                    if (UiHelper.isValidColor(highlightColor)) AppUtils2.getHighlightColor(context) else primaryColor,
                    if (UiHelper.isValidColor(highlightColor)) 0.4f else alpha
                )
                val rippleBuilder = DrawableBuilder()
                rippleBuilder.properties.useRipple = true
                rippleBuilder.baseDrawable = drawable
                rippleBuilder.properties.rippleColor = rippleColor
                return rippleBuilder.build()
            }
        }
    }

    /**
     * Kinds 0 and 1 share one entry point, and createDrawable tells them apart by kind.
     */
    override fun invoke(): Any = when (kind) {
        0 -> createDrawable()
        1 -> createDrawable()
        else -> {
            // HTTP client with minute-based timeouts and optional certificate pinning
            val builder = OkHttpClient.Builder()
            val unit = TimeUnit.MINUTES
            // Connect, read and write timeouts are one minute each.
            builder.connectTimeout(1, unit)
            builder.readTimeout(1, unit)
            builder.writeTimeout(1, unit)
            // A null view skips pinning; any other value must be a CertificatePinData, or the cast
            // throws.
            val pinData = view as CertificatePinData?
            if (pinData != null) {
                val pinnerBuilder = CertificatePinner.Builder()
                val pins = pinData.pins.copyOf()
                val pattern = pinData.pattern
                for (pin in pins) {
                    // Every pin is registered under the single host pattern, so only hosts
                    // matching that pattern are pinned.
                    pinnerBuilder.add(pattern, pin)
                }
                builder.certificatePinner(pinnerBuilder.build())
            }
            // Without a connected network a call fails with NoNetworkAvalibleException (code 105).
            builder.addInterceptor(ConnectivityInterceptor(owner as Context))
            // Runs and tests on a workstation point every call at a server there: -Dscm.server=URL
            System.getProperty("scm.server")?.toHttpUrlOrNull()?.let { server ->
                builder.addInterceptor { chain ->
                    val url = chain.request().url.newBuilder()
                        .scheme(server.scheme).host(server.host).port(server.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
            // Interceptors run in the order they were added, so the connectivity check runs before
            // the URL rewrite.
            builder.build()
        }
    }
}
