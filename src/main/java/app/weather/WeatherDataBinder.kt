package app.weather

/**
 * Binds a list that was processed off the main thread (weather readings, chart markers) to its
 * view.
 */
interface WeatherDataBinder {
    fun bind(weatherData: List<*>)
}
