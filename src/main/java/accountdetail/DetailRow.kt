package accountdetail

/**
 * One row of the service account detail list. type picks how AddressDetailItemDelegate shows it
 * (11 nickname, 12 plain text, 13 status, 18 email, 19 phone). defaults marks, bit per
 * argument from the hint on, which values were left at their defaults: a row that gives its
 * edit flag (bit 0x40 clear) can be edited.
 */
class DetailRow(
    val type: Int,
    val title: String,
    val subtitle: String?,
    val hint: String?,
    defaults: Int
) {
    var isEditable: Boolean = defaults and 0x40 == 0
    var hasDefault: Boolean = false
    var isDefault: Boolean = false
}
