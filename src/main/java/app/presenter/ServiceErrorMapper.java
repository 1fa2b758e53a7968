/*
 * Routes responses for four tags to ParserDispatcher functions with selectors 21, 19 and 20.
 * GET_TFA_LOGIN_HELP alone uses parseBasicResponse. Any other tag becomes errorForStatusCode.
 */
package app.presenter;

import api.base.ResponseParser;
import api.model.ApiResponse;

import app.module.base.ParserDispatcher;

public final class ServiceErrorMapper extends ResponseParser {
    @Override
    public final ApiResponse parseResponse(String body, int statusCode, String tag) {
        switch (tag) {
            case "GET_TFA_LOGIN_HELP":
                return ResponseParser.parseBasicResponse(body, statusCode, new ParserDispatcher(this, 21));
            // Both forgot tags fall through to one case and share selector 19.
            case "FORGOT_USERNAME_TAG":
            case "FORGOT_PASSWORD_TAG":
                return parseTaggedResponse(body, statusCode, new ParserDispatcher(this, 19), "");
            case "PROBLEM_SIGN_IN":
                return parseTaggedResponse(body, statusCode, new ParserDispatcher(this, 20), "");
            default:
                return ResponseParser.errorForStatusCode(statusCode, body);
        }
    }
}
