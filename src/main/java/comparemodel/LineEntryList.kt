package comparemodel

import app.model2.Scorable

/**
 * The points of one chart line, in x order.
 */
class LineEntryList(val lineData: ArrayList<out Scorable>)
