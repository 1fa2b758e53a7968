package com.pelnelio.scm.module.switch_account.model

import org.json.JSONObject

/**
 * One account as GET_ACCOUNT_BY_ID returns it, kept as the JSON the server sent.
 */
class AccountOverview(val json: JSONObject)
