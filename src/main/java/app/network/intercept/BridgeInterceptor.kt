/*
 * Performs one request's network exchange: writes the headers, sends the body unless an Expect:
 * 100-continue check already returned a final response, finishes the request, then reads response
 * headers, skipping one interim 100. It attaches a buffered body source, or an empty body for a
 * WebSocket 101, and stops new exchanges on the connection when either side sent Connection:
 * close. IOExceptions from writing, flushing, finishing or opening the body go to
 * exchange.trackFailure before being rethrown.
 */
package app.network.intercept

import app.db.DbUtil
import app.dispatch2.SocketUtil
import app.network.model.Interceptor
import app.network.model.ResponseBodyWrapper
import app.network.model.ResponseBuilder
import app.network.model.ResponseMeta
import app.storage.ViewFinder
import app.util.StringUtils
import net.melroro.RequestSink
import net.melroro.ResponseSource

import java.io.IOException
import java.net.ProtocolException

/**
 * Writes the request headers and body through the exchange's codec, then reads the network
 * response and attaches its body.
 */
class BridgeInterceptor(
  private val forWebSocket: Boolean
) : Interceptor {

  override fun intercept(chain: RealInterceptorChain): ResponseMeta {
    val userRequest = chain.request

    var responseBuilder: ResponseBuilder
    val requestBody = userRequest.body
    val method = userRequest.method
    // The chain must already carry an exchange; a null one throws IllegalStateException here.
    val exchange = checkNotNull(chain.exchange)
    val codec = exchange.codec
    val eventListener =
        exchange.eventListener
    val call = exchange.call
    // Taken before the headers are written and stamped onto each response built below.
    val sentRequestAtMillis = System.currentTimeMillis()
    try {
      codec.writeRequestHeaders(userRequest)
    } catch (e: IOException) {
      exchange.trackFailure(
          e
      )
      throw e
    }
    val permitsRequestBody = ViewFinder.permitsRequestBody(method)
    val connection = exchange.connection
    val expectContinue: Boolean
    // Stays true until responseHeadersStart has been reported, so the event fires once whether
    // headers came in the Expect branch or later.
    var isexpectedContinue = true
    var responseBuilder1: ResponseBuilder? = null
    if (permitsRequestBody && requestBody != null) {
      expectContinue = StringUtils.equalsIgnoreCase(
          Expect_100_continue, userRequest.headers["Expect"],
          ignoreCase = true
      )
      if (expectContinue) {
        try {
          // Flushing sends the headers now, since the server's reply to the Expect header is
          // awaited before any body is written.
          codec.flushRequest()
        } catch (e: IOException) {
          exchange.trackFailure(
              e
          )
          throw e
        }
        // A null builder means the server agreed to take the body; a non-null one is a final
        // answer, and the body is then skipped.
        responseBuilder1 =
            exchange.readResponseHeaders(
                expectContinue = true
            )
        eventListener.
          responseHeadersStart(
                call
            )
        isexpectedContinue = false
      }
      if (responseBuilder1 == null) {
        exchange.canReuse = false
        val contentLength = checkNotNull(userRequest.body).contentLength()
        eventListener.requestBodyStart(
            call
        )
        val sinkApp = codec.createRequestBody(
            userRequest,
            contentLength
        )
        val bufferedRequestBody = DbUtil.buffer(
            RequestSink(
                exchange, sinkApp,
                contentLength
            )
        )
        requestBody.writeTo(
            bufferedRequestBody
        )
        bufferedRequestBody.close()

      } else {
        call.exchangeDone(
            exchange, true, false, null
        )
        // The body was not sent, so a connection that is not multiplexed (HTTP/1) takes no new
        // exchanges; it would otherwise still owe the body.
        if (!connection.isMultiplexed) {
          codec.connection().noNewExchanges()
        }
      }
    } else {
      call.exchangeDone(
          exchange, true, false, null
      )
    }
    try {
      // Runs on every path, whether a body was written, skipped or not allowed.
      codec.finishRequest()
    } catch (e: IOException) {
      exchange.trackFailure(
          e
      )
      throw e
    }
    // Reuses the Expect branch's builder when there is one; otherwise headers are read now, and a
    // null result throws through the !!.
    responseBuilder = responseBuilder1
        ?: exchange.readResponseHeaders(
          expectContinue = false
      )!!
    if (isexpectedContinue) {
      eventListener.responseHeadersStart(call)
      isexpectedContinue = false
    }
    responseBuilder
        .request(userRequest)
        .protocol(connection.protocol)
        .sentRequestAtMillis(sentRequestAtMillis)
        .receivedResponseAtMillis(
            System.currentTimeMillis()
        )
    var response = responseBuilder.build()
    var code = response.code
    // A 100 is interim, so its headers are dropped and the next set read: 100 then 200 yields the
    // 200. Only one interim response is skipped.
    if (code == 100) {
      responseBuilder = exchange.readResponseHeaders(
          expectContinue = false
      )!!

      if (isexpectedContinue) {
        eventListener.responseHeadersStart(call)
      }
      responseBuilder
          .request(userRequest)
          .protocol(connection.protocol)
          .sentRequestAtMillis(sentRequestAtMillis)
          .receivedResponseAtMillis(System.currentTimeMillis())
      response = responseBuilder.build()
      code = response.code
    }

    responseBuilder = response.newBuilder()

    // After a 101 the stream carries the upgraded protocol rather than an HTTP body, so an empty
    // body is attached.
    responseBuilder = if (forWebSocket && code == 101) {

      responseBuilder.body(SocketUtil.emptyBody)
    } else {
      try {
        val contentType = response.header("Content-Type")
        val contentLength = codec.reportedContentLength(response)
        val source = codec.openResponseBodySource(response)
        val responseSource = ResponseSource(exchange, source, contentLength)
        val bufferedResponseSource = DbUtil.buffer(responseSource)
         val res =ResponseBodyWrapper(contentType, contentLength, bufferedResponseSource)
        responseBuilder.body(res)
      } catch (e: IOException) {
        exchange.trackFailure(e)
        throw e
      }
    }
    response = responseBuilder.build()

    // A close value in either the request's or the response's Connection header keeps this
    // connection from taking further exchanges.
    if (StringUtils.equalsIgnoreCase(
        "close",
        response.request.headers["Connection"],
        ignoreCase = true
    ) ||
        StringUtils.equalsIgnoreCase(
            "close",
            response.header("Connection"),
            ignoreCase = true
        )
    ) {
      codec.connection().noNewExchanges()
    }

    // 204 and 205 carry no body: a length of 5 throws, while 0, or a missing body read as -1,
    // passes.
    if ((code == 204 || code == 205) &&
        ((response.body?.contentLength() ?: -1L) > 0L)) {
      throw ProtocolException(
          "HTTP " + code + " had non-zero Content-Length: " + response.body?.contentLength()
      )
    }

    return response
  }

  companion object {
    private const val Expect_100_continue = "100-continue"
  }
}
