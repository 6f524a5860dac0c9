/*
 * Shows the signed-in user's profile (name, sex, birthday, height), lets the user edit it, and
 * saves it to the server. onCreate reads the account and cached name from SPUtils, asks the server
 * for the member list, builds the birthday and height pickers and the sex popup. The server reply
 * fills the labels and presets the pickers, so its callback relies on initBirth and initHeight
 * having built them by the time it runs. Save creates a member when none was loaded and updates it
 * otherwise, then broadcasts the new values over EventBus and closes.
 */
package com.veldenia.imagicliving.ui.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.ModifyUsername;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every edit is written straight into the on-screen TextViews, and those texts, not separate
 * fields, are what the save requests send.
 */
public class ModifyUserInfoActivity extends BaseActivity {


    /**
     * Option views inside the sex popup, looked up in initSexPPw.
     */
    TextView tv_male,tv_female,tv_sex_cancel;
    /**
     * Birthday picker columns, filled by initBirth; list_year index 0 is 1900, which loadInfo
     * relies on when it maps a year to an index.
     */
    List<String>list_month = new ArrayList<>();
    List<String>list_day = new ArrayList<>();
    List<String>list_year = new ArrayList<>();
    /**
     * First column of the height picker; its index picks which branch of options2Items and
     * options3Items is shown.
     */
    List<String>list_height_unit = new ArrayList<>();
    /**
     * Member loaded from the server; it stays null when the list comes back empty, and that null
     * is what makes save call addUserInfo instead of uploadUserInfo.
     */
    ScaleMemberEntity userInfo ;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_modifyUserinfo_icon)
    ImageView ivModifyUserinfoIcon;
    @BindView(R.id.rl_modifyUserinfo_icon)
    RelativeLayout rlModifyUserinfoIcon;
    @BindView(R.id.tv_modifyUserinfo_name)
    TextView tvModifyUserinfoName;
    @BindView(R.id.rl_modifyUserinfo_name)
    RelativeLayout rlModifyUserinfoName;
    @BindView(R.id.tv_modifyUserinfo_sex)
    TextView tvModifyUserinfoSex;
    @BindView(R.id.rl_modifyUserinfo_sex)
    RelativeLayout rlModifyUserinfoSex;
    @BindView(R.id.tv_modifyUserinfo_birth)
    TextView tvModifyUserinfoBirth;
    @BindView(R.id.rl_modifyUserinfo_birth)
    RelativeLayout rlModifyUserinfoBirth;
    @BindView(R.id.tv_modifyUserinfo_height)
    TextView tvModifyUserinfoHeight;
    @BindView(R.id.rl_modifyUserinfo_height)
    RelativeLayout rlModifyUserinfoHeight;
    private PopupWindow ppw_sex;
    private OptionsPickerView pickerView_birth,pickerview_height;
/**
 * email is the stored account, and name is cached in SPUtils under "username" plus that account.
 * sex holds "Male" or "Female" and tracks the last choice.
 */
String email,name,sex;
    @BindView(R.id.tv_modifyUserinfo_save)
    TextView tv_save;
    /**
     * Linked height data indexed by unit: options2Items[unit] is the second column, and
     * options3Items[unit][second] is the third column for that row.
     */
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        // Registered here and unregistered in onDestroy, so refresh only receives events while
        // this screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        email = (String) SPUtils.get(mContext,"account","");
        name = (String) SPUtils.get(mContext,"username"+email,"");
        tvHeaderTitle.setText(getString(R.string.Personalprofile));
        tvModifyUserinfoName.setText(name);
        loadInfo();
        initBirth();
        initHeight();
        initSexPPw();
    }

    /**
     * Takes the first member returned for the current user and copies its fields into the labels.
     * It then parses the stored birthday and height strings back into picker indexes, so reopening
     * a picker starts on the saved value.
     */
    private void loadInfo() {
        ApiGS.beforeSub(mContext,ApiGS.service().getScaleMemberList(IMagicApplication.instance.userId,""))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> o) {
                        if (o.getData().size()>0){
                            userInfo = o.getData().get(0);

                            tvModifyUserinfoBirth.setText(userInfo.getBirthday());
                            tvModifyUserinfoHeight.setText(userInfo.getHeight());
                            tvModifyUserinfoName.setText(userInfo.getName());
                            tvModifyUserinfoSex.setText(userInfo.getSex());
                            // A value containing 男 or equal to "male" in any case counts as male;
                            // anything else, empty included, falls to Female.
                            if (userInfo.getSex().contains("男")||userInfo.getSex().equalsIgnoreCase("male")){
                                sex = "Male";
                                ivModifyUserinfoIcon.setImageResource(R.drawable.male);
                            }else {
                                sex = "Female";
                                ivModifyUserinfoIcon.setImageResource(R.drawable.female);
                            }
                            // Expects the format the birthday picker writes. For "Jan 5,1990",
                            // spaces are stripped first, giving "Jan5,1990": month "Jan", day "5",
                            // year "1990". The selection becomes (getMonthIndex("Jan"), 4, 90),
                            // because days start at 1 and years start at 1900.
                            if (!checkIsEmpty(userInfo.getBirthday())){
                                String str = userInfo.getBirthday().replaceAll(" ","");
                                String month = str.substring(0,3);//月
                                String day = str.substring(3, str.indexOf(","));//获取日
                                String year = str.substring(str.indexOf(",")+1);//得到年
                                pickerView_birth.setSelectOptions(DateUtils.getMonthIndex(month),Integer.parseInt(day)-1,Integer.parseInt(year)-1900);
                            }
                            if (!checkIsEmpty(userInfo.getHeight())){
                                String height = userInfo.getHeight().replaceAll(" ","");
                                // Any text that is neither a plain number nor contains "cm" is
                                // treated as imperial. For example, 5' 7" inch becomes 5'7" once
                                // spaces and "inch" are removed, and splitting on the apostrophe
                                // gives feet 5 and inch 7. That maps to the selection (0, 7, 4),
                                // since the feet column starts at 1'.
                                if (!height.contains("cm")&&!Utils.isNumber(height)){
                                    String[] i = height.replaceAll("inch","").split("'");

                                    int feet = Integer.parseInt(i[0]);
                                    int inch = Integer.parseInt(i[1].replaceAll("\"",""));
                                    pickerview_height.setSelectOptions(0,inch,feet-1);
                                }else {
                                    // Metric text or a bare number, such as " 170 cm" or "170",
                                    // gives 170. The selection is index 140 of the cm column,
                                    // which starts at 30.
                                    int cm = Integer.parseInt(height.replaceAll(" ","").replace("cm",""));
                                    pickerview_height.setSelectOptions(1,cm-30,0);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Builds a three-column linked picker. Under "inch", the second column lists 0" to 12" (13
     * rows) and the third lists 1' to 7' for each of them. Under "cm", the second column lists 30
     * to 240 (211 rows) and the third holds one empty entry per row, so the metric unit shows no
     * third value.
     */
    private void initHeight() {
        list_height_unit.add("inch");
        list_height_unit.add("cm");
        ArrayList<String> list_feet = new ArrayList<>();
        for (int i = 0; i <=12; i++) {
            list_feet.add(i+"\"");
        }
        ArrayList<String> list_height_cm = new ArrayList<>();
        for (int i = 30; i <=240; i++) {
            list_height_cm.add(i+"");
        }
        options2Items.add(list_feet);
        options2Items.add(list_height_cm);
        ArrayList<ArrayList<String>> list_height_inch2 = new ArrayList<>();
        ArrayList<ArrayList<String>> list_height_cm2 = new ArrayList<>();
        // Every second-column row under "inch" gets its own copy of the same 1' to 7' list,
        // because the picker reads options3Items[unit][row].
        for (int i = 0; i < list_feet.size(); i++) {
            ArrayList<String> list_f = new ArrayList<>();
            for (int j = 1; j <=7 ; j++) {
                list_f.add(j+"'");
            }
            list_height_inch2.add(list_f);
        }
        for (int i = 0; i < list_height_cm.size(); i++) {
            ArrayList<String> list_cm = new ArrayList<>();
            list_cm.add("");
            list_height_cm2.add(list_cm);
        }
        options3Items.add(list_height_inch2);
        options3Items.add(list_height_cm2);
        pickerview_height = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (list_height_unit.get(options1).equals("inch")){
                    // For imperial this runs before the next line, which sets the text again with
                    // the unit appended.
                    tvModifyUserinfoHeight.setText(options3Items.get(options1).get(options2).get(options3)+" "+options2Items.get(options1).get(options2));
                }
                // The label reads third + second + unit, e.g. 5' 7" inch or " 170 cm" (the empty
                // third entry leaves a leading space). loadInfo's parser undoes exactly this
                // format.
                tvModifyUserinfoHeight.setText(options3Items.get(options1).get(options2).get(options3)+" "+options2Items.get(options1).get(options2)+" "+list_height_unit.get(options1));
            }
        }).setLayoutRes(R.layout.layout_birthday_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                TextView title = (TextView) v.findViewById(R.id.tv_title);
                title.setText(getString(R.string.Height));
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel positions to the
                        // OnOptionsSelectListener above, so the label changes only on Finish, not
                        // while scrolling. Cancel just dismisses.
                        pickerview_height.returnData();
                        pickerview_height.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerview_height.dismiss();
                    }
                });
            }
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2f)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pickerview_height.setPicker(list_height_unit,options2Items,options3Items);
    }

    /**
     * Fills months 1 to 12, days 1 to 31 for every month, and years 1900 through the current year.
     * setNPicker makes the three columns independent of each other.
     */
    private void initBirth() {
        for (int i = 1; i <13 ; i++) {
            String month = DateUtils.getMonthInEng(i);
            list_month.add(month);
        }
        for (int i = 1; i <32 ; i++) {
            list_day.add(i+"");
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i <= year ; i++) {
            list_year.add(i+"");
        }
        pickerView_birth = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Writes the month's short name, the day number and the year, e.g. "Jan 5,1990".
                // loadInfo parses this back by taking the first three characters after removing
                // spaces.
                tvModifyUserinfoBirth.setText(DateUtils.getMonthInEngShort(options1)+" "+(options2+1)+","+list_year.get(options3));
            }
        }).setLayoutRes(R.layout.layout_birthday_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                TextView title = (TextView) v.findViewById(R.id.tv_title);
                title.setText(getString(R.string.Birthday));
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_birth.returnData();
                        pickerView_birth.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_birth.dismiss();
                    }
                });
            }
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2f)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Default year index is size minus 30. If the current year is Y, the list holds Y minus
        // 1899 entries, so the preset is year Y minus 29. A loaded birthday overrides it.
        pickerView_birth.setSelectOptions(0,0,list_year.size()-30);
        pickerView_birth.setNPicker(list_month,list_day,list_year);
    }

    /**
     * Builds a bottom-anchored popup with male, female and cancel options. Choosing an option
     * copies that option's own text into the sex label and sets the matching icon.
     */
    private void initSexPPw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_sex_selector,null);
        ppw_sex = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets taps outside or
        // Back dismiss the popup.
        ppw_sex.setBackgroundDrawable(new ColorDrawable());
        ppw_sex.setFocusable(true);
        ppw_sex.setOutsideTouchable(true);
        tv_male = (TextView) view.findViewById(R.id.tv_ppw_sex_male);
        tv_female = (TextView) view.findViewById(R.id.tv_ppw_sex_female);
        tv_sex_cancel = (TextView) view.findViewById(R.id.tv_ppw_sex_cacel);
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvModifyUserinfoSex.setText(tv_male.getText().toString());
                sex = "Male";
                ivModifyUserinfoIcon.setImageResource(R.drawable.male);
                ppw_sex.dismiss();
            }
        });
        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvModifyUserinfoSex.setText(tv_female.getText().toString());
                sex = "Female";
                ivModifyUserinfoIcon.setImageResource(R.drawable.female);
                ppw_sex.dismiss();
            }
        });
        tv_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_sex.dismiss();
            }
        });
        // Every way of closing the popup (a choice, cancel or an outside tap) passes through here,
        // restoring the full brightness that onViewClicked lowered to 0.6 when showing it.
        ppw_sex.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f,mContext);
            }
        });
    }

    /**
     * Receives the name edited in ChangeUserNameActivity. Updating name as well keeps the next
     * ChangeUserNameActivity.start call prefilled with the latest value.
     */
    @Subscribe
    public void refresh(EventMessage eventMessage){
        if (eventMessage.getMessage().equals("nameChange")){
            tvModifyUserinfoName.setText(eventMessage.getContent());
            name = eventMessage.getContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_modifyUserinfo_save, R.id.iv_header_back, R.id.rl_modifyUserinfo_icon, R.id.rl_modifyUserinfo_name, R.id.rl_modifyUserinfo_sex, R.id.rl_modifyUserinfo_birth, R.id.rl_modifyUserinfo_height})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.rl_modifyUserinfo_birth:
                pickerView_birth.show();
                break;
            case R.id.rl_modifyUserinfo_height:
                pickerview_height.show();
                break;
            case R.id.rl_modifyUserinfo_name:
                ChangeUserNameActivity.start(mContext,name);
                break;
            case R.id.rl_modifyUserinfo_sex:
                // Anchored to the decor view at the bottom and full width. The dim applied next is
                // undone by the dismiss listener.
                ppw_sex.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            // The presence of userInfo decides between create and update.
            case R.id.tv_modifyUserinfo_save:
                if (userInfo==null)
                    addUserInfo();
                else
                    uploadUserInfo();
                break;
        }
    }

    /**
     * Creates a member from the displayed texts. On success it shows the server's description,
     * posts the new ScaleMemberEntity and a ModifyUsername event, then closes the screen.
     */
    private void addUserInfo() {
        ApiGS.beforeSub(mContext,ApiGS.service().addScaleMember(IMagicApplication.instance.userId,
                tvModifyUserinfoName.getText().toString(),tvModifyUserinfoSex.getText().toString()
        ,tvModifyUserinfoBirth.getText().toString(),tvModifyUserinfoHeight.getText().toString(),false))
                .subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        showToast(o.getDes());
                        // Listeners receive the same texts that were just sent, read again from
                        // the labels, plus "false" as the last field to match the false passed in
                        // the request.
                        EventBus.getDefault().post(new ScaleMemberEntity(tvModifyUserinfoName.getText().toString(),tvModifyUserinfoSex.getText().toString()
                                ,tvModifyUserinfoBirth.getText().toString(),tvModifyUserinfoHeight.getText().toString(),"false"));
                        EventBus.getDefault().post(new ModifyUsername(tvModifyUserinfoName.getText().toString()));
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Same as addUserInfo, but sends userInfo's member id so the server updates that existing
     * member instead of adding one; callable only after loadInfo found a member.
     */
    private void uploadUserInfo() {
        ApiGS.beforeSub(mContext,ApiGS.service().updateScaleMember(IMagicApplication.instance.userId,userInfo.getMemberId(),
                tvModifyUserinfoName.getText().toString(),tvModifyUserinfoSex.getText().toString()
        ,tvModifyUserinfoBirth.getText().toString(),tvModifyUserinfoHeight.getText().toString(),false))
                .subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        showToast(o.getDes());
                        EventBus.getDefault().post(new ScaleMemberEntity(tvModifyUserinfoName.getText().toString(),tvModifyUserinfoSex.getText().toString()
                                ,tvModifyUserinfoBirth.getText().toString(),tvModifyUserinfoHeight.getText().toString(),"false"));
                        EventBus.getDefault().post(new ModifyUsername(tvModifyUserinfoName.getText().toString()));
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
}
