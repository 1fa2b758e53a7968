/*
 * Declares an empty subclass of SetsKt__SetsJVMKt whose private constructor stops code outside the
 * class from creating instances.
 */
package kotlin.collections

import nk.SetsKt__SetsJVMKt

class SetsKt private constructor() : SetsKt__SetsJVMKt() {
    
}
