/*
 * Loads drawables through a chain of fallbacks, writes sorted byte strings into a flat int trie,
 * formats a URL's path and query, and answers feature lookups from a list filled on first use.
 * writeTrie calls itself for each node. It writes child subtries into a separate buffer and
 * appends that buffer after the parent's child slots, so each child's offset is known before the
 * child is written. loadDrawable keeps useCompatLoader across calls, so once the compat loader is
 * found missing, later calls skip it. isHiddenItem and isModuleEnabled both read
 * CacheRegistry.retryList.
 */
package app.resources

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.cache.sync.loadFirstEntry
import app.config3.CacheRegistry
import app.listener.ChartCompareViews
import okio.Buffer
import okio.ByteString
import kotlinx.coroutines.runBlocking
import com.pelnelio.scm.application.data.database.entities.HideShowData
import app.coroutines.AppDispatchers
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import net.valroza.CancelListener
import okhttp3.HttpUrl
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.view.ContextThemeWrapper
import kotlin.math.min
import com.pelnelio.scm.application.GlobalAccess

/**
 * Static helpers for drawable loading, trie serialization, URL paths and the
 * hidden-feature lookup.
 */
abstract class ResourceUtils {
    abstract fun dispatch(listener: CancelListener)

    companion object {
        @JvmField
        var cache: ChartCompareViews? = null

        // Cleared once the compat drawable loader turns out to be missing
        @JvmField
        @Volatile
        var useCompatLoader: Boolean = true

        /**
         * Writes the entries in [start, end) as a trie into the Buffer;
         * [values] holds the result for each entry.
         */
        @JvmStatic
        fun writeTrie(
            offset: Long,
            writer: Buffer,
            depth: Int,
            entries: ArrayList<ByteString>,
            start: Int,
            end: Int,
            values: ArrayList<Number>
        ) {
            // Precondition: the range is non-empty and every entry is at least depth bytes long.
            // Entries are expected sorted, so that entries sharing a byte at depth sit next to
            // each other.
            require(start < end)
            for (i in start until end) {
                require(entries[i].size >= depth)
            }

            // Starts as the first entry. It is replaced by the next entry when the first ends
            // exactly at depth, so the byte comparisons below only see entries that have a byte at
            // depth.
            var TrieEntryStart: ByteString = entries[start]
            val lastEntry: ByteString = entries[end - 1]
            var nChildrenEntries: Int

            var value: Int

            // An entry that ends at this depth becomes the node's own value and is not treated as
            // a child; otherwise the node's value is -1.
            if (depth == TrieEntryStart.size) {
                value = values[start].toInt()
                nChildrenEntries = start + 1
                TrieEntryStart = entries[nChildrenEntries]
            } else {
                value = -1
                nChildrenEntries = start
            }

            // If the first and last children differ at depth, there are at least two branches and
            // a branching node is written. If they are equal, every entry shares that byte and a
            // run of shared bytes is written instead.
            if (TrieEntryStart[depth] != lastEntry[depth]) {
                // s counts runs of equal bytes at depth; for example, bytes a, a, b, c give s = 3.
                var s = 1
                for (i in nChildrenEntries + 1 until end) {
                    if (entries[i - 1][depth] != entries[i][depth]) {
                        s++
                    }
                }
                val p = writer.size

                // Offsets are counted in 4-byte ints. Subtries start after this node's 2 header
                // ints, s bytes and s child slots; for example, an empty writer, offset 0 and s =
                // 3 give top = 8.
                val top: Long = p / 4L + offset + 2 + s.toLong() * 2L
                writer.writeInt(s)
                writer.writeInt(value)

                // Write child entry prefixes
                for (i in nChildrenEntries until end) {
                    val b: Byte = entries[i][depth]
                    if (i == nChildrenEntries || b != entries[i - 1][depth]) {
                        // The mask writes each byte as 0..255, so bytes above 0x7f are not written
                        // as negative ints.
                        writer.writeInt(b.toInt() and 0xff)
                    }
                }

                // Recursively write subtries
                val subWriter = Buffer()
                // Each pass handles one run of entries that share a byte, and childStart ends just
                // past that run.
                var i = nChildrenEntries
                while (i < end) {
                    val prefixByte = entries[i][depth]
                    var childStart = i + 1
                    while (childStart < end) {
                        if (prefixByte != entries[childStart][depth]) {
                            break
                        }
                        childStart++
                    }
                    // A run of one entry that ends right after this byte stores its value directly
                    // in the slot. Any other run stores its subtrie offset, negated.
                    if (i + 1 == childStart && depth + 1 == entries[i].size) {
                        writer.writeInt(values[i].toInt())
                    } else {
                        // The offset is taken before recursing, while subWriter's size still marks
                        // where this subtrie will begin.
                        val childOffset = top + subWriter.size / 4L
                        writer.writeInt((childOffset * -1L).toInt())
                        writeTrie(top, subWriter, depth + 1, entries, i, childStart, values)
                    }
                    i = childStart
                }
                // Subtries are appended after all the child slots, which matches the offsets
                // computed from top.
                writer.writeAll(subWriter)
            } else {
                // Single child - write common prefix
                val minLen = min(
                    TrieEntryStart.size,
                    entries[end - 1].size
                )
                // Counts the bytes, from depth on, that the first and last entries share; with
                // sorted entries, every entry in the range shares them.
                var j = depth
                var common = 0
                while (j < minLen && TrieEntryStart[j] == entries[end - 1][j]) {
                    common++
                    j++
                }
                // This is the position after the node's 2 header ints, common bytes and one next
                // slot; for example, an empty writer, offset 0 and common = 3 give 6.
                var base: Long = writer.size / 4L + offset + 2L + common.toLong() + 1L

                // A negative count marks a shared-byte node, which keeps it apart from the
                // positive count of a branching node.
                writer.writeInt(-common)
                writer.writeInt(value)

                var k = depth
                while (k < depth + common) {
                    writer.writeInt(TrieEntryStart[k].toInt() and 0xff)
                    k++
                }
                // When one entry is left, it has to end exactly after the shared bytes, and its
                // value fills the next slot.
                if (nChildrenEntries + 1 == end) {
                    check(depth + common == entries[nChildrenEntries].size)
                    writer.writeInt(values[nChildrenEntries].toInt())
                } else {
                    // sub is still empty here, so base is unchanged and the subtrie starts right
                    // after this node.
                    val sub = Buffer()
                    base = base + sub.size / 4L
                    writer.writeInt((base * -1L).toInt())
                    writeTrie(base, sub, depth + common, entries, nChildrenEntries, end, values)
                    writer.writeAll(sub)
                }
            }
        }

        /**
         * Loads a drawable for the given context and resource ID, applying the
         * theme when one is given.
         */
        @JvmStatic
        fun loadDrawable(
            context: Context,
            resourceContext: Context,
            resId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            // The compat loader is tried first and ResourcesCompat is the fallback; which
            // exception is thrown decides the path taken.
            try {
                if (useCompatLoader) {
                    // Theme-aware loading through the compat loader first
                    val themedContext = if (theme != null) {
                        ContextThemeWrapper(resourceContext, theme)
                    } else {
                        resourceContext
                    }
                    return AppCompatResources.getDrawable(themedContext, resId)
                }
            } catch (e: NoClassDefFoundError) {
                // The compat classes are missing, so later calls go straight to the fallback.
                useCompatLoader = false
            } catch (e: IllegalStateException) {
                // For the app's own package the error is rethrown; for another package the
                // drawable is loaded without the theme.
                if (context.packageName == resourceContext.packageName) {
                    throw e
                }
                return ContextCompat.getDrawable(resourceContext, resId)
            } catch (e: Resources.NotFoundException) {
                // Fall through to fallback path
            }

            // Fallback path
            val t = theme ?: resourceContext.theme
            // Uses the given theme, or the resource context's own theme when none is given.
            val res = resourceContext.resources
            return ResourcesCompat.getDrawable(res, resId, t)
        }


        // Returns only the encoded path plus the query, with no scheme or host; for example, path
        // /a/b with query x=1 gives /a/b?x=1.
        @JvmStatic
        fun buildUrl(url: HttpUrl): String {
            val baseUrl = url.encodedPath
            val query = url.encodedQuery
            // encodedQuery is null when the URL has no query, and then no ? is added.
            val fullUrl = if (query != null) "$baseUrl?$query" else baseUrl
            return fullUrl
        }


        /**
         * Checks if a feature is in the hidden list; the list is loaded once
         * when it is still empty.
         */
        @JvmStatic
        fun isHiddenItem(featureName: String): Boolean {
            // An empty list triggers the load. If the load returns nothing, the list stays empty
            // and every later call loads again.
            if (CacheRegistry.retryList.size <= 0) {
                // runBlocking holds the calling thread until the load on the background dispatcher
                // finishes.
                val temp2 = runBlocking(AppDispatchers.background) { loadFirstEntry() }
                for (temp in temp2) {
                    CacheRegistry.retryList.add(temp.featureName)
                }
            }
            return CacheRegistry.retryList.contains(featureName)
        }

        /**
         * A module is enabled when its name is in the feature list (the list that isHiddenItem reads,
         * whose entries the screens show).
         */
        @JvmStatic
        fun isModuleEnabled(moduleName: String): Boolean = isHiddenItem(moduleName)

        /**
         * A dimension of the app resources in whole pixels.
         */
        @JvmStatic
        fun getDimensionPixelSize(resId: Int): Int = GlobalAccess.appContext.resources.getDimensionPixelSize(resId)


    }
}
