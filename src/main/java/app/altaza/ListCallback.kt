package app.altaza

import app.weather.WeatherDataBinder

/**
 * Redraws the usage chart once the demand markers have been processed.
 */
class ListCallback(val host: UsageOverviewFragment) : WeatherDataBinder {
    override fun bind(weatherData: List<*>) {
        host.renderUsageChart()
    }
}
