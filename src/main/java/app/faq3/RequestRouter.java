/*
 * Routes a response by its sub-type name to a parser callback, which is built from this router and
 * a numeric handler id. The callback goes to one of the inherited parse methods together with the
 * command and the base type. An unknown sub-type gives an ErrorResult instead of a parse.
 */
package app.faq3;

import api.model.ApiResponse;
import api.model.ErrorResult;
import usage.ResponseParser;

/**
 * The superclass is api.base.ResponseParser, while the unqualified ResponseParser in the cases
 * below is the imported usage.ResponseParser, a different class.
 */
public final class RequestRouter extends api.base.ResponseParser {
    @Override
    public final ApiResponse useParser(String command, int baseType, String subType) {
        // Matches subType exactly and case-sensitively, and a null subType throws
        // NullPointerException. Each number picks a handler inside its callback, so it must stay
        // paired with its sub-type: JsonResponseParser uses 0 to 10, ResponseParser uses 22 to
        // 29.
        switch (subType) {
            case "GETDRDATA": 
                return parseResponse(command, baseType, new JsonResponseParser(this, 0));

            case "CAMPAIGN_OPT_IN_OUT": 
                return parseResponse(command, baseType, new JsonResponseParser(this, 1));

            case "GET_EFFICIENCY": 
                // Each sub-type uses either parseResponse or parseTaggedResponse; the tagged form
                // always gets an empty tag here.
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 2), "");

            case "GET_ACCOUNT_TYPES": 
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 3), "");

            case "VIEW_EFFICIENCY": 
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 4), "");

            case "UNENROLL_EFFICIENCY": 
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 5), "");

            case "LIKE_EFFICIENCY": 
                // Ids do not follow case order: LIKE_EFFICIENCY takes 7 and ADD_SAVING_TIP takes
                // 6, so look an id up by its name, not by its position.
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 7), "");

            case "GET_GOAL": 
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 8), "");

            case "ADD_SAVING_TIP": 
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 6), "");

            // Names mix upper snake case and camel case, and matching is exact, so
            // AddDeleteSavingTips and ADD_SAVING_TIP are separate keys.
            case "AddDeleteSavingTips": 
                return parseResponse(command, baseType, new JsonResponseParser(this, 9));

            case "GetMyYearlyGoal": 
                return parseTaggedResponse(command, baseType, new JsonResponseParser(this, 10), "");

            case "GetEfficiencyRank": 
                return parseResponse(command, baseType, new ResponseParser(this, 22));

            case "GetAllMastersMob": 
                return parseResponse(command, baseType, new ResponseParser(this, 23));

            case "ValidateEligibilityMob": 
                return parseResponse(command, baseType, new ResponseParser(this, 24));

            case "GET_HOUSE_HOLD_DATA": 
                return parseResponse(command, baseType, new ResponseParser(this, 25));

            case "GET_SURVEY_QUESTION": 
                return parseTaggedResponse(command, baseType, new ResponseParser(this, 26), "");

            case "SAVE_GET_SURVEY_QUESTION": 
                return parseResponse(command, baseType, new ResponseParser(this, 27));

            case "GET_SAVED_SURVEY": 
                return parseTaggedResponse(command, baseType, new ResponseParser(this, 28), "");

            case "RECOMMENDATIONS": 
                return parseTaggedResponse(command, baseType, new ResponseParser(this, 29), "");

            // An unmatched sub-type returns an ErrorResult built from two empty strings and does
            // not throw.
            default: 
                return new ErrorResult("", "");
        }
    }
}
