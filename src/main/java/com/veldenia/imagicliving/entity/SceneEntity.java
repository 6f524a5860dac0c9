/*
 * Models one scene as plain data: a SummaryBean with name, style and flags, a ScheduleBean, and
 * separate lists of device triggers, scene links, timers and actions, plus a command string, a
 * checked flag, maxNum and an order list. The nested link, action and timer classes all extend the
 * empty SceneTaskEntity, so code can hold them through that one type, while device triggers and
 * the schedule extend SceneConditionEntity instead. There is no logic beyond accessors: nothing
 * checks values, and each list setter keeps the caller's own list object, so later edits to that
 * list show through the matching getter.
 */
package com.veldenia.imagicliving.entity;

import java.util.ArrayList;
import java.util.List;

public class SceneEntity {

    /**
     * Starts null until setSummary runs, so a new SceneEntity has no name or style to read yet.
     */
    private SummaryBean summary;
    private ScheduleBean schedule;
    /**
     * These four lists have no initializer, unlike list_order, so getDeviceTriggerList,
     * getSceneLinkList, getTimerList and getActionList return null on a new SceneEntity until they
     * are set.
     */
    private List<DeviceTriggerEntity> deviceTriggerList;
    private List<SceneLinkEntity> sceneLinkList;
    private List<SceneTimerEntity> timerList;
    private List<ActionEntity> actionList;
    /**
     * Scene-level command, kept apart from the cmd fields of SceneLinkEntity and ActionEntity;
     * none of them is derived from another.
     */
    private String cmd;
    /**
     * Starts false; apart from isChecked and setChecked, no member of this class reads or changes
     * it.
     */
    private boolean isChecked=false;
    /**
     * Package-private, so other classes in this package can read and write it directly as well as
     * through getMaxNum and setMaxNum; it starts at 0 and no range is enforced.
     */
    int maxNum;
    /**
     * The only list here with an initializer, so getList_order returns an empty list rather than
     * null until setList_order replaces it; a null passed to that setter is stored as is.
     */
    private List<Integer> list_order = new ArrayList<>();

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<Integer> getList_order() {
        return list_order;
    }

    /**
     * Stores the given list itself, so later additions by the caller appear through getList_order.
     */
    public void setList_order(List<Integer> list_order) {
        this.list_order = list_order;
    }

    public List<SceneTimerEntity> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<SceneTimerEntity> timerList) {
        this.timerList = timerList;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public ScheduleBean getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleBean schedule) {
        this.schedule = schedule;
    }

    public List<DeviceTriggerEntity> getDeviceTriggerList() {
        return deviceTriggerList;
    }

    public void setDeviceTriggerList(List<DeviceTriggerEntity> deviceTriggerList) {
        this.deviceTriggerList = deviceTriggerList;
    }

    public List<SceneLinkEntity> getSceneLinkList() {
        return sceneLinkList;
    }

    public void setSceneLinkList(List<SceneLinkEntity> sceneLinkList) {
        this.sceneLinkList = sceneLinkList;
    }

    public List<ActionEntity> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionEntity> actionList) {
        this.actionList = actionList;
    }


    /**
     * Timer step of a scene. Both constructors require a delay string, and the one-argument form
     * leaves num null until setNum is called. delayTime is kept as text with no parsing or range
     * check.
     */
    public static class SceneTimerEntity extends SceneTaskEntity{
        String delayTime;
        String num;
        public SceneTimerEntity(String delayTime){
            this.delayTime=delayTime;
        }

        public SceneTimerEntity(String delayTime,String num){

            this.delayTime=delayTime;
            this.num=num;
        }


        public String getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(String delayTime) {
            this.delayTime = delayTime;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
    /**
     * Link to another scene, holding a manualSceneId and an automaticSceneId side by side with an
     * automatic string; nothing here chooses between them. The constructor sets eight fields,
     * while num and position stay null and 0 until their setters run.
     */
    public static class SceneLinkEntity extends SceneTaskEntity{
        String userid;
        String automatic;
        String manualSceneId;
        String automaticSceneId;
        String sceneName;
        String cmd;
        int position;
        String background;
        String icon;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Declared among the methods, but it is an ordinary field like the others, and the
         * constructor does not set it.
         */
        String num;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }


        /**
         * The name argument is stored in sceneName. Argument order is userid, automatic, manual
         * id, automatic id, name, cmd, background, icon; since all are Strings, swapping the two
         * id arguments still compiles.
         */
        public SceneLinkEntity(String userid, String automatic,String manualSceneId,String automaticSceneId ,String name,String cmd,String background,String icon){
            this.userid=userid;
            this.automatic=automatic;
            this.manualSceneId=manualSceneId;
            this.automaticSceneId=automaticSceneId;
            this.sceneName=name;
            this.cmd=cmd;
            this.background=background;
            this.icon=icon;
        }

        /**
         * getName/setName and getSceneName/setSceneName read and write the same sceneName field,
         * so a change through either pair is seen by both.
         */
        public String getName() {
            return sceneName;
        }

        public void setName(String name) {
            this.sceneName = name;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAutomatic() {
            return automatic;
        }

        public void setAutomatic(String automatic) {
            this.automatic = automatic;
        }

        public String getManualSceneId() {
            return manualSceneId;
        }

        public void setManualSceneId(String manualSceneId) {
            this.manualSceneId = manualSceneId;
        }

        public String getAutomaticSceneId() {
            return automaticSceneId;
        }

        public void setAutomaticSceneId(String automaticSceneId) {
            this.automaticSceneId = automaticSceneId;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }
    }
    /**
     * One action of a scene, built either from device details or from a bare command. Field
     * initializers run before either constructor body, so every instance starts online, with an
     * empty extension string and position 0.
     */
    public static class ActionEntity extends SceneTaskEntity{
        String num;
        int position;
        boolean isOnline=true;
        String deviceId;
        String deviceMac;
        String subDeviceId;
        String deviceType;
        String devicePwd;
        String encrptionFlag;
        String cmd;
        String extension ="";
        String deviceName;

        /**
         * Argument order is id, name, mac, sub-id, type, password, flag, which differs from the
         * field order above: deviceName comes second. All-String arguments in the wrong order
         * compile without error. cmd and num stay null.
         */
        public ActionEntity(String deviceId, String deviceName,
                            String deviceMac, String subDeviceId, String deviceType, String devicePwd, String encrptionFlag) {
            this.deviceId=deviceId;
            this.deviceMac=deviceMac;
            this.subDeviceId=subDeviceId;
            this.deviceType=deviceType;
            this.devicePwd=devicePwd;
            this.encrptionFlag=encrptionFlag;
            this.deviceName=deviceName;
        }
        /**
         * Command-only action: every device field stays null, while isOnline is still true and
         * extension is still the empty string from the initializers.
         */
        public ActionEntity(String cmd){
           this.cmd=cmd;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Returns whatever was last set, so after setExtension(null) this gives null, unlike
         * DeviceTriggerEntity.getExtension, which turns null into "".
         */
        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String kid) {
            this.deviceId = kid;
        }

        public String getDeviceMac() {
            return deviceMac;
        }

        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        public String getSubDeviceId() {
            return subDeviceId;
        }

        public void setSubDeviceId(String subDeviceId) {
            this.subDeviceId = subDeviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getDevicePwd() {
            return devicePwd;
        }

        public void setDevicePwd(String devicePwd) {
            this.devicePwd = devicePwd;
        }

        public String getEncrptionFlag() {
            return encrptionFlag;
        }

        public void setEncrptionFlag(String encrptionFlag) {
            this.encrptionFlag = encrptionFlag;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }
    }
    /**
     * Device trigger condition named by the mac, type and name from its constructor; state is null
     * and position 0 until set.
     */
    public static class DeviceTriggerEntity extends SceneConditionEntity{
        String extension="";
        String deviceMac;
        String deviceType;
        String state;
        int position;
        String deviceName;

        public DeviceTriggerEntity(String deviceMac, String deviceType,String deviceName) {
            this.deviceMac=deviceMac;
            this.deviceType=deviceType;
            this.deviceName=deviceName;
        }

        /**
         * Maps a null extension to the empty string, so callers can compare or concatenate without
         * a null check; for example, after setExtension(null) this returns "".
         */
        public String getExtension() {
            return extension==null?"":extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceMac() {
            return deviceMac;
        }

        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
    /**
     * Schedule condition with accessors and only the default no-argument constructor.
     * startTimeStamp and startTime are separate strings, and nothing here keeps them consistent
     * with each other or with timeZone.
     */
    public static class ScheduleBean extends SceneConditionEntity{
        private String startTimeStamp;
        private String startTime;
        private String repeat;
        private String timeZone;
        /**
         * The field and its accessors are spelled positon, so callers must use getPositon and
         * setPositon here, not the position names used by the sibling classes.
         */
        private int positon;

        public int getPositon() {
            return positon;
        }

        public void setPositon(int positon) {
            this.positon = positon;
        }

        public String getStartTimeStamp() {
            return startTimeStamp;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setStartTimeStamp(String startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getRepeat() {
            return repeat;
        }

        public void setRepeat(String repeat) {
            this.repeat = repeat;
        }
    }
    /**
     * Header data of a scene; it extends no other type. Neither constructor fills every field and
     * there is no no-argument constructor, so sceneId, num, the timestamps and the rest stay null
     * until their setters run.
     */
    public static class SummaryBean{

        private String sceneId;
        private String defaultHubScene;
        private String num;
        private String defaultScene;
        private String effectiveStartTimeStamp;
        private String effectiveEndTimeStamp;
        private String timeZone;
        private String userid;
        private String sceneName;
        /**
         * automatic, enable, notification, effectiveEnable and showOnHomePage are strings, not
         * booleans, and this class never parses or checks their content.
         */
        private String automatic;
        private String enable;
        private String notification;
        private String effectiveEnable;
        private String effectiveStartTime;
        private String effectiveEndTime;
        private String effectiveRepeat;
        private String styleIcon;
        private String styleColor;
        private String showOnHomePage;
        private String triggerType;



        public String getDefaultHubScene() {
            return defaultHubScene;
        }

        public void setDefaultHubScene(String defaultHubScene) {
            this.defaultHubScene = defaultHubScene;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDefaultScene() {
            return defaultScene;
        }

        public void setDefaultScene(String defaultScene) {
            this.defaultScene = defaultScene;
        }

        public String getEffectiveStartTimeStamp() {
            return effectiveStartTimeStamp;
        }

        public void setEffectiveStartTimeStamp(String effectiveStartTimeStamp) {
            this.effectiveStartTimeStamp = effectiveStartTimeStamp;
        }

        public String getEffectiveEndTimeStamp() {
            return effectiveEndTimeStamp;
        }

        public void setEffectiveEndTimeStamp(String effectiveEndTimeStamp) {
            this.effectiveEndTimeStamp = effectiveEndTimeStamp;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getAutomatic() {
            return automatic;
        }

        public void setAutomatic(String automatic) {
            this.automatic = automatic;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getNotification() {
            return notification;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public String getEffectiveEnable() {
            return effectiveEnable;
        }

        public void setEffectiveEnable(String effectiveEnable) {
            this.effectiveEnable = effectiveEnable;
        }

        public String getEffectiveStartTime() {
            return effectiveStartTime;
        }

        public void setEffectiveStartTime(String effectiveStartTime) {
            this.effectiveStartTime = effectiveStartTime;
        }

        public String getEffectiveEndTime() {
            return effectiveEndTime;
        }

        public void setEffectiveEndTime(String effectiveEndTime) {
            this.effectiveEndTime = effectiveEndTime;
        }

        public String getEffectiveRepeat() {
            return effectiveRepeat;
        }

        public void setEffectiveRepeat(String effectiveRepeat) {
            this.effectiveRepeat = effectiveRepeat;
        }

        public String getStyleIcon() {
            return styleIcon;
        }

        public void setStyleIcon(String styleIcon) {
            this.styleIcon = styleIcon;
        }

        public String getStyleColor() {
            return styleColor;
        }

        public void setStyleColor(String styleColor) {
            this.styleColor = styleColor;
        }
        public String getShowOnHomePage() {
            return showOnHomePage;
        }

        public void setShowOnHomePage(String showOnHomePage) {
            this.showOnHomePage = showOnHomePage;
        }
        public String getTriggerType() {
            return triggerType;
        }

        public void setTriggerType(String triggerType) {
            this.triggerType = triggerType;
        }

        /**
         * Fills userid, enable, effectiveEnable, styleIcon, styleColor and triggerType; sceneName
         * stays null, so getSceneName returns null for an instance built this way.
         */
        public SummaryBean(String userid, String enable, String effectiveEnable, String styleIcon, String styleColor, String triggerType){
            this.userid=userid;
            this.enable=enable;
            this.effectiveEnable=effectiveEnable;
            this.styleIcon=styleIcon;
            this.styleColor=styleColor;
            this.triggerType=triggerType;
        }
        /**
         * Fills only the name and the two style fields; userid, enable and triggerType stay null,
         * the opposite split from the six-argument constructor.
         */
        public SummaryBean(String name, String styleIcon, String styleColor){
            this.sceneName=name;
            this.styleIcon=styleIcon;
            this.styleColor=styleColor;
        }

    }


}
