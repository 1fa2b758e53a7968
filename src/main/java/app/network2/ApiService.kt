/*
 * Declares the Retrofit calls used for requests, one per HTTP method and body encoding: JSON body,
 * form fields or multipart parts. Each method takes its target through @Url, so an absolute URL
 * replaces the Retrofit base URL. Query and header maps are added to every call. Each returns an
 * unparsed Call<ResponseBody>, leaving status checks and parsing to the caller.
 */
package app.network2

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    //<editor-fold desc="GET">
    @Headers("Content-Type: application/json")
    @GET
    fun getJson(
        @Url url: String,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>
    //</editor-fold>

    //<editor-fold desc="POST">
    @Headers("Content-Type: application/json")
    @POST
    fun postJson(
        @Url url: String,
        @Body jsonBody: RequestBody,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Same as postJson but also sends Connection: close, asking that the connection not be kept
     * alive for reuse after this response.
     */
    @Headers("Content-Type: application/json", "Connection:close")
    @POST
    fun postJsonNoKeepAlive(
        @Url url: String,
        @Body jsonBody: RequestBody,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST
    fun postForm(
        @Url url: String,
        @FieldMap formData: Map<String, String>,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Each part carries its own form name and file name, so the list can hold any number of files
     * under any keys.
     */
    @Multipart
    @POST
    fun postMultipart(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>
    //</editor-fold>

    //<editor-fold desc="PUT">
    @FormUrlEncoded
    @PUT
    fun putForm(
        @Url url: String,
        @FieldMap formData: Map<String, String>,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * PUT counterpart of postMultipart.
     */
    @Multipart
    @PUT
    fun putMultipart(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>
    //</editor-fold>

    //<editor-fold desc="DELETE">
    @DELETE
    @Headers("Content-Type: application/json")
    fun deleteJson(
        @Url url: String,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    // Form fields need a request body, which plain @DELETE does not allow
    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    fun deleteForm(
        @Url url: String,
        @FieldMap formData: Map<String, String>,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    @HTTP(method = "DELETE", hasBody = true)
    @Multipart
    fun deleteMultipart(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>
    //</editor-fold>
}
