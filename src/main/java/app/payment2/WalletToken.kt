package app.payment2

/**
 * A wallet's token as the wallet form receives it: [txt] is the reference that the wallet
 * profile is saved under.
 */
class WalletToken(val txt: String)
