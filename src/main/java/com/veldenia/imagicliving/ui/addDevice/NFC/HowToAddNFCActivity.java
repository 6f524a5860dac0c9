/*
 * Help screen that replaces the header's back button with a close button and finishes itself when
 * close is tapped.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class HowToAddNFCActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_add_nfcactivity);
        ButterKnife.bind(this);
        // With back hidden, the header close button is the only on-screen exit; iv_header_back is
        // bound but has no click handler here.
        ivHeaderBack.setVisibility(View.GONE);
        ivHeaderClose.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_header_close)
    public void onClick() {
        killMyself();
    }
}
