/*
 * Shows the contactemail string. A tap builds a mailto intent to that same address, with the
 * contactsubject subject. The label and the intent read one resource, so changing it updates both.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
 * Shows how to reach customer support; tapping the address starts an email to it.
 */
public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_contactUs_email)
    TextView tvContactUsEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.ContactUs));
        tvContactUsEmail.setText(getString(R.string.contactemail));
    }

    @OnClick({R.id.iv_header_back, R.id.tv_contactUs_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_contactUs_email:
                // ACTION_SENDTO with a mailto: URI is handled only by apps that take mailto links,
                // not by every share target.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contactemail)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactsubject));
                // With no app for mailto, startActivity throws ActivityNotFoundException; it is
                // caught here and shown as the noemailapp toast instead of crashing the screen.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast(getString(R.string.noemailapp));
                }
                break;
        }
    }
}
