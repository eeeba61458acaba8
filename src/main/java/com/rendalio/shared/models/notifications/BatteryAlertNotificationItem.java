/*
 * Declares a BatteryLevelNotificationItem subtype that adds no members of its own.
 */
package com.rendalio.shared.models.notifications;

public class BatteryAlertNotificationItem extends BatteryLevelNotificationItem
{
}
