package app.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The AppCompat activity that every screen of the app builds on.
 */
abstract class ItemViewHolder : AppCompatActivity()
