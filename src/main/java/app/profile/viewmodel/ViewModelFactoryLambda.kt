/*
 * Builds a new object for ProfileViewModel on each invoke: a DataSource when itemView is 0, a
 * ProfileApi for any other value, both given the view model.
 */
package app.profile.viewmodel

import app.account.request.ProfileApi
import datasource.DataSource

internal class ViewModelFactoryLambda(
    private val viewModel: ProfileViewModel,
    private val itemView: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (itemView) {
            0 -> {
                val model = viewModel
                return DataSource(model)
            }
            else -> {
                val model = viewModel
                return ProfileApi(model)
            }
        }
    }
}
