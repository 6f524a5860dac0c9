/*
 * Extends the decoder callback with WSP scale hooks. One group receives decoded results: WiFi
 * status, register, visit, delete, user-defined delete and stable weight. The other group holds
 * actions the implementing class performs on request: writing raw bytes, reading weight, reading
 * body data and visiting a user.
 */
package com.dravanex.scale.wsp.wifi;

import com.dravanex.scale.decoder.DecoderCallback;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

public interface WspCallback extends DecoderCallback {


    // WiFi 连接状态
    void getWIFIConnectStatus(boolean result);

    // 注册用户结果
    void getUserRegisterResult(UserRegisterResult result);

    // 访问用户结果
    void getUserVisitResult(UserVisitResult result);

    // 删除用户结果
    void getUserDeleteResult(UserDeleteResult result);

    // 删除自定义用户结果
    void getUserDefinedDeleteResult(UserDefinedDeleteResult result);

    // 稳定体重
    void getStableWeightData(double weight);

    /**
     * 给智能 wifi 秤直接写入数据
     */
    void onWriteWIFIData(final byte[] value);


    /**
     * 读取体重数据
     */
    void readWeightData();

    /**
     * 读取人体测量数据
     */
    void readBodyData();

    /**
     * 访问用户
     */
    void visitUser();
}
