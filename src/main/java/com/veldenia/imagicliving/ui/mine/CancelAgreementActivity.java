/*
 * Shows the cancelagreementtext string under the CancelAgreement title. The header back button is
 * the only control, and it closes the screen.
 */
package com.veldenia.imagicliving.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

/**
 * The terms of deleting an account, read from the first step of the deletion.
 */
public class CancelAgreementActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_cancelAgreement)
    TextView tvCancelAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_agreement);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.CancelAgreement));
        tvCancelAgreement.setText(getString(R.string.cancelagreementtext));
    }

    /**
     * Only the back button is bound here, so the view argument is not checked.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked(View view) {
        killMyself();
    }
}
