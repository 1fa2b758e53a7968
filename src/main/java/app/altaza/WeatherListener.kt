/*
 * On weather data arrival, the owner fragment refreshes its data, then redraws.
 */
package app.altaza

import weather.WeatherCallback

class WeatherListener(val owner: UsageOverviewFragment) : WeatherCallback {
    override fun onWeatherData(weatherData: List<*>) {
        owner.refreshData()
        owner.renderUsageChart()
    }
}
