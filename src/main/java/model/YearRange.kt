package model

/**
 * One year choice in the usage filter: [year] is the key and [label] the shown range.
 */
class YearRange {
    var year: String? = null
    var label: String? = null
}
