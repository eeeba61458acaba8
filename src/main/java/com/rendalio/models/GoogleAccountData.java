/*
 * Builds a snapshot of the signed-in account from a connected GoogleApiClient and the device, with
 * fields that Gson writes under their SerializedName keys. The constructor does all the work. It
 * throws NullPointerException when the value from Plus.h.c is empty or when Plus.g.a returns null.
 * Otherwise it copies names, birthday, photo URLs, gender and age range from that person object,
 * reads the phone's line number, and tries to derive a country code from the last network
 * location. Only the country lookup may fail quietly.
 */
package com.rendalio.models;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.a.b.a_2;
import com.google.gson.annotations.SerializedName;
import com.rendalio.utils.ErrorReporter;

import java.util.List;

import org.joda.time.LocalDate;

public class GoogleAccountData {

    /**
     * Log tag passed to ErrorReporter when the country lookup fails.
     */
    private static final String TAG = GoogleAccountData.class.getSimpleName();

    @SerializedName("gender")
    private int gender;

    /**
     * The given name of this person.
     */
    @SerializedName("firstName")
    private String firstName;

    /**
     * The family name of this person.
     */
    @SerializedName("lastName")
    private String lastName;

    /**
     * The birthday of the person in ISO 8601 format: YYYY-MM-DD
     */
    @SerializedName("birthdate")
    private LocalDate birthdate;

    /**
     * The email of the person
     */
    @SerializedName("email")
    private String email;

    /**
     * The representation of the person's profile photo.
     */
    @SerializedName("avatarUrl")
    private String avatarUrl;

    /**
     * The representation of the person's background photo.
     */
    @SerializedName("coverPhotoUrl")
    private String coverPhotoUrl;

    /**
     * The two letter code of the person's country
     */
    @SerializedName("countryCode")
    private String countryCode;

    /**
     * The mobile number of the person
     */
    @SerializedName("mobileNumber")
    private String mobileNumber;

    /**
     * Min. age of the person
     */
    @SerializedName("minAge")
    private int minAge;

    /**
     * Max. age of the person
     */
    @SerializedName("maxAge")
    private int maxAge;

    /**
     * Constructor
     */
    public GoogleAccountData(GoogleApiClient googleApiClient, Context context) {
        String gotEmail = Plus.h.c(googleApiClient);
        a_2 googlePerson = Plus.g.a(googleApiClient);

        // The email is checked before the person object, so an empty email is reported even when
        // both are missing; both cases reach the caller as NullPointerException.
        if (TextUtils.isEmpty(gotEmail)) {
            throw new NullPointerException("Google email is empty.");
        }
        if (googlePerson == null) {
            throw new NullPointerException("Google User is null.");
        }

        String gotBirthday = googlePerson.g();
        String gotFirstName = googlePerson.k().g();
        String gotLastName = googlePerson.k().f();
        String gotCoverPhotoUrl = (googlePerson.h() == null || googlePerson.h().f() == null) ? null : googlePerson.h().g().f();
        String gotAvatarUrl = null;
        if (googlePerson.j() != null) {
            gotAvatarUrl = googlePerson.j().f();
            // Only a URL ending in "sz=50" is changed, but String.replace then rewrites every
            // "sz=50" in it; "…/photo.jpg?sz=50" becomes "…/photo.jpg?sz=400".
            if (gotAvatarUrl != null && gotAvatarUrl.endsWith("sz=50")) {
                gotAvatarUrl = gotAvatarUrl.replace("sz=50", "sz=400");
            }
        }
        int gotGender = googlePerson.i();
        String gotMobileNumber = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        // getLine1Number can give null or an empty string, and both are stored as null.
        if (TextUtils.isEmpty(gotMobileNumber)) {
            gotMobileNumber = null;
        }
        // Without an age range both ints keep their default 0. Unlike the other values, these two
        // fields are written directly rather than through locals.
        if (googlePerson.f() != null) {
            minAge = googlePerson.f().g();
            maxAge = googlePerson.f().f();
        }

        this.email = gotEmail;
        // Joda parses the date string here, outside the try below, so a birthday it cannot parse
        // throws out of the constructor.
        if (gotBirthday != null) {
            this.birthdate = new LocalDate(gotBirthday);
        }

        // Any failure in the lookup is caught and logged, and countryCode stays null: a missing
        // permission, no last known location, a geocoder I/O error or an empty address list.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Geocoder geocoder = new Geocoder(context);
            Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            List<Address> returnedAddresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
            this.countryCode = returnedAddresses.get(0).getCountryCode();
        } catch (Exception e) {
            ErrorReporter.logException(TAG, e);
        }

        // These assignments come after the catch, so they run whether or not a country was found.
        this.firstName = gotFirstName;
        this.lastName = gotLastName;
        this.coverPhotoUrl = gotCoverPhotoUrl;
        this.avatarUrl = gotAvatarUrl;
        this.gender = gotGender;
        this.mobileNumber = gotMobileNumber;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }
}
