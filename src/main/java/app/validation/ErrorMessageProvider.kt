package app.validation

/** The text shown when a field fails its check. */
interface ErrorMessageProvider {
    val errorString: String
}
