package garvavio

/**
 * Shared module of the photo attachment rows; the rows keep their views in their binding.
 */
class PhotoCaptureModule
