/*
 * Function object that returns a new ResponseParser2 on every call, for use with a LazyProvider.
 */
package api.address

object ResponseParserFactory : () -> ResponseParser2{
    override fun invoke(): ResponseParser2 = ResponseParser2()

}
