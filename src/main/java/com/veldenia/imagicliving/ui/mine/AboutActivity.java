/*
 * Shows the About screen. Once the layout is inflated and views are bound, it sets the header
 * title and a version line built from Utils.getVerName. Clicks on the back button and the two
 * legal-text entries all reach onViewClicked, which either closes the screen or opens
 * WebviewActivity with a URL held in a static field of IMagicApplication.
 */
package com.veldenia.imagicliving.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.ui.webview.WebviewActivity;
import com.veldenia.imagicliving.utils.Utils;

/**
 * 关于iMagicLiving的页面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;
    @BindView(R.id.tv_about_Privicypolicy)
    TextView tvAboutPrivicypolicy;
    @BindView(R.id.tv_about_ServiceAgreement)
    TextView tvAboutServiceAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, since each @BindView field is looked up in the
        // inflated layout and stays null until then.
        ButterKnife.bind(this);

        tvHeaderTitle.setText(getString(R.string.AboutiMagicLiving));

        // Prefixes the name returned by Utils.getVerName, so a returned "2.0.1" shows as "Version
        // 2.0.1".
        tvAboutVersion.setText("Version "+ Utils.getVerName(mContext));
    }

    @OnClick({R.id.iv_header_back, R.id.tv_about_Privicypolicy, R.id.tv_about_ServiceAgreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_about_Privicypolicy:
                //隐私政策
                WebviewActivity.start(mContext, "", IMagicApplication.web_policy);
                break;
            case R.id.tv_about_ServiceAgreement:
                //服务协议
                WebviewActivity.start(mContext, "", IMagicApplication.web_privacy);
                break;
        }
    }
}
