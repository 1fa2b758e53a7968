package menu

/**
 * Carries the main menu screen to the menu rows' click handlers (ClickDispatcher, the legal
 * links).
 */
class MenuClickListener2(val menuFragment: MenuFragment)
