package com.veldenia.imagicliving.common;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ErrorCode;
import com.veldenia.imagicliving.request.HttpLoaderException;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.offLinePage.NetErrorActivity;
import com.veldenia.imagicliving.ui.offLinePage.OfflineActivity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;

/**
 * Opens the device page for a tapped list entry. Some types open directly; all others first fetch
 * the device to check whether it is online.
 */
public class DeviceCommonClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    BaseActivity mContext;
    boolean isChecking = false;

    public DeviceCommonClickListener(BaseActivity context) {
        mContext = context;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceListEntity entity = (DeviceListEntity) adapter.getData().get(position);
        // Types 19 and 30011, Bluetooth devices and 30081 skip the online check.
        if (entity.getdeviceType() == 19 || entity.getdeviceType() == 30011) {
            Utils.deviceJump(mContext, entity);
        } else if (Utils.isBleDevice(entity.getdeviceType())) {
            Utils.deviceJump(mContext, entity);
        } else if (entity.getdeviceType() == 30081) {
            Utils.deviceJump(mContext, entity);
            return;
        } else {
            int type = entity.getdeviceType();
            // Ignores repeated taps while a check is in flight, so only one request runs at a
            // time; onFinish clears the flag.
            if(isChecking){
                return;
            }
            isChecking = true;
            // check online status before opening the device page
            Api.beforeSub(mContext, Api.service().getDeviceList(entity.getDeviceId())).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                @Override
                protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                    // Only the first entry returned for this device id decides between the device
                    // page and the offline page.
                    if (o.getData() == null || o.getData().isEmpty()) {
                        return;
                    }
                    if (o.getData().get(0).getStatus().isOnline()) {
                        Utils.deviceJump(mContext, entity);
                    } else {
                        OfflineActivity.start(mContext, entity.getDeviceMac(), entity.getDeviceId(), entity.getdeviceName(), type);
                    }
                }

                @Override
                protected void onFinish() {
                    isChecking=false;
                }

                @Override
                protected void onFailed(Throwable e) {
                    super.onFailed(e);
                    // On a token error, handling stops after super.onFailed and no network-error
                    // page opens.
                    if (ErrorCode.isTokenError(((HttpLoaderException)e).getCode())) {
                        return;
                    }
                    NetErrorActivity.start(mContext, entity.getDeviceMac(), entity.getDeviceId(), entity.getdeviceName(), entity);
                }
            });
        }
    }
}
