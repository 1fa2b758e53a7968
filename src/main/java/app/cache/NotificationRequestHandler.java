/*
 * Turns notification responses into ApiResponse objects, choosing the path from the string method
 * tag. Four tags go through the static three-argument ResponseParser.parseResponse with a
 * ParserDispatcher built on this handler and a distinct integer from 22 to 25. Attachment uploads
 * are judged by status code alone, and unknown tags become status-based errors.
 */
package app.cache;

import api.base.ResponseParser;
import api.model.ApiResponse;
import api.model.ErrorResult;
import api.model.SuccessResult;
import app.util.StringUtils;
import app.module.base.ParserDispatcher;

/**
 * Response handler for notifications.
 */
public final class NotificationRequestHandler extends ResponseParser
{

    /**
     * This instance override shares its name with the static base method it calls, which differs
     * by taking a dispatcher in place of the tag.
     */
    @Override
    public final ApiResponse parseResponse(String response, int statusCode, String methodTag)
    {
        ApiResponse apiResponse;
        switch (methodTag)
        {
            case "GET_NOTIFICATIONS":
            {
                apiResponse = ResponseParser.parseResponse(response, statusCode, new ParserDispatcher(this, 22));
                break;
            }
            case "GET_NOTIFICATIONS_DETAIL":
            {
                apiResponse = ResponseParser.parseResponse(response, statusCode, new ParserDispatcher(this, 23));
                break;
            }
            case "UPDATE_NOTIFICATIONS_DETAIL":
            {
                apiResponse = ResponseParser.parseResponse(response, statusCode, new ParserDispatcher(this, 24));
                break;
            }
            case "POST_MESSAGE_REPLY":
            {
                apiResponse = ResponseParser.parseResponse(response, statusCode, new ParserDispatcher(this, 25));
                break;
            }
            // Status codes 200 through 299 wrap the raw body as success. Anything else gives a
            // fixed error, and exceptions are converted the same way.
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

            // Tags outside this list fall through to an error derived from the status code and
            // body.
            default:
                apiResponse = ResponseParser.errorForStatusCode(statusCode, response);
        }

        return apiResponse;
    }
}
