/*
 * Maps an account request's tag to a parser and runs the server response through it. Each known
 * tag builds a new ParserDispatcher or LabelItemViewHolder bound to this factory with a numeric
 * selector. It then calls either the static ResponseParser.parseResponse or parseTaggedResponse
 * with an empty last argument. SET_BEHAVIOUR_TAG skips parsing entirely, and unknown tags fall
 * through to errorForStatusCode.
 */
package app.account.request;

import api.base.ResponseParser;
import api.model.ApiResponse;
import api.model.SuccessResult;

import app.module.base.ParserDispatcher;

public final class AccountRequestFactory extends ResponseParser {
    @Override
    public ApiResponse handleRequest(String response, int statusCode, String tag) {
        // A switch on a String calls tag.hashCode(), so a null tag throws NullPointerException
        // before any case is tried.
        switch (tag) {
            case "SET_PASSWORD_TAG":
                return ResponseParser.parseResponse(response, statusCode, new ParserDispatcher(this, 29));
            // SET_USERNAME_TAG, UPDATE_PRIMARY_EMAIL_TAG and SET_PHONE_EMAIL_TAG all use
            // LabelItemViewHolder selector 0 through the untagged parse path.
            case "SET_USERNAME_TAG":
                return ResponseParser.parseResponse(response, statusCode, new LabelItemViewHolder(this, 0));
            case "UPDATE_PRIMARY_EMAIL_TAG":
                return ResponseParser.parseResponse(response, statusCode, new LabelItemViewHolder(this, 0));
            case "GET_USER_DETAIL_BY_ID_TAG":
                return parseTaggedResponse(response, statusCode, new ParserDispatcher(this, 27), "");
            case "SET_RATING_TAG":
                return parseTaggedResponse(response, statusCode, new LabelItemViewHolder(this, 2), "");
            case "LOGOUT_TAG":
                return parseTaggedResponse(response, statusCode, new ParserDispatcher(this, 26), "");
            case "SET_BEHAVIOUR_TAG":
                // The response and status code are never read, so any body or status yields this
                // fixed SuccessResult.
                return new SuccessResult("Success");
            case "GET_MAIL_COUNT_TAG":
                return parseTaggedResponse(response, statusCode, new LabelItemViewHolder(this, 3), "");
            case "TAG_FORGET_ME":
                return parseTaggedResponse(response, statusCode, new LabelItemViewHolder(this, 5), "");
            case "GET_RATING_TAG":
                return parseTaggedResponse(response, statusCode, new LabelItemViewHolder(this, 2), "");
            case "SET_PHONE_EMAIL_TAG":
                return ResponseParser.parseResponse(response, statusCode, new LabelItemViewHolder(this, 0));
            // UPDATE_SECURITY_QUESTION_TAG, SET_NAME_TAG and USERNAME_AVAILABLE_TAG share
            // ParserDispatcher selector 28 and the tagged path.
            case "UPDATE_SECURITY_QUESTION_TAG":
                return parseTaggedResponse(response, statusCode, new ParserDispatcher(this, 28), "");
            case "TAG_PERSONAL_INFO":
                return parseTaggedResponse(response, statusCode, new LabelItemViewHolder(this, 4), "");
            case "SET_NAME_TAG":
                return parseTaggedResponse(response, statusCode, new ParserDispatcher(this, 28), "");
            case "ADD_NEW_ACCOUNT_URL":
                return ResponseParser.parseResponse(response, statusCode, new LabelItemViewHolder(this, 1));
            case "USERNAME_AVAILABLE_TAG":
                return parseTaggedResponse(response, statusCode, new ParserDispatcher(this, 28), "");
            default:
                break;
        }
        // Reached only through the default case, since every other case returns.
        return ResponseParser.errorForStatusCode(statusCode, response);
    }
}
