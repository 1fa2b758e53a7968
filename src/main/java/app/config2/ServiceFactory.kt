/*
 * Builds one of ConfigViewModel's clients on each call, chosen by type: 0 a ModuleViewModel, 1 a
 * UserSettingsApiClient, any other a ResponseParserHolder.
 */
package app.config2

import api.address.ResponseParserHolder
import api.login.UserSettingsApiClient
import app.module.viewmodel.ModuleViewModel

class ServiceFactory(
    private val owner: ConfigViewModel,
    private val type: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> ModuleViewModel(owner)
            1 -> UserSettingsApiClient(owner)
            else -> ResponseParserHolder(owner)
        }
    }
}
