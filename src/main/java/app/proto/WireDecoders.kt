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

/**
 * Decoders for the protobuf wire format that work directly on a byte array, plus TLS and analytics
 * helpers. Every decoder takes an offset and returns the offset just past what it consumed.
 * Decoded values are left in ctx rather than returned: ctx.a for 32-bit varints, ctx.b for 64-bit
 * varints and ctx.c for objects.
 */
abstract class WireDecoders {
    abstract fun compareAndSetFirst(node: Queue<*>, other: BroadcastQueue<*>?, old: BroadcastQueue<*>?): Boolean
    abstract fun compareAndSetValue(receiver: Queue<*>, other: Any?, node: Any?): Boolean
    abstract fun compareAndSetNode(other: Queue<*>, node: Node<*>, queue: Node<*>): Boolean
    abstract fun linkParent(arrayList: Node<*>, parent: Node<*>)
    abstract fun setOwnerThread(thread: Node<*>, receiver: Thread)
    companion object {
        // Delegates to J, then stores the message in ctx.c. The three trailing ints go to J in the
        // order received. readRepeatedGroup passes the start offset, the limit and the end-group
        // tag in that order.
        @JvmStatic
        fun parseGroupValue(scheme: Any, receiver: Schema<Any>, buffer: ByteArray, messageEnd: Int, tag: Int, fieldNumber: Int, ctx: q4_2): Int {
            val parsed = (receiver as MessageSchema<Any>).J(scheme, buffer, messageEnd, tag, fieldNumber, ctx)
            ctx.c = scheme
            return parsed
        }

        // Reads a length-prefixed nested message that starts at offset and merges it into scheme.
        // A non-negative first byte is a one-byte length. A byte with the high bit set continues
        // through readVarint32Slow. The return value is the end of the nested message, not the end
        // of the outer one.
        @JvmStatic
        fun parseMessageValue(scheme: Any, receiver: Schema<Any>, buffer: ByteArray, offset: Int, limit: Int, ctx: q4_2): Int {
            var position = offset + 1
            var length = buffer[offset].toInt()
            if (length < 0) {
                position = readVarint32Slow(length, buffer, position, ctx)
                length = ctx.a
            }
            // A negative length, or one that runs past limit, throws before mergeFrom sees any
            // bytes. The check compares against limit - position rather than position + length, so
            // a huge length cannot overflow int and slip through.
            if (length < 0 || length > limit - position) {
                throw InvalidProtocolBufferException.truncatedMessage()
            }
            val messageLimit = length + position
            receiver.mergeFrom(scheme, buffer, position, messageLimit, ctx)
            // ctx.c is set only after mergeFrom returns, so it never holds a half-merged message
            // from this call.
            ctx.c = scheme
            return messageLimit
        }

        // Null sorts before any non-null value. The same reference, including two nulls, compares
        // as 0 without calling compareTo.
        @JvmStatic
        fun <T : Comparable<T>> compareNullSafe(left: T?, right: T?): Int {
            return if (left === right) 0 else when {
                left == null -> -1
                right == null -> 1
                else -> left.compareTo(right)
            }
        }

        // Reads a non-packed repeated int32, where each element is a tag followed by a varint.
        // offset points just past the first element's tag.
        @JvmStatic
        fun decodeRepeatedInt32(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, fieldNumber: ProtobufList<*>, ctx: q4_2): Int {
            val list = fieldNumber as IntArrayList
            // The first element is read unconditionally because the caller has already consumed
            // its tag.
            var current = readVarint32(buffer, offset, ctx)
            list.addInt(ctx.a)
            // Reading stops at messageEnd even if more matching tags follow in the buffer.
            while (current < messageEnd) {
                val nextPos = readVarint32(buffer, current, ctx)
                // The whole tag is compared, field number and wire type together, so a packed run
                // of the same field also stops this loop. On a mismatch, current still points at
                // that tag so the caller can dispatch it.
                if (tag != ctx.a) break
                current = readVarint32(buffer, nextPos, ctx)
                list.addInt(ctx.a)
            }
            return current
        }

        @JvmStatic
        fun readRepeatedString(tag: Int, buffer: ByteArray, offset: Int, messageEnd: Int, receiver: ProtobufList<*>, ctx: q4_2): Int {
            val list = receiver as MutableList<Any>
            var current = readVarint32(buffer, offset, ctx)
            val length = ctx.a
            val first = if (length < 0) {
                throw InvalidProtocolBufferException.negativeSize()
            } else if (length == 0) {
                // A zero length adds "" and leaves current on the next tag without reading the
                // buffer.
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

        // Like readRepeatedString, but each element's bytes go through Utf8.processor.j first. A
        // nonzero result throws invalidUtf8. Elements added before the failing one stay in the
        // list.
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

        // Values are read as 64-bit varints into ctx.b, while the tags between them are still read
        // as 32-bit varints into ctx.a.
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

        // Each element's length is checked against the rest of the array before copying. A length
        // past the array end therefore throws truncatedMessage rather than an index error. Empty
        // elements all use ByteString.EMPTY.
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

        // Reinterprets the 8 little-endian bytes at offset as an IEEE 754 double.
        @JvmStatic
        fun readDoubleLe(offset: Int, buffer: ByteArray): Double {
            return Double.fromBits(readFixed64Le(offset, buffer))
        }

        // Each varint is ZigZag-decoded: 0 gives 0, 1 gives -1, 2 gives 1 and 3 gives -2.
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

        // Any nonzero varint decodes as true, so a value of 2 is true. Values are read as 64-bit
        // so that long encodings are consumed whole.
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

        // Same as decodeRepeatedSint32 but with 64-bit ZigZag: 4 gives 2 and 5 gives -3.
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

        // Little-endian: the byte at offset is least significant. For example, bytes 01 00 00 80
        // give 0x80000001, which is negative as an Int. Masking with 0xFF stops each byte's sign
        // from spreading into higher bits.
        @JvmStatic
        fun readFixed32Le(offset: Int, buffer: ByteArray): Int {
            val b0 = buffer[offset + 0].toInt() and 0xFF
            val b1 = buffer[offset + 1].toInt() and 0xFF
            // b2 holds the byte at offset + 3 and is shifted by 24. The byte at offset + 2 is read
            // inline and shifted by 16.
            val b2 = buffer[offset + 3].toInt() and 0xFF
            return b0 or (b1 shl 8) or (buffer[offset + 2].toInt() and 0xFF shl 16) or (b2 shl 24)
        }

        // Fixed-width elements carry no length prefix, so the next tag sits exactly 8 bytes after
        // each value.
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

        // Same as readRepeatedDouble with 4-byte elements.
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

        // Little-endian 64-bit read. The variable names do not follow byte positions. b2 to b5
        // hold bytes 3, 4, 5 and 7, and bytes 2 and 6 are read inline. Each byte is masked to
        // 0..255 before shifting so sign bits do not leak into higher bytes.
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

        @JvmStatic
        fun readFloatLe(offset: Int, buffer: ByteArray): Float {
            return Float.fromBits(readFixed32Le(offset, buffer))
        }

        // Same as readRepeatedFixed32, reinterpreting each value as a Float.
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

        // Reads consecutive group fields. By position, messageEnd is the buffer, fieldNumber is
        // the start offset and protoBufLimit is the limit. Each element is a fresh instance made
        // immutable before it is added, and ctx.c ends up holding the last one.
        @JvmStatic
        fun readRepeatedGroup(receiver: Schema<Any>, tag: Int, messageEnd: ByteArray, fieldNumber: Int, protoBufLimit: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            // The end-group tag keeps the field number and sets wire type 4. For example, field 2
            // opens with tag 19 and closes with tag 20.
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

        // Each element is a length-prefixed message parsed into a fresh instance and made
        // immutable before it is added. ctx.c ends up holding the last element.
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

        // Packed encoding has one length prefix followed by values back to back. end is that
        // length plus the start of the values, and the loop must land exactly on end. A zero
        // length adds nothing. A negative length puts end below pos, so the loop is skipped and
        // the mismatch throws truncatedMessage.
        @JvmStatic
        fun readPackedBool(buffer: ByteArray, offset: Int, list: ProtobufList<*>, ctx: q4_2): Int {
            val packedList = list as BooleanArrayList
            var pos = readVarint32(buffer, offset, ctx)
            val end = ctx.a + pos
            while (pos < end) {
                pos = readVarint64(buffer, pos, ctx)
                packedList.addBoolean(ctx.b != 0L)
            }
            // An overshoot happens when the last value straddles end, for example a two-byte
            // varint that starts at end - 1.
            return if (pos == end) pos else throw InvalidProtocolBufferException.truncatedMessage()
        }

        // The length must be a multiple of 8. A length of 12 leaves pos at start + 16, which
        // differs from end and throws.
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

        // The length must be a multiple of 4. A length of 6 leaves pos at start + 8, which throws.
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

        // Same rule as readPackedDouble: the length must be a multiple of 8.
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

        // Same rule as readPackedFixed32: the length must be a multiple of 4.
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

        // Each element is ZigZag-decoded, as in decodeRepeatedSint32.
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

        // The length prefix is a 32-bit varint, while the elements are 64-bit varints.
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

        // There is no ZigZag step. A negative int32 arrives as a 10-byte varint, and
        // readVarint32Slow skips the surplus bytes.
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

        // Same as readPackedInt32 with 64-bit elements read into ctx.b.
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

        // Stores a length-prefixed string in ctx.c, using the String constructor, which
        // substitutes malformed UTF-8 instead of throwing. A negative length throws negativeSize,
        // and a zero length yields "".
        @JvmStatic
        fun readString(data: ByteArray, offset: Int, ctx: q4_2): Int {
            val pos = readVarint32(data, offset, ctx)
            val len = ctx.a
            if (len < 0) throw InvalidProtocolBufferException.negativeSize()
            if (len == 0) { ctx.c = ""; return pos }
            ctx.c = String(data, pos, len, Internal.UTF_8)
            return pos + len
        }

        // The length is checked against the rest of the array before copying, throwing
        // truncatedMessage if it overruns. An empty value yields ByteString.EMPTY.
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

        // Same prefix checks as readString, but the bytes are decoded through
        // Utf8.processor.decodeUtf8.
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
            // Field number 0 is reserved, so a tag whose bits above the wire type are all zero is
            // rejected first.
            if (tag ushr 3 == 0) {
                throw InvalidProtocolBufferException.a()
            }
            var pos = offset
            // The wire type is in the low 3 bits: 0 varint, 1 fixed64, 2 length-delimited, 3 start
            // group, 5 fixed32. Type 4 (end group) falls to else and throws. It is only accepted
            // as the terminator matched inside case 3.
            when (tag and 7) {
                0 -> {
                    val next = readVarint64(buffer, pos, ctx)
                    // The varint is stored as its full 64-bit value, whatever the declared field
                    // type.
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
                    // The bound is the array size, so the copy below never reads past the buffer.
                    if (length > buffer.size - start) throw InvalidProtocolBufferException.truncatedMessage()
                    if (length == 0) {
                        unknownFields.storeField(tag, ByteString.EMPTY)
                    } else {
                        unknownFields.storeField(tag, ByteString.copyFrom(buffer, start, length))
                    }
                    return start + length
                }
                3 -> {
                    val group = UnknownFieldSetLite.c()
                    val endGroup = (tag and 7.inv()) or 4
                    var lastTag = 0
                    // Fields inside the group are parsed recursively into a fresh set until the
                    // matching end tag. Nested groups recurse again, and each level matches its
                    // own end tag.
                    while (pos < limit) {
                        pos = readVarint32(buffer, pos, ctx)
                        lastTag = ctx.a
                        if (lastTag == endGroup) break
                        pos = decodeUnknownField(lastTag, buffer, pos, limit, group, ctx)
                    }
                    // Running out of input before the end tag, or stepping past limit, throws.
                    // lastTag starts at 0, so an empty range also fails.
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
            val wrapper = ChipGroupDelegate(bytes, 25)
            val builder = StringBuilder(wrapper.size())
            var i = 0
            while (i < wrapper.size()) {
                // code is the signed byte value, -128..127. Bytes 0x80..0xFF come out negative,
                // fall outside 32..126 and take the octal branch.
                val code = (wrapper.value as ByteString).byteAt(i).toInt()
                when (code) {
                    // Double quote, single quote and backslash are printable. They must be matched
                    // before the 32..126 test or they would pass through unescaped.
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
                        // Three octal digits from the low 8 bits. Byte 0xFF (code -1) gives \377
                        // and byte 0 gives \000. The and 3 on the top digit drops the
                        // sign-extension bits of negative codes.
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

        // Fast path for one-byte varints (0..127), whose signed byte is non-negative because the
        // continuation bit is clear. For example, 0x96 0x01 starts with -106, and the slow path
        // returns 22 or (1 shl 7) = 150 at offset + 2.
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

        // firstVal is the first byte, already read, and offset points at the second. Each byte
        // adds 7 bits. The fifth is shifted by 28, so only its low 4 bits fit in an Int.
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
            // A negative int32 is sent as a 10-byte varint whose high bytes are sign extension.
            // The 32 bits gathered so far are therefore the value, and the rest only need
            // skipping.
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

        // A non-negative first byte is a complete one-byte value. Otherwise the second byte is
        // always folded in before the loop tests it, so at least two bytes are consumed. For
        // example, 0xAC 0x02 gives 44 or (2 shl 7) = 300.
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
            // first is sign-extended by toLong, so it must be masked with 127L before its bits are
            // combined.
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
            // Continuation bytes are 0x80..0xBF, which are -128..-65 as signed bytes. So 0xBF
            // (-65) gives false and 0xC0 (-64) gives true.
            return byteBits > -65
        }

        // Builds a Handshake from an SSLSession. A null cipher suite or protocol throws
        // IllegalStateException. The NULL cipher suites and the protocol NONE mean no handshake
        // has completed, so they throw IOException before any lookup by name.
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
            // peerCertificates throws SSLPeerUnverifiedException when the peer was not
            // authenticated. That case yields an empty list instead of failing the whole call.
            val peers    = try {
                val peerCertificates = session.peerCertificates
                if (peerCertificates != null) immutableListOf(*peerCertificates) else emptyList<Certificate>()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Certificate>()
            }
            val localCertificates = session.localCertificates
            // Local certificates are null when this side presented none, and that is mapped to an
            // empty list.
            val locals   = if (localCertificates != null) immutableListOf(*localCertificates) else emptyList<Certificate>()

            // The peer list is computed above, before this call, and the lambda only returns it.
            return Handshake(version, cipher, locals) { peers }
        }

        // Maps an analytics action key to its short label, matching exact, case-sensitive strings.
        // Keys mapped to fallback return the caller's value unchanged, which may be null. Unknown
        // keys return "" rather than null. Several keys share one label.
        @JvmStatic
        fun resolveActionLabel(actionType: String, fallback: String?): String? = when (actionType) {
            "Click_Enroll_AutoPaySucessorDeclineScreen" -> fallback
            "Click_EnrollButton_OpenContactUsForm" -> "Enroll Button"
            "Click_Save_SaveFormWithDetails_CM" -> "Contact Us Form Saved"
            "Click_Staricon_SaveEmail" -> "Save Email"
            "Click_SubmitButton_GuestUserInvited" -> "Guest Invitation sent"
            "Click_AllMail_OpenAllMailfolder" -> "All Mail folder"
            "Click_Rebates_OpenRebatesTab" -> "Open Rebates Tab"
            "Click_WaysToSaveOverviewText_OpenRebatesTab" -> "Open Ways to Save Overview"
            "Click_Water_DownloadGreenButtonData" -> "Export Green Button data - Water"
            "Click_Gas_DownloadGreenButtonData" -> "Export Green Button data - Gas"
            "Click_Categoryselected_CateogoryUpdate" -> "Category Dropdown"
            "Click_Sent_Opensentfolder" -> "Sent folder"
            "Click_ReportOutage_FormFillingToReportAnOutage" -> "Report Outage"
            "Click_Submit_RedirectToSubmitMessage_CM" -> "Contact Us Request Submit"
            "Click_Weather_RadioButton" -> "Weather Overlay"
            "Click_BackToSavingTipsText_OpenSavingTipsLandingScreen" -> "User redirects  to saving Tips Landing Page"
            "Click_Save_SaveFormWithDetails_CM_Pre" -> "Contact Us Form Saved"
            "Click_SubmitButton_UpdateUsernameAndLogout" -> "Update Username"
            "Click_ProceedButton_SubmitsRequestAndLogout" -> "Profile deletion request submitted"
            "Click_OutagePinsOutageMap_ShowingOutageDetails_Close" -> "Close Outage Detail Section"
            "Click_SubmitButton_DownloadFile" -> "User data downloaded"
            "Click_LikeText_IncreaseLikeCount_ST" -> "Like Count"
            "Click_RegisterButton_RegistrationSuccessfull" -> "Registration"
            "Click_SubmitButton_SubmitForgotUsernameProcess" -> "Forgot Password"
            "Click_Save_SaveFormWithDetails_SR_Pre" -> "Services Form Saved"
            "Click_BackToEducationalTipsText_OpenEducationalTipsLandingScreen" -> "back to educational tips icon"
            "Click_SliderReopen_ReopenResolvedCase_CM" -> "Reopen Case"
            "Click_SliderReopen_ReopenResolvedCase_SR" -> "Reopen Case"
            "Click_ForwardIcon_OpenDetailedView_ET" -> "forward icon"
            "Click_ForwardIcon_OpenDetailedView_ST" -> "forward icon"
            "Click_SaveButton_SaveNickname" -> "Nickname Updated"
            "Click_Continue_RemoveGuestUser" -> "Guest user removed"
            "Click_SubmitButton_UpdatePasswordAndLogout" -> "Change Password"
            "Click_Map_Terrain" -> "Map View"
            "Click_ForwardIcon_OpenDetailedView_Programs" -> "forward icon"
            "Click_Update_UnEnrollFromTextToPay" -> fallback
            "Click_MapLegends_ShowingDifferentMap" -> "Map Legends"
            "Click_Programs_OpenProgramsTab" -> "Open Programs"
            "Click_Email_ComposeEmail_Reply" -> "Reply Compose Email"
            "Click_ContinueButton_AccountUnlinked" -> "Removed an Existing Account"
            "Click_SaveButton_EnrolledPaper/Paperless" -> "Billtype updated"
            "Click_Submit_PaymentSuccessOrDeclineScreen" -> fallback
            "Click_Email_ComposeEmail_Discard" -> "Delete Compose Email"
            "Click_SliderReopenButton_ReopenResolvedCase_CM_Pre" -> "Reopen Case"
            "Click_BackToProgramsText_OpenProgramsLandingScreen" -> "Back to Program icon"
            "Click_PaperlessBillCheckbox_OptedInPaperlessBill" -> "Bill Preference"
            "Click_Submit_RedirectToSubmitMessage_CM_Pre" -> "Contact Us Request Submit"
            "Click_SetBudget_SetBillBudget" -> "Budget my Bill - click SET BUDGET button"
            "Click_Signin_SCMLogin" -> "Sign in"
            "Click_Allcheckbox_selectallitems" -> "Select All Items"
            "Click_SubmitButton_SubmitProblemSigningInProcess" -> "Problem Signing In"
            "Click_SliderReopenButton_ReopenResolvedCase_SR_Pre" -> "Reopen Case"
            "Click_Trash_OpenTrashfolder" -> "Trash folder"
            "Click_SubmitButton_UpdatePrimaryEmail" -> "Updated Primary Email address"
            "Click_Update_UnEnrollFromAutoPay" -> fallback
            "Click_Email_OpenEmail" -> "Open Email"
            "Click_Reply_Composemail" -> "ReplyEmail"
            "Click_SetNotificationPreference_OpenNotificationPrefrefences" -> "SetPreferences"
            "Click_Submit_RedirectToSubmitMessage_SR_Pre" -> "Services Request Submit"
            "Click_Email_ComposeEmail_ChooseFile" -> "Add Attachment"
            "Click_Email_Back" -> "Back button"
            "Click_Email_Save" -> "user can save the email."
            "Click_Refreshicon_Refreshemail" -> "refresh email"
            "Click_Email_Delete_Continue" -> "Continue deleting email"
            "Click_ListView_City" -> "ListViewCity"
            "Click_SubmitButton_SaveForm" -> "About my home form submission"
            "Click_Map_Sattelite" -> "Sattelite View"
            "Click_SubmitButton_AccountLinked" -> "Linked a new account"
            "Click_NotificationCheckbox_OptedInE-Notifications" -> "Email alerts subscription"
            "Click_EnrollButton_OpenContactUsForm_Programs" -> "Enroll Button"
            "Click_OutagePinsOutageMap_ShowingOutageDetails" -> "Outage Map"
            "Click_AddButton_AddPaymentMethod" -> "New Payment method added"
            "Click_RemoveButton_RemovePaymentMethod" -> "Click_RemoveButton_RemovePaymentMethod"
            "Click_MakeDefaultButton_UpdateDefaultAccount" -> "Default Service Address Set"
            "Click_LikesText_IncreaseLikeCount_Programs" -> "Like Count"
            "Click_Submit_PayBillSuccessDeclineScreen" -> fallback
            "Click_BackToRebatesText_OpenRebateLandingScreen" -> "Back to rebate icon"
            "Click_Enroll_EnrollInLevelPay" -> "Level Pay Enrollment"
            "Click_UpdateButton_UpdateMailingAddress" -> "Mailing address updated"
            "Click_ForwardIcon_OpenDetailedView" -> "forward icon"
            "Click_SliderCommentSend_CommentsSent_CM_Pre" -> "Comment Posted"
            "Click_Categorydropdown_ViewCatogories" -> "Category Dropdown"
            "Click_SearchbycountryorZipcode_Seachresultsshowninmap" -> "Search By City/Zip"
            "Click_Enroll_TextToPaySucessorDeclineScreen" -> fallback
            "Click_EducationalTips_OpenEducationalTipsTab" -> "Open Educational Tips"
            "Click_Saved_OpenSavedfolder" -> "Saved folder"
            "Click_MapView" -> "Close ListView"
            "Click_Power_DownloadGreenButtonData" -> "Export Green Button data - Electric"
            "Click_CurrentOutages_SearchResultsShowingGrid" -> "Current Outage"
            "Click_SaveButton_SavePreferences_QuietHours" -> "Updated quiet hours"
            "Click_ListView_ZipCode" -> "ListViewZipCode"
            "Click_SaveButton_UpdatePrimaryPhoneDetails" -> "Updated Primary Contact Number"
            "Click_Email_ComposeEmail_Delete" -> "Close Compose Email"
            "Click_OFF_TurnOnNotification" -> "Budget My Bill - click OFF button"
            "Click_ON_TurnOffNotification" -> "Budget My Bill - click ON button"
            "Click_SliderCommentSend_CommentsSent_SR_Pre" -> "Comment Posted"
            "Click_AddTipCheckbox_ShowCheckedBox_STDetailed" -> "ST Detail"
            "Click_LikeText_IncreaseLikeCount_Programs" -> "Like Count"
            "Click_SavingTips_OpenSavingTipsTab" -> "Open Saving Tips"
            "Click_Email_Delete_Cancel" -> "Reverse back from deleting the email."
            "Click_AddButton_AddPaymentMethod_BankAcount" -> "New Payment method added"
            "Click_AddTipButton_AddSelectedTipsToGoals_ST" -> "Display tips in annual goals"
            "Click_LikesText_IncreaseLikeCount" -> "Like in Detail Page"
            "Click_PLannedOutages_SearchResultsShowingGrid" -> "Planned Outage"
            "Click_Email_Delete" -> "Delete Email"
            "Click_Deleteicon_DeletesEmails" -> "Delete Email"
            "Click_SaveButton_UpdateSecondaryPhoneDetails" -> "Updated Secondary Contact Number"
            "Click_SaveButton_SavePreferences" -> "Updated notification preference"
            "Click_SubmitButton_UpdateSecondaryEmail" -> "Updated Secondary Email Address"
            "Click_ManageOutageNotifications_ConfiguringNotificationsForOutage" -> "Manage Outage Notification"
            else -> ""
        }

        // Maps the same kind of action key to a longer message. Entries with a {…} token pass the
        // template, the token and fallback to StringUtils.replacePlaceholder. Keys not listed here
        // return "", even if resolveActionLabel lists them, for example
        // Click_Enroll_EnrollInLevelPay.
        @JvmStatic
        fun resolveActionMessage(actionType: String, fallback: String?): String? = when (actionType) {
            "Click_Enroll_AutoPaySucessorDeclineScreen" -> fallback
            "Click_EnrollButton_OpenContactUsForm" -> "User successfully redirect to contact us rebate form"
            "Click_Save_SaveFormWithDetails_CM" -> fallback
            "Click_Staricon_SaveEmail" -> "User saves an email"
            "Click_SubmitButton_GuestUserInvited" -> "User has successfully sent an invitation to a guest"
            "Click_AllMail_OpenAllMailfolder" -> "User views all the mails."
            "Click_Rebates_OpenRebatesTab" -> "User has successfully land on the rebate tab"
            "Click_WaysToSaveOverviewText_OpenRebatesTab" -> "User is able to see the Rebate Tab by default"
            "Click_Water_DownloadGreenButtonData" -> LabelHelper.mlPasswordKeys.let {
                // If fallback equals the label returned for ML_Notification_Services_All, the
                // all-meters sentence is used. Any other fallback, including null, goes into the
                // {Meter Number} placeholder.
                if (fallback == LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All))
                    "User has exported Green Button - Water data for all meters"
                else
                    StringUtils.replacePlaceholder("User has exported Green Button - Water data for {Meter Number}", "{Meter Number}", fallback, false)
            }
            "Click_Gas_DownloadGreenButtonData" -> LabelHelper.mlPasswordKeys.let {
                // Same rule as the Water entry above, for Gas.
                if (fallback == LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All))
                    "User has exported Green Button - Gas data for all meters"
                else
                    StringUtils.replacePlaceholder("User has exported Green Button - Gas data for {Meter Number}", "{Meter Number}", fallback, false)
            }
            "Click_Categoryselected_CateogoryUpdate" -> "User has updated category"
            "Click_Sent_Opensentfolder" -> "User views the mails that are sent"
            "Click_ReportOutage_FormFillingToReportAnOutage" -> "User is able to report an Outage."
            "Click_Submit_RedirectToSubmitMessage_CM" -> fallback
            "Click_Weather_RadioButton" -> "When the Weather toggle is on then the weather information will be displayed on the map for the Utility’s Geographical area. If the Loop is enabled then, a layer of Rain, Frozen and snow will be displayed along with weather information is that specific area is impacted due to these conditions."
            "Click_BackToSavingTipsText_OpenSavingTipsLandingScreen" -> "User redirects  to saving Tips Landing Page"
            "Click_Save_SaveFormWithDetails_CM_Pre" -> fallback
            "Click_SubmitButton_UpdateUsernameAndLogout" -> StringUtils.replacePlaceholder("User has updated the username to {username}", "{username}", fallback, false)
            "Click_ProceedButton_SubmitsRequestAndLogout" -> "User has submited a Delete profile request."
            "Click_OutagePinsOutageMap_ShowingOutageDetails_Close" -> "User can close the Outage Detail view of the Outage map."
            "Click_SubmitButton_DownloadFile" -> "User has downloaded the personal data."
            "Click_LikeText_IncreaseLikeCount_ST" -> "User can view the increased like count for the saving  tip"
            "Click_RegisterButton_RegistrationSuccessfull" -> "User has successfully completed the Registration."
            "Click_SubmitButton_SubmitForgotUsernameProcess" -> "User has submited Forgot Username request."
            "Click_Save_SaveFormWithDetails_SR_Pre" -> fallback
            "Click_BackToEducationalTipsText_OpenEducationalTipsLandingScreen" -> "User redirects to educational tip landing page"
            "Click_SliderReopen_ReopenResolvedCase_CM" -> fallback
            "Click_SliderReopen_ReopenResolvedCase_SR" -> fallback
            "Click_ForwardIcon_OpenDetailedView_ET" -> "User is successfully land on the educational tip details page"
            "Click_ForwardIcon_OpenDetailedView_ST" -> "User is able to open the saving tip detail page successfully"
            "Click_SaveButton_SaveNickname" -> StringUtils.replacePlaceholder("User has successfully updated the nickname to {Nickname}", "{Nickname}", fallback, false)
            "Click_Continue_RemoveGuestUser" -> "User has successfully removed the  guest user"
            "Click_SubmitButton_UpdatePasswordAndLogout" -> "User has updated the password successfully"
            "Click_Map_Terrain" -> "User can see the Map view."
            "Click_ForwardIcon_OpenDetailedView_Programs" -> "User is  successfully lands on program detail page"
            "Click_Update_UnEnrollFromTextToPay" -> fallback
            "Click_MapLegends_ShowingDifferentMap" -> "User is able to see all the map legends of the Outage Map."
            "Click_Programs_OpenProgramsTab" -> "User has successfully opened the programs tab"
            "Click_Email_ComposeEmail_Reply" -> "User can reply the composed mail."
            "Click_ContinueButton_AccountUnlinked" -> StringUtils.replacePlaceholder("User has successfully unlinked an account {Account Number}", "{Account Number}", fallback, false)
            "Click_SaveButton_EnrolledPaper/Paperless" -> StringUtils.replacePlaceholder("User has successfully updated the bill type to {Bill type}", "{Bill type}", fallback, false)
            "Click_Submit_PaymentSuccessOrDeclineScreen" -> fallback
            "Click_Email_ComposeEmail_Discard" -> "user can delete the composed email."
            "Click_SliderReopenButton_ReopenResolvedCase_CM_Pre" -> fallback
            "Click_BackToProgramsText_OpenProgramsLandingScreen" -> "User  is successfully redirect to Program Landig page"
            "Click_PaperlessBillCheckbox_OptedInPaperlessBill" -> StringUtils.replacePlaceholder("User has opted for {Bill type} bill", "{Bill type}", fallback, false)
            "Click_Submit_RedirectToSubmitMessage_CM_Pre" -> fallback
            "Click_SetBudget_SetBillBudget" -> "User set the budget for bill"
            "Click_Signin_SCMLogin" -> "User has successfully logged in."
            "Click_Allcheckbox_selectallitems" -> "User can select all the items"
            "Click_SubmitButton_SubmitProblemSigningInProcess" -> "User has submited Problem Signing In request."
            "Click_Trash_OpenTrashfolder" -> "User views the mails that are moved to trash"
            "Click_SubmitButton_UpdatePrimaryEmail" -> StringUtils.replacePlaceholder("User has updated the primary email address to {Primary email address}", "{Primary email address}", fallback, false)
            "Click_Update_UnEnrollFromAutoPay" -> fallback
            "Click_Email_OpenEmail" -> "User opens an email"
            "Click_Reply_Composemail" -> "User reply to the email"
            "Click_SetNotificationPreference_OpenNotificationPrefrefences" -> "User can open Setprefrerences."
            "Click_Submit_RedirectToSubmitMessage_SR_Pre" -> fallback
            "Click_Email_ComposeEmail_ChooseFile" -> "user can attach the file in the email while replying."
            "Click_Email_Back" -> "User can move back to original screen."
            "Click_Email_Save" -> "Save Email"
            "Click_Refreshicon_Refreshemail" -> "User refresh the emails"
            "Click_Email_Delete_Continue" -> "user can continue deleting email."
            "Click_ListView_City" -> "User can see the list of Outages in the list view City wise"
            "Click_SubmitButton_SaveForm" -> "User has successfully submitted the about my home form"
            "Click_Map_Sattelite" -> "User can see the Sattelite View."
            "Click_SubmitButton_AccountLinked" -> StringUtils.replacePlaceholder("User has successfully linked a new account {Account Number}", "{Account Number}", fallback, false)
            "Click_NotificationCheckbox_OptedInE-Notifications" -> "User has subscribed for all email alerts"
            "Click_EnrollButton_OpenContactUsForm_Programs" -> "User shall be redirect to contact us form"
            "Click_OutagePinsOutageMap_ShowingOutageDetails" -> "User is able to see all the details of the Outage on the Outage Map."
            "Click_AddButton_AddPaymentMethod" -> StringUtils.replacePlaceholder("User has successfully linked {payment method} to their profile", "{payment method}", fallback, false)
            "Click_RemoveButton_RemovePaymentMethod" -> StringUtils.replacePlaceholder("User has successfully removed a {payment method}", "{payment method}", fallback, false)
            "Click_MakeDefaultButton_UpdateDefaultAccount" -> "User has marked a service address as the default address"
            "Click_LikesText_IncreaseLikeCount_Programs" -> "User can view the increased like count for program"
            "Click_Submit_PayBillSuccessDeclineScreen" -> fallback
            "Click_BackToRebatesText_OpenRebateLandingScreen" -> "user redirect back to Rebate Landing Page"
            "Click_UpdateButton_UpdateMailingAddress" -> StringUtils.replacePlaceholder("User has successfully updated the mailing address to {Mailing address}", "{Mailing address}", fallback, false)
            "Click_ForwardIcon_OpenDetailedView" -> "User is able to open the Rebate detail page successfully"
            "Click_SliderCommentSend_CommentsSent_CM_Pre" -> fallback
            "Click_SearchbycountryorZipcode_Seachresultsshowninmap" -> "User has searched a location using City/ZIp ."
            "Click_Enroll_TextToPaySucessorDeclineScreen" -> fallback
            "Click_EducationalTips_OpenEducationalTipsTab" -> "User is successfully lands on the Educational tips page"
            "Click_Saved_OpenSavedfolder" -> "User views the mails that are saved"
            "Click_MapView" -> "User can close the ListView"
            "Click_Power_DownloadGreenButtonData" -> LabelHelper.mlPasswordKeys.let {
                // Same rule as the Water entry above, for Electric.
                if (fallback == LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All))
                    "User has exported Green Button - Electric data for all meters"
                else
                    StringUtils.replacePlaceholder("User has exported Green Button - Electric data for {Meter Number}", "{Meter Number}", fallback, false)
            }
            "Click_CurrentOutages_SearchResultsShowingGrid" -> "User sees Current Outage details in his service territory"
            "Click_SaveButton_SavePreferences_QuietHours" -> "User has successfully updated the quiet hours."
            "Click_ListView_ZipCode" -> "User can see the list of Outages in the list view ZipCode wise"
            "Click_SaveButton_UpdatePrimaryPhoneDetails" -> StringUtils.replacePlaceholder("User has updated the primary contact number to {Primarycontactnumber}", "{Primarycontactnumber}", fallback, false)
            "Click_Email_ComposeEmail_Delete" -> "User can close the composed email."
            "Click_OFF_TurnOnNotification" -> "User opted out of Budget My Bill Notifications"
            "Click_ON_TurnOffNotification" -> "User opted for Budget My Bill Notifications"
            "Click_SliderCommentSend_CommentsSent_SR_Pre" -> fallback
            "Click_AddTipCheckbox_ShowCheckedBox_STDetailed" -> "User can view the  details of saving Tip  from the annual goal page"
            "Click_LikeText_IncreaseLikeCount_Programs" -> "User can view the increased like count for program"
            "Click_SavingTips_OpenSavingTipsTab" -> "User is successfully lands on the saving tips page"
            "Click_Email_Delete_Cancel" -> "User can reverse back from deleting the email."
            "Click_AddButton_AddPaymentMethod_BankAcount" -> StringUtils.replacePlaceholder("User has successfully linked {payment method} to their profile", "{payment method}", fallback, false)
            "Click_AddTipButton_AddSelectedTipsToGoals_ST" -> "User can see the added tips in the annual goals module"
            "Click_LikesText_IncreaseLikeCount" -> "User is able to see the increased Like count  of rebate"
            "Click_PLannedOutages_SearchResultsShowingGrid" -> "User sees Planned Outage details in his service territory"
            "Click_Email_Delete" -> "User can delete the mail present in the inbox."
            "Click_Deleteicon_DeletesEmails" -> "User deletes an email"
            "Click_SaveButton_UpdateSecondaryPhoneDetails" -> StringUtils.replacePlaceholder("User has updated the secondary contact number to {secondary contact number}", "{secondary contact number}", fallback, false)
            "Click_SaveButton_SavePreferences" -> "User has successfully updated the notification preference"
            "Click_SubmitButton_UpdateSecondaryEmail" -> StringUtils.replacePlaceholder("User has updated the secondary email address to {Secondary email address}", "{Secondary email address}", fallback, false)
            "Click_ManageOutageNotifications_ConfiguringNotificationsForOutage" -> "User is able to manage outage notifications."
            else -> ""
        }

        // Runs ModuleNameLoader through t_2.t with AppDispatchers.io. The result is cast with as
        // String?, so null passes through and any non-String value throws ClassCastException.
        @JvmStatic
        fun getModuleName(moduleId: String): String? = runBlocking(AppDispatchers.io) { getMasterServiceName(moduleId) }

        @JvmStatic
        fun createBlockHolder(block: suspend BlockHolder.() -> Unit): BlockHolder = BlockHolder().also {
            // The holder is passed as both the first and second argument, and the result is stored
            // on it before the holder is returned.
            it.result = ContinuationUtils.createCoroutine(it, it, block as Function2<BlockHolder, Continuation<Unit>, Any?>)
        }

        // Reads ClickAction.enabled on every call, so changes to it show up immediately.
        @JvmStatic
        fun isFlagEnabled(): Boolean = ClickAction.enabled
    }
}
