/*
 * Gson type token for reading a JSON object into a ConcurrentHashMap of strings.
 */
package com.pelnelio.scm.application.helper

import com.google.gson.reflect.TypeToken

import java.util.concurrent.ConcurrentHashMap

class LabelErrorCacheTypeToken : TypeToken<ConcurrentHashMap<String, String>>()
