package com.rendalio.shared.models.users;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.LocationData;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.alerts.MobileBatteryAlert;
import com.rendalio.shared.models.alerts.WearableBatteryAlert;
import com.rendalio.shared.models.measurements.PeriodicMeasurement;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Years;

/**
 * <p>
 * A {@link User} model represents a person registered to the system.
 * </p>
 */
public class User extends LocationData implements Parcelable
{
	@SerializedName("registrationTime")
	private DateTime registrationTime;

	@SerializedName("personId")
	private int personId;

	@SerializedName("firstName")
	private String firstName;

	@SerializedName("lastName")
	private String lastName;

	@SerializedName("email")
	private String email;

	@SerializedName("landlineNumber")
	private String landlineNumber;

	@SerializedName("mobileNumber")
	private String mobileNumber;

	@SerializedName("avatarUrl")
	private String avatarUrl;

	@SerializedName("coverPhotoUrl")
	private String coverPhotoUrl;

	@SerializedName("birthdate")
	private LocalDate birthdate;

	/**
	 * The age range bounds arrive separately and are not derived from the birthdate.
	 */
	@SerializedName("minAge")
	private int minAge;

	@SerializedName("maxAge")
	private int maxAge;

	@SerializedName("facebookId")
	private String facebookId;

	@SerializedName("doctorsNumber")
	private String doctorsNumber;

	@SerializedName("emergencyNumber")
	private String emergencyNumber;

	@SerializedName("neighboursNumber")
	private String neighboursNumber;

	@SerializedName("country")
	private Country country;

	@SerializedName("lastLoginTime")
	private DateTime lastLoginTime;

	@SerializedName("lastSeen")
	private DateTime lastSeen;

	@SerializedName("mobileBatteryLevel")
	private float mobileBatteryLevel;

	@SerializedName("wearableBatteryLevel")
	private float wearableBatteryLevel;

	@SerializedName("totalNumberOfMeasurements")
	private int totalNumberOfMeasurements;

	@SerializedName("averagePulseToday")
	private float averagePulseToday;

	@SerializedName("averagePulseLast7Days")
	private float averagePulseLast7Days;

	@SerializedName("numberOfAlertsDefined")
	private int numberOfAlertsDefined;

	@SerializedName("numberOfAlertsTriggeredToday")
	private int numberOfAlertsTriggeredToday;

	@SerializedName("numberOfAlertsTriggeredLast7Days")
	private int numberOfAlertsTriggeredLast7Days;

	@SerializedName("gender")
	private int gender;

	@SerializedName("measurementAlertType")
	private MeasurementAlert measurementAlertType;

	@SerializedName("mobileBatteryLevelAlertType")
	private MobileBatteryAlert mobileBatteryLevelAlertType;

	@SerializedName("wearableBatteryLevelAlertType")
	private WearableBatteryAlert wearableBatteryLevelAlertType;

	@SerializedName("periodicMeasurement")
	private PeriodicMeasurement periodicMeasurement;

	@SerializedName("lastMeasurement")
	private DateTime lastMeasurement;

	@SerializedName("lastAlert")
	private DateTime lastAlert;

	/**
	 * Leaves every field at its default; Gson fills the fields when parsing.
	 */
	public User()
	{
	}

	/**
	 * Constructs a new {@link User} out of the given {@link Parcel}.
	 * 
	 * @param source The parcel.
	 */
	User(Parcel source)
	{
		// Fields are read in exactly the order writeToParcel writes them. A Parcel carries no
		// field names, so any insert, removal or swap on one side must be mirrored on the other,
		// or every later value is misread.
		personId = source.readInt();
		firstName = source.readString();
		lastName = source.readString();
		// Joda dates travel by Java serialization, which keeps their chronology and zone.
		birthdate = (LocalDate)source.readSerializable();
		minAge = source.readInt();
		maxAge = source.readInt();
		email = source.readString();
		facebookId = source.readString();
		lastLoginTime = (DateTime)source.readSerializable();
		registrationTime = (DateTime)source.readSerializable();
		avatarUrl = source.readString();
		landlineNumber = source.readString();
		coverPhotoUrl = source.readString();
		mobileNumber = source.readString();
		lastSeen = (DateTime)source.readSerializable();
		mobileBatteryLevel = source.readFloat();
		wearableBatteryLevel = source.readFloat();
		doctorsNumber = source.readString();
		emergencyNumber = source.readString();
		neighboursNumber = source.readString();

		// The nested parcelable is read with its own class loader so its creator can be found.
		country = source.<Country>readParcelable(Country.class.getClassLoader());

		totalNumberOfMeasurements = source.readInt();
		averagePulseToday = source.readFloat();
		averagePulseLast7Days = source.readFloat();
		numberOfAlertsDefined = source.readInt();
		numberOfAlertsTriggeredToday = source.readInt();
		numberOfAlertsTriggeredLast7Days = source.readInt();
		gender = source.readInt();

		// The four alert and measurement settings are read in the same order they are written in
		// writeToParcel.
		measurementAlertType = source.<MeasurementAlert>readParcelable(MeasurementAlert.class.getClassLoader());
		mobileBatteryLevelAlertType = source.<MobileBatteryAlert>readParcelable(MobileBatteryAlert.class.getClassLoader());
		wearableBatteryLevelAlertType = source.<WearableBatteryAlert>readParcelable(WearableBatteryAlert.class.getClassLoader());
		periodicMeasurement = source.<PeriodicMeasurement>readParcelable(PeriodicMeasurement.class.getClassLoader());

		lastMeasurement = (DateTime)source.readSerializable();
		lastAlert = (DateTime)source.readSerializable();

		// latitude and longitude are inherited from LocationData. They come last in both the read
		// and the write order.
		latitude = source.readDouble();
		longitude = source.readDouble();
	}

	/**
	 * Gets the date time of the user's last measurement.
	 * 
	 * @return The last measurement's date time.
	 */
	public DateTime getLastMeasurement()
	{
		return lastMeasurement;
	}

	/**
	 * Gets the contact number of the contact person to call in case of an emergency.
	 * 
	 * @return The emergency contact number.
	 */
	public String getEmergencyNumber()
	{
		return emergencyNumber;
	}

	/**
	 * Sets the contact number of the contact person to call in case of an emergency.
	 * 
	 * @param number The emergency contact number.
	 */
	public void setEmergencyNumber(String number)
	{
		emergencyNumber = number;
	}

	/**
	 * Gets the number of years representing the minimum of the age range this person belongs to.
	 * 
	 * @return The number of years representing this age range minimum.
	 */
	public int getMinAge()
	{
		return minAge;
	}

	/**
	 * Gets the number of years representing the maximum of the age range this person belongs to.
	 * 
	 * @return The number of years representing this age range maximum.
	 */
	public int getMaxAge()
	{
		return maxAge;
	}

	/**
	 * Gets the periodic measurement settings of this person.
	 * 
	 * @return The periodic measurement settings.
	 */
	public PeriodicMeasurement getPeriodicMeasurement()
	{
		return periodicMeasurement;
	}

	/**
	 * Gets the public URL of the cover photo associated with this {@link User} object.
	 * 
	 * @return The cover photo URL.
	 */
	public String getCoverPhotoUrl()
	{
		return coverPhotoUrl;
	}

	/**
	 * Sets the public URL of the cover photo associated with this {@link User} object.
	 * 
	 * @param url The URL to set.
	 */
	public void setCoverPhotoUrl(String url)
	{
		coverPhotoUrl = url;
	}

	/**
	 * Gets the total number of measurements which this person has taken so far.
	 * 
	 * @return The total number of measurements undertaken so far.
	 */
	public int getTotalNumberOfMeasurements()
	{
		return totalNumberOfMeasurements;
	}

	/**
	 * Sets the total number of measurements which this person has taken so far.
	 * 
	 * @param measurements The total number of measurements taken so far.
	 */
	public void setTotalNumberOfMeasurements(int measurements)
	{
		totalNumberOfMeasurements = measurements;
	}

	/**
	 * Gets the average pulse value measured today.
	 * 
	 * @return The average bpm today.
	 */
	public int getAveragePulseToday()
	{
		// Rounds half up, so 72.5 becomes 73 and 72.4 becomes 72.
		return Math.round(averagePulseToday);
	}

	/**
	 * Sets the average pulse value measured today.
	 * 
	 * @param pulse The average bpm today.
	 */
	public void setAveragePulseToday(float pulse)
	{
		averagePulseToday = pulse;
	}

	/**
	 * Gets the average pulse value measured during the last 7 days.
	 * 
	 * @return The average bpm during the last 7 days.
	 */
	public int getAveragePulseLast7Days()
	{
		// Rounds the same way as the daily average.
		return Math.round(averagePulseLast7Days);
	}

	/**
	 * Sets the average pulse value measured during the last 7 days.
	 * 
	 * @param pulse The average bpm during the last 7 days.
	 */
	public void setAveragePulseLast7Days(float pulse)
	{
		averagePulseLast7Days = pulse;
	}

	/**
	 * Gets the number of defined alerts.
	 * 
	 * @return The number of defined alerts.
	 */
	public int getNumberOfAlertsDefined()
	{
		return numberOfAlertsDefined;
	}

	/**
	 * Sets the number of defined alerts.
	 * 
	 * @param alerts The number of defined alerts.
	 */
	public void setNumberOfAlertsDefined(int alerts)
	{
		numberOfAlertsDefined = alerts;
	}

	/**
	 * Gets the number of alerts triggered today.
	 * 
	 * @return The number of alerts triggered today.
	 */
	public int getNumberOfAlertsTriggeredToday()
	{
		return numberOfAlertsTriggeredToday;
	}

	/**
	 * Sets the number of alerts triggered today.
	 * 
	 * @param alerts The number of alerts triggered today.
	 */
	public void setNumberOfAlertsTriggeredToday(int alerts)
	{
		numberOfAlertsTriggeredToday = alerts;
	}

	/**
	 * Gets the number of alerts triggered during the last 7 days.
	 * 
	 * @return The number of alerts triggered during the last 7 days.
	 */
	public int getNumberOfAlertsTriggeredLast7Days()
	{
		return numberOfAlertsTriggeredLast7Days;
	}

	/**
	 * Sets the number of alerts triggered during the last 7 days.
	 * 
	 * @param alerts The number of alerts triggered during the last 7 days.
	 */
	public void setNumberOfAlertsTriggeredLast7Days(int alerts)
	{
		numberOfAlertsTriggeredLast7Days = alerts;
	}

	/**
	 * Gets this user's age in 'years'.
	 * 
	 * @return The user's age in years.
	 */
	public Years getAge()
	{
		// Without a birthdate the age is zero rather than null. Only completed years count,
		// measured against today in the default time zone, so a birthday not yet reached this year
		// adds nothing.
		return birthdate == null ? Years.years(0) : Years.yearsBetween(birthdate, new LocalDate());
	}

	/**
	 * Gets this user's age in 'months'.
	 * 
	 * @return The user's age in months.
	 */
	public Months getAgeInMonths()
	{
		// Same rule in months: only completed months count, and the result is zero without a
		// birthdate.
		return birthdate == null ? Months.months(0) : Months.monthsBetween(birthdate, new LocalDate());
	}

	/**
	 * Gets the user's first name, which stays null when the payload omits it.
	 */
	public String getFirstName()
	{
		return firstName;
	}

	/**
	 * Sets the user's first name associated with this {@link User} object.
	 * 
	 * @param name The name to set.
	 */
	public void setFirstName(String name)
	{
		firstName = name;
	}

	/**
	 * Gets the user's sur-/last name associated with this {@link User} object.
	 * 
	 * @return The sur-/last name.
	 */
	public String getLastName()
	{
		return lastName;
	}

	/**
	 * Sets the user's last name associated with this {@link User} object.
	 * 
	 * @param name The name to set.
	 */
	public void setLastName(String name)
	{
		lastName = name;
	}

	/**
	 * Gets the full name of the user.
	 * 
	 * @return The joined first- and last name.
	 */
	public String getFullName()
	{
		// Joins with one space and no trimming, so an empty last name leaves a trailing space.
		return firstName + " " + lastName;
	}

	/**
	 * Gets the contact number of this user's doctor.
	 * 
	 * @return The doctor's contact number.
	 */
	public String getDoctorsNumber()
	{
		return doctorsNumber;
	}

	/**
	 * Sets the contact number of this user's doctor.
	 * 
	 * @param number The doctor's contact number to set.
	 */
	public void setDoctorsNumber(String number)
	{
		doctorsNumber = number;
	}

	/**
	 * Gets the contact number of the member's neighbour.
	 * 
	 * @return The neighbour's contact number.
	 */
	public String getNeighboursNumber()
	{
		return neighboursNumber;
	}

	/**
	 * Sets the contact number of the member's neighbour.
	 * 
	 * @param number The neighbour's contact number to set.
	 */
	public void setNeighboursNumber(String number)
	{
		neighboursNumber = number;
	}

	/**
	 * Gets the country this {@link User} resides in.
	 * 
	 * @return The country.
	 */
	public Country getCountry()
	{
		return country;
	}

	/**
	 * Gets the User's date time when using the application for the last time.
	 * 
	 * @return the last login time
	 */
	public DateTime getLastLoginTime()
	{
		return lastLoginTime;
	}

	/**
	 * Sets the user's last login time associated with this {@link User} object.
	 * 
	 * @param time The time to set.
	 */
	public void setLastLoginTime(DateTime time)
	{
		lastLoginTime = time;
	}

	/**
	 * Gets the last-seen date time of this person.
	 * 
	 * @return The last-seen date time.
	 */
	public DateTime getLastSeen()
	{
		return lastSeen;
	}

	/**
	 * Gets the User's Facebook profile's ID.
	 * 
	 * @return facebook ID
	 */
	public String getFacebookId()
	{
		return facebookId;
	}

	/**
	 * Sets the Facebook profile's ID for this person.
	 * 
	 * @param id The ID to set.
	 */
	public void setFacebookId(String id)
	{
		facebookId = id;
	}

	/**
	 * Gets the public URL of the avatar image associated with this {@link User} object.
	 * 
	 * @return The avatar URL.
	 */
	public String getAvatarUrl()
	{
		return avatarUrl;
	}

	/**
	 * Sets the public URL of the avatar image associated with this {@link User} object.
	 * 
	 * @param url The URL to set.
	 */
	public void setAvatarUrl(String url)
	{
		avatarUrl = url;
	}

	/**
	 * Gets the landline number of this {@link User} account.
	 * 
	 * @return The landline number.
	 */
	public String getLandlineNumber()
	{
		return landlineNumber;
	}

	/**
	 * Sets the landline number of this {@link User} account.
	 * 
	 * @param number The landline number to set.
	 */
	public void setLandlineNumber(String number)
	{
		landlineNumber = number;
	}

	/**
	 * Gets the mobile number of this {@link User} account.
	 * 
	 * @return The mobile number.
	 */
	public String getMobileNumber()
	{
		return mobileNumber;
	}

	/**
	 * Sets the mobile number of this {@link User} account.
	 * 
	 * @param number The mobile number to set.
	 */
	public void setMobileNumber(String number)
	{
		mobileNumber = number;
	}

	/**
	 * Gets the user's E-Mail associated with this {@link User} object.
	 * 
	 * @return The E-Mail address.
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * Sets the user's E-Mail associated with this {@link User} object.
	 * 
	 * @param e The E-Mail address to set.
	 */
	public void setEmail(String e)
	{
		email = e;
	}

	/**
	 * Gets the user's date of birth associated with this {@link User}.
	 * 
	 * @return The date of birth.
	 */
	public LocalDate getBirthdate()
	{
		return birthdate;
	}

	/**
	 * Sets the user's date of birth associated with this {@link User}.
	 * 
	 * @param birthdate The date of birth to set.
	 */
	public void setBirthdate(LocalDate birthdate)
	{
		this.birthdate = birthdate;
	}

	/**
	 * Gets the person ID. equals and hashCode rely on this value alone.
	 */
	public int getPersonId()
	{
		return personId;
	}

	/**
	 * Sets the battery level of the user's latest mobile device.
	 * 
	 * @param percent The battery level.
	 */
	public void setMobileBatteryLevel(float percent)
	{
		mobileBatteryLevel = percent;
	}

	/**
	 * Gets the user's measurement alert type associated with this {@link User} object.
	 * 
	 * @return The user's measurement alert type.
	 */
	public MeasurementAlert getMeasurementAlert()
	{
		return measurementAlertType;
	}

	/**
	 * Sets the user's measurement alert type associated with this {@link User} object.
	 * 
	 * @param alert The measurement alert type.
	 */
	public void setMeasurementAlert(MeasurementAlert alert)
	{
		measurementAlertType = alert;
	}

	/**
	 * Gets the contact number of the member in charge: checks in that order -
	 * mobile number > landline number > neighbours number.
	 * 
	 * @return The contact number.
	 */
	public String getContactNumber()
	{
		// TextUtils.isEmpty treats null and "" alike, so either falls through to the next number.
		// The neighbour's number is returned unchecked and may itself be null or empty.
		return !TextUtils.isEmpty(mobileNumber) ? mobileNumber : (!TextUtils.isEmpty(landlineNumber) ? landlineNumber : neighboursNumber);
	}

	/**
	 * Gets the user's mobile device's battery alert type associated with this {@link User} object.
	 * 
	 * @return The user's mobile battery alert type.
	 */
	public MobileBatteryAlert getMobileBatteryAlert()
	{
		return mobileBatteryLevelAlertType;
	}

	/**
	 * Gets the user's wearable's battery alert type associated with this {@link User} object.
	 * 
	 * @return The user's wearable battery alert type.
	 */
	public WearableBatteryAlert getWearableBatteryAlert()
	{
		return wearableBatteryLevelAlertType;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean equals = false;

		if (other != null)
		{
			if (other == this)
			{
				equals = true;
			}
			else if (other instanceof User)
			{
				User u = (User)other;
				equals = u.personId == personId;
			}
		}

		return equals;
	}

	@Override
	public int hashCode()
	{
		// Stays consistent with equals, because equal person IDs give equal hashes.
		return personId;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This write order is the wire format that User(Parcel) reads back. Keep both lists in
		// step, including the inherited coordinates at the end.
		dest.writeInt(personId);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeSerializable(birthdate);
		dest.writeInt(minAge);
		dest.writeInt(maxAge);
		dest.writeString(email);
		dest.writeString(facebookId);
		dest.writeSerializable(lastLoginTime);
		dest.writeSerializable(registrationTime);
		dest.writeString(avatarUrl);
		dest.writeString(landlineNumber);
		dest.writeString(coverPhotoUrl);
		dest.writeString(mobileNumber);
		dest.writeSerializable(lastSeen);
		dest.writeFloat(mobileBatteryLevel);
		dest.writeFloat(wearableBatteryLevel);
		dest.writeString(doctorsNumber);
		dest.writeString(emergencyNumber);
		dest.writeString(neighboursNumber);

		// writeParcelable records the class name, so the reader can recreate the nested object.
		// Flag 0 requests no special write handling.
		dest.writeParcelable(country, 0);

		dest.writeInt(totalNumberOfMeasurements);
		dest.writeFloat(averagePulseToday);
		dest.writeFloat(averagePulseLast7Days);
		dest.writeInt(numberOfAlertsDefined);
		dest.writeInt(numberOfAlertsTriggeredToday);
		dest.writeInt(numberOfAlertsTriggeredLast7Days);
		dest.writeInt(gender);

		dest.writeParcelable(measurementAlertType, 0);
		dest.writeParcelable(mobileBatteryLevelAlertType, 0);
		dest.writeParcelable(wearableBatteryLevelAlertType, 0);
		dest.writeParcelable(periodicMeasurement, 0);

		dest.writeSerializable(lastMeasurement);
		dest.writeSerializable(lastAlert);

		dest.writeDouble(latitude);
		// Two users are equal when their person IDs match, whatever their other fields hold. A
		// stale and a fresh copy of the same person therefore compare equal.
		dest.writeDouble(longitude);
	}

	/**
	 * Android looks this static field up by the name CREATOR when unparcelling. It must stay
	 * public, static and named exactly so.
	 */
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();
}
