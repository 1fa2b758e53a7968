/*
 * Rebuilds app model objects from an Android Parcel, using the integer kind fixed at construction
 * to choose which type to build. createFromParcel reads values in a fixed order for each kind and
 * assigns them onto a freshly created object. newArray returns a null-filled array whose element
 * type follows the same kind-to-type mapping. Both methods map the same kinds to the same types,
 * and any kind without its own branch, including 18, falls to the else branch in both. The only
 * state is the immutable kind, so one instance can serve any number of calls.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import app.billing.AddressInfo
import app.billing.BillHistoryData
import app.billing.BillHistoryEntry
import app.billing.Bill2
import app.billing.KeyValueInfo
import app.billing.PaymentSummary
import app.billing.ReceiptDetails
import app.callbacks2.AccountsEditRights
import app.forgotusername.ForgotUserNameHelpMenu
import app.log.LogEntry
import app.log.LogEntryDetailed
import app.model.contact.PaymentProfile
import app.profile.ProfileA
import app.profile.ProfileC
import app.profile.ProfileD
import app.track.SavedViewState
import java.util.Date

/**
 * One creator shared by many parcelable types; [kind] selects which type is read and created.
 */
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Each branch consumes values strictly in sequence from the parcel's current position, so its
     * reads must match, one for one, the order and types in which the data was written. One
     * missing or extra read shifts every later field and can leave the parcel mispositioned for
     * whatever is read after this object.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // The when expression is the method's result; branch 15 instead returns directly from
        // inside its block, which ends the method the same way.
        return when (kind) {
            15 -> {
                // The parcel is passed to the SavedViewState constructor first, so the reads below
                // continue from wherever that constructor leaves the parcel's position.
                var savedviewstate = SavedViewState(parcel)
                savedviewstate.scrollX = parcel.readFloat()
                savedviewstate.scrollY = parcel.readFloat()
                // Booleans in this branch are single bytes, and any nonzero byte, not only 1,
                // reads as true.
                savedviewstate.isPinned = parcel.readByte() != 0.toByte()
                savedviewstate.zoom = parcel.readFloat()
                savedviewstate.pageIndex = parcel.readInt()
                savedviewstate.pageCount = parcel.readInt()
                savedviewstate.itemCount = parcel.readInt()
                savedviewstate.columnCount = parcel.readInt()
                savedviewstate.rowCount = parcel.readInt()
                savedviewstate.isExpanded = parcel.readByte() != 0.toByte()
                savedviewstate.isVisible = parcel.readByte() != 0.toByte()
                return savedviewstate
            }
            16 -> {
                LogEntry().apply {
                    // Strings in this branch may come back null and are assigned as read, with no
                    // default substituted.
                    this.time = parcel.readLong()
                    this.title = parcel.readString()
                    this.label = parcel.readString()
                    this.duration = parcel.readLong()
                    this.description = parcel.readString()
                    this.iconId = parcel.readString()
                    this.createdAt = parcel.readLong()
                    this.isRead = parcel.readByte() != 0.toByte()
                }
            }
            17 -> {
                LogEntryDetailed().apply {
                    // Kind 17 repeats kind 16's eight reads in the same order and then reads one
                    // more string for details, so the two layouts share that prefix exactly.
                    this.time = parcel.readLong()
                    this.title = parcel.readString()
                    this.label = parcel.readString()
                    this.duration = parcel.readLong()
                    this.description = parcel.readString()
                    this.iconId = parcel.readString()
                    this.createdAt = parcel.readLong()
                    this.isRead = parcel.readByte() != 0.toByte()
                    this.details = parcel.readString()
                }
            }
            19 -> {
                BillHistoryData().apply {
                    // Twenty-seven strings are read back to back. Because every field has the same
                    // type, a reordering on the writing side would not fail here but would
                    // silently put values into the wrong properties.
                    this.accountNumber = parcel.readString()
                    this.billNumber = parcel.readString()
                    this.billDate = parcel.readString()
                    this.dueDate = parcel.readString()
                    this.statementDate = parcel.readString()
                    this.periodStart = parcel.readString()
                    this.periodEnd = parcel.readString()
                    this.previousBalance = parcel.readString()
                    this.paymentsReceived = parcel.readString()
                    this.adjustments = parcel.readString()
                    this.currentCharges = parcel.readString()
                    this.taxes = parcel.readString()
                    this.fees = parcel.readString()
                    this.credits = parcel.readString()
                    this.totalDue = parcel.readString()
                    this.amountPaid = parcel.readString()
                    this.balance = parcel.readString()
                    this.status = parcel.readString()
                    this.statusColor = parcel.readString()
                    this.type = parcel.readString()
                    this.currency = parcel.readString()
                    this.paymentMethod = parcel.readString()
                    this.lastPaymentDate = parcel.readString()
                    this.lastPaymentAmount = parcel.readString()
                    this.autoPayStatus = parcel.readString()
                    this.documentUrl = parcel.readString()
                    this.title = parcel.readString()
                }
            }
            20 -> {
                ReceiptDetails().apply {
                    // provider and bill are read as nullable parcelables before the numeric
                    // fields.
                    this.provider = parcel.readParcelable<PaymentProfile>(PaymentProfile::class.java.classLoader)
                    this.bill = parcel.readParcelable<Bill2>(Bill2::class.java.classLoader)
                    // The amount is a raw double, so it is read without any null check or default.
                    this.amount = parcel.readDouble()
                    // Nullable date encoding: an int flag comes first, and an epoch-millisecond
                    // long follows only when the flag is nonzero. For example, flag 1 then
                    // 86400000 gives a date one day after the epoch, while flag 0 gives null and
                    // consumes no long.
                    this.date = if (parcel.readInt() != 0) Date(parcel.readLong()) else null
                    // A null string becomes "", so reference and note are never
                    // null here.
                    this.reference = parcel.readString()?: ""
                    this.note = parcel.readString()?: ""
                    // Only the exact string "true" gives true; "TRUE", "1" and a null string all
                    // give false.
                    this.isPaid = parcel.readString()?.let { it == "true" } ?: false
                }
            }
            21 -> {
                PaymentSummary().apply {
                    // Each of the seven strings in this kind falls back to "" when it reads as
                    // null, so none of these properties is left null.
                    this.accountNumber = parcel.readString() ?: ""
                    this.customerType = parcel.readString() ?: ""
                    this.status = parcel.readString() ?: ""
                    this.code = parcel.readString() ?: ""
                    this.label = parcel.readString() ?: ""
                    this.description = parcel.readString() ?: ""
                    this.token = parcel.readString() ?: ""
                }
            }
            22 -> {
                BillHistoryEntry().apply {
                    // Eleven strings are kept nullable as read; accountInfoMap is read as a plain
                    // string like the others.
                    this.billNumber = parcel.readString()
                    this.consolidatedBillNumber = parcel.readString()
                    this.type = parcel.readString()
                    this.status = parcel.readString()
                    this.statusColor = parcel.readString()
                    this.total = parcel.readString()
                    this.billingTimestamp = parcel.readString()
                    this.paymentDueDate = parcel.readString()
                    this.billingTime = parcel.readString()
                    this.treatmentCategory = parcel.readString()
                    this.accountInfoMap = parcel.readString()
                }
            }
            23 -> {
                KeyValueInfo().apply {
                    // Four strings: label, value, unit, note.
                    this.label = parcel.readString() ?: ""
                    this.value = parcel.readString() ?: ""
                    this.unit = parcel.readString() ?: ""
                    this.note = parcel.readString() ?: ""
                }
            }
            24 -> {
                AddressInfo().apply {
                    // Seven mailing-address strings are read first, then the two billing-address
                    // lines; any of the nine may be null.
                    this.mailingAddressLine1 = parcel.readString()
                    this.mailingAddressLine2 = parcel.readString()
                    this.mailingAddressCity = parcel.readString()
                    this.mailingAddressState = parcel.readString()
                    this.mailingAddressZipCode = parcel.readString()
                    this.mailingAddressCounty = parcel.readString()
                    this.mailingAddressCountry = parcel.readString()
                    this.billingAddressLine1 = parcel.readString()
                    this.billingAddressLine2 = parcel.readString()
                }
            }
            25 -> {
                // Three booleans are each stored as a full int rather than a byte, and any nonzero
                // int is true. Kotlin evaluates arguments left to right, so the first int read
                // becomes the first constructor argument.
                AccountsEditRights(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }
            26 -> {
                ProfileA().apply {
                    // ProfileA, ProfileC and ProfileD read the same first sixteen strings, from
                    // firstName through userId, in the same order.
                    this.firstName = parcel.readString()
                    this.middleName = parcel.readString()
                    this.lastName = parcel.readString()
                    this.email = parcel.readString()
                    this.phone = parcel.readString()
                    this.addressLine1 = parcel.readString()
                    this.addressLine2 = parcel.readString()
                    this.city = parcel.readString()
                    this.state = parcel.readString()
                    this.zipCode = parcel.readString()
                    this.country = parcel.readString()
                    this.county = parcel.readString()
                    this.company = parcel.readString()
                    this.jobTitle = parcel.readString()
                    this.username = parcel.readString()
                    this.userId = parcel.readString()
                    // For ProfileA and ProfileC, the seventeenth and last string read is
                    // accountNumber.
                    this.accountNumber = parcel.readString()
                }
            }
            27 -> {
                ProfileC().apply {
                    this.firstName = parcel.readString()
                    this.middleName = parcel.readString()
                    this.lastName = parcel.readString()
                    this.email = parcel.readString()
                    this.phone = parcel.readString()
                    this.addressLine1 = parcel.readString()
                    this.addressLine2 = parcel.readString()
                    this.city = parcel.readString()
                    this.state = parcel.readString()
                    this.zipCode = parcel.readString()
                    this.country = parcel.readString()
                    this.county = parcel.readString()
                    this.company = parcel.readString()
                    this.jobTitle = parcel.readString()
                    this.username = parcel.readString()
                    this.userId = parcel.readString()
                    this.accountNumber = parcel.readString()
                }
            }
            28 -> {
                ProfileD().apply {
                    this.firstName = parcel.readString()
                    this.middleName = parcel.readString()
                    this.lastName = parcel.readString()
                    this.email = parcel.readString()
                    this.phone = parcel.readString()
                    this.addressLine1 = parcel.readString()
                    this.addressLine2 = parcel.readString()
                    this.city = parcel.readString()
                    this.state = parcel.readString()
                    this.zipCode = parcel.readString()
                    this.country = parcel.readString()
                    this.county = parcel.readString()
                    this.company = parcel.readString()
                    this.jobTitle = parcel.readString()
                    this.username = parcel.readString()
                    this.userId = parcel.readString()
                    // ProfileD ends differently: its seventeenth string becomes isPrimary, which
                    // is true only for exactly "true", and it reads no accountNumber.
                    this.isPrimary = parcel.readString()?.let { it == "true" } ?: false
                }
            }
            else -> {
                // Any kind without its own branch, such as 18 or a negative value, reads a string
                // and then an int, passed in that order as constructor arguments.
                ForgotUserNameHelpMenu(parcel.readString(), parcel.readInt())
            }
        }
    }
    /**
     * Returns an array of the given size, filled with nulls, whose runtime element class is the
     * type that createFromParcel builds for the same kind.
     */
    override fun newArray(size: Int): Array<Any?> {
        when (kind) {
            15 -> {
                // The cast to Array<Any?> is unchecked and succeeds on the JVM because object
                // arrays are covariant at runtime. The array still accepts only its real element
                // type, so storing any other type throws ArrayStoreException; a size of 0 gives an
                // empty array.
                return arrayOfNulls<SavedViewState>(size) as Array<Any?>
            }
            16 -> {
                return arrayOfNulls<LogEntry>(size) as Array<Any?>
            }
            17 -> {
                return arrayOfNulls<LogEntryDetailed>(size) as Array<Any?>
            }
            19 -> {
                return arrayOfNulls<BillHistoryData>(size) as Array<Any?>
            }
            20 -> {
                return arrayOfNulls<ReceiptDetails>(size) as Array<Any?>
            }
            21 -> {
                return arrayOfNulls<PaymentSummary>(size) as Array<Any?>
            }
            22 -> {
                return arrayOfNulls<BillHistoryEntry>(size) as Array<Any?>
            }
            23 -> {
                return arrayOfNulls<KeyValueInfo>(size) as Array<Any?>
            }
            24 -> {
                return arrayOfNulls<AddressInfo>(size) as Array<Any?>
            }
            25 -> {
                return arrayOfNulls<AccountsEditRights>(size) as Array<Any?>
            }
            26 -> {
                return arrayOfNulls<ProfileA>(size) as Array<Any?>
            }
            27 -> {
                return arrayOfNulls<ProfileC>(size) as Array<Any?>
            }
            28 -> {
                return arrayOfNulls<ProfileD>(size) as Array<Any?>
            }
            else -> {
                // This matches the else branch of createFromParcel, so kind 18 and any other kind
                // without its own branch also get a ForgotUserNameHelpMenu array.
                return arrayOfNulls<ForgotUserNameHelpMenu>(size) as Array<Any?>
            }
        }
    }
}
