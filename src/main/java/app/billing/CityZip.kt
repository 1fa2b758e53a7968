/*
 * Holds a city and zip; toString gives, e.g., "Austin (78701)".
 */
package app.billing

data class CityZip(val city: String, val zip: String) {
    override fun toString() = StringBuilder().run {
        append(city).append(" (")
        append(zip).append(")").toString()
    }

}
