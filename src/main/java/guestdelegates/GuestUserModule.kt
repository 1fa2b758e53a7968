package guestdelegates

/**
 * Module of a guest user row.
 */
class GuestUserModule
