/*
 * Decodes a reply according to its operation name. Some names go through parseJSON with an
 * api.twofactor.ResponseParser and a trailing string argument, while others go through
 * parseResponse. Each parser gets this handler and a fixed integer code. Unmatched names get
 * errorForStatusCode for the status code.
 */
package api.otp;

import api.base.ResponseParser;

import api.model.ApiResponse;

public final class OtpServiceHandler extends ResponseParser {
    @Override
    public final ApiResponse useParser(String request, int response, String result) {
        switch (result) {
            case "ResendOTPForLinkAccount":
            case "ResentUserTwoFactorAuthenticationToken":
                // Paired names share one code and pass an empty string as the last parseJSON
                // argument.
                return parseJSON(request, response, new api.twofactor.ResponseParser(this, 20), "");
            case "VerifyUserTwoFactorAuthenticationForgotUsername":
                return parseResponse(request, response, new api.twofactor.ResponseParser(this, 22));
            case "GetUserTwoFactorAuthentication":
            case "UserTwoFactorLinkAccount":
                return parseJSON(request, response, new api.twofactor.ResponseParser(this, 17), "");
            case "CreateOTPForLinkAccount":
            case "CreateUserTwoFactorAuthenticationToken":
                return parseJSON(request, response, new api.twofactor.ResponseParser(this, 18), "");
            case "VerifyUserTwoFactorAuthenticationTokenAsync":
                return parseJSON(request, response, new api.twofactor.ResponseParser(this, 21), "");
            case "CREATE_USER_TWO_FACTOR_AUTHENTICATION":
                return parseResponse(request, response, new api.twofactor.ResponseParser(this, 24));
            case "VerifyOTPForLinkAccount":
                return parseResponse(request, response, new api.twofactor.ResponseParser(this, 23));
            case "VerifyOTP":
            case "CreateOTP":
                // Unlike the other parseJSON branches, these pass the operation name itself,
                // VerifyOTP or CreateOTP, as the last argument instead of an empty string.
                return parseJSON(request, response, new api.twofactor.ResponseParser(this, 19), result);
            default:
                // A null name throws NullPointerException before reaching here.
                return errorForStatusCode(response, request);
        }
    }
}
