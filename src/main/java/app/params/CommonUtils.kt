/*
 * Stateless static helpers for string joining, names for small integer codes, environment URLs,
 * view visibility, Intents, maps and JSON reads. The code tables share one form: codes start at 1,
 * so 0 is never a valid code. The name lookups return the text "null" for unknown codes, while the
 * environment lookups throw. The helpers share no state, so they can be called in any order.
 */
package app.params

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import org.json.JSONObject

object CommonUtils {
    /**
     * A builder holding the five parts in order, for callers that append more before toString.
     */
    @JvmStatic
    fun builderWithFour(s: String?, s1: String?, s2: String?, s3: String?, s4: String?): StringBuilder =
        StringBuilder().append(s).append(s1).append(s2).append(s3).append(s4)

    /**
     * The parameter map a request on the given client starts from.
     */
    @JvmStatic
    fun getBaseParams(client: Any?): HashMap<String, Any?> = HashMap()

    @JvmStatic
    fun concat4(s: String, s1: String, s2: String, s3: String): String = s + s1 + s2 + s3

    /**
     * Any other value, including 0, returns the text "null" rather than throwing; for example, 2
     * gives "ADDING".
     */
    @JvmStatic
    fun lifecycleImpactName(c: Int): String = when (c) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }

    /**
     * Uses the same numbering that applyToView acts on, so 3 names the state that sets View.GONE.
     */
    @JvmStatic
    fun stateName(c: Int): String = when (c) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }

    @JvmStatic
    fun encodeStrategyName(c: Int): String = when (c) {
        1 -> "SOURCE"
        2 -> "TRANSFORMED"
        3 -> "NONE"
        else -> "null"
    }

    /** Applies the given state (1 = removed, 2 = visible, 3 = gone, 4 = invisible) to [view]. */
    @JvmStatic
    fun applyToView(c: Int, view: View) {
        // Stays null unless the parent is a ViewGroup, so a detached view is left alone in the
        // remove case.
        var group: ViewGroup? = null
        // Codes above 4 pass this check and match no branch below, so they do nothing.
        if (c == 0) {
            throw NullPointerException()
        }
        // Subtracting one maps codes 1 to 4 onto branches 0 to 3; for example, c = 3 gives 2,
        // which sets GONE.
        when (c - 1) {
            0 -> {
                val parent: ViewParent? = view.parent
                if (parent is ViewGroup) {
                    group = parent
                }
                if (group != null) {
                    // The log text is built only when the FragmentManager tag is loggable at
                    // verbose level.
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Removing view $view from container $group",
                        )
                    }
                    group.removeView(view)
                }
            }
            1 -> {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
                }
                view.visibility = View.VISIBLE
            }
            2 -> {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                }
                view.visibility = View.GONE
            }
            3 -> {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
                }
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Unlike the name lookups above, an unknown code throws NullPointerException instead of
     * returning "null".
     */
    @JvmStatic
    fun environmentName(c: Int): String = when (c) {
        1 -> "development"
        2 -> "sandbox"
        3 -> "production"
        else -> throw NullPointerException()
    }

    /**
     * Uses the same codes as environmentName, so both helpers must change together: 1 is
     * development, 2 sandbox and 3 production.
     */
    @JvmStatic
    fun baseUrl(c: Int): String = when (c) {
        1 -> "http://10.0.2.2:3000/"
        2 -> "https://api.sandbox.braintreegateway.com/"
        3 -> "https://api.braintreegateway.com/"
        else -> throw NullPointerException()
    }

    /**
     * Evaluates left to right with truncating integer division; for example, (7, 3, 2, 1) gives 21
     * / 2 = 10, plus 1, which is 11. An i2 of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun mulDivAdd(i: Int, i1: Int, i2: Int, i3: Int): Int = i * i1 / i2 + i3

    @JvmStatic
    fun intentWithExtra(context: Context, c: Class<*>, name: String, value: String): Intent {
        val intent = Intent(context, c)
        intent.putExtra(name, value)
        return intent
    }

    /**
     * Both pairs are written before the session is read; if k1 equals k2, v2 replaces v1. The
     * result may be null.
     */
    @JvmStatic
    fun putTwoAndGetServiceAddress(
        map: MutableMap<String, in String>,
        k1: String,
        v1: String,
        k2: String,
        v2: String,
    ): ServiceAddress? {
        map[k1] = v1
        map[k2] = v2
        return SessionManager.currentServiceAddress()
    }

    @JvmStatic
    fun concatWithInt(s: String, i: Int, s1: String): String =
        StringBuilder(s).append(i).append(s1).toString()

    /**
     * A null fragment is appended as the text "null".
     */
    @JvmStatic
    fun concatWithFragment(s: String, fragment: Fragment?, s1: String): String =
        StringBuilder(s).append(fragment).append(s1).toString()

    /**
     * A null argument is joined as the text "null", so the result itself is never null.
     */
    @JvmStatic
    fun concat2(s: String?, s1: String?): String = s + s1

    @JvmStatic
    fun concatWithBuilder(s: String, s1: String, s2: String, s3: String): String =
        StringBuilder(s).append(s1).append(s2).append(s3).toString()

    /**
     * The message argument is not read; the result is the trimmed optString value for key.
     */
    @JvmStatic
    fun optTrimmedString(o: JSONObject, key: String, message: String): String {
        return trimOrEmpty(o.optString(key))
    }

    /**
     * The value for k1 is read and then dropped, so only the value for k2 is returned.
     */
    @JvmStatic
    fun optSecondString(o: JSONObject, k1: String, m1: String, k2: String, m2: String): String {
        o.optString(k1)
        return o.optString(k2)
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending.
     */
    @JvmStatic
    fun builderWithInt(s: String, i: Int, s1: String): StringBuilder =
        StringBuilder(s).append(i).append(s1)

    @JvmStatic
    fun builderOf3(s: String, s1: String, s2: String): StringBuilder =
        StringBuilder(s).append(s1).append(s2)

    @JvmStatic
    fun builderOf5(s: String, s1: String, s2: String, s3: String, s4: String): StringBuilder =
        StringBuilder(s).append(s1).append(s2).append(s3).append(s4)

    /**
     * A null argument returns normally; any non-null value throws.
     */
    @JvmStatic
    fun failIfParcelable(parcelable: Parcelable?) {
        if (parcelable != null) {
            throw ClassCastException()
        }
    }

    /**
     * Throws whatever o is, so code after a call to it is never reached.
     */
    @JvmStatic
    fun failCast(o: Any?) {
        throw ClassCastException()
    }

    /**
     * Note the argument order: v2 goes under k2, the last argument.
     */
    @JvmStatic
    fun putStringAndInt(map: HashMap<String, Any?>, k1: String, v1: String?, v2: Int, k2: String) {
        map[k1] = v1
        map[k2] = v2
    }

    /**
     * Reads both keys and returns nothing; optString does not throw when a key is missing.
     */
    @JvmStatic
    fun checkOptStrings(o: JSONObject, k1: String, m1: String, k2: String, m2: String) {
        o.optString(k1)
        o.optString(k2)
    }
}
