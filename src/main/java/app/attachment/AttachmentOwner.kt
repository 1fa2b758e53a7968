package app.attachment

/**
 * Marks the holder that an attachment row reports its clicks to. KeyedCallback is the one
 * implementation: its kind tells AttachmentClickListener which screen the target is.
 */
interface AttachmentOwner
