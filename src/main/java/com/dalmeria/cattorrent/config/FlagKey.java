/*
 * Maps thirty numbered constants to configuration values, each read anew whenever get() is called.
 * The ordinal fixed at construction selects one switch branch, which builds a typed flag from a
 * key string, an int and a value, calls get() on it, and returns the result boxed as Object.
 * Branches 9 to 11 read through TestFlagStore and TestFlagReader, branches 27 to 29 through three
 * separate boolean holders and definitions, and every other branch through FlagStore and
 * FlagReader. No result is stored between calls.
 */
package com.dalmeria.cattorrent.config;

import com.dalmeria.cattorrent.core.FlagReader;
import com.dalmeria.cattorrent.core.FlagStore;
import com.dalmeria.cattorrent.core.SecondBooleanFlagDefinitions;
import com.dalmeria.cattorrent.core.SecondBooleanFlags;
import com.dalmeria.cattorrent.core.SecondBooleanFlagHolder;
import com.dalmeria.cattorrent.core.FirstBooleanFlagDefinitions;
import com.dalmeria.cattorrent.core.FirstBooleanFlags;
import com.dalmeria.cattorrent.core.FirstBooleanFlagHolder;
import com.dalmeria.cattorrent.core.TestFlagReader;
import com.dalmeria.cattorrent.core.TestFlagStore;
import com.dalmeria.cattorrent.core.ThirdBooleanFlagDefinitions;
import com.dalmeria.cattorrent.core.ThirdBooleanFlags;
import com.dalmeria.cattorrent.core.ThirdBooleanFlagHolder;

import java.util.List;

/**
 * Equality is by identity, since equals is not overridden here; a second FlagKey built with an
 * existing ordinal reads the same flag as the constant but is a different object, so == and
 * hash-based collections treat the two as distinct.
 */
public final class FlagKey implements ConfigHolder {
    /**
     * Constants are numbered 0 to 29 in declaration order, and each number is tied only by
     * convention to the case in get() that reads its flag; changing a number without moving the
     * matching case makes the constant read a different flag.
     */
    public static final FlagKey MEASUREMENT_UPLOAD_INTERVAL =
            new FlagKey(0);
    public static final FlagKey DEBUG_UPLOAD_INTERVAL =
            new FlagKey(1);
    public static final FlagKey ALARM_MINIMUM_INTERVAL =
            new FlagKey(2);
    public static final FlagKey BLACKLIST_REFRESH_INTERVAL =
            new FlagKey(3);
    public static final FlagKey URL_SCHEME =
            new FlagKey(4);
    public static final FlagKey UPLOAD_RETRY_COUNT =
            new FlagKey(5);
    public static final FlagKey GOOGLE_SIGNAL_MAX_QUEUE_TIME =
            new FlagKey(6);
    public static final FlagKey AUDIENCE_FILTER_MAX_COUNT =
            new FlagKey(7);
    public static final FlagKey SERVICE_RECONNECT_MILLIS =
            new FlagKey(8);
    public static final FlagKey TEST_STRING_FLAG =
            new FlagKey(9);
    public static final FlagKey TEST_LONG_FLAG =
            new FlagKey(10);
    public static final FlagKey TEST_INT_FLAG =
            new FlagKey(11);
    public static final FlagKey EXPERIMENT_MAX_IDS =
            new FlagKey(12);
    public static final FlagKey MAX_EVENT_PARAMETER_VALUE_LENGTH =
            new FlagKey(13);
    public static final FlagKey ATTRIBUTION_CACHE_TTL =
            new FlagKey(14);
    public static final FlagKey MAX_BUNDLES =
            new FlagKey(15);
    public static final FlagKey DMA_MAX_DAILY_DCU_REALTIME_EVENTS =
            new FlagKey(16);
    public static final FlagKey ATTRIBUTION_URI_AUTHORITY =
            new FlagKey(17);
    public static final FlagKey SESSION_ENGAGEMENT_INTERVAL =
            new FlagKey(18);
    public static final FlagKey ATTRIBUTION_USER_PROPERTIES =
            new FlagKey(19);
    public static final FlagKey ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE =
            new FlagKey(20);
    public static final FlagKey ATTRIBUTION_MAX_QUEUE_TIME =
            new FlagKey(21);
    public static final FlagKey ATTRIBUTION_MIN_TIME_AFTER_BOOT_SECONDS =
            new FlagKey(22);
    public static final FlagKey MAX_TRIGGER_REGISTRATIONS_PER_DAY =
            new FlagKey(23);
    public static final FlagKey NOTIFY_TRIGGER_URIS_ON_BACKGROUNDED =
            new FlagKey(24);
    public static final FlagKey DEFAULT_FLAG_VALUES =
            new FlagKey(25);
    public static final FlagKey MAX_BUNDLE_SIZE =
            new FlagKey(26);
    public static final FlagKey PROVIDER_BOOLEAN_FLAG =
            new FlagKey(27);
    public static final FlagKey OTHER_PROVIDER_BOOLEAN_FLAG =
            new FlagKey(28);
    public static final FlagKey THIRD_PROVIDER_BOOLEAN_FLAG =
            new FlagKey(29);
    /**
     * Read only by get() through the switch; being final, a key's branch never changes after
     * construction, and it is never range-checked.
     */
    public final int ordinal;

    /**
     * Public, so keys with arbitrary ordinals can be made beyond the listed constants; see the
     * default branch for how those resolve.
     */
    public FlagKey(final int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * The runtime type of the result depends on the branch: Long for the interval, time and test
     * long values, Integer for the counts, sizes and test int, String for text values and Boolean
     * for the flags. Callers must cast to that wrapper; casting UPLOAD_RETRY_COUNT's result to
     * Long throws ClassCastException because an Integer comes back.
     */
    @Override
    public final Object get() {
        // Every case ends in return, so no branch falls through into the next; a new case must
        // also return or it would run on into the following case's code.
        switch (this.ordinal) {
            case 0: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                // createLong takes an int, a long value and then the key string; createString
                // takes the key first, and createBoolean puts the key between its int and boolean,
                // so keep each factory's own order when adding a branch.
                return (Long) FlagReader.FACTORY.createLong(65, 3600000L, "measurement.upload.interval").get();
            }

            case 1: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.createLong(9, 1000L, "measurement.upload.debug_upload_interval").get();
            }

            case 2: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY.createLong(27, 60000L, "measurement.alarm_manager.minimum_interval")
                        .get();
            }

            case 3: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY
                        .createLong(34, 604800000L, "measurement.upload.refresh_blacklisted_config_interval")
                        .get();
            }

            case 4: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                // Returned as String with no conversion; the cast throws ClassCastException if the
                // reader yields any other type.
                return (String) FlagReader.FACTORY
                        .createString("measurement.config.url_scheme", 8, "https").get();
            }

            case 5: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                // The reader's Long is narrowed with an int cast, which keeps only the low 32
                // bits: 6L becomes Integer 6, but a stored 4294967302 (2^32 + 6) would also become
                // 6. The same narrowing applies in cases 7, 11, 12, 13, 15, 16, 22, 23 and 26.
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(76, 6L, "measurement.upload.retry_count").get()).longValue();
            }

            case 6: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY
                        .createLong(15, 605000L, "measurement.upload.google_signal_max_queue_time")
                        .get();
            }

            case 7: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(22, 200L, "measurement.audience.filter_result_max_count").get()).longValue();
            }

            case 8: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY
                        .createLong(38, 1000L, "measurement.service_client.reconnect_millis")
                        .get();
            }

            case 9: {
                List flags = FlagKeys.ALL_FLAGS;
                TestFlagStore.INSTANCE.get();
                return (String) TestFlagReader
                        .FACTORY.createString("measurement.test.string_flag", 5, "---").get();
            }

            case 10: {
                List flags = FlagKeys.ALL_FLAGS;
                TestFlagStore.INSTANCE.get();
                return (Long) TestFlagReader.FACTORY.createLong(4, -1L, "measurement.test.long_flag").get();
            }

            case 11: {
                List flags = FlagKeys.ALL_FLAGS;
                TestFlagStore.INSTANCE.get();
                // Reads the same way as case 10 but narrows, so -2L arrives as Integer -2 while
                // case 10's -1L stays a Long.
                return (int) ((Long) TestFlagReader.FACTORY.createLong(3, -2L, "measurement.test.int_flag")
                        .get()).longValue();
            }

            case 12: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(21, 50L, "measurement.experiment.max_ids").get()).longValue();
            }

            case 13: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(19, 500L, "measurement.upload.max_event_parameter_value_length")
                        .get()).longValue();
            }

            case 14: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY
                        .createLong(61, 604800000L, "measurement.sdk.attribution.cache.ttl")
                        .get();
            }

            case 15: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(67, 100L, "measurement.upload.max_bundles").get()).longValue();
            }

            case 16: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(18, 1L, "measurement.dma_consent.max_daily_dcu_realtime_events")
                        .get()).longValue();
            }

            case 17: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (String) FlagReader.FACTORY
                        .createString("measurement.rb.attribution.uri_authority", 56, "google-analytics.com")
                        .get();
            }

            case 18: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY
                        .createLong(12, 3600000L, "measurement.session.engagement_interval").get();
            }

            case 19: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (String) FlagReader.FACTORY
                        .createString("measurement.rb.attribution.user_properties", 80, "_npa,npa|_fot,fot").get();
            }

            case 20: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (String) FlagReader.FACTORY
                        .createString("measurement.rb.attribution.query_parameters_to_remove", 59, "").get();
            }

            case 21: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Long) FlagReader.FACTORY
                        .createLong(57, 864000000L, "measurement.rb.attribution.max_queue_time")
                        .get();
            }

            case 22: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(55, 90L, "measurement.rb.attribution.client.min_time_after_boot_seconds")
                        .get()).longValue();
            }

            case 23: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(24, 1000L, "measurement.rb.max_trigger_registrations_per_day")
                        .get()).longValue();
            }

            case 24: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Boolean) FlagReader.FACTORY
                        .createBoolean(31, "measurement.config.notify_trigger_uris_on_backgrounded", true)
                        .get();
            }

            case 25: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                return (Boolean) FlagReader.FACTORY
                        .createBoolean(10, "measurement.config.default_flag_values", true).get();
            }

            case 26: {
                List flags = FlagKeys.ALL_FLAGS;
                FlagStore.INSTANCE.get();
                // 65536 fits in an int, so this literal survives the narrowing cast unchanged and
                // an Integer is returned.
                return (int) ((Long) FlagReader.FACTORY
                        .createLong(66, 65536L, "measurement.upload.max_bundle_size").get()).longValue();
            }

            case 27: {
                List flags = FlagKeys.ALL_FLAGS;
                // The holder's supplier value is cast to this provider's type before the flag is
                // read; if the value has another type the cast throws ClassCastException, so no
                // flag value is returned.
                final FirstBooleanFlags providerFlags =
                        (FirstBooleanFlags) FirstBooleanFlagHolder.INSTANCE.supplier.value;
                // The result comes from the static FLAG definition, not from the cast holder
                // object, so it does not depend on which instance the holder supplies.
                return (Boolean) FirstBooleanFlagDefinitions.FLAG.get();
            }

            case 28: {
                List flags = FlagKeys.ALL_FLAGS;
                // Same pattern as case 27 with the second provider's holder and definition; a
                // holder value of another type again throws ClassCastException at the cast.
                final SecondBooleanFlags providerFlags =
                        (SecondBooleanFlags) SecondBooleanFlagHolder.INSTANCE.supplier.value;
                return (Boolean) SecondBooleanFlagDefinitions.FLAG.get();
            }

            // Serves THIRD_PROVIDER_BOOLEAN_FLAG and every unlisted ordinal, so a key built with,
            // say, 30 or -1 returns this provider's Boolean instead of failing.
            default: {
                List flags = FlagKeys.ALL_FLAGS;
                final ThirdBooleanFlags providerFlags =
                        (ThirdBooleanFlags) ThirdBooleanFlagHolder.INSTANCE.supplier.value;
                return (Boolean) ThirdBooleanFlagDefinitions.FLAG.get();
            }
        }
    }
}
