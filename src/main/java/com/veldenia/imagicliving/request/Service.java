/*
 * Declares, as a Retrofit service interface, the HTTP calls the app makes for accounts, OAuth
 * tokens, device lists and control, scenes, friends, lock authorizations, trackers, scales and
 * zapper-type devices. Retrofit builds an implementation at runtime and maps each method's
 * annotated parameters onto the request: query string, form body, converter-serialized body, path
 * segment or header. Each method returns a cold RxJava Observable, so the request is sent only
 * when something subscribes, and every new subscription sends it again. Relative paths are
 * resolved against the base URL of the Retrofit instance that creates the proxy. The interface
 * holds no state, so calls are independent; the OAuth methods follow the standard order of
 * authorize for a code, exchange the code for a token, then refresh it.
 */
package com.veldenia.imagicliving.request;

import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.AuthCodeEntity;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.DeviceNameEntity;
import com.veldenia.imagicliving.entity.DeviceStatus;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.entity.GooglePlaceApiEntity;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.entity.LockRecordEntity;
import com.veldenia.imagicliving.entity.PagerListEntity;
import com.veldenia.imagicliving.entity.PrivacyServicesEntity;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.entity.ScaleGoalEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.entity.ScaleReminderListEntity;
import com.veldenia.imagicliving.entity.ScaleSoundEnableEntity;
import com.veldenia.imagicliving.entity.ScaleUnitEntity;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.StataListEntity;
import com.veldenia.imagicliving.entity.TimerEntity;
import com.veldenia.imagicliving.entity.TrackerAlertEntity;
import com.veldenia.imagicliving.entity.TrackerAlertSettingEntity;
import com.veldenia.imagicliving.entity.TrackerDeviceInfoEntity;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.entity.UpdateProgressEntity;
import com.veldenia.imagicliving.entity.ValveLogEntity;
import com.veldenia.imagicliving.entity.WallSwtichConfigEntity;
import com.veldenia.imagicliving.entity.ZapperCountEntity;
import com.veldenia.imagicliving.entity.ZapperInfoEntity;
import com.veldenia.imagicliving.entity.ZapperStatusEntity;
import com.veldenia.imagicliving.entity.ZigbeeDevice;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every method except getGoogleMapQuery decodes its response into the BaseEntity envelope. The
 * envelope is either typed with the class the payload is decoded into or left raw, in which case
 * the declaration fixes no payload type. Several paths are declared more than once with different
 * parameter sets or response types. Retrofit binds each method on its own, so one endpoint can be
 * reached, for example, by MAC address or by QR code, and Java overloads are allowed.
 */
public interface Service {
    /**
     * Only the envelope is typed here. The userid value is appended as a query parameter, so "abc"
     * gives users/checkUserStatus?userid=abc.
     */
    @GET("users/checkUserStatus")
    Observable<BaseEntity> checkAccountStatus(@Query("userid") String userid);

    @GET("users/queryUserPrivacyServices")
    Observable<BaseEntity<PrivacyServicesEntity>> getUserPrivacyServices(@Query("userid") String userid);

    @FormUrlEncoded
    @POST("users/updateUserPrivacyServices")
    Observable<BaseEntity> uploadUserPrivacyServices(@Field("userid") String userid, @Field("isReceiveInfo") String isReceiveInfo, @Field("isShareInfo") String isShareInfo);

    /**
     * The firmware payload is selected only by the deviceType query value; no user or device id is
     * sent.
     */
    @GET("firmware/queryFirmwareInfo")
    Observable<BaseEntity<FirmwareInfoEntity>> getFirmwareInfo(@Query("deviceType") String deviceType);

    /**
     * This registers the push device token for a user. appType is sent as free text, so the
     * server, not this declaration, decides which values are accepted.
     */
    @FormUrlEncoded
    @POST("deviceToken/updateDeviceToken")
    Observable<BaseEntity> uploadDeviceToken(@Field("userid") String userid, @Field("deviceToken") String deviceToken, @Field("appType") String appType);

    /**
     * Both this method and getDeviceDetailGS call device/getDevice. The detail variant only adds a
     * deviceId query, and both decode an ArrayList, so a single-device lookup still yields a list
     * that the caller must index.
     */
    @GET("device/getDevice")
    Observable<BaseEntity<ArrayList<DeviceListEntity>>> getDeviceListGS(@Query("userid") String userid);

    @GET("device/getDevice")
    Observable<BaseEntity<ArrayList<DeviceListEntity>>> getDeviceDetailGS(@Query("deviceId") String dedviceId, @Query("userid") String userid);

    /**
     * This method sends deviceMac to device/addDevice, while addDeviceByQrGs sends qrCode to the
     * same path. The other three fields are identical in both.
     */
    @FormUrlEncoded
    @POST("device/addDevice")
    Observable<BaseEntity<DeviceListEntity>> addDeviceGs(@Field("deviceMac") String deviceMac, @Field("deviceName") String deviceName, @Field("deviceType") String deviceType, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("device/addDevice")
    Observable<BaseEntity<DeviceListEntity>> addDeviceByQrGs(@Field("qrCode") String QrCode, @Field("deviceName") String deviceName, @Field("deviceType") String deviceType, @Field("userid") String userid);

    /**
     * The Java parameter defaultName travels under the form key deviceName. Retrofit always uses
     * the annotation value, not the Java name, as the key.
     */
    @FormUrlEncoded
    @POST("api/device")
    Observable<BaseEntity> addDevice(@Field("deviceMac") String deviceMac, @Field("deviceType") String deviceType, @Field("devicePassword") String devicePassword, @Field("deviceName") String defaultName);

    @FormUrlEncoded
    @POST("device/updateDevice")
    Observable<BaseEntity> updateDeviceName(@Field("deviceId") String deviceId, @Field("deviceName") String deviceName);

    /**
     * The msgId argument is sent as msgTypeId. The storeTypeId, logType and kid fields select the
     * log, and the response decodes into a single ValveLogEntity.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/User/getDeviceLog")
    Observable<BaseEntity<ValveLogEntity>> getValveLog(@Field("storeTypeId") String storeTypeId, @Field("msgTypeId") String msgId, @Field("userid") String userid, @Field("kid") String kid, @Field("logType") String logType);

    /**
     * This is the paged version of the log call. page and pageSize are strings here, unlike the
     * int paging of getDeviceLog, so the caller formats the numbers; for example, "1" and "20"
     * request the first twenty rows.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/User/v2/getDeviceLog")
    Observable<BaseEntity<PagerListEntity>> getValveLogV2(@Field("msgId") String msgId, @Field("rmsgId") String rmsgId, @Field("userid") String userid, @Field("kid") String kid, @Field("page") String page, @Field("pageSize") String pageSize);

    /**
     * This removes a sub-device from a gateway, identified by the gateway kid and the sub-device's
     * longAddr.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/removeDeviceInGateway")
    Observable<BaseEntity> deleteSubValve(@Field("userid") String userid, @Field("kid") String kid, @Field("longAddr") String longAddr);

    /**
     * This clears the delay task for the kid. encrptionFlag is passed through unchanged, as it is
     * in the other KControl/KInfo calls that carry it.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/User/removeDelayTask")
    Observable<BaseEntity> removeKDeviceDelay(@Field("userid") String userid, @Field("kid") String kid, @Field("encrptionFlag") String encrptionFlag);

    /**
     * Open and close countdowns each carry their own enable flag, and all eight values are sent as
     * strings in one form. Setting a task therefore sends both halves every time, even when only
     * one changes.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/User/setDelayTask")
    Observable<BaseEntity> editDelayTask(@Field("userid") String userid, @Field("kid") String kid, @Field("openEnable") String openEnable, @Field("countdownOpen") String countdownOpen, @Field("closeEnable") String closeEnable, @Field("countdownClose") String countdownClose, @Field("repeat") String repeat, @Field("encrptionFlag") String encrptionFlag);

    /**
     * This starts a firmware upgrade from firmwareUrl. Its progress is read separately through
     * getKUpgradeProgress, which uses the same userid and kid pair.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/deviceFirmwareUpgrade")
    Observable<BaseEntity> updateKDeviceFirmware(@Field("userid") String userid, @Field("kid") String kid, @Field("firmwareUrl") String firmwareUrl, @Field("encrptionFlag") String encrptionFlag);

    /**
     * The response is a raw envelope, so the progress value is not decoded into a dedicated class
     * by this declaration.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/checkUpgradeProgress")
    Observable<BaseEntity> getKUpgradeProgress(@Field("userid") String userid, @Field("kid") String kid, @Field("encrptionFlag") String encrptionFlag);

    /**
     * The open delay and the close delay are read through two separate paths, but both decode into
     * the same TimerEntity list type.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KInfo/getKDelayOpenInfo")
    Observable<BaseEntity<ArrayList<TimerEntity>>> getKDeviceDelayInfo(@Field("userid") String userid, @Field("kid") String kid);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KInfo/getKDelayCloseInfo")
    Observable<BaseEntity<ArrayList<TimerEntity>>> getKDeviceDelayInfoClose(@Field("userid") String userid, @Field("kid") String kid);

    @POST("api/device/control")
    Observable<BaseEntity> deviceControl(@Body DeviceControlRequest object);

    /**
     * The three api/device/query methods send the same request type and differ only in the class
     * the response data is decoded into. The caller therefore chooses the method whose result type
     * matches what the request asks the device for.
     */
    @POST("api/device/query")
    Observable<BaseEntity<TransparentDataEntity>> getTransparentData(@Body DeviceControlRequest object);

    @POST("api/device/query")
    Observable<BaseEntity<DeviceStatus>> getDeviceStatus(@Body DeviceControlRequest object);

    @POST("api/device/query")
    Observable<BaseEntity<UpdateProgressEntity>> getDeviceUpdateProgress(@Body DeviceControlRequest object);

    /**
     * With no arguments the discover call sends no query at all.
     */
    @GET("api/device/discover")
    Observable<BaseEntity<ArrayList<DeviceListEntity>>> getDeviceList();

    /**
     * The overload adds the int id as deviceId, so 7 gives api/device/discover?deviceId=7. Both
     * overloads decode the same list type.
     */
    @GET("api/device/discover")
    Observable<BaseEntity<ArrayList<DeviceListEntity>>> getDeviceList(@Query("deviceId") int id);

    /**
     * Retrofit appends the int queries in declaration order. page=2, pageSize=20, logTypeId=1,
     * deviceId=5 gives api/device/log?page=2&pageSize=20&logTypeId=1&deviceId=5, decoded into a
     * CommonList of DeviceLog.
     */
    @GET("api/device/log")
    Observable<BaseEntity<CommonList<DeviceLog>>> getDeviceLog(@Query("page") int page, @Query("pageSize") int pageSize, @Query("logTypeId") int logTypeId, @Query("deviceId") int deviceId);

    /**
     * This is the statistics variant of the log call. It adds a typeId query and sends zoneId as
     * an HTTP header rather than a parameter, and Retrofit leaves out the header when zoneId is
     * null.
     */
    @GET("api/device/log/stata")
    Observable<BaseEntity<StataListEntity>> getDeviceLog2(@Query("page") int page, @Query("pageSize") int pageSize, @Query("logTypeId") int logTypeId, @Query("typeId") int typeId, @Query("deviceId") int deviceId, @Header("zoneId") String zoneId);

    /**
     * The id replaces the {id} segment, so 42 gives DELETE api/device/42. No body is sent.
     */
    @DELETE("api/device/{id}")
    Observable<BaseEntity> deleteKDevice(@Path("id") int id);

    /**
     * This uses the same path template as deleteKDevice, but the PUT method and the
     * DeviceNameEntity body select the rename instead of the removal.
     */
    @PUT("api/device/{id}")
    Observable<BaseEntity> updateDevice(@Path("id") int id, @Body DeviceNameEntity entity);

    /**
     * The int deviceId is form-encoded as its decimal text, and the result is the list of Zigbee
     * sub-devices.
     */
    @FormUrlEncoded
    @POST("api/zigbee/discover")
    Observable<BaseEntity<ArrayList<ZigbeeDevice>>> getSubDevice(@Field("deviceId") int deviceId);


    /**
     * This is the users/ registration. It differs from registerAccount, which registers through
     * oauth2/ with client credentials instead of an email and userid.
     */
    @FormUrlEncoded
    @POST("users/register")
    Observable<BaseEntity> registerAccountGS(@Field("email") String email, @Field("userid") String userid, @Field("password") String password);

    /**
     * clientId and clientSecret go in the form body next to the user's name and password.
     */
    @FormUrlEncoded
    @POST("oauth2/register")
    Observable<BaseEntity> registerAccount(@Field("clientId") String clientId, @Field("clientSecret") String clientSecret, @Field("username") String username, @Field("password") String password);

    /**
     * Unregistering sends the token, the userid and the password together in one form.
     */
    @FormUrlEncoded
    @POST("users/unRegister")
    Observable<BaseEntity> unregistAccount(@Field("token") String token, @Field("userid") String userid, @Field("password") String password);

    /**
     * Scenes are listed per user and decoded as a List of SceneEntity.
     */
    @GET("scene/queryScene")
    Observable<BaseEntity<List<SceneEntity>>> queryScene(@Query("userid") String userid);

    /**
     * The whole SceneEntity is sent as the body, so any field the converter serializes reaches the
     * server.
     */
    @POST("scene/updateScene")
    Observable<BaseEntity> updateScene(@Body SceneEntity entity);

    /**
     * Executing and removing a scene take the same two fields, sceneId and automatic, and only the
     * path differs.
     */
    @FormUrlEncoded
    @POST("scene/executeScene")
    Observable<BaseEntity> executeScene(@Field("sceneId") String sceneId, @Field("automatic") String automatic);

    @FormUrlEncoded
    @POST("scene/removeScene")
    Observable<BaseEntity> deleteScene(@Field("sceneId") String sceneId, @Field("automatic") String automatic);

    /**
     * deviceId is an int here but userId is a string; both are form-encoded as text.
     */
    @FormUrlEncoded
    @POST("device/deleteDevice")
    Observable<BaseEntity> deleteGSDevice(@Field("deviceId") int deviceId, @Field("userid") String userId);

    @GET
    Observable<GooglePlaceApiEntity> getGoogleMapQuery(@Url String str);

    @GET("friend/getAllFriend")
    Observable<BaseEntity<List<FriendsEntity>>> getFriendsList(@Query("userid") String userId);

    /**
     * Sending a request needs only the target friendId and the requesting userid.
     */
    @FormUrlEncoded
    @POST("friend/addFriend")
    Observable<BaseEntity> addFriend(@Field("friendId") String friendId, @Field("userid") String userID);

    @GET("friend/getFriendRequestList")
    Observable<BaseEntity<List<FriendsEntity>>> getFriendsRequestList(@Query("userid") String userId);

    /**
     * id names the friendship record rather than the friend's user id.
     */
    @FormUrlEncoded
    @POST("friend/updateRemark")
    Observable<BaseEntity> updateFriendRemark(@Field("id") String id, @Field("remark") String remark);

    /**
     * Deleting sends both the friendId and the record id together with the userid.
     */
    @FormUrlEncoded
    @POST("friend/deleteFriend")
    Observable<BaseEntity> deleteFriend(@Field("friendId") String friendId, @Field("id") String id, @Field("userid") String userId);

    /**
     * state carries the answer to a request identified by its record id.
     */
    @FormUrlEncoded
    @POST("friend/agreeFriendRequest")
    Observable<BaseEntity> agreeFriendRequest(@Field("id") String id, @Field("state") String state);

    /**
     * The QR code arrives as a String payload inside the envelope.
     */
    @GET("friend/createQrCode")
    Observable<BaseEntity<String>> getQRCode(@Query("userid") String userId);

    /**
     * Authorizations are listed per lock and user. This call decodes an ArrayList, while
     * getFriendAuthDeviceList decodes a List of the same entity.
     */
    @GET("bluetoothLock/authorizationList")
    Observable<BaseEntity<ArrayList<LockAuthListEnity>>> getLockAuthList(@Query("deviceId") String deviceId, @Query("userid") String userId);

    @GET("bluetoothLock/getRecords")
    Observable<BaseEntity<List<LockRecordEntity>>> getLockRecords(@Query("deviceId") String deviceId, @Query("recordType") String recordType, @Query("userid") String userId);

    @GET("bluetoothLock/getFriendsAuthorization")
    Observable<BaseEntity<List<LockAuthListEnity>>> getFriendAuthDeviceList(@Query("id") String id);

    @GET("bluetoothLock/unlockRequestList")
    Observable<BaseEntity<List<UnlockRequestEntity>>> getUnlockRequest(@Query("deviceId") String deviceId, @Query("userid") String userId);

    /**
     * This answers an unlock request by its record id, with the decision passed in status.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/isUnlockRequest")
    Observable<BaseEntity> unlockRequest(@Field("id") String id, @Field("status") String status);

    /**
     * Both this method and uploadLockRecords post to bluetoothLock/insertRecords with different
     * field sets. This one carries deviceName, id and useTime; the other carries unlockResult
     * instead. Retrofit leaves out any null field from the body.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/insertRecords")
    Observable<BaseEntity> uploadLockRecord(@Field("deviceId") String deviceId,
                                            @Field("deviceName") String deviceName,
                                            @Field("id") String id,
                                            @Field("latitude") String latitude,
                                            @Field("longitude") String longitude,
                                            @Field("recordsType") String recordsType,
                                            @Field("unlockWay") String unlockWay,
                                            @Field("useTime") String useTime,
                                            @Field("useUserId") String useUserId);

    @FormUrlEncoded
    @POST("bluetoothLock/insertRecords")
    Observable<BaseEntity> uploadLockRecords(@Field("deviceId") String deviceId,
                                            @Field("latitude") String latitude,
                                            @Field("longitude") String longitude,
                                            @Field("useUserId") String useUserId,
                                            @Field("recordsType") String recordsType,
                                            @Field("unlockWay") String unlockWay,
                                            @Field("unlockResult") String unlockResult);

    /**
     * Fourteen string fields describe one authorization: dates, times, limits, period and time
     * zone. The caller formats each value, and null values are left out of the body.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/authorization")
    Observable<BaseEntity> lockAuth(@Field("authorizationState") String authorizationState,
                                    @Field("authorizationWay") String authorizationWay,
                                    @Field("deviceId") String deviceId,
                                    @Field("endDate") String endDate,
                                    @Field("endTime") String endTime,
                                    @Field("friendId") String friendId,
                                    @Field("limitTimes") String limitTimes,
                                    @Field("period") String period,
                                    @Field("remark") String remark,
                                    @Field("residueTimes") String residueTimes,
                                    @Field("sex") String sex,
                                    @Field("startDate") String startDate,
                                    @Field("startTime") String startTime,
                                    @Field("timeZone") String timeZone);

    /**
     * Revoking is keyed by the pair of deviceId and friendId.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/deleteAuthorization")
    Observable<BaseEntity> deleteLockAuth(@Field("deviceId") String deviceId, @Field("friendId") String friendId);

    @GET("bluetoothLock/getLockOwner")
    Observable<BaseEntity<FriendsEntity>> getLockOwner(@Query("deviceId") String deviceId, @Query("userid") String userId);

    /**
     * These two methods apply to the same path. The Java parameter deviceId is sent as deviceMac
     * here and as qrCode in lockBoxApplyAuthByQR.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/applyAuthorization")
    Observable<BaseEntity> lockBoxApplyAuth(@Field("deviceMac") String deviceId, @Field("userid") String userId);

    @FormUrlEncoded
    @POST("bluetoothLock/applyAuthorization")
    Observable<BaseEntity> lockBoxApplyAuthByQR(@Field("qrCode") String deviceId, @Field("userid") String userId);

    /**
     * The server's answer comes back as a String payload. friendUserId names the user whose right
     * to open the lock is checked.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/useBluetoothLock")
    Observable<BaseEntity<String>> checkLockOpenAuth(@Field("deviceId") String deviceId, @Field("friendUserId") String friendUserId);

    @FormUrlEncoded
    @POST("bluetoothLock/updateAuthorizationState")
    Observable<BaseEntity> updateAuthState(@Field("friendId") String friendId, @Field("deviceId") String deviceId, @Field("authorizationState") String authorizationState);

    /**
     * The MAC and QR variants of device/isAddDevice each send exactly one query key and decode a
     * String payload.
     */
    @GET("device/isAddDevice")
    Observable<BaseEntity<String>> checkLockIsBindByMac(@Query("deviceMac") String mac);

    @GET("device/isAddDevice")
    Observable<BaseEntity<String>> checkLockIsBindByQR(@Query("qrCode") String qrCode);

    /**
     * This change sends the original password and the new password together in one form.
     */
    @FormUrlEncoded
    @POST("bluetoothLock/updatePassword")
    Observable<BaseEntity> updateLockPassword(@Field("deviceId") String deviceId, @Field("originalPassword") String originalPassword, @Field("password") String password);

    /**
     * type is passed through as text together with the userid and deviceMac.
     */
    @FormUrlEncoded
    @POST("voice/requestSync")
    Observable<BaseEntity> requestSync(@Field("userid") String userId, @Field("deviceMac") String deviceMac, @Field("type") String type);

    /**
     * Both panelSwitch methods call the same path. This one sends deviceId as a string under the
     * user key userId and decodes a WallSwtichConfigEntity.
     */
    @GET("panelSwitch/queryPanelSwitchConfig")
    Observable<BaseEntity<WallSwtichConfigEntity>> getPanelSwtichConfig(@Query("deviceId") String deviceId, @Query("userId") String userId);

    /**
     * This variant sends deviceId as an int under the user key userid and returns a raw envelope.
     */
    @GET("panelSwitch/queryPanelSwitchConfig")
    Observable<BaseEntity> getPanelSwitchDeviceList(@Query("deviceId") int deviceId, @Query("userid") String userId);


    @GET("tracker/querydormantList")
    Observable<BaseEntity<TrackerSilentPeriodEntity>> getTrackerSilentPeriod(@Query("userid") String userId);

    /**
     * The user-wide enable flag is separate from the individual dormant periods added below.
     */
    @FormUrlEncoded
    @POST("tracker/dormantEnable")
    Observable<BaseEntity> uploadTrackerSilentPeriod(@Field("userid") String userId, @Field("enable") String enable);

    /**
     * The Java parameter colsTime is sent as closeTime.
     */
    @FormUrlEncoded
    @POST("tracker/addDormant")
    Observable<BaseEntity> addSilentPeriod(@Field("userid") String userId,
                                           @Field("dormantName") String dormantName,
                                           @Field("openTime") String openTime,
                                           @Field("closeTime") String colsTime,
                                           @Field("dormantDate") String dormantDate);

    /**
     * Updating adds dormantNum to the add fields; the remaining fields carry the period's values.
     */
    @FormUrlEncoded
    @POST("tracker/updateDormant")
    Observable<BaseEntity> updateSilentPeriod(@Field("userid") String userId,
                                              @Field("dormantNum") String dormantNum,
                                              @Field("dormantName") String dormantName,
                                              @Field("openTime") String openTime,
                                              @Field("closeTime") String colsTime,
                                              @Field("dormantDate") String dormantDate);

    /**
     * Deletion sends dormantNum and also the same name and time fields as an update.
     */
    @FormUrlEncoded
    @POST("tracker/deleteDormant")
    Observable<BaseEntity> deleteSilentPeriod(@Field("userid") String userId,
                                              @Field("dormantNum") String dormantNum,
                                              @Field("dormantName") String dormantName,
                                              @Field("openTime") String openTime,
                                              @Field("closeTime") String colsTime,
                                              @Field("dormantDate") String dormantDate);


    @GET("tracker/queryNoDisturbList")
    Observable<BaseEntity<TrakcerSilentRegionEntity>> getTrackerSilentRegion(@Query("userid") String userId);

    /**
     * This is the user-wide enable flag for the no-disturb regions, separate from the individual
     * Wi-Fi and area entries.
     */
    @FormUrlEncoded
    @POST("tracker/noDisturbEnable")
    Observable<BaseEntity> uploadTracjerSilentRegion(@Field("userid") String userId, @Field("enable") String enable);

    /**
     * A Wi-Fi entry needs only its network name and a zone label.
     */
    @FormUrlEncoded
    @POST("tracker/addNoDisturWiFi")
    Observable<BaseEntity> addSilentWifi(@Field("userid") String userId, @Field("wifiName") String wifiName, @Field("zoneName") String zoneName);

    /**
     * Latitude, longitude and radius are strings, so their precision and units are whatever the
     * caller formats.
     */
    @FormUrlEncoded
    @POST("tracker/addNoDisturbArea")
    Observable<BaseEntity> addSilentZone(@Field("userid") String userId,
                                         @Field("zoneAddress") String zoneAddress,
                                         @Field("zoneName") String zoneName,
                                         @Field("zoneLatitude") String zoneLatitude,
                                         @Field("zoneLongitude") String zoneLongitude,
                                         @Field("zoneRadius") String zoneRadius);

    /**
     * Wi-Fi entries are addressed by wifiNum, and deleting and updating send the same four fields.
     */
    @FormUrlEncoded
    @POST("tracker/deleteNoDisturbWiFi")
    Observable<BaseEntity> deleteSilentWifi(@Field("userid") String userId,
                                            @Field("wifiNum") String wifiNum,
                                            @Field("wifiName") String wifiName,
                                            @Field("zoneName") String zoneName);

    /**
     * Area entries are addressed by zoneNum, and updating and deleting send the same seven fields.
     */
    @FormUrlEncoded
    @POST("tracker/updateNoDisturbArea")
    Observable<BaseEntity> updateSilentZone(@Field("userid") String userId,
                                            @Field("zoneNum") String zoneNum,
                                            @Field("zoneAddress") String zoneAddress,
                                            @Field("zoneName") String zoneName,
                                            @Field("zoneLatitude") String zoneLatitude,
                                            @Field("zoneLongitude") String zoneLongitude,
                                            @Field("zoneRadius") String zoneRadius);

    @FormUrlEncoded
    @POST("tracker/updateNoDisturbWiFi")
    Observable<BaseEntity> updateSilentWifi(@Field("userid") String userId,
                                            @Field("wifiNum") String wifiNum,
                                            @Field("wifiName") String wifiName,
                                            @Field("zoneName") String zoneName);

    @FormUrlEncoded
    @POST("tracker/deleteNoDisturbArea")
    Observable<BaseEntity> deleteSilentZone(@Field("userid") String userId,
                                            @Field("zoneNum") String zoneNum,
                                            @Field("zoneAddress") String zoneAddress,
                                            @Field("zoneName") String zoneName,
                                            @Field("zoneLatitude") String zoneLatitude,
                                            @Field("zoneLongitude") String zoneLongitude,
                                            @Field("zoneRadius") String zoneRadius);


    /**
     * The verification code is requested by a GET with the email in the query string, and is
     * checked afterwards by checkVerificationCode.
     */
    @GET("amazonSES/sendVerificationCode")
    Observable<BaseEntity> getVerificationCode(@Query("email") String email);

    @FormUrlEncoded
    @POST("amazonSES/verification")
    Observable<BaseEntity> checkVerificationCode(@Field("email") String email, @Field("verificationCode") String code);

    /**
     * This reset sends the new password and userId with no token field.
     */
    @FormUrlEncoded
    @POST("users/updatePassword")
    Observable<BaseEntity> resetPassWordWithoutToken(@Field("password") String password, @Field("userId") String userId);

    /**
     * The Java parameter currentPassword travels under the form key password, next to newPassword.
     */
    @FormUrlEncoded
    @POST("api/user/password")
    Observable<BaseEntity> resetPassword(@Field("password") String currentPassword, @Field("newPassword") String newPassword);

    /**
     * Uploading and deleting measurements both send a ScaleUploaddataEntity body, and only the
     * path differs.
     */
    @POST("scale/addScaleMeasuredData")
    Observable<BaseEntity> uploadScaleData(@Body ScaleUploaddataEntity uploaddataEntity);

    /**
     * Measurements are filtered by user, device kid and member, and timeZone is passed along as
     * text.
     */
    @GET("scale/queryScaleMeasuredDataList")
    Observable<BaseEntity<ArrayList<ScaleDataEntity>>> getScaleData(@Query("userid") String userId, @Query("kid") String kid, @Query("memberId") String memberId, @Query("timeZone") String timeZone);

    @POST("scale/deleteScaleMeasuredData")
    Observable<BaseEntity> deleteScaleData(@Body ScaleUploaddataEntity uploaddataEntity);

    @GET("scale/queryScaleUnit")
    Observable<BaseEntity<ScaleUnitEntity>> getScaleUnit(@Query("userid") String userId);

    /**
     * uploadScaleUnit and updateScaleUnit are identical declarations, so calling either one sends
     * the same request.
     */
    @FormUrlEncoded
    @POST("scale/updateScaleUnit")
    Observable<BaseEntity> uploadScaleUnit(@Field("userid") String userId, @Field("weightUnit") String weightUnit, @Field("lengthUnit") String lengthUnit);

    @FormUrlEncoded
    @POST("scale/updateScaleUnit")
    Observable<BaseEntity> updateScaleUnit(@Field("userid") String userId, @Field("weightUnit") String weightUnit, @Field("lengthUnit") String lengthUnit);

    @GET("scale/queryScaleGoal")
    Observable<BaseEntity<ScaleGoalEntity>> getScaleGoal(@Query("userid") String userId, @Query("memberId") String memberId);

    @FormUrlEncoded
    @POST("scale/updateScaleGoal")
    Observable<BaseEntity> uploadScaleGoal(@Field("userid") String userId, @Field("memberId") String memberId, @Field("weight") String weight, @Field("bodyFat") String bodyFat);

    @GET("scale/queryScaleSound")
    Observable<BaseEntity<ScaleSoundEnableEntity>> getScaleSound(@Query("userid") String userId);

    @FormUrlEncoded
    @POST("scale/updateScaleSound")
    Observable<BaseEntity> uploadScaleSoundEnable(@Field("userid") String userId, @Field("soundEnable") boolean soundEnable);

    @GET("scale/queryScalePushTime")
    Observable<BaseEntity<ArrayList<ScaleReminderListEntity>>> getScaleReminder(@Query("userid") String userId);

    /**
     * time and timestamp are both strings, and enable is sent as true or false text.
     */
    @FormUrlEncoded
    @POST("scale/addScalePushTime")
    Observable<BaseEntity> addScaleReminder(@Field("userid") String userId, @Field("time") String time, @Field("enable") boolean enable, @Field("timeZone") String timeZone, @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("scale/deleteScalePushTime")
    Observable<BaseEntity> deleteScaleReminder(@Field("userid") String userId, @Field("timeId") String timeId);

    /**
     * Updating a reminder adds timeId to the add fields.
     */
    @FormUrlEncoded
    @POST("scale/updateScalePushTime")
    Observable<BaseEntity> updateScaleReminder(@Field("userid") String userId, @Field("timeId") String timeId, @Field("time") String time, @Field("enable") boolean enable, @Field("timeZone") String timeZone, @Field("timestamp") String timestamp);


    @GET("scale/queryScaleMemberList")
    Observable<BaseEntity<ArrayList<ScaleMemberEntity>>> getScaleMemberList(@Query("userid") String userId,@Query("kid") String kid);

    /**
     * Switching the current member uses GET with all three values in the query string.
     */
    @GET("scale/switchCurrentUser")
    Observable<BaseEntity> switchScaleMember(@Query("userid") String userId, @Query("memberId") String memberId, @Query("kid") String kid);

    /**
     * The Java parameter isAthelete is sent as isAthlete. The call decodes a member list, not a
     * single member.
     */
    @FormUrlEncoded
    @POST("scale/addScaleMember")
    Observable<BaseEntity<ArrayList<ScaleMemberEntity>>> addScaleMember(@Field("userid") String userId,
                                                                  @Field("name") String name,
                                                                  @Field("sex") String sex,
                                                                  @Field("birthday") String birthday,
                                                                  @Field("height") String height,
                                                                  @Field("isAthlete") boolean isAthelete);

    @FormUrlEncoded
    @POST("scale/updateScaleMember")
    Observable<BaseEntity> updateScaleMember(@Field("userid") String userId,
                                             @Field("memberId") String memberId,
                                             @Field("name") String name,
                                             @Field("sex") String sex,
                                             @Field("birthday") String birthday,
                                             @Field("height") String height,
                                             @Field("isAthlete") boolean isAthelete);

    /**
     * Deletion is a GET with userid and memberId as queries.
     */
    @GET("scale/deleteScaleMember")
    Observable<BaseEntity> deleteScaleMember(@Query("userid") String userId, @Query("memberId") String memberId);

    /**
     * Paging uses int pageSize and pageNum, so 20 and 1 give ...&pageSize=20&pageNum=1.
     */
    @GET("tracker/queryTrackerPositionInfo")
    Observable<BaseEntity<ArrayList<TrackerLocationLIst>>> getTrackerLoation(@Query("userid") String userId, @Query("kid") String kid, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Each position is one form with string coordinates, an address and a state.
     */
    @FormUrlEncoded
    @POST("tracker/addTrackerPositionInfo")
    Observable<BaseEntity> uploadTrackerLocation(@Field("userid") String userId, @Field("kid") String kid, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("address") String address, @Field("state") String state);

    @GET("tracker/queryTwowayAntilostSetting")
    Observable<BaseEntity<TrackerAlertSettingEntity>> getTrackerAlertSetting(@Query("userid") String userId, @Query("kid") String kid);

    /**
     * The two-way anti-lost alert stores a duration and an enable flag per kid.
     */
    @FormUrlEncoded
    @POST("tracker/twowayAntilostSetting")
    Observable<BaseEntity> uploadTrackerAlertSetting(@Field("userid") String userId, @Field("kid") String kid, @Field("duration") String duration, @Field("enable") String enable);

    @GET("tracker/queryMobileReminderSetting")
    Observable<BaseEntity<TrackerAlertEntity>> getTrackerPhoneAlertSetting(@Query("userid") String userId, @Query("kid") String kid);

    /**
     * The phone alert stores a voiceId, a duration and two alarm flags per kid.
     */
    @FormUrlEncoded
    @POST("tracker/mobileReminderSetting")
    Observable<BaseEntity> uploadTrackerPhoneAlertSetting(@Field("userid") String userId,
                                                          @Field("kid") String kid,
                                                          @Field("voiceId") String voiceId,
                                                          @Field("duration") String duration,
                                                          @Field("isRepeatAlarm") String isRepeatAlarm,
                                                          @Field("isReconnectAlarm") String isReconnectAlarm);

    /**
     * The tracker is looked up by deviceMac, while the calls above use kid.
     */
    @GET("tracker/queryDeviceInfo")
    Observable<BaseEntity<TrackerDeviceInfoEntity>> getTrackerInfo(@Query("userid") String userId, @Query("deviceMac") String deviceMac);

    /**
     * Only logoId is changed; it is keyed by userid and deviceMac.
     */
    @FormUrlEncoded
    @POST("tracker/updateDeviceInfo")
    Observable<BaseEntity> upLoadTrackerIcon(@Field("userid") String userId, @Field("deviceMac") String deviceMac, @Field("logoId") String logoId);

    /**
     * The zapper controls share the userid, kid and key fields. Only some of them also send
     * encrptionFlag or modeId.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/doSwitchKlight")
    Observable<BaseEntity> uploadZapperSwitch(@Field("userid") String userid, @Field("kid") String kid, @Field("key") String key, @Field("encrptionFlag") String encrptionFlag);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/setMode")
    Observable<BaseEntity> uploadZapperMode(@Field("userid") String userid, @Field("kid") String kid, @Field("key") String key);

    /**
     * The state, the status and the kill count are three separate reads, each decoded into its own
     * entity.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KInfo/zapperOrLightState")
    Observable<BaseEntity<ZapperInfoEntity>> getZapperInfo(@Field("userid") String userid, @Field("kid") String kid);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KInfo/deviceStatus")
    Observable<BaseEntity<ZapperStatusEntity>> getZapperStatus(@Field("userid") String userid, @Field("kid") String kid);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KInfo/getMosquitoKillInfo")
    Observable<BaseEntity<ZapperCountEntity>> getZapperCount(@Field("userid") String userid, @Field("kid") String kid);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/lightBrightness")
    Observable<BaseEntity> uploadZapperLight(@Field("userid") String userid, @Field("kid") String kid, @Field("key") String key, @Field("encrptionFlag") String encrptionFlag);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/switchKlightUV")
    Observable<BaseEntity> uploadZapperUVSwitch(@Field("userid") String userid, @Field("kid") String kid, @Field("key") String key);

    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/clearMosquitoKillCount")
    Observable<BaseEntity> clearZapperCount(@Field("userid") String userid, @Field("kid") String kid);

    /**
     * key and modeId are sent together, so one request sets the colour and the mode.
     */
    @FormUrlEncoded
    @POST("KOAuthDemeter/KControl/setColorWithLightByRGB")
    Observable<BaseEntity> uploadZapperRGB(@Field("userid") String userid, @Field("kid") String kid, @Field("key") String key, @Field("modeId") String modeId, @Field("encrptionFlag") String encrptionFlag);

    /**
     * This is the OAuth 2.0 authorize step with the user's own credentials. response_type, scope
     * and state are passed through, and the payload decodes into an AuthCodeEntity.
     */
    @FormUrlEncoded
    @POST("oauth2/authorize")
    Observable<BaseEntity<AuthCodeEntity>> getAuthCode(@Field("client_id") String clientId,
                                                       @Field("response_type")String response_type,
                                                       @Field("scope")String scope,
                                                       @Field("state")String state,
                                                       @Field("username")String username,
                                                       @Field("password")String password);

    /**
     * This exchanges an authorization code for a token on oauth2/access_token, with the client
     * credentials and redirect_uri. The token payload is returned in a raw envelope.
     */
    @FormUrlEncoded
    @POST("oauth2/access_token")
    Observable<BaseEntity> getToken(@Field("grant_type")String grant_type,
                                    @Field("client_id")String client_id,
                                    @Field("client_secret")String client_secret,
                                    @Field("redirect_uri")String redirect_uri,
                                    @Field("code")String code);

    /**
     * This calls the same endpoint as getToken but sends refresh_token instead of code. grant_type
     * is the field that tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("oauth2/access_token")
    Observable<BaseEntity> getTokenUserRefreshToken(@Field("grant_type")String grant_type,
                                                    @Field("client_id")String client_id,
                                                    @Field("client_secret")String client_secret,
                                                    @Field("redirect_uri")String redirect_uri,
                                                    @Field("refresh_token")String refresh_token);

}
