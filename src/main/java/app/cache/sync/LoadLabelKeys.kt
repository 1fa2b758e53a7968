/*
 * Suspends while LabelHelper.loadLabels runs for the language code from AppUtils2.
 */
package app.cache.sync

import app.ui.util.AppUtils2

suspend fun loadLabelKeys() = LabelHelper.loadLabels(AppUtils2.getLanguageCode())
