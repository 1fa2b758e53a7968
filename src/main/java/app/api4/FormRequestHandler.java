/*
 * Turns a raw HTTP response into an ApiResponse, choosing the handling from the string method tag
 * the caller passes in. Most tags go through the inherited parseTaggedResponse with a
 * ParserFunction built on this handler and an integer argument. Several tags share an argument:
 * both search tags use 12, both template tags use 9 and both submit tags use 15. Two tags skip
 * parsing and only check the status code.
 */
package app.api4;

import api.base.ResponseParser;
import api.model.ApiResponse;
import api.model.ErrorResult;
import api.model.SuccessResult;
import app.util.StringUtils;
import app.parsing.ParserFunction;

/**
 * Response handler for form requests.
 */
public final class FormRequestHandler extends ResponseParser
{

    /**
     * A null methodTag throws NullPointerException at the switch, because a string switch calls
     * hashCode on its value. Every branch, default included, assigns apiResponse before the single
     * return.
     */
    @Override
    public final ApiResponse handleResponse(String response, int statusCode, String methodTag)
    {
        ApiResponse apiResponse;
        switch (methodTag)
        {
            case "SEARCH_ZIP_CODE":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 12), "");
                break;
            }
            case "SEARCH_CITY_OR_STATE":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 12), "");
                break;
            }
            case "GET_ABOUT_MY_HOME_TEMPLATE":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 9), "");
                break;
            }
            case "GET_CHILD_FORM_TEMPLATE":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 9), "");
                break;
            }
            case "SUBMIT_SERVICE_REQUEST":
            case "SUBMIT_CONNECT_ME_REQUEST":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 15), "");
                break;
            }
            // Only the 2xx range counts as success. A status of 200 or 299 gives a SuccessResult
            // holding the unparsed body, while 302 or 404 gives a generic ErrorResult whose second
            // argument is empty.
            case "SUBMIT_CRM_REQUEST":
            case "UPLOAD_ATTACHMENT":
            {
                try
                {
                    if (statusCode >= 200 && statusCode < 300)
                    {
                        apiResponse = new SuccessResult(response);
                    }
                    else
                    {
                        apiResponse = new ErrorResult("Some Error Occurred", "");
                    }
                }
                catch (Exception e)
                {
                    apiResponse = StringUtils.errorFromException(e, "Some Error Occurred", "");
                }
                break;
            }


            case "GET_TEMPLATE_RESPONSE":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 10), "");
                break;
            }
            case "SAVE_TEMPLATE_RESPONSE":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 11), "");
                break;
            }
            case "SAVE_SERVICE_REQUEST":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 13), "");
                break;
            }
            case "SAVE_CONNECT_ME_REQUEST":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 14), "");
                break;
            }
            case "VALIDATE_ATTACHMENT":
            {
                apiResponse = parseTaggedResponse(response, statusCode, new ParserFunction(this, 16), "");
                break;
            }

            // An unlisted tag, including a misspelled one, never reaches a parser; it becomes an
            // error built from the status code and body.
            default:
                apiResponse = ResponseParser.errorForStatusCode(statusCode, response);
        }

        return apiResponse;
    }
}
