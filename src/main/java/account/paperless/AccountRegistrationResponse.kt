package account.paperless

/** The server's answer to the add-account request: the message shown to the user. */
class AccountRegistrationResponse(val mMessage: String?)
