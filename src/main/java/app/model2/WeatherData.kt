package app.model2

interface WeatherData {
    /**
     * The temperature text that chart labels show for this day.
     */
    val articleSubtitle: String?
}
