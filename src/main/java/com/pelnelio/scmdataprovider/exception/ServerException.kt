/*
 * Carries a server error code and message, uses the message as the exception text, and compares
 * two instances by code and message only.
 */
package com.pelnelio.scmdataprovider.exception

class ServerException(
        val code: Int,
        val errorMessage: String
) : Exception(errorMessage) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerException) return false

        if (code != other.code) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        // For code 500 the result is 15500 plus the message's hash.
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServerException(code=$code, errorMessage=$errorMessage)"
    }
}
