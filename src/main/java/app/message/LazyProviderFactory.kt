/*
 * Builds the inbox's lazily created helpers by kind: 0 gives a ControllerBinder, 1 gives a
 * MessageItemAdapterDelegate wired from the fragment's other two providers, and any other kind
 * gives a ControllerTracker.
 */
package app.message

import app.message.adapterdelegate.MessageItemAdapterDelegate

class LazyProviderFactory(
    private val fragment: NotificationInboxFragment,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {

        return when (kind) {
            0 -> ControllerBinder(fragment)

            1-> MessageItemAdapterDelegate(
                fragment.emptyStateProvider.value as ControllerBinder,
              fragment.messageDetailProvider.value as ControllerTracker
            )

            else -> ControllerTracker(fragment)
        }
    }

}
