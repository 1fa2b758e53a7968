package api.otp

/**
 * Owner of the two-factor reply parsers (ResponseParserFunction kinds 17 to 24), named in their
 * function references.
 */
object TwoFactorAuthParser
