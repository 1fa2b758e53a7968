package compareview

/**
 * The listener a compare card (ModuleAdapterDelegate type 19) is built with; it picks the
 * compare delegate's overload. The card itself draws its chart without calling back.
 */
interface CompareCallback
