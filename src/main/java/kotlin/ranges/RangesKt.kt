/*
 * Declares an empty subclass of RangesKt___RangesKt, referenced without an import, whose private
 * constructor stops code outside the class from creating instances.
 */
package kotlin.ranges

class RangesKt private constructor() : RangesKt___RangesKt() {
    
}
