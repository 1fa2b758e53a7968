package app.cache.sync

import app.proto.WireDecoders
import session.SessionKeyUtil
import app.util.StringUtils
import app.ui.util.isValidText

// True when no key is stored for the value or it differs (ignoring case) from the decoded module name.
suspend fun checkLoginChanged(str: String?): Boolean {
    val sessionKey = SessionKeyUtil.keyFor(str)
    val moduleName = WireDecoders.getModuleName(str.orEmpty()).orEmpty()

    // isValidText is checked first, so the comparison runs only for a key it accepts.
    return !isValidText(sessionKey) || !StringUtils.isSameIgnoringCase(sessionKey, moduleName, true)
}
