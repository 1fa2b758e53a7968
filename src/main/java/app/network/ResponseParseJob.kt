/*
 * Turns a Retrofit response into an ApiResponse through the ApiParser, passing along the HTTP code
 * and the key.
 */
package app.network

import okhttp3.ResponseBody
import api.model.ApiResponse
import api.model.ErrorResult
import parser.ApiParser
import retrofit2.Response

class ResponseParseJob(
    val cacheKey: String?,
    val response: Response<ResponseBody>?,
    val apiParser: ApiParser?
) {
    fun parse(): ApiResponse? {
        var responseJson: String = ""
        if(response!=null){
            // isSuccessful covers 200 to 299; for a 404 the error body is read instead and 404 is
            // passed to the parser. A null apiParser yields null.
            if(response.raw().isSuccessful){
                responseJson = response.body()?.string() ?: ""
            }else{
                responseJson = response.errorBody()?.string() ?: ""
            }

            // A missing cacheKey is passed on as an empty key.
            return apiParser?.parseResponse(responseJson, response.raw().code, cacheKey ?: "")
        }
        return  ErrorResult( apiParser?.defaultErrorMessage() ?: "", "")
    }
}
