/*
 * Picks a parser for a reply by its operation name: each known name gets an
 * api.address.ResponseParser built with this handler and a fixed integer code, and the inherited
 * parseResponse turns the request and status into an ApiResponse. Names not listed fall to
 * errorForStatusCode.
 */
package api.mailing;

import api.base.ResponseParser;

import api.model.ApiResponse;

public final class MailingServiceHandler extends ResponseParser {
	@Override
	public final ApiResponse useParser(String request, int response, String result) {
		// A null operation name throws NullPointerException from the string switch.
		switch (result) {
			// Both account operations share code 9.
			case "DELETE_ACCOUNT":
			case "LINK_ACCOUNT":
				return parseResponse(request, response, new api.address.ResponseParser(this, 9));
			case "GET_ACCOUNT_BY_ID":
				return parseResponse(request, response, new api.address.ResponseParser(this, 10));
			case "PUT_MAILING_ADDRESS":
				return parseResponse(request, response, new api.address.ResponseParser(this, 7));
			case "PUT_DEFAULT_SERVICE_ADDRESS":
				return parseResponse(request, response, new api.address.ResponseParser(this, 6));
			case "GET_SERVICE_ADDRESS_BY_USER_ID":
				return parseResponse(request, response, new api.address.ResponseParser(this, 8));
			case "GET_STATE_LIST_FOR_MAILING":
				return parseResponse(request, response, new api.address.ResponseParser(this, 4));
			case "POST_NICK_NAME":
				return parseResponse(request, response, new api.address.ResponseParser(this, 5));
			default:
				return errorForStatusCode(response, request);
		}
	}
}
