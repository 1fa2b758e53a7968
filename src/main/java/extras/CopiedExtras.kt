package extras

/**
 * Concrete implementation of [BaseExtras].
 *
 * - No-arg constructor starts from a copy of [ExtrasDefaults.EMPTY].
 * - Copy constructor accepts any [BaseExtras] and copies its entries.
 */
class CopiedExtras : BaseExtras {

    /**
     * Delegates to the copy constructor, so the starting entries are those of
     * ExtrasDefaults.EMPTY.
     */
    constructor() : this(ExtrasDefaults.EMPTY)

    /** Copies all key/value pairs from [initialExtras]. */
    constructor(initialExtras: BaseExtras) : super() {
        // putAll copies entries shallowly, so the value objects stay shared with initialExtras.
        map.putAll(initialExtras.map)
    }
}
