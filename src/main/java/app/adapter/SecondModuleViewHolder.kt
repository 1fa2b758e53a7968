/*
 * Row holder that keeps its profile section alongside the inflated view.
 */
package app.adapter

import android.view.View
import adapter.DelegateViewHolder

class SecondModuleViewHolder(view: View, val module: ProfileSection) :
    DelegateViewHolder(view)
