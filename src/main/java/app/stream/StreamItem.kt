package app.stream

/**
 * One item of a [StreamSource]'s stream.
 */
interface StreamItem
