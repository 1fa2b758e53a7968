/*
 * Turns a raw JSON response into an ApiResponse by choosing a parser from the request type string.
 * Each of the eight known guest-user types builds a ParserDispatcher bound to this factory with
 * its own integer code and passes it to the inherited parseResponse. Any other type goes to
 * errorForStatusCode.
 */
package app.module.viewmodel;

import api.base.ResponseParser;
import api.model.ApiResponse;

import app.module.base.ParserDispatcher;

public final class GuestUserRequestFactory extends ResponseParser {

    @Override
    public final ApiResponse createRequest(String jsonResponse, int statusCode, String requestType) {
        // A switch on a String calls hashCode on it, so a null requestType throws
        // NullPointerException rather than reaching the default branch.
        switch (requestType) {
            case "USER_ROLE":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 13));
            case "ACCOUNT_LIST":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 12));
            case "GET_GUEST_ROLES":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 11));
            case "REVOKE_GUEST_USER":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 9));
            case "RESEND_INVITATION":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 10));
            case "UPDATE_GUEST_USER_TAG":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 8));
            case "INVITE_GUEST_USER":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 7));
            case "GET_GUEST_USERS_TAG":
                return parseResponse(jsonResponse, statusCode, new ParserDispatcher(this, 6));
            default:
                // The argument order here is status code first and body second, the reverse of
                // parseResponse.
                return errorForStatusCode(statusCode, jsonResponse);
        }
    }
}
