/*
 * Lets the user enter one weight reading by hand, with an optional body-fat value and a date and
 * time, and upload it as a scale record. onCreate reads the member id, unit and kid from the
 * launching Intent, then creates two numeric input pop-ups and a date-time picker, which the row
 * click handler opens. Confirming a pop-up copies its text into the matching row, and picking a
 * time stores a Date and shows a formatted label. Save checks that there is a weight and a date,
 * packs the values into one '#'-separated string and uploads it. On a successful response it shows
 * the server's message and posts a "refreshScaleData" event.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.widges.PopupwindowEdit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View fields are injected by ButterKnife.bind in onCreate, so they are null before that call.
 */
public class ScaleManualInputActivity extends BaseActivity {
	@BindView(R.id.iv_header_back)
	ImageButton ivHeaderBack;
	@BindView(R.id.tv_header_title)
	TextView tvHeaderTitle;
	@BindView(R.id.tv_manualinput_weight)
	TextView tvManualinputWeight;
	@BindView(R.id.rl_manualinput_weight)
	RelativeLayout rlManualinputWeight;
	@BindView(R.id.tv_manualinput_bodyFat)
	TextView tvManualinputBodyFat;
	@BindView(R.id.rl_manualinput_bodyfat)
	RelativeLayout rlManualinputBodyfat;
	@BindView(R.id.tv_manualInput_save)
	TextView tvManualInputSave;
	@BindView(R.id.tv_mamualInput_date)
	TextView tvMamualInputDate;
	@BindView(R.id.rl_manualinput_date)
	RelativeLayout rlManualinputDate;
	@BindView(R.id.tv_mamualInput_bodyfat)
	TextView tvMamualInputBodyfat;
	@BindView(R.id.tv_mamualInput_unit)
	TextView tvMamualInputUnit;

	/**
	 * Both are read from the launching Intent; unit is shown beside the input and also written
	 * into the uploaded record.
	 */
	String memberId;
	String unit;

	private TimePickerView timePicker;
	PopupwindowEdit ppw_weight;
	PopupwindowEdit ppw_bodyfat;
	/**
	 * Stays null until the picker reports a selection, and save refuses to upload while it is
	 * null.
	 */
	Date choseDate;
	/**
	 * Defaults to 0 when the launching Intent has no "kid" extra.
	 */
	int kid;

	/**
	 * The extra keys written here must match the ones onCreate reads, or the activity gets null
	 * strings and a kid of 0.
	 */
	public static void start(Context context, String memberId, String unit, int kid) {
		Intent intent = new Intent(context, ScaleManualInputActivity.class);
		intent.putExtra("memberId", memberId);
		intent.putExtra("unit", unit);
		intent.putExtra("kid", kid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scale_manual_input);
		// Must run after setContentView and before any view field is touched below.
		ButterKnife.bind(this);

		memberId = getIntent().getStringExtra("memberId");
		unit = getIntent().getStringExtra("unit");
		kid = getIntent().getIntExtra("kid",0);

		tvMamualInputUnit.setText(unit);

		tvHeaderTitle.setText(getString(R.string.Manualinput));

		// The pop-ups and the picker are each created once here and reused for every click, so
		// their listeners must be in place before onViewClicked can run.
		initTimePicker();
		initWeight();
		initBodyWeight();

	}

	/**
	 * Builds the body-fat pop-up. Cancel only dismisses it and leaves the shown value as it was.
	 */
	private void initBodyWeight() {
		ppw_bodyfat = new PopupwindowEdit(mContext);
		ppw_bodyfat.setTitle("Input your body fat")
				.setInputType(InputType.TYPE_CLASS_NUMBER)
				.setBtnType(2)
				.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowEdit.LeftRightBtnClickListener() {
					@Override
					public void onLeftBtnClick() {
						ppw_bodyfat.dismiss();
					}

					@Override
					public void onRightBtnClick() {
						// The entered text is copied unchanged; confirming an empty box clears the
						// row, and save then sends "--" for body fat.
						tvManualinputBodyFat.setText(ppw_bodyfat.getText());
						ppw_bodyfat.dismiss();
					}
				});
	}


	/**
	 * Builds the weight pop-up, which behaves like the body-fat one but writes into the weight
	 * row.
	 */
	private void initWeight() {
		ppw_weight = new PopupwindowEdit(mContext);
		ppw_weight.setTitle("Input your weight")
				.setInputType(InputType.TYPE_CLASS_NUMBER)
				.setBtnType(2)
				.setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm), new PopupwindowEdit.LeftRightBtnClickListener() {
					@Override
					public void onLeftBtnClick() {
						ppw_weight.dismiss();
					}

					@Override
					public void onRightBtnClick() {
						// The text is copied unvalidated; an empty confirmation empties the
						// weight, so save will stop with a prompt.
						tvManualinputWeight.setText(ppw_weight.getText());
						ppw_weight.dismiss();
					}
				});
	}



	/**
	 * Builds a picker over year, month, day, hour, minute and second, limited to the range from
	 * the first of January 2019 to today.
	 */
	private void initTimePicker() {
		//获取当前时间
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// Calendar months are zero-based, so 0 is January; set() changes only year, month and day
		// and keeps the current time of day.
		startDate.set(2019, 0, 1);
		endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

		timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {

				// The Date is kept as it is; save later converts it to whole seconds.
				choseDate = date;

				int month = date.getMonth();
				String dataStr = "";
				// Hours of 12 or more take a PM suffix and the rest AM, so hour 14 gives PM and
				// hour 11 gives AM.
				if (date.getHours() >= 12) {
					dataStr = DateUtils.getMonthInEngShort(month) + " " + DateUtils.dateToStr(date, "dd,yyyy hh:mm")
							+ "PM";
				} else {
					dataStr = DateUtils.getMonthInEngShort(month) + " " + DateUtils.dateToStr(date, "dd,yyyy hh:mm")
							+ "AM";
				}
				tvMamualInputDate.setText(dataStr);
			}
		}).setType(new boolean[]{true, true, true, true, true, true})// 全部显示
				.setCancelText(getString(R.string.Cancel))//取消按钮文字
				.setSubmitText(getString(R.string.Confirm))//确认按钮文字
				.setContentTextSize(15)//滚轮文字大小
				.setTitleSize(17)//标题文字大小
				.setTitleText(getString(R.string.Date))//标题文字
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTitleColor(getResources().getColor(R.color.text_color))//标题文字颜色
				.setSubmitColor(getResources().getColor(R.color.app_green))//确定按钮文字颜色
				.setCancelColor(getResources().getColor(R.color.app_green))//取消按钮文字颜色
				.setTitleBgColor(Color.WHITE)//标题背景颜色
				.setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
				.setDate(selectedDate)// 默认选中当前时间
				.setRangDate(startDate, endDate)//起始终止年月日设定
				.setLabel(" -", " -", " ", " :", " :", " ")//年月日时分秒的标签
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.isDialog(false)//是否显示为对话框样式
				.setGravity(Gravity.BOTTOM)
				.setLineSpacingMultiplier(2f)
				.build();
	}

	/**
	 * One handler serves the back button and the three input rows, telling them apart by view id;
	 * each pop-up and the picker opens over the window's decor view.
	 */
	@OnClick({R.id.iv_header_back, R.id.rl_manualinput_weight, R.id.rl_manualinput_bodyfat, R.id.rl_manualinput_date})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_header_back:
				killMyself();
				break;
			case R.id.rl_manualinput_weight:
				ppw_weight.showPopupwindow(getWindow().getDecorView());
				break;
			case R.id.rl_manualinput_bodyfat:
				ppw_bodyfat.showPopupwindow(getWindow().getDecorView());
				break;
			case R.id.rl_manualinput_date:
				timePicker.show(getWindow().getDecorView(), true);
				break;
		}
	}

	@OnClick(R.id.tv_manualInput_save)
	public void onViewClicked() {
		String weight = tvManualinputWeight.getText().toString();
		String fat = tvManualinputBodyFat.getText().toString();
		if (fat.length() == 0) {
			fat = "--";
		}
		if (checkIsEmpty(weight)) {
			showToast("Please input your weight");
			return;
		}
		if (choseDate == null) {
			showToast("Please input the date");
			return;
		}

		List<String> list = new ArrayList<>();
		// Builds the record as weight, "--", fat, eight "--" placeholders, unit, time in seconds
		// and time-zone id, which is fourteen fields. The placeholders keep every value at a fixed
		// position. Integer division drops milliseconds, so 90000500 ms becomes 90000.
		String itemStr = weight + "#--#" + fat + "#--#--#--#--#--#--#--#--#" + unit + "#" + choseDate.getTime() / 1000
				+ "#" + DateUtils.getTimeZoneId();
		list.add(itemStr);

		// The upload always holds exactly one record, tagged with the application's current user
		// id, the member id and kid.
		ScaleUploaddataEntity entity = new ScaleUploaddataEntity(IMagicApplication.instance.userId, memberId,kid,list);

		//上传到服务器
		ApiGS.beforeSub(this,ApiGS.service().uploadScaleData(entity))
				.subscribe(new MObserverResponse<BaseEntity>(this,true,true) {
					@Override
					protected void onData(BaseEntity o) {
						showToast(o.getInfo());
						// The activity stays open after a successful upload; any subscriber to
						// this event is told to reload its scale data.
						EventBus.getDefault().post(new EventMessage("refreshScaleData"));
					}

					@Override
					protected void onFinish() {

					}
				});
	}

}
