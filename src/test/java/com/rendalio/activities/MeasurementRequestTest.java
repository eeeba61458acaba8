/*
 * Checks that choosing the long option in the person screen's measure dialog makes the fake server
 * store one measurement request. The request must name the signed-in user as requester and Ann as
 * the measured user.
 */
package com.rendalio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PeopleData;

/** Asking a person for a measurement on the person screen reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementRequestTest extends ActivityTestSupport {

    @Test
    public void askForMeasurement() throws Exception {
        JsonObject ann = connectedAnn();
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class,
                PersonActivity.createIntent(context(), user(ann))).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_measure);
        AlertDialog dialog = latestDialog();
        ((RadioGroup) dialog.findViewById(R.id.dialog_start_measurement_radio_group))
                .check(R.id.dialog_start_measurement_radio_button_long);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The store is polled because the request arrives asynchronously. The requests.get(0)
        // below relies on this count of one.
        waitFor(() -> store.getMeasurementRequests(PeopleData.id(ann)).size() == 1);
        JsonArray requests = store.getMeasurementRequests(PeopleData.id(ann));
        JsonObject request = requests.get(0).getAsJsonObject();
        // Both people are compared by personId: me as the requester and Ann as the user to be
        // measured.
        assertEquals(PeopleData.id(me), request.getAsJsonObject("requester").get("personId").getAsInt());
        assertEquals(PeopleData.id(ann), request.getAsJsonObject("user").get("personId").getAsInt());
    }
}
