package app.cache.sync

import app.ui.util.AppUtils2

/** Runs [LabelHelper.loadLabels] for the app's language code. */
suspend fun loadCachedSet() = LabelHelper.loadLabels(AppUtils2.getLanguageCode())
