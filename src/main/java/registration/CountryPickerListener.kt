package registration

/**
 * Told whether the permission a picker asked for was granted, and of a failure while picking.
 */
interface CountryPickerListener {
    fun onPermissionResult(granted: Boolean)

    fun onError(err: NullPointerException)
}
