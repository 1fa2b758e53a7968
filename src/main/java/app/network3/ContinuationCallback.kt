package app.network3

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.HttpException

/**
 * Resumes [continuation] with the outcome of a call. [mode] 0 needs a non-null body, 1 accepts a
 * null body and any other value resumes with the whole response.
 */
class ContinuationCallback(
  val continuation: Continuation<Any?>,
  val mode: Int
) : Callback<Any?> {
  /**
   * Mode 0 and 1 differ only in how a null body is treated; any other mode skips the success check
   * and passes the response through.
   */
  override fun onResponse(call: Call2<Any?>, response: Response<Any?>) {
    when (mode) {
      0 -> if (response.raw.isSuccessful) {
        // A null body fails, since the body type was declared as non-null
        response.rawResponse?.let {
          continuation.resume(it)
        }?: kotlin.run {
          // The invoked method is read from the request tags only to name it in the error message.
          val tags = call.request().tags as Map<*, *>
          val method = MethodInvocation::class.java.cast(tags[MethodInvocation::class.java])!!.method
          val e = KotlinNullPointerException(
            "Response from " +
                method.declaringClass.name +
                '.' +
                method.name +
                " was null but response body type was declared as non-null"
          )
          continuation.resumeWithException(e)
        }
      } else {
        // Non-success responses resume with HttpException in modes 0 and 1.
        continuation.resumeWithException(HttpException(response))
      }
      1 -> if (response.raw.isSuccessful) {
        continuation.resume(response.rawResponse)
      } else {
        continuation.resumeWithException(HttpException(response))
      }
      else -> continuation.resume(response)
    }
  }

  /**
   * Transport failures are passed through unchanged whatever the mode.
   */
  override fun onFailure(call: Call2<Any?>, t: Throwable) {
    continuation.resumeWithException(t)
  }
}
