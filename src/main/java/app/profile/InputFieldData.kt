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
) {
    /**
     * The profile rows' form: the two messages may be missing, and the last value is the phone
     * type or length limit kept in maxLength.
     */
    constructor(
        inputType: Int,
        title: String?,
        subTitle: String,
        required: Boolean,
        blankErrorMessage: String?,
        invalidErrorMessage: String?,
        maxLength: Int = 0
    ) : this(inputType, title, subTitle, required, "", blankErrorMessage ?: "", invalidErrorMessage ?: "", maxLength)
}
