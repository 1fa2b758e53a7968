/*
 * Checks a password against rules for character classes and length. Each rule is switched by a
 * constructor flag and by a boolean key in the Password section of the configuration. createHints
 * reports a label and a met flag for each rule that the configuration enables, to be shown as a
 * checklist. isValid requires every rule enabled on both sides to pass. init also compiles one
 * lookahead pattern into patternMatcher from the flags and the configured minimum and maximum
 * lengths.
 */
package password

import app.cache.sync.LabelHelper
import app.config.ConfigReader
import app.params.CommonUtils
import app.ui.util.parseBooleanSafe
import app.ui.util.parseIntOrDefault
import com.pelnelio.intellismart.mgvcl.R
import java.util.Locale
import java.util.regex.Pattern

class PasswordValidator(private val checkLength: Boolean = true,
                        private val checkLetter: Boolean = true,
                        private val checkNumber: Boolean = true,
                        private val checkSpecial: Boolean = true,
                        private val checkUppercase: Boolean = true
) {

    private val patternMatcher: Pattern

    companion object {

        @JvmStatic
        fun createHints(password: String): ArrayList<PasswordUserIdHint> {
            val hintList = ArrayList<PasswordUserIdHint>()
            // Hints come in a fixed order: letter, uppercase, number, special character and
            // length. With every key enabled, "abc" gives true for the letter hint and false for
            // the other four.
            val atLeast = "${LabelHelper.getResourceLabel(R.string.ML_PasswordIndctr_Atleast)} "
            if (ConfigReader.getString("Password", "Alphabet").parseBooleanSafe())
                hintList.add(PasswordUserIdHint(CommonUtils.concat2(atLeast,
                        LabelHelper.getResourceLabel(R.string.ML_PasswordIndctr_Letter)),
                        Pattern.compile(".*[a-z]+.*").matcher(password).matches()))
            if (ConfigReader.getString("Password", "Uppercase").parseBooleanSafe()) {
                hintList.add(PasswordUserIdHint(CommonUtils.concat2(atLeast,
                        LabelHelper.getResourceLabel(R.string.ML_PasswordIndctr_CapsLetter)),
                        Pattern.compile(".*[A-Z]+.*").matcher(password).matches()))
            }
            if (ConfigReader.getString("Password", "Number").parseBooleanSafe()) {
                hintList.add(PasswordUserIdHint(
                        CommonUtils.concat2(atLeast, LabelHelper.getResourceLabel(R.string.ML_PasswordIndctr_Number))
                        , Pattern.compile(".*[0-9]+.*").matcher(password).matches()))
            }
            if (ConfigReader.getString("Password", "Special_Character").parseBooleanSafe()) {
                hintList.add(PasswordUserIdHint(
                        CommonUtils.concat2(atLeast, LabelHelper.getResourceLabel(R.string.ML_PasswordIndctr_SpclChar))
                        , Pattern.compile(".*[@#\$%*!_-]+.*").matcher(password).matches()
                ))
            }
            // This hint passes at 8 or more characters; the Min_Length and Max_Length values read
            // in init do not affect it.
            if (ConfigReader.getString("Password", "8-32_Characters").parseBooleanSafe()) {
                hintList.add(PasswordUserIdHint(
                        CommonUtils.concat2(atLeast, LabelHelper.getResourceLabel(R.string.ML_PasswordIndctr_MinChar)),
                        password.isNotEmpty() && password.length >= 8
                ))
            }

            return hintList
        }

    }

    init {
        // Each enabled class adds a lookahead, so every class is tested from the start of the
        // input. The length range and a no-whitespace lookahead come after them.
        val regEx = StringBuffer("")
        if (checkNumber)
            regEx.append("(?=.*\\d)")
        if (checkLetter)
            regEx.append("(?=.*[a-z])")
        if (checkUppercase)
            regEx.append("(?=.*[A-Z])")
        if (checkSpecial)
            regEx.append("(?=.*[.-{}#?!*\$\\_%@^])")
        if (checkLength) {
            // A configured 0 is replaced by 8, and a 0 maximum by 32, so the range never becomes
            // zero.
            val minLength: Int = (ConfigReader.getString("Password", "Min_Length").parseIntOrDefault(8))
                    .takeIf { it != 0 }
                    ?: 8
            val maxLength: Int = (ConfigReader.getString("Password", "Max_Length").parseIntOrDefault(32))
                    .takeIf { it != 0 }
                    ?: 32
            // Locale.ENGLISH keeps the digits ASCII under any device locale, as the regex
            // quantifier needs.
            regEx.append(String.format(Locale.ENGLISH, ".{%d,%d}", minLength, maxLength))
        }
        regEx.append("(?!.*\\s)")
        patternMatcher = Pattern.compile(regEx.toString())
    }

    fun isValid(password: String): Boolean {
        // A rule applies only when its constructor flag and its configuration key are both true;
        // otherwise it counts as passed.
        val c1 = if (checkNumber && ConfigReader.getString("Password", "Number").parseBooleanSafe()) {
            Pattern.compile(".*[0-9]+.*")
                    .matcher(password).matches()
        } else
            true
        val c2 = if (checkLetter && ConfigReader.getString("Password", "Alphabet").parseBooleanSafe()) {
            Pattern.compile(".*[a-z]+.*")
                    .matcher(password).matches()
        } else
            true
        val c3 = if (checkUppercase && ConfigReader.getString("Password", "Uppercase").parseBooleanSafe()) {
            Pattern.compile(".*[A-Z]+.*")
                    .matcher(password).matches()
        } else
            true
        val c4 = if (checkSpecial && ConfigReader.getString("Password", "Special_Character").parseBooleanSafe()) {
            Pattern.compile(".*[@#\$%*!_-]+.*")
                    .matcher(password).matches()
        } else
            true
        val c5 = if (checkLength && ConfigReader.getString("Password", "8-32_Characters").parseBooleanSafe()) {
            password.isNotEmpty() && password.length >= 8
        } else
            true
        // With all keys on and checkSpecial false, "Abcdefg1" has a digit, a lowercase letter, an
        // uppercase letter and 8 characters, so every term is true and it is accepted.
        return c1 && c2 && c3 && c4 && c5
    }

}
