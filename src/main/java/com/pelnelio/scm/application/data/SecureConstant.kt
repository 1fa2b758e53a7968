/*
 * Hands out configuration values that come from the native library: each private external function
 * returns a string, and each public getter passes that string through ResponseParser.decrypt.
 * Nothing is cached, so every read makes a new native call and a new decrypt. The library loads
 * when the object is first used, so any getter can raise the load error if the library is absent.
 */
package com.pelnelio.scm.application.data

import app.billing5.ResponseParser

object SecureConstant {
    /**
     * Runs once, on first use of the object, before any external function can be called.
     */
    init {
        System.loadLibrary("native-lib")
    }

    private external fun UCS(): String
    private external fun UCI(): String
    private external fun AE(): String
    private external fun SH1(): String
    private external fun ALPADD(): String
    private external fun KAL(): String
    private external fun KPA(): String
    private external fun IK(): String
    private external fun EDK(): String
    private external fun BTMIPP(): String
    private external fun BTMIDD(): String
    private external fun BTMIDP(): String
    private external fun BTAKeyD(): String
    private external fun BTAKeyP(): String
    private external fun VPIDD(): String
    private external fun VPIDP(): String

    /** The object itself, for callers that read it as a singleton instance. */
    val instance: SecureConstant
        get() = this

    /**
     * Same pattern for every getter below: read from native, decrypt, return, with no stored
     * result.
     */
    val ae:String
        get() {
            return ResponseParser.decrypt(AE())
        }
    val alpAdd:String
        get() {
            return ResponseParser.decrypt(ALPADD())
        }
    val btaKeyD:String
        get() {
            return ResponseParser.decrypt(BTAKeyD())
        }
    val btaKeyP:String
        get() {
            return ResponseParser.decrypt(BTAKeyP())
        }
    val btMidD:String
        get() {
            return ResponseParser.decrypt(BTMIDD())
        }
    val btMidP:String
        get() {
            return ResponseParser.decrypt(BTMIDP())
        }
    val btMipP:String
        get() {
            return ResponseParser.decrypt(BTMIPP())
        }
    val uci:String
        get() {
            return ResponseParser.decrypt(UCI())
        }
    val ucs:String
        get() {
            return ResponseParser.decrypt(UCS())
        }

    /**
     * The payment-identity client credentials: the native UCI and UCS values, decrypted on each
     * call like the getters above.
     */
    fun getClientId(): String = uci

    /**
     * Goes through the ucs getter, so each call decrypts again.
     */
    fun getClientSecret(): String = ucs

    /**
     * The IV of the payment request encryption: the native IK value.
     */
    val IVKEY: String
        get() = ik
    /**
     * edk is decrypted but, unlike ik, has no aliasing accessor in this object.
     */
    val edk:String
        get() {
            return ResponseParser.decrypt(EDK())
        }
    val ik:String
        get() {
            return ResponseParser.decrypt(IK())
        }
    val kal:String
        get() {
            return ResponseParser.decrypt(KAL())
        }
    val kpa:String
        get() {
            return ResponseParser.decrypt(KPA())
        }
    val sh1:String
        get() {
            return ResponseParser.decrypt(SH1())
        }
    val vpidD:String
        get() {
            return ResponseParser.decrypt(VPIDD())
        }
    val vpidP:String
        get() {
            return ResponseParser.decrypt(VPIDP())
        }

}
