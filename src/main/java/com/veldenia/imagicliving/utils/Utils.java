package com.veldenia.imagicliving.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.NFCLock.NFCLockActivity;
import com.veldenia.imagicliving.ui.garageLamp.GarageLampActivity;
import com.veldenia.imagicliving.ui.hub.MiniHubActivity;
import com.veldenia.imagicliving.ui.inwallSwitch.InwallSwitchActivity;
import com.veldenia.imagicliving.ui.lampSocket.LampSocketActivity;
import com.veldenia.imagicliving.ui.lockbox.LockBoxActivity;
import com.veldenia.imagicliving.ui.plug.PlugActivity;
import com.veldenia.imagicliving.ui.plug.TransparentPlugActivity;
import com.veldenia.imagicliving.ui.powerbar.PowerbarActivity;
import com.veldenia.imagicliving.ui.qnscale.ScaleActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceGarageLampActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskDeviceZapperActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskPowebarActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskValveActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTastLedBulbActivity;
import com.veldenia.imagicliving.ui.sensor.SensorActivity;
import com.veldenia.imagicliving.ui.sensor.TemHumSensorActivity;
import com.veldenia.imagicliving.ui.smartBulb.SmartBulbActivity;
import com.veldenia.imagicliving.ui.tracker.TrackerActivity;
import com.veldenia.imagicliving.ui.valve.ValveActivity;
import com.veldenia.imagicliving.ui.valveControler.ValveControlerActivity;
import com.veldenia.imagicliving.ui.wallSwitch.WallSwitchDoubleActivity;
import com.veldenia.imagicliving.ui.zapper.ZapperActivity;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers: device pages and scene-task pickers by device type, device names and images,
 * the cached device list, device removal, scene styles, units and screen sizes.
 * <p>
 * Device types: 3/4 plug, 30031 arc plug, 30032 outdoor plug, 209 Zigbee plug, 30040 power bar,
 * 30041 in-wall switch, 205 double wall switch, 30066 lamp socket, 30051 garage lamp, 63 zapper,
 * 60 colour bulb, 65 LED bulb, 19 mini hub, 30011 valve, 30016 valve controller, 201 motion,
 * 202 contact, 203 temperature/humidity, 217 button and 218 water sensors, 30071 tracker,
 * 30072 scale, 30073 BLE lock box, 30081 NFC lock.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final double LB_PER_KG = 2.2046226;

    /**
     * Opens the page of the device's type, with its mac, id and name. An unknown type opens
     * nothing.
     */
    public static void deviceJump(Context context, DeviceListEntity entity) {
        String mac = entity.getDeviceMac();
        int kid = entity.getDeviceId();
        String name = entity.getdeviceName();
        int type = entity.getdeviceType();
        switch (type) {
            case 3:
            case 4:
                PlugActivity.start(context, mac, kid, name);
                break;
            case 30031:
            case 30032:
            case 209:
                TransparentPlugActivity.start(context, mac, kid, name, type);
                break;
            case 30040:
                PowerbarActivity.start(context, mac, kid, name, type);
                break;
            case 30041:
                InwallSwitchActivity.start(context, mac, kid, name, type);
                break;
            case 205:
                Intent intent = new Intent(context, WallSwitchDoubleActivity.class);
                intent.putExtra("mac", mac);
                intent.putExtra("kid", kid);
                intent.putExtra("name", name);
                intent.putExtra("deviceType", type);
                context.startActivity(intent);
                break;
            case 30066:
                LampSocketActivity.start(context, mac, kid, name, type);
                break;
            case 30051:
                GarageLampActivity.start(context, mac, kid, name, type);
                break;
            case 63:
            case 60:
                ZapperActivity.start(context, mac, kid, name, type);
                break;
            case 65:
                SmartBulbActivity.start(context, mac, kid, name);
                break;
            case 19:
                MiniHubActivity.start(context, mac, kid, name, type);
                break;
            case 30011:
                ValveActivity.start(context, mac, kid, name);
                break;
            case 30016:
                ValveControlerActivity.start(context, mac, kid, name, type);
                break;
            case 201:
            case 202:
            case 217:
            case 218:
                SensorActivity.start(context, mac, kid, name, type);
                break;
            case 203:
                TemHumSensorActivity.start(context, mac, kid, name);
                break;
            case 30071:
                TrackerActivity.start(context, mac, kid, name, type);
                break;
            case 30072:
                ScaleActivity.start(context, kid, mac, name, type);
                break;
            case 30073:
                LockBoxActivity.start(context, mac, kid, name);
                break;
            case 30081:
                NFCLockActivity.start(context, mac, kid, name);
                break;
            default:
                Log.i(TAG, "deviceJump: no page for device type " + type);
                break;
        }
    }

    /**
     * Opens the scene-task action picker for a device (types in ValueFinal.isSceneTaskDevice);
     * the picker posts a new action.
     */
    public static void sceneTaskDeviceJump(Context context, DeviceListEntity entity) {
        openSceneTask(context, entity, -1);
    }

    /**
     * Opens the action picker for an action already in a scene's task list, to replace the one at
     * position. The device comes from the cached device list when it is there (so its password
     * travels too), else from the action itself.
     */
    public static void sceneTaskJump(Context context, SceneEntity.ActionEntity action, int position) {
        DeviceListEntity entity = null;
        for (DeviceListEntity device : getDeviceList(context)) {
            if (device.getDeviceMac() != null && device.getDeviceMac().equals(action.getDeviceMac())) {
                entity = device;
                break;
            }
        }
        if (entity == null) {
            entity = new DeviceListEntity(action.getDeviceName(), toInt(action.getDeviceType()), action.getDeviceMac(), toInt(action.getDeviceId()));
        }
        openSceneTask(context, entity, position);
    }

    private static void openSceneTask(Context context, DeviceListEntity entity, int position) {
        String json = new Gson().toJson(entity);
        int type = entity.getdeviceType();
        switch (type) {
            case 65:
                if (position < 0) SceneTastLedBulbActivity.start(context, json);
                else SceneTastLedBulbActivity.start(context, json, position);
                break;
            case 60:
            case 63:
                if (position < 0) SceneTaskDeviceZapperActivity.start(context, json, type);
                else SceneTaskDeviceZapperActivity.start(context, json, position, type);
                break;
            case 30051:
                if (position < 0) SceneTaskDeviceGarageLampActivity.start(context, json);
                else SceneTaskDeviceGarageLampActivity.start(context, json, position);
                break;
            case 30040:
                if (position < 0) SceneTaskPowebarActivity.start(context, json);
                else SceneTaskPowebarActivity.start(context, json, position);
                break;
            case 30011:
                if (position < 0) SceneTaskValveActivity.start(context, json);
                else SceneTaskValveActivity.start(context, json, position);
                break;
            default:
                Log.i(TAG, "sceneTaskJump: no action picker for device type " + type);
                break;
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * BLE devices, opened without the online check: tracker, scale, lock box.
     */
    public static boolean isBleDevice(int type) {
        return type == 30071 || type == 30072 || type == 30073;
    }

    /**
     * The device list the home page cached under "deviceList"; empty when there is none.
     */
    public static List<DeviceListEntity> getDeviceList(Context context) {
        String json = (String) SPUtils.get(context, "deviceList", "");
        try {
            BaseEntity<ArrayList<DeviceListEntity>> entity = new Gson().fromJson(json, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
            }.getType());
            if (entity != null && entity.getDatalist() != null) {
                return entity.getDatalist();
            }
        } catch (JsonSyntaxException e) {
            Log.i(TAG, "getDeviceList: " + e);
        }
        return new ArrayList<>();
    }

    /**
     * Online state of the cached device with this mac; false when it is not cached.
     */
    public static boolean isDeviceOnline(String mac) {
        for (DeviceListEntity device : getDeviceList(IMagicApplication.instance)) {
            if (device.getDeviceMac() != null && device.getDeviceMac().equals(mac)) {
                return device.getStatus() != null && device.getStatus().isOnline();
            }
        }
        return false;
    }

    public static String getDeviceTypeName(Context context, int type) {
        int res;
        switch (type) {
            case 3: res = R.string.device_type_3; break;
            case 4: res = R.string.device_type_4; break;
            case 30031: res = R.string.device_type_30031; break;
            case 30032: res = R.string.device_type_30032; break;
            case 209: res = R.string.device_type_209; break;
            case 30040: res = R.string.device_type_30040; break;
            case 30041: res = R.string.device_type_30041; break;
            case 205: res = R.string.device_type_205; break;
            case 30066: res = R.string.device_type_30066; break;
            case 30051: res = R.string.device_type_30051; break;
            case 63: res = R.string.device_type_63; break;
            case 60: res = R.string.device_type_60; break;
            case 65: res = R.string.device_type_65; break;
            case 19: res = R.string.device_type_19; break;
            case 30011: res = R.string.device_type_30011; break;
            case 30016: res = R.string.device_type_30016; break;
            case 201: res = R.string.device_type_201; break;
            case 202: res = R.string.device_type_202; break;
            case 203: res = R.string.device_type_203; break;
            case 217: res = R.string.device_type_217; break;
            case 218: res = R.string.device_type_218; break;
            case 30071: res = R.string.device_type_30071; break;
            case 30072: res = R.string.device_type_30072; break;
            case 30073: res = R.string.device_type_30073; break;
            case 30081: res = R.string.device_type_30081; break;
            default: res = R.string.Device; break;
        }
        return context.getString(res);
    }

    /**
     * Image of a device type, for lists and headers.
     */
    public static int getDeviceImg(int type) {
        switch (type) {
            case 3: return R.drawable.plug_mini;
            case 4:
            case 30031:
            case 30032:
            case 209: return R.drawable.plug_on;
            case 30040: return R.drawable.power_bar_on;
            case 30041:
            case 205: return R.drawable.inwall_switch_on;
            case 30066: return R.drawable.lamp_socket_on;
            case 63: return R.drawable.zapper_on;
            case 30051:
            case 60:
            case 65: return R.drawable.light_on;
            case 19: return R.drawable.sub_device;
            case 30011:
            case 30016: return R.drawable.valve;
            case 201: return R.drawable.motion_sensor;
            case 202: return R.drawable.contact_sensor;
            case 203: return R.drawable.temperature;
            case 217: return R.drawable.button_sensor;
            case 218: return R.drawable.ws_safe;
            case 30071: return R.drawable.tracker_detail;
            case 30072: return R.drawable.weight;
            case 30073: return R.drawable.lock_on;
            case 30081: return R.drawable.lock_up;
            default: return R.drawable.sub_device_grey;
        }
    }

    /**
     * Name of the Wi-Fi hotspot a device opens in set-up (AP) mode; plugs other than the mini plug
     * add "_" and four characters of their own.
     */
    public static String getDeviceWifiName(int type) {
        switch (type) {
            case 3: return "MiniPlug";
            case 30031: return "ArcPlug";
            case 30032: return "OutdoorPlug";
            case 30040: return "PowerBar";
            case 30041: return "InwallSwitch";
            case 30066: return "LampSocket";
            case 30051: return "GarageLamp";
            case 63: return "Zapper";
            case 60: return "ColorBulb";
            case 65: return "LedBulb";
            case 19: return "MiniHub";
            case 30011: return "Valve";
            case 30016: return "ValveController";
            default: return "iMagic";
        }
    }

    /**
     * Tracker icon series: "0" T1, "1" T2, "2" T3 (T1 for anything else).
     */
    public static int getTrackerIcon(String icon) {
        switch (String.valueOf(icon)) {
            case "1": return R.drawable.tracker_settings_t2;
            case "2": return R.drawable.tracker_settings_t3;
            default: return R.drawable.tracker_settings_t1;
        }
    }

    private static final int[] SCENE_ICONS = {R.drawable.scene_icon_0, R.drawable.scene_icon_1, R.drawable.scene_icon_2,
            R.drawable.scene_icon_3, R.drawable.scene_icon_4, R.drawable.scene_icon_5, R.drawable.scene_icon_6,
            R.drawable.scene_icon_7, R.drawable.scene_icon_8, R.drawable.scene_icon_9, R.drawable.scene_icon_10,
            R.drawable.scene_icon_11, R.drawable.scene_icon_12, R.drawable.scene_icon_13, R.drawable.scene_icon_14,
            R.drawable.scene_icon_15, R.drawable.scene_icon_16, R.drawable.scene_icon_17};
    private static final int[] SCENE_BACKGROUNDS = {R.color.scene_bg_0, R.color.scene_bg_1, R.color.scene_bg_2,
            R.color.scene_bg_3, R.color.scene_bg_4, R.color.scene_bg_5, R.color.scene_bg_6, R.color.scene_bg_7,
            R.color.scene_bg_8, R.color.scene_bg_9, R.color.scene_bg_10, R.color.scene_bg_11};

    /**
     * Scene icon by its number ("3" and "03" are the same); icon 0 for anything else.
     */
    public static int getSceneIcon(String index) {
        return SCENE_ICONS[indexIn(index, SCENE_ICONS.length)];
    }

    /**
     * Scene background colour (usable as a drawable) by its number; colour 0 for anything else.
     */
    public static int getSceneBackground(String index) {
        return SCENE_BACKGROUNDS[indexIn(index, SCENE_BACKGROUNDS.length)];
    }

    private static int indexIn(String index, int size) {
        int i = isNumber(index) ? toInt(index) : 0;
        return i < size ? i : 0;
    }

    /**
     * Whether the text is a whole number of digits only, e.g. "175".
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Whether a stored name is the string resource resId (e.g. a preset scene name), ignoring case
     * and surrounding spaces.
     */
    public static boolean isStringEqual(int resId, String str, Context context) {
        return str != null && context.getString(resId).trim().equalsIgnoreCase(str.trim());
    }

    /**
     * Password rule: 6 to 20 characters without spaces, with at least one letter and one digit.
     */
    public static boolean isPswValid(String psw) {
        return psw != null && psw.matches("\\S{6,20}") && psw.matches(".*[A-Za-z].*") && psw.matches(".*\\d.*");
    }

    /**
     * Repeat days "1,3,5" (1 = Sunday ... 7 = Saturday) as text: "Never" for none ("0"), every
     * day, weekdays, weekends, or the short day names.
     */
    public static String getRepeatString(String repeat, Context context) {
        boolean[] days = new boolean[8];
        int count = 0;
        if (repeat != null) {
            for (String s : repeat.split(",")) {
                int d = toInt(s.trim());
                if (d >= 1 && d <= 7 && !days[d]) {
                    days[d] = true;
                    count++;
                }
            }
        }
        if (count == 0) return context.getString(R.string.Never);
        if (count == 7) return context.getString(R.string.Everyday);
        if (count == 5 && !days[1] && !days[7]) return context.getString(R.string.everyweekday);
        if (count == 2 && days[1] && days[7]) return context.getString(R.string.everyweekend);
        int[] names = {0, R.string.Sun, R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat};
        StringBuilder sb = new StringBuilder();
        for (int d = 1; d <= 7; d++) {
            if (days[d]) {
                if (sb.length() > 0) sb.append("  ");
                sb.append(context.getString(names[d]));
            }
        }
        return sb.toString();
    }

    /**
     * Kind of a valve, valve controller or hub log status, as the alert list's icon code: "0"
     * alarm, "1" notice, "2" information, "3" valve opened, "4" valve closed; "-1" for a status
     * that is no alert (the warning lists skip those). A "warn*" prefix is ignored.
     */
    public static String getValveAlertType(Context context, String status) {
        String s = alertKey(status);
        switch (s) {
            case "microleak":
            case "smallflow":
            case "pre-leak":
            case "waterleak":
            case "burst":
            case "largeflow":
            case "largeflowonce":
            case "temperature":
            case "pressure":
            case "alarm":
                return "0";
            case "lowpower":
            case "tamper":
            case "doorbell":
                return "1";
            case "home":
            case "away":
            case "sleep":
            case "disalarm":
                return "2";
            case "on":
            case "open":
            case "valve&on":
                return "3";
            case "off":
            case "close":
            case "valve&off":
                return "4";
            default:
                return s.startsWith("flood") ? "0" : "-1";
        }
    }

    /**
     * Text of a log status (see getValveAlertType); an unknown status is shown as it is.
     */
    public static String getValveAlertText(Context context, String status) {
        String s = alertKey(status);
        int res;
        switch (s) {
            case "microleak": res = R.string.microleak; break;
            case "smallflow": res = R.string.smallflow; break;
            case "pre-leak": res = R.string.preleak; break;
            case "waterleak": res = R.string.waterleak; break;
            case "burst": res = R.string.burst; break;
            case "largeflow": res = R.string.largeflow; break;
            case "largeflowonce": res = R.string.largeflowonce; break;
            case "temperature": res = R.string.temperatureAlert; break;
            case "pressure": res = R.string.pressureAlert; break;
            case "alarm": res = R.string.Alarming; break;
            case "lowpower": res = R.string.lowpoweralrms; break;
            case "tamper": res = R.string.Antidisassemblyalarms; break;
            case "doorbell": res = R.string.Doorbellringing; break;
            case "home": res = R.string.Homemode; break;
            case "away": res = R.string.Awaymode; break;
            case "sleep": res = R.string.SleepModel; break;
            case "disalarm": res = R.string.Disalarm; break;
            case "on":
            case "open":
            case "valve&on": res = R.string.Opening; break;
            case "off":
            case "close":
            case "valve&off": res = R.string.valveclosed; break;
            default:
                if (s.startsWith("flood")) {
                    res = R.string.Sensorhasbeensoaked;
                    break;
                }
                return status;
        }
        return context.getString(res);
    }

    private static String alertKey(String status) {
        return status == null ? "" : status.replace("warn*", "").trim().toLowerCase();
    }

    /**
     * Removes a device kept by the device server (Api), then closes the confirmation popup and the
     * device's page, tells the home page to reload and the voice assistants to sync.
     */
    public static void deleteDevice(final Context context, int kid, final PopupwindowNotice ppw, final String mac) {
        Api.beforeSub(context, Api.service().deleteKDevice(kid)).subscribe(new MObserverResponse<BaseEntity>(context, true, true) {
            @Override
            protected void onData(BaseEntity o) {
                afterDelete(context, ppw, mac);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * deleteDevice for devices kept by the account server (ApiGS): the BLE lock box and NFC lock.
     */
    public static void deleteDeviceGS(final Context context, int kid, final PopupwindowNotice ppw, final String mac) {
        ApiGS.beforeSub(context, ApiGS.service().deleteGSDevice(kid, IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity>(context, true, true) {
            @Override
            protected void onData(BaseEntity o) {
                afterDelete(context, ppw, mac);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    private static void afterDelete(Context context, PopupwindowNotice ppw, String mac) {
        if (ppw != null) {
            ppw.dismiss();
        }
        EventBus.getDefault().post(new EventMessage("refresh"));
        requestSync(context, mac, 1);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Asks the voice assistants to sync this user's devices after one was added or renamed
     * (type 0) or removed (type 1). The result is not shown.
     */
    public static void requestSync(Context context, String mac, int type) {
        ApiGS.beforeSub(context, ApiGS.service().requestSync(IMagicApplication.instance.userId, mac, type + "")).subscribe(new MObserverResponse<BaseEntity>(context, false, false) {
            @Override
            protected void onData(BaseEntity o) {
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Sends the phone's time zone (DateUtils.getTimeZone) to a device, which runs its schedules in
     * that zone: the transparent command "settimezone#tZ*8".
     */
    public static void uploadTimeZone(Context context, int kid) {
        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.Transparent.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setMethod(ValueFinal.Method.CUSTOM);
        extension.setParams("settimezone#tZ*" + DateUtils.getTimeZone());
        request.setExtensions(extension);
        Api.beforeSub(context, Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(context, false, false) {
            @Override
            protected void onData(BaseEntity o) {
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Reads a transparent query reply "name#key1*value1#key2*value2..." into clazz, whose fields
     * are named after the keys; null when there is nothing to read or it does not fit.
     */
    public static Object formatTransparentData(String data, Class<?> clazz) {
        if (data == null || data.length() == 0) return null;
        JsonObject object = new JsonObject();
        for (String part : data.split("#")) {
            int star = part.indexOf('*');
            if (star > 0) {
                object.addProperty(part.substring(0, star), part.substring(star + 1));
            }
        }
        try {
            return new Gson().fromJson(object, clazz);
        } catch (RuntimeException e) {
            Log.i(TAG, "formatTransparentData: " + e);
            return null;
        }
    }

    public static double kg2lb(double kg) {
        return BigDecimal.valueOf(kg * LB_PER_KG).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public static double lb2kg(double lb) {
        return BigDecimal.valueOf(lb / LB_PER_KG).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * kg2lb for a number in text; text that is no number comes back unchanged.
     */
    public static String kg2lb(String kg) {
        try {
            return String.valueOf(kg2lb(Double.parseDouble(kg)));
        } catch (NumberFormatException | NullPointerException e) {
            return kg;
        }
    }

    /**
     * lb2kg for a number in text; text that is no number comes back unchanged.
     */
    public static String lb2kg(String lb) {
        try {
            return String.valueOf(lb2kg(Double.parseDouble(lb)));
        } catch (NumberFormatException | NullPointerException e) {
            return lb;
        }
    }

    /**
     * °F to °C, one decimal.
     */
    public static float temF2C(float f) {
        return (float) BigDecimalUtils.round(BigDecimalUtils.div(f - 32, 1.8f, 1), 1);
    }

    public static int dp2px(Context context, float dp) {
        return Dp2pxUtil.dip2px(context, dp);
    }

    public static int getScreanWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreanHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Dims (alpha below 1) or restores the activity's window behind a popup; other contexts are
     * left alone.
     */
    public static void setBackgroundAlpha(float alpha, Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
