/*
 * Shows a screen of unassigned devices: a header with a back button, a list view, and an
 * empty-list image and text. The static start method puts a "mac" string and a "kid" int into the
 * launching intent. onCreate binds the views with ButterKnife, reads "kid" back (0 when the extra
 * is absent) and fills the header title and the empty-state image and text. Tapping the header
 * back button calls killMyself.
 */
package com.veldenia.imagicliving.ui.hub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

public class MiniHubUnassignedDeviceActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_miniHub_unassignedDevice)
    RecyclerView rvMiniHubUnassignedDevice;
    @BindView(R.id.tv_emptylist)
    TextView tvEmptylist;
    @BindView(R.id.iv_emptylist)
    ImageView ivEmptylist;
    @BindView(R.id.rl_emptylist)
    RelativeLayout rlEmptylist;
    int kid;

    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, MiniHubUnassignedDeviceActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_hub_unassigned_device);
        // Binding has to run after setContentView and before any view field is used, because the
        // annotated fields stay null until it runs.
        ButterKnife.bind(this);
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.Unassigneddevices));
        ivEmptylist.setImageResource(R.drawable.schedule_empty);
        tvEmptylist.setText(getString(R.string.Nomoredevice));
    }


    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }
}
