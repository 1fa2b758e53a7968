package app.cache.sync

import app.ui.util.AppUtils2

/** Runs [LabelHelper.loadAltLabels] for the app's language code. */
suspend fun loadSetSuspend() = LabelHelper.loadAltLabels(AppUtils2.getLanguageCode())
