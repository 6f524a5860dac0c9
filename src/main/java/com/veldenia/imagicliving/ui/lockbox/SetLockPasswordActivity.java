/*
 * Collects a six-digit passcode from a four-key keypad twice, compares the two entries and, when
 * they match, posts the digits on the default EventBus as a SetLockPassword message and finishes.
 * Each key press goes from onViewClicked to input, which writes the digit into the next slot of
 * the entry row and moves the highlight through setInput; delete steps back one slot. The shared
 * index field tracks the next free slot, while first and second hold the two finished entries.
 * While alive, the activity also subscribes to String events and calls killMyself when one
 * arrives.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.Message.SetLockPassword;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetLockPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_setPasscode_enter)
    LinearLayout llSetPasscodeEnter;
    @BindView(R.id.tv_setPasscode_1)
    TextView tvSetPasscode1;
    @BindView(R.id.tv_setPasscode_2)
    TextView tvSetPasscode2;
    @BindView(R.id.tv_setPasscode_3)
    TextView tvSetPasscode3;
    @BindView(R.id.tv_setPasscode_4)
    TextView tvSetPasscode4;
    @BindView(R.id.ll_setPasscode_delete)
    LinearLayout llSetPasscodeDelete;
    @BindView(R.id.tv_lock_setPassword_text)
    TextView tv_text;

    /**
     * Position of the next empty slot in the entry row, from 0 to 6; input and delete move it by
     * one and setInput highlights the slot it names.
     */
    int index = 0;
    /**
     * Launches this screen from any context with a plain intent carrying no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SetLockPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_password);
        ButterKnife.bind(this);

        // Paired with unregister in onDestroy, so psw stops receiving events once the activity is
        // destroyed.
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Setunlockpassword));
        // Highlights slot 0, since index starts at zero.
        setInput();
    }

    /**
     * Gives the slot at index the selected background and every other child the plain one; when
     * index equals the child count no slot matches, so none is highlighted.
     */
    private void setInput() {
        for (int i = 0; i < llSetPasscodeEnter.getChildCount(); i++) {
            if(i == index){
                llSetPasscodeEnter.getChildAt(i).setBackgroundResource(R.drawable.shape_passcode_sel);
            }else{
                llSetPasscodeEnter.getChildAt(i).setBackgroundResource(R.drawable.shape_passcode);
            }
        }
    }

    /**
     * Clears the digit just left of the current slot and moves the highlight back one; at index 0
     * nothing changes.
     */
    private void delete() {
        if (index != 0) {
            ((TextView) llSetPasscodeEnter.getChildAt(index-1)).setText("");
        }else{
            return;
        }
        index--;
        setInput();
    }

    private void input(int i) {
        // Guards against writing past the sixth slot.
        if(index == 6){
            return;
        }
        ((TextView) llSetPasscodeEnter.getChildAt(index)).setText(i+"");
        index++;
        setInput();
            // When the sixth slot fills, the row is read back, cleared and concatenated into first
            // or second; for example, keys 1,2,3,4,1,2 give "123412".
            if (index == 6) {
                int values[] = new int[6];
                // Both strings empty means this is the first entry, so the prompt switches to
                // asking for it again.
                if (first.length() == 0 && second.length() == 0) {
                    tv_text.setText(getString(R.string.EnterAgain));
                    for (int j = 0; j < llSetPasscodeEnter.getChildCount(); j++) {
                        // Each slot holds one digit written by input, so parseInt yields 1 to 4
                        // and appending it rebuilds the typed sequence.
                        values[j] = Integer.parseInt(((TextView) llSetPasscodeEnter.getChildAt(j)).getText().toString());
                        ((TextView) llSetPasscodeEnter.getChildAt(j)).setText("");
                        first += values[j];
                    }
                } else {
                    for (int j = 0; j < llSetPasscodeEnter.getChildCount(); j++) {
                        values[j] = Integer.parseInt(((TextView) llSetPasscodeEnter.getChildAt(j)).getText().toString());
                        ((TextView) llSetPasscodeEnter.getChildAt(j)).setText("");
                        second += values[j];
                    }
                    // On a match, the integer array from this confirm pass is posted and the
                    // screen closes. Otherwise both entries are discarded and the user starts over
                    // from the first entry.
                    if(first.equals(second)) {
                        EventBus.getDefault().post(new SetLockPassword(values));
                        finish();
                    }else{
                        showToast(getString(R.string.Pleaseinputsamepassword));
                        tv_text.setText(getString(R.string.Enteryourpasscode));
                        first = "";
                        second = "";
                    }
                }
                // Whatever the outcome, entry restarts at slot 0 with the highlight on it.
                index = 0;
                setInput();

            }

    }

    String first = "";
    String second = "";

    /**
     * Any String posted on the default bus reaches this method; "psw0" and "psw1" pick a failure
     * or success toast, and every string, matched or not, ends in killMyself.
     */
    @Subscribe
    public void psw(String msg) {
        if(msg.equals("psw0")) {
            showToast(getString(R.string.Passwordsetfailed));
        }
        else if(msg.equals("psw1")) {
            showToast(getString(R.string.Passwordsetsuccessfully));
        }
        killMyself();
    }

    /**
     * Keys 1 to 4 are the only digit keys here, so each passcode is six digits drawn from 1 to 4.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_setPasscode_1, R.id.tv_setPasscode_2, R.id.tv_setPasscode_3, R.id.tv_setPasscode_4, R.id.ll_setPasscode_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_setPasscode_1:
                input(1);
                break;
            case R.id.tv_setPasscode_2:
                input(2);
                break;
            case R.id.tv_setPasscode_3:
                input(3);
                break;
            case R.id.tv_setPasscode_4:
                input(4);
                break;
            case R.id.ll_setPasscode_delete:
                delete();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
