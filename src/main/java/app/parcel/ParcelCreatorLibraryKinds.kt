/*
 * Rebuilds objects of one of sixteen kinds from a parcel and makes empty typed arrays for them,
 * with the kind fixed at construction choosing the branch in both methods. Kinds 0 to 4 and 14
 * read a tagged layout. ParcelReader.readHeader gives an end position, each field begins with an
 * int header, fields may come in any order, unknown ids are skipped, and readEnd closes at that
 * end. The other kinds read values in one fixed order, directly or after the target's parcel
 * constructor, so their writer must write the same sequence. Any other kind, including 15 to 17,
 * throws IllegalArgumentException.
 */
package app.parcel

import android.app.PendingIntent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.alarm.AlarmIntent
import app.alarm.AlarmRequest
import app.billing.AddressInfo
import app.billing.BillHistoryData
import app.billing.BillHistoryEntry
import app.billing.Bill2
import app.billing.KeyValueInfo
import app.billing.PaymentSummary
import app.billing.ReceiptDetails
import app.bundle.BundleHolder
import app.callbacks2.AccountsEditRights
import app.chip.ChipState
import app.drawable.DrawableParams
import app.forgotusername.ForgotUserNameHelpMenu
import app.log.LogEntry
import app.log.LogEntryDetailed
import app.meter.MeterState
import app.model.contact.PaymentProfile
import app.parcelreader.ParcelReader
import app.profile.ProfileA
import app.profile.ProfileC
import app.profile.ProfileD
import app.savedstate.ChipSavedState
import app.track.SavedViewState
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.MaskedWallet
import com.google.android.gms.wallet.wobs.CommonWalletObject
import com.google.android.material.datepicker.b_2
import com.google.android.material.datepicker.c_2
import com.google.android.material.datepicker.g0_2
import com.google.android.material.datepicker.y_2
import java.util.Date
import java.util.Locale

/**
 * The library parcelable kinds of ParcelCreator; [kind] selects which type is read and created.
 */
class ParcelCreatorLibraryKinds(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Nothing checks kind in the constructor, so an unsupported kind shows up only here or in
     * newArray, as an IllegalArgumentException naming the kind.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // The when is the function's value, so kinds whose branch ends in a bare expression (8, 9,
        // 12, 13 and 18) return that expression just as the branches with return do.
        return when (kind) {
            0 -> {
                val end = ParcelReader.readHeader(parcel)
                // Every local starts null and changes only when its field id is read. If an id
                // occurs twice, the later value wins, because each branch just assigns.
                var masked: String? = null
                var kit: String? = null
                var keys: Array<String>? = null
                var eco: String? = null
                var convert: ItemSelectionListener? = null
                var limit: ItemSelectionListener? = null
                var factories: Array<CallbackObserver>? = null
                var categories: Array<AddressRecord>? = null
                var pan: UserAddress? = null
                var gpa: UserAddress? = null
                var tracker: Array<ClickAction>? = null
                // end comes from readHeader and bounds this loop. Ids that no branch handles go to
                // skipUnknown, so the loop can go past fields this reader doesn't know and still
                // reach end.
                while (parcel.dataPosition() < end) {
                    // The loop relies on each ParcelReader call, skipUnknown included, moving
                    // dataPosition past the field it handles. A call that left the position
                    // unchanged would make this loop repeat forever.
                    val header = parcel.readInt()
                    // Int.toChar keeps only the low 16 bits, so they alone pick the branch: a
                    // header whose low 16 bits equal 4 fills keys, whatever its upper bits hold.
                    // The whole header is still passed on to the reader call.
                    when (header.toChar()) {
                        '\u0002' -> kit = ParcelReader.readString(parcel, header)
                        '\u0003' -> masked = ParcelReader.readString(parcel, header)
                        '\u0004' -> keys = ParcelReader.readStringArray(parcel, header)
                        '\u0005' -> eco = ParcelReader.readString(parcel, header)
                        '\u0006' -> convert =
                            ParcelReader.readParcelable(parcel, header, ItemSelectionListener.CREATOR) as ItemSelectionListener?
                        '\u0007' -> limit =
                            ParcelReader.readParcelable(parcel, header, ItemSelectionListener.CREATOR) as ItemSelectionListener?
                        '\b' -> factories =
                            ParcelReader.readParcelableArray(parcel, header, CallbackObserver.CREATOR) as Array<CallbackObserver>?
                        '\t' -> categories =
                            ParcelReader.readParcelableArray(parcel, header, AddressRecord.CREATOR) as Array<AddressRecord>?
                        '\n' -> pan =
                            ParcelReader.readParcelable(parcel, header, UserAddress.CREATOR) as UserAddress?
                        '\u000b' -> gpa =
                            ParcelReader.readParcelable(parcel, header, UserAddress.CREATOR) as UserAddress?
                        '\u000c' -> tracker =
                            ParcelReader.readParcelableArray(parcel, header, ClickAction.CREATOR) as Array<ClickAction>?
                        else -> ParcelReader.skipUnknown(parcel, header)
                    }
                }
                // This uses the same end value that readHeader returned for this object.
                ParcelReader.readEnd(parcel, end)
                // Field id 2 lands in o and id 3 in p. A field that never appeared leaves its
                // property null.
                var maskedWallet = MaskedWallet()
                // The properties follow the ids in order: o takes id 2, p id 3, and so on up to y
                // for id 12. So convert (id 6) lands in s and tracker (id 12) in y. The local
                // names do not match these roles, so trace a field by its id.
                maskedWallet.o = kit
                maskedWallet.p = masked
                maskedWallet.q = keys
                maskedWallet.r = eco
                maskedWallet.s = convert
                maskedWallet.t = limit
                maskedWallet.u = factories
                maskedWallet.v = categories
                maskedWallet.w = pan
                maskedWallet.x = gpa
                maskedWallet.y = tracker
                return maskedWallet
            }
            // Kind 1 builds an AddressRecord. It tests the id with an if chain on part instead of
            // a when, with the same effect: one matching branch per header and a skip for anything
            // else.
            1 -> {
                val end = ParcelReader.readHeader(parcel)
                var kit = 0
                var masked: String? = null
                var keys: CommonWalletObject? = null
                var eco: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    var part = header.toChar()
                    // This if chain covers ids 1 to 4. Id 4 falls through to the final else, and
                    // any other id is skipped.
                    if (part == '\u0001') {
                        kit = ParcelReader.readIntField(parcel, header)
                    } else if (part == '\u0002') {
                        // Ids 1 to 4 line up with the constructor's argument order (kit, eco,
                        // masked, keys). For example, a string under id 3 becomes the third
                        // argument.
                        eco = ParcelReader.readString(parcel, header)
                    } else if (part == '\u0003') {
                        masked =
                            ParcelReader.readString(parcel, header)
                    } else if (part != '\u0004') {
                        ParcelReader.skipUnknown(parcel, header)
                    } else {
                        // The cast allows null, so keys can stay null even when id 4 is present,
                        // just as if the field were missing.
                        keys =
                            ParcelReader.readParcelable(parcel, header, CommonWalletObject.CREATOR) as CommonWalletObject?
                    }
                }
                ParcelReader.readEnd(parcel, end)
                // If field 1 is absent, the first argument is 0.
                return AddressRecord(kit, eco, masked, keys)
            }
            // Kind 2 builds a GuestUserObserver from ids 1 to 8: three strings, three nested
            // parcelables and two Bundles.
            2 -> {
                val end = ParcelReader.readHeader(parcel)
                var kit: String? = null
                var keys: ItemSelectionAdapter? = null
                var eco: UserAddress? = null
                var masked: AccountModule? = null
                var convert: String? = null
                var limit: Bundle? = null
                var factories: String? = null
                var categories: Bundle? = null
                // As in kind 0, a repeated id overwrites the earlier value, and an id with no
                // branch is skipped and ignored.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> kit = ParcelReader.readString(parcel, header)
                        '\u0002' -> keys =
                            ParcelReader.readParcelable(parcel, header, ItemSelectionAdapter.CREATOR) as ItemSelectionAdapter?
                        '\u0003' -> eco =
                            ParcelReader.readParcelable(parcel, header, UserAddress.CREATOR) as UserAddress?
                        '\u0004' -> masked =
                            ParcelReader.readParcelable(parcel, header, AccountModule.CREATOR) as AccountModule?
                        '\u0005' -> convert = ParcelReader.readString(parcel, header)
                        '\u0006' -> limit = ParcelReader.readBundle(parcel, header)
                        '\u0007' -> factories =
                            ParcelReader.readString(parcel, header)
                        '\b' -> categories = ParcelReader.readBundle(parcel, header)
                        else -> ParcelReader.skipUnknown(parcel, header)
                    }
                }
                ParcelReader.readEnd(parcel, end)
                // Each property takes one id: email id 1, selectionAdapter 2, userAddress 3,
                // accountModule 4, transactionId 5, savedState 6, payload 7, extras 8. The local
                // names are reused across kinds and say nothing about content, so follow the when
                // branches when changing a mapping.
                var guestUserViewHolder = GuestUserObserver()
                guestUserViewHolder.email = kit
                guestUserViewHolder.selectionAdapter = keys
                guestUserViewHolder.userAddress = eco
                guestUserViewHolder.accountModule = masked
                guestUserViewHolder.transactionId = convert
                guestUserViewHolder.savedState = limit
                guestUserViewHolder.payload = factories
                guestUserViewHolder.extras = categories
                return guestUserViewHolder
            }
            // Kind 3 builds a ComparisonItemModule from ids 1 to 11: four booleans, four nested
            // parcelables, a list, a string and a Bundle.
            3 -> {
                val end = ParcelReader.readHeader(parcel)
                // Absent boolean fields default to false, except pan (id 9), which starts true. So
                // a missing field 9 still sets defaultFlag.
                var kit = false
                // An absent id 1, 2 or 4 leaves primaryFlag, secondaryFlag or extraFlag false, in
                // that order.
                var masked = false
                var keys = false
                var eco: ButtonClickListener? = null
                var convert: BillingHistoryDetailViewHolder? = null
                var limit: ArrayList<*>? = null
                var factories: BillingHistoryDetailModule? = null
                var categories: BillingData? = null
                var pan = true
                var gpa: String? = null
                var tracker: Bundle? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> masked = ParcelReader.readBooleanField(parcel, header)
                        '\u0002' -> keys = ParcelReader.readBooleanField(parcel, header)
                        '\u0003' -> eco =
                            ParcelReader.readParcelable(
                                parcel,
                                header,
                                ButtonClickListener.CREATOR
                            ) as ButtonClickListener?
                        '\u0004' -> kit = ParcelReader.readBooleanField(parcel, header)
                        '\u0005' -> convert =
                            ParcelReader.readParcelable(parcel, header, BillingHistoryDetailViewHolder.CREATOR) as BillingHistoryDetailViewHolder?
                        '\u0006' -> limit = ParcelReader.readList(parcel, header)
                        '\u0007' -> categories =
                            ParcelReader.readParcelable(parcel, header, BillingData.CREATOR) as BillingData?
                        '\b' -> factories =
                            ParcelReader.readParcelable(parcel, header, BillingHistoryDetailModule.CREATOR) as BillingHistoryDetailModule?
                        '\t' -> pan = ParcelReader.readBooleanField(parcel, header)
                        '\n' -> gpa = ParcelReader.readString(parcel, header)
                        '\u000b' -> tracker = ParcelReader.readBundle(parcel, header)
                        else -> ParcelReader.skipUnknown(parcel, header)
                    }
                }
                ParcelReader.readEnd(parcel, end)
                var guestUserViewHolder = ComparisonItemModule()
                // Mapping by id: 1 primaryFlag, 2 secondaryFlag, 3 buttonClickListener, 4
                // extraFlag, 5 detailViewHolder, 6 items, 7 billingData, 8 detailModule, 9
                // defaultFlag, 10 text, 11 extras. Ids 7 and 8 fill categories and factories, the
                // reverse of how those locals are declared, so match by branch, not by declaration
                // order.
                guestUserViewHolder.primaryFlag = masked
                guestUserViewHolder.secondaryFlag = keys
                guestUserViewHolder.buttonClickListener = eco
                guestUserViewHolder.extraFlag = kit
                guestUserViewHolder.detailViewHolder = convert
                guestUserViewHolder.items = limit
                guestUserViewHolder.billingData = categories
                guestUserViewHolder.detailModule = factories
                guestUserViewHolder.defaultFlag = pan
                guestUserViewHolder.text = gpa
                guestUserViewHolder.extras = tracker
                return guestUserViewHolder
            }
            // Kind 4 builds an AccountModule, the same type that kind 2 reads nested under its id
            // 4 through AccountModule.CREATOR.
            4 -> {
                val end = ParcelReader.readHeader(parcel)
                var kit = 0
                var masked: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    var part = header.toChar()
                    // Id 2 carries the int type and id 3 the string value. Every other id is
                    // skipped.
                    if (part == '\u0002') {
                        kit = ParcelReader.readIntField(parcel, header)
                    } else if (part != '\u0003') {
                        ParcelReader.skipUnknown(parcel, header)
                    } else {
                        masked = ParcelReader.readString(parcel, header)
                    }
                }
                ParcelReader.readEnd(parcel, end)
                // With neither field present, the result has type 0 and a null value. A repeated
                // id keeps its last value.
                var accountModule = AccountModule()
                accountModule.type = kit
                accountModule.value = masked
                return accountModule
            }
            // Kinds 5 to 13 and 18 have no header or end marker, so nothing unknown can be
            // skipped. A single missing, extra or differently typed value shifts every read after
            // it, so the writer's order has to match this code exactly.
            5 -> {
                // The values set here are all overwritten by reads below. The reads after this
                // point follow one fixed order: int, seven nullable Ints, int, string, three ints,
                // two strings, int, ten nullable Ints, a nullable Boolean, a Locale, and a
                // nullable Boolean.
                var platoState = ChipState(0)
                platoState.checkedIcon = 255
                platoState.visible = -2
                platoState.closeIconTint = -2
                platoState.fallbackColor = -2
                platoState.globalPageBackground = true
                // chipBackgroundColor is the first value of kind 5's stream, a plain int. The
                // ChipState(0) argument is not read from the parcel.
                platoState.chipBackgroundColor = parcel.readInt()
                // readSerializable allows null, so each of these Int? properties can come back
                // null, not a default.
                platoState.chipMinHeight = parcel.readSerializable() as Int?
                platoState.chipMinTouchTargetSize = parcel.readSerializable() as Int?
                platoState.chipCornerRadius = parcel.readSerializable() as Int?
                platoState.chipStrokeWidth = parcel.readSerializable() as Int?
                platoState.chipStrokeColor = parcel.readSerializable() as Int?
                platoState.rippleColor = parcel.readSerializable() as Int?
                platoState.chipIconTint = parcel.readSerializable() as Int?
                platoState.checkedIcon = parcel.readInt()
                // checkedIconTint is read with readString between two ints, so the writer must use
                // writeString at that slot. A null string written there reads back as null.
                platoState.checkedIconTint = parcel.readString()
                // visible, closeIconTint and fallbackColor take three plain ints in a row,
                // replacing the -2 placeholders. Leaving one out on the writer's side misaligns
                // everything from chipTextState on.
                platoState.visible = parcel.readInt()
                platoState.closeIconTint = parcel.readInt()
                platoState.fallbackColor = parcel.readInt()
                platoState.chipTextState = parcel.readString()
                platoState.closeIconStartPadding = parcel.readString()
                platoState.chipIconSize = parcel.readInt()
                // From maxWidth on, ten nullable Ints come from readSerializable. Each must have
                // been written with writeSerializable as a boxed Integer or null, not with
                // writeInt.
                platoState.maxWidth = parcel.readSerializable() as Int?
                platoState.chipGroupState = parcel.readSerializable() as Int?
                platoState.parentCornerRadius = parcel.readSerializable() as Int?
                platoState.parentBackground = parcel.readSerializable() as Int?
                platoState.parentForeground = parcel.readSerializable() as Int?
                platoState.parentContainer = parcel.readSerializable() as Int?
                platoState.parentOutline = parcel.readSerializable() as Int?
                platoState.parentStroke = parcel.readSerializable() as Int?
                platoState.parentPadding = parcel.readSerializable() as Int?
                platoState.parentMargin = parcel.readSerializable() as Int?
                platoState.globalPageBackground = parcel.readSerializable() as Boolean?
                platoState.fillRegionColor = parcel.readSerializable() as Locale?
                platoState.parentDomainView = parcel.readSerializable() as Boolean?
                return platoState
            }
            6 -> {
                // mTime is read after the ChipSavedState constructor runs, so the writer must put
                // it after whatever that constructor reads. readValue lets it be null.
                var state = ChipSavedState(parcel)
                // readValue expects the type marker that writeValue writes, so a plain writeInt
                // for mTime would not round-trip.
                state.mTime = parcel.readValue(ChipSavedState::class.java.classLoader) as Int?
                return state
            }
            7 -> {
                // The read order is start, end, set, convert, limit, but the constructor takes
                // convert before set. The writer must follow the read order, not the argument
                // order.
                var start = parcel.readParcelable(y_2::class.java.classLoader) as y_2?
                var end = parcel.readParcelable(y_2::class.java.classLoader) as y_2?
                var set = parcel.readParcelable(y_2::class.java.classLoader) as y_2?
                var convert = parcel.readParcelable(b_2::class.java.classLoader) as b_2?
                var limit = parcel.readInt()
                // The reads land in constructor slots 1, 2, 4, 3 and 5. For example, set, the
                // third parcelable read, becomes the fourth argument, and the b_2 value read
                // fourth becomes the third.
                var factories = c_2(start, end, convert, set, limit)
                return factories
            }
            8 -> {
                // The value of this expression is the branch result, so no explicit return is
                // needed.
                com.google.android.material.datepicker.g_2(parcel.readLong())
            }
            9 -> {
                // Kotlin evaluates arguments left to right, so the first int written becomes the
                // first argument.
                y_2.h(parcel.readInt(), parcel.readInt())
            }
            10 -> {
                // As with mTime in kind 6, this value must have been written with writeValue,
                // which stores a type marker ahead of it; a bare writeLong would not match.
                var guestUserViewHolder = g0_2()
                // readValue lets this Long be null.
                guestUserViewHolder.o = parcel.readValue(Long::class.java.classLoader) as Long?
                return guestUserViewHolder
            }
            11 -> {
                // After the constructor's reads, the order is two floats, a list of Floats, one
                // float, and a boolean array.
                var meterState = MeterState(parcel)
                meterState.minimumWidthDegree = parcel.readFloat()
                meterState.minimumHeightDegree = parcel.readFloat()
                // readList fills the list it is given, so a fresh ArrayList is assigned first.
                meterState.widthErrorTypes = ArrayList()
                // readList adds each element it reads to widthErrorTypes and loads them with the
                // Float class loader.
                parcel.readList(
                    meterState.widthErrorTypes,
                    java.lang.Float::class.java.classLoader
                )
                meterState.widthOpenCallbackId = parcel.readFloat()
                // Only element 0 is kept, so the writer must supply an array with at least one
                // element.
                var arrayOfBoolean = parcel.createBooleanArray() as BooleanArray
                meterState.heightOpenCallbackId = arrayOfBoolean[0]
                return meterState
            }
            12 -> {
                // Kind 12 hands the whole parcel to the constructor and reads nothing itself, so
                // the layout for this kind is decided there.
                com.google.android.material.timepicker.g_2(parcel)
            }
            13 -> {
                // The int that follows becomes the boolean argument, and any non-zero value counts
                // as true.
                var pendingIntent = parcel.readParcelable(
                    AlarmRequest::class.java.classLoader
                ) as PendingIntent?
                var limit = parcel.readInt()
                // The PendingIntent is loaded with AlarmRequest's class loader. When the parcel
                // holds null, it goes to AlarmIntent as null.
                AlarmIntent(pendingIntent, if (limit != 0) true else false)
            }
            // Kind 14 is the smallest tagged layout: one Bundle under id 2, inside the header and
            // end bounds.
            14 -> {
                val end = ParcelReader.readHeader(parcel)
                var kit: Bundle? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only field id 2 is read. If it never appears, BundleHolder gets a null
                    // Bundle.
                    if (header.toChar() != '\u0002') {
                        ParcelReader.skipUnknown(parcel, header)
                    } else {
                        // If id 2 appears more than once, the last Bundle read is the one kept.
                        kit = ParcelReader.readBundle(parcel, header)
                    }
                }
                ParcelReader.readEnd(parcel, end)
                return BundleHolder(kit)
            }
            // DrawableParams takes 48 values here. Eight of them are booleans stored as one byte
            // each and read as true when the byte is non-zero, so the writer must use writeByte
            // for those slots, not writeInt. Counting from one, the nullable Int is value 19, and
            // the three ColorStateList values are 27, 30 and 47.
            18 -> {
                // All arguments are read left to right in argument order, so each constructor
                // parameter matches one value in the stream. Reordering any parameter shifts every
                // read after it. The readValue argument is the only nullable Int. The three
                // ColorStateList values can also be null.
                DrawableParams(
                    parcel.readInt(), parcel.readInt(), parcel.readFloat(), parcel.readInt(),
                    parcel.readFloat(), parcel.readByte() != 0.toByte(), parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readByte() != 0.toByte(),
                    parcel.readInt(), parcel.readInt(), parcel.readFloat(), parcel.readFloat(),
                    parcel.readByte() != 0.toByte(), parcel.readInt(),
                    parcel.readValue(Int::class.java.classLoader) as? Int,
                    parcel.readInt(), parcel.readInt(), parcel.readFloat(), parcel.readByte() != 0.toByte(),
                    parcel.readInt(), parcel.readInt(), parcel.readInt(),
                    parcel.readParcelable(ColorStateList::class.java.classLoader) as ColorStateList?,
                    parcel.readInt(), parcel.readInt(),
                    parcel.readParcelable(ColorStateList::class.java.classLoader) as ColorStateList?,
                    parcel.readInt(), parcel.readInt(), parcel.readByte() != 0.toByte(), parcel.readFloat(),
                    parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readByte() != 0.toByte(),
                    parcel.readInt(), parcel.readInt(), parcel.readFloat(), parcel.readFloat(),
                    parcel.readByte() != 0.toByte(), parcel.readInt(), parcel.readByte() != 0.toByte(), parcel.readInt(),
                    parcel.readParcelable(ColorStateList::class.java.classLoader) as ColorStateList?,
                    parcel.readInt()
                )
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
    /**
     * Every kind returns an array created with its own element class and viewed as Array<Any?>. On
     * the JVM the array keeps that runtime type, so storing an object of another class in it
     * throws ArrayStoreException.
     */
    override fun newArray(size: Int): Array<Any?> {
        // The kinds accepted here are the same as in createFromParcel, 0 to 14 and 18, and a new
        // kind has to be added to both whens.
        when (kind) {
            0 -> {
                // The elements start as null, so callers fill them before use.
                return arrayOfNulls<MaskedWallet>(size) as Array<Any?>
            }
            1 -> {
                return arrayOfNulls<AddressRecord>(size) as Array<Any?>
            }
            2 -> {
                return arrayOfNulls<GuestUserObserver>(size) as Array<Any?>
            }
            3 -> {
                return arrayOfNulls<ComparisonItemModule>(size) as Array<Any?>
            }
            4 -> {
                return arrayOfNulls<AccountModule>(size) as Array<Any?>
            }
            5 -> {
                return arrayOfNulls<ChipState>(size) as Array<Any?>
            }
            6 -> {
                return arrayOfNulls<ChipSavedState>(size) as Array<Any?>
            }
            7 -> {
                return arrayOfNulls<c_2>(size) as Array<Any?>
            }
            8 -> {
                return arrayOfNulls<com.google.android.material.datepicker.g_2>(size) as Array<Any?>
            }
            9 -> {
                return arrayOfNulls<y_2>(size) as Array<Any?>
            }
            10 -> {
                return arrayOfNulls<g0_2>(size) as Array<Any?>
            }
            11 -> {
                return arrayOfNulls<MeterState>(size) as Array<Any?>
            }
            12 -> {
                return arrayOfNulls<com.google.android.material.timepicker.g_2>(size) as Array<Any?>
            }
            13 -> {
                // This kind creates an AlarmRequest array.
                return arrayOfNulls<AlarmRequest>(size) as Array<Any?>
            }
            14 -> {
                return arrayOfNulls<BundleHolder>(size) as Array<Any?>
            }
            18 -> {
                return arrayOfNulls<DrawableParams>(size) as Array<Any?>
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
