package app.api4

import kotlin.jvm.functions.Function0

/**
 * Creates the FormRequestHandler used as the response parser of AttachmentApiClient.
 */
object ServiceFactory : Function0<Any> {
      /**
       * Builds a new FormRequestHandler on every call; the caller casts it to ResponseParser.
       */
      override fun invoke(): Any {
        return FormRequestHandler()
    }
}
