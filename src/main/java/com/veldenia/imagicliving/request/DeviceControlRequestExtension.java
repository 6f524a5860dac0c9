package com.veldenia.imagicliving.request;

/**
 * The command-specific part of a DeviceControlRequest. Transparent commands carry method
 * (ValueFinal.Method) and params ("word#key*value#..."); QueryTransparent names what it asks by
 * typeId; FirmwareUpgrade carries the firmware url; SetDelay timerId, delayTime (minutes) and
 * state; SetModeInfo the zapper's mode, brightness, param1 and colour; switchId picks the switch
 * a TurnOn/TurnOff is for ("UV"). Unset values are left out of the body.
 */
public class DeviceControlRequestExtension {
    private String method;
    private String params;
    private String typeId;
    private String url;
    private Integer delayTime;
    private Boolean state;
    private Integer timerId;
    private Integer brightness;
    private Integer modeId;
    private Integer param1;
    private String RGB_R;
    private String RGB_G;
    private String RGB_B;
    private String switchId;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDelayTime(Integer delayTime) {
        this.delayTime = delayTime;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public void setRGB_R(String RGB_R) {
        this.RGB_R = RGB_R;
    }

    public void setRGB_G(String RGB_G) {
        this.RGB_G = RGB_G;
    }

    public void setRGB_B(String RGB_B) {
        this.RGB_B = RGB_B;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }
}
