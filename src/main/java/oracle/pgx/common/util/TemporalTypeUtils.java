/*
 * Converts temporal values between java.time objects, fixed text patterns and compact numbers. The
 * numbers are epoch days as int, milliseconds of day as int, UTC epoch milliseconds as long, and
 * zone offsets as total seconds. The text parsers wrap DateTimeParseException in GmParseException.
 * Each getAs method accepts an already typed value, a map holding numeric parts under fixed keys,
 * or any other object whose toString text is parsed. Range checks run before conversions back to
 * numbers so the int or long result cannot overflow. Field extractors compute calendar and clock
 * fields straight from the numbers, and isValidForDist tests a timestamp with timezone against a
 * 52-bit timestamp and 12-bit minute offset layout.
 */
package oracle.pgx.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import oracle.pgx.common.GmParseException;

public class TemporalTypeUtils {

    /**
     * The uuuu field is the proleptic year, so years before 1 carry a minus sign rather than an
     * era, and years beyond four digits carry a plus sign.
     */
    private static final DateTimeFormatter DEFAULT_LOCAL_DATE_FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd");

    /**
     * The bracketed millisecond part is optional when parsing, so 10:15:30 and 10:15:30.250 both
     * parse; a LocalTime always has the milli field, so formatting always prints three digits.
     */
    private static final DateTimeFormatter DEFAULT_TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss[.SSS]");

    private static final DateTimeFormatter DEFAULT_TIMESTAMP_FORMAT = DateTimeFormatter
            .ofPattern("uuuu-MM-dd'T'HH:mm:ss[.SSS]");

    /**
     * XXXXX reads and writes the offset as +HH:MM with optional seconds, and as Z for a zero
     * offset.
     */
    private static final DateTimeFormatter DEFAULT_TIME_WITH_TIMEZONE_FORMAT = DateTimeFormatter
            .ofPattern("HH:mm:ss[.SSS]XXXXX");

    private static final DateTimeFormatter DEFAULT_TIMESTAMP_WITH_TIMEZONE_FORMAT = DateTimeFormatter
            .ofPattern("uuuu-MM-dd'T'HH:mm:ss[.SSS]XXXXX");

    /**
     * The earliest supported date: the epoch day Integer.MIN_VALUE.
     */
    private static final LocalDate MIN_LOCAL_DATE = LocalDate.ofEpochDay(Integer.MIN_VALUE);

    /**
     * The latest supported date: the epoch day Integer.MAX_VALUE.
     */
    private static final LocalDate MAX_LOCAL_DATE = LocalDate.ofEpochDay(Integer.MAX_VALUE);

    /**
     * The earliest supported timestamp date: the day after the UTC date of the smallest epoch millisecond value.
     */
    private static final LocalDate MIN_TIMESTAMP_DATE =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.MIN_VALUE), ZoneOffset.UTC).toLocalDate().plusDays(1);

    /**
     * Minimum timestamp we support: minimum date plus 00:00:00.000
     */
    private static final LocalDateTime MIN_TIMESTAMP = LocalDateTime.of(MIN_TIMESTAMP_DATE, LocalTime.MIN);

    /**
     * Maximum timestamp we support: the largest epoch millisecond value converted to a UTC timestamp
     */
    private static final LocalDateTime MAX_TIMESTAMP =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.MAX_VALUE), ZoneOffset.UTC);

    /**
     * Days in a 400 year cycle = 146097
     * See java.time.LocalDate:DAYS_PER_CYCLE
     */
    private static final int DAYS_PER_CYCLE = 146097;

    /**
     * See java.time.LocalDate:DAYS_0000_TO_1970
     */
    static final long DAYS_0000_TO_1970 = (DAYS_PER_CYCLE * 5L) - (30L * 365L + 7L);

    static final int HOURS_PER_DAY = 24;
    static final int MINUTES_PER_HOUR = 60;
    static final int SECONDS_PER_MINUTE = 60;
    static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
    static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;
    /**
     * The nanosecond constants are long because NANOS_PER_HOUR, 3,600,000,000,000, exceeds the int
     * range.
     */
    static final long NANOS_PER_SECOND = 1000_000_000L;
    static final long NANOS_PER_MINUTE = NANOS_PER_SECOND * SECONDS_PER_MINUTE;
    static final long NANOS_PER_HOUR = NANOS_PER_MINUTE * MINUTES_PER_HOUR;

    /**
     * Selects the field that getFieldFromLocalDate returns; the computation stops as soon as that
     * field is known.
     */
    private enum DateField {
        YEAR, MONTH, DAY
    }

    /**
     * Selects the field of getFieldFromLocalTime; MICRO means microseconds within the minute,
     * whole seconds included.
     */
    private enum TimeField {
        HOUR, MINUTE, MICRO
    }

    /**
     * Text must match the pattern exactly; like the other four text parsers, failures are rethrown
     * as GmParseException wrapping the DateTimeParseException.
     */
    public static LocalDate parseLocalDate(String input) throws GmParseException {
        try {
            return LocalDate.parse(input, DEFAULT_LOCAL_DATE_FORMAT);
        } catch (DateTimeParseException e) {
            throw new GmParseException(e);
        }
    }

    public static LocalTime parseTime(String input) throws GmParseException {
        try {
            return LocalTime.parse(input, DEFAULT_TIME_FORMAT);
        } catch (DateTimeParseException e) {
            throw new GmParseException(e);
        }
    }

    public static LocalDateTime parseTimestamp(String input) throws GmParseException {
        try {
            return LocalDateTime.parse(input, DEFAULT_TIMESTAMP_FORMAT);
        } catch (DateTimeParseException e) {
            throw new GmParseException(e);
        }
    }

    public static OffsetTime parseTimeWithTimezone(String input) throws GmParseException {
        try {
            return OffsetTime.parse(input, DEFAULT_TIME_WITH_TIMEZONE_FORMAT);
        } catch (DateTimeParseException e) {
            throw new GmParseException(e);
        }
    }

    public static OffsetDateTime parseTimestampWithTimezone(String input) throws GmParseException {
        try {
            return OffsetDateTime.parse(input, DEFAULT_TIMESTAMP_WITH_TIMEZONE_FORMAT);
        } catch (DateTimeParseException e) {
            throw new GmParseException(e);
        }
    }

    /**
     * The int counts days from the epoch; negative values give earlier days.
     */
    public static LocalDate parseLocalDate(int input) {
        return LocalDate.ofEpochDay(input);
    }

    /**
     * The int is milliseconds since midnight, e.g. 45,000,000 gives 12:30; values outside 0 to
     * 86,399,999 make ofNanoOfDay throw DateTimeException.
     */
    public static LocalTime parseTimeFromMillis(int input) {
        return LocalTime.ofNanoOfDay(TimeUnit.MILLISECONDS.toNanos(input));
    }

    /**
     * Reads the millis in UTC, with no local zone, so for in-range values it inverts
     * getMillisFromTimestamp.
     */
    public static LocalDateTime parseTimestamp(long input) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(input), ZoneOffset.UTC);
    }

    /**
     * The map form reads an epoch day under LOCAL_DATE; a null value fails the instanceof tests
     * and throws NullPointerException at toString, and non-integer text throws
     * NumberFormatException.
     */
    public static LocalDate getAsLocalDate(Object value) throws GmParseException {
        if (value instanceof LocalDate) {
            return (LocalDate) value;
        } else if (value instanceof Map) {
            return parseLocalDate(getMapValueInt("LOCAL_DATE", (Map<?, ?>) value));
        } else {
            return parseLocalDate(value.toString());
        }
    }

    public static LocalTime getAsLocalTime(Object value) throws GmParseException {
        if (value instanceof LocalTime) {
            return (LocalTime) value;
        } else if (value instanceof Map) {
            // TIME holds milliseconds of day.
            return parseTimeFromMillis(getMapValueInt("TIME", (Map<?, ?>) value));
        } else {
            return parseTime(value.toString());
        }
    }

    public static LocalDateTime getAsLocalDateTime(Object value) throws GmParseException {
        if (value instanceof LocalDateTime) {
            return (LocalDateTime) value;
        } else if (value instanceof Map) {
            // TIMESTAMP holds UTC epoch millis as a long.
            return parseTimestamp(getMapValueLong("TIMESTAMP", (Map<?, ?>) value));
        } else {
            return parseTimestamp(value.toString());
        }
    }

    public static OffsetTime getAsOffsetTime(Object value) throws GmParseException {
        if (value instanceof OffsetTime) {
            return (OffsetTime) value;
        } else if (value instanceof Map) {
            // Needs both keys: milliseconds of day and the offset in total seconds.
            return parseTimeWithTimezone(getMapValueInt("TIME_PART_OF_TIME_WITH_TZ", (Map<?, ?>) value),
                    getMapValueInt("TZ_PART_OF_TIME_WITH_TZ", (Map<?, ?>) value));
        } else {
            return parseTimeWithTimezone(value.toString());
        }
    }

    public static OffsetDateTime getAsOffsetDateTime(Object value) throws GmParseException {
        if (value instanceof OffsetDateTime) {
            return (OffsetDateTime) value;
        } else if (value instanceof Map) {
            // The timestamp part is read as a UTC wall clock and then labelled with the offset in
            // seconds.
            return parseTimestampWithTimezone(getMapValueLong("TIMESTAMP_PART_OF_TS_WITH_TZ", (Map<?, ?>) value),
                    getMapValueInt("TZ_PART_OF_TS_WITH_TZ", (Map<?, ?>) value));
        }
        return parseTimestampWithTimezone(value.toString());
    }

    private static int getMapValueInt(String fieldName, Map<?, ?> map) {
        // The value goes through toString first, so both boxed numbers and numeric strings parse.
        return Integer.parseInt(map.get(fieldName).toString());
    }

    private static long getMapValueLong(String fieldName, Map<?, ?> map) {
        return Long.parseLong(map.get(fieldName).toString());
    }

    public static int getDaysFromLocalDate(LocalDate localDate) {
        return getDaysFromLocalDate(localDate, true);
    }

    /**
     * The range check keeps the epoch day within int, so the cast never truncates; the day after
     * the epoch gives 1.
     */
    public static int getDaysFromLocalDate(LocalDate localDate, boolean throwWithCustomMessage) {
        checkLocalDateInValidRange(localDate, throwWithCustomMessage);
        return (int) localDate.getLong(ChronoField.EPOCH_DAY);
    }

    /**
     * Bounds are inclusive. The flag picks between a message built by ErrorMessagesWithoutLog from
     * the date and both formatted bounds, and a fixed short text; either way IllegalStateException
     * is thrown.
     */
    public static void checkLocalDateInValidRange(LocalDate localDate, boolean throwWithCustomMessage) {
        if (localDate.compareTo(MIN_LOCAL_DATE) >= 0 && localDate.compareTo(MAX_LOCAL_DATE) <= 0) {
            return;
        }
        if (throwWithCustomMessage) {
            throw new IllegalStateException(
                    ErrorMessagesWithoutLog.getMessage("LOCAL_DATE_NOT_IN_VALID_RANGE", formatLocalDate(localDate),
                            formatLocalDate(MIN_LOCAL_DATE), formatLocalDate(MAX_LOCAL_DATE)));
        }
        throw new IllegalStateException("Date out of range");
    }

    public static int getMillisFromLocalTime(LocalTime localTime) {
        // Sub-millisecond digits are truncated, so 1.9 ms past midnight gives 1; the result is at
        // most 86,399,999 and fits an int.
        return (int) TimeUnit.NANOSECONDS.toMillis(localTime.toNanoOfDay());
    }

    public static long getMillisFromTimestamp(LocalDateTime timestamp) {
        return getMillisFromTimestamp(timestamp, true);
    }

    public static long getMillisFromTimestamp(LocalDateTime timestamp, boolean throwWithCustomMessage) {
        checkTimestampInValidRange(timestamp, throwWithCustomMessage);
        // Epoch day times 86,400,000 plus milli of day, e.g. day 1 at 00:00:00.500 gives
        // 86,400,500 and day -1 at 23:59:59.999 gives -1; nanos below a millisecond are dropped.
        long epochDayMillis = TimeUnit.DAYS.toMillis(timestamp.getLong(ChronoField.EPOCH_DAY));
        long millisOfDay = timestamp.getLong(ChronoField.MILLI_OF_DAY);
        return epochDayMillis + millisOfDay;
    }

    public static void checkTimestampInValidRange(LocalDateTime timestamp, boolean throwWithCustomMessage) {
        // Bounds are inclusive. MIN_TIMESTAMP starts a day late because midnight of the date
        // holding Long.MIN_VALUE millis lies before that value and its millis would overflow;
        // MAX_TIMESTAMP converts back to exactly Long.MAX_VALUE.
        if (timestamp.compareTo(MIN_TIMESTAMP) >= 0 && timestamp.compareTo(MAX_TIMESTAMP) <= 0) {
            return;
        }
        if (throwWithCustomMessage) {
            throw new IllegalStateException(
                    ErrorMessagesWithoutLog.getMessage("TIMESTAMP_NOT_IN_VALID_RANGE", formatTimestamp(timestamp),
                            formatTimestamp(MIN_TIMESTAMP), formatTimestamp(MAX_TIMESTAMP)));
        }
        throw new IllegalStateException("DateTime out of range");
    }

    /**
     * The offset must lie within ZoneOffset's ±64,800 seconds or DateTimeException is thrown;
     * 3,600,000 and 3600 give 01:00 at +01:00.
     */
    public static OffsetTime parseTimeWithTimezone(int inputTime, int inputOffset) {
        return OffsetTime.of(LocalTime.ofNanoOfDay(TimeUnit.MILLISECONDS.toNanos(inputTime)),
                ZoneOffset.ofTotalSeconds(inputOffset));
    }

    public static OffsetTime parseTimefromLocalTime(LocalTime localTime, int inputOffset) {
        return OffsetTime.of(localTime, ZoneOffset.ofTotalSeconds(inputOffset));
    }

    /**
     * The millis set the wall clock, not the instant: 0 with offset 3600 is midnight at +01:00, an
     * instant one hour before the epoch.
     */
    public static OffsetDateTime parseTimestampWithTimezone(long inputTimestamp, int inputOffset) {
        LocalDateTime timestampPart = parseTimestamp(inputTimestamp);
        return OffsetDateTime.of(timestampPart, ZoneOffset.ofTotalSeconds(inputOffset));
    }

    public static OffsetDateTime parseTimestampfromLocalDateTime(LocalDateTime localDateTime, int inputOffset) {
        return OffsetDateTime.of(localDateTime, ZoneOffset.ofTotalSeconds(inputOffset));
    }

    /**
     * Shifts a wall-clock millisecond of day at an offset to UTC. 01:00 at +02:00 gives 3,600,000
     * - 7,200,000 = -3,600,000, plus one day = 82,800,000 (23:00); 23:00 at -02:00 gives
     * 90,000,000, reduced modulo a day to 3,600,000. Negative results get exactly one day added.
     */
    public static int convertTimeWithTimezoneToTime(int inputTime, int inputOffset) {
        int offsetMillis = (int) TimeUnit.SECONDS.toMillis(inputOffset);
        int normalizedMillis = inputTime - offsetMillis;
        if (normalizedMillis >= 0) {
            return normalizedMillis % (int) TimeUnit.HOURS.toMillis(HOURS_PER_DAY);
        } else {
            return (int) TimeUnit.HOURS.toMillis(HOURS_PER_DAY) + normalizedMillis;
        }
    }

    public static String formatLocalDate(LocalDate obj) {
        // Null maps to null here and in the other format methods, so absent values need no check
        // at the caller.
        if (obj == null) {
            return null;
        }
        return DEFAULT_LOCAL_DATE_FORMAT.format(obj);
    }

    public static String formatTime(LocalTime obj) {
        if (obj == null) {
            return null;
        }
        return DEFAULT_TIME_FORMAT.format(obj);
    }

    public static String formatTimestamp(LocalDateTime obj) {
        if (obj == null) {
            return null;
        }
        return DEFAULT_TIMESTAMP_FORMAT.format(obj);
    }

    public static String formatTimeWithTimezone(OffsetTime obj) {
        if (obj == null) {
            return null;
        }
        return DEFAULT_TIME_WITH_TIMEZONE_FORMAT.format(obj);
    }

    public static String formatTimestampWithTimezone(OffsetDateTime obj) {
        if (obj == null) {
            return null;
        }
        return DEFAULT_TIMESTAMP_WITH_TIMEZONE_FORMAT.format(obj);
    }

    /**
     * Computes year, month or day from an epoch day with integer math only. The year is counted
     * from March so the leap day falls at the end of each four-year cycle.
     */
    private static int getFieldFromLocalDate(long epochDay, DateField extractField) {
        // Moves the origin from the epoch to day 0 of year 0; DAYS_0000_TO_1970 is 719,528.
        long zeroDay = epochDay + DAYS_0000_TO_1970;
        // find the march-based year
        zeroDay -= 60;  // adjust to 0000-03-01 so leap day is at end of four year cycle
        long adjust = 0;
        // Negative counts are lifted by whole 400-year cycles so the divisions below see
        // non-negative numbers; adjust adds those years back afterwards.
        if (zeroDay < 0) {
            // adjust negative years to positive for calculation
            long adjustCycles = (zeroDay + 1) / DAYS_PER_CYCLE - 1;
            adjust = adjustCycles * 400;
            zeroDay += -adjustCycles * DAYS_PER_CYCLE;
        }
        // Example for epoch day 0: zeroDay 719,468, yearEst 1969, doyEst 306, marchMonth0 10,
        // month 1, day 1, and year 1969 + 1 = 1970.
        long yearEst = (400L * zeroDay + 591) / DAYS_PER_CYCLE;
        long doyEst = zeroDay - (365L * yearEst + yearEst / 4 - yearEst / 100 + yearEst / 400);
        // An overshooting estimate leaves a negative day of year; one year back corrects it.
        if (doyEst < 0) {
            // fix estimate
            yearEst--;
            doyEst = zeroDay - (365L * yearEst + yearEst / 4 - yearEst / 100 + yearEst / 400);
        }
        yearEst += adjust;  // reset any negative year
        int marchDoy0 = (int) doyEst;

        // convert march-based values back to january-based
        int marchMonth0 = (marchDoy0 * 5 + 2) / 153;
        // March-based month 0 is March; 10 and 11 map to January and February.
        int month = (marchMonth0 + 2) % 12 + 1;
        if (extractField == DateField.MONTH) {
            return month;
        }
        // Subtracts the March-based day of year on which the month starts.
        int dom = marchDoy0 - (marchMonth0 * 306 + 5) / 10 + 1;
        if (extractField == DateField.DAY) {
            return dom;
        }
        // January and February belong to the next calendar year; checkValidIntValue then throws
        // DateTimeException beyond the supported year range.
        yearEst += marchMonth0 / 10;

        // check year now we are certain it is correct
        return ChronoField.YEAR.checkValidIntValue(yearEst);
    }

    public static int getDayFromLocalDate(long epochDay) {
        return getFieldFromLocalDate(epochDay, DateField.DAY);
    }

    public static int getMonthFromLocalDate(long epochDay) {
        return getFieldFromLocalDate(epochDay, DateField.MONTH);
    }

    public static int getYearFromLocalDate(long epochDay) {
        return getFieldFromLocalDate(epochDay, DateField.YEAR);
    }

    private static long getLocalEpochDay(long epochMilli) {
        // Both floorDiv calls round toward negative infinity, so -1 ms maps to epoch day -1, not
        // 0; days are UTC.
        long secs = Math.floorDiv(epochMilli, 1000);
        return Math.floorDiv(secs, SECONDS_PER_DAY);
    }

    /**
     * Day of month of a UTC epoch-milli timestamp; month and year use the same path.
     */
    public static int getDayFromTimestamp(long epochMilli) {
        return getDayFromLocalDate(getLocalEpochDay(epochMilli));
    }

    public static int getMonthFromTimestamp(long epochMilli) {
        return getMonthFromLocalDate(getLocalEpochDay(epochMilli));
    }

    public static int getYearFromTimestamp(long epochMilli) {
        return getYearFromLocalDate(getLocalEpochDay(epochMilli));
    }

    private static int getFieldFromLocalTime(long nanoOfDay, TimeField extractField) {
        // Values outside one day throw DateTimeException. Example for 3,723,456 ms: hour 1, minute
        // 2, MICRO 3 * 1,000,000 + 456,000 = 3,456,000.
        ChronoField.NANO_OF_DAY.checkValidValue(nanoOfDay);
        int hours = (int) (nanoOfDay / NANOS_PER_HOUR);
        if (extractField == TimeField.HOUR) {
            return hours;
        }
        nanoOfDay -= hours * NANOS_PER_HOUR;
        int minutes = (int) (nanoOfDay / NANOS_PER_MINUTE);
        if (extractField == TimeField.MINUTE) {
            return minutes;
        }
        nanoOfDay -= minutes * NANOS_PER_MINUTE;
        int seconds = (int) (nanoOfDay / NANOS_PER_SECOND);
        nanoOfDay -= seconds * NANOS_PER_SECOND;
        // The remainder is below one second, so the int cast, applied before the division, keeps
        // it.
        return seconds * 1000_000 + (int) nanoOfDay / 1000;
    }

    /**
     * The millis must already be a time of day, 0 to 86,399,999; larger values are not wrapped and
     * fail the check.
     */
    public static int getHourFromLocalTime(long millis) {
        return getFieldFromLocalTime(TimeUnit.MILLISECONDS.toNanos(millis), TimeField.HOUR);
    }

    public static int getMinuteFromLocalTime(long millis) {
        return getFieldFromLocalTime(TimeUnit.MILLISECONDS.toNanos(millis), TimeField.MINUTE);
    }

    public static int getMicroFromLocalTime(long millis) {
        return getFieldFromLocalTime(TimeUnit.MILLISECONDS.toNanos(millis), TimeField.MICRO);
    }

    private static long getNanoOfDay(long epochMilli) {
        // floorDiv and floorMod keep negative millis in the previous day: -1 gives 86,399 seconds
        // of day plus 999 ms, i.e. 23:59:59.999.
        long secs = Math.floorDiv(epochMilli, 1000);
        int milliOfSecond = (int) Math.floorMod(epochMilli, 1000);
        int nanoOfSecond = milliOfSecond * 1_000_000;
        ChronoField.NANO_OF_SECOND.checkValidValue(nanoOfSecond);
        int secsOfDay = (int) Math.floorMod(secs, SECONDS_PER_DAY);
        return secsOfDay * NANOS_PER_SECOND + nanoOfSecond;
    }

    /**
     * Unlike getHourFromLocalTime, epoch millis wrap by day, so any long is accepted.
     */
    public static int getHourFromTimestamp(long epochMilli) {
        return getFieldFromLocalTime(getNanoOfDay(epochMilli), TimeField.HOUR);
    }

    public static int getMinuteFromTimestamp(long epochMilli) {
        return getFieldFromLocalTime(getNanoOfDay(epochMilli), TimeField.MINUTE);
    }

    public static int getMicroFromTimestamp(long epochMilli) {
        return getFieldFromLocalTime(getNanoOfDay(epochMilli), TimeField.MICRO);
    }

    public static DateFormat createDateFormat(String pattern) {
        // Each call builds a new SimpleDateFormat, which is not thread-safe, so instances are not
        // shared.
        return new SimpleDateFormat(pattern);
    }

    public static List<DateTimeFormatter> createDateTimeFormatterList(List<String> patterns) {
        // Keeps the pattern order; an invalid pattern makes ofPattern throw
        // IllegalArgumentException.
        return patterns.stream().map(DateTimeFormatter::ofPattern).collect(Collectors.toList());
    }

    /**
     * Uses the same patterns as the format methods; other types fall back to toString, and a null
     * key throws NullPointerException.
     */
    public static <K> String temporalTypeToString(K key) {
        if (key instanceof LocalDateTime) {
            return ((LocalDateTime) key).format(DEFAULT_TIMESTAMP_FORMAT);
        } else if (key instanceof LocalDate) {
            return ((LocalDate) key).format(DEFAULT_LOCAL_DATE_FORMAT);
        } else if (key instanceof OffsetTime) {
            return ((OffsetTime) key).format(DEFAULT_TIME_WITH_TIMEZONE_FORMAT);
        } else if (key instanceof OffsetDateTime) {
            return ((OffsetDateTime) key).format(DEFAULT_TIMESTAMP_WITH_TIMEZONE_FORMAT);
        } else if (key instanceof LocalTime) {
            return ((LocalTime) key).format(DEFAULT_TIME_FORMAT);
        }
        return key.toString();
    }

    /**
     * The layout is a signed 52-bit millisecond field, -2^51 to 2^51 - 1, and a signed 12-bit
     * offset in minutes, -2048 to 2047.
     */
    private static final long DIST_TIMESTAMP_BITFIELD_SIZE = 52L;
    private static final long DIST_TZ_BITFIELD_SIZE = 12L;
    private static final long DIST_MAX_TIMESTAMP_WITH_TIMEZONE = (1L << (DIST_TIMESTAMP_BITFIELD_SIZE - 1)) - 1;
    private static final long DIST_MIN_TIMESTAMP_WITH_TIMEZONE = -(1L << (DIST_TIMESTAMP_BITFIELD_SIZE - 1));
    private static final long DIST_MAX_TZ_MINUTES_TIMESTAMP_WITH_TIMEZONE = (1L << (DIST_TZ_BITFIELD_SIZE - 1)) - 1;
    private static final long DIST_MIN_TZ_MINUTES_TIMESTAMP_WITH_TIMEZONE = -(1L << (DIST_TZ_BITFIELD_SIZE - 1));

    /**
     * Marker for a timestamp with timezone that cannot be used for distribution, e.g. because it exceeds the
     * min/max ranges. Equals the largest value of the 52-bit timestamp field.
     */
    public static final long DIST_INVALID_TIMESTAMP_WITH_TIMEZONE = DIST_MAX_TIMESTAMP_WITH_TIMEZONE;

    /** The timezone offset for DIST_INVALID_TIMESTAMP_WITH_TIMEZONE. */
    public static final int DIST_INVALID_TZ_TIMESTAMP_WITH_TIMEZONE = 0;

    public static int getTimeFromTimeWithTimezone(OffsetTime timeWithTimezone) {
        // Milliseconds of the local time, ignoring the offset; with the offset seconds below it
        // round-trips through parseTimeWithTimezone(int, int).
        return timeWithTimezone.get(ChronoField.MILLI_OF_DAY);
    }

    public static int getTimezoneFromTimeWithTimezone(OffsetTime timeWithTimezone) {
        return timeWithTimezone.getOffset().getTotalSeconds();
    }

    public static long getTimestampFromTimestampWithTimezone(OffsetDateTime timestampWithTimezone) {
        // Wall-clock millis of the local date-time, not shifted to UTC, and paired with the offset
        // seconds for parseTimestampWithTimezone(long, int); out-of-range values throw
        // IllegalStateException.
        return getMillisFromTimestamp(timestampWithTimezone.toLocalDateTime());
    }

    public static int getTimezoneFromTimestampWithTimezone(OffsetDateTime timestampWithTimezone) {
        return timestampWithTimezone.getOffset().getTotalSeconds();
    }

    /*
     * Checks whether a timestamp with timezone fits the distributed representation: the offset must be whole
     * minutes within the 12-bit range, and the timestamp millis must lie within the 52-bit range, excluding the
     * invalid marker value. */
    public static boolean isValidForDist(OffsetDateTime timestampWithTimezone) {

        // Is timezone offet valid for mapping to distributed storage?
        int offsetSeconds = getTimezoneFromTimestampWithTimezone(timestampWithTimezone);
        // Offsets with a seconds part fail; +05:30 is 19,800 seconds, 330 minutes, and passes.
        if (offsetSeconds % SECONDS_PER_MINUTE != 0) {
            return false;
        }

        int offsetMinutes = offsetSeconds / SECONDS_PER_MINUTE;
        // ZoneOffset limits offsets to ±1080 minutes, inside the 12-bit range.
        if (offsetMinutes < DIST_MIN_TZ_MINUTES_TIMESTAMP_WITH_TIMEZONE
                || offsetMinutes > DIST_MAX_TZ_MINUTES_TIMESTAMP_WITH_TIMEZONE) {
            return false;
        }

        // Is timestamp valid for mapping to distributed storage?
        long millis = getMillisFromTimestamp(timestampWithTimezone.toLocalDateTime());
        // The top value is excluded because it is the invalid marker; timestamps outside
        // MIN_TIMESTAMP to MAX_TIMESTAMP make getMillisFromTimestamp throw IllegalStateException
        // instead of returning false.
        if (millis < DIST_MIN_TIMESTAMP_WITH_TIMEZONE || millis >= DIST_MAX_TIMESTAMP_WITH_TIMEZONE) {
            return false;
        }

        return true;
    }

}
