/*
 * Turns an HTTP response into a SuccessResult holding true or false, and supplies fixed
 * user-facing messages. The result is true only when three conditions hold: the status is 200 to
 * 299, the body parses as a JSON object, and the "error" flag of its "status" object is not true.
 * A missing "status" object counts as no error.
 */
package app.tracking;

import parser.ApiParser;
import api.model.ApiResponse;
import api.model.SuccessResult;

import org.json.JSONObject;

public final class ResponseValidator implements ApiParser {
    @Override
    public final ApiResponse parseResponse(String body, int statusCode, String tag) {
        // Example: 204 goes on to parsing, while 199 and 300 return false without reading the
        // body.
        if (statusCode < 200 || statusCode >= 300) {
            return new SuccessResult(Boolean.FALSE);
        }
        try {
            JSONObject status = new JSONObject(body).optJSONObject("status");
            // optBoolean gives false when "error" is absent or not convertible to a boolean, so
            // {"status":{}} yields true.
            boolean hasError = status != null ? status.optBoolean("error") : false;
            return new SuccessResult(Boolean.valueOf(!hasError));
        } catch (Exception e) {
            return new SuccessResult(Boolean.FALSE);
        }
    }

    @Override
    public final String defaultErrorMessage() {
        // The same text that serviceUnavailableMessage returns.
        return "We apologize for the inconvenience but the service is currently unavailable, please try again later.";
    }

    @Override
    public final String internetConnectionMessage() {
        return "Seems like there is a problem with your internet connection. Check your network and try again.";
    }

    @Override
    public final String serviceUnavailableMessage() {
        return "We apologize for the inconvenience but the service is currently unavailable, please try again later.";
    }

    @Override
    public final String requestTimeOutMessage() {
        return "You request is taking too much time, please try after again later.";
    }
}
