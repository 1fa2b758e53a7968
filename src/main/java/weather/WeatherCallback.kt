package weather

/**
 * Told when the weather of the usage chart's range has arrived.
 */
interface WeatherCallback {
    fun onWeatherData(weatherData: List<*>)
}
