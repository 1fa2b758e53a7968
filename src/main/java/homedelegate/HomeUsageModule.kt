package homedelegate

/**
 * Module of the home usage row.
 */
class HomeUsageModule
