/*
 * Shows the details of one payment location passed in the fragment arguments: name, address,
 * opening hours, contact, email and website, hiding rows whose values are invalid. Taps on
 * directions, phone and website go to PaymentLocationClickListener, which reads the public
 * paymentLocation field, so that field must be set before those taps. After the view is built,
 * location permission is requested if neither fine nor coarse is held. Whatever the answer, the
 * fused provider is asked for the last location. On success, the distance from a reference point
 * is computed and appended in miles to the name.
 */
package payment.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.billing.PaymentLocation
import billing.getPaymentLocation
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.PaymentLocationDetailFragmentBinding
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.formatWithPattern
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.SessionManager
import java.util.Calendar

class PaymentLocationDetailFragment : BaseFragment() {
    override fun getToolbarConfig(): ToolbarConfig =
        
            createToolbarWithBack(
                getLocalizedString(R.string.ML_Location_Det),
            )
    private lateinit var binding: PaymentLocationDetailFragmentBinding
    /**
     * Public so the click listener can read it; null until onViewCreated reads the arguments, and
     * it stays null when none were passed.
     */
    var paymentLocation: PaymentLocation? = null
    /**
     * Created in onAttach, so it exists before onViewCreated or any permission callback reaches
     * requestLastLocation.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Registered in a field initializer, before the fragment is started, as the Activity Result
     * API requires; the callback ignores the granted map and always calls requestLastLocation.
     */
    private val permissionLauncher:
            ActivityResultLauncher<Array<String>>
            = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        requestLastLocation()
    }

    /**
     * Like the launcher above, the distance is attempted whether or not permission was given.
     */
    fun onLocationPermissionGranted() {
        requestLastLocation()
    }

    fun onLocationPermissionDenied() {
        requestLastLocation()
    }

    override fun observeViewModel() {
    }

    override fun initViewModel() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PaymentLocationDetailFragmentBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // From Android 13 (TIRAMISU) the argument is read through getPaymentLocation; older
        // versions use getParcelable with the EXTRA_PAYMENT_LOCATION key.
        paymentLocation =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getPaymentLocation()
            } else {
                arguments?.getParcelable("EXTRA_PAYMENT_LOCATION")
            }
        // When no location was passed, the safe call hands null to isInvalidText for each of these
        // three rows.
        if (paymentLocation?.email.isInvalidText()) binding.clEmail.hide() else binding.clEmail.show()
        if (paymentLocation?.contactNo.isInvalidText()) binding.clContact.hide() else binding.clContact.show()
        if (paymentLocation?.website.isInvalidText()) binding.clWeb.hide() else binding.clWeb.show()
        // The let body ends in assignments and yields Unit, not null, so goBack runs only when
        // paymentLocation itself is null.
        paymentLocation?.let { paymentLocation ->
            binding.tvVendorDetail.text = paymentLocation.locationName.trimOrEmpty()
            // The address line is whatever PaymentLocation.toString returns.
            binding.tvAddress.text = paymentLocation.toString()

            // Starts as the no-service label, which stays on screen unless the flag branch builds
            // the weekly list or both pay times are valid.
            var text = LabelHelper.getResourceLabel(R.string.ML_NoService)
            if (AppUtils.isUtilityFlagEnabled()) {
                // A null or invalid day falls back to the no-service label, so a null saturday
                // still yields a Saturday line with that label.
                val monday = paymentLocation.monday?.takeIf { it.isValidText() } ?: text
                val tuesday = paymentLocation.tuesday?.takeIf { it.isValidText() } ?: text
                val wednesday = paymentLocation.wednesday?.takeIf { it.isValidText() } ?: text
                val thursday = paymentLocation.thursday?.takeIf { it.isValidText() } ?: text
                val friday = paymentLocation.friday?.takeIf { it.isValidText() } ?: text
                val saturday = paymentLocation.saturday?.takeIf { it.isValidText() } ?: text
                val sunday = paymentLocation.sunday?.takeIf { it.isValidText() } ?: text

                // Short weekday names, one per opening-hours line
                val mon = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                }.time)
                val tue = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
                }.time)
                val wed = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
                }.time)
                val thu = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
                }.time)
                val fri = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
                }.time)
                val sat = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
                }.time)
                val sun = formatWithPattern("EEE", Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                }.time)

                // Seven lines from Monday to Sunday, each ending in a newline except the last.
                text = buildString {
                    append(mon).append(": ").append(monday).append("\n")
                    append(tue).append(": ").append(tuesday).append("\n")
                    append(wed).append(": ").append(wednesday).append("\n")
                    append(thu).append(": ").append(thursday).append("\n")
                    append(fri).append(": ").append(friday).append("\n")
                    append(sat).append(": ").append(saturday).append("\n")
                    append(sun).append(": ").append(sunday)
                }
            } else {
                // Without the flag, a single range is shown only if both ends are valid; for
                // example, 9:00 and 17:00 give "9:00 - 17:00".
                if (paymentLocation.payTimeFrom.isValidText() && paymentLocation.payTimeTo.isValidText()) {
                    text =
                        String.format(
                            "%s - %s",
                            paymentLocation.payTimeFrom.trimOrEmpty(),
                            paymentLocation.payTimeTo.trimOrEmpty(),
                        )
                }
            }
            binding.tvTodayHours.text = text

            // Only a real number is formatted, underlined and coloured like a link; null or NA is
            // set as plain text.
            if (paymentLocation.contactNo != null && paymentLocation.contactNo != "NA") {
                // The null check above already rules out null here.
                binding.tvContact.text = AppUtils.formatPhoneText(paymentLocation.contactNo!!)

                AppUtils.underlineText(binding.tvContact)
                binding.tvContact.setTextColor(AppUtils2.getColor(R.color.attachmentColor))
            } else {
                binding.tvContact.text = paymentLocation.contactNo
            }

            binding.tvEmail.text = paymentLocation.email

            // Only the NA marker skips the link styling.
            if (paymentLocation.website != "NA") {
                binding.tvWeb.text = paymentLocation.website
                AppUtils.underlineText(binding.tvWeb)
                binding.tvWeb.setTextColor(AppUtils2.getColor(R.color.attachmentColor))
            } else {
                binding.tvWeb.text = paymentLocation.website
            }
        } ?: goBack()

        // Action codes 0, 1 and 2 select directions, dial and website in
        // PaymentLocationClickListener, where any value other than 0 or 1 opens the website.
        val addressClick = PaymentLocationClickListener(this, 0)
        binding.btnDirections.setOnClickListener(addressClick)

        val contactClickListener = PaymentLocationClickListener(this, 1)
        binding.tvContact.setOnClickListener(contactClickListener)
        val webClickListener = PaymentLocationClickListener(this, 2)
        binding.tvWeb.setOnClickListener(webClickListener)
        // The request is made only when both fine and coarse location are missing; holding either
        // one goes straight to requestLastLocation.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
        } else {
            requestLastLocation()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLastLocation() {
        // The returned location is not used; success only triggers loadAddressLocation, so the
        // distance is measured from the stored reference point, not from the device position.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            loadAddressLocation()
        }
    }

    private fun loadAddressLocation() {
        // With a valid session the reference is the service address, whose text coordinates fall
        // back to 0.0 when unparseable. Otherwise the utility data coordinates are used. If the
        // chosen source is null, no distance is shown.
        if (SessionManager.isSessionValid()) {
            SessionManager.getServiceAddress()?.let {
                showDistance(
                    LatLng(
                        it.latitude.parseDoubleOrDefault(0.0),
                        it.longitude.parseDoubleOrDefault(0.0),
                    ),
                )
            }
        } else {
            UtilityDataProvider.getUtilityData()?.let {
                showDistance(LatLng(it.latitude, it.longitude))
            }
        }
    }

    private fun showDistance(latLng: LatLng) {
        paymentLocation?.let {
            // The reference point is passed first and the payment location second; the label below
            // presents the result as miles.
            val distance =
                AppUtils2.distance(
                    latLng.latitude, latLng.longitude,
                    it.latitude, it.longitude,
                )

            // Replaces the trimmed name set in onViewCreated with the untrimmed name plus
            // distance; for example, a distance of 3.456 gives "(3.46 MI)" after the name.
            binding.tvVendorDetail.text =
                String.format(
                    "%s (%.2f MI)", it.locationName,
                    distance,
                )
        }
    }

    companion object {
        const val EMPTY_FLAG = 0
    }
}
