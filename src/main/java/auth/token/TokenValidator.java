/*
 * Decides whether an AuthToken needs renewing by comparing its expiry, in epoch seconds, with the
 * current time plus one hour.
 */
package auth.token;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.billing5.BillingUtils;

import authstate.AuthToken;

public final class TokenValidator {
	/**
	 * Matches "A" followed by exactly 38 word characters or hyphens, 39 characters in all.
	 */
	public static final Pattern tokenPattern = Pattern.compile("\\AA[\\w-]{38}\\z");
	public static final long refreshWindowSeconds = TimeUnit.HOURS.toSeconds(1);
	public static TokenValidator instance;
	public final BillingUtils prefs;

	public TokenValidator(BillingUtils prefs) {
		this.prefs = prefs;
	}

	// True when the token is missing or expires within the refresh window.
	public final boolean needsRefresh(AuthToken token) {
		if (TextUtils.isEmpty(token.tokenValue)) {
			return true;
		}
		long tokenExpiry = token.issuedAtSeconds + token.expiresInSeconds;
		// A token issued at 1000 lasting 3000 expires at 4000; with the time at 1000, 4000 < 4600,
		// so it needs refresh.
		return tokenExpiry < refreshWindowSeconds + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
	}
}
