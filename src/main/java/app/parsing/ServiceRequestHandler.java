/*
 * Chooses how to parse a service response from the request tag. Each known tag picks one of two
 * ResponseParser routes: parseBasicResponse, or parseTaggedResponse with an empty final argument.
 * It also picks a parser function object built from this handler and an integer selector.
 * ParserFunction uses selectors 0 to 6 and ResponseParserFunction uses 26 to 29. Any unknown tag
 * falls to errorForStatusCode with the status and body.
 */
package app.parsing;

import api.base.ResponseParser;
import api.model.ApiResponse;

import app.account.request.ResponseParserFunction;

public final class ServiceRequestHandler extends ResponseParser {
    @Override
    public final ApiResponse parseResponse(String body, int statusCode, String tag) {
        // A null tag throws NullPointerException here, because a String switch calls hashCode.
        // Matching is exact and case-sensitive.
        switch (tag) {
            case "SERVICE_TRACKING_DETAILS_TAG":
                // SERVICE_TRACKING_DETAILS_TAG and GET_MASKED_USER_DETAILS_DATA both use basic
                // parsing with ParserFunction selector 2, so they parse the same way.
                return ResponseParser.parseBasicResponse(body, statusCode, new ParserFunction(this, 2));
            case "TRACK_REQUEST_COMMENT_BODY":
                return parseTaggedResponse(body, statusCode, new ResponseParserFunction(this, 26), "");
            case "PRELOGIN_SERVICE_SAVED_FORMS":
                return parseTaggedResponse(body, statusCode, new ParserFunction(this, 6), "");
            case "SERVICE_TRCKING_TAG":
                return ResponseParser.parseBasicResponse(body, statusCode, new ParserFunction(this, 1));
            case "SERVICE_REOPEN_TAG":
                return parseTaggedResponse(body, statusCode, new ParserFunction(this, 4), "");
            case "CHECK_IF_SAVED_FORM_EXIST":
                return ResponseParser.parseBasicResponse(body, statusCode, new ResponseParserFunction(this, 27));
            case "GET_MASKED_USER_DETAILS_DATA":
                return ResponseParser.parseBasicResponse(body, statusCode, new ParserFunction(this, 2));
            case "GET_SERVICE_SUB_TOPIC":
                return parseTaggedResponse(body, statusCode, new ParserFunction(this, 0), "");
            case "GET_SERVICE_TOPIC":
                return parseTaggedResponse(body, statusCode, new ResponseParserFunction(this, 28), "");
            case "DELETE_SAVED_FORMS_TAG":
                return parseTaggedResponse(body, statusCode, new ParserFunction(this, 5), "");
            case "GET_CONNECT_ME_TOPIC":
                return parseTaggedResponse(body, statusCode, new ResponseParserFunction(this, 29), "");
            case "SERVICE_GET_SAVED_FORM_TAG":
                return parseTaggedResponse(body, statusCode, new ParserFunction(this, 3), "");
            default:
                return ResponseParser.errorForStatusCode(statusCode, body);
        }
    }
}
