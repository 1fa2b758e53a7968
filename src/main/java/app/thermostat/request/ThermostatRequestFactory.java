/*
 * Picks a ReceiverA parser for a thermostat request tag and runs the response through it. Each of
 * the ten tags gets its own selector, from 17 to 26. SET_HONEYWELL_THERMOSTAT alone uses the
 * untagged static ResponseParser.parseResponse. The other nine use parseTaggedResponse with an
 * empty last argument, and unknown tags get errorForStatusCode.
 */
package app.thermostat.request;

import api.base.ResponseParser;
import api.model.ApiResponse;

import app.receiver.ReceiverA;

public final class ThermostatRequestFactory extends ResponseParser {
    @Override
    public ApiResponse parseResponse(String response, int statusCode, String tag) {
        // A null tag throws NullPointerException here, because a String switch calls
        // tag.hashCode().
        switch (tag) {
            case "GET_DEVICES":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 18), "");
            case "GET_ECOBEE_PIN":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 21), "");
            case "GET_HONEYWELL_REFRESH_TOKEN":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 25), "");
            case "GET_HONEYWELL_TOKEN_NET":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 22), "");
            case "GET_SAVED_REFRESH_HONEY_TOKEN":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 24), "");
            case "GET_THERMOSTAT_URL":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 20), "");
            case "GET_THERMOSTATE_IN_DB":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 19), "");
            case "GET_ALL_LOCATION_HONEYWELL":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 26), "");
            case "HONEYWELL_SAVE_REFRESH_TOKEN":
                return parseTaggedResponse(response, statusCode, new ReceiverA(this, 23), "");
            case "SET_HONEYWELL_THERMOSTAT":
                // The static parseResponse called here takes a parser object as its third
                // argument, so it is a different overload from this method.
                return ResponseParser.parseResponse(response, statusCode, new ReceiverA(this, 17));
            default:
                break;
        }
        // Reached only through the default case, since every other case returns.
        return ResponseParser.errorForStatusCode(statusCode, response);
    }
}
