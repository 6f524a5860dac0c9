/*
 * Lets the user edit a friend's remark. The friend id and current name arrive as intent extras,
 * the name prefills the text field, and the done button is enabled only while the field holds
 * non-blank text. On a successful upload the screen broadcasts the new remark and a "refresh"
 * string over EventBus, shows the server's message and closes.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.Message.ModifyFriendRemark;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;

import org.greenrobot.eventbus.EventBus;

public class ModifyFriendsNameActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_setDeviceName)
    EditText etSetDeviceName;
    @BindView(R.id.tv_setDeviceName_down)
    TextView tvSetDeviceNameDown;
    String name, friendId;

    /**
     * onCreate reads both extras back under the same keys; name is used only to prefill the field.
     */
    public static void start(Context context, String friendId, String name) {
        Intent starter = new Intent(context, ModifyFriendsNameActivity.class);
        starter.putExtra("friendId", friendId);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_friends_name);
        ButterKnife.bind(this);
        // The header back button shows a close icon here, but tapping it still just finishes the
        // screen.
        ivHeaderBack.setImageResource(R.drawable.close_gray);
        tvHeaderTitle.setText(getString(R.string.Modifyremark));
        friendId = getIntent().getStringExtra("friendId");
        name = getIntent().getStringExtra("name");
        etSetDeviceName.setText(name);
        // The initial state follows checkIsEmpty on the passed name. After that, the watcher
        // decides from the trimmed text: typing three spaces disables done, while "ab " enables
        // it.
        tvSetDeviceNameDown.setEnabled(!checkIsEmpty(name));
        etSetDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    tvSetDeviceNameDown.setEnabled(false);
                } else {
                    tvSetDeviceNameDown.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.iv_header_back, R.id.tv_setDeviceName_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_setDeviceName_down:
                upload();
                break;
        }
    }

    /**
     * Sends the trimmed field text as the new remark for friendId. onData trims the field text
     * again, so the posted remark matches what was uploaded unless the field changes in the
     * meantime.
     */
    private void upload() {
        ApiGS.beforeSub(mContext,
                ApiGS.service().updateFriendRemark(friendId, etSetDeviceName.getText().toString().trim()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true) {


                    @Override
                    protected void onData(BaseEntity o) {

                        EventBus.getDefault().post(new ModifyFriendRemark(etSetDeviceName.getText().toString().trim()));
                        // LockboxFriendsActivity listens for this exact string and reloads its
                        // friend list.
                        EventBus.getDefault().post("refresh");
                        showToast(o.getInfo());
                        killMyself();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }
}
