/*
 * Signals an expired certificate with a fixed code of 106 and an empty message, and builds its
 * equality, hashing and text from those two fields.
 */
package com.pelnelio.scmdataprovider.exception

class CertificateExpireException():  Exception("")
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateExpireException) return false

        // Both fields are constants, so any two instances are equal and share one hash code.
        if (code != other.code) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "CertificateExpireException(code=$code, errorMessage=$errorMessage)"
    }


    val code: Int = 106
    val errorMessage: String = "";
}
