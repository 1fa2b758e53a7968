package app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.init.ActivityComponent
import app.init.ApplicationComponent
import app.init.BaseApplication
import app.init.CoreComponent

/**
 * The AppCompat activity that every screen of the app builds on. Before its onCreate, a screen
 * gets what the application's component provides.
 */
abstract class ItemViewHolder : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (this is BaseActivity) {
            val core = (application as BaseApplication).create() as CoreComponent
            ActivityComponent(core, ApplicationComponent(core)).injectBaseActivity(this)
        }
        super.onCreate(savedInstanceState)
    }
}
