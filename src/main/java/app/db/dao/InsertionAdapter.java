/*
 * Turns one table's entities into INSERT OR REPLACE statements for Room. The final kind is the
 * only state the two overrides share. createQuery returns the SQL text for that kind, and bind
 * writes one entity's fields into that statement's numbered placeholders, so the two switches must
 * stay in step case by case. EntityInsertionAdapter compiles the query text and may reuse the
 * compiled statement, calling bind for each entity before it executes. A kind with no case of its
 * own falls to the SystemIdInfo statement and binding in both methods.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkProgress;

import app.maintenance.AuthConfig;
import app.model.ControlProperty;
import app.model.MaintenanceDataEntity;
import app.model.StringPair;

import com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo;
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData;
import com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData;
import com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration;
import com.pelnelio.scm.application.data.database.entities.GetUtilityData;
import com.pelnelio.scm.application.data.database.entities.GuestRole;
import com.pelnelio.scm.application.data.database.entities.HideShowData;
import com.pelnelio.scm.application.data.database.entities.LabelData;
import com.pelnelio.scm.application.data.database.entities.MasterData;
import com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme;
import com.pelnelio.scm.application.data.database.entities.ServiceAddress;

/**
 * One insertion adapter per table; the kind picks the INSERT statement and how an entity binds to
 * it. Kinds follow the table names in order: 2 SystemIdInfo, 4 WorkProgress, 8 BannerURLInfo up to
 * 22 UtilityData.
 */
public final class InsertionAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Picks the table for both createQuery and bind. It is set once in the constructor, so the
     * compiled SQL and the binding chosen for it cannot drift apart while the adapter lives.
     */
    public final int kind;
    /**
     * The object that built this adapter; ListDao passes itself here.
     */
    public final Object owner;

    /**
     * The database goes to EntityInsertionAdapter, which uses it to compile and run the statement.
     * A kind without a case below is not rejected; it quietly selects the SystemIdInfo statement.
     */
    public InsertionAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Returns only the SQL text, with no values. Room compiles it into a statement, and bind then
     * fills the "?" placeholders in the order the columns are listed here. Renaming, adding or
     * reordering a column means changing the bind indexes of the same kind too.
     */
    @Override
    public String createQuery() {
        // Example: kind 21 returns the ThemeConfiguration insert. Kind 7 has no case, so it
        // returns the SystemIdInfo insert, and the entities later passed to bind must then be
        // SystemIdInfo objects.
        switch (this.kind) {
            // With INSERT OR REPLACE, a row that clashes with an existing row on a primary or
            // unique key makes SQLite delete the old row and insert the new one. Saving the same
            // entity again overwrites it rather than failing, and the same holds for every table
            // here.
            case 4:
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
            // The widest login table. Its placeholders are filled, in column order, by bind
            // indexes 1 through 54 of kind 13: for example AN takes accountNumber at index 7 and
            // TV takes tokenValue at index 8.
            case 13:
                return "INSERT OR REPLACE INTO `LogInUserTable` (`UI`,`Name`,`Addressid`,`Address`,`UtilityPackages`,`SwipScreen`,`AN`,`TV`,`MeterType`,`HomeInfoStatus`,`LanguageCode`,`isEnableHideShow`,`CustomerType`,`isShowGallon`,`isShowHCF`,`PaymentMode`,`EI`,`IsDefaultAccount`,`timeOffset`,`CityName`,`UtilityAccountNumber`,`timeZone`,`TemplateTypeId_HomeBusiness`,`CustomerNo`,`CustomerTypeDesc`,`DefaultPaymentType`,`AccountID`,`IsExternalPowerRateLink`,`IsExternalWaterRateLink`,`IsExternalGasRateLink`,`IsExternalPaymentLink`,`DashboardView`,`ThermostatVersion`,`ExternalPowerRateLink`,`ExternalWaterRateLink`,`ExternalGasRateLink`,`ExternalPaymentLink`,`roleId`,`isModernStyle`,`FirstName`,`LastName`,`PC`,`AC`,`UserName`,`ContactType`,`ZipCode`,`AddressSubType`,`CountryCode`,`PAYMENTCONFIG`,`ModuleId_HomeBusiness`,`UptoDecimalPlaces`,`IsCSRFirstLogin`,`StateName`,`CountryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `BannerURLInfo` (`BannerContent`,`LinkURL`,`NavigationMode`) VALUES (?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `GuestRole` (`RoleID`,`RoleName`) VALUES (?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `HideShowData` (`FeatureId`,`FeatureName`,`Status`) VALUES (?,?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `LabelTable` (`ControlGuId`,`ControlId`,`ControlText`,`ControlTitle`,`ControlPlaceHolder`,`LanguageCode`,`ModuleGuId`,`LastUpdated`,`ErrorMessage`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `LastApiUpdateTable` (`MasterID`,`LastUpdated`) VALUES (?,?)";
            // The id placeholder is wrapped in nullif(?,0), so a bound 0 reaches the table as NULL
            // and any other value passes unchanged. Example: maintenanceID 0 inserts NULL, while
            // 12 inserts 12.
            case 14:
                return "INSERT OR REPLACE INTO `MaintenanceTable` (`maintenanceID`,`MaintenanceDuration`,`MaintenanceDate`,`MaintenanceDetail`,`MaintenanceStatus`) VALUES (nullif(?,0),?,?,?,?)";
            case 15:
                return "INSERT OR REPLACE INTO `MasterUrlTable` (`MasterID`,`ServiceName`,`LastUpdated`) VALUES (?,?,?)";
            // Same nullif wrapping as the maintenance table: a metricSystemId of 0 is stored as
            // NULL instead of the literal 0. Any non-zero id is kept.
            case 16:
                return "INSERT OR REPLACE INTO `MetricSystemData` (`metricSystemId`,`Key`,`Value`) VALUES (nullif(?,0),?,?)";
            case 17:
                return "INSERT OR REPLACE INTO `MobileValidations` (`ControlName`,`PropertyName`,`Value`) VALUES (?,?,?)";
            case 18:
                return "INSERT OR REPLACE INTO `OutagePolygonTheme` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
            case 19:
                return "INSERT OR REPLACE INTO `ReadRightRole` (`RoleID`,`RightName`) VALUES (?,?)";
            case 20:
                return "INSERT OR REPLACE INTO `ServiceAddress` (`DefaultPaymentType`,`CustomerTypeDesc`,`CustomerType`,`ElectricVehiclePlan`,`ElectricVehiclePlanid`,`GasPlanName`,`GasPlanId`,`WaterPlanName`,`WaterPlanId`,`PowerPlan`,`PowerPlanId`,`MeterType`,`HasNonAMIMeter`,`UtilityAccountNumber`,`RoleId`,`accountNumber`,`DefaultAccountNumber`,`Latitude`,`Longitude`,`CustomerNumber`,`DefaultAddressId`,`AddressDetails`,`Address`,`AddressId`,`UserID`,`Country`,`cityname`,`ZipCode`,`IsDefaultAccount`,`AccountNickName`,`NickName`,`StateName`,`StateCode`,`StateId`,`AddressSubType`,`CustomerFirstName`,`CustomerMiddleName`,`CustomerLastName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 21:
                return "INSERT OR REPLACE INTO `ThemeConfiguration` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
            case 22:
                return "INSERT OR REPLACE INTO `UtilityData` (`UtilityId`,`Logo`,`CopyRight`,`CustomerServiceNumber`,`CustomerServiceEmail`,`BillingEnquiriesNumber`,`BillingEnquiriesEmail`,`Facebook`,`Twitter`,`Youtube`,`RegistrationTermCond`,`RegistrationPrivacyPol`,`DefaultLoginPage`,`CompareChartType`,`ChartOrientation`,`IsExternalPowerRateLink`,`ExternalPowerRateLink`,`IsExternalWaterRateLink`,`ExternalWaterRateLink`,`IsExternalGasRateLink`,`ExternalGasRateLink`,`IsExternalCrashLog`,`EmailOption`,`IsModernStyle`,`MonthlyBudgetMaxLimit`,`NetUsageInversion`,`IMonthlyBudgetMaxLimit`,`ShowDecimal`,`UptoDecimalPlaces`,`WaterAllocationUnit`,`SolarDays`,`CalendarOrBilling`,`CopyRightES`,`UtilityName`,`InstagramURL`,`DefaultLatitude`,`DefaultLongitude`,`Latitude`,`Longitude`,`TemplateMasterID`,`AMHTemplateTypeID`,`AMHTemplateTypeName`,`AMBTemplateTypeID`,`AMBTemplateTypeName`,`Captcha`,`IsExternalPaymentLink`,`ExternalPaymentLink`,`UploadURL`,`downloadURL`,`PdfBillUrl`,`FAQ`,`HelpUrl`,`CompanyUrl`,`TermsAndCondition`,`PrivacyPolicy`,`GreenButtonUrl`,`TimeOffset`,`dashBoardBannerContent`,`OnboardingPrelogin`,`OnboardingPostLogin`,`OnboardingNone`,`UsageMonthDuration`,`CompareLimit`,`ScheduleDaysOffset`,`IsNewUsageApi`,`IsNewGreenButtonApi`,`IsNewPaymentLocation`,`IsownerAutoSyncToCIS`,`ResendEmailOtpDuration`,`ResendMobileOtpDuration`,`MaxAttempttoSubmitOTP`,`EnableMultiAccountSync`,`MultiFileCount`,`MultiFileSize`,`OTPCommunicationMode`,`OTPCharacterType`,`EnableBothPaperAndPaperless`,`ExternalOutageURL`,`CustomizedUrlList`,`PreLoginCustomizedUrlList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // Serves kind 2 and every kind not listed above, so no kind value makes this method
            // fail; the mismatch only shows up in bind.
            default:
                return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)";
        }
    }

    /**
     * Called for each entity after the statement from createQuery is prepared. Each case casts
     * value to its table's entity type, so passing any other type throws ClassCastException.
     * Placeholder indexes start at 1 and follow the column order of the matching query; a skipped
     * or repeated index leaves a column unbound or overwritten.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        // Kinds 4, 8 and 12 and the default test strings for null and bind NULL. All other kinds
        // pass their strings straight to bindString, which on Android's SQLite statements rejects
        // null with IllegalArgumentException, so those fields must be non-null.
        switch (this.kind) {
            // WorkProgress: the work spec id as text and the progress Data as a blob.
            case 4: {
                WorkProgress entity = (WorkProgress) value;
                // A null id becomes SQL NULL rather than reaching bindString.
                if (entity.mWorkSpecId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.mWorkSpecId);
                }
                // WorkManager's Data is serialized to bytes so the whole progress map fits one
                // BLOB column.
                byte[] progress = Data.toByteArrayInternal(entity.mProgress);
                // If serialization yields no array, the column is set to NULL instead of an empty
                // blob.
                if (progress == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindBlob(2, progress);
                }
                return;
            }
            // Login record from an AuthConfig. The strings are bound directly with no null branch.
            // Flags at 18, 28 to 31 and 39 and the numeric addressSubType at 47 use bindLong.
            case 13: {
                // The cast fixes this case to AuthConfig; any other object here throws before a
                // column is bound.
                AuthConfig entity = (AuthConfig) value;
                stmt.bindString(1, entity.userId);
                stmt.bindString(2, entity.name);
                stmt.bindString(3, entity.addressid);
                stmt.bindString(4, entity.address);
                stmt.bindString(5, entity.utilityPackages);
                stmt.bindString(6, entity.swipScreen);
                stmt.bindString(7, entity.accountNumber);
                stmt.bindString(8, entity.tokenValue);
                stmt.bindString(9, entity.meterType);
                stmt.bindString(10, entity.homeInfoStatus);
                stmt.bindString(11, entity.languageCode);
                stmt.bindString(12, entity.isEnableHideShow);
                stmt.bindString(13, entity.customerType);
                stmt.bindString(14, entity.isShowGallon);
                stmt.bindString(15, entity.isShowHCF);
                stmt.bindString(16, entity.paymentMode);
                stmt.bindString(17, entity.emailID);
                // SQLite has no boolean type, so flags are stored as integers: true binds 1 and
                // false binds 0. The same mapping is used for every boolean column in this method.
                stmt.bindLong(18, entity.isDefaultAccount ? 1L : 0L);
                stmt.bindString(19, entity.timeOffset);
                stmt.bindString(20, entity.cityName);
                stmt.bindString(21, entity.utilityAccountNumber);
                stmt.bindString(22, entity.timeZone);
                stmt.bindString(23, entity.templateTypeId_HomeBusiness);
                stmt.bindString(24, entity.customerNo);
                stmt.bindString(25, entity.customerTypeDesc);
                stmt.bindString(26, entity.defaultPaymentType);
                stmt.bindString(27, entity.accountID);
                stmt.bindLong(28, entity.isExternalPowerRateLink ? 1L : 0L);
                stmt.bindLong(29, entity.isExternalWaterRateLink ? 1L : 0L);
                stmt.bindLong(30, entity.isExternalGasRateLink ? 1L : 0L);
                stmt.bindLong(31, entity.isExternalPaymentLink ? 1L : 0L);
                stmt.bindString(32, entity.dashboardView);
                stmt.bindString(33, entity.thermostatVersion);
                stmt.bindString(34, entity.externalPowerRateLink);
                stmt.bindString(35, entity.externalWaterRateLink);
                stmt.bindString(36, entity.externalGasRateLink);
                stmt.bindString(37, entity.externalPaymentLink);
                stmt.bindString(38, entity.roleId);
                stmt.bindLong(39, entity.isModernStyle ? 1L : 0L);
                stmt.bindString(40, entity.firstName);
                stmt.bindString(41, entity.lastName);
                stmt.bindString(42, entity.primeryContactNumber);
                stmt.bindString(43, entity.alternateContactNumber);
                stmt.bindString(44, entity.userName);
                stmt.bindString(45, entity.contactType);
                stmt.bindString(46, entity.zipCode);
                // A numeric field, bound with bindLong and widened to long if it is narrower.
                stmt.bindLong(47, entity.addressSubType);
                stmt.bindString(48, entity.countryCode);
                stmt.bindString(49, entity.PAYMENTCONFIG);
                stmt.bindString(50, entity.moduleId_HomeBusiness);
                stmt.bindString(51, entity.uptoDecimalPlaces);
                stmt.bindString(52, entity.isCSRFirstLogin);
                stmt.bindString(53, entity.stateName);
                stmt.bindString(54, entity.countryName);
                return;
            }
            // Banner: content and link may be null and are bound as NULL when they are; the
            // navigation mode flag is stored as 1 or 0.
            case 8: {
                GetBannerURLInfo entity = (GetBannerURLInfo) value;
                if (entity.getBannerContent() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getBannerContent());
                }
                if (entity.getLinkURL() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLinkURL());
                }
                // Example: a banner with navigation mode true stores 1 in NavigationMode.
                stmt.bindLong(3, entity.getNavigationMode() ? 1L : 0L);
                return;
            }
            // Guest role: numeric id, then a name that must be non-null.
            case 9: {
                GuestRole entity = (GuestRole) value;
                stmt.bindLong(1, entity.getRoleID());
                stmt.bindString(2, entity.getRoleName());
                return;
            }
            case 10: {
                HideShowData entity = (HideShowData) value;
                stmt.bindLong(1, entity.getFeatureId());
                stmt.bindString(2, entity.getFeatureName());
                stmt.bindLong(3, entity.getStatus() ? 1L : 0L);
                return;
            }
            case 11: {
                LabelData entity = (LabelData) value;
                stmt.bindString(1, entity.getControlGuId());
                stmt.bindString(2, entity.getControlId());
                stmt.bindString(3, entity.getControlText());
                stmt.bindString(4, entity.getControlTitle());
                stmt.bindString(5, entity.getControlPlaceholder());
                stmt.bindString(6, entity.getLanguageCode());
                stmt.bindString(7, entity.getModuleGuId());
                stmt.bindString(8, entity.getLastUpdated());
                stmt.bindString(9, entity.getErrorMessage());
                return;
            }
            // A name/value pair stored as a MasterID and LastUpdated row. Both parts may be null
            // and are bound as NULL.
            case 12: {
                StringPair entity = (StringPair) value;
                if (entity.name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.name);
                }
                if (entity.value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.value);
                }
                return;
            }
            // Maintenance notice: an id and four texts. The texts have no null check.
            case 14: {
                MaintenanceDataEntity entity = (MaintenanceDataEntity) value;
                // This value reaches the nullif(?,0) placeholder, so an entity whose id is still 0
                // inserts NULL in maintenanceID.
                stmt.bindLong(1, entity.getMaintenanceID());
                stmt.bindString(2, entity.getMaintenanceDuration());
                stmt.bindString(3, entity.getMaintenanceDate());
                stmt.bindString(4, entity.getMaintenanceDetail());
                stmt.bindString(5, entity.getMaintenanceStatus());
                return;
            }
            case 15: {
                MasterData entity = (MasterData) value;
                stmt.bindString(1, entity.getMasterID());
                stmt.bindString(2, entity.getServiceName());
                stmt.bindString(3, entity.getLastUpdated());
                return;
            }
            // Metric setting: a numeric id and a key/value text pair.
            case 16: {
                GetMetricSystemData entity = (GetMetricSystemData) value;
                // The public position field, not a getter, supplies metricSystemId; a position of
                // 0 becomes NULL through the nullif in the query.
                stmt.bindLong(1, entity.position);
                stmt.bindString(2, entity.getKey());
                stmt.bindString(3, entity.getValue());
                return;
            }
            case 17: {
                ControlProperty entity = (ControlProperty) value;
                stmt.bindString(1, entity.getControlName());
                stmt.bindString(2, entity.getPropertyName());
                stmt.bindString(3, entity.getValue());
                return;
            }
            // OutagePolygonTheme and ThemeConfiguration (kind 21) share the same five columns and
            // the same binding shape: two numeric ids, then three texts. ListDao picks between
            // them by its type.
            case 18: {
                OutagePolygonTheme entity = (OutagePolygonTheme) value;
                stmt.bindLong(1, entity.getConfigID());
                stmt.bindLong(2, entity.getUtilityID());
                stmt.bindString(3, entity.getModuleName());
                stmt.bindString(4, entity.getConfigOption());
                stmt.bindString(5, entity.getConfigValue());
                return;
            }
            case 19: {
                GetReadRightRoleData entity = (GetReadRightRoleData) value;
                stmt.bindLong(1, entity.getRoleID());
                stmt.bindString(2, entity.getRightName());
                return;
            }
            // Service address: 38 columns, mostly text. The flags at 13 and 29 are stored as 1 or
            // 0, and RoleId, StateId and AddressSubType at 15, 34 and 35 are bound as longs.
            // Latitude and Longitude are text here, unlike the utility table.
            case 20: {
                ServiceAddress entity = (ServiceAddress) value;
                stmt.bindString(1, entity.getDefaultPaymentType());
                stmt.bindString(2, entity.getCustomerTypeDesc());
                stmt.bindString(3, entity.getCustomerType());
                stmt.bindString(4, entity.getElectricVehiclePlan());
                stmt.bindString(5, entity.getElectricVehiclePlanid());
                stmt.bindString(6, entity.getGasPlanName());
                stmt.bindString(7, entity.getGasPlanId());
                stmt.bindString(8, entity.getWaterPlanName());
                stmt.bindString(9, entity.getWaterPlanId());
                stmt.bindString(10, entity.getPowerPlan());
                stmt.bindString(11, entity.getPowerPlanId());
                stmt.bindString(12, entity.getMeterType());
                stmt.bindLong(13, entity.getHasNonAMIMeter() ? 1L : 0L);
                stmt.bindString(14, entity.getUtilityAccountNumber());
                stmt.bindLong(15, entity.getRoleId());
                stmt.bindString(16, entity.getAccountNumber());
                stmt.bindString(17, entity.getDefaultAccountNumber());
                stmt.bindString(18, entity.getLatitude());
                stmt.bindString(19, entity.getLongitude());
                stmt.bindString(20, entity.getCustomerNumber());
                stmt.bindString(21, entity.getDefaultAddressId());
                stmt.bindString(22, entity.getAddressDetails());
                stmt.bindString(23, entity.getAddress());
                stmt.bindString(24, entity.getAddressId());
                stmt.bindString(25, entity.getUserID());
                stmt.bindString(26, entity.getCountry());
                stmt.bindString(27, entity.getCityname());
                stmt.bindString(28, entity.getZipCode());
                stmt.bindLong(29, entity.isDefaultAccount() ? 1L : 0L);
                stmt.bindString(30, entity.getAccountNickName());
                stmt.bindString(31, entity.getNickName());
                stmt.bindString(32, entity.getStateName());
                stmt.bindString(33, entity.getStateCode());
                stmt.bindLong(34, entity.getStateId());
                stmt.bindLong(35, entity.getAddressSubType());
                stmt.bindString(36, entity.getCustomerFirstName());
                stmt.bindString(37, entity.getCustomerMiddleName());
                stmt.bindString(38, entity.getCustomerLastName());
                return;
            }
            case 21: {
                GetThemeConfiguration entity = (GetThemeConfiguration) value;
                stmt.bindLong(1, entity.getConfigID());
                stmt.bindLong(2, entity.getUtilityID());
                stmt.bindString(3, entity.getModuleName());
                stmt.bindString(4, entity.getConfigOption());
                stmt.bindString(5, entity.getConfigValue());
                return;
            }
            // Utility settings: 80 columns bound in query order. Texts use bindString, counts, ids
            // and limits use bindLong, flags become 1 or 0, and the four coordinates at 36 to 39
            // use bindDouble.
            case 22: {
                GetUtilityData entity = (GetUtilityData) value;
                stmt.bindLong(1, entity.getUtilityId());
                stmt.bindString(2, entity.getLogo());
                stmt.bindString(3, entity.getCopyRight());
                stmt.bindString(4, entity.getCustomerServiceNumber());
                stmt.bindString(5, entity.getCustomerServiceEmail());
                stmt.bindString(6, entity.getBillingEnquiriesNumber());
                stmt.bindString(7, entity.getBillingEnquiriesEmail());
                stmt.bindString(8, entity.getFacebook());
                stmt.bindString(9, entity.getTwitter());
                stmt.bindString(10, entity.getYoutube());
                stmt.bindString(11, entity.getRegistrationTermCond());
                stmt.bindString(12, entity.getRegistrationPrivacyPol());
                stmt.bindString(13, entity.getDefaultLoginPage());
                stmt.bindString(14, entity.getCompareChartType());
                stmt.bindLong(15, entity.getChartOrientation());
                stmt.bindLong(16, entity.isExternalPowerRateLink() ? 1L : 0L);
                stmt.bindString(17, entity.getExternalPowerRateLink());
                stmt.bindLong(18, entity.isExternalWaterRateLink() ? 1L : 0L);
                stmt.bindString(19, entity.getExternalWaterRateLink());
                stmt.bindLong(20, entity.isExternalGasRateLink() ? 1L : 0L);
                stmt.bindString(21, entity.getExternalGasRateLink());
                stmt.bindLong(22, entity.isExternalCrashLog() ? 1L : 0L);
                stmt.bindLong(23, entity.getEmailOption());
                stmt.bindLong(24, entity.isModernStyle() ? 1L : 0L);
                stmt.bindLong(25, entity.getMonthlyBudgetMaxLimit());
                stmt.bindLong(26, entity.getNetUsageInversion() ? 1L : 0L);
                stmt.bindLong(27, entity.getIMonthlyBudgetMaxLimit());
                stmt.bindLong(28, entity.getShowDecimal() ? 1L : 0L);
                stmt.bindLong(29, entity.getUptoDecimalPlaces());
                stmt.bindString(30, entity.getWaterAllocationUnit());
                stmt.bindLong(31, entity.getSolarDays());
                stmt.bindLong(32, entity.getCalendarOrBilling());
                stmt.bindString(33, entity.getCopyRightES());
                stmt.bindString(34, entity.getUtilityName());
                stmt.bindString(35, entity.getInstagramURL());
                // Coordinates stay floating point here, so DefaultLatitude, DefaultLongitude,
                // Latitude and Longitude keep their fractions instead of being truncated by
                // bindLong.
                stmt.bindDouble(36, entity.getDefaultLatitude());
                stmt.bindDouble(37, entity.getDefaultLongitude());
                stmt.bindDouble(38, entity.getLatitude());
                stmt.bindDouble(39, entity.getLongitude());
                stmt.bindLong(40, entity.getTemplateMasterID());
                stmt.bindLong(41, entity.getAMHTemplateTypeID());
                stmt.bindString(42, entity.getAMHTemplateTypeName());
                stmt.bindLong(43, entity.getAMBTemplateTypeID());
                stmt.bindString(44, entity.getAMBTemplateTypeName());
                stmt.bindString(45, entity.getCaptcha());
                stmt.bindLong(46, entity.isExternalPaymentLink() ? 1L : 0L);
                stmt.bindString(47, entity.getExternalPaymentLink());
                stmt.bindString(48, entity.getUploadURL());
                stmt.bindString(49, entity.getDownloadURL());
                stmt.bindString(50, entity.getPdfBillUrl());
                stmt.bindString(51, entity.getFAQ());
                stmt.bindString(52, entity.getHelpUrl());
                stmt.bindString(53, entity.getCompanyUrl());
                stmt.bindString(54, entity.getTermsAndCondition());
                stmt.bindString(55, entity.getPrivacyPolicy());
                stmt.bindString(56, entity.getGreenButtonUrl());
                stmt.bindString(57, entity.getTimeOffset());
                stmt.bindString(58, entity.getDashBoardBannerContent());
                stmt.bindLong(59, entity.getOnboardingPrelogin() ? 1L : 0L);
                stmt.bindLong(60, entity.getOnboardingPostLogin() ? 1L : 0L);
                stmt.bindLong(61, entity.getOnboardingNone() ? 1L : 0L);
                stmt.bindLong(62, entity.getUsageMonthDuration());
                stmt.bindLong(63, entity.getCompareLimit());
                stmt.bindLong(64, entity.getScheduleDaysOffset());
                stmt.bindLong(65, entity.isNewUsageApi() ? 1L : 0L);
                stmt.bindLong(66, entity.isNewGreenButtonApi() ? 1L : 0L);
                stmt.bindLong(67, entity.isNewPaymentLocation() ? 1L : 0L);
                stmt.bindString(68, entity.getOwnerAutoSyncToCIS());
                stmt.bindLong(69, entity.getResendEmailOtpDuration());
                stmt.bindLong(70, entity.getResendMobileOtpDuration());
                stmt.bindLong(71, entity.getMaxAttempttoSubmitOTP());
                stmt.bindLong(72, entity.getEnableMultiAccountSync() ? 1L : 0L);
                stmt.bindLong(73, entity.getMultiFileCount());
                stmt.bindLong(74, entity.getMultiFileSize());
                stmt.bindString(75, entity.getOtpCommunicationMode());
                stmt.bindString(76, entity.getOtpCharacterType());
                stmt.bindLong(77, entity.getEnableBothPaperAndPaperless() ? 1L : 0L);
                // Index 78 is the ExternalOutageURL column of the kind 22 query. It is filled from
                // the public defaultText field rather than a getter.
                stmt.bindString(78, entity.defaultText);
                stmt.bindString(79, entity.getCustomizedUrlList());
                stmt.bindString(80, entity.getPreLoginCustomizedUrlList());
                return;
            }
            // Reached for kind 2 and for every kind without its own case, in step with the default
            // of createQuery.
            default: {
                // An entity of any other type passed to an adapter with an unlisted kind fails at
                // this cast.
                SystemIdInfo entity = (SystemIdInfo) value;
                // A null work spec id is bound as NULL rather than passed to bindString.
                if (entity.workSpecId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.workSpecId);
                }
                // The system id is always bound as a number; no null check is needed for a
                // primitive.
                stmt.bindLong(2, entity.systemId);
            }
        }
    }
}
