package session

import app.maintenance.AuthConfig
import app.ui.util.SessionManager

/**
 * The signed-in user among the login rows: the first row of a login reply or of LogInUserTable.
 */
object AccountProvider {

    @JvmStatic
    fun buildAuthConfig(rows: List<Any>): AuthConfig = rows[0] as AuthConfig

    @JvmStatic
    fun fromList(rows: List<AuthConfig>): AuthConfig = rows[0]

    @JvmStatic
    fun getAuthConfig(): AuthConfig? = SessionManager.getLoginData()
}
