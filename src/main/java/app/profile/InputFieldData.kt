package app.profile

/**
 * subTitle, secondaryTitle and maxLength stay mutable after construction.
 */
class InputFieldData(
    val inputType: Int,
    val title: String?,
    var subTitle: String,
    val required: Boolean = true,
    var secondaryTitle: String = "",
    val blankErrorMessage: String = "",
    val invalidErrorMessage: String = "",
    var maxLength: Int = 0
)
