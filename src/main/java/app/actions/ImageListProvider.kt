package app.actions

import app.parcel.ParcelReader

/**
 * A media load's state (OpenAction while loading, DismissAction once done, CloseAction.NONE
 * before) with the items loaded so far.
 */
class ImageListProvider(val state: ParcelReader, val items: ArrayList<MediaItem>)
