package com.pelnelio.scmretrofit

import java.io.IOException

/**
 * A request failed because the device has no network connection.
 */
class NoNetworkAvalibleException : IOException()
