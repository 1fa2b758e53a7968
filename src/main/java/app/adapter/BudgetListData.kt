/*
 * Wraps one EfficiencyData2 as a ListItem row; two instances are equal exactly when their wrapped
 * budget entries are equal, and the hash is taken from that same entry.
 */
package app.adapter

import app.efficiency.report.EfficiencyData2
import adapter.ListItem

data class BudgetListData(
    var budgetmybillList: EfficiencyData2 = EfficiencyData2()
) : ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BudgetListData) return false
        return budgetmybillList == other.budgetmybillList
    }

    override fun hashCode(): Int {
        return budgetmybillList.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(budgetmybillList=$budgetmybillList)"
    }
}
