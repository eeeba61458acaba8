/*
 * A measurement in progress: a time window, the pulses collected for it, the detected activity,
 * location, an optional error and the ids taken from the MeasurementRequest behind it. One
 * constructor opens a window of the request's duration starting now. The other records a failed
 * request with an error and no window. getMedianRate derives and caches the median of the pulses'
 * rounded rates, and the duration getters measure the window. Gson maps the fields under the
 * annotated names, and the parcel form carries them through MeasurementDraftCreator.
 */
package com.rendalio.shared.models.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.Error;
import com.rendalio.shared.models.LocationData;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class MeasurementDraft extends LocationData implements Parcelable
{
    protected MeasurementDraft() { }

    @SerializedName("pulses")
    protected ArrayList<Pulse> pulses = new ArrayList<Pulse>();

    @SerializedName("activity")
    protected int activity = DetectedActivity.UNKNOWN; // default value

    /**
     * The request must not be null. No start or end time is set, so both stay null, and Joda
     * treats null instants as now, making the duration getters return 0.
     */
    public MeasurementDraft(Error error, MeasurementRequest measurementRequest)
    {
        this.error = error;
        this.measurementRequestId = measurementRequest.getMeasurementRequestId();
        this.periodic = measurementRequest.isPeriodic();

        // Without a requester, requesterId stays null, which remains distinct from a person id of
        // 0.
        if(measurementRequest.getRequester() != null)
        {
            this.requesterId = measurementRequest.getRequester().getPersonId();
        }
    }

    /**
     * A draft for a measurement starting now and ending after the request's duration. The window
     * moves to the first pulse (WearableService).
     */
    public MeasurementDraft(MeasurementRequest measurementRequest)
    {
        this.startTime = new DateTime();
        // The window is exactly one request duration long, e.g. SHORT_DURATION gives a 15-second
        // window.
        this.endTime = this.startTime.plus(measurementRequest.getDuration());
        this.measurementRequestId = measurementRequest.getMeasurementRequestId();
        this.periodic = measurementRequest.isPeriodic();

        if(measurementRequest.getRequester() != null)
        {
            this.requesterId = measurementRequest.getRequester().getPersonId();
        }
    }

    public boolean isPeriodic()
    {
        return periodic;
    }

    public int getActivity()
    {
        return activity;
    }

    public void setActivity(int activity)
    {
        this.activity = activity;
    }

    /**
     * A non-zero cached median is returned as is, so pulses added after the first non-zero result
     * do not change it. A median of 0 is never treated as cached and is recomputed on each call.
     */
    public int getMedianRate()
    {
        if(this.medianRate != 0)
        {
            return this.medianRate;
        }
        else
        {
            if(pulses == null || pulses.isEmpty())
            {
                // With no pulses and nothing cached this returns 0.
                return this.medianRate;
            }

            // Copies the rounded rates into a float array so that sorting leaves the pulses list
            // in its original order.
            float[] pulsesCopy = new float[pulses.size()];
            for (int i = 0; i < pulsesCopy.length; i++)
            {
                pulsesCopy[i] = pulses.get(i).getRoundedRate();
            }

            Arrays.sort(pulsesCopy);

            // Odd count: rates 70.4, 80.6 and 75 round to 70, 81 and 75, sort to 70, 75, 81, and
            // index 1 gives 75. Even count: 70 and 75 give (70+75)/2.0 = 72.5, which rounds to 73.
            int middle = pulsesCopy.length / 2;
            if (pulsesCopy.length % 2 == 1)
            {
                this.medianRate = Math.round(pulsesCopy[middle]);
            }
            else
            {
                this.medianRate = (int) Math.round((pulsesCopy[middle - 1] + pulsesCopy[middle]) / 2.0);
            }

            return this.medianRate;
        }
    }

    public int getDurationMinutes()
    {
        // Whole minutes, truncated, so a window of 2 minutes 50 seconds gives 2.
        return new Duration(startTime, endTime).toStandardMinutes().getMinutes();
    }

    public int getDurationSeconds()
    {

        // Whole seconds, truncated, so 15.9 seconds gives 15.
        return new Duration(startTime, endTime).toStandardSeconds().getSeconds();
    }

    public DateTime getStartTime()
    {
        return startTime;
    }

    public DateTime getEndTime()
    {
        return endTime;
    }

    public void setStartTime(DateTime startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(DateTime endTime)
    {
        this.endTime = endTime;
    }

    public void addPulse(Pulse pulse)
    {
        this.pulses.add(pulse);
    }

    public ArrayList<Pulse> getPulses()
    {
        // Returns the backing list itself, so changes through it change this draft.
        return pulses;
    }

    @SerializedName("startTime")
    protected DateTime startTime;

    @SerializedName("endTime")
    protected DateTime endTime;

    @SerializedName("requesterId")
    protected Integer requesterId;

    /**
     * Cache for getMedianRate, where 0 means not yet computed.
     */
    protected int medianRate;

    @SerializedName("error")
    protected Error error;

    @SerializedName("periodicMeasurement")
    protected boolean periodic;

    @SerializedName("measurementRequestId")
    protected int measurementRequestId;

    /**
     * Reads in exactly the order writeToParcel writes. Measurement does not use this constructor
     * and reads its own layout.
     */
    MeasurementDraft(Parcel parcel)
    {
        this.startTime = (DateTime) parcel.readSerializable();
        this.endTime = (DateTime) parcel.readSerializable();
        this.pulses = new ArrayList<Pulse>();
        parcel.readTypedList(this.pulses, Pulse.CREATOR);
        this.requesterId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.activity = parcel.readInt();
        // Unboxes the value that writeToParcel boxed through writeValue.
        this.medianRate = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.error = parcel.readParcelable(Error.class.getClassLoader());
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.periodic = parcel.readByte() != 0;
        this.measurementRequestId = parcel.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // This order is the contract with MeasurementDraft(Parcel), and adding a field means
        // adding it at the same position in both.
        parcel.writeSerializable(this.startTime);
        parcel.writeSerializable(this.endTime);
        parcel.writeTypedList(this.pulses);
        parcel.writeValue(this.requesterId);
        parcel.writeInt(this.activity);
        parcel.writeValue(this.medianRate);
        parcel.writeParcelable(this.error, 0);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeByte((byte) (this.periodic ? 1 : 0));
        parcel.writeInt(this.measurementRequestId);
    }

    /**
     * Hidden by Measurement.CREATOR in the subclass, so this creator rebuilds only plain drafts.
     */
    public static final Parcelable.Creator<MeasurementDraft> CREATOR = new MeasurementDraftCreator();
}
