package menu

/**
 * Carries the My Account screen to its rows' click handler (ClickDispatcher).
 */
class MenuClickAdapter(val fragment: MyAccountFragment)
