/*
 * Tests DateRangeValidator, built from a start and an end time in epoch milliseconds. Each bound
 * is expected to widen to its whole calendar day, and a bound of zero leaves that side open.
 */
package daterange

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateRangeValidatorTest {

    /**
     * Builds March day 2026 at hour:30 in the default time zone. clear() first drops the current
     * time's seconds and milliseconds, so results repeat exactly between runs.
     */
    private fun at(day: Int, hour: Int): Long =
        Calendar.getInstance().apply { clear(); set(2026, Calendar.MARCH, day, hour, 30) }.timeInMillis

    @Test
    fun boundsCoverWholeDays() {
        val validator = DateRangeValidator(at(10, 15), at(12, 8))
        assertTrue(validator.isValid(at(10, 0)))
        assertTrue(validator.isValid(at(12, 23)))
        assertFalse(validator.isValid(at(9, 23)))
        assertFalse(validator.isValid(at(13, 0)))
    }

    @Test
    fun zeroLeavesThatSideOpen() {
        assertTrue(DateRangeValidator(0, at(12, 8)).isValid(0))
        assertFalse(DateRangeValidator(0, at(12, 8)).isValid(at(13, 0)))
        assertTrue(DateRangeValidator(at(10, 15), 0).isValid(Long.MAX_VALUE))
        assertFalse(DateRangeValidator(at(10, 15), 0).isValid(at(9, 0)))
    }
}
