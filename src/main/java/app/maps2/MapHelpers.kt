/*
 * Static helpers that format a millisecond duration as clock text, test an error code against a
 * fixed set of codes, and save two cache registry objects to preferences as JSON.
 */
package app.maps2

import app.config3.CacheRegistry
import app.config3.PreferenceHelper
import com.google.gson.Gson
import java.util.Locale
import java.util.concurrent.TimeUnit

public abstract class MapHelpers
{
	public companion object
	{
		/**
		 * Formats a duration as mm:ss, or hh:mm:ss when it lasts an hour or more,
		 * with a leading minus sign when [negative] is set.
		 */
		@JvmStatic
		public fun formatDuration(negative: Boolean, millis: Long): String
		{
			val unit = TimeUnit.MILLISECONDS
			val hours = unit.toHours(millis)
			// Each unit is a whole total, so the lower fields subtract the larger unit: 3,725,000
			// ms gives 1 hour, 62 minutes and 3725 seconds, printed as 01:02:05.
			val minutes = unit.toMinutes(millis)
			val seconds = unit.toSeconds(millis)
			val sign = if (negative) "-" else ""
			return if (hours > 0L)
			{
				String.format(
					Locale.getDefault(), "%s%02d:%02d:%02d", sign, hours,
					minutes - TimeUnit.HOURS.toMinutes(hours),
					seconds - TimeUnit.MINUTES.toSeconds(minutes)
				)
			} else
			{
				// Below an hour the minutes are printed whole: 125,000 ms prints 02:05.
				String.format(
					Locale.getDefault(), "%s%02d:%02d", sign, minutes,
					seconds - TimeUnit.MINUTES.toSeconds(minutes)
				)
			}
		}

		@JvmStatic
		public fun isHandledErrorCode(errorCode: String): Boolean
		{
			// Matching is exact and case-sensitive; any code outside the list yields false.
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

		@JvmStatic
		public fun persistState()
		{
			// Both caches are serialized before either string is stored.
			val gson = Gson()
			val savedMl = gson.toJson(CacheRegistry.mainCache)
			val savedErrors = gson.toJson(CacheRegistry.auxCache)
			PreferenceHelper.setString("KEY_SAVED_ML", savedMl)
			PreferenceHelper.setString("KEY_SAVED_ERRORS", savedErrors)
		}
	}
}
