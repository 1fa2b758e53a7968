/*
 * Bus message pairing an integer subject with optional data; equality and hashing use both, so
 * subject 2 with null data hashes to 62.
 */
package event

class BusEvent(val subject: Int, val data: Any?) {

  override fun equals(other: Any?): Boolean {
    return if (this === other) {
      true
    } else if (other !is BusEvent) {
      false
    } else {
      subject == other.subject && data == other.data
    }
  }

  override fun hashCode(): Int {
    var result = subject.hashCode()
    result = result * 31 + (data?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SCMEvent(subject=$subject, data=$data)"
  }
}
