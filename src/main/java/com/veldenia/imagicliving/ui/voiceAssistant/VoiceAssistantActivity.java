/*
 * Shows a screen with a back button and two voice-assistant rows. ButterKnife binds the views in
 * onCreate and sends all three clicks to onViewClicked, which either closes the screen or opens a
 * web page in WebviewActivity. Each page URL is built by appending a fixed path to
 * RequestConfig.host_gs.
 */
package com.veldenia.imagicliving.ui.voiceAssistant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.request.RequestConfig;
import com.veldenia.imagicliving.ui.webview.WebviewActivity;

public class VoiceAssistantActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.ll_voiceAssistant_alexa)
    LinearLayout llVoiceAssistantAlexa;
    @BindView(R.id.ll_voiceAssistant_google)
    LinearLayout llVoiceAssistantGoogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_assistant);
        // Binding must come after setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_header_back, R.id.ll_voiceAssistant_alexa, R.id.ll_voiceAssistant_google})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; each of the three ids in the annotation has its own
        // case.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_voiceAssistant_alexa:
                WebviewActivity.start(mContext, "Alexa", RequestConfig.host_gs + "imagic_alexa/index.html");

                break;
            case R.id.ll_voiceAssistant_google:
                WebviewActivity.start(mContext, "Google Assistant", RequestConfig.host_gs + "imagic_google/index.html");
                break;
        }
    }
}
