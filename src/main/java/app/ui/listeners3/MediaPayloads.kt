package app.ui.listeners3

/** Row payload of a media item taken out of the selection. */
class ClickListenerAdapter

/** Row payload of a media item added to the selection. */
class ClickAction
