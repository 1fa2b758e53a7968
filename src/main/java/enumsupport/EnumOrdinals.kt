package enumsupport

/**
 * Gives the ordinal a when over an enum value switches on.
 */
object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(value: Enum<*>): Int = value.ordinal
}
