/*
 * Suspends while LabelHelper.loadAltLabels runs for the language code from AppUtils2.
 */
package app.cache.sync

import app.ui.util.AppUtils2

suspend fun loadLabelKeysAlt() = LabelHelper.loadAltLabels(AppUtils2.getLanguageCode())
