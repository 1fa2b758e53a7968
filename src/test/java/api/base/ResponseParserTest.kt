package api.base

import api.model.ErrorResult
import api.model.SuccessResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The envelope rules every call's answer goes through (ResponseParser.parseResponse): which bodies
 * reach the tag's parser, and which become the error the screens show.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseParserTest {

    private fun parse(body: String, status: Int) =
        ResponseParser.parseResponse(body, status) { SuccessResult(it) }

    @Test
    fun successBodiesReachTheParser() {
        assertEquals(SuccessResult("{\"A\":1}"), parse("{\"data\":{\"A\":1}}", 200))
        assertEquals(SuccessResult("{\"B\":2}"), parse("{\"responsestatus\":1,\"result\":{\"B\":2}}", 200))
        assertEquals(SuccessResult("{}"), parse("{\"other\":true}", 200))
    }

    @Test
    fun errorBlocksWinOverData() {
        val result = parse("{\"status\":{\"error\":true,\"code\":401,\"message\":\"Signed out\"},\"data\":{}}", 200)
        assertTrue(result is ErrorResult)
        assertEquals("Signed out", (result as ErrorResult).errMessage)
        assertEquals(401, result.statusCode)
    }

    @Test
    fun failedStatusesGiveTheServersMessageOrTheCodesText() {
        assertEquals("No such bill", (parse("{\"status\":{\"message\":\"No such bill\"}}", 404) as ErrorResult).errMessage)
        assertEquals("The requested resource was not found.", (parse("not json", 404) as ErrorResult).errMessage)
        // A refusal's own message is shown.
        assertEquals("Not allowed", (parse("{\"responsestatus\":0,\"result\":{\"Message\":\"Not allowed\"}}", 200) as ErrorResult).errMessage)
        // A 2xx body that is not JSON is an error for its own status.
        assertEquals(200, (parse("<html>", 200) as ErrorResult).statusCode)
    }
}
