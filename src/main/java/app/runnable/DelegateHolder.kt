/*
 * Wraps one untyped delegate and a numeric kind, and implements many unrelated menu, payment,
 * image, migration and factory interfaces by casting that delegate to whatever type each method
 * expects. Constructors either take a delegate directly or build one from the kind through
 * createDelegate, a ClipData, an insets context or continuation utilities. The kind and delegate
 * pairing therefore decides which methods can run without a ClassCastException. Menu methods drive
 * a host callback and a handler that delays submenu opening, and payment methods route nonces and
 * errors to screens and forms. The rest register migrations, read image types, build digest
 * helpers or fill a JSON object.
 */
package app.runnable

import android.content.ClipData
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.braintreepayments.api.c1_2
import com.braintreepayments.api.h0_2
import com.braintreepayments.api.i0_2
import com.braintreepayments.api.k_2
import com.braintreepayments.api.s_2
import com.braintreepayments.api.t_2
import com.braintreepayments.api.z0_2
import com.bumptech.glide.load.ImageHeaderParser
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject
import app.billing5.CryptoJsonHelper
import app.compat.MenuCallback
import app.compat.MenuEntry
import app.compat.MenuHostHolder2
import app.compat.MenuLevel
import app.compat.MenuOpenRunnable
import app.compat.MenuPresenterCallback
import app.compat.MenuRequest
import app.compat.SubMenuEntry
import app.concurrent.ContinuationUtils
import app.concurrent.HelperEntry
import app.concurrent.HelperHolder
import app.db.wrapper.MigrationStep
import app.digest.MessageDigestHelper
import app.factory.HelperFactory
import app.hash.DigestWrapper
import app.image.ImageTypeParser
import app.image.ImageTypeReader
import app.listener.IndexSelectionListener
import app.listener.MenuHostHolder
import app.listener.MenuHoverListener
import app.pager.PagerHolder
import app.payment.PaymentHolderFactory
import app.payment2.BraintreeErrorHandler
import app.payment2.BraintreeErrorListener
import app.payment2.PaymentScreen
import app.payment2.VenmoCallback
import app.source.HelperSource
import app.style.EntryReader
import app.target.HelperTarget
import app.ui.FragmentBinding
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.viewaction.ViewCommand
import app.viewcompat.BuilderHolder
import app.viewcompat.ClipDataCompatApi31
import app.viewcompat.ClipDataCompatBase
import app.viewcompat.MenuItemProvider
import app.viewcompat.TransitionContext
import app.viewcompat.VersionedHelperApi29
import app.viewcompat.VersionedHelperApi30
import app.viewcompat.VersionedHelperBase

public open class DelegateHolder : MenuCallback, MenuHoverListener, MenuPresenterCallback, IndexSelectionListener, EntryReader, ViewCommand, i0_2, c1_2, ImageTypeReader, HelperFactory {

    // Selects which role this instance plays and how the delegate is interpreted.
    @JvmField public var kind: Int = 0

	/**
	 * Set once in the primary constructor; its runtime type must match what the called method
	 * casts it to, e.g. a HashMap for addMigrations or a JSONObject for setSessionId.
	 */
	@JvmField public val delegate: Any?

    @Throws(JSONException::class)
    public constructor(i: Int) : this(createDelegate(i), i)

	/**
	 * Every other constructor funnels into this one, pairing a prepared delegate with the kind
	 * that createHelper, onMenuChanged, onMenuItemSelected and toString branch on.
	 */
	public constructor(delegate: Any?, kind: Int) {
		this.kind = kind
		this.delegate = delegate
	}

	/**
	 * When a submenu closes, its root menu is closed too (passing false) before the host's
	 * callback, if present, is told; the delegate must be a MenuHostHolder.
	 */
	public override fun forwardMenuClosed(menu: MenuEntry, allMenusAreClosing: Boolean) {
		if (menu is SubMenuEntry) {
			val subMenu = menu as SubMenuEntry
			subMenu.getRootMenu().close(false)
		}
		val callback = (delegate as MenuHostHolder).callback
		if (callback != null) {
			callback.forwardMenuClosed(menu, allMenusAreClosing)
		}
	}

	/**
	 * Selecting or reselecting an index has no effect here.
	 */
	public override fun onIndexSelected(i: Int) {
	}

	public override fun onIndexReselected(i: Int) {
	}

	/**
	 * Moves the delegate's pager one past the view's current item, e.g. current 2 gives 3, but
	 * only while pager.F is true; the click counts as handled either way.
	 */
	public override fun onNextClick(view: View): Boolean {
		val viewPager2 = view as ViewPager2
		val pagerHolder = delegate as PagerHolder
		val nextItem = viewPager2.getCurrentItem() + 1
		val pager = pagerHolder.viewPager
		if (pager.F) {
			pager.d(nextItem)
		}
		return true
	}

	/**
	 * Cancels every message and callback posted with this menu as token, including an open queued
	 * by scheduleMenuOpen.
	 */
	public override fun onMenuItemDismissed(menu: MenuEntry?, item: MenuItem?) {
		(delegate as MenuHostHolder2).handler.removeCallbacksAndMessages(menu)
	}

	/**
	 * On a nonce, hides loading, stores the nonce on the screen, shows its details and fills the
	 * payment form with the session email and, only when logged in, name and phone, then submits;
	 * otherwise a non-null error goes to the screen's handler and a null pair is ignored.
	 */
	public override fun f(nonce: h0_2?, error: Exception?) {
		if (nonce != null) {
            val rVar = (delegate as t_2).r as BraintreeErrorHandler
            val screen = rVar.screen
            UiHelper.hideLoading()
            val nonceString: String = nonce.o
            k_2.m("Braintree", "Success: Paypal")
            screen.paymentNonce = nonceString
            PaymentScreen.onNonceReceived(screen)
            val details = nonce.w.toString()
            val infoView = screen.infoView
            if (infoView != null) {
                infoView.setValue(details)
            }
            val profile = SessionManager.currentProfile()
            val email = AppUtils2.nonNull(profile?.email)
            val form = screen.paymentForm
            form.updateEmail(email)
            form.payPalDetails = details
            form.nonce = nonceString
            if (SessionManager.isLoggedIn()) {
                form.firstName = AppUtils2.nonNull(SessionManager.currentProfile()?.firstName)
                form.lastName = AppUtils2.nonNull(SessionManager.currentProfile()?.lastName)
                form.updatePhone(AppUtils2.nonNull(SessionManager.currentProfile()?.phone))
            }
            form.submit()
		} else {
			if (error != null) {
				((delegate as t_2).r as BraintreeErrorHandler).onError(error)
			}
		}
	}

	/**
	 * Kind 27 builds a MessageDigestHelper from the HelperHolder delegate's source and target; any
	 * other kind ignores the delegate and wraps a fresh SHA-256 MessageDigest.
	 */
	public override fun createHelper(): Any {
		return when (kind) {
			27 -> {
				val holder = delegate as HelperHolder
                MessageDigestHelper(holder.source as HelperSource,
					holder.target as HelperTarget
				)
			}

			else -> try {
                DigestWrapper(MessageDigest.getInstance("SHA-256"))
			} catch (e: NoSuchAlgorithmException) {
				// Java platforms must support SHA-256, so this is not expected to run; it rethrows
				// unchecked to fit the signature.
				throw RuntimeException(e)
			}
		}
	}

	/**
	 * Entries must be HelperEntry instances; this and isChecked only expose their stored fields.
	 */
	public override fun getIndex(entry: Any?): Int {
		return (entry as HelperEntry).index
	}

	public override fun isChecked(entry: Any?): Boolean {
		return (entry as HelperEntry).checked
	}

	/**
	 * The host's own root menu returns false; any other menu must be a SubMenuEntry with a
	 * non-null item, or the cast or the null check throws, and then the host callback decides,
	 * false when absent.
	 */
	public override fun onOpenSubMenu(mi: MenuEntry): Boolean {
		if (mi === (delegate as MenuHostHolder).menu) {
			return false
		}
		// Only submenus are expected here; their item must be set.
		(mi as SubMenuEntry).item!!
		val callback = (delegate as MenuHostHolder).callback
		return if (callback != null) callback.onOpenSubMenu(mi) else false
	}

	/**
	 * Clearing all pending callbacks first means at most one scheduled open survives; the menu's
	 * level is then found by identity in the host's list.
	 */
	public override fun scheduleMenuOpen(menu: MenuEntry?, item: MenuRequest) {
		(delegate as MenuHostHolder2).handler.removeCallbacksAndMessages(null)

		var index = -1
		for (i in 0 until (delegate as MenuHostHolder2).menus.size) {
			if (menu === ((delegate as MenuHostHolder2).menus[i] as MenuLevel).menu) {
				index = i
				break
			}
		}
		// A menu not found in the list schedules nothing.
		if (index == -1) {
			return
		}
		// The level after this one, or null when the menu is last; e.g. with three levels and the
		// menu at index 2, next is null.
		val next = if (index + 1 < (delegate as MenuHostHolder2).menus.size) (delegate as MenuHostHolder2).menus[index + 1] as MenuLevel else null

		val handler = (delegate as MenuHostHolder2).handler
		val openRunnable = MenuOpenRunnable(this, next, item, menu, 0)
		// Posted with the menu as token so onMenuItemDismissed can cancel it, firing 200 ms later
		// on the uptime clock, which does not advance during deep sleep.
		handler.postAtTime(
			openRunnable,
			menu,
            SystemClock.uptimeMillis() + 200L
		)
	}

	/**
	 * Kind 1 expects a MenuCallbackPair: if the toolbar's q() is true the window callback hears
	 * the panel closed, otherwise it hears it opened only when onPreparePanel with feature 0
	 * accepts the menu.
	 */
	public override fun onMenuChanged(menu: MenuEntry) {
		when (kind) {
			1 -> {
				if ((delegate as MenuCallbackPair).decorToolbar.toolbar.q()) {
					(delegate as MenuCallbackPair).windowCallback.onPanelClosed(108, menu)
				} else if ((delegate as MenuCallbackPair).windowCallback.onPreparePanel(
						0,
						null,
						menu
					)
				) {
					(delegate as MenuCallbackPair).windowCallback.onMenuOpened(108, menu)
				}
			}
			else -> {
                // Other kinds treat the delegate as a Toolbar; providers are told of the change
                // only while no overflow is showing, whereas the nested f0 callback is told
                // whenever present.
                val v = (delegate as Toolbar).o.H
				if (v == null || !v.isOverflowShowing()) {
					val menuHost =
                        (delegate as Toolbar).U
					for (provider in menuHost.b as CopyOnWriteArrayList<MenuItemProvider>) {
						(provider as androidx.fragment.app.v0_2).a.t(menu)
					}
				}
				val nest = (delegate as Toolbar).f0
				if (nest != null) {
					nest.onMenuChanged(menu)
				}
			}
		}
	}

	/**
	 * Kind 1 never handles selection; other kinds return true only if the toolbar's nested
	 * callback exists and handles the item.
	 */
	public override fun onMenuItemSelected(menu: MenuEntry, item: MenuItem): Boolean {
        when (kind) {
            1 -> {
                return false
            }

            else -> {
                val nest = (delegate as Toolbar).f0
                if (!(nest != null && nest.onMenuItemSelected(menu, item))) {
                    return false
                }
            }
        }
        return true
	}

	/**
	 * The delegate stream is reset in finally so the next reader starts from the marked position
	 * even if parsing throws; the stream must support mark and reset.
	 */
	@Throws(IOException::class)
	public override fun getImageType(parser: ImageTypeParser): ImageHeaderParser.ImageType {
		try {
			return parser.getType(delegate as InputStream)
		} finally {
			(delegate as InputStream).reset()
		}
	}

    /**
     * Indexes steps in the HashMap delegate by start version, then by end version in a TreeMap
     * sorted ascending; e.g. adding 1→2 then 1→3 gives map[1] = {2, 3}.
     */
    public open fun addMigrations(vararg migrationArr: MigrationStep) {
		for (migrationStep in migrationArr) {
			val startVersion = migrationStep.startVersion
			var treeMap = (delegate as HashMap<Int, TreeMap<Int, MigrationStep>>)[startVersion]
			if (treeMap == null) {
				treeMap = TreeMap()
				(delegate as HashMap<Int, TreeMap<Int, MigrationStep>>)[startVersion] = treeMap
			}
			val endVersion = migrationStep.endVersion
			val existing = treeMap[endVersion]
			// A repeated start and end pair is logged and the later step replaces the earlier one.
			if (existing != null) {
				Log.w("ROOM", "Overriding migration $existing with $migrationStep")
			}
			treeMap[endVersion] = migrationStep
		}
    }

    companion object {
        /**
         * Maps a kind to its default delegate: 13 version-specific helper, 16 empty migration map,
         * 18 payment holder factory, 20 JSON object with platform, 22 crypto helper, 24 the result
         * of k_2.k(); any other kind gets an empty ArrayDeque.
         */
        private fun createDelegate(i: Int): Any? {
            when (i) {
                13 -> {
                    // The newest variant applies first: API 30 and up, then 29, else the base
                    // class.
                    return if (Build.VERSION.SDK_INT >= 30) VersionedHelperApi30() else if (Build.VERSION.SDK_INT >= 29) VersionedHelperApi29() else VersionedHelperBase()
                }

                16 -> {
                    return HashMap<Int, TreeMap<Int, MigrationStep>>()
                }

                18 -> {
                    return PaymentHolderFactory()
                }

                20 -> {
                    val jSONObject = JSONObject()
                    try {
                        jSONObject.put("platform", "android")
                        return jSONObject
                    } catch (e: JSONException) {
                        return jSONObject
                    }
                }

                22 -> {
                    return CryptoJsonHelper()
                }

                24 -> {
                    return k_2.k()
                }

                else -> return ArrayDeque<Any>()
            }
        }
    }

    constructor(continuationUtils: ContinuationUtils) : this(continuationUtils, 8)

    /**
     * Kind 13 with the helper picked by API level as in createDelegate, but built around the given
     * insets context.
     */
    constructor(insets: TransitionContext) : this(
        if (Build.VERSION.SDK_INT >= 30) VersionedHelperApi30(insets) else if (Build.VERSION.SDK_INT >= 29) VersionedHelperApi29(
            insets
        ) else VersionedHelperBase(insets),
        13
    )

    /**
     * The delegate must be a BuilderHolder; the returned context comes from its build().
     */
    public open fun getBuilder(): TransitionContext {
        return (delegate as BuilderHolder).build()
    }

    /**
     * Needs the kind 20 JSON delegate; a JSONException is swallowed, leaving the key unset.
     */
    public open fun setIntegration(integration: String) {
        try {
            (delegate as JSONObject).put("integration", integration)
        } catch (e: JSONException) {
        }
    }

    /**
     * Unlike f, the holder's r is cast to BraintreeErrorListener here; a null error is ignored.
     */
    public open fun notifyError(error: Exception?) {
        if (error != null) {
            ((delegate as t_2).r as BraintreeErrorListener).onError(error)
        }
    }

    /**
     * Same contract as setIntegration, for the sessionId key.
     */
    public open fun setSessionId(sessionId: String) {
        try {
            (delegate as JSONObject).put("sessionId", sessionId)
        } catch (e: JSONException) {
        }
    }

    /**
     * A nonce goes to the fragment binding's VenmoCallback onSuccess, otherwise a non-null error
     * goes to onError; both null does nothing.
     */
    public override fun t(paymentMethodNonce: z0_2?, response: Exception?) {
        if (paymentMethodNonce != null) {
            val actionHolder = (delegate as CityPickerHolder).client as s_2
            val fragmentBinding = actionHolder.q as FragmentBinding
            (fragmentBinding.callback as VenmoCallback).onSuccess(paymentMethodNonce)
        } else if (response != null) {
            val actionHolder1 = (delegate as CityPickerHolder).client as s_2
            val fragmentBinding1 = actionHolder1.q as FragmentBinding
            (fragmentBinding1.callback as VenmoCallback).onError(response)
        }
    }

    /**
     * Kind 20 renders the JSON payload, e.g. {"platform":"android"} for a fresh instance; other
     * kinds use the default identity string.
     */
    public override fun toString(): String {
        return when (kind) {
            20 -> (delegate as JSONObject).toString()
            else -> super.toString()
        }
    }

    /**
     * Kind 11 wraps the clip data and int in the API 31 compat class when available, otherwise in
     * the base one.
     */
    constructor(data: ClipData, i: Int) : this(
        if (Build.VERSION.SDK_INT >= 31) ClipDataCompatApi31(data, i) else ClipDataCompatBase(
            data,
            i
        ),
        11
    )
}
