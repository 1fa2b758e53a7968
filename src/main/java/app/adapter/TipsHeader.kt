package app.adapter

import app.demandresponse.ProgramRef
import app.demandresponse.SavingsTipsFragment

/**
 * The saving tips screen as its tip rows' listener: index 1 marks it as the savings screen, so a
 * row opens its detail or runs its goal or share action there.
 */
class TipsHeader(fragment: SavingsTipsFragment) : ProgramRef(fragment, 1)
