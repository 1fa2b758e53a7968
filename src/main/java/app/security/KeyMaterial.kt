package app.security

/**
 * The parts of the key that UiHelper.createEncodedKeys joins to decode the strings that the native
 * SecureConstant library returns. That key and those strings are hidden and not in this tree, so
 * the parts are empty: nothing is decoded, and a job that needs a hidden value stops there.
 */
class KeyMaterial(val kind: Int) {
    val part1: String = ""
    val part2: String = ""
    val part3: String = ""
}
