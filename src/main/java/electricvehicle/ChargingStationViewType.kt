package electricvehicle

/**
 * How the charging stations are shown: on the map or as a list.
 */
enum class ChargingStationViewType {
    MAP_VIEW,
    LIST_VIEW
}
