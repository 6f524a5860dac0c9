/*
 * Shows two privacy switches, one for receiving messages and one for sharing information. It loads
 * their current values from the server for the signed-in user and writes a change back when a
 * switch is tapped. The two boolean fields are the only state: load fills them from the response,
 * and each upload method sends one flipped value together with the other unchanged. The matching
 * flag is flipped only after the server answers with data. refreshView is the single place that
 * turns the flags into switch images, so it runs after every change, and clicks reach
 * onViewClicked through the ButterKnife binding made after the layout is set.
 */
package com.veldenia.imagicliving.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.PrivacyServicesEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

public class PrivacyServiceActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_privacyService_revceiveMsg)
    ImageView ivPrivacyServiceRevceiveMsg;
    @BindView(R.id.iv_privacyService_shareInfo)
    ImageView ivPrivacyServiceShareInfo;
    /**
     * These fields mirror the server's two settings. They stay false until load's response
     * arrives; refreshView is not called before then, so the layout's own images show in the
     * meantime.
     */
    boolean isReceiveMsg = false;
    boolean isShareInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_service);
        // Binding must follow setContentView because the bindings look the views up in the
        // window's view tree; before it, the required views are absent and binding fails.
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Privacyservices));
        // The fetch runs on every creation, including after a configuration change, since the
        // flags are not saved in the bundle.
        load();
    }

    private void load() {
        ApiGS.beforeSub(mContext,
                ApiGS.service().getUserPrivacyServices(IMagicApplication.instance.userId))
                .subscribe(
                        new MObserverResponse<BaseEntity<PrivacyServicesEntity>>(mContext, true, true) {
                            @Override
                            protected void onData(BaseEntity<PrivacyServicesEntity> o) {
                                // The server sends each setting as a string, and only exactly "1"
                                // counts as on; "0" or any other value yields false.
                                isReceiveMsg = o.getData().getIsReceiveInfo().equals("1");
                                isShareInfo = o.getData().getIsShareInfo().equals("1");
                                refreshView();
                            }

                            @Override
                            protected void onFinish() {

                            }
                        });
    }

    private void refreshView() {
        // Each flag maps to the on or off switch drawable, and the two switches are set
        // independently of each other.
        if (isReceiveMsg) {
            ivPrivacyServiceRevceiveMsg.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivPrivacyServiceRevceiveMsg.setImageResource(R.drawable.greenswitch_off);
        }
        if (isShareInfo) {
            ivPrivacyServiceShareInfo.setImageResource(R.drawable.greenswitch_on);
        } else {
            ivPrivacyServiceShareInfo.setImageResource(R.drawable.greenswitch_off);
        }
    }

    private void uploadReceive() {
        // Sends the full pair of settings, with receive flipped and share kept as it is. Example:
        // with receive false and share true, it sends "1" for receive and "1" for share.
        ApiGS.beforeSub(mContext,
                ApiGS.service().uploadUserPrivacyServices(IMagicApplication.instance.userId,
                        !isReceiveMsg ? "1" : "0", !isShareInfo ? "0" : "1"))
                .subscribe(
                        new MObserverResponse<BaseEntity>(mContext, true, true) {
                            @Override
                            protected void onData(BaseEntity o) {
                                // The flag is flipped only here, once the server has answered with
                                // data, so the switch image keeps its old state unless this
                                // callback runs.
                                isReceiveMsg = !isReceiveMsg;
                                refreshView();

                            }

                            @Override
                            protected void onFinish() {

                            }
                        });
    }

    private void uploadShare() {
        // Mirrors uploadReceive, keeping receive as it is and sending share flipped. Example: with
        // receive true and share true, it sends "1" for receive and "0" for share.
        ApiGS.beforeSub(mContext,
                ApiGS.service().uploadUserPrivacyServices(IMagicApplication.instance.userId,
                        isReceiveMsg ? "1" : "0", isShareInfo ? "0" : "1"))
                .subscribe(
                        new MObserverResponse<BaseEntity>(mContext, true, true) {
                            @Override
                            protected void onData(BaseEntity o) {
                                isShareInfo = !isShareInfo;
                                refreshView();

                            }

                            @Override
                            protected void onFinish() {

                            }
                        });
    }

    /**
     * All three bound views share this handler and are told apart by view id. The two switch cases
     * only start a request and leave the flags to the response callbacks.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_privacyService_revceiveMsg, R.id.iv_privacyService_shareInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_privacyService_revceiveMsg:
                uploadReceive();
                break;
            case R.id.iv_privacyService_shareInfo:
                uploadShare();
                break;
        }
    }
}
