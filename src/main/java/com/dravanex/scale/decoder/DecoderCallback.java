package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * What a decoder reports from the scale's frames. Measure states: 0 disconnected, 1 connected,
 * 5 measuring, 6 weight, 7 impedance, 8 heart rate, 9 done, 20/21/22 Wi-Fi setting/failed/done.
 */
public interface DecoderCallback {
    void onGetData(ScaleMeasuredBean bean);

    void onGetRealTimeWeight(double weight, double deviation);

    void onGetStoreData(List<ScaleMeasuredBean> beans);

    void onMeasureStateChange(int state);
}
