package account.paperless

/**
 * Row listener of the service account list: its clicks act on source, the screen that shows the
 * list (for example opening SERVICE_ACCOUNT_DETAIL through source's fragmentCommListener).
 */
class ProfileViewListener(val source: ServiceAccountFragment)
