package app.model2

/**
 * Filter state of the usage overview: the meters of the chosen utility, the selected one and the
 * period record. currentFilter(), config(), settings() and selected all give that one record.
 */
class PeriodState {
    var eventRecord: EventRecord = EventRecord()
    var meters: ArrayList<MeterInfo> = ArrayList()
    var selectedMeter: MeterInfo? = null

    val meter: MeterInfo?
        get() = selectedMeter

    /** Utility of the screen: 1 power, 2 water, 3 gas, 4 solar. */
    var periodType: Int = 1
    var isAmi: Boolean = true
    var meterAttribute1Enabled: Boolean = false
    var isBilling: Boolean = false
    var isSelected: Boolean = false

    /** 1 kWh, 2 cost, 3 CCF. */
    var unitType: Int = 1

    /** Options the usage filter sheet offers for this screen. */
    var hasNetUsage: Boolean = false
    /** Weather is offered for an AMI meter of power, water or gas, as applyPeriodState rules. */
    val hasWeather: Boolean
        get() = selectedMeter?.isAmi == true && periodType != 4
    var showCost: Boolean = true
    var showUsage: Boolean = true
    var showGallon: Boolean = false
    var showMonth: Boolean = true
    var showDay: Boolean = true
    var showHour: Boolean = false
    var showMinute: Boolean = false
    var showBiMonthly: Boolean = false
    var showSeasonal: Boolean = false

    val utilityType: Int
        get() = periodType

    val selected: EventRecord
        get() = eventRecord

    fun currentFilter(): EventRecord = eventRecord

    fun config(): EventRecord = eventRecord

    fun settings(): EventRecord = eventRecord

    fun getSelectedFilter(): EventRecord = eventRecord
}
