package model.parcel

class EfficiencyResult {
    var efficiencyData: ArrayList<Any?>? = null
    var quarterly: ArrayList<Any?>? = null
}
