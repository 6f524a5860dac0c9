/*
 * Prefills the field from the "name" extra and puts the cursor at the end. On save it trims the
 * text, rejects an empty result with a toast, hides the keyboard and posts the name before
 * closing. Nothing is stored here, and leaving by the back button posts nothing.
 */
package com.veldenia.imagicliving.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.common.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a name for the screen that opened it (the user's profile or a new scale member). Saving
 * posts EventMessage("nameChange", name); the opener shows it and stores it with its own save.
 */
public class ChangeUserNameActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_changeUserName)
    EditText etChangeUserName;
    @BindView(R.id.tv_changeUserName_save)
    TextView tvChangeUserNameSave;

    public static void start(Context context, String name) {
        Intent intent = new Intent(context, ChangeUserNameActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.UserName));
        String name = getIntent().getStringExtra("name");
        // A null or empty name leaves the field blank.
        if (!checkIsEmpty(name)) {
            etChangeUserName.setText(name);
            // setSelection after setText puts the cursor after the last character, so typing
            // continues the existing name.
            etChangeUserName.setSelection(etChangeUserName.getText().length());
        }
    }

    @OnClick({R.id.iv_header_back, R.id.tv_changeUserName_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_changeUserName_save:
                // Because the text is trimmed, a name of only spaces counts as empty and is
                // rejected.
                String name = getTextTrim(etChangeUserName);
                if (name.isEmpty()) {
                    showToast(getString(R.string.namecannotbeempty));
                    return;
                }
                // The keyboard is hidden before the post and the close, while the field is still
                // attached.
                hideKeyboard(etChangeUserName);
                // Posted on the main thread: both receivers set a view from the posting thread.
                EventBus.getDefault().post(new EventMessage("nameChange", name));
                killMyself();
                break;
        }
    }
}
