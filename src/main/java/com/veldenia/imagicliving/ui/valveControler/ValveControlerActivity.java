/*
 * Shows one water valve controller's screen: the device's MAC, id, name and type come from the
 * launching Intent, then four requests of its own fill the online header, the open/shut switch,
 * the firmware badge and the leak/security line. Tapping the switch sends a "valve&on" or
 * "valve&off" command; on success the arm frame animation plays and, after duration milliseconds,
 * the Handler redraws the switch through setOnOff. While the screen lives, EventBus pushes for
 * this MAC update the switch, online state and alert text. A slide-in PopupWindow holds settings
 * entries that open other screens or remove the device. The switch view is always drawn from the
 * shared isOpen flag.
 */
package com.veldenia.imagicliving.ui.valveControler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.learn.LearningPrepareActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.ui.timer.TimerActivity;
import com.veldenia.imagicliving.ui.valve.ValveAlertSettingActivity;
import com.veldenia.imagicliving.utils.MyAnimationDrawable;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParserException;

// 阀门
public class ValveControlerActivity extends BaseActivity {
	@BindView(R.id.iv_header_back)
	ImageButton ivHeaderBack;
	@BindView(R.id.iv_valvecontroler_switch)
	ImageView ivValvecontrolerSwitch;
	@BindView(R.id.tv_valvecontroler_switch)
	TextView tvValvecontrolerSwitch;
	@BindView(R.id.iv_valveControler_secure)
	ImageView ivValveControlerSecure;
	@BindView(R.id.tv_valveControler_secure)
	TextView tvValveControlerSecure;
	@BindView(R.id.iv_deviceHeader_setting)
	ImageView ivDeviceHeaderSetting;
	@BindView(R.id.tv_deviceHeader_status)
	TextView tvDeviceHeaderStatus;
	@BindView(R.id.tv_deviceHeader_dot)
	TextView tvDeviceHeaderDot;
	@BindView(R.id.tv_deviceHeader_name)
	TextView tvDeviceHeaderName;
	@BindView(R.id.iv_header_close)
	ImageButton ivHeaderClose;
	@BindView(R.id.tv_header_right)
	TextView tvHeaderRight;
	@BindView(R.id.tv_header_title)
	TextView tvHeaderTitle;
	@BindView(R.id.rl_status)
	RelativeLayout rlStatus;
	@BindView(R.id.iv_header_add)
	ImageView ivHeaderAdd;
	@BindView(R.id.ll_valveControler_device)
	LinearLayout llValveControlerDevice;
	@BindView(R.id.ll_valveControler_swtich)
	LinearLayout llValveControlerSwtich;
	@BindView(R.id.ll_valveControler_schedule)
	LinearLayout llValveControlerSchedule;
	@BindView(R.id.ll_valveControler_timer)
	LinearLayout llValveControlerTimer;
	@BindView(R.id.ll_valveControler_alert)
	LinearLayout llValveControlerAlert;
	@BindView(R.id.iv_valvecontroler_water1)
	ImageView ivValvecontrolerWater1;
	@BindView(R.id.iv_valvecontroler_water2)
	ImageView ivValvecontrolerWater2;
	@BindView(R.id.iv_valveControler_plant)
	ImageView ivValveControlerPlant;  //底部的图片
	@BindView(R.id.iv_valveControler_arm)
	ImageView iv_arm;
	@BindView(R.id.iv_deviceHeader_badge)
	ImageView iv_header_badge;
	
	
	/**
	 * Badge on the learning entry, found in initPPw; shown while the preference "learn"+mac is
	 * true, which is its default.
	 */
	ImageView iv_learnBadge;
	AnimationDrawable anim_on, anim_off;
	
	
	
	
	/**
	 * setOnOff starts anim on the first water image and anim2 on the second while the valve is
	 * open; onDestroy cancels all three.
	 */
	Animation anim, anim2, anim3;
	/**
	 * Built once in initPPw, three quarters of the screen wide, and shown from the header settings
	 * icon.
	 */
	PopupWindow ppw_setting;
	
	/**
	 * These views live in the popup layout, not the activity layout, so ButterKnife does not bind
	 * them and initPPw looks each one up.
	 */
	LinearLayout rlValvesetModifyname,rlValvesetAlarmset,rlValvesetSchedule,rlValvesetDeviceInfo,rlValvesetDelete,rlValvesetTimer,llLearning;
	/**
	 * iv_badege is the firmware badge on the device-info entry and is shown or hidden together
	 * with iv_header_badge.
	 */
	ImageView ivValvesetClose, iv_badege;
	/**
	 * name is replaced by changeDeviceName, so the rename and info screens opened later get the
	 * current name.
	 */
	String mac, name;
	PopupwindowNotice ppw_delete;
	/**
	 * kid is the device id sent with every request and defaults to 0 when the extra is missing;
	 * deviceType is only passed on to other screens.
	 */
	int kid,deviceType;
	/**
	 * Set by getOnOff, by a successful doSwitch and by type-10000 pushes; setOnOff and the switch
	 * tap both read it.
	 */
	private boolean isOpen;

	/**
	 * Stores the extras under the same keys onCreate reads, so the two must stay in step.
	 */
	public static void start(Context mContext, String mac, int kid, String name,int deviceType) {
		Intent intent = new Intent(mContext, ValveControlerActivity.class);
		intent.putExtra("mac", mac);
		intent.putExtra("kid", kid);
		intent.putExtra("name", name);
		intent.putExtra("deviceType", deviceType);
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valve_controler);
		ButterKnife.bind(this);
		// Registration is paired with the unregister in onDestroy; both subscribers write to views
		// bound on the line above.
		EventBus.getDefault().register(this);
		
		mac = getIntent().getStringExtra("mac");
		kid = getIntent().getIntExtra("kid", 0);
		name = getIntent().getStringExtra("name");
		deviceType = getIntent().getIntExtra("deviceType",0);
		tvDeviceHeaderName.setText(name);
		// The animations are loaded before any request is sent. anim3 repeats once, so it plays twice.
		new Runnable() {
			@Override
			public void run() {
				// anim and anim3 load the same resource, so they differ only in anim3's repeat
				// count.
				anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_valvecontroler1);
				anim.setInterpolator(new LinearInterpolator());  // 插补器匀速
				anim2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_valvecontroler2);
				anim2.setInterpolator(new LinearInterpolator());
				anim3 = AnimationUtils.loadAnimation(mContext, R.anim.anim_valvecontroler1);
				anim3.setInterpolator(new LinearInterpolator());
				
				anim3.setRepeatCount(1);
				// This is the arm frame-animation length and also the delay before setOnOff in
				// doSwitch, in milliseconds. It is set here before any request is sent.
				duration = 9000;

		
			}
		}.run();
		Utils.uploadTimeZone(mContext, kid);
		// initPPw has to run before loadDeviceInfo, whose callback writes iv_badege, and the
		// animations above have to exist before getOnOff's callback calls setOnOff.
		initPPw();
		getStautus();
		getOnOff();
		loadDeviceInfo();
		loadStatus();
	}
	
	
	// 查询状态
	private void loadStatus() {
		// Asks for transparent data of type "11004", the same type that switchChange also hands to
		// setStaus when it arrives as a push.
		DeviceControlRequest request = new DeviceControlRequest();
		request.setName(DeviceControlNameEnum.QueryTransparent.name());
		request.setDeviceId(kid);
		DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
		extension.setTypeId("11004");
		request.setExtensions(extension);
		Api.beforeSub(mContext,Api.service().getTransparentData(request))
				.subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext) {
					@Override
					protected void onData(BaseEntity<TransparentDataEntity> o) {
						// checkIsEmpty guards the split; an empty answer gives the same grey
						// Unknown text as a failed request.
						if (!checkIsEmpty(o.getData().getQueryTransparentData())){
						   // The reply is split on '*' and only its second field is used: "A*B*C"
						   // gives "B".
						   String status=o.getData().getQueryTransparentData().split("\\*")[1];
						   tvValveControlerSecure.setTextColor(getResources().getColor(R.color.valve3));
						   setStaus(status);
						}else {
						 tvValveControlerSecure.setTextColor(Color.parseColor("#C7C7CC"));
						 tvValveControlerSecure.setText(getString(R.string.Unknown));
						}
					}
					
					@Override
					protected void onFailed(Throwable e) {
						// The base failure handling runs first, then the alert line falls back to
						// grey Unknown.
						super.onFailed(e);
						tvValveControlerSecure.setTextColor(Color.parseColor("#C7C7CC"));
						tvValveControlerSecure.setText(getString(R.string.Unknown));
					}
					
					@Override
					protected void onFinish() {
						
					}
				});
	}

	/**
	 * Maps a status keyword to the alert text and icon. Exact keywords are tested first, then
	 * "flood" and "security" by contains. An unmatched keyword only sets the text colour and
	 * leaves the old text, for example "warn*pressure" becomes "pressure" and shows pressureAlert.
	 */
	public void setStaus(String str) {
         // replace removes every "warn*" in the string, not just the first.
         if (str.contains("warn*")){   //如果有这个存在的话,需要去掉*，重新赋值给str
          str=str.replace("warn*","");
         }
		// The colour is set before the branches so the security branch can override it with grey.
		tvValveControlerSecure.setTextColor(getResources().getColor(R.color.valve3));
		if (str.equals("microleak")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.microleak));
		} else if (str.equals("smallflow")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.smallflow));
		} else if (str.equals("pre-leak")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.preleak));
		} else if (str.equals("waterleak")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.waterleak));
		} else if (str.equals("burst")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.burst));
		} else if (str.equals("largeflow")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.largeflow));
		} else if (str.equals("temperature")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.temperatureAlert));
		} else if (str.equals("pressure")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.pressureAlert));
		} else if (str.equals("largeflowonce")) {
			ivValveControlerSecure.setVisibility(View.VISIBLE);
			tvValveControlerSecure.setText(getString(R.string.largeflowonce));
		} else if (str.contains("flood")) {
			
			String deviceName="";
			// Looks up the cached device list to name the flood sensor; with no list, deviceName
			// stays empty and only the leak text is shown.
			String deviceList = (String) SPUtils.get(mContext, "deviceList", "");
			Gson gson = new Gson();
			BaseEntity<ArrayList<DeviceListEntity>> data = gson.fromJson(deviceList, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
			}.getType());
			
			if (data != null&& data.getDatalist() != null) {
				List<DeviceListEntity> deviceList1 = data.getDatalist();
				
				for (int i = 0; i < deviceList1.size(); i++) {
					 // Adding 5, the length of "flood", starts the substring right after the
					 // keyword: "floodAB12" gives "AB12". Every entry whose MAC contains it is
					 // checked, so the last match wins.
					 if (deviceList1.get(i).getDeviceMac().contains(str.substring(str.indexOf("flood")+5))){
						 deviceName=deviceList1.get(i).getdeviceName();
					 }
				}
			}
		
				ivValveControlerSecure.setVisibility(View.VISIBLE);
				tvValveControlerSecure.setText(deviceName+getString(R.string.hasdetectedaleak));
				
		} else if (str.contains("security")) {
			// Security is the one state that hides the warning icon and greys the text.
			ivValveControlerSecure.setVisibility(View.GONE);
			tvValveControlerSecure.setTextColor(Color.parseColor("#C7C7CC"));
			tvValveControlerSecure.setText(getString(R.string.youareSecure));
		}
	}	private void initPPw() {
		View view= LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting,null);
		rlValvesetModifyname = view.findViewById(R.id.rl_valveset_modifyname);
		rlValvesetAlarmset = view.findViewById(R.id.rl_valveset_alarmset);
		rlValvesetSchedule = view.findViewById(R.id.rl_valveset_schedule);
		rlValvesetDeviceInfo = view.findViewById(R.id.rl_valveset_deviceInfo);
		rlValvesetDelete = view.findViewById(R.id.rl_valveset_delete);
		rlValvesetTimer = view.findViewById(R.id.rl_valveset_timer);
		ivValvesetClose = view.findViewById(R.id.iv_valveset_close);
		iv_badege = view.findViewById(R.id.iv_valveset_badge);
		llLearning = view.findViewById(R.id.ll_valveset_learning);

		// Of these entries, alarm and learning start hidden and timer starts shown, so only
		// entries that are shown can be tapped.
		rlValvesetAlarmset.setVisibility(View.GONE);
		rlValvesetTimer.setVisibility(View.VISIBLE);
      llLearning.setVisibility(View.GONE);
      llLearning.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
		  	// Clearing this flag means iv_learnBadge is hidden the next time initPPw reads it.
		  	SPUtils.putApply(mContext,"learn"+mac,false);
			  ppw_setting.dismiss();
		  	LearningPrepareActivity.start(mContext,mac,kid,name,deviceType);
			  // The header badge hides only when the firmware badge is also already gone.
			  if (iv_badege.getVisibility() == View.GONE) {
				  iv_header_badge.setVisibility(View.GONE);
			  }
		  }
	  });
		iv_learnBadge=view.findViewById(R.id.iv_valveset_learnbadge);
		// The default true shows the learning badge until the learning entry has been opened once.
		if ((boolean) SPUtils.get(mContext,"learn"+mac,true)){
			iv_learnBadge.setVisibility(View.VISIBLE);
		}else {
			iv_learnBadge.setVisibility(View.GONE);
			
		}
		rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ppw_setting.dismiss();
				SetDeviceNameActivity.star(mContext, kid,name);
			}
		});
		rlValvesetAlarmset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ppw_setting.dismiss();
				ValveAlertSettingActivity.start(mContext, mac, kid);
				
			}
		});
		rlValvesetSchedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 30016 is the same code loadDeviceInfo uses for the firmware query and
				// DeviceInfoActivity receives.
				ScheduleActivity.start(mContext, mac, kid,30016);
				ppw_setting.dismiss();
			}
		});
		rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DeviceInfoActivity.start(mContext,kid,mac,name,30016);
				// This is the same rule as for learning: the header badge hides only if the
				// learning badge is also gone or the learning entry is hidden.
				if (iv_learnBadge.getVisibility()==View.GONE || llLearning.getVisibility()==View.GONE){
					iv_header_badge.setVisibility(View.GONE);
				}
				iv_badege.setVisibility(View.GONE);
				// Writes false under the key made from kid and newV, the same key loadDeviceInfo
				// reads, so the badge stays hidden for this firmware version.
				SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
				ppw_setting.dismiss();
			}
		});
		rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ppw_setting.dismiss();
				// Kept in a field because delete passes it on to Utils.deleteDevice.
				ppw_delete = new PopupwindowNotice(mContext);
				ppw_delete
						.setBtnType(2)
						.setTitle(getString(R.string.RemovethisDevice))
						.setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
						.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
							@Override
							public void onRightBtnClick() {
								ppw_delete.dismiss();
								deleteDevice();
							}
							
							@Override
							public void onLeftBtnClick() {
								ppw_delete.dismiss();
							}
						}).showPopupwindow(getWindow().getDecorView());
			}
		});
		rlValvesetTimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This entry passes 3 as the last argument, while the timer tile on the main
				// screen passes deviceType.
				TimerActivity.start(mContext,mac,kid,3);
				ppw_setting.dismiss();
			}
		});
		
		ivValvesetClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ppw_setting.dismiss();
			}
		});
		// For a 1080-pixel-wide screen, 1080 * 3 / 4 gives a 810-pixel-wide popup at full height.
		ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) *3/ 4, ViewGroup.LayoutParams.MATCH_PARENT);
		ppw_setting.setFocusable(true); // 设置PopupWindow可获得焦点
		// Focusable together with outside-touchable makes a tap outside the popup dismiss it.
		ppw_setting.setOutsideTouchable(true);
		ppw_setting.setAnimationStyle(R.style.ppw_rightin);
		// On API 21 and later this sets PopupWindow's private mLayoutInScreen flag through
		// reflection; if the field is missing or closed the exception is only printed and the
		// popup shows with its default layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
				mLayoutInScreen.setAccessible(true);
				mLayoutInScreen.set(ppw_setting, true);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {  // 反亮
				// Restores full window alpha, undoing the 0.6f dimming set when the popup was
				// shown.
				Utils.setBackgroundAlpha(1f, mContext);
			}
		});
	}
	/**
	 * Marks the device online only when the list for kid is non-null, non-empty and its first
	 * entry reports online; every other reply and any failure show red offline.
	 */
	private void getStautus() {
		Api.beforeSub(mContext,Api.service().getDeviceList(kid))
				.subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
					@Override
					protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
						if (o.getData() != null && !o.getData().isEmpty() && o.getData().get(0).getStatus().isOnline()) {
							tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
							tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
							tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
						} else {
							tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
							tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
							tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
						}
					}
					
					@Override
					protected void onFailed(Throwable e) {
						super.onFailed(e);
						tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
						tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
						tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
					}
					
					@Override
					protected void onFinish() {
					
					}
				});
	}

	private String newV;
	/**
	 * Reads the firmware version for "30016" through the ApiGS service. The version is part of the
	 * badge key, so a new version finds no stored false and shows both badges again through the
	 * default true.
	 */
	private void loadDeviceInfo() {
		ApiGS.beforeSub(mContext, ApiGS.service().getFirmwareInfo("30016"))
				.subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(mContext, true, true) {
					@Override
					protected void onData(BaseEntity<FirmwareInfoEntity> o) {
						// With no data the badges keep the visibility they already have.
						if (o.getData() == null) {
							return;
						}
						newV = o.getData().getVersion();

						if ((boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true)) {
							iv_header_badge.setVisibility(View.VISIBLE);
							iv_badege.setVisibility(View.VISIBLE);
						} else {
							iv_header_badge.setVisibility(View.GONE);
							iv_badege.setVisibility(View.GONE);
						}
					}

					@Override
					protected void onFinish() {

					}
				});
	}

	/**
	 * Uses the first entry of the device log to set isOpen; with no entries setOnOff is not called
	 * and the switch keeps its layout look.
	 */
	private void getOnOff() {
		Api.beforeSub(mContext,Api.service().getDeviceLog(1, 100, 10000, kid))
				.subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
					@Override
					protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
						if (o.getData().getItemNum() > 0) {
							// equalsIgnoreCase makes "on" or "On" count as open; any other status
							// counts as shut.
							if (o.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
								isOpen = true;
							} else {
								isOpen = false;
								
							}
							setOnOff();
						}
					}
					@Override
					protected void onFinish() {
					
					}
				});
	}
	
	/**
	 * The field initializer runs before onCreate, so the 9000 written in onCreate is the value
	 * doSwitch uses.
	 */
	int duration = 0;
	/**
	 * Message 1 is the delayed redraw sent by doSwitch; onDestroy clears pending messages so
	 * setOnOff does not run after the views are gone.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				setOnOff();
			}
		}
	};

	/**
	 * Sends a Transparent control with method VALVE and the command string as params, for example
	 * "valve&on".
	 */
	public void doSwitch(String model) {
		DeviceControlRequest request = new DeviceControlRequest();
		request.setDeviceId(kid);
		request.setName(DeviceControlNameEnum.Transparent.name());
		DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
		extension.setMethod(ValueFinal.Method.VALVE);
		extension.setParams(model);
		request.setExtensions(extension);
		Api.beforeSub(mContext,Api.service().deviceControl(request))
				.subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
					@Override
					protected void onData(BaseEntity o) {
						// isOpen is set from the sent command only when the control request
						// succeeds. onViewClicked picks "valve&on" or "valve&off" from the current
						// isOpen, so setting it here keeps the next command in step. On failure the
						// state and the UI stay as they were.
						isOpen = "valve&on".equals(model);
						if (isOpen) {
							try {
								// The frames play on iv_arm over duration milliseconds; when the
								// delayed message fires, setOnOff sets the arm to its final still
								// image, controller_arm29 when open or controller_arm0 when shut.
								MyAnimationDrawable.animateManuallyFromRawResource(R.drawable.anim_vc, iv_arm,null,null,duration);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							}
						} else {
							try {
								MyAnimationDrawable.animateManuallyFromRawResource(R.drawable.anim_vc_off, iv_arm,null,null,duration);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (XmlPullParserException e) {
								e.printStackTrace();
							}
						}
						// With duration 9000 the switch text, icon and water images change 9
						// seconds after the command succeeds, even when the frame animation threw.
						handler.sendEmptyMessageDelayed(1, duration);
					}
					
					@Override
					protected void onFailed(Throwable e, BaseEntity o) {
						super.onFailed(e, o);
					}
					
					@Override
					protected void onFinish() {
					
					}
				});
	}

	/**
	 * Deletes every cached device whose MAC contains this MAC, then this device by kid, each
	 * through Utils.deleteDevice.
	 */
	private void deleteDevice() {
		String deviceList = (String) SPUtils.get(mContext, "deviceList", "");
		Gson gson = new Gson();
		BaseEntity<ArrayList<DeviceListEntity>> data = gson.fromJson(deviceList, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
		}.getType());
		if (data != null&& data.getDatalist() != null) {
			List<DeviceListEntity> deviceList1 = data.getDatalist();
			for (int i = 0; i < deviceList1.size(); i++) {
				// contains rather than equals, so any entry whose MAC includes this MAC as a
				// substring is deleted too.
				if (deviceList1.get(i).getDeviceMac().contains(mac)) {
					delete(deviceList1.get(i).getDeviceId());
				}
			}
		}

		delete(kid);
	}

	/**
	 * The parameter shadows the field, so the id passed in is the one deleted, while ppw_delete
	 * and mac come from the activity.
	 */
	public void delete(int kid) {
		Utils.deleteDevice(mContext,kid,ppw_delete,mac);
	}

	/**
	 * Only redraws views from isOpen and sends nothing. Open starts both water animations; shut
	 * clears them before hiding the images so they stop running.
	 */
	public void setOnOff() {
		if (isOpen) {
			ivValvecontrolerSwitch.setImageResource(R.drawable.open_vc);
			tvValvecontrolerSwitch.setText(getString(R.string.OPEN));
			ivValvecontrolerWater1.setVisibility(View.VISIBLE);
			ivValvecontrolerWater1.startAnimation(anim);
			ivValvecontrolerWater2.setVisibility(View.VISIBLE);
			ivValvecontrolerWater2.startAnimation(anim2);
			iv_arm.setImageResource(R.drawable.controller_arm29);
		} else {
			ivValvecontrolerSwitch.setImageResource(R.drawable.shout_vc);
			tvValvecontrolerSwitch.setText(getString(R.string.SHUT));
			ivValvecontrolerWater1.clearAnimation();
			ivValvecontrolerWater1.setVisibility(View.GONE);
			ivValvecontrolerWater2.clearAnimation();
			ivValvecontrolerWater2.setVisibility(View.GONE);
			iv_arm.setImageResource(R.drawable.controller_arm0);
		}
	}

	@OnClick({R.id.iv_header_back, R.id.ll_valveControler_device, R.id.ll_valveControler_swtich, R.id.ll_valveControler_schedule, R.id.ll_valveControler_timer, R.id.ll_valveControler_alert, R.id.iv_deviceHeader_setting})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_header_back:
				killMyself();
				break;
			case R.id.ll_valveControler_alert:
				ValveAlertActivity.start(mContext, mac, kid,deviceType);
				
				break;
			case R.id.ll_valveControler_device:
				SubValveListActivity.start(mContext, kid, mac,deviceType);
				
				break;
			case R.id.iv_deviceHeader_setting:
				// Shown at the right edge to match the slide-in style, with the window dimmed to
				// 0.6f until the dismiss listener restores it.
				ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
				Utils.setBackgroundAlpha(0.6f, mContext);
				break;
			case R.id.ll_valveControler_swtich:  // 阀门的开关
				// The command depends only on isOpen, which changes only on a successful reply, so
				// tapping again before the reply sends the same command.
				if (!isOpen) {
					doSwitch("valve&on");
				} else {
					doSwitch("valve&off");
				}
				
				break;
			case R.id.ll_valveControler_timer:
				TimerActivity.start(mContext, mac, kid,deviceType);  // 这一步做跳转
			
				break;
			case R.id.ll_valveControler_schedule:
				ScheduleActivity.start(mContext, mac, kid,30016);
			
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Drops any pending redraw from doSwitch before the activity goes away.
		handler.removeCallbacksAndMessages(null);
		if (anim != null) {
			anim.cancel();
		}
		if (anim2 != null) {
			anim2.cancel();
		}
		if (anim3 != null) {
			anim3.cancel();
		}
		if (anim_on != null){
			anim_on.stop();
		}
		if (anim_off != null){
			anim_off.stop();
		}
	}
	
	/**
	 * Keeps the name field in step as well as the header, so later rename or info screens get the
	 * new name.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeDeviceName(EventMessage eventMessage) {
		if (eventMessage.getMessage().equals("changeDeviceName")) {
			tvDeviceHeaderName.setText(eventMessage.getContent());
			name = eventMessage.getContent();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchChange(PushEntity pushEntity) {
		// Only pushes for this MAC with type "10000" change the switch, and the data must be
		// exactly "ON" or "OFF"; other values are ignored, unlike the case-insensitive check in
		// getOnOff.
		if (pushEntity.getMac().equals(mac)&&pushEntity.getType().equals("10000")) {
			if (pushEntity.getData().equals("ON")) {
				isOpen=true;
				setOnOff();
			} else if (pushEntity.getData().equals("OFF")) {
				isOpen=false;
				setOnOff();
			}
		}
		
		// Types "10006" and "11004" from this MAC count as proof the device is online, and their
		// data goes to setStaus as a status keyword.
		if (pushEntity.getMac().equals(mac)&&(pushEntity.getType().equals("10006")||pushEntity.getType().equals("11004"))){
			tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
			tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
			tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
			setStaus(pushEntity.getData());
		}
	}
}
