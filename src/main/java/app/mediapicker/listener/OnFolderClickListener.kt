package app.mediapicker.listener

/**
 * Host of the folder list; the media picker screen.
 */
interface OnFolderClickListener
