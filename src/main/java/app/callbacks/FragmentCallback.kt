package app.callbacks

import app.ui.BaseFragment
import commondelegate.ItemClickHandler
import commonview.SimpleListCallback
import ui.modules.ModuleClickTarget

/**
 * Row listener of the simple title lists (help & support, contact support, legal). [fragment] is
 * the list's screen and [action] says which one it is (0 contact support, 1 help & support, other
 * values legal); the row click handler casts [fragment] by [action].
 */
class FragmentCallback(val fragment: BaseFragment, val action: Int) :
    SimpleListCallback, ItemClickHandler, ModuleClickTarget
