package app.entry;

import app.ui.BaseActivity;

/**
 * Hands a screen what the application's components provide, before the screen's onCreate runs.
 */
public interface ActivityInjector {
    void injectBaseActivity(BaseActivity activity);
}
