/*
 * Wraps a set of FlagStats and indexes each entry by its key(), so a later entry with the same key
 * replaces an earlier one.
 */
package app.flags

class FlagSet(val flags: Set<FlagStats>) {

  private val entries = mutableMapOf<String, FlagStats>().apply {
    flags.forEach { entry ->
      this[entry.key()] = entry
    }
  }

  companion object {
        val EMPTY = FlagSet(setOf())
    }
}
