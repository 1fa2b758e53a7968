package account.edit

/**
 * The screen that receives the sort order and account type picked in AccountTypeFilter's sheet
 * (ChipSelectListener hands them to it when the filter is applied).
 */
interface AccountSortCallback
