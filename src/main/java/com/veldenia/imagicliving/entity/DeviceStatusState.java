/*
 * Holds a device's reported state as named attributes, mostly strings, plus timer, delay and
 * color-mode structures, and renders a readable summary in toString. Every attribute has a plain
 * getter and setter, and toString reads through those getters rather than the fields. Readings
 * that look numeric, such as volume, temperature and humidity, are kept as strings, so callers
 * must parse them.
 */
package com.veldenia.imagicliving.entity;

import com.google.gson.Gson;

import java.util.List;

public class DeviceStatusState {
    /**
     * The fields are named in upper case. Gson, imported here, maps fields by their declared names
     * by default, so renaming one changes the key it reads or writes under that default mapping.
     */
    private String STATE;
    private String SWITCH;
    private String SWITCH_UV;
    private String POSITION;
    private String VOLUME;
    private String ALARM_VOLUME;
    private String RING;
    private String DOORBELL;
    private String BRIGHTNESS;
    /**
     * A list, so it can hold several timers; like every object field here, it is null until set.
     */
    private List<DeviceStatusStateTimer> TIMER;
    private DeviceStatusStateDelay DELAY;
    private String COLOR_TEMPERATURE;
    /**
     * Typed as Object, so its shape is whatever was stored, and callers must check the runtime
     * type before use.
     */
    private Object COLOR;
    private String MODE;
    private List<DeviceStatusStateColorLightMode> MODE_LIST;
    private DeviceStatusStateColorLightMode CURRENT_MODE;
    private String ALARM;
    /**
     * Temperature, humidity and date come as strings with no unit or format enforced in this
     * class.
     */
    private String TEMPERATURE;
    private String HUMIDITY;
    private String DATE;
    private String CURRENT;
    private String VERSION;
    private String VERSION_NOW;

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getSWITCH() {
        return SWITCH;
    }

    public void setSWITCH(String SWITCH) {
        this.SWITCH = SWITCH;
    }

    public String getSWITCH_UV() {
        return SWITCH_UV;
    }

    public void setSWITCH_UV(String SWITCH_UV) {
        this.SWITCH_UV = SWITCH_UV;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getVOLUME() {
        return VOLUME;
    }

    public void setVOLUME(String VOLUME) {
        this.VOLUME = VOLUME;
    }

    public String getALARM_VOLUME() {
        return ALARM_VOLUME;
    }

    public void setALARM_VOLUME(String ALARM_VOLUME) {
        this.ALARM_VOLUME = ALARM_VOLUME;
    }

    public String getRING() {
        return RING;
    }

    public void setRING(String RING) {
        this.RING = RING;
    }

    public String getDOORBELL() {
        return DOORBELL;
    }

    public void setDOORBELL(String DOORBELL) {
        this.DOORBELL = DOORBELL;
    }

    public String getBRIGHTNESS() {
        return BRIGHTNESS;
    }

    public void setBRIGHTNESS(String BRIGHTNESS) {
        this.BRIGHTNESS = BRIGHTNESS;
    }

    public List<DeviceStatusStateTimer> getTIMER() {
        return TIMER;
    }

    public void setTIMER(List<DeviceStatusStateTimer> TIMER) {
        this.TIMER = TIMER;
    }

    public DeviceStatusStateDelay getDELAY() {
        return DELAY;
    }

    public void setDELAY(DeviceStatusStateDelay DELAY) {
        this.DELAY = DELAY;
    }

    public String getCOLOR_TEMPERATURE() {
        return COLOR_TEMPERATURE;
    }

    public void setCOLOR_TEMPERATURE(String COLOR_TEMPERATURE) {
        this.COLOR_TEMPERATURE = COLOR_TEMPERATURE;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public List<DeviceStatusStateColorLightMode> getMODE_LIST() {
        return MODE_LIST;
    }

    public void setMODE_LIST(List<DeviceStatusStateColorLightMode> MODE_LIST) {
        this.MODE_LIST = MODE_LIST;
    }

    public String getALARM() {
        return ALARM;
    }

    public void setALARM(String ALARM) {
        this.ALARM = ALARM;
    }

    public String getTEMPERATURE() {
        return TEMPERATURE;
    }

    public void setTEMPERATURE(String TEMPERATURE) {
        this.TEMPERATURE = TEMPERATURE;
    }

    public String getHUMIDITY() {
        return HUMIDITY;
    }

    public void setHUMIDITY(String HUMIDITY) {
        this.HUMIDITY = HUMIDITY;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getCURRENT() {
        return CURRENT;
    }

    public void setCURRENT(String CURRENT) {
        this.CURRENT = CURRENT;
    }

    public Object getCOLOR() {
        return COLOR;
    }

    public void setCOLOR(Object COLOR) {
        this.COLOR = COLOR;
    }

    public DeviceStatusStateColorLightMode getCURRENT_MODE() {
        return CURRENT_MODE;
    }

    public void setCURRENT_MODE(DeviceStatusStateColorLightMode CURRENT_MODE) {
        this.CURRENT_MODE = CURRENT_MODE;
    }

    /**
     * Prints only STATE, SWITCH, VOLUME, ALARM_VOLUME, RING, DOORBELL, ALARM, CURRENT_MODE,
     * TEMPERATURE, HUMIDITY, DATE and the two version fields. SWITCH_UV, POSITION, BRIGHTNESS,
     * TIMER, DELAY, COLOR_TEMPERATURE, COLOR, MODE, MODE_LIST and CURRENT never appear in the
     * output.
     */
    @Override
    public String toString() {
        // Builds the summary one line at a time, each as NAME:value followed by a newline, in the
        // order of the blocks below rather than the field order.
        StringBuilder stringBuilder = new StringBuilder();
        // Each block adds its line only when the value is non-null, so unset attributes leave no
        // line at all.
        if (getSTATE() != null) {
            stringBuilder.append("STATE:").append(getSTATE()).append("\n");
        }
        if (getSWITCH() != null) {
            stringBuilder.append("SWITCH:").append(getSWITCH()).append("\n");
        }
        if (getVOLUME() != null) {
            stringBuilder.append("VOLUME:").append(getVOLUME()).append("\n");
        }

        if (getALARM_VOLUME() != null) {
            stringBuilder.append("ALARM_VOLUME:").append(getALARM_VOLUME()).append("\n");
        }

        if (getRING() != null) {
            stringBuilder.append("RING:").append(getRING()).append("\n");
        }

        if (getDOORBELL() != null) {
            stringBuilder.append("DOORBELL:").append(getDOORBELL()).append("\n");
        }

        if (getALARM() != null) {
            stringBuilder.append("ALARM:").append(getALARM()).append("\n");
        }

        // The mode object is rendered as JSON by a fresh Gson, and by default Gson leaves null
        // fields out of that JSON.
        if (getCURRENT_MODE() != null) {
            DeviceStatusStateColorLightMode mode = getCURRENT_MODE();
            stringBuilder.append("CURRENT MODE:").append(new Gson().toJson(mode)).append("\n");
        }

        if (getTEMPERATURE() != null) {
            stringBuilder.append("TEMPERATURE:").append(getTEMPERATURE()).append("\n");
        }
        if (getHUMIDITY() != null) {
            stringBuilder.append("HUMIDITY:").append(getHUMIDITY()).append("\n");
        }
        if (getDATE() != null) {
            stringBuilder.append("DATE:").append(getDATE()).append("\n");
        }
        // VERSION and VERSION_NOW are appended without a null check, so StringBuilder writes the
        // text null for an unset value; with only STATE set to 1, the result is STATE:1,
        // VERSION:null and VERSION_NOW:null, each on its own line.
        stringBuilder.append("VERSION:").append(getVERSION()).append("\n");
        stringBuilder.append("VERSION_NOW:").append(getVERSION_NOW()).append("\n");

        return stringBuilder.toString();
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getVERSION_NOW() {
        return VERSION_NOW;
    }

    public void setVERSION_NOW(String VERSION_NOW) {
        this.VERSION_NOW = VERSION_NOW;
    }
}
