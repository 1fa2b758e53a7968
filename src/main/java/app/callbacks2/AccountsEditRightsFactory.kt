/*
 * Maps the calling screen and four account facts to the AccountsEditRights a screen should apply,
 * using a fixed decision tree that keeps no state. "Profile" branches on whether the list holds
 * one account, then on currentAccNumberOrUserAccess, then on isPrimaryAccount. "Account" checks
 * isInLineShareChecked before the same questions. Any other screen gets all flags false.
 */
package app.callbacks2

object AccountsEditRightsFactory {

    /**
     * Screen names are compared exactly and case-sensitively, so "profile" falls to the default
     * branch. isInLineShareChecked is read only for "Account".
     */
    fun createEditRights(
        callerScreen: String,
        listHasOnlyOneAccount: Boolean,
        currentAccNumberOrUserAccess: Boolean,
        isPrimaryAccount: Boolean,
        isInLineShareChecked: Boolean
    ): AccountsEditRights =
        if (callerScreen == "Profile") {
            if (listHasOnlyOneAccount) {
                // This is the only Profile case that shows the checkbox: a single account with
                // current-account or user access keeps editing enabled and updates all accounts.
                if (currentAccNumberOrUserAccess) {
                    AccountsEditRights(
                        isCheckBoxVisible = true,
                        updateAllAccountsInfoFlag = true,
                        isEditDisable = false
                    )
                } else {
                    // With a single account and no access, a primary account cannot be edited,
                    // while a non-primary one stays editable with update-all on.
                    if (isPrimaryAccount) {
                        AccountsEditRights(
                            isCheckBoxVisible = false,
                            updateAllAccountsInfoFlag = false,
                            isEditDisable = true
                        )
                    } else {
                        AccountsEditRights(
                            isCheckBoxVisible = false,
                            updateAllAccountsInfoFlag = true,
                            isEditDisable = false
                        )
                    }
                }

            } else {

                // With several accounts, access still disables editing but keeps update-all on;
                // for example, Profile, two accounts, access true gives (false, true, true).
                if (currentAccNumberOrUserAccess) {
                    AccountsEditRights(
                        isCheckBoxVisible = false,
                        updateAllAccountsInfoFlag = true,
                        isEditDisable = true
                    )
                } else {
                    // This is the only multi-account Profile case that leaves editing enabled. For
                    // example, Profile, two accounts, no access, primary gives all three flags
                    // false.
                    if (isPrimaryAccount) {
                        AccountsEditRights(
                            isCheckBoxVisible = false,
                            updateAllAccountsInfoFlag = false,
                            isEditDisable = false
                        )
                    } else {
                        AccountsEditRights(
                            isCheckBoxVisible = false,
                            updateAllAccountsInfoFlag = true,
                            isEditDisable = true
                        )
                    }
                }

            }
        } else if (callerScreen == "Account") {
            if (listHasOnlyOneAccount) {
                // A checked inline share disables editing regardless of the other flags, for one
                // account or many.
                if (isInLineShareChecked) {
                    AccountsEditRights(
                        isCheckBoxVisible = false,
                        updateAllAccountsInfoFlag = false,
                        isEditDisable = true
                    )
                } else {
                    // With one unshared account, editing is disabled only when access and primary
                    // are both false. If either one is true, the checkbox is shown and update-all
                    // is on.
                    if (!currentAccNumberOrUserAccess && !isPrimaryAccount) {
                        AccountsEditRights(
                            isCheckBoxVisible = false,
                            updateAllAccountsInfoFlag = false,
                            isEditDisable = true
                        )
                    } else {
                        AccountsEditRights(
                            isCheckBoxVisible = true,
                            updateAllAccountsInfoFlag = true,
                            isEditDisable = false
                        )
                    }
                }
            } else {
                if (isInLineShareChecked) {
                    AccountsEditRights(
                        isCheckBoxVisible = false,
                        updateAllAccountsInfoFlag = false,
                        isEditDisable = true
                    )
                } else {
                    // With several unshared accounts, access disables editing, and update-all
                    // stays off in every multi-account branch of this screen.
                    if (currentAccNumberOrUserAccess) {
                        AccountsEditRights(
                            isCheckBoxVisible = false,
                            updateAllAccountsInfoFlag = false,
                            isEditDisable = true
                        )
                    } else {
                        // A primary account without access keeps editing enabled; for example,
                        // Account, two accounts, unshared, no access, primary gives all flags
                        // false.
                        if (isPrimaryAccount) {
                            AccountsEditRights(
                                isCheckBoxVisible = false,
                                updateAllAccountsInfoFlag = false,
                                isEditDisable = false
                            )
                        } else {
                            AccountsEditRights(
                                isCheckBoxVisible = false,
                                updateAllAccountsInfoFlag = false,
                                isEditDisable = true
                            )
                        }
                    }
                }
            }
        } else {
            // Unknown screens get no checkbox, no update-all and editing enabled.
            AccountsEditRights(
                isCheckBoxVisible = false,
                updateAllAccountsInfoFlag = false,
                isEditDisable = false
            )
        }
}
