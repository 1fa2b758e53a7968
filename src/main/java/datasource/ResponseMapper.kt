package datasource

import api.model.ApiResponse

/**
 * Reads one RequestFactory answer with the profile parser of the given kind (2 customer info,
 * 3 update or delete status, 4 account settings, 5 address profile, 6 home template id).
 */
class ResponseMapper(private val factory: RequestFactory, private val kind: Int) : (String) -> ApiResponse {
    override fun invoke(body: String): ApiResponse =
        app.drawable.ResponseParser(factory, kind).invoke(body) as ApiResponse
}
