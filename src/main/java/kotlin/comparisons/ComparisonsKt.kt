/*
 * Declares an empty subclass of ComparisonsKt___ComparisonsJvmKt whose private constructor stops
 * code outside the class from creating instances.
 */
package kotlin.comparisons

import com.google.android.gms.internal.measurement.ComparisonsKt___ComparisonsJvmKt

class ComparisonsKt private constructor() : ComparisonsKt___ComparisonsJvmKt() {
    
}
