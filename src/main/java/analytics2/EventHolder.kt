/*
 * Takes an AnalyticsTracker when built but keeps no property for it.
 */
package analytics2

class EventHolder(callback: AnalyticsTracker)
