/*
 * Serves as the result observer for UsageOverviewFragment, and each instance handles one kind of
 * result chosen by caseIndex. invoke casts the payload: list results go to onListLoaded,
 * StatisticsSummary results (cases 5 to 9) go to onSingleResult, and cases 2 and 10 are handled
 * inline. The handlers read and write the host's shared state: usageDataSet and its layers,
 * usageBarSeries, and usageFilterData.eventRecord, whose isCompleted, reminder, location and title
 * flags decide what happens next. Most branches either start a follow-up request (weather, usage,
 * demand, projected or KPI data) or dismiss the progress indicator and render the chart, so
 * results arrive as a chain of callbacks.
 */
package app.altaza

import app.cache.sync.UtilityDataProvider
import com.pelnelio.intellismart.mgvcl.R
import config.isSmartEnabled
import demand.DemandResponseParser
import app.model2.ArticleItem
import app.model2.MeterInfo
import app.model2.StatisticsSummary
import app.model2.ThemeStyle
import app.model2.UsageRecord
import app.resources.ResourceUtils
import app.ui.util.SessionManager
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.api.ApiRequestSender.Companion.sendWithDefaults
import app.ui.util.formatDouble
import app.ui.util.formatTime
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.parseDateOrToday
import app.ui.util.parseDoubleOrDefault
import app.ui.util.reformatDate
import app.ui.util.show
import java.time.YearMonth

/**
 * Observer callback of the usage overview screen; [caseIndex] selects which result is handled.
 */
class UsageCallback(val host: UsageOverviewFragment, val caseIndex: Int) : Function1<Any?, Unit> {
   /**
    * The payload is cast without checks, so a value of the wrong type throws ClassCastException
    * here. Any caseIndex without its own branch (18 and above, or negative) falls through to
    * onListLoaded and is treated as a gas bar series.
    */
   override fun invoke(p1: Any?) {
      when (this.caseIndex) {
         0 -> this.onListLoaded(p1 as ArrayList<*>)
         1 -> this.onListLoaded(p1 as ArrayList<*>)
         2 -> {
            // Case 2 keeps only the first space-separated token of the result, so "12.5 kWh"
            // becomes "12.5". A null result becomes an empty string before it is parsed.
            var itemName = p1 as String?
            AppUtils2.dismissProgress()
            if (itemName != null) {
               itemName = itemName.split(" ")[0]
            }

            // Builds one record per layer, and every record holds the same value.
            val list: ArrayList<UsageRecord> = ArrayList<UsageRecord>()

            for (index in 0 until this.host.usageDataSet.layers.size) {
               val item = UsageRecord()
               item.value = itemName ?: ""
               list.add(item)
            }

            // Every layer is assigned once for each record. All records carry the same value, so
            // each layer ends with that value formatted to uptoDecimalPlaces, or to 2 places when
            // no utility data is available.
            for (layer in this.host.usageDataSet.layers) {
               for (record in list) {
                  val usageValue = parseDoubleOrDefault(record.value, 0.0)
                  val utilityData = UtilityDataProvider.getUtilityData()
                  layer.lightColor = formatDouble(utilityData?.uptoDecimalPlaces ?: 2, usageValue)
               }
            }

            AppUtils2.dismissProgress()
            this.host.renderUsageChart()
         }
         3 -> this.onListLoaded(p1 as ArrayList<*>)
         4 -> this.onListLoaded(p1 as ArrayList<*>)
         5 -> this.onSingleResult(p1 as StatisticsSummary)
         6 -> this.onSingleResult(p1 as StatisticsSummary)
         7 -> this.onSingleResult(p1 as StatisticsSummary)
         8 -> this.onSingleResult(p1 as StatisticsSummary)
         9 -> this.onSingleResult(p1 as StatisticsSummary)
         // Case 10 installs the new style as usageDataSet. The smart path fetches interval data
         // and updates rate visibility. The other path fetches weather or renders the chart, then
         // sets up the rate cards.
         10 -> {
            val themeStyle = p1 as ThemeStyle
            if (isSmartEnabled()) {
               this.host.usageDataSet = themeStyle
               this.host.usageFilterData
               UtilityDataProvider.getUtilityData()
               this.host.fetchUsageInterval()
               this.host.updateRatesVisibility()
            } else {
               this.host.usageDataSet = themeStyle
               this.host.usageFilterData
               if (this.host.usageFilterData.eventRecord.isCompleted) {
                  this.host.fetchWeatherData()
               } else {
                  AppUtils2.dismissProgress()
                  this.host.renderUsageChart()
               }

               val binding = this.host.binding!!
               val defaultMode = this.host.defaultMode
               val cvRatesLink = binding.cvRatesLink
               val cvUsageRates = binding.cvUsageRates
               // Mode 4 hides both rate cards. Modes 1, 2 and 3 show the external link card when
               // the login data flags an external electric, water or gas rate link. The link click
               // goes to SectionClickListener with index 10, 11 or 12. Otherwise the in-app rates
               // card is shown and current rates are fetched.
               if (defaultMode == 4) {
                  cvUsageRates.hide()
                  cvRatesLink.hide()
               } else {
                  val textNinth = binding.textNinth
                  // When getLoginData() is null, the comparison with true is false, so the code
                  // falls through to the in-app rates.
                  if (defaultMode == 1 && SessionManager.getLoginData()?.isExternalPowerRateLink == true) {
                     cvUsageRates.hide()
                     cvRatesLink.show()
                     textNinth.setOnClickListener(SectionClickListener(this.host, 10))
                  } else if (this.host.defaultMode == 2 && SessionManager.getLoginData()?.isExternalWaterRateLink == true) {
                     cvUsageRates.hide()
                     cvRatesLink.show()
                     textNinth.setOnClickListener(SectionClickListener(this.host, 11))
                  } else if (this.host.defaultMode == 3 && SessionManager.getLoginData()?.isExternalGasRateLink == true) {
                     cvUsageRates.hide()
                     cvRatesLink.show()
                     textNinth.setOnClickListener(SectionClickListener(this.host, 12))
                  } else {
                     cvUsageRates.show()
                     cvRatesLink.hide()
                     this.host.fetchCurrentRates()
                  }
               }
            }
         }
         11 -> this.onListLoaded(p1 as ArrayList<*>)
         12 -> this.onListLoaded(p1 as ArrayList<*>)
         13 -> this.onListLoaded(p1 as ArrayList<*>)
         14 -> this.onListLoaded(p1 as ArrayList<*>)
         15 -> this.onListLoaded(p1 as ArrayList<*>)
         16 -> this.onListLoaded(p1 as ArrayList<*>)
         17 -> this.onListLoaded(p1 as ArrayList<*>)
         else -> this.onListLoaded(p1 as ArrayList<*>)
      }
   }

   @Suppress("UNCHECKED_CAST")
   private fun onListLoaded(records: ArrayList<*>) {
      when (this.caseIndex) {
         // Builds the data set, then requests projected generation for the host's date range. Type
         // is "0" only when customerType equals "1". It is "1" otherwise, including when there is
         // no service address, in which case AccountNumber is also empty.
         0 -> {
            AppUtils2.dismissProgress()
            UsageOverviewFragment.buildUsageDataSet(this.host, records as ArrayList<UsageRecord>)
            val viewModel = this.host.viewModel
            val startDate = this.host.startDate
            val endDate = this.host.endDate
            val repository = viewModel.getRepository()
            val params = HashMap<String, String>()
            val accountNumber = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
            params["AccountNumber"] = accountNumber
            params["StartDate"] = startDate
            params["EndDate"] = endDate
            val serviceAddress = SessionManager.getServiceAddress()
            params["Type"] = if (serviceAddress?.customerType.equals("1", false)) "0" else "1"
            repository.sendWithDefaults(
               "https://api.utility.example/UsageAPI/api/V1/GetProjectedGeneration",
               "GET_PROJECTED_GENERATION",
               params
            )
         }
         // Makes a four-way choice on reminder and isCompleted. Both set: fetch usage. Completed
         // only: update the range and fetch weather. Reminder only: update the range and fetch
         // usage. Neither: render. The two middle branches act only when usageBarSeries is
         // non-empty; otherwise this callback does nothing further.
         1 -> {
            UsageOverviewFragment.fillUsageCosts(this.host, records as ArrayList<UsageRecord>)
            if (this.host.usageFilterData.eventRecord.reminder
               && this.host.usageFilterData.eventRecord.isCompleted
            ) {
               UsageOverviewFragment.fetchUsageData(this.host)
            } else if (this.host.usageFilterData.eventRecord.isCompleted
               && !this.host.usageFilterData.eventRecord.reminder
            ) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  this.host.fetchWeatherData()
               }
            } else if (this.host.usageFilterData.eventRecord.reminder
               && !this.host.usageFilterData.eventRecord.isCompleted
            ) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  UsageOverviewFragment.fetchUsageData(this.host)
               }
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
               // Only the monthly location "M" also loads the sanction load after rendering.
               if (this.host.usageFilterData.eventRecord.location == "M") {
                  this.host.hideKeyboard()
                  this.host.viewModel.loadSanctionLoad()
               }
            }
         }
         // Fills usage costs, then fetches weather when the event is completed, or renders the
         // chart otherwise.
         3 -> {
            UsageOverviewFragment.fillUsageCosts(this.host, records as ArrayList<UsageRecord>)
            if (this.host.usageFilterData.eventRecord.isCompleted) {
               this.host.updateDateRange(this.host.usageDataSet.layers)
               this.host.fetchWeatherData()
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
            }
         }
         // Writes forecast values onto the layers. Location "S" matches records to layers by
         // label. Location "M" groups records by "MM yyyy" month key. Any other location groups
         // them by groupKey.
         4 -> {
            val usageRecords = records as ArrayList<UsageRecord>
            if (usageRecords.size != 0) {
               val matchByLabel = this.host.usageFilterData.eventRecord.location == "S"
               val isMonthly = this.host.usageFilterData.eventRecord.location == "M"
               val map: LinkedHashMap<String?, MutableList<UsageRecord>>
               if (this.host.usageFilterData.eventRecord.location == "M") {
                  // Group the records by month
                  map = LinkedHashMap()
                  for (record in usageRecords) {
                     val monthKey = reformatDate(record.date, "yyyy-MM-dd'T'HH:mm:ss", "MM yyyy", false)
                     map.getOrPut(monthKey) { ArrayList() }.add(record)
                  }
               } else {
                  map = LinkedHashMap()
                  for (record in usageRecords) {
                     val groupKey = record.groupKey
                     map.getOrPut(groupKey) { ArrayList() }.add(record)
                  }
               }

               for (layer in this.host.usageDataSet.layers) {
                  // The layer's key must be built the same way as the map keys: month-reformatted
                  // for "M", the raw period otherwise.
                  val periodKey = if (isMonthly) {
                     reformatDate(layer.period, "yyyy-MM-dd'T'HH:mm:ss", "MM yyyy", false)
                  } else {
                     layer.period
                  }

                  // The label loop does not stop at the first match, so a layer ends with the cost
                  // of the last record that has its label.
                  if (matchByLabel) {
                     for (record in usageRecords) {
                        if (record.label == layer.label) {
                           layer.forecastUsage = parseDoubleOrDefault(record.cost, 0.0)
                        }
                     }
                  } else if (map.containsKey(periodKey)) {
                     // Title "D" sums usage, while other titles sum cost. Values that cannot be
                     // parsed count as 0.0. Example: records with usage "10" and "5" in one month
                     // give that month's layer 15.0.
                     if (this.host.usageFilterData.eventRecord.title == "D") {
                        val group = map[periodKey]
                        var total: Double
                        if (group != null) {
                           total = 0.0
                           for (record in group) {
                              total = parseDoubleOrDefault(record.usage, 0.0) + total
                           }
                        } else {
                           total = 0.0
                        }
                        layer.forecastUsage = total
                     } else {
                        val group = map[periodKey]
                        var total: Double
                        if (group != null) {
                           total = 0.0
                           for (record in group) {
                              total = parseDoubleOrDefault(record.cost, 0.0) + total
                           }
                        } else {
                           total = 0.0
                        }
                        layer.forecastUsage = total
                     }
                  }
               }
            }

            // This follow-up runs even when the result list was empty, so layers keep their old
            // forecasts and the chart is still refreshed or weather is fetched.
            if (this.host.usageFilterData.eventRecord.isCompleted) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  this.host.fetchWeatherData()
               }
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
            }

            // This runs in addition to the branch above, so for "M" the sanction load is requested
            // after the render or weather step.
            if (this.host.usageFilterData.eventRecord.location == "M") {
               this.host.hideKeyboard()
               this.host.viewModel.loadSanctionLoad()
            }
         }
         11 -> {
            // Adds to the existing rates without clearing them, so repeated deliveries pile up in
            // usageRates.
            this.host.usageRates.addAll(records as ArrayList<UsageRecord>)
            this.host.renderRatesChart()
         }
         // Attaches demand articles to chart layers as styles and rebuilds the markers from them.
         12 -> {
            val articles = records as ArrayList<ArticleItem>
            this.host.demandMarkers.clear()
            val distinctItems: ArrayList<ArticleItem>
            // De-duplicates the articles, keeping the first one seen. Location "H" keys on
            // category, and other locations key on the date parsed from articleTitle.
            if (this.host.usageFilterData.eventRecord.location == "H") {
               val seen = HashSet<Any?>()
               distinctItems = ArrayList()
               for (article in articles) {
                  if (seen.add(article.category)) {
                     distinctItems.add(article)
                  }
               }
            } else {
               val seen = HashSet<Any?>()
               distinctItems = ArrayList()
               for (article in articles) {
                  if (seen.add(parseDateOrToday(article.articleTitle, "MM/dd/yyyy"))) {
                     distinctItems.add(article)
                  }
               }
            }

            for (article in distinctItems) {
               for (layer in this.host.usageDataSet.layers) {
                  // Articles with an invalid category match on date alone: articleTitle must equal
                  // the layer period in "MM/dd/yyyy" form. Other articles must also match on time
                  // of day, compared without regard to case. A later matching article replaces an
                  // earlier style on the same layer.
                  if (isInvalidText(article.category)) {
                     if (article.articleTitle == reformatDate(layer.period, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy", false)) {
                        layer.style = article
                     }
                     continue
                  }

                  // Match on both the time of day and the date
                  if (formatTime(article.category, "hh:mm aa").equals(formatTime(layer.period, "yyyy-MM-dd'T'HH:mm:ss"), true)
                     && article.articleTitle.equals(
                        reformatDate(layer.period, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy", false),
                        true
                     )
                  ) {
                     layer.style = article
                  }
               }
            }

            // Produces one marker per layer, in layer order, including layers whose style was not
            // set in this pass. When no articles remain, the markers stay empty from the earlier
            // clear.
            if (!distinctItems.isEmpty()) {
               val styles = this.host.usageDataSet.layers.map { it.style }
               val markers = this.host.demandMarkers
               markers.clear()
               markers.addAll(styles)
            }

            // The de-duplicated articles are handed to ListCallback for further processing off
            // this path.
            AppUtils.processListAsync(distinctItems, ListCallback(this.host))
         }
         // Rebuilds the meter list and resets the filter for the selected meter, then reloads
         // usage.
         13 -> {
            AppUtils2.dismissProgress()
            val meters = this.host.meterUsageRates
            meters.clear()
            meters.addAll(records as ArrayList<MeterInfo>)
            // An "all services" entry is added only when there is more than one meter. For
            // example, 2 meters become 3 entries with the combined entry at index 0, while a
            // single meter gets no combined entry.
            if (meters.size > 1) {
               // Prepend an "all services" entry
               val allMeters = MeterInfo.CREATOR.parseMeter(null)
               allMeters.isAmi = this.host.hasNoVisibleRates()
               allMeters.meterNumber = this.host.getLocalizedString(R.string.ML_Notification_Services_All)
               meters.add(0, allMeters)
            }

            this.host.usageFilterData.meters = meters
            if (!meters.isEmpty()) {
               // The first entry, which is the combined one if it was added, becomes the selection
               // both in the filter and on the host. Reminder is set only when meterAttribute1 is
               // exactly "Y".
               this.host.usageFilterData.selectedMeter = meters[0]
               val firstMeter = meters[0]
               this.host.selectedMeter = firstMeter
               this.host.usageFilterData.eventRecord.reminder = firstMeter?.meterAttribute1.equals("Y", false)
            } else {
               this.host.selectedMeter = null
               this.host.usageFilterData.selectedMeter = null
            }

            val filterData = this.host.usageFilterData
            val defaultMode = this.host.defaultMode
            val selectedMeter = this.host.usageFilterData.selectedMeter
            // With no selected meter, AMI status falls back to hasNoVisibleRates().
            val isAmi = selectedMeter?.isAmi ?: this.host.hasNoVisibleRates()
            filterData.periodType = defaultMode
            filterData.isAmi = isAmi
            val eventRecord = filterData.eventRecord
            eventRecord.reminder = filterData.selectedMeter?.meterAttribute1.equals("Y", false)
            filterData.meterAttribute1Enabled = filterData.selectedMeter?.meterAttribute1.equals("Y", false)
            // Mode 2 uses "B" when billing and "M" otherwise. All other modes use daily "D".
            if (defaultMode == 2) {
               if (filterData.isBilling) {
                  filterData.eventRecord.location = "B"
               } else {
                  filterData.eventRecord.location = "M"
               }
            } else {
               filterData.eventRecord.location = "D"
            }

            // The period state is applied first, and the non-AMI reset comes after it, so
            // isCompleted is always false for non-AMI meters whatever applyPeriodState set.
            DemandResponseParser.applyPeriodState(defaultMode, isAmi, filterData)
            if (!isAmi) {
               filterData.eventRecord.isCompleted = false
            }

            this.host.updateTitles()
            val currentMeter = this.host.selectedMeter
            // With no meter, dateRange keeps its previous value.
            if (currentMeter != null) {
               this.host.dateRange = this.host.computeDateRange(currentMeter)
            }

            this.host.reloadUsageData()
            this.host.setupUtilityButtons()
         }
         14 -> {
            // Clearing empties the previous list object before the field is pointed at the new
            // result list. The data set is then built and projected electric data in kWh is
            // requested.
            this.host.usageBarSeries.clear()
            this.host.usageBarSeries = records as ArrayList<UsageRecord>
            UsageOverviewFragment.buildUsageDataSet(this.host, records)
            this.host.viewModel.loadProjectedElectric(this.host.startDate, this.host.endDate, "kWh")
         }
         15 -> {
            this.host.usageBarSeries.clear()
            this.host.usageBarSeries = records as ArrayList<UsageRecord>
            UsageOverviewFragment.buildUsageDataSet(this.host, records)
            this.host.viewModel.loadProjectedElectric(this.host.startDate, this.host.endDate, "kWh")
         }
         16 -> {
            this.host.usageBarSeries.clear()
            this.host.usageBarSeries = records as ArrayList<UsageRecord>
            UsageOverviewFragment.buildUsageDataSet(this.host, records)
            this.host.viewModel.loadProjectedElectric(this.host.startDate, this.host.endDate, "kWh")
         }
         // The same as cases 14 to 16, but it requests projected water data.
         17 -> {
            this.host.usageBarSeries.clear()
            this.host.usageBarSeries = records as ArrayList<UsageRecord>
            UsageOverviewFragment.buildUsageDataSet(this.host, records)
            this.host.viewModel.loadProjectedWater(this.host.startDate, this.host.endDate)
         }
         else -> {
            // Indexes 18 and above, and negative ones, take this gas path.
            this.host.usageBarSeries.clear()
            this.host.usageBarSeries = records as ArrayList<UsageRecord>
            UsageOverviewFragment.buildUsageDataSet(this.host, records)
            this.host.viewModel.loadProjectedGas(this.host.startDate, this.host.endDate)
         }
      }
   }

   /**
    * Reached only for cases 5 to 9, so the else branch below handles only case 9.
    */
   private fun onSingleResult(record: StatisticsSummary) {
      when (this.caseIndex) {
         // For daily location "D", requests daily KPI data in kWh with periodicity "DA" for the
         // formatted date pair. MeterNumber is empty when no meter is selected. If dateRange is
         // null, nothing further happens.
         5 -> {
            AppUtils2.dismissProgress()
            UsageOverviewFragment.applyUsageSummary(this.host, record)
            if (this.host.usageFilterData.eventRecord.location == "D") {
               val dateRange = this.host.dateRange
               if (dateRange != null) {
                  val datePair = this.host.formatDatePair(dateRange, true, false)
                  val viewModel = this.host.viewModel
                  val startDate = datePair.first
                  val endDate = datePair.second
                  val meterNumber = this.host.selectedMeter?.meterNumber ?: ""
                  val repository = viewModel.getRepository()
                  val params = HashMap<String, String>()
                  val accountNumber = SessionManager.getServiceAddress()?.utilityAccountNumber ?: ""
                  params["AccountNumber"] = accountNumber
                  params["from"] = startDate
                  params["to"] = endDate
                  params["MeterNumber"] = meterNumber
                  params["uom"] = "kWh"
                  params["Periodicity"] = "DA"
                  repository.sendWithDefaults(
                     "https://api.utility.example/Services/Usage/GetDailyKPI",
                     "GET_USAGE_DAILY_KPI_DATA",
                     params
                  )
               }
            } else {
               // The monthly demand fetch is independent of the chain below, so with "M", a hidden
               // "Usage.Demand" and account type 2, fetchDemandData runs twice.
               if (this.host.usageFilterData.eventRecord.location == "M") {
                  UsageOverviewFragment.fetchDemandData(this.host)
               }

               if (ResourceUtils.isHiddenItem("Usage.Demand") && AppUtils.getAccountTypeCode() == 2) {
                  UsageOverviewFragment.fetchDemandData(this.host)
               } else if (this.host.usageFilterData.eventRecord.reminder) {
                  UsageOverviewFragment.fetchUsageData(this.host)
               } else if (this.host.usageFilterData.eventRecord.isCompleted) {
                  if (this.host.usageBarSeries.size != 0) {
                     this.host.updateDateRange(this.host.usageDataSet.layers)
                     this.host.fetchWeatherData()
                  }
               } else {
                  AppUtils2.dismissProgress()
                  this.host.renderUsageChart()
               }
            }
         }
         // The title decides which statistics fill the data set. "D" uses skewness and range. "G"
         // scales four values by gasConversionFactor, so max 10 with a factor of 1.5 gives
         // lineWidth 15.0. Other titles use kurtosis and mode.
         6 -> {
            AppUtils2.dismissProgress()
            val title = this.host.usageFilterData.eventRecord.title
            if (title == "D") {
               val usageDataSet = this.host.usageDataSet
               usageDataSet.padding = record.skewness
               usageDataSet.cornerRadius = record.range
            } else if (title == "G") {
               val usageDataSet = this.host.usageDataSet
               val max = record.max
               val conversionFactor = this.host.gasConversionFactor
               usageDataSet.lineWidth = max * conversionFactor
               usageDataSet.textSize = record.median * conversionFactor
               usageDataSet.padding = record.q3 * conversionFactor
               usageDataSet.cornerRadius = record.stdDev * conversionFactor
            } else {
               val usageDataSet = this.host.usageDataSet
               usageDataSet.padding = record.kurtosis
               usageDataSet.cornerRadius = record.mode
            }

            // For account type 2, caption is count / (variance × days in the current month × 24).
            // Example: count 720, variance 1 and a 30-day month give "1.0". If either value is 0
            // or less, caption is 0 formatted to the utility's decimal places, or to 2.
            if (AppUtils.getAccountTypeCode() == 2) {
               val count = record.count
               val variance = record.variance
               if (count > 0.0 && variance > 0.0) {
                  this.host.usageDataSet.caption = (count / (variance * YearMonth.now().lengthOfMonth() * 24)).toString()
               } else {
                  val utilityData = UtilityDataProvider.getUtilityData()
                  this.host.usageDataSet.caption = formatDouble(utilityData?.uptoDecimalPlaces ?: 2, 0.0)
               }
            }

            // Summary items and layer colors are refreshed only after the statistics are set, so
            // the colors use the new values.
            this.host.updateSummaryItems()
            for (layer in this.host.usageDataSet.layers) {
               layer.applyColors(this.host.usageDataSet, this.host.defaultMode)
            }

            // The same follow-up chain as case 5, including the possible second demand fetch.
            if (this.host.usageFilterData.eventRecord.location == "M") {
               UsageOverviewFragment.fetchDemandData(this.host)
            }

            if (ResourceUtils.isHiddenItem("Usage.Demand") && AppUtils.getAccountTypeCode() == 2) {
               UsageOverviewFragment.fetchDemandData(this.host)
            } else if (this.host.usageFilterData.eventRecord.reminder) {
               UsageOverviewFragment.fetchUsageData(this.host)
            } else if (this.host.usageFilterData.eventRecord.isCompleted) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  this.host.fetchWeatherData()
               }
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
            }
         }
         // Cases 7, 8 and 9 are identical: apply the summary, then fetch weather when the event is
         // completed and bars exist, or render the chart otherwise.
         7 -> {
            UsageOverviewFragment.applyUsageSummary(this.host, record)
            if (this.host.usageFilterData.eventRecord.isCompleted) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  this.host.fetchWeatherData()
               }
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
            }
         }
         8 -> {
            UsageOverviewFragment.applyUsageSummary(this.host, record)
            if (this.host.usageFilterData.eventRecord.isCompleted) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  this.host.fetchWeatherData()
               }
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
            }
         }
         else -> {
            UsageOverviewFragment.applyUsageSummary(this.host, record)
            if (this.host.usageFilterData.eventRecord.isCompleted) {
               if (this.host.usageBarSeries.size != 0) {
                  this.host.updateDateRange(this.host.usageDataSet.layers)
                  this.host.fetchWeatherData()
               }
            } else {
               AppUtils2.dismissProgress()
               this.host.renderUsageChart()
            }
         }
      }
   }
}
