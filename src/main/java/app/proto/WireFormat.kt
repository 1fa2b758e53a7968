/*
 * Decodes protobuf wire data from a byte array: varints, little-endian fixed-width values,
 * strings, bytes, nested messages and groups, their repeated and packed forms, and fields of
 * unknown type. Most readers take a start position, return the position just after what they
 * consumed, and leave the decoded value in the shared ctx object: ints in a, longs in b, and
 * strings, byte strings or messages in c. Each read overwrites ctx, so a caller must take the
 * value out before the next read. The companion also holds unrelated helpers: a null-safe
 * comparison, C-style byte escaping, a TLS Handshake built from an SSLSession, and a coroutine
 * holder.
 */
package app.proto

import app.cache.sync.LabelHelper
import app.cache.sync.getMasterServiceName
import app.efficiency.report.ActivityTag
import app.util.StringUtils
import com.google.android.gms.internal.measurement.q4_2
import com.google.crypto.tink.internal.t_2
import kotlinx.coroutines.runBlocking
import com.google.crypto.tink.shaded.protobuf.BooleanArrayList
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.CodedInputStream
import com.google.crypto.tink.shaded.protobuf.DoubleArrayList
import com.google.crypto.tink.shaded.protobuf.FloatArrayList
import com.google.crypto.tink.shaded.protobuf.IntArrayList
import com.google.crypto.tink.shaded.protobuf.Internal
import com.google.crypto.tink.shaded.protobuf.Internal.ProtobufList
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.LongArrayList
import com.google.crypto.tink.shaded.protobuf.MessageSchema
import com.google.crypto.tink.shaded.protobuf.Schema
import com.google.crypto.tink.shaded.protobuf.UnknownFieldSetLite
import com.google.crypto.tink.shaded.protobuf.Utf8
import com.pelnelio.intellismart.mgvcl.R
import coroutines.ContinuationUtils
import app.coroutines.AppDispatchers
import java.io.IOException
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.Continuation
import net.CipherSuite
import net.Handshake
import netutil.immutableListOf
import queue.BroadcastQueue
import queue.Node
import queue.Queue
import util.seq.BlockHolder
import widget.ChipGroupDelegate

abstract class WireFormat {
    abstract fun compareAndSetFirst(node: Queue<*>, other: BroadcastQueue<*>?, old: BroadcastQueue<*>?): Boolean
    abstract fun compareAndSetValue(receiver: Queue<*>, other: Any?, node: Any?): Boolean
    abstract fun compareAndSetNode(other: Queue<*>, node: Node<*>, queue: Node<*>): Boolean
    abstract fun linkParent(arrayList: Node<*>, parent: Node<*>)
    abstract fun setOwnerThread(thread: Node<*>, receiver: Thread)
    companion object {
        // As readRepeatedGroup calls it, messageEnd carries the start position, tag carries the
        // limit and fieldNumber carries the end-group tag, all passed on in that order to the
        // schema's J. J's result is returned unchanged as the next position, and ctx.c is set to
        // the filled message afterwards.
        @JvmStatic
        fun parseGroupValue(scheme: Any, receiver: Schema<Any>, buffer: ByteArray, messageEnd: Int, tag: Int, fieldNumber: Int, ctx: q4_2): Int {
            val parsed = (receiver as MessageSchema<Any>).J(scheme, buffer, messageEnd, tag, fieldNumber, ctx)
            ctx.c = scheme
            return parsed
        }

        @JvmStatic
        fun parseMessageValue(scheme: Any, receiver: Schema<Any>, buffer: ByteArray, offset: Int, limit: Int, ctx: q4_2): Int {
            // The length prefix takes one byte when its high bit is clear. For example, byte 0x05
            // gives length 5 and position offset + 1, and the method returns offset + 6. A
            // negative first byte means more length bytes follow, and readVarint32Slow decodes
            // them.
            var position = offset + 1
            var length = buffer[offset].toInt()
            if (length < 0) {
                position = readVarint32Slow(length, buffer, position, ctx)
                length = ctx.a
            }
            // Rejects a negative length and any length that would run past limit. Comparing
            // against limit - position, rather than adding length to position, keeps the sum from
            // overflowing.
            if (length < 0 || length > limit - position) {
                throw InvalidProtocolBufferException.truncatedMessage()
            }
            val messageLimit = length + position
            // The message is parsed only between position and messageLimit. The returned
            // messageLimit is where the next field of the outer message starts.
            receiver.mergeFrom(scheme, buffer, position, messageLimit, ctx)
            ctx.c = scheme
            return messageLimit
        }

        // Orders null before any value. The identity check makes two nulls, or the same object
        // twice, equal without calling compareTo. For example, (null, "a") gives -1 and ("a",
        // null) gives 1.
        @JvmStatic
        fun <T : Comparable<T>> compareNullSafe(left: T?, right: T?): Int {
            return if (left === right) 0 else when {
                left == null -> -1
                right == null -> 1
                else -> left.compareTo(right)
            }
        }

        // Reads an unpacked repeated varint field, and the list to fill arrives in the parameter
        // named fieldNumber. offset points past the first element's tag, so the first value is
        // read with no tag check. Each later round reads the next tag into ctx.a and continues
        // only while it equals tag. On a different tag, or at messageEnd, it returns the position
        // before that tag, so the caller reads that tag again.
        @JvmStatic
        fun decodeRepeatedInt32(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as IntArrayList
            var current = readVarint32(buffer, offset, ctx)
            list.addInt(ctx.a)
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                current = readVarint32(buffer, nextPos, ctx)
                list.addInt(ctx.a)
            }
            return current
        }

        // Uses the same tag loop as decodeRepeatedInt32, for length-delimited strings. Bytes are
        // decoded by the String constructor as UTF-8 without validation, so malformed sequences
        // are replaced rather than rejected. A zero length adds the empty string without reading
        // the buffer, and a negative length throws negativeSize.
        @JvmStatic
        fun readRepeatedString(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, receiver: ProtobufList<*>, ctx: q4_2): Int {
            val list = receiver as MutableList<Any>
            var current = readVarint32(buffer, offset, ctx)
            val length = ctx.a
            val first = if (length < 0) {
                throw InvalidProtocolBufferException.negativeSize()
            } else if (length == 0) {
                list.add("")
                current
            } else {
                list.add(String(buffer, current, length, Internal.UTF_8))
                current += length
                current
            }
            var next = first
            while (next < messageEnd) {
                val nextPos = readVarint32(buffer, next, ctx)
                if (tag != ctx.a) break
                next = readVarint32(buffer, nextPos, ctx)
                val strLen = ctx.a
                next = if (strLen < 0) {
                    throw InvalidProtocolBufferException.negativeSize()
                } else if (strLen == 0) {
                    list.add("")
                    next
                } else {
                    list.add(String(buffer, next, strLen, Internal.UTF_8))
                    next + strLen
                }
            }
            return next
        }

        // Works like readRepeatedString, but Utf8.processor.j first checks each non-empty string
        // over its byte range. A nonzero result throws invalidUtf8 before that string is added,
        // and the elements read before it stay in the list.
        @JvmStatic
        fun readRepeatedStringUtf8(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, argumentType: ProtobufList<*>, ctx: q4_2): Int {
            val list = argumentType as MutableList<Any>
            val current = readVarint32(buffer, offset, ctx)
            val length = ctx.a
            val first = if (length < 0) {
                throw InvalidProtocolBufferException.negativeSize()
            } else if (length == 0) {
                list.add("")
                current
            } else if (Utf8.processor.j(buffer, current, current + length) != 0) {
                throw InvalidProtocolBufferException.invalidUtf8()
            } else {
                list.add(String(buffer, current, length, Internal.UTF_8))
                current + length
            }
            var next = first
            while (next < messageEnd) {
                val nextPos = readVarint32(buffer, next, ctx)
                if (tag != ctx.a) break
                next = readVarint32(buffer, nextPos, ctx)
                val strLen = ctx.a
                next = if (strLen < 0) {
                    throw InvalidProtocolBufferException.negativeSize()
                } else if (strLen == 0) {
                    list.add("")
                    next
                } else if (Utf8.processor.j(buffer, next, next + strLen) != 0) {
                    throw InvalidProtocolBufferException.invalidUtf8()
                } else {
                    list.add(String(buffer, next, strLen, Internal.UTF_8))
                    next + strLen
                }
            }
            return next
        }

        // Tags are still read as 32-bit varints, while each value is read with readVarint64 and
        // taken from ctx.b.
        @JvmStatic
        fun decodeRepeatedInt64(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as LongArrayList
            var current = readVarint64(buffer, offset, ctx)
            list.addLong(ctx.b)
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                current = readVarint64(buffer, nextPos, ctx)
                list.addLong(ctx.b)
            }
            return current
        }

        // Each element's length is bounded by the end of the whole buffer, buffer.size, and a
        // longer one throws truncatedMessage. A zero length adds ByteString.EMPTY. Other lengths
        // are copied into a new ByteString, so the list does not share the buffer.
        @JvmStatic
        fun readRepeatedBytes(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, receiver: ProtobufList<*>, ctx: q4_2): Int {
            val list = receiver as MutableList<Any>
            var current = readVarint32(buffer, offset, ctx)
            val length = ctx.a
            val first = if (length < 0) {
                throw InvalidProtocolBufferException.negativeSize()
            } else if (length > buffer.size - current) {
                throw InvalidProtocolBufferException.truncatedMessage()
            } else if (length == 0) {
                list.add(ByteString.EMPTY)
                current
            } else {
                list.add(ByteString.copyFrom(buffer, current, length))
                current += length
                current
            }
            var next = first
            while (next < messageEnd) {
                val nextPos = readVarint32(buffer, next, ctx)
                if (tag != ctx.a) break
                next = readVarint32(buffer, nextPos, ctx)
                val bytesLen = ctx.a
                next = if (bytesLen < 0) {
                    throw InvalidProtocolBufferException.negativeSize()
                } else if (bytesLen > buffer.size - next) {
                    throw InvalidProtocolBufferException.truncatedMessage()
                } else if (bytesLen == 0) {
                    list.add(ByteString.EMPTY)
                    next
                } else {
                    list.add(ByteString.copyFrom(buffer, next, bytesLen))
                    next + bytesLen
                }
            }
            return next
        }

        // Reinterprets the eight little-endian bytes at offset as IEEE 754 bits. There is no
        // bounds check, so a buffer with fewer than eight bytes left throws
        // ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun readDoubleLe(offset: Int, buffer: ByteArray): Double {
            return Double.fromBits(readFixed64Le(offset, buffer))
        }

        // Zigzag-decodes each varint, so 0, 1, 2 and 3 become 0, -1, 1 and -2. The loop matches
        // decodeRepeatedInt32.
        @JvmStatic
        fun decodeRepeatedSint32(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as IntArrayList
            var current = readVarint32(buffer, offset, ctx)
            list.addInt(CodedInputStream.decodeZigZag32(ctx.a))
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                current = readVarint32(buffer, nextPos, ctx)
                list.addInt(CodedInputStream.decodeZigZag32(ctx.a))
            }
            return current
        }

        // Reads each value as a 64-bit varint and stores true for any nonzero value, so a
        // multi-byte encoding of 1 still reads as true.
        @JvmStatic
        fun readRepeatedBool(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as BooleanArrayList
            var current = readVarint64(buffer, offset, ctx)
            list.addBoolean(ctx.b != 0L)
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                current = readVarint64(buffer, nextPos, ctx)
                list.addBoolean(ctx.b != 0L)
            }
            return current
        }

        // This is the 64-bit form of decodeRepeatedSint32: readVarint64, then decodeZigZag64 on
        // ctx.b, so 4 becomes 2 and 5 becomes -3.
        @JvmStatic
        fun decodeRepeatedSint64(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as LongArrayList
            var current = readVarint64(buffer, offset, ctx)
            list.addLong(CodedInputStream.decodeZigZag64(ctx.b))
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                current = readVarint64(buffer, nextPos, ctx)
                list.addLong(CodedInputStream.decodeZigZag64(ctx.b))
            }
            return current
        }

        // Assembles four bytes, least significant first. Each byte is masked with 0xFF so sign
        // extension does not spill into higher bits. b2 holds the byte at offset + 3, shifted by
        // 24, while the byte at offset + 2 is shifted by 16 inline. Bytes 01 02 03 04 give
        // 0x04030201.
        @JvmStatic
        fun readFixed32Le(offset: Int, buffer: ByteArray): Int {
            val b0 = buffer[offset + 0].toInt() and 0xFF
            val b1 = buffer[offset + 1].toInt() and 0xFF
            val b2 = buffer[offset + 3].toInt() and 0xFF
            return b0 or (b1 shl 8) or (buffer[offset + 2].toInt() and 0xFF shl 16) or (b2 shl 24)
        }

        // Fixed-width values carry no length, so the position moves by exactly 8 per element and
        // the next tag starts right after. Elements after the first are read at nextPos, just past
        // their tag.
        @JvmStatic
        fun readRepeatedDouble(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as DoubleArrayList
            list.addDouble(Double.fromBits(readFixed64Le(offset, buffer)))
            var current = offset + 8
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                list.addDouble(Double.fromBits(readFixed64Le(nextPos, buffer)))
                current = nextPos + 8
            }
            return current
        }

        // Uses the same loop as readRepeatedDouble with 4-byte steps, storing the raw
        // little-endian Int.
        @JvmStatic
        fun readRepeatedFixed32(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as IntArrayList
            list.addInt(readFixed32Le(offset, buffer))
            var current = offset + 4
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                list.addInt(readFixed32Le(nextPos, buffer))
                current = nextPos + 4
            }
            return current
        }

        // Uses the same little-endian assembly as readFixed32Le over eight bytes. The b-names skip
        // offsets 2 and 6, whose bytes are shifted by 16 and 48 inline. Converting to Long before
        // masking keeps shifts of 32 and above inside a Long.
        @JvmStatic
        fun readFixed64Le(offset: Int, buffer: ByteArray): Long {
            val b0 = (buffer[offset + 0].toLong() and 0xFF)
            val b1 = (buffer[offset + 1].toLong() and 0xFF)
            val b2 = (buffer[offset + 3].toLong() and 0xFF)
            val b3 = (buffer[offset + 4].toLong() and 0xFF)
            val b4 = (buffer[offset + 5].toLong() and 0xFF)
            val b5 = (buffer[offset + 7].toLong() and 0xFF)
            return b0 or (b1 shl 8) or (buffer[offset + 2].toLong() and 0xFFL shl 16) or
                    (b2 shl 24) or (b3 shl 32) or (b4 shl 40) or (buffer[offset + 6].toLong() and 0xFFL shl 48) or (b5 shl 56)
        }

        @JvmStatic
        fun readRepeatedFixed64(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as LongArrayList
            list.addLong(readFixed64Le(offset, buffer))
            var current = offset + 8
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                list.addLong(readFixed64Le(nextPos, buffer))
                current = nextPos + 8
            }
            return current
        }

        // Reinterprets the four little-endian bytes from readFixed32Le as IEEE 754 float bits.
        @JvmStatic
        fun readFloatLe(offset: Int, buffer: ByteArray): Float {
            return Float.fromBits(readFixed32Le(offset, buffer))
        }

        @JvmStatic
        fun readRepeatedFloat(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as FloatArrayList
            list.addFloat(Float.fromBits(readFixed32Le(offset, buffer)))
            var current = offset + 4
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                if (tag != ctx.a) break
                list.addFloat(Float.fromBits(readFixed32Le(nextPos, buffer)))
                current = nextPos + 4
            }
            return current
        }

        // Here messageEnd is the byte buffer, fieldNumber the start position and protoBufLimit the
        // limit. group is the end-group tag for the same field, made by replacing the wire-type
        // bits with 4: start tag 43 (field 5, type 3) gives 44. Each element is a new instance
        // from receiver.newInstance, made immutable before it is added. The loop stops at the
        // first tag that differs from tag.
        @JvmStatic
        fun readRepeatedGroup(receiver: Schema<Any>, tag: Int, messageEnd: ByteArray, fieldNumber: Int, protoBufLimit: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val group = (tag and 7.inv()) or 4
            val scheme = receiver.newInstance()
            val parsed = parseGroupValue(scheme, receiver, messageEnd, fieldNumber, protoBufLimit, group, ctx)
            receiver.makeImmutable(scheme)
            ctx.c = scheme
            (list as MutableList<Any>).add(scheme)
            var nextPos = parsed
            while (nextPos < protoBufLimit) {
                val itemStart = readVarint32(messageEnd, nextPos, ctx)
                if (tag != ctx.a) break
                val itemScheme = receiver.newInstance()
                nextPos = parseGroupValue(itemScheme, receiver, messageEnd, itemStart, protoBufLimit, group, ctx)
                receiver.makeImmutable(itemScheme)
                ctx.c = itemScheme
                list.add(itemScheme)
            }
            return nextPos
        }

        // Uses the same element loop as readRepeatedGroup, but each element is length-prefixed and
        // parsed by parseMessageValue, which bounds it by messageEnd. ctx.c ends holding the last
        // element added.
        @JvmStatic
        fun readRepeatedMessage(receiver: Schema<Any>, tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val scheme = receiver.newInstance()
            val parsed = parseMessageValue(scheme, receiver, buffer, offset, messageEnd, ctx)
            receiver.makeImmutable(scheme)
            ctx.c = scheme
            (list as MutableList<Any>).add(scheme)
            var nextPos = parsed
            while (nextPos < messageEnd) {
                val itemStart = readVarint32(buffer, nextPos, ctx)
                if (tag != ctx.a) break
                val itemScheme = receiver.newInstance()
                nextPos = parseMessageValue(itemScheme, receiver, buffer, itemStart, messageEnd, ctx)
                receiver.makeImmutable(itemScheme)
                ctx.c = itemScheme
                list.add(itemScheme)
            }
            return nextPos
        }

        // A packed field stores one length and then its values back to back, with no tags. end is
        // the position after the length plus that length, and values are read while pos is below
        // end. If the last value crosses end, pos lands past it and the read throws
        // truncatedMessage.
        @JvmStatic
        fun readPackedBool(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as BooleanArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                pos = readVarint64(buffer, pos, ctx)
                packedList.addBoolean(ctx.b != 0L)
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        // Steps 8 bytes per value, so the length must be a multiple of 8. Length 16 reads two
        // doubles and ends exactly at end. Length 12 also reads two, the second running past end,
        // then stops at 16 and throws truncatedMessage.
        @JvmStatic
        fun readPackedDouble(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as DoubleArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                packedList.addDouble(Double.fromBits(readFixed64Le(pos, buffer)))
                pos += 8
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        // Steps 4 bytes per value. Length 10 reads three values, stops at 12 and throws.
        @JvmStatic
        fun readPackedFixed32(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as IntArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                packedList.addInt(readFixed32Le(pos, buffer))
                pos += 4
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        @JvmStatic
        fun readPackedFixed64(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as LongArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                packedList.addLong(readFixed64Le(pos, buffer))
                pos += 8
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        @JvmStatic
        fun readPackedFloat(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as FloatArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                packedList.addFloat(Float.fromBits(readFixed32Le(pos, buffer)))
                pos += 4
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        // Zigzag-decodes each varint in the packed run, so 1 becomes -1 and 2 becomes 1.
        @JvmStatic
        fun readPackedSint32(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as IntArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                pos = readVarint32(buffer, pos, ctx)
                packedList.addInt(CodedInputStream.decodeZigZag32(ctx.a))
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        @JvmStatic
        fun readPackedSint64(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as LongArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                pos = readVarint64(buffer, pos, ctx)
                packedList.addLong(CodedInputStream.decodeZigZag64(ctx.b))
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        @JvmStatic
        fun readPackedInt32(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as IntArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                val posAfter = readVarint32(buffer, pos, ctx)
                packedList.addInt(ctx.a)
                pos = posAfter
            }
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        // pos stays at the start of the values, and resultOffset walks them. The same exact-end
        // check as the other packed readers applies.
        @JvmStatic
        fun readPackedInt64(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as LongArrayList
            val pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            var resultOffset = pos
            while (resultOffset < end) {
                resultOffset = readVarint64(buffer, resultOffset, ctx)
                packedList.addLong(ctx.b)
            }
            return if (resultOffset == end) resultOffset else throw InvalidProtocolBufferException.truncatedMessage()
        }

        // Stores the string in ctx.c and returns the position after its bytes. A zero length
        // stores the empty string and returns the position right after the length prefix. No UTF-8
        // check is made here.
        @JvmStatic
        fun readString(data: ByteArray, offset: Int, ctx: q4_2): Int {
            val pos = readVarint32(data, offset, ctx)
            val len = ctx.a
            if (len < 0) throw InvalidProtocolBufferException.negativeSize()
            if (len == 0) { ctx.c = ""; return pos }
            ctx.c = String(data, pos, len, Internal.UTF_8)
            return pos + len
        }

        // Checks the length against the rest of the buffer before copying, so a length running
        // past buffer.size throws truncatedMessage instead of an index error.
        @JvmStatic
        fun readBytes(data: ByteArray, offset: Int, ctx: q4_2): Int {
            val pos = readVarint32(data, offset, ctx)
            val len = ctx.a
            if (len < 0) throw InvalidProtocolBufferException.negativeSize()
            if (len > data.size - pos) throw InvalidProtocolBufferException.truncatedMessage()
            if (len == 0) { ctx.c = ByteString.EMPTY; return pos }
            ctx.c = ByteString.copyFrom(data, pos, len)
            return pos + len
        }

        // Decodes through Utf8.processor.decodeUtf8 instead of the String constructor. The empty
        // case matches readString.
        @JvmStatic
        fun readStringUtf8(data: ByteArray, offset: Int, ctx: q4_2): Int {
            val pos = readVarint32(data, offset, ctx)
            val len = ctx.a
            if (len < 0) throw InvalidProtocolBufferException.negativeSize()
            if (len == 0) { ctx.c = ""; return pos }
            ctx.c = Utf8.processor.decodeUtf8(data, pos, len)
            return pos + len
        }

        // Parses one field of an unknown type by its wire type and stores it in the given set
        @JvmStatic
        fun decodeUnknownField(tag: Int, buffer: ByteArray, offset: Int, limit: Int, unknownFields: UnknownFieldSetLite, ctx: q4_2): Int {
            // A field number of zero (any tag below 8) is not valid protobuf and throws before
            // anything is read.
            if (tag ushr 3 == 0) {
                throw InvalidProtocolBufferException.a()
            }
            var pos = offset
            // Dispatches on the low three bits, the wire type: 0 is a varint stored as Long, 1 is
            // eight fixed bytes stored as Long, 2 is length-delimited stored as ByteString, 3
            // starts a group, and 5 is four fixed bytes stored as Int. Wire type 4, an end-group
            // with no open group, throws, as do 6 and 7.
            when (tag and 7) {
                0 -> {
                    val next = readVarint64(buffer, pos, ctx)
                    unknownFields.storeField(tag, ctx.b)
                    return next
                }
                1 -> {
                    unknownFields.storeField(tag, readFixed64Le(pos, buffer))
                    return pos + 8
                }
                2 -> {
                    val start = readVarint32(buffer, pos, ctx)
                    val length = ctx.a
                    if (length < 0) throw InvalidProtocolBufferException.negativeSize()
                    if (length > buffer.size - start) throw InvalidProtocolBufferException.truncatedMessage()
                    if (length == 0) {
                        unknownFields.storeField(tag, ByteString.EMPTY)
                    } else {
                        unknownFields.storeField(tag, ByteString.copyFrom(buffer, start, length))
                    }
                    return start + length
                }
                // Reads nested fields into a fresh set, recursing for each, until the matching
                // end-group tag; start tag 11 (field 1) expects end tag 12. Reaching limit without
                // that tag, or overshooting limit, throws. The whole group is stored as one value
                // under the start tag.
                3 -> {
                    val group = UnknownFieldSetLite.c()
                    val endGroup = (tag and 7.inv()) or 4
                    var lastTag = 0
                    while (pos < limit) {
                        pos = readVarint32(buffer, pos, ctx)
                        lastTag = ctx.a
                        if (lastTag == endGroup) break
                        pos = decodeUnknownField(lastTag, buffer, pos, limit, group, ctx)
                    }
                    if (pos > limit || lastTag != endGroup) {
                        throw InvalidProtocolBufferException.f()
                    }
                    unknownFields.storeField(tag, group)
                    return pos
                }
                5 -> {
                    unknownFields.storeField(tag, readFixed32Le(pos, buffer))
                    return pos + 4
                }
                else -> throw InvalidProtocolBufferException.a()
            }
        }

        // Escapes bytes C-style: known control characters by name, other non-printables as octal
        @JvmStatic
        fun escapeBytes(bytes: ByteString): String {
            // Bytes are read by index from the ByteString held in wrapper.value, for
            // wrapper.size() positions.
            val wrapper = ChipGroupDelegate(bytes, 25)
            val builder = StringBuilder(wrapper.size())
            var i = 0
            while (i < wrapper.size()) {
                // byteAt gives a signed Byte, so bytes 128 to 255 become negative codes. These
                // fall outside 32..126 and take the octal branch.
                val code = (wrapper.value as ByteString).byteAt(i).toInt()
                when (code) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> if (code in 32..126) {
                        builder.append(code.toChar())
                    } else {
                        // Writes a three-digit octal escape of the low eight bits. Byte 0xFF (code
                        // -1) gives \377 and byte 0 gives \000. Masking the top digit with 3 keeps
                        // it in 0..3.
                        builder.append('\\')
                        builder.append((((code ushr 6) and 3) + 48).toChar())
                        builder.append((((code ushr 3) and 7) + 48).toChar())
                        builder.append(((code and 7) + 48).toChar())
                    }
                }
                i++
            }
            return builder.toString()
        }

        // Fast path: a non-negative first byte is a complete one-byte varint in 0..127. Otherwise
        // readVarint32Slow continues from the next byte. Bytes AC 02, for example, give 300 and
        // return offset + 2.
        @JvmStatic
        fun readVarint32(data: ByteArray, offset: Int, ctx: q4_2): Int {
            val pos = offset + 1
            val first = data[offset].toInt()
            if (first >= 0) {
                ctx.a = first
                return pos
            }
            return readVarint32Slow(first, data, pos, ctx)
        }

        // firstVal is the already-read first byte, and offset points at the second byte. Each byte
        // adds seven bits, least significant group first, and the first byte with its high bit
        // clear ends the value. For AC 02, result starts at 0x2C (44), and the second byte 2 is
        // non-negative, so the value is 44 or (2 shl 7) = 300.
        @JvmStatic
        fun readVarint32Slow(firstVal: Int, buffer: ByteArray, offset: Int, ctx: q4_2): Int {
            var result = firstVal and 0x7F
            var pos = offset + 1
            val b1 = buffer[offset].toInt()
            if (b1 >= 0) {
                ctx.a = result or (b1 shl 7)
                return pos
            }
            result = result or ((b1 and 0x7F) shl 7)
            val b2 = buffer[pos].toInt()
            pos++
            if (b2 >= 0) {
                ctx.a = result or (b2 shl 14)
                return pos
            }
            result = result or ((b2 and 0x7F) shl 14)
            val b3 = buffer[pos].toInt()
            pos++
            if (b3 >= 0) {
                ctx.a = result or (b3 shl 21)
                return pos
            }
            result = result or ((b3 and 0x7F) shl 21)
            val b4 = buffer[pos].toInt()
            pos++
            if (b4 >= 0) {
                ctx.a = result or (b4 shl 28)
                return pos
            }
            // Shifting by 28 keeps only four bits of the fifth byte in an Int. The dropped higher
            // bits and skipped bytes give a negative int32, sent as a ten-byte varint, its low 32
            // bits.
            result = result or ((b4 and 0x7F) shl 28)
            // Skip the remaining bytes of an overlong varint
            while (true) {
                val nextPos = pos + 1
                if (buffer[pos] >= 0) {
                    ctx.a = result
                    return nextPos
                }
                pos = nextPos
            }
        }

        // Uses the same scheme as readVarint32, into a Long in ctx.b. The first two bytes are
        // combined up front, then each following byte is ORed in 7 bits higher while the byte just
        // read is negative. Bytes 80 01 give 0 or (1 shl 7) = 128 and return offset + 2.
        @JvmStatic
        fun readVarint64(data: ByteArray, offset: Int, ctx: q4_2): Int {
            var pos = offset + 1
            val first = data[offset].toLong()
            if (first >= 0L) {
                ctx.b = first
                return pos
            }
            pos = offset + 2
            var current = data[offset + 1]
            var longValue = (first and 127L) or ((current.toLong() and 127L) shl 7)
            var shiftAmount = 7
            while (current < 0) {
                current = data[pos]
                shiftAmount += 7
                longValue = longValue or ((current.toLong() and 127L) shl shiftAmount)
                pos++
            }
            ctx.b = longValue
            return pos
        }

        // Returns true if this byte is not a UTF-8 continuation byte
        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            val byteBits = b.toInt()
            // UTF-8 continuation bytes are 0x80..0xBF, which as signed bytes are -128..-65. Any
            // value above -65 is ASCII or a lead byte.
            return byteBits > -65
        }

        // Builds a Handshake from a session's cipher suite, protocol and certificates. A null
        // suite or protocol throws IllegalStateException. The null-cipher suite names and protocol
        // NONE mark a session without a negotiated suite, and they throw IOException.
        @JvmStatic
        fun fromSslSession(session: SSLSession): Handshake {
            val suiteName = session.cipherSuite
                ?: throw IllegalStateException("cipherSuite == null".toString())

            when (suiteName) {
                "SSL_NULL_WITH_NULL_NULL", "TLS_NULL_WITH_NULL_NULL" -> throw IOException("cipherSuite == $suiteName")
            }

            val cipher = CipherSuite.forJavaName(suiteName)

            val tls = session.protocol
                ?: throw IllegalStateException("tlsVersion == null".toString())

            if (tls == "NONE") throw IOException("tlsVersion == NONE")

            val version  = ActivityTag.forJavaName(tls)
            // An unauthenticated peer makes getPeerCertificates throw SSLPeerUnverifiedException,
            // and that case yields an empty list rather than failing.
            val peers    = try {
                val peerCertificates = session.peerCertificates
                if (peerCertificates != null) immutableListOf(*peerCertificates) else emptyList<Certificate>()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Certificate>()
            }
            val localCertificates = session.localCertificates
            val locals   = if (localCertificates != null) immutableListOf(*localCertificates) else emptyList<Certificate>()

            // Peer certificates were already read above, so the lambda only returns that fixed
            // list.
            return Handshake(version, cipher, locals) { peers }
        }

        // Creates the holder first, then stores in its result the coroutine built from block,
        // passing the holder as both of the first two arguments. The cast works because a suspend
        // lambda with a receiver is compiled as a Function2 taking the receiver and a
        // Continuation.
        @JvmStatic
        fun createBlockHolder(block: suspend BlockHolder.() -> Unit): BlockHolder = BlockHolder().also {
            it.result = ContinuationUtils.createCoroutine(it, it, block as Function2<BlockHolder, Continuation<Unit>, Any?>)
        }

        // Reads ClickAction.enabled on every call, with no caching here.
        @JvmStatic
        fun isFlagEnabled(): Boolean = ClickAction.enabled
    }
}
