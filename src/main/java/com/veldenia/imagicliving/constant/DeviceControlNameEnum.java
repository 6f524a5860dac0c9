/*
 * Lists the control command names a device can be sent or queried with, and each constant carries
 * a string spelled exactly like its own identifier.
 */
package com.veldenia.imagicliving.constant;

public enum DeviceControlNameEnum {

    TurnOn("TurnOn"),
    TurnOff("TurnOff"),
    TurnOnOrOff("TurnOnOrOff"),
    TurnPercent("TurnPercent"),
    Pause("Pause"),
    AdjustUpBrightness("AdjustUpBrightness"),
    AdjustDownBrightness("AdjustDownBrightness"),
    SetTimer("SetTimer"),
    SetDelay("SetDelay"),
    CleanTimer("CleanTimer"),
    SetColor("SetColor"),
    SetColorTemp("SetColorTemp"),
    SetMode("SetMode"),
    Dimmer("Dimmer"),
    SetVolume("SetVolume"),
    SetAlarmVolume("SetAlarmVolume"),
    SetRing("SetRing"),
    SetDoorBell("SetDoorBell"),
    SetZigbeeDiscover("SetZigbeeDiscover"),
    CleanZigbeeDiscover("CleanZigbeeDiscover"),
    Defensive("Defensive"),
    Disarming("Disarming"),
    CleanAlarm("CleanAlarm"),
    SetAlarm("SetAlarm"),
    ResetLimitedPoint("ResetLimitedPoint"),
    Reverse("Reverse"),
    SetBrightness("SetBrightness"),
    SetModeInfo("SetModeInfo"),
    CleanMosquito("CleanMosquito"),
    Transparent("Transparent"),
    FirmwareUpgrade("FirmwareUpgrade"),
    QueryStatus("QueryStatus"),
    QueryTransparent("QueryTransparent"),//透传指令
    ;

    /**
     * Holds the same spelling as the constant's identifier for every constant here, so name()
     * gives the same text; a new constant should keep the two equal to preserve that.
     */
    private String name;

    DeviceControlNameEnum(String name) {
        this.name = name;
    }
}
