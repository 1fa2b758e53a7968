/*
 * Gson mapping targets for two energy report results, grouped in one holder class. Every field is
 * a String defaulting to empty, so a key missing from the JSON leaves "" rather than null. Callers
 * that need numbers from the counts, ranks or differences must parse them and handle the empty
 * case.
 */
package com.pelnelio.scm.module.efficiency.model

import com.google.gson.annotations.SerializedName

class EfficiencyRankMappingData{
    /**
     * Compares one month's usage with other homes: how many homes sit above and below, the total,
     * and the area used for the comparison.
     */
    class ListEnergyReportResultTwo {
        @SerializedName("BelowMeHomes")
        var belowMeHomes: String = ""

        @SerializedName("MonthYear")
        var monthYear: String = ""

        @SerializedName("BelowMe")
        var belowMe: String = ""

        @SerializedName("TotalHomes")
        var totalHomes: String = ""

        @SerializedName("AboveMe")
        var aboveMe: String = ""

        @SerializedName("AreaDefined")
        var areaDefined: String = ""

        @SerializedName("AboveMeHomes")
        var aboveMeHomes: String = ""

        @SerializedName("MyDifference")
        var myDifference: String = ""

        /** The home's floor area in square feet, as sent in AreaDefined. */
        val squareFeet: String
            get() = areaDefined
    }

    /**
     * One month's rank and difference, with month and year as separate strings.
     */
    class ListEnergyReportResultOne {
        @SerializedName("Month")
        var month: String = ""

        @SerializedName("Difference")
        var difference: String = ""

        @SerializedName("RankNo")
        var rankNo: String = ""

        @SerializedName("Year")
        var year: String = ""

        /** The rank for this month, as sent in RankNo. */
        val rank: String
            get() = rankNo
    }
}
