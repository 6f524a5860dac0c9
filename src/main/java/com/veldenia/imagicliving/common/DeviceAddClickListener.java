package com.veldenia.imagicliving.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceAddListEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.ui.addDevice.BleDevice.ScaleAddActivity;
import com.veldenia.imagicliving.ui.addDevice.BleDevice.TrackerSearchActivity;
import com.veldenia.imagicliving.ui.addDevice.BulbAddActivity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddEnsureSettingModeActivity;
import com.veldenia.imagicliving.ui.addDevice.LockBoxAddActivity;
import com.veldenia.imagicliving.ui.addDevice.NFC.AddNFCActivity;
import com.veldenia.imagicliving.ui.addDevice.subDevice.DeviceEmptyActivity;
import com.veldenia.imagicliving.ui.addDevice.subDevice.SelectDeviceActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes a tap on an add-device entry to the matching add flow. The context must be an Activity
 * for the Bluetooth popup and a BaseActivity for the NFC toast, because both branches cast it.
 */
public class DeviceAddClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    Context context;

    public DeviceAddClickListener(Context mContext){
        context=mContext;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int type= ((DeviceAddListEntity)adapter.getData().get(position)).getType();
        if(isSubDevice(type)){
            // A sub-device needs a host device in the cached device list. An empty cache goes
            // straight to DeviceEmptyActivity.
            String str= (String) SPUtils.get(context,"deviceList","");
            if(TextUtils.isEmpty(str)){
                DeviceEmptyActivity.start(context,type);
            }else {
                Gson gson=new Gson();
                BaseEntity<ArrayList<DeviceListEntity>> baseEntity= gson.fromJson(str,new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>(){}.getType());
                if(baseEntity!=null&&baseEntity.getDatalist()!=null){
                    List<DeviceListEntity> list=baseEntity.getDatalist();
                    for(int i=0;i<list.size();i++)
                    {
                        // The first cached device that can host this type opens
                        // SelectDeviceActivity and stops the scan. Valve sub-types accept host
                        // types 30016, 30011 or 19; hub sub-types accept only 19. If no device
                        // matches, DeviceEmptyActivity opens after the loop.
                        if(ValueFinal.isValveSubDevice(type))
                        {
                            if(list.get(i).getdeviceType()==30016||list.get(i).getdeviceType()==30011||list.get(i).getdeviceType()==19)
                            {
                                SelectDeviceActivity.start(context,type);
                                return;
                            }
                        }
                        else if(ValueFinal.isHubSubDevice(type))
                        {
                            if(list.get(i).getdeviceType()==19)
                            {
                                SelectDeviceActivity.start(context,type);
                                return;
                            }
                        }
                    }
                    DeviceEmptyActivity.start(context,type);
                }else {
                    DeviceEmptyActivity.start(context,type);
                }
            }
        }else {
            // 30071: tracker, 30072: scale
            if(type==30071||type==30072){
                // Both Bluetooth types need Bluetooth available first; otherwise a notice asks the
                // user to turn it on. The adapter itself is asked: the tracker SDK's manager is null
                // while its licence check refuses the app.
                if(BluetoothAdapter.getDefaultAdapter()!=null&&BluetoothAdapter.getDefaultAdapter().isEnabled()){
                    if(type==30072){
                        ScaleAddActivity.start(context);
                    }else {
                        context.startActivity(new Intent(context, TrackerSearchActivity.class));
                    }
                }else {
                    PopupwindowNotice ppw = new PopupwindowNotice((Activity) context);
                    ppw.setBtnType(1)
                            .setTitle(context.getResources().getString(R.string.TurnonBluetooth))
                            .setText(context.getResources().getString(R.string.openble))
                            .setCenterBtnClickListener(context.getResources().getString(R.string.Gotit), new PopupwindowNotice.CenterBtnClickListener() {
                                @Override
                                public void onCenterBtnClick() {
                                    ppw.dismiss();
                                }
                            })
                            .showPopupwindow(((Activity) context).getWindow().getDecorView());
                    // Dims the window while the notice shows. The dismiss listener below restores
                    // full alpha, so the two must stay paired.
                    Utils.setBackgroundAlpha(0.6f, context);
                    ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Utils.setBackgroundAlpha(1.0f, context);
                        }
                    });
                }
            }else if(type==65){
                BulbAddActivity.start(context,type);
            }else if(type==30073){
                LockBoxAddActivity.start(context);
            }else if(type==30081){
                // getDefaultAdapter returns null when the phone has no NFC hardware; in that case
                // a toast is shown instead of the add flow.
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                if(nfcAdapter == null) {
                    ((BaseActivity)context).showToast(context.getString(R.string.ThephonedoesnotsupportNFCfunction));
                }else {
                    AddNFCActivity.start(context);
                }
            }else{
                // Every type not handled above goes through the generic setting-mode flow.
                DeviceAddEnsureSettingModeActivity.start(context, type);
            }
        }
    }
    /**
     * True if the type appears in either HubSubdevice or ValveSubdevice; duplicates in the arrays
     * are harmless.
     */
    public boolean isSubDevice(int type)
    {
        for(int i=0;i<ValueFinal.HubSubdevice.length;i++)
        {
            if(ValueFinal.HubSubdevice[i]==type)
            {
                return true;
            }
        }
        for(int i=0;i<ValueFinal.ValveSubdevice.length;i++)
        {
            if(ValueFinal.ValveSubdevice[i]==type)
            {
                return true;
            }
        }
        return false;
    }
}
