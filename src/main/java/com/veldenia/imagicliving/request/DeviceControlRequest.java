package com.veldenia.imagicliving.request;

/**
 * Body of api/device/control and api/device/query: the device, the command name (a
 * DeviceControlNameEnum name, or a query name such as "QueryFirmwareUpgradeProgress") and what
 * the command needs. Unset values are left out of the body.
 */
public class DeviceControlRequest {
    private Integer deviceId;
    private String name;
    private Integer value;
    private String attribute;
    private DeviceControlRequestExtension extensions;
    private TimerAction timerAction;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setExtensions(DeviceControlRequestExtension extensions) {
        this.extensions = extensions;
    }

    public void setTimerAction(TimerAction timerAction) {
        this.timerAction = timerAction;
    }
}
