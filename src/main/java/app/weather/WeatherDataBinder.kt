package app.weather

import app.data.DataRepository

/**
 * Binds a list that was processed off the main thread (weather readings, chart markers) to its
 * view.
 */
interface WeatherDataBinder : DataRepository {
    fun bind(weatherData: List<*>)

    override fun onLoaded(items: List<*>) = bind(items)
}
