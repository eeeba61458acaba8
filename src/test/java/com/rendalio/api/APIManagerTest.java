/*
 * Checks the Gson instance from APIManager. Alerts and notifications must be read into the
 * subclass named by their type field, and an unknown type must read as null. Joda DateTime,
 * Duration and LocalDate values must survive a write and a read.
 */
package com.rendalio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.rendalio.shared.models.alerts.Alert;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.notifications.MeasurementOutOfRangeNotificationItem;
import com.rendalio.shared.models.notifications.NotificationItem;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * APIManager's Gson: alerts and notifications read by their type, dates and durations round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {

    private final Gson gson = APIManager.getGson();

    @Test
    public void alertsAndNotificationsAreReadByType() {
        Alert alert = gson.fromJson("{\"type\":\"measurement_alert_type\",\"targetId\":3}", Alert.class);
        assertTrue(alert instanceof MeasurementAlert);
        // An unknown type must give null, not an exception or a base-class object.
        assertNull(gson.fromJson("{\"type\":\"no_such_type\"}", Alert.class));

        NotificationItem item = gson.fromJson("{\"type\":\"measurement_notification_type\","
                + "\"maxValueAllowed\":100,\"eventTime\":\"2015-03-01T10:00:00.000Z\"}",
                NotificationItem.class);
        assertTrue(item instanceof MeasurementOutOfRangeNotificationItem);
        assertEquals(100, ((MeasurementOutOfRangeNotificationItem) item).getMaxValueAllowed());
        assertNull(gson.fromJson("{\"type\":\"no_such_type\"}", NotificationItem.class));
    }

    @Test
    public void datesAndDurationsRoundTrip() {
        DateTime time = new DateTime(2015, 3, 1, 10, 30, 15, 250);
        assertEquals(time.getMillis(), gson.fromJson(gson.toJson(time), DateTime.class).getMillis());
        // Durations are written as whole seconds.
        assertEquals("90", gson.toJson(Duration.standardSeconds(90)));
        // 1500 ms is written as 1 second, so a round trip drops the fraction rather than rounding
        // it up.
        assertEquals(Duration.standardSeconds(1),
                gson.fromJson(gson.toJson(Duration.millis(1500)), Duration.class));

        // A birth date keeps its day west of UTC, where midnight UTC is the evening before.
        DateTimeZone zone = DateTimeZone.getDefault();
        // The default zone applies to the whole process, so the finally block restores it even
        // when the assertion fails.
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            LocalDate birthdate = new LocalDate(1961, 7, 14);
            // The date must come back as the same calendar day in a zone behind UTC, not as the
            // day before.
            assertEquals(birthdate, gson.fromJson(gson.toJson(birthdate), LocalDate.class));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

}
