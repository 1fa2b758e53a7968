package app.greenbutton

/**
 * A utility the green button download can be asked for: its shown label, name and service code
 * (E, G or W).
 */
class ServiceType(val label: String, val name: String, val value: String)
