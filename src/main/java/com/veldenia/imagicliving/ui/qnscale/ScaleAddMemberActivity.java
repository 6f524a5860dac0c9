/*
 * Lets the user add a new scale member or edit an existing one, using a ScaleMemberEntity passed
 * as the "entity" extra. onCreate picks the mode from that extra, then builds a sex popup, a
 * birthday picker and a height picker; each writes its choice as display text into one row's
 * TextView, while the fields sex and isAthlete hold the values that aren't shown directly. Save
 * reads those TextViews back, calls the add or update service, posts "refreshMemberList" on
 * EventBus and closes the screen. Name editing goes through ChangeUserNameActivity, and the new
 * name comes back as an EventBus "nameChange" message. In edit mode the stored birthday and height
 * strings are parsed to preselect the pickers, so the stored format has to match what the pickers
 * write.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.mine.ChangeUserNameActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowEdit;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The same screen serves both add and edit; the mode is fixed by whether scaleMemberEntity is
 * null.
 */
public class ScaleAddMemberActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_scaleAddMember_icon)
    ImageView ivScaleAddMemberIcon;
    @BindView(R.id.rl_scaleMemberAdd_name)
    RelativeLayout rlScaleMemberAddName;
    @BindView(R.id.rl_scaleMemberAdd_birth)
    RelativeLayout rlScaleMemberAddBirth;
    @BindView(R.id.rl_scaleMemberAdd_height)
    RelativeLayout rlScaleMemberAddHeight;
    @BindView(R.id.rl_scaleMemberAdd_sex)
    RelativeLayout rlScaleMemberAddSex;
    @BindView(R.id.tv_scaleMemberAdd_save)
    TextView tvScaleMemberAddSave;
    @BindView(R.id.iv_scaleMemberAdd_athleteModeSwithc)
    ImageView ivScaleMemberAddAthleteModeSwithc;
    @BindView(R.id.tv_scaleMemberAdd_name)
    TextView tvScaleMemberAddName;
    @BindView(R.id.tv_scaleMemberAdd_birth)
    TextView tvScaleMemberAddBirth;
    @BindView(R.id.tv_scaleMemberAdd_height)
    TextView tvScaleMemberAddHeight;
    @BindView(R.id.tv_scaleMemberAdd_sex)
    TextView tvScaleMemberAddSex;

    private PopupWindow ppw_setting;
    private PopupwindowNotice ppw_unbind;
    private PopupWindow ppw_sex;
    private OptionsPickerView pickerview_height;
    private OptionsPickerView pickerView_birth;
    PopupwindowEdit ppw_name;
    TextView tv_female;
    TextView tv_male;
    TextView tv_sex_cancel;
    /**
     * These lists feed the birthday picker's three independent columns: year, day and month.
     */
    List<String> list_month = new ArrayList<>();
    List<String> list_day = new ArrayList<>();
    List<String> list_year = new ArrayList<>();
    /**
     * Height picker data: level one is the unit, level two is options2Items[unit] and level three
     * is options3Items[unit][level-two index].
     */
    List<String> list_height_unit = new ArrayList<>();
    List<String> list_height2 = new ArrayList<>();
    List<String> list_height3 = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The sex value sent to the server; both popup buttons and initView replace it with "Male" or
     * "Female".
     */
    String sex = "male";
    boolean isAthlete = false;
    /**
     * The unit column last seen by the change listener in initHeight, so a unit switch can be told
     * apart from other wheel moves.
     */
    int option1 = 0;
    /**
     * Starts the screen with no extra, so onCreate opens it in add mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScaleAddMemberActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in edit mode; onCreate reads the entity back with getSerializableExtra
     * under the same "entity" key.
     */
    public static void start(Context context, ScaleMemberEntity scaleMemberEntity) {
        Intent intent = new Intent(context, ScaleAddMemberActivity.class);
        intent.putExtra("entity", scaleMemberEntity);
        context.startActivity(intent);
    }

    /**
     * Null in add mode; in edit mode it supplies the memberId for the update call and the starting
     * values for every row.
     */
    ScaleMemberEntity scaleMemberEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_add_member);
        ButterKnife.bind(this);
        // Registered here so refresh can get "nameChange" from ChangeUserNameActivity; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        scaleMemberEntity = (ScaleMemberEntity) getIntent().getSerializableExtra("entity");
        if (scaleMemberEntity == null) {
            tvHeaderTitle.setText(getString(R.string.Addmembers));
        } else {
            tvHeaderTitle.setText(getString(R.string.Memberprofile));
            // Fills the rows before the pickers are built; initBirth and initHeight then parse the
            // same entity to set their starting positions.
            initView();

        }
        // The entity has to be assigned before these run, because initBirth and initHeight pick
        // their default or stored selection from it.
        initSexPPw();
        initBirth();
        initHeight();
        initNamePPw();
    }

    /**
     * Builds a two-button edit popup whose Confirm button copies its text into the name row.
     */
    private void initNamePPw() {
        ppw_name = new PopupwindowEdit(mContext);
        ppw_name.setBtnType(2)
                .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Confirm),
                        new PopupwindowEdit.LeftRightBtnClickListener() {
                            @Override
                            public void onLeftBtnClick() {
                                ppw_name.dismiss();
                            }

                            @Override
                            public void onRightBtnClick() {
                                tvScaleMemberAddName.setText(ppw_name.getText());
                                ppw_name.dismiss();
                            }
                        }).setTitle("Edit Name");
    }

    /**
     * Copies the entity's stored strings into the rows and turns its string flags into the
     * isAthlete and sex fields and the matching icon.
     */
    private void initView() {
        tvScaleMemberAddName.setText(scaleMemberEntity.getName());
        tvScaleMemberAddBirth.setText(scaleMemberEntity.getBirthday());
        tvScaleMemberAddSex.setText(scaleMemberEntity.getSex());
        tvScaleMemberAddHeight.setText(scaleMemberEntity.getHeight());
        // The athlete flag is stored as text, and only the exact string "true" turns athlete mode
        // on.
        if (scaleMemberEntity.getIsAthlete().equals("true")) {
            isAthlete = true;
        } else {
            isAthlete = false;
        }
        // Both the Chinese label and any-case "male" count as male; every other value, including
        // empty, falls through to Female.
        if (scaleMemberEntity.getSex().equals("男") || scaleMemberEntity.getSex().equalsIgnoreCase("male")) {
            sex = "Male";
            ivScaleAddMemberIcon.setImageResource(R.drawable.male);
        } else {
            sex = "Female";
            ivScaleAddMemberIcon.setImageResource(R.drawable.female);
        }
        refreshAthleteSwitch();
    }

    /**
     * Builds a linked three-level height picker: unit, then inches 0–12 or centimetres 30–240,
     * then feet 1–7 for inch or a single blank for cm.
     */
    private void initHeight() {
        list_height_unit.add("inch");
        list_height_unit.add("cm");


        ArrayList<String> ft = new ArrayList<>();
        // 13 entries, so the level-two index equals the inch value.
        for (int i = 0; i <= 12; i++) {
            ft.add(i + "\"");
        }

        ArrayList<String> cm = new ArrayList<>();
        // 211 entries; the level-two index is cm minus 30, e.g. 170 cm is index 140.
        for (int i = 30; i <= 240; i++) {
            cm.add(i + "");
        }

        options2Items.add(ft);
        options2Items.add(cm);

        ArrayList<ArrayList<String>> options3Inch = new ArrayList<>();
        ArrayList<ArrayList<String>> options3Cm = new ArrayList<>();
        // Each inch row gets the same feet list, "1'" to "7'", so the level-three index is feet
        // minus one.
        for (int i = 0; i < ft.size(); i++) {
            ArrayList<String> data = new ArrayList<>();
            for (int j = 1; j <= 7; j++) {
                data.add(j + "'");
            }
            options3Inch.add(data);
        }

        // Each cm row gets one empty string so the three-level shape holds and level three always
        // resolves to index 0.
        for (int i = 0; i < cm.size(); i++) {
            ArrayList<String> data = new ArrayList<>();
            data.add("");
            options3Cm.add(data);
        }
        options3Items.add(options3Inch);
        options3Items.add(options3Cm);
        pickerview_height = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Inch output is feet then inches, e.g. indices (0, 8, 4) give "5' 8\""; cm output
                // is blank, value, unit, e.g. (1, 140, 0) gives " 170 cm".
                if (list_height_unit.get(options1).equals("inch")) {
                    tvScaleMemberAddHeight.setText(options3Items.get(options1).get(options2).get(options3) + " " + options2Items.get(options1).get(options2));
                } else {
                    tvScaleMemberAddHeight.setText(options3Items.get(options1).get(options2).get(options3) + " " + options2Items.get(options1).get(options2) + " " + list_height_unit.get(options1));
                }
            }
        }).setLayoutRes(R.layout.layout_birthday_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = v.findViewById(R.id.tv_finish);
                ImageView iv_cancel = v.findViewById(R.id.iv_cancel);
                TextView tv_title = v.findViewById(R.id.tv_title);
                tv_title.setText(getString(R.string.Height));
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData sends the current wheel positions to the
                        // OnOptionsSelectListener above, which writes the height row; cancel only
                        // dismisses it, so the row keeps its old text.
                        pickerview_height.returnData();
                        pickerview_height.dismiss();
                    }
                });

                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerview_height.dismiss();
                    }
                });
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Only a unit change resets the wheels; moving the value wheels leaves option1
                // unchanged, so it doesn't fire.
                if (option1 != options1) {
                    option1 = options1;
                    if (options1 == 0) {
                        // Inch default (0, 7, 4) is 5' 7"; cm default (1, 140, 0) is 170 cm.
                        pickerview_height.setSelectOptions(0, 7, 4);
                    } else {
                        pickerview_height.setSelectOptions(1, 140, 0);
                    }
                }
            }
        }).setContentTextSize(20).
                setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        if (scaleMemberEntity != null) {
            // Spaces are removed first, so " 170 cm" becomes "170cm" and "5' 8\"" becomes "5'8\"".
            String height = scaleMemberEntity.getHeight().replaceAll(" ", "");
            if (height.contains("cm")) {
                // For "170cm" this selects index 170 - 30 = 140; option1 is set to 1 so the change
                // listener doesn't treat the cm start as a unit switch and reset it.
                int val = Integer.parseInt(height.replaceAll(" ", "").replace("cm", ""));
                pickerview_height.setSelectOptions(1, val - 30, 0);
                option1 = 1;
            } else {
                // For "5'8\"" this splits to "5" and "8\"", giving inc 5 and val 8, so the
                // selection is (0, 8, 4).
                int inc = Integer.parseInt(height.split("'")[0]);
                int val = Integer.parseInt(height.split("'")[1].replaceAll("\"", ""));
                pickerview_height.setSelectOptions(0, val, inc - 1);
            }

        } else {
            // A new member starts at 5' 7".
            pickerview_height.setSelectOptions(0, 7, 4);
        }
        // The starting selection is set above, before setPicker hands the data to the picker.
        pickerview_height.setPicker(list_height_unit, options2Items, options3Items);
    }

    /**
     * Builds an unlinked birthday picker whose columns are year, day and month, in that order.
     */
    private void initBirth() {
        for (int i = 1; i < 13; i++) {
            list_month.add(DateUtils.getMonthInEng(i));
        }
        for (int i = 1; i < 32; i++) {
            list_day.add(i + "");
        }

        // 获取时间选择器的范围
        Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);
        // Years run from 1900 to the current year, so a year's index is year - 1900.
        for (int i = 1900; i <= endYear; i++) {
            list_year.add(i + "");
        }

        pickerView_birth = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the year index, options2 the day index and options3 the month index;
                // day index 4 in year 1990 gives "<month> 5,1990".
                tvScaleMemberAddBirth.setText(DateUtils.getMonthInEngShort(options3) + " " + (options2 + 1) + "," + list_year.get(options1));
            }
        }).setLayoutRes(R.layout.layout_birthday_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = v.findViewById(R.id.tv_finish);
                ImageView iv_cancel = v.findViewById(R.id.iv_cancel);
                TextView tv_title = v.findViewById(R.id.tv_title);
                tv_title.setText(getString(R.string.Birthday));
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_birth.returnData();
                        pickerView_birth.dismiss();
                    }
                });

                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pickerView_birth.dismiss();
                    }
                });
            }
        }).setContentTextSize(20).
                setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        if (scaleMemberEntity != null) {
            // Parsing assumes the written format: after spaces are removed, the first three
            // characters are the month name and the day runs up to the comma.
            String oldDate = scaleMemberEntity.getBirthday().replaceAll(" ", "");
            String month = oldDate.substring(0, 3);
            String day = oldDate.substring(3, oldDate.indexOf(","));
            String year = oldDate.substring(oldDate.indexOf(",") + 1);
            // Arguments follow the column order year, day, month, the reverse of the displayed
            // order.
            pickerView_birth.setSelectOptions(Integer.parseInt(year) - 1900, Integer.parseInt(day) - 1, DateUtils.getMonthIndex(month));
        } else {
            // A new member starts at year index 90 (1990), day 1 and month index 0.
            pickerView_birth.setSelectOptions(90, 0, 0);
        }
        // setNPicker keeps the columns independent, so the day column always lists 1–31 whatever
        // month is chosen.
        pickerView_birth.setNPicker(list_year, list_day, list_month);

    }

    /**
     * Builds the bottom sex popup; each choice writes the row label, the sex field and the icon,
     * then dismisses.
     */
    private void initSexPPw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_sex_selector, null, false);
        ppw_sex = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is given a background and is focusable and touchable outside, so a tap outside
        // it dismisses it.
        ppw_sex.setBackgroundDrawable(new ColorDrawable());
        ppw_sex.setFocusable(true);
        ppw_sex.setOutsideTouchable(true);
        tv_male = view.findViewById(R.id.tv_ppw_sex_male);
        tv_female = view.findViewById(R.id.tv_ppw_sex_female);
        tv_sex_cancel = view.findViewById(R.id.tv_ppw_sex_cacel);
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleMemberAddSex.setText(tv_male.getText().toString());
                sex = "Male";
                ivScaleAddMemberIcon.setImageResource(R.drawable.male);
                ppw_sex.dismiss();
            }
        });
        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleMemberAddSex.setText(tv_female.getText().toString());
                sex = "Female";
                ivScaleAddMemberIcon.setImageResource(R.drawable.female);
                ppw_sex.dismiss();
            }
        });
        tv_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_sex.dismiss();
            }
        });
        // Every way of closing, whether male, female, cancel or an outside tap, ends here and
        // undoes the 0.6 dimming set when the popup opens.
        ppw_sex.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });


    }

    @OnClick({R.id.iv_header_back, R.id.iv_scaleMemberAdd_athleteModeSwithc, R.id.tv_scaleMemberAdd_save, R.id.rl_scaleMemberAdd_name, R.id.rl_scaleMemberAdd_birth, R.id.rl_scaleMemberAdd_height, R.id.rl_scaleMemberAdd_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_scaleMemberAdd_name:
                // The name is edited in a separate activity that gets the current text; the result
                // returns through refresh.
                ChangeUserNameActivity.start(mContext, tvScaleMemberAddName.getText().toString());
                break;
            case R.id.rl_scaleMemberAdd_birth:
                pickerView_birth.show();
                break;
            case R.id.rl_scaleMemberAdd_height:
                pickerview_height.show();
                break;
            case R.id.rl_scaleMemberAdd_sex:
                // The popup is anchored to the bottom of the window, and the window behind it is
                // dimmed until onDismiss restores it.
                ppw_sex.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_scaleMemberAdd_athleteModeSwithc:
                // Only the field and the icon change here; the value is sent only when Save is
                // pressed.
                isAthlete = !isAthlete;
                refreshAthleteSwitch();
                break;
            case R.id.tv_scaleMemberAdd_save:
//                保存数据
                if (scaleMemberEntity == null) {
                    addMember();
                } else {
                    updateMember();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the switch image in step with isAthlete; it runs after each toggle and after initView.
     */
    private void refreshAthleteSwitch() {
        if (isAthlete) {
            ivScaleMemberAddAthleteModeSwithc.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivScaleMemberAddAthleteModeSwithc.setImageResource(R.drawable.greenswitch_off);
        }
    }

    /**
     * Checks the rows in the order name, sex, height, birthday; the first empty one shows its
     * toast and nothing is sent.
     */
    private void addMember() {
        if (tvScaleMemberAddName.getText().toString().length() == 0) {
            showToast(getString(R.string.Pleaseinputyourname));
        } else if (tvScaleMemberAddSex.getText().toString().length() == 0) {
            showToast(getString(R.string.Pleaseinputyourgender));
        } else if (tvScaleMemberAddHeight.getText().toString().length() == 0) {
            showToast(getString(R.string.Pleaseinputyourheight));
        } else if (tvScaleMemberAddBirth.getText().toString().length() == 0) {
            showToast(getString(R.string.Pleaseinputyourbirthday));
        } else {
            // The row texts go to the server exactly as displayed, so the birthday and height
            // strings stored are the picker formats that initBirth and initHeight parse.
            ApiGS.beforeSub(mContext, ApiGS.service().addScaleMember(IMagicApplication.instance.userId,
                    tvScaleMemberAddName.getText().toString(),
                    sex, tvScaleMemberAddBirth.getText().toString(), tvScaleMemberAddHeight.getText().toString(),
                    isAthlete)).subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext, true, true) {
                @Override
                protected void onFinish() {

                }

                @Override
                protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> o) {
                    // On success the member list is told to reload and the screen closes.
                    showToast(o.getInfo());
                    EventBus.getDefault().post(new EventMessage("refreshMemberList"));
                    killMyself();

                }
            });
        }

    }

    /**
     * Sends the edited values under the existing memberId, taken from the row texts and the sex
     * and isAthlete fields.
     */
    private void updateMember() {
        ApiGS.beforeSub(mContext, ApiGS.service().updateScaleMember(IMagicApplication.instance.userId,
                scaleMemberEntity.getMemberId(), tvScaleMemberAddName.getText().toString(),
                sex, tvScaleMemberAddBirth.getText().toString(), tvScaleMemberAddHeight.getText().toString(),
                isAthlete)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onFinish() {

            }

            @Override
            protected void onData(BaseEntity o) {
                showToast(o.getInfo());
                EventBus.getDefault().post(new EventMessage("refreshMemberList"));
                // For the "own" member the local entity is brought up to date and posted, so
                // subscribers expecting a ScaleMemberEntity get the edited profile.
                if (scaleMemberEntity.getType().equals("own")) {
                    scaleMemberEntity.setName(tvScaleMemberAddName.getText().toString());
                    scaleMemberEntity.setBirthday(tvScaleMemberAddBirth.getText().toString());
                    scaleMemberEntity.setHeight(tvScaleMemberAddHeight.getText().toString());
                    // Written back as "true" or "false", the same text form that initView compares
                    // against.
                    scaleMemberEntity.setIsAthlete(isAthlete + "");
                    scaleMemberEntity.setSex(sex);
                    EventBus.getDefault().post(scaleMemberEntity);
                }
                killMyself();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the finished activity no longer gets events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gets the new name posted with the "nameChange" message after ChangeUserNameActivity, and
     * ignores every other message.
     */
    @Subscribe
    public void refresh(EventMessage eventMessage) {
        if (eventMessage.getMessage().equals("nameChange")) {
            tvScaleMemberAddName.setText(eventMessage.getContent());
        }
    }
}
