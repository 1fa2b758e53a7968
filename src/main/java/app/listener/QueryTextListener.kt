package app.listener

import androidx.appcompat.widget.SearchView

/**
 * Search box listener of the option lists. Every text change reaches [onQueryChanged] (the list
 * filters on it); an emptied box also reaches [onQueryCleared], a submit [onQueryTextSubmit].
 */
interface QueryTextListener : SearchView.OnQueryTextListener {

    fun onQueryTextSubmit() {}

    fun onQueryChanged(str: String?) {}

    fun onQueryCleared() {}

    override fun onQueryTextSubmit(query: String?): Boolean {
        onQueryTextSubmit()
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        onQueryChanged(newText)
        if (newText.isNullOrEmpty()) {
            onQueryCleared()
        }
        return true
    }
}
