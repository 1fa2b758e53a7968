package api.otp

import api.base.ResponseParser
import api.model.ApiResponse
import api.wrapper.ResponseParserFunction
import app.module.base.ParserDispatcher

/**
 * Handles the replies of [TwoFactorApi]: the request tag picks the two-factor parser
 * (ResponseParserFunction kinds 17 to 24). Tags not listed here give an error built from the
 * status code.
 */
class TwoFactorParser : ResponseParser() {

    override fun handleRequest(responseString: String, statusCode: Int, tag: String): ApiResponse {
        val kind = when (tag) {
            "GetUserTwoFactorAuthentication", "UserTwoFactorLinkAccount" -> 17
            "CreateUserTwoFactorAuthenticationToken", "CreateOTPForLinkAccount" -> 18
            "CreateOTP", "VerifyOTP" -> 19
            "ResentUserTwoFactorAuthenticationToken", "ResendOTPForLinkAccount" -> 20
            "VerifyUserTwoFactorAuthenticationTokenAsync" -> 21
            "VerifyUserTwoFactorAuthenticationForgotUsername" -> 22
            "VerifyOTPForLinkAccount" -> 23
            "CreateUserTwoFactorAuthenticationForgotUsername" -> 24
            "GET_ACCOUNT_ADDRESS_TAG" ->
                return parseTaggedResponse(responseString, statusCode, ParserDispatcher(this, 15), "")
            else -> return errorForStatusCode(statusCode, responseString)
        }
        return parseTaggedResponse(responseString, statusCode, ResponseParserFunction(TwoFactorAuthParser, kind), "")
    }
}
