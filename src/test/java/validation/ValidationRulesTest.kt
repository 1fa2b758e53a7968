/*
 * Checks with JUnit which inputs the validation rules accept or reject: TypedValidationRule picked
 * by an integer type, LengthRangeRule, MinLengthRule and RegexRule, each built with a message and
 * asked isValid on sample strings, some of them JSON objects.
 */
package validation

import app.validation.rules.LengthRangeRule
import app.validation.rules.MinLengthRule
import app.validation.rules.RegexRule
import app.validation.rules.TypedValidationRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

// Rules that the registration and profile forms check their fields with.
class ValidationRulesTest {

    @Test
    fun phoneAreaCodeMustNotStartWithZero() {
        val rule = TypedValidationRule(0, "bad area code")
        assertTrue(rule.isValid("(712) 555-0100"))
        assertFalse(rule.isValid("(022) 555-0100"))
        // Besides an area code starting with 0, a string too short to hold an area code fails.
        assertFalse(rule.isValid("71"))
    }

    @Test
    fun amountOfZerosIsRejected() {
        val rule = TypedValidationRule(1, "enter an amount")
        // Zeros with a decimal part still fail.
        assertFalse(rule.isValid("000.00"))
        assertTrue(rule.isValid("12.50"))
    }

    @Test
    fun securityAnswerAndQuestionAreRequired() {
        assertFalse(TypedValidationRule(2, "answer").isValid("""{"answer":""}"""))
        assertTrue(TypedValidationRule(2, "answer").isValid("""{"answer":"blue"}"""))
        // Type 3 fails when the only key present is answer.
        assertFalse(TypedValidationRule(3, "question").isValid("""{"answer":"blue"}"""))
    }

    @Test
    fun lengthRangeKeepsItsMaximumAndRejectsSwappedBounds() {
        assertTrue(LengthRangeRule(2, 4, "length").isValid("abcd"))
        assertFalse(LengthRangeRule(2, 4, "length").isValid("abcde"))
        assertFalse(LengthRangeRule(2, 4, "length").isValid("a"))
        assertTrue(LengthRangeRule(2, 4, "answer", true, 1).isValid("""{"answer":"abc"}"""))
        // Swapped bounds throw IllegalStateException from isValid rather than returning false.
        assertThrows(IllegalStateException::class.java) { LengthRangeRule(5, 4, "length").isValid("abc") }
    }

    @Test
    fun optionalFieldsPassWhenEmpty() {
        assertTrue(MinLengthRule(false, "short", 3).isValid(""))
        assertFalse(MinLengthRule(true, "short", 3).isValid("ab"))
        assertTrue(RegexRule("[0-9]+", "digits", false).isValid(" "))
        // 12a fails though it starts with digits, so a partial match is not enough.
        assertFalse(RegexRule("[0-9]+", "digits", true).isValid("12a"))
    }
}
