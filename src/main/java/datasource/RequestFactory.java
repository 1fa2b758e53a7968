/*
 * Chooses how a response body is parsed, based on the request tag. Four tags each get their own
 * ResponseMapper kind, and four update and delete tags share kind 3. Any other tag yields an error
 * built from the status code and body.
 */
package datasource;

import api.base.ResponseParser;
import api.model.ApiResponse;

public final class RequestFactory extends ResponseParser {
    @Override
    public final ApiResponse parseResponse(String responseBody, int statusCode, String requestTag) {
        // Tags match exactly and case-sensitively, and a null tag throws NullPointerException from
        // the string switch. Every mapped tag passes an empty string as the last argument.
        switch (requestTag) {
            case "UPDATE_USER_PROFILE_TAG":
                break;
            case "LOAD_ADDRESS_PROFILE":
                return parseTaggedResponse(responseBody, statusCode, new ResponseMapper(this, 5), "");
            case "LOAD_CUSTOMER_INFO_TAG":
                return parseTaggedResponse(responseBody, statusCode, new ResponseMapper(this, 2), "");
            case "GET_TEMPLATE_ID_MY_HOME_TAG":
                return parseTaggedResponse(responseBody, statusCode, new ResponseMapper(this, 6), "");
            case "UPDATE_BIllING_ADDRESS_TAG":
                break;
            case "GET_ACCOUNT_SETTING_INFO":
                return parseTaggedResponse(responseBody, statusCode, new ResponseMapper(this, 4), "");
            case "UPDATE_USER_EMAIL_PHONE_TAG":
                break;
            case "DELETE_ACCOUNT_INFO_TAG":
                break;
            default:
                return ResponseParser.errorForStatusCode(statusCode, responseBody);
        }
        // Update and delete requests share the same mapper
        return parseTaggedResponse(responseBody, statusCode, new ResponseMapper(this, 3), "");
    }
}
