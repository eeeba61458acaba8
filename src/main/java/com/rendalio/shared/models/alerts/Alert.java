package com.rendalio.shared.models.alerts;

import com.google.gson.annotations.SerializedName;
import com.rendalio.shared.models.users.User;

public abstract class Alert
{
    /**
     * Sets only targetId. Every other field keeps its default until a subclass or Gson fills it.
     */
    protected Alert(int targetId)
    {
        this.targetId = targetId;
    }

    protected Alert() { }

    public int getAlertTypeId()
    {
        return alertTypeId;
    }

    @SerializedName("type")
    protected String type;

    @SerializedName("source")
    protected User source;

    @SerializedName("target")
    protected User target;

    @SerializedName("alertTypeId")
    protected int alertTypeId;

    @SerializedName("message")
    protected String message;

    @SerializedName("sourceId")
    protected int sourceId;

    @SerializedName("targetId")
    protected int targetId;
}
