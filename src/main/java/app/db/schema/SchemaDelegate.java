/*
 * Provides the Room open-helper delegate for three separate SQLite schemas, chosen per instance by
 * the version field. Version 1 selects one analytics_event table. Version 0 selects seven
 * work-scheduling tables linked to WorkSpec by cascading foreign keys. Any other value selects
 * fifteen standalone app tables. RoomOpenHelper calls createAllTables and onCreate for a new file,
 * onPreMigrate, onValidateSchema and onPostMigrate around an upgrade, dropAllTables before a
 * destructive rebuild, and onOpen on every open. Each schema is written three times, as CREATE
 * statements, DROP statements and expected TableInfo descriptions, so a change to one table must
 * be made in all three places.
 */
package app.db.schema;

import androidx.work.impl.WorkDatabase_Impl;

import com.pelnelio.scm.application.data.database.SCMDatabase_Impl;

import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.DBUtil;
import app.db.RoomDatabase;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.RoomOpenHelper;
import app.text.StringFormat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The object has no mutable state of its own. Both fields are final and set once, so one instance
 * can answer every RoomOpenHelper callback for its database. Every method branches on version
 * afresh at each call, so the same instance always takes the same branch.
 */
public final class SchemaDelegate extends RoomOpenHelper.Delegate {
    // 0: WorkManager database, 1: Braintree analytics database, otherwise the app database
    public final int version;
    /**
     * Every lifecycle method uses this database: onOpen stores the live connection in its db field
     * and calls initInternal, and each method walks its callbacks list. No branch checks it for
     * null, so a null database makes dropAllTables, onCreate and onOpen throw
     * NullPointerException.
     */
    public final RoomDatabase database;

    /**
     * The two numbers have different jobs. schemaVersion goes to RoomOpenHelper.Delegate as the
     * schema version that Room compares with the file's stored version to choose between create,
     * migrate and plain open. version is only the local selector for the three schemas. For
     * example, new SchemaDelegate(db, 5, 0) runs the work-table branch under schema version 5, and
     * a version of 2 or 7 selects the app tables, because neither matches a case.
     */
    public SchemaDelegate(RoomDatabase database, int schemaVersion, int version) {
        // This must be the first statement of the constructor in Java. The value it passes becomes
        // the version that RoomOpenHelper hands to the underlying SQLite open helper, so it, not
        // the version field, decides when create or upgrade callbacks fire.
        super(schemaVersion);
        this.version = version;
        this.database = database;
    }

    /**
     * Room calls this when SQLite reports a fresh file, and again after dropAllTables during a
     * destructive rebuild. IF NOT EXISTS turns each statement into a no-op for a table that is
     * already present. A second call therefore neither fails nor changes an existing table's
     * columns. It also means a table whose layout is out of date keeps that layout until it is
     * dropped.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase _db) {
        // Only 1 and 0 have their own cases. Every other value, including negative ones such as
        // -1, falls to default and builds the fifteen app tables. The same fall-through rule is
        // repeated in every other switch in this class, so the three schemas stay aligned across
        // methods.
        switch (version) {
            case 1:
            {
                // AUTOINCREMENT stops SQLite from ever reusing an _id that belonged to a deleted
                // row. onValidateSchema expects _id at primary-key position 1 and name and
                // timestamp as NOT NULL. It does not record the AUTOINCREMENT keyword itself.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `analytics_event` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so running the branch again
                // overwrites the stored identity hash instead of failing on the primary key. Room
                // reads this fixed row on later opens to detect a schema that changed without a
                // version change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26584d407930d52f3d62ef77e729f1b4')");
                break;
            }
            case 0:
            {
                // Dependency is created before WorkSpec even though both of its foreign keys point
                // at WorkSpec(id). SQLite checks foreign keys when rows are written, not when
                // tables are created, so this order is accepted. The composite primary key rejects
                // a repeated (work_spec_id, prerequisite_id) pair. CASCADE deletes or rewrites the
                // pair when either referenced WorkSpec row is deleted or has its id changed, but
                // only while foreign keys are switched on for the connection.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The composite primary key only helps lookups that begin with work_spec_id. That
                // makes this index partly redundant for reads, but it is still listed in the
                // expected TableInfo and must stay there.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                // Lookups by prerequisite_id alone cannot use the composite key, because that
                // column is second in it. This index serves them, including the cascade that runs
                // when a prerequisite WorkSpec row is deleted or renamed.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                // Three columns are nullable: input_merger_class_name, required_network_type and
                // content_uri_triggers. Every other column is NOT NULL. onValidateSchema mirrors
                // exactly this split by passing false as notNull for those three, so making any
                // other column nullable here without changing that entry fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                // The exact index names matter. onValidateSchema lists these two names with unique
                // set to false, so renaming either index, or making it UNIQUE, without changing
                // the expected set makes the WorkSpec check fail.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                // The key order is (tag, work_spec_id), so a repeated tag on the same work item is
                // rejected. Searches by work_spec_id alone need the separate index created next,
                // which also serves the cascade from WorkSpec.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                // work_spec_id is both the whole primary key and the foreign key, so each work
                // item has at most one row here. No extra index is created, because the primary
                // key already covers that column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Has the same shape as WorkTag: a key of (name, work_spec_id), a cascading
                // reference to WorkSpec, and a second index so lookups by work item alone do not
                // scan the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                // Like SystemIdInfo, the foreign-key column is the entire primary key, so each
                // work item keeps at most one progress blob. progress is NOT NULL, so a row always
                // carries data.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // long_value is nullable, so a key can be stored with no number. The expected
                // Column in onValidateSchema passes false as notNull to match.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the same fixed row 42 as the other branches, but with this schema's own
                // hash value.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                break;
            }
            default:
            {
                // The primary key is (ControlId, LanguageCode), so the same control can have one
                // row per language. ControlGuId is not unique on its own. A second row with the
                // same ControlId and LanguageCode violates the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LabelTable` (`ControlGuId` TEXT NOT NULL, `ControlId` TEXT NOT NULL, `ControlText` TEXT NOT NULL, `ControlTitle` TEXT NOT NULL, `ControlPlaceHolder` TEXT NOT NULL, `LanguageCode` TEXT NOT NULL, `ModuleGuId` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, `ErrorMessage` TEXT NOT NULL, PRIMARY KEY(`ControlId`, `LanguageCode`))");
                // MasterID is a text primary key. The expected Column for it uses primary-key
                // position 1 and notNull true, matching the NOT NULL and PRIMARY KEY clauses
                // written here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MasterUrlTable` (`MasterID` TEXT NOT NULL, `ServiceName` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, PRIMARY KEY(`MasterID`))");
                // The only AUTOINCREMENT key among the app tables, so SQLite hands out increasing
                // maintenanceID values and never reuses one after a delete.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MaintenanceTable` (`maintenanceID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MaintenanceDuration` TEXT NOT NULL, `MaintenanceDate` TEXT NOT NULL, `MaintenanceDetail` TEXT NOT NULL, `MaintenanceStatus` TEXT NOT NULL)");
                // Has 80 columns, all NOT NULL, with UtilityId as the single key. The four
                // coordinate columns are REAL here, while ServiceAddress stores its Latitude and
                // Longitude as TEXT. checkTableSchemas expects each column type exactly as written
                // in its own table. Copying a column definition from one table to the other
                // without adjusting the type therefore fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UtilityData` (`UtilityId` INTEGER NOT NULL, `Logo` TEXT NOT NULL, `CopyRight` TEXT NOT NULL, `CustomerServiceNumber` TEXT NOT NULL, `CustomerServiceEmail` TEXT NOT NULL, `BillingEnquiriesNumber` TEXT NOT NULL, `BillingEnquiriesEmail` TEXT NOT NULL, `Facebook` TEXT NOT NULL, `Twitter` TEXT NOT NULL, `Youtube` TEXT NOT NULL, `RegistrationTermCond` TEXT NOT NULL, `RegistrationPrivacyPol` TEXT NOT NULL, `DefaultLoginPage` TEXT NOT NULL, `CompareChartType` TEXT NOT NULL, `ChartOrientation` INTEGER NOT NULL, `IsExternalPowerRateLink` INTEGER NOT NULL, `ExternalPowerRateLink` TEXT NOT NULL, `IsExternalWaterRateLink` INTEGER NOT NULL, `ExternalWaterRateLink` TEXT NOT NULL, `IsExternalGasRateLink` INTEGER NOT NULL, `ExternalGasRateLink` TEXT NOT NULL, `IsExternalCrashLog` INTEGER NOT NULL, `EmailOption` INTEGER NOT NULL, `IsModernStyle` INTEGER NOT NULL, `MonthlyBudgetMaxLimit` INTEGER NOT NULL, `NetUsageInversion` INTEGER NOT NULL, `IMonthlyBudgetMaxLimit` INTEGER NOT NULL, `ShowDecimal` INTEGER NOT NULL, `UptoDecimalPlaces` INTEGER NOT NULL, `WaterAllocationUnit` TEXT NOT NULL, `SolarDays` INTEGER NOT NULL, `CalendarOrBilling` INTEGER NOT NULL, `CopyRightES` TEXT NOT NULL, `UtilityName` TEXT NOT NULL, `InstagramURL` TEXT NOT NULL, `DefaultLatitude` REAL NOT NULL, `DefaultLongitude` REAL NOT NULL, `Latitude` REAL NOT NULL, `Longitude` REAL NOT NULL, `TemplateMasterID` INTEGER NOT NULL, `AMHTemplateTypeID` INTEGER NOT NULL, `AMHTemplateTypeName` TEXT NOT NULL, `AMBTemplateTypeID` INTEGER NOT NULL, `AMBTemplateTypeName` TEXT NOT NULL, `Captcha` TEXT NOT NULL, `IsExternalPaymentLink` INTEGER NOT NULL, `ExternalPaymentLink` TEXT NOT NULL, `UploadURL` TEXT NOT NULL, `downloadURL` TEXT NOT NULL, `PdfBillUrl` TEXT NOT NULL, `FAQ` TEXT NOT NULL, `HelpUrl` TEXT NOT NULL, `CompanyUrl` TEXT NOT NULL, `TermsAndCondition` TEXT NOT NULL, `PrivacyPolicy` TEXT NOT NULL, `GreenButtonUrl` TEXT NOT NULL, `TimeOffset` TEXT NOT NULL, `dashBoardBannerContent` TEXT NOT NULL, `OnboardingPrelogin` INTEGER NOT NULL, `OnboardingPostLogin` INTEGER NOT NULL, `OnboardingNone` INTEGER NOT NULL, `UsageMonthDuration` INTEGER NOT NULL, `CompareLimit` INTEGER NOT NULL, `ScheduleDaysOffset` INTEGER NOT NULL, `IsNewUsageApi` INTEGER NOT NULL, `IsNewGreenButtonApi` INTEGER NOT NULL, `IsNewPaymentLocation` INTEGER NOT NULL, `IsownerAutoSyncToCIS` TEXT NOT NULL, `ResendEmailOtpDuration` INTEGER NOT NULL, `ResendMobileOtpDuration` INTEGER NOT NULL, `MaxAttempttoSubmitOTP` INTEGER NOT NULL, `EnableMultiAccountSync` INTEGER NOT NULL, `MultiFileCount` INTEGER NOT NULL, `MultiFileSize` INTEGER NOT NULL, `OTPCommunicationMode` TEXT NOT NULL, `OTPCharacterType` TEXT NOT NULL, `EnableBothPaperAndPaperless` INTEGER NOT NULL, `ExternalOutageURL` TEXT NOT NULL, `CustomizedUrlList` TEXT NOT NULL, `PreLoginCustomizedUrlList` TEXT NOT NULL, PRIMARY KEY(`UtilityId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MetricSystemData` (`metricSystemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Key` TEXT NOT NULL, `Value` TEXT NOT NULL)");
                // The composite key (RoleID, RightName) lets one role hold many right names while
                // rejecting the same pair twice. Neither column is unique on its own.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadRightRole` (`RoleID` INTEGER NOT NULL, `RightName` TEXT NOT NULL, PRIMARY KEY(`RoleID`, `RightName`))");
                // Has the same five columns as OutagePolygonTheme but lives in a separate table.
                // The two are created, dropped and validated independently, so a change to one
                // does not carry over to the other.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeConfiguration` (`ConfigID` INTEGER NOT NULL, `UtilityID` INTEGER NOT NULL, `ModuleName` TEXT NOT NULL, `ConfigOption` TEXT NOT NULL, `ConfigValue` TEXT NOT NULL, PRIMARY KEY(`ConfigID`))");
                // bannerInfoId is an AUTOINCREMENT key, so SQLite assigns the ids. NavigationMode
                // is a NOT NULL INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerURLInfo` (`bannerInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `BannerContent` TEXT NOT NULL, `LinkURL` TEXT NOT NULL, `NavigationMode` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OutagePolygonTheme` (`ConfigID` INTEGER NOT NULL, `UtilityID` INTEGER NOT NULL, `ModuleName` TEXT NOT NULL, `ConfigOption` TEXT NOT NULL, `ConfigValue` TEXT NOT NULL, PRIMARY KEY(`ConfigID`))");
                // FeatureId is the single key, so each feature has at most one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HideShowData` (`FeatureId` INTEGER NOT NULL, `FeatureName` TEXT NOT NULL, `Status` INTEGER NOT NULL, PRIMARY KEY(`FeatureId`))");
                // The declared key order is (accountNumber, UtilityAccountNumber), even though
                // UtilityAccountNumber appears earlier among the columns. Primary-key positions in
                // checkTableSchemas follow this PRIMARY KEY clause, not the column order.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceAddress` (`DefaultPaymentType` TEXT NOT NULL, `CustomerTypeDesc` TEXT NOT NULL, `CustomerType` TEXT NOT NULL, `ElectricVehiclePlan` TEXT NOT NULL, `ElectricVehiclePlanid` TEXT NOT NULL, `GasPlanName` TEXT NOT NULL, `GasPlanId` TEXT NOT NULL, `WaterPlanName` TEXT NOT NULL, `WaterPlanId` TEXT NOT NULL, `PowerPlan` TEXT NOT NULL, `PowerPlanId` TEXT NOT NULL, `MeterType` TEXT NOT NULL, `HasNonAMIMeter` INTEGER NOT NULL, `UtilityAccountNumber` TEXT NOT NULL, `RoleId` INTEGER NOT NULL, `accountNumber` TEXT NOT NULL, `DefaultAccountNumber` TEXT NOT NULL, `Latitude` TEXT NOT NULL, `Longitude` TEXT NOT NULL, `CustomerNumber` TEXT NOT NULL, `DefaultAddressId` TEXT NOT NULL, `AddressDetails` TEXT NOT NULL, `Address` TEXT NOT NULL, `AddressId` TEXT NOT NULL, `UserID` TEXT NOT NULL, `Country` TEXT NOT NULL, `cityname` TEXT NOT NULL, `ZipCode` TEXT NOT NULL, `IsDefaultAccount` INTEGER NOT NULL, `AccountNickName` TEXT NOT NULL, `NickName` TEXT NOT NULL, `StateName` TEXT NOT NULL, `StateCode` TEXT NOT NULL, `StateId` INTEGER NOT NULL, `AddressSubType` INTEGER NOT NULL, `CustomerFirstName` TEXT NOT NULL, `CustomerMiddleName` TEXT NOT NULL, `CustomerLastName` TEXT NOT NULL, PRIMARY KEY(`accountNumber`, `UtilityAccountNumber`))");
                // The key is (UI, AN). UtilityAccountNumber here is an ordinary NOT NULL column,
                // unlike ServiceAddress, where it is part of the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LogInUserTable` (`UI` TEXT NOT NULL, `Name` TEXT NOT NULL, `Addressid` TEXT NOT NULL, `Address` TEXT NOT NULL, `UtilityPackages` TEXT NOT NULL, `SwipScreen` TEXT NOT NULL, `AN` TEXT NOT NULL, `TV` TEXT NOT NULL, `MeterType` TEXT NOT NULL, `HomeInfoStatus` TEXT NOT NULL, `LanguageCode` TEXT NOT NULL, `isEnableHideShow` TEXT NOT NULL, `CustomerType` TEXT NOT NULL, `isShowGallon` TEXT NOT NULL, `isShowHCF` TEXT NOT NULL, `PaymentMode` TEXT NOT NULL, `EI` TEXT NOT NULL, `IsDefaultAccount` INTEGER NOT NULL, `timeOffset` TEXT NOT NULL, `CityName` TEXT NOT NULL, `UtilityAccountNumber` TEXT NOT NULL, `timeZone` TEXT NOT NULL, `TemplateTypeId_HomeBusiness` TEXT NOT NULL, `CustomerNo` TEXT NOT NULL, `CustomerTypeDesc` TEXT NOT NULL, `DefaultPaymentType` TEXT NOT NULL, `AccountID` TEXT NOT NULL, `IsExternalPowerRateLink` INTEGER NOT NULL, `IsExternalWaterRateLink` INTEGER NOT NULL, `IsExternalGasRateLink` INTEGER NOT NULL, `IsExternalPaymentLink` INTEGER NOT NULL, `DashboardView` TEXT NOT NULL, `ThermostatVersion` TEXT NOT NULL, `ExternalPowerRateLink` TEXT NOT NULL, `ExternalWaterRateLink` TEXT NOT NULL, `ExternalGasRateLink` TEXT NOT NULL, `ExternalPaymentLink` TEXT NOT NULL, `roleId` TEXT NOT NULL, `isModernStyle` INTEGER NOT NULL, `FirstName` TEXT NOT NULL, `LastName` TEXT NOT NULL, `PC` TEXT NOT NULL, `AC` TEXT NOT NULL, `UserName` TEXT NOT NULL, `ContactType` TEXT NOT NULL, `ZipCode` TEXT NOT NULL, `AddressSubType` INTEGER NOT NULL, `CountryCode` TEXT NOT NULL, `PAYMENTCONFIG` TEXT NOT NULL, `ModuleId_HomeBusiness` TEXT NOT NULL, `UptoDecimalPlaces` TEXT NOT NULL, `IsCSRFirstLogin` TEXT NOT NULL, `StateName` TEXT NOT NULL, `CountryName` TEXT NOT NULL, PRIMARY KEY(`UI`, `AN`))");
                // LastUpdated is the only nullable column in any of the fifteen app tables. Its
                // expected Column in checkTableSchemas sets notNull to false to match.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LastApiUpdateTable` (`MasterID` TEXT NOT NULL, `LastUpdated` TEXT, PRIMARY KEY(`MasterID`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GuestRole` (`RoleID` INTEGER NOT NULL, `RoleName` TEXT NOT NULL, PRIMARY KEY(`RoleID`))");
                // The composite key lets one ControlName carry several PropertyName rows, each
                // with one Value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MobileValidations` (`ControlName` TEXT NOT NULL, `PropertyName` TEXT NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`ControlName`, `PropertyName`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores this schema's hash in the fixed row 42, replacing any earlier value.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9062498d0011b4e3ad80eacf906fec81')");
                break;
            }
        }
    }

    /**
     * Room calls this during a destructive rebuild, before createAllTables recreates the schema.
     * IF EXISTS lets every statement succeed on a file where some or none of the tables exist.
     * room_master_table is not dropped. createAllTables later overwrites its row 42 with INSERT OR
     * REPLACE.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase _db) {
        switch (version) {
            case 1:
            {
                // analytics_event is the only table in this schema.
                _db.execSQL("DROP TABLE IF EXISTS `analytics_event`");
                final RoomDatabase database = this.database;
                // Walks database.callbacks in index order and only calls getClass on each entry. A
                // null list skips the loop, and a null entry throws NullPointerException. The size
                // is read once before the loop, so a list that shrinks during the walk would throw
                // IndexOutOfBoundsException.
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                }
                break;
            }
            case 0:
            {
                // These are the same seven tables that createAllTables makes for this case. A
                // table added there must also be added here. Otherwise a destructive rebuild keeps
                // that table's old rows and layout, because CREATE TABLE IF NOT EXISTS then leaves
                // it untouched.
                _db.execSQL("DROP TABLE IF EXISTS `Dependency`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkSpec`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkTag`");
                _db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkName`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkProgress`");
                _db.execSQL("DROP TABLE IF EXISTS `Preference`");
                final RoomDatabase database = this.database;
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                }
                break;
            }
            default:
            {
                // These fifteen drops match the fifteen CREATE statements of the default branch
                // and the fifteen checks in checkTableSchemas. All three lists must change
                // together.
                _db.execSQL("DROP TABLE IF EXISTS `LabelTable`");
                _db.execSQL("DROP TABLE IF EXISTS `MasterUrlTable`");
                _db.execSQL("DROP TABLE IF EXISTS `MaintenanceTable`");
                _db.execSQL("DROP TABLE IF EXISTS `UtilityData`");
                _db.execSQL("DROP TABLE IF EXISTS `MetricSystemData`");
                _db.execSQL("DROP TABLE IF EXISTS `ReadRightRole`");
                _db.execSQL("DROP TABLE IF EXISTS `ThemeConfiguration`");
                _db.execSQL("DROP TABLE IF EXISTS `BannerURLInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `OutagePolygonTheme`");
                _db.execSQL("DROP TABLE IF EXISTS `HideShowData`");
                _db.execSQL("DROP TABLE IF EXISTS `ServiceAddress`");
                _db.execSQL("DROP TABLE IF EXISTS `LogInUserTable`");
                _db.execSQL("DROP TABLE IF EXISTS `LastApiUpdateTable`");
                _db.execSQL("DROP TABLE IF EXISTS `GuestRole`");
                _db.execSQL("DROP TABLE IF EXISTS `MobileValidations`");
                final RoomDatabase database = this.database;
                final int variableNumberLimit = SCMDatabase_Impl.ZERO;
                // Uses the same callback walk as the other branches, with the same null rules.
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                }
                break;
            }
        }
    }

    /**
     * Used only by the default branch of onValidateSchema. For each of the fifteen app tables it
     * builds the expected TableInfo, reads the live one, and returns at the first table that
     * differs. A file with two damaged tables therefore reports only the earlier one in this
     * order. Each Column gives the name, declared type, notNull, primary-key position (0 for none,
     * 1 and 2 for order inside a composite key) and default value. The final argument is 1 in
     * every Column built here.
     */
    private static ValidationResult checkTableSchemas(SupportSQLiteDatabase _db) {
        // The capacity equals the column count, nine here. Columns are keyed by name, so putting
        // the same name twice would replace the earlier Column rather than add a tenth.
        final HashMap labelTableColumns = new HashMap(9);
        labelTableColumns.put("ControlGuId", new Column("ControlGuId", "TEXT", true, 0, null, 1));
        labelTableColumns.put("ControlId", new Column("ControlId", "TEXT", true, 1, null, 1));
        labelTableColumns.put("ControlText", new Column("ControlText", "TEXT", true, 0, null, 1));
        labelTableColumns.put("ControlTitle", new Column("ControlTitle", "TEXT", true, 0, null, 1));
        labelTableColumns.put("ControlPlaceHolder", new Column("ControlPlaceHolder", "TEXT", true, 0, null, 1));
        labelTableColumns.put("LanguageCode", new Column("LanguageCode", "TEXT", true, 2, null, 1));
        labelTableColumns.put("ModuleGuId", new Column("ModuleGuId", "TEXT", true, 0, null, 1));
        labelTableColumns.put("LastUpdated", new Column("LastUpdated", "TEXT", true, 0, null, 1));
        // Adds the last column to the map and returns the set that serves as the foreign-key set.
        // In every call in this class, the trailing number equals how many ForeignKey objects are
        // added to that set afterwards: 0 here, 2 for Dependency, and 1 for WorkTag, SystemIdInfo,
        // WorkName and WorkProgress.
        final HashSet labelTableForeignKeys = StringFormat.putAndNewSet(labelTableColumns, "ErrorMessage", new Column("ErrorMessage", "TEXT", true, 0, null, 1), 0);
        // No index is expected, because the CREATE statement for this table defines none. Adding
        // an index to the table without adding it here makes the comparison fail.
        final HashSet labelTableIndices = new HashSet(0);
        final TableInfo labelTableInfo = new TableInfo("LabelTable", labelTableColumns, labelTableForeignKeys, labelTableIndices);
        // Reads the live columns, foreign keys and indices of the table from the open file. If the
        // table is missing, the result has no columns and can never equal the expected info, so a
        // missing table is reported as a mismatch.
        final TableInfo labelTableExisting = TableInfo.read(_db, "LabelTable");
        if (!labelTableInfo.equals(labelTableExisting)) {
            // The message is the table name and its mapped class, then the expected description,
            // then the one found. A false result makes RoomOpenHelper refuse the open with this
            // text.
            return new ValidationResult(false, StringFormat.mismatchMessage("LabelTable(com.pelnelio.scm.application.data.database.entities.LabelData).\n Expected:\n", labelTableInfo, "\n Found:\n", labelTableExisting));
        }
        final HashMap masterUrlTableColumns = new HashMap(3);
        masterUrlTableColumns.put("MasterID", new Column("MasterID", "TEXT", true, 1, null, 1));
        masterUrlTableColumns.put("ServiceName", new Column("ServiceName", "TEXT", true, 0, null, 1));
        // Three columns, with MasterID alone as the key at position 1. The two other columns are
        // NOT NULL text, matching the CREATE statement.
        final HashSet masterUrlTableForeignKeys = StringFormat.putAndNewSet(masterUrlTableColumns, "LastUpdated", new Column("LastUpdated", "TEXT", true, 0, null, 1), 0);
        final HashSet masterUrlTableIndices = new HashSet(0);
        final TableInfo masterUrlTableInfo = new TableInfo("MasterUrlTable", masterUrlTableColumns, masterUrlTableForeignKeys, masterUrlTableIndices);
        final TableInfo masterUrlTableExisting = TableInfo.read(_db, "MasterUrlTable");
        if (!masterUrlTableInfo.equals(masterUrlTableExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("MasterUrlTable(com.pelnelio.scm.application.data.database.entities.MasterData).\n Expected:\n", masterUrlTableInfo, "\n Found:\n", masterUrlTableExisting));
        }
        final HashMap maintenanceTableColumns = new HashMap(5);
        // maintenanceID is at primary-key position 1. The AUTOINCREMENT keyword from the CREATE
        // statement is not part of the compared column data, so this check passes whether or not
        // the keyword is present.
        maintenanceTableColumns.put("maintenanceID", new Column("maintenanceID", "INTEGER", true, 1, null, 1));
        maintenanceTableColumns.put("MaintenanceDuration", new Column("MaintenanceDuration", "TEXT", true, 0, null, 1));
        maintenanceTableColumns.put("MaintenanceDate", new Column("MaintenanceDate", "TEXT", true, 0, null, 1));
        maintenanceTableColumns.put("MaintenanceDetail", new Column("MaintenanceDetail", "TEXT", true, 0, null, 1));
        final HashSet maintenanceTableForeignKeys = StringFormat.putAndNewSet(maintenanceTableColumns, "MaintenanceStatus", new Column("MaintenanceStatus", "TEXT", true, 0, null, 1), 0);
        final HashSet maintenanceTableIndices = new HashSet(0);
        final TableInfo maintenanceTableInfo = new TableInfo("MaintenanceTable", maintenanceTableColumns, maintenanceTableForeignKeys, maintenanceTableIndices);
        final TableInfo maintenanceTableExisting = TableInfo.read(_db, "MaintenanceTable");
        if (!maintenanceTableInfo.equals(maintenanceTableExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("MaintenanceTable(com.pelnelio.scm.application.data.database.entities.MaintenanceDataEntity).\n Expected:\n", maintenanceTableInfo, "\n Found:\n", maintenanceTableExisting));
        }
        // Capacity 80 equals the 79 puts that follow plus the one column added by the putAndNewSet
        // call at the end.
        final HashMap utilityDataColumns = new HashMap(80);
        utilityDataColumns.put("UtilityId", new Column("UtilityId", "INTEGER", true, 1, null, 1));
        utilityDataColumns.put("Logo", new Column("Logo", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("CopyRight", new Column("CopyRight", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("CustomerServiceNumber", new Column("CustomerServiceNumber", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("CustomerServiceEmail", new Column("CustomerServiceEmail", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("BillingEnquiriesNumber", new Column("BillingEnquiriesNumber", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("BillingEnquiriesEmail", new Column("BillingEnquiriesEmail", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("Facebook", new Column("Facebook", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("Twitter", new Column("Twitter", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("Youtube", new Column("Youtube", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("RegistrationTermCond", new Column("RegistrationTermCond", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("RegistrationPrivacyPol", new Column("RegistrationPrivacyPol", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("DefaultLoginPage", new Column("DefaultLoginPage", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("CompareChartType", new Column("CompareChartType", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("ChartOrientation", new Column("ChartOrientation", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("IsExternalPowerRateLink", new Column("IsExternalPowerRateLink", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ExternalPowerRateLink", new Column("ExternalPowerRateLink", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("IsExternalWaterRateLink", new Column("IsExternalWaterRateLink", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ExternalWaterRateLink", new Column("ExternalWaterRateLink", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("IsExternalGasRateLink", new Column("IsExternalGasRateLink", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ExternalGasRateLink", new Column("ExternalGasRateLink", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("IsExternalCrashLog", new Column("IsExternalCrashLog", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("EmailOption", new Column("EmailOption", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("IsModernStyle", new Column("IsModernStyle", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("MonthlyBudgetMaxLimit", new Column("MonthlyBudgetMaxLimit", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("NetUsageInversion", new Column("NetUsageInversion", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("IMonthlyBudgetMaxLimit", new Column("IMonthlyBudgetMaxLimit", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ShowDecimal", new Column("ShowDecimal", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("UptoDecimalPlaces", new Column("UptoDecimalPlaces", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("WaterAllocationUnit", new Column("WaterAllocationUnit", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("SolarDays", new Column("SolarDays", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("CalendarOrBilling", new Column("CalendarOrBilling", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("CopyRightES", new Column("CopyRightES", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("UtilityName", new Column("UtilityName", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("InstagramURL", new Column("InstagramURL", "TEXT", true, 0, null, 1));
        // These four coordinates are declared REAL. A TEXT declaration in the CREATE statement
        // would not match, so a type change must be made both there and here.
        utilityDataColumns.put("DefaultLatitude", new Column("DefaultLatitude", "REAL", true, 0, null, 1));
        utilityDataColumns.put("DefaultLongitude", new Column("DefaultLongitude", "REAL", true, 0, null, 1));
        utilityDataColumns.put("Latitude", new Column("Latitude", "REAL", true, 0, null, 1));
        utilityDataColumns.put("Longitude", new Column("Longitude", "REAL", true, 0, null, 1));
        utilityDataColumns.put("TemplateMasterID", new Column("TemplateMasterID", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("AMHTemplateTypeID", new Column("AMHTemplateTypeID", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("AMHTemplateTypeName", new Column("AMHTemplateTypeName", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("AMBTemplateTypeID", new Column("AMBTemplateTypeID", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("AMBTemplateTypeName", new Column("AMBTemplateTypeName", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("Captcha", new Column("Captcha", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("IsExternalPaymentLink", new Column("IsExternalPaymentLink", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ExternalPaymentLink", new Column("ExternalPaymentLink", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("UploadURL", new Column("UploadURL", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("downloadURL", new Column("downloadURL", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("PdfBillUrl", new Column("PdfBillUrl", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("FAQ", new Column("FAQ", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("HelpUrl", new Column("HelpUrl", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("CompanyUrl", new Column("CompanyUrl", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("TermsAndCondition", new Column("TermsAndCondition", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("PrivacyPolicy", new Column("PrivacyPolicy", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("GreenButtonUrl", new Column("GreenButtonUrl", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("TimeOffset", new Column("TimeOffset", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("dashBoardBannerContent", new Column("dashBoardBannerContent", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("OnboardingPrelogin", new Column("OnboardingPrelogin", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("OnboardingPostLogin", new Column("OnboardingPostLogin", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("OnboardingNone", new Column("OnboardingNone", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("UsageMonthDuration", new Column("UsageMonthDuration", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("CompareLimit", new Column("CompareLimit", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ScheduleDaysOffset", new Column("ScheduleDaysOffset", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("IsNewUsageApi", new Column("IsNewUsageApi", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("IsNewGreenButtonApi", new Column("IsNewGreenButtonApi", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("IsNewPaymentLocation", new Column("IsNewPaymentLocation", "INTEGER", true, 0, null, 1));
        // This is TEXT, while most other columns whose names start with Is are INTEGER. The check
        // expects TEXT, exactly as the CREATE statement declares it.
        utilityDataColumns.put("IsownerAutoSyncToCIS", new Column("IsownerAutoSyncToCIS", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("ResendEmailOtpDuration", new Column("ResendEmailOtpDuration", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ResendMobileOtpDuration", new Column("ResendMobileOtpDuration", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("MaxAttempttoSubmitOTP", new Column("MaxAttempttoSubmitOTP", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("EnableMultiAccountSync", new Column("EnableMultiAccountSync", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("MultiFileCount", new Column("MultiFileCount", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("MultiFileSize", new Column("MultiFileSize", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("OTPCommunicationMode", new Column("OTPCommunicationMode", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("OTPCharacterType", new Column("OTPCharacterType", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("EnableBothPaperAndPaperless", new Column("EnableBothPaperAndPaperless", "INTEGER", true, 0, null, 1));
        utilityDataColumns.put("ExternalOutageURL", new Column("ExternalOutageURL", "TEXT", true, 0, null, 1));
        utilityDataColumns.put("CustomizedUrlList", new Column("CustomizedUrlList", "TEXT", true, 0, null, 1));
        // PreLoginCustomizedUrlList is the eightieth column, which brings the map up to the
        // capacity given above.
        final HashSet utilityDataForeignKeys = StringFormat.putAndNewSet(utilityDataColumns, "PreLoginCustomizedUrlList", new Column("PreLoginCustomizedUrlList", "TEXT", true, 0, null, 1), 0);
        final HashSet utilityDataIndices = new HashSet(0);
        final TableInfo utilityDataInfo = new TableInfo("UtilityData", utilityDataColumns, utilityDataForeignKeys, utilityDataIndices);
        final TableInfo utilityDataExisting = TableInfo.read(_db, "UtilityData");
        if (!utilityDataInfo.equals(utilityDataExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("UtilityData(com.pelnelio.scm.application.data.database.entities.GetUtilityData).\n Expected:\n", utilityDataInfo, "\n Found:\n", utilityDataExisting));
        }
        final HashMap metricSystemDataColumns = new HashMap(3);
        metricSystemDataColumns.put("metricSystemId", new Column("metricSystemId", "INTEGER", true, 1, null, 1));
        metricSystemDataColumns.put("Key", new Column("Key", "TEXT", true, 0, null, 1));
        final HashSet metricSystemDataForeignKeys = StringFormat.putAndNewSet(metricSystemDataColumns, "Value", new Column("Value", "TEXT", true, 0, null, 1), 0);
        final HashSet metricSystemDataIndices = new HashSet(0);
        final TableInfo metricSystemDataInfo = new TableInfo("MetricSystemData", metricSystemDataColumns, metricSystemDataForeignKeys, metricSystemDataIndices);
        final TableInfo metricSystemDataExisting = TableInfo.read(_db, "MetricSystemData");
        if (!metricSystemDataInfo.equals(metricSystemDataExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("MetricSystemData(com.pelnelio.scm.application.data.database.entities.GetMetricSystemData).\n Expected:\n", metricSystemDataInfo, "\n Found:\n", metricSystemDataExisting));
        }
        final HashMap readRightRoleColumns = new HashMap(2);
        readRightRoleColumns.put("RoleID", new Column("RoleID", "INTEGER", true, 1, null, 1));
        // RightName takes primary-key position 2, after RoleID at 1, matching PRIMARY KEY(RoleID,
        // RightName).
        final HashSet readRightRoleForeignKeys = StringFormat.putAndNewSet(readRightRoleColumns, "RightName", new Column("RightName", "TEXT", true, 2, null, 1), 0);
        final HashSet readRightRoleIndices = new HashSet(0);
        final TableInfo readRightRoleInfo = new TableInfo("ReadRightRole", readRightRoleColumns, readRightRoleForeignKeys, readRightRoleIndices);
        final TableInfo readRightRoleExisting = TableInfo.read(_db, "ReadRightRole");
        if (!readRightRoleInfo.equals(readRightRoleExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("ReadRightRole(com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData).\n Expected:\n", readRightRoleInfo, "\n Found:\n", readRightRoleExisting));
        }
        final HashMap themeConfigurationColumns = new HashMap(5);
        themeConfigurationColumns.put("ConfigID", new Column("ConfigID", "INTEGER", true, 1, null, 1));
        themeConfigurationColumns.put("UtilityID", new Column("UtilityID", "INTEGER", true, 0, null, 1));
        themeConfigurationColumns.put("ModuleName", new Column("ModuleName", "TEXT", true, 0, null, 1));
        themeConfigurationColumns.put("ConfigOption", new Column("ConfigOption", "TEXT", true, 0, null, 1));
        final HashSet themeConfigurationForeignKeys = StringFormat.putAndNewSet(themeConfigurationColumns, "ConfigValue", new Column("ConfigValue", "TEXT", true, 0, null, 1), 0);
        final HashSet themeConfigurationIndices = new HashSet(0);
        final TableInfo themeConfigurationInfo = new TableInfo("ThemeConfiguration", themeConfigurationColumns, themeConfigurationForeignKeys, themeConfigurationIndices);
        final TableInfo themeConfigurationExisting = TableInfo.read(_db, "ThemeConfiguration");
        if (!themeConfigurationInfo.equals(themeConfigurationExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("ThemeConfiguration(com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration).\n Expected:\n", themeConfigurationInfo, "\n Found:\n", themeConfigurationExisting));
        }
        final HashMap bannerUrlInfoColumns = new HashMap(4);
        bannerUrlInfoColumns.put("bannerInfoId", new Column("bannerInfoId", "INTEGER", true, 1, null, 1));
        bannerUrlInfoColumns.put("BannerContent", new Column("BannerContent", "TEXT", true, 0, null, 1));
        bannerUrlInfoColumns.put("LinkURL", new Column("LinkURL", "TEXT", true, 0, null, 1));
        final HashSet bannerUrlInfoForeignKeys = StringFormat.putAndNewSet(bannerUrlInfoColumns, "NavigationMode", new Column("NavigationMode", "INTEGER", true, 0, null, 1), 0);
        final HashSet bannerUrlInfoIndices = new HashSet(0);
        final TableInfo bannerUrlInfoInfo = new TableInfo("BannerURLInfo", bannerUrlInfoColumns, bannerUrlInfoForeignKeys, bannerUrlInfoIndices);
        final TableInfo bannerUrlInfoExisting = TableInfo.read(_db, "BannerURLInfo");
        if (!bannerUrlInfoInfo.equals(bannerUrlInfoExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("BannerURLInfo(com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo).\n Expected:\n", bannerUrlInfoInfo, "\n Found:\n", bannerUrlInfoExisting));
        }
        // These are the same columns and positions as ThemeConfiguration. Only the table name and
        // the mismatch text differ.
        final HashMap outagePolygonsThemeColumns = new HashMap(5);
        outagePolygonsThemeColumns.put("ConfigID", new Column("ConfigID", "INTEGER", true, 1, null, 1));
        outagePolygonsThemeColumns.put("UtilityID", new Column("UtilityID", "INTEGER", true, 0, null, 1));
        outagePolygonsThemeColumns.put("ModuleName", new Column("ModuleName", "TEXT", true, 0, null, 1));
        outagePolygonsThemeColumns.put("ConfigOption", new Column("ConfigOption", "TEXT", true, 0, null, 1));
        final HashSet outagePolygonsThemeForeignKeys = StringFormat.putAndNewSet(outagePolygonsThemeColumns, "ConfigValue", new Column("ConfigValue", "TEXT", true, 0, null, 1), 0);
        final HashSet outagePolygonsThemeIndices = new HashSet(0);
        final TableInfo outagePolygonsThemeInfo = new TableInfo("OutagePolygonTheme", outagePolygonsThemeColumns, outagePolygonsThemeForeignKeys, outagePolygonsThemeIndices);
        final TableInfo outagePolygonsThemeExisting = TableInfo.read(_db, "OutagePolygonTheme");
        if (!outagePolygonsThemeInfo.equals(outagePolygonsThemeExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("OutagePolygonTheme(com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme).\n Expected:\n", outagePolygonsThemeInfo, "\n Found:\n", outagePolygonsThemeExisting));
        }
        final HashMap hideShowColumns = new HashMap(3);
        hideShowColumns.put("FeatureId", new Column("FeatureId", "INTEGER", true, 1, null, 1));
        hideShowColumns.put("FeatureName", new Column("FeatureName", "TEXT", true, 0, null, 1));
        final HashSet hideShowForeignKeys = StringFormat.putAndNewSet(hideShowColumns, "Status", new Column("Status", "INTEGER", true, 0, null, 1), 0);
        final HashSet hideShowIndices = new HashSet(0);
        final TableInfo hideShowInfo = new TableInfo("HideShowData", hideShowColumns, hideShowForeignKeys, hideShowIndices);
        final TableInfo hideShowExisting = TableInfo.read(_db, "HideShowData");
        if (!hideShowInfo.equals(hideShowExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("HideShowData(com.pelnelio.scm.application.data.database.entities.HideShowData).\n Expected:\n", hideShowInfo, "\n Found:\n", hideShowExisting));
        }
        // Capacity 38 equals the 37 puts that follow plus the one added by putAndNewSet.
        final HashMap serviceAddressColumns = new HashMap(38);
        serviceAddressColumns.put("DefaultPaymentType", new Column("DefaultPaymentType", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("CustomerTypeDesc", new Column("CustomerTypeDesc", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("CustomerType", new Column("CustomerType", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("ElectricVehiclePlan", new Column("ElectricVehiclePlan", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("ElectricVehiclePlanid", new Column("ElectricVehiclePlanid", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("GasPlanName", new Column("GasPlanName", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("GasPlanId", new Column("GasPlanId", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("WaterPlanName", new Column("WaterPlanName", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("WaterPlanId", new Column("WaterPlanId", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("PowerPlan", new Column("PowerPlan", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("PowerPlanId", new Column("PowerPlanId", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("MeterType", new Column("MeterType", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("HasNonAMIMeter", new Column("HasNonAMIMeter", "INTEGER", true, 0, null, 1));
        // Position 2, not 1: UtilityAccountNumber is the second column of PRIMARY
        // KEY(accountNumber, UtilityAccountNumber), although it is listed here before
        // accountNumber.
        serviceAddressColumns.put("UtilityAccountNumber", new Column("UtilityAccountNumber", "TEXT", true, 2, null, 1));
        serviceAddressColumns.put("RoleId", new Column("RoleId", "INTEGER", true, 0, null, 1));
        serviceAddressColumns.put("accountNumber", new Column("accountNumber", "TEXT", true, 1, null, 1));
        serviceAddressColumns.put("DefaultAccountNumber", new Column("DefaultAccountNumber", "TEXT", true, 0, null, 1));
        // Latitude and Longitude are TEXT in this table but REAL in UtilityData. Each expected
        // Column has to match its own CREATE statement.
        serviceAddressColumns.put("Latitude", new Column("Latitude", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("Longitude", new Column("Longitude", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("CustomerNumber", new Column("CustomerNumber", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("DefaultAddressId", new Column("DefaultAddressId", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("AddressDetails", new Column("AddressDetails", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("Address", new Column("Address", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("AddressId", new Column("AddressId", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("UserID", new Column("UserID", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("Country", new Column("Country", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("cityname", new Column("cityname", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("ZipCode", new Column("ZipCode", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("IsDefaultAccount", new Column("IsDefaultAccount", "INTEGER", true, 0, null, 1));
        serviceAddressColumns.put("AccountNickName", new Column("AccountNickName", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("NickName", new Column("NickName", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("StateName", new Column("StateName", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("StateCode", new Column("StateCode", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("StateId", new Column("StateId", "INTEGER", true, 0, null, 1));
        serviceAddressColumns.put("AddressSubType", new Column("AddressSubType", "INTEGER", true, 0, null, 1));
        serviceAddressColumns.put("CustomerFirstName", new Column("CustomerFirstName", "TEXT", true, 0, null, 1));
        serviceAddressColumns.put("CustomerMiddleName", new Column("CustomerMiddleName", "TEXT", true, 0, null, 1));
        final HashSet serviceAddressForeignKeys = StringFormat.putAndNewSet(serviceAddressColumns, "CustomerLastName", new Column("CustomerLastName", "TEXT", true, 0, null, 1), 0);
        final HashSet serviceAddressIndices = new HashSet(0);
        final TableInfo serviceAddressInfo = new TableInfo("ServiceAddress", serviceAddressColumns, serviceAddressForeignKeys, serviceAddressIndices);
        final TableInfo serviceAddressExisting = TableInfo.read(_db, "ServiceAddress");
        if (!serviceAddressInfo.equals(serviceAddressExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("ServiceAddress(com.pelnelio.scm.application.data.database.entities.ServiceAddress).\n Expected:\n", serviceAddressInfo, "\n Found:\n", serviceAddressExisting));
        }
        // Capacity 54 equals the 53 puts that follow plus CountryName. UI and AN take key
        // positions 1 and 2.
        final HashMap logInUserTableColumns = new HashMap(54);
        logInUserTableColumns.put("UI", new Column("UI", "TEXT", true, 1, null, 1));
        logInUserTableColumns.put("Name", new Column("Name", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("Addressid", new Column("Addressid", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("Address", new Column("Address", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("UtilityPackages", new Column("UtilityPackages", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("SwipScreen", new Column("SwipScreen", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("AN", new Column("AN", "TEXT", true, 2, null, 1));
        logInUserTableColumns.put("TV", new Column("TV", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("MeterType", new Column("MeterType", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("HomeInfoStatus", new Column("HomeInfoStatus", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("LanguageCode", new Column("LanguageCode", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("isEnableHideShow", new Column("isEnableHideShow", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("CustomerType", new Column("CustomerType", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("isShowGallon", new Column("isShowGallon", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("isShowHCF", new Column("isShowHCF", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("PaymentMode", new Column("PaymentMode", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("EI", new Column("EI", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("IsDefaultAccount", new Column("IsDefaultAccount", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("timeOffset", new Column("timeOffset", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("CityName", new Column("CityName", "TEXT", true, 0, null, 1));
        // Position 0: in this table UtilityAccountNumber is not part of the key.
        logInUserTableColumns.put("UtilityAccountNumber", new Column("UtilityAccountNumber", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("timeZone", new Column("timeZone", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("TemplateTypeId_HomeBusiness", new Column("TemplateTypeId_HomeBusiness", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("CustomerNo", new Column("CustomerNo", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("CustomerTypeDesc", new Column("CustomerTypeDesc", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("DefaultPaymentType", new Column("DefaultPaymentType", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("AccountID", new Column("AccountID", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("IsExternalPowerRateLink", new Column("IsExternalPowerRateLink", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("IsExternalWaterRateLink", new Column("IsExternalWaterRateLink", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("IsExternalGasRateLink", new Column("IsExternalGasRateLink", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("IsExternalPaymentLink", new Column("IsExternalPaymentLink", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("DashboardView", new Column("DashboardView", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ThermostatVersion", new Column("ThermostatVersion", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ExternalPowerRateLink", new Column("ExternalPowerRateLink", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ExternalWaterRateLink", new Column("ExternalWaterRateLink", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ExternalGasRateLink", new Column("ExternalGasRateLink", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ExternalPaymentLink", new Column("ExternalPaymentLink", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("roleId", new Column("roleId", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("isModernStyle", new Column("isModernStyle", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("FirstName", new Column("FirstName", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("LastName", new Column("LastName", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("PC", new Column("PC", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("AC", new Column("AC", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("UserName", new Column("UserName", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ContactType", new Column("ContactType", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ZipCode", new Column("ZipCode", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("AddressSubType", new Column("AddressSubType", "INTEGER", true, 0, null, 1));
        logInUserTableColumns.put("CountryCode", new Column("CountryCode", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("PAYMENTCONFIG", new Column("PAYMENTCONFIG", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("ModuleId_HomeBusiness", new Column("ModuleId_HomeBusiness", "TEXT", true, 0, null, 1));
        // This is TEXT here, while UtilityData declares a column with the same name as INTEGER.
        logInUserTableColumns.put("UptoDecimalPlaces", new Column("UptoDecimalPlaces", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("IsCSRFirstLogin", new Column("IsCSRFirstLogin", "TEXT", true, 0, null, 1));
        logInUserTableColumns.put("StateName", new Column("StateName", "TEXT", true, 0, null, 1));
        final HashSet logInUserTableForeignKeys = StringFormat.putAndNewSet(logInUserTableColumns, "CountryName", new Column("CountryName", "TEXT", true, 0, null, 1), 0);
        final HashSet logInUserTableIndices = new HashSet(0);
        final TableInfo logInUserTableInfo = new TableInfo("LogInUserTable", logInUserTableColumns, logInUserTableForeignKeys, logInUserTableIndices);
        final TableInfo logInUserTableExisting = TableInfo.read(_db, "LogInUserTable");
        if (!logInUserTableInfo.equals(logInUserTableExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("LogInUserTable(com.pelnelio.scm.module.login.model.LogInUser).\n Expected:\n", logInUserTableInfo, "\n Found:\n", logInUserTableExisting));
        }
        final HashMap lastApiUpdateColumns = new HashMap(2);
        lastApiUpdateColumns.put("MasterID", new Column("MasterID", "TEXT", true, 1, null, 1));
        // false matches the only nullable column among the app tables.
        final HashSet lastApiUpdateForeignKeys = StringFormat.putAndNewSet(lastApiUpdateColumns, "LastUpdated", new Column("LastUpdated", "TEXT", false, 0, null, 1), 0);
        final HashSet lastApiUpdateIndices = new HashSet(0);
        final TableInfo lastApiUpdateInfo = new TableInfo("LastApiUpdateTable", lastApiUpdateColumns, lastApiUpdateForeignKeys, lastApiUpdateIndices);
        final TableInfo lastApiUpdateExisting = TableInfo.read(_db, "LastApiUpdateTable");
        if (!lastApiUpdateInfo.equals(lastApiUpdateExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("LastApiUpdateTable(com.pelnelio.scm.application.data.database.entities.LastUpdatedApiData).\n Expected:\n", lastApiUpdateInfo, "\n Found:\n", lastApiUpdateExisting));
        }
        final HashMap guestRoleColumns = new HashMap(2);
        guestRoleColumns.put("RoleID", new Column("RoleID", "INTEGER", true, 1, null, 1));
        final HashSet guestRoleForeignKeys = StringFormat.putAndNewSet(guestRoleColumns, "RoleName", new Column("RoleName", "TEXT", true, 0, null, 1), 0);
        final HashSet guestRoleIndices = new HashSet(0);
        final TableInfo guestRoleInfo = new TableInfo("GuestRole", guestRoleColumns, guestRoleForeignKeys, guestRoleIndices);
        final TableInfo guestRoleExisting = TableInfo.read(_db, "GuestRole");
        if (!guestRoleInfo.equals(guestRoleExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("GuestRole(com.pelnelio.scm.application.data.database.entities.GuestRole).\n Expected:\n", guestRoleInfo, "\n Found:\n", guestRoleExisting));
        }
        final HashMap mobileValidationDataColumns = new HashMap(3);
        mobileValidationDataColumns.put("ControlName", new Column("ControlName", "TEXT", true, 1, null, 1));
        // PropertyName takes position 2 after ControlName, matching the composite key
        // (ControlName, PropertyName).
        mobileValidationDataColumns.put("PropertyName", new Column("PropertyName", "TEXT", true, 2, null, 1));
        final HashSet mobileValidationDataForeignKeys = StringFormat.putAndNewSet(mobileValidationDataColumns, "Value", new Column("Value", "TEXT", true, 0, null, 1), 0);
        final HashSet mobileValidationDataIndices = new HashSet(0);
        final TableInfo mobileValidationDataInfo = new TableInfo("MobileValidations", mobileValidationDataColumns, mobileValidationDataForeignKeys, mobileValidationDataIndices);
        final TableInfo mobileValidationDataExisting = TableInfo.read(_db, "MobileValidations");
        if (!mobileValidationDataInfo.equals(mobileValidationDataExisting)) {
            return new ValidationResult(false, StringFormat.mismatchMessage("MobileValidations(com.pelnelio.scm.application.data.database.entities.MobileValidationData).\n Expected:\n", mobileValidationDataInfo, "\n Found:\n", mobileValidationDataExisting));
        }
        // Reached only when all fifteen tables matched. A null message accompanies a valid result.
        return new ValidationResult(true, null);
    }

    /**
     * Room calls this after createAllTables has built a new file. No branch runs any SQL. Each one
     * only walks database.callbacks under the same null rules as dropAllTables.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase _db) {
        switch (version) {
            case 1:
            {
                final RoomDatabase database = this.database;
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                }
                break;
            }
            case 0:
            {
                final RoomDatabase database = this.database;
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                }
                break;
            }
            default:
            {
                final RoomDatabase database = this.database;
                final int variableNumberLimit = SCMDatabase_Impl.ZERO;
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                }
                break;
            }
        }
    }

    /**
     * Called on every open, after any create or migrate step. Each branch stores the connection in
     * database.db and calls initInternal, then calls DatabaseCallback.onOpen once per registered
     * callback with the same connection. Three registered callbacks therefore mean three calls
     * with one handle. A null callbacks list means no call.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase _db) {
        switch (version) {
            case 1:
            {
                // The handle is stored before initInternal runs and before any callback is
                // notified, so both see database.db already set to this connection.
                database.db = _db;
                database.initInternal(_db);
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                    DatabaseCallback.onOpen(_db);
                }
                break;
            }
            case 0:
            {
                final RoomDatabase database = this.database;
                database.db = _db;
                // SQLite leaves foreign-key enforcement off on each connection until it is
                // switched on. This must therefore run on every open for the CASCADE clauses of
                // the work tables to act. The other two schemas skip it, and their tables declare
                // no foreign keys.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Runs after foreign keys are switched on, so anything it writes through this
                // connection is subject to the cascading constraints.
                this.database.initInternal(_db);
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                    DatabaseCallback.onOpen(_db);
                }
                break;
            }
            default:
            {
                final RoomDatabase database = this.database;
                final int variableNumberLimit = SCMDatabase_Impl.ZERO;
                database.db = _db;
                database.initInternal(_db);
                if(database.callbacks != null) for (int i = 0, _size = database.callbacks.size(); i < _size; i++) {
                    database.callbacks.get(i).getClass();
                    DatabaseCallback.onOpen(_db);
                }
                break;
            }
        }
    }

    /**
     * Room calls this before it applies migrations. DBUtil.dropFtsSyncTriggers removes the
     * triggers Room uses to keep FTS tables in sync, so they do not fire while migrations rewrite
     * tables. All three branches make this same single call.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase _db) {
        switch (version) {
            case 1:
            {
                DBUtil.dropFtsSyncTriggers(_db);
                break;
            }
            case 0:
            {
                DBUtil.dropFtsSyncTriggers(_db);
                break;
            }
            default:
            {
                DBUtil.dropFtsSyncTriggers(_db);
                break;
            }
        }
    }

    /**
     * Has no body. None of the tables in the three schemas is an FTS table, so there are no sync
     * triggers to rebuild after onPreMigrate dropped them.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase _db) {}

    /**
     * Room calls this after migrations to confirm that the file matches the expected schema. Cases
     * 1 and 0 check their tables inline and break to the shared true result at the end. The
     * default case returns the result of checkTableSchemas directly and never reaches that line.
     */
    @Override
    public final ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        switch (version) {
            case 1:
            {
                // Capacity 3 covers _id, name and the timestamp column added by the putAndNewSet
                // call.
                final HashMap analyticsEventColumns = new HashMap(3);
                analyticsEventColumns.put("_id", new Column("_id", "INTEGER", true, 1, null, 1));
                analyticsEventColumns.put("name", new Column("name", "TEXT", true, 0, null, 1));
                final HashSet analyticsEventForeignKeys = StringFormat.putAndNewSet(analyticsEventColumns, "timestamp", new Column("timestamp", "INTEGER", true, 0, null, 1), 0);
                final HashSet analyticsEventIndices = new HashSet(0);
                final TableInfo analyticsEventInfo = new TableInfo("analytics_event", analyticsEventColumns, analyticsEventForeignKeys, analyticsEventIndices);
                final TableInfo analyticsEventExisting = TableInfo.read(_db, "analytics_event");
                if (!analyticsEventInfo.equals(analyticsEventExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("analytics_event(com.braintreepayments.api.AnalyticsEvent).\n Expected:\n", analyticsEventInfo, "\n Found:\n", analyticsEventExisting));
                }
                break;
            }
            case 0:
            {
                final HashMap dependencyColumns = new HashMap(2);
                dependencyColumns.put("work_spec_id", new Column("work_spec_id", "TEXT", true, 1, null, 1));
                // The trailing 2 matches the two ForeignKey objects added just below. Both key
                // columns take positions 1 and 2, matching PRIMARY KEY(work_spec_id,
                // prerequisite_id).
                final HashSet dependencyForeignKeys = StringFormat.putAndNewSet(dependencyColumns, "prerequisite_id", new Column("prerequisite_id", "TEXT", true, 2, null, 1), 2);
                // The arguments are: referenced table, the delete action, the update action, the
                // local columns, and the referenced columns. These are two separate single-column
                // keys, one for each FOREIGN KEY clause in the CREATE statement, rather than one
                // two-column key.
                dependencyForeignKeys.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                dependencyForeignKeys.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                final HashSet dependencyIndices = new HashSet(2);
                // false marks each index as non-unique, matching the plain CREATE INDEX
                // statements. Declaring either index UNIQUE in only one of the two places fails
                // the check.
                dependencyIndices.add(new Index("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
                dependencyIndices.add(new Index("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
                final TableInfo dependencyInfo = new TableInfo("Dependency", dependencyColumns, dependencyForeignKeys, dependencyIndices);
                final TableInfo dependencyExisting = TableInfo.read(_db, "Dependency");
                if (!dependencyInfo.equals(dependencyExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("Dependency(androidx.work.impl.model.Dependency).\n Expected:\n", dependencyInfo, "\n Found:\n", dependencyExisting));
                }
                // Capacity 25 equals the 24 puts that follow plus content_uri_triggers.
                final HashMap workSpecColumns = new HashMap(25);
                workSpecColumns.put("id", new Column("id", "TEXT", true, 1, null, 1));
                workSpecColumns.put("state", new Column("state", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("worker_class_name", new Column("worker_class_name", "TEXT", true, 0, null, 1));
                // false here, together with the entries for required_network_type and
                // content_uri_triggers, mirrors the three nullable columns of the CREATE
                // statement.
                workSpecColumns.put("input_merger_class_name", new Column("input_merger_class_name", "TEXT", false, 0, null, 1));
                workSpecColumns.put("input", new Column("input", "BLOB", true, 0, null, 1));
                workSpecColumns.put("output", new Column("output", "BLOB", true, 0, null, 1));
                workSpecColumns.put("initial_delay", new Column("initial_delay", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("interval_duration", new Column("interval_duration", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("flex_duration", new Column("flex_duration", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("run_attempt_count", new Column("run_attempt_count", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("backoff_policy", new Column("backoff_policy", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("backoff_delay_duration", new Column("backoff_delay_duration", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("period_start_time", new Column("period_start_time", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("minimum_retention_duration", new Column("minimum_retention_duration", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("schedule_requested_at", new Column("schedule_requested_at", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("run_in_foreground", new Column("run_in_foreground", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("out_of_quota_policy", new Column("out_of_quota_policy", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("required_network_type", new Column("required_network_type", "INTEGER", false, 0, null, 1));
                workSpecColumns.put("requires_charging", new Column("requires_charging", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("requires_device_idle", new Column("requires_device_idle", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("requires_battery_not_low", new Column("requires_battery_not_low", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("requires_storage_not_low", new Column("requires_storage_not_low", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("trigger_content_update_delay", new Column("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
                workSpecColumns.put("trigger_max_content_delay", new Column("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
                final HashSet workSpecForeignKeys = StringFormat.putAndNewSet(workSpecColumns, "content_uri_triggers", new Column("content_uri_triggers", "BLOB", false, 0, null, 1), 0);
                // Both WorkSpec indices must be present under these exact names for the table to
                // match.
                final HashSet workSpecIndices = new HashSet(2);
                workSpecIndices.add(new Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
                workSpecIndices.add(new Index("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
                final TableInfo workSpecInfo = new TableInfo("WorkSpec", workSpecColumns, workSpecForeignKeys, workSpecIndices);
                final TableInfo workSpecExisting = TableInfo.read(_db, "WorkSpec");
                if (!workSpecInfo.equals(workSpecExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n", workSpecInfo, "\n Found:\n", workSpecExisting));
                }
                final HashMap workTagColumns = new HashMap(2);
                workTagColumns.put("tag", new Column("tag", "TEXT", true, 1, null, 1));
                // work_spec_id is at key position 2 after tag, and the trailing 1 matches the
                // single ForeignKey added next.
                final HashSet workTagForeignKeys = StringFormat.putAndNewSet(workTagColumns, "work_spec_id", new Column("work_spec_id", "TEXT", true, 2, null, 1), 1);
                workTagForeignKeys.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet workTagIndices = new HashSet(1);
                workTagIndices.add(new Index("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
                final TableInfo workTagInfo = new TableInfo("WorkTag", workTagColumns, workTagForeignKeys, workTagIndices);
                final TableInfo workTagExisting = TableInfo.read(_db, "WorkTag");
                if (!workTagInfo.equals(workTagExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n", workTagInfo, "\n Found:\n", workTagExisting));
                }
                final HashMap systemIdInfoColumns = new HashMap(2);
                systemIdInfoColumns.put("work_spec_id", new Column("work_spec_id", "TEXT", true, 1, null, 1));
                // system_id is not part of the key (position 0). The one foreign key added next is
                // on work_spec_id, which is also the whole primary key.
                final HashSet systemIdInfoForeignKeys = StringFormat.putAndNewSet(systemIdInfoColumns, "system_id", new Column("system_id", "INTEGER", true, 0, null, 1), 1);
                systemIdInfoForeignKeys.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet systemIdInfoIndices = new HashSet(0);
                final TableInfo systemIdInfoInfo = new TableInfo("SystemIdInfo", systemIdInfoColumns, systemIdInfoForeignKeys, systemIdInfoIndices);
                final TableInfo systemIdInfoExisting = TableInfo.read(_db, "SystemIdInfo");
                if (!systemIdInfoInfo.equals(systemIdInfoExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n", systemIdInfoInfo, "\n Found:\n", systemIdInfoExisting));
                }
                final HashMap workNameColumns = new HashMap(2);
                workNameColumns.put("name", new Column("name", "TEXT", true, 1, null, 1));
                final HashSet workNameForeignKeys = StringFormat.putAndNewSet(workNameColumns, "work_spec_id", new Column("work_spec_id", "TEXT", true, 2, null, 1), 1);
                workNameForeignKeys.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet workNameIndices = new HashSet(1);
                workNameIndices.add(new Index("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
                final TableInfo workNameInfo = new TableInfo("WorkName", workNameColumns, workNameForeignKeys, workNameIndices);
                final TableInfo workNameExisting = TableInfo.read(_db, "WorkName");
                if (!workNameInfo.equals(workNameExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("WorkName(androidx.work.impl.model.WorkName).\n Expected:\n", workNameInfo, "\n Found:\n", workNameExisting));
                }
                final HashMap workProgressColumns = new HashMap(2);
                workProgressColumns.put("work_spec_id", new Column("work_spec_id", "TEXT", true, 1, null, 1));
                // The progress blob is NOT NULL. The single foreign key added next ties each row
                // to one WorkSpec.
                final HashSet workProgressForeignKeys = StringFormat.putAndNewSet(workProgressColumns, "progress", new Column("progress", "BLOB", true, 0, null, 1), 1);
                workProgressForeignKeys.add(new ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet workProgressIndices = new HashSet(0);
                final TableInfo workProgressInfo = new TableInfo("WorkProgress", workProgressColumns, workProgressForeignKeys, workProgressIndices);
                final TableInfo workProgressExisting = TableInfo.read(_db, "WorkProgress");
                if (!workProgressInfo.equals(workProgressExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n", workProgressInfo, "\n Found:\n", workProgressExisting));
                }
                final HashMap preferenceColumns = new HashMap(2);
                preferenceColumns.put("key", new Column("key", "TEXT", true, 1, null, 1));
                // long_value uses notNull false, matching the nullable column in the CREATE
                // statement. No foreign key or index is expected for Preference.
                final HashSet preferenceForeignKeys = StringFormat.putAndNewSet(preferenceColumns, "long_value", new Column("long_value", "INTEGER", false, 0, null, 1), 0);
                final HashSet preferenceIndices = new HashSet(0);
                final TableInfo preferenceInfo = new TableInfo("Preference", preferenceColumns, preferenceForeignKeys, preferenceIndices);
                final TableInfo preferenceExisting = TableInfo.read(_db, "Preference");
                if (!preferenceInfo.equals(preferenceExisting)) {
                    return new ValidationResult(false, StringFormat.mismatchMessage("Preference(androidx.work.impl.model.Preference).\n Expected:\n", preferenceInfo, "\n Found:\n", preferenceExisting));
                }
                // All seven work tables matched, so control falls through to the shared valid
                // result.
                break;
            }
            default:
            {
                return checkTableSchemas(_db);
            }
        }
        // Reached only from cases 1 and 0 after every table of that schema matched.
        return new ValidationResult(true, null);
    }
}
