/*
 * Help screen shown from the pairing screen that hides the header back button, shows close
 * instead, and finishes when close is tapped.
 */
package com.veldenia.imagicliving.ui.addDevice.NFC;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class NFCNotFoundActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfcnot_found);
        ButterKnife.bind(this);
        // With back hidden, the close button is the only on-screen way out of this screen.
        ivHeaderClose.setVisibility(View.VISIBLE);
        ivHeaderBack.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_header_close)
    public void onClick() {
        killMyself();
    }
}
