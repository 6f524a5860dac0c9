/*
 * A bottom-anchored, full-width popup for entering a value, with a title, a unit label, a cancel
 * icon and a finish button. The constructor inflates the layout and binds its views, so the
 * setters can be used right after construction. show displays the popup, asks for the soft
 * keyboard and passes 0.6 to Utils.setBackgroundAlpha, and the dismiss listener passes 1.0 back.
 * Button taps are forwarded to whichever close or confirm listener is set.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;

public class NumberInputPopupWindow extends PopupWindow {
    View view;
    LayoutInflater inflater;
    Context context;
    InputMethodManager inputMethodManager;
    /**
     * ButterKnife assigns these view fields, so they must not be private.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.et_ppw_numberInput)
    EditText etPpwNumberInput;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_ppw_numberInput_unit)
    TextView tvPpwNumberInputUnit;

    public NumberInputPopupWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        creat();
    }

    private NumberInputPopupWindow creat() {
        view = inflater.inflate(R.layout.ppw_numberinput, null);
        // Binding must come before the input method lookup below, which reads etPpwNumberInput.
        ButterKnife.bind(this, view);
        setContentView(view);
        inputMethodManager = (InputMethodManager) etPpwNumberInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 184 dp, converted to pixels for the current screen by Dp2pxUtil.
        setHeight(Dp2pxUtil.dip2px(context, 184.0f));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        // A non-null background lets the focused popup handle the back key and dismiss itself.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, context);
            }
        });
        return this;
    }


    public NumberInputPopupWindow setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public NumberInputPopupWindow setUnit(String unit) {
        tvPpwNumberInputUnit.setText(unit);
        return this;
    }

    OnCloseClickListener onCloseClickListener;

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String text);
    }

    public void show(View v){
        showAtLocation(v, Gravity.BOTTOM, 0,0);
        inputMethodManager.showSoftInput(etPpwNumberInput, InputMethodManager.SHOW_IMPLICIT);
        etPpwNumberInput.requestFocus();
        // The popup must already be shown when this is called. Only the dismiss listener undoes
        // this alpha, so every show should end in a dismiss.
        Utils.setBackgroundAlpha(0.6f,context);
    }

    /**
     * Only these two ids reach this handler. Cancel only notifies the close listener, and confirm
     * passes the raw text, which may be empty, to the confirm listener. Neither branch dismisses
     * the popup, and a tap does nothing when its listener is null.
     */
    @OnClick({R.id.iv_cancel, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick();
                }
                break;
            case R.id.tv_finish:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(etPpwNumberInput.getText().toString());
                }
                break;
        }
    }
}
