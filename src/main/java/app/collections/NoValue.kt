package app.collections

/**
 * The empty map handed to calls that send no parameters.
 */
object NoValue : Map<String, Nothing> by emptyMap()
