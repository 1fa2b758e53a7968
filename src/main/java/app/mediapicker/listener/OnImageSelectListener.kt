package app.mediapicker.listener

/**
 * Host of the image grid; the media picker screen.
 */
interface OnImageSelectListener
