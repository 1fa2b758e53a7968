package homeview

/**
 * Listener of the did-you-know banner rows on the home screen; the banner's get-started link is
 * handed to it.
 */
interface DidYouKnowCallback
