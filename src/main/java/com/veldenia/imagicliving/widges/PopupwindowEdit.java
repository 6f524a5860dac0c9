/*
 * A centered popup with an optional title, an editable text field, and either one center button or
 * a left and right pair. Construction inflates and binds the layout, and the setters return the
 * popup so calls can be chained. setBtnType decides which buttons show and attaches click handlers
 * that read the listener fields at tap time, so listeners may be set before or after it.
 * showPopupwindow passes 0.5 to Utils.setBackgroundAlpha, and the dismiss listener passes 1.0
 * back.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Utils;

/**
 * 可编辑内容的popwindow
 */

public class PopupwindowEdit extends PopupWindow {

    /**
     * These are the values setBtnType accepts. TYPE_NO_BUTTON matches no case there, so button
     * visibility stays as the layout defines it.
     */
    public static final int TYPE_NO_BUTTON = 0;//没有按钮
    public static final int TYPE_ONE_BUTTON = 1;//有一个按钮
    public static final int TYPE_TWO_BUTTON = 2;// 有两个按钮


    View view;
    /**
     * PopupwindowEdit_ViewBinding assigns these fields through ButterKnife.bind, which is why they
     * are not private.
     */
    @BindView(R.id.tv_ppw_edit_title)
    TextView tvPpwEditTitle;
    @BindView(R.id.et_ppw_edit_text)
    EditText etPpwEditText;
    @BindView(R.id.btn_ppw_edit_right)
    TextView btnPpwEditRight;
    @BindView(R.id.btn_ppw_edit_left)
    TextView btnPpwEditLeft;
    @BindView(R.id.ll_ppw_edit_btn)
    RelativeLayout llPpwEditBtn;
    @BindView(R.id.btn_ppw_edit_center)
    TextView btnPpwEditCenter;
    LayoutInflater inflater;
    CenterBtnClickListener centerBtnClickListener;
    LeftRightBtnClickListener leftRightBtnClickListener;
    Context context;

    public PopupwindowEdit(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        createPopupWindow();
    }

    private PopupwindowEdit createPopupWindow() {
        view = inflater.inflate(R.layout.ppw_edit, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // The width is three quarters of the value from Utils.getScreanWidth, multiplied before
        // dividing in int arithmetic: 1080 gives 3240 / 4 = 810.
        setWidth(Utils.getScreanWidth(context) * 3 / 4);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_one_step_share_anim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, context);
            }
        });
        return this;
    }

    public PopupwindowEdit setTitle(String title) {
        tvPpwEditTitle.setVisibility(View.VISIBLE);
        tvPpwEditTitle.setText(title);
        tvPpwEditTitle.setTextColor(context.getResources().getColor(R.color.text_color));
        return this;
    }

    public PopupwindowEdit setText(String text){
        etPpwEditText.setVisibility(View.VISIBLE);
        etPpwEditText.setText(text);
        return this ;
    }

    /**
     * type takes android.text.InputType flags, as EditText.setInputType does.
     */
    public PopupwindowEdit setInputType(int type){
        etPpwEditText.setInputType(type);
        return this ;
    }

    /**
     * This replaces every filter on the field with a single length filter, so any earlier filters
     * are dropped. Characters beyond maxLength are cut off when typed, pasted or set.
     */
    public PopupwindowEdit setMaxLength(int maxLength){
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        etPpwEditText.setFilters(new InputFilter[] {lengthFilter});
        return this ;
    }

    /**
     * Each call replaces the buttons' click listeners. For TYPE_TWO_BUTTON the center button's
     * visibility is not changed, so it stays as the layout or an earlier TYPE_ONE_BUTTON call left
     * it.
     */
    public PopupwindowEdit setBtnType(int type) {
        switch (type) {
            case TYPE_ONE_BUTTON:
                btnPpwEditCenter.setVisibility(View.VISIBLE);
                llPpwEditBtn.setVisibility(View.GONE);
                // The listener field is read when the tap happens, not when this handler is
                // attached.
                btnPpwEditCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (centerBtnClickListener != null) {
                            centerBtnClickListener.onCenterBtnClick();
                        }
                    }
                });
                break;
            case TYPE_TWO_BUTTON:
                llPpwEditBtn.setVisibility(View.VISIBLE);
                btnPpwEditLeft.setVisibility(View.VISIBLE);
                btnPpwEditRight.setVisibility(View.VISIBLE);
                btnPpwEditLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (leftRightBtnClickListener != null) {
                            leftRightBtnClickListener.onLeftBtnClick();
                        }
                    }
                });
                btnPpwEditRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (leftRightBtnClickListener != null) {
                            leftRightBtnClickListener.onRightBtnClick();
                        }
                    }
                });
                break;
            default:
                break;
        }
        return this;
    }
    /**
     * Calling this while the popup is already showing changes nothing, including the background
     * alpha.
     */
    public PopupwindowEdit showPopupwindow(View parent) {
        if (!isShowing() ) {
            Utils.setBackgroundAlpha(0.5f,context);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        return this;
    }

    /**
     * This sets the button label and the listener. setBtnType(TYPE_ONE_BUTTON) is still needed to
     * make the center button visible and attach its click handler.
     */
    public PopupwindowEdit setCenterBtnClickListener(String btnText, CenterBtnClickListener centerBtnClickListener) {
        btnPpwEditCenter.setText(btnText);
        this.centerBtnClickListener = centerBtnClickListener;
        return this;
    }

    /**
     * This sets both labels and the listener. setBtnType(TYPE_TWO_BUTTON) is still needed to show
     * the pair and attach their click handlers.
     */
    public PopupwindowEdit setLeftRightBtnClickListener(String leftBtnText, String rightBtnText, LeftRightBtnClickListener leftRightBtnClickListener) {
        btnPpwEditLeft.setText(leftBtnText);
        btnPpwEditRight.setText(rightBtnText);
        this.leftRightBtnClickListener = leftRightBtnClickListener;
        return this;
    }

    /**
     * This overload keeps the current button label.
     */
    public PopupwindowEdit setCenterBtnClickListener(CenterBtnClickListener centerBtnClickListener) {
        this.centerBtnClickListener = centerBtnClickListener;
        return this;
    }

    public PopupwindowEdit setLeftRightBtnClickListener(LeftRightBtnClickListener leftRightBtnClickListener) {
        this.leftRightBtnClickListener = leftRightBtnClickListener;
        return this;
    }

    public interface CenterBtnClickListener {
        void onCenterBtnClick();
    }

    public interface LeftRightBtnClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    /**
     * Returns the field's current text; an empty field gives an empty string.
     */
    public String getText(){
        return etPpwEditText.getText().toString();
    }
}
