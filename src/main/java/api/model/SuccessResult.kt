/*
 * Wraps any successful payload as an ApiResponse with a short string form.
 */
package api.model

data class SuccessResult(val data: Any) : ApiResponse() {

    override fun toString(): String = "Success(data=$data)"
}
