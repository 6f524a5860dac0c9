/*
 * Shows a centred modal notice popup built from the ppw_notice layout, with an optional title, a
 * body text and zero, one or two buttons. The constructor inflates and binds the layout once, so
 * the fluent setters can be chained straight after it and before showPopupwindow. The activity
 * window is dimmed to half alpha while the popup shows, and the dismiss listener restores it.
 * Click handlers do not call the caller directly: each checks the stored listener (or a captured
 * one) for null at click time.
 */
package com.veldenia.imagicliving.widges;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.utils.Utils;

public class PopupwindowNotice extends PopupWindow {
    /**
     * Inflater from the activity, used once in createPopupWindow to build the content view.
     */
    LayoutInflater inflater;
    /**
     * Host activity, needed for the screen width, for the window dimming and for the isFinishing
     * check before showing.
     */
    Activity       context;
    View           view;

    @BindView(R.id.tv_ppw_notice_title)
    TextView tvPpwNoticeTitle;

    @BindView(R.id.tv_ppw_notice_text)
    TextView tvPpwNoticeText;

    @BindView(R.id.btn_ppw_notice_left)
    TextView  btnPpwNoticeLeft;

    @BindView(R.id.btn_ppw_notice_right)
    TextView  btnPpwNoticeRight;

    @BindView(R.id.ll_ppw_notice_btn)
    RelativeLayout llPpwNoticeBtn;

    @BindView(R.id.btn_ppw_notice_center)
    TextView btnPpwNoticeCenter;



    /**
     * Listeners stored by the set*ClickListener methods and read at click time by the handlers
     * setBtnType installs, so setBtnType may be called before or after them.
     */
    CenterBtnClickListener centerBtnClickListener;
    LeftRightBtnClickListener leftRightBtnClickListener;

    /**
     * Values for setBtnType; any other number leaves the buttons untouched.
     */
    public static final int TYPE_NO_BUTTON = 0;
    public static final int TYPE_ONE_BUTTON = 1;
    public static final int TYPE_TWO_BUTTON = 2;

    public PopupwindowNotice(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createPopupWindow();
    }

    private PopupwindowNotice createPopupWindow() {
        // Inflating with a null root means the layout root's own size attributes are not applied;
        // the size comes from setWidth and setHeight below.
        view = inflater.inflate(R.layout.ppw_notice, null);
        // Must run before any @BindView field is read; every setter depends on it.
        ButterKnife.bind(this,view);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // Integer arithmetic multiplies before dividing, e.g. a 1080 px screen gives 1080*3/4 =
        // 810 px; setText relies on this width being set already.
        setWidth(Utils.getScreanWidth(context)*3/4);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_one_step_share_anim);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming from showPopupwindow however the popup is dismissed.
                Utils.setBackgroundAlpha(1f, context);
            }
        });

        return this;
    }


    public PopupwindowNotice setTitle(String title){
        // The title view is made visible only when a title is set.
        tvPpwNoticeTitle.setVisibility(View.VISIBLE);
        tvPpwNoticeTitle.setText(title);
        tvPpwNoticeTitle.setTextColor(context.getResources().getColor(R.color.text_color));
        return this;
    }

    public PopupwindowNotice setText(String text){
        tvPpwNoticeText.setVisibility(View.VISIBLE);
        tvPpwNoticeText.setText(text);
        // getLineCount reads the TextView's current layout, so the content is measured at the
        // popup width first to build that layout before the popup is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A body that wraps to two or more lines is left-aligned and a single line is centred; a
        // later setGravity call overrides this choice.
        if (tvPpwNoticeText.getLineCount()>1){
            tvPpwNoticeText.setGravity(Gravity.LEFT);
        }else {
            tvPpwNoticeText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return this;
    }

    public PopupwindowNotice setBtnType(int type){
        // TYPE_NO_BUTTON changes nothing, so the layout's own button visibility stays as it is.
        switch (type){
            case TYPE_NO_BUTTON:
                break;
            case TYPE_ONE_BUTTON:
                btnPpwNoticeCenter.setVisibility(View.VISIBLE);
                // One-button mode hides the whole left/right row so only the centre button shows.
                llPpwNoticeBtn.setVisibility(View.GONE);
                btnPpwNoticeCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (centerBtnClickListener != null) {
                            centerBtnClickListener.onCenterBtnClick();
                        }
                    }
                });
                break;
            case TYPE_TWO_BUTTON:
                llPpwNoticeBtn.setVisibility(View.VISIBLE);
                btnPpwNoticeLeft.setVisibility(View.VISIBLE);
                btnPpwNoticeRight.setVisibility(View.VISIBLE);
                btnPpwNoticeLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftRightBtnClickListener != null) {
                            leftRightBtnClickListener.onLeftBtnClick();
                        }
                    }
                });
                btnPpwNoticeRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftRightBtnClickListener != null) {
                            leftRightBtnClickListener.onRightBtnClick();
                        }
                    }
                });
                break;
            default:
        }

        return this;
    }

    /**
     * Applies the same gravity to title and body; call it after setText, or setText's line-count
     * alignment replaces it for the body.
     */
    public PopupwindowNotice setGravity(int gravity){
        tvPpwNoticeTitle.setGravity(gravity);
        tvPpwNoticeText.setGravity(gravity);
        return this;
    }

    public PopupwindowNotice showPopupwindow(View parent) {
        // Skipped when the activity is finishing or the popup is already up, so nothing is shown
        // and no dimming happens on those calls.
        if (context != null && !context.isFinishing() && !isShowing()) {
            Utils.setBackgroundAlpha(0.5f, context);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        return this;
    }

    /**
     * Does the same as TYPE_ONE_BUTTON and also sets the button label. The handler calls the
     * listener passed in, and the field is kept for handlers added by setBtnType.
     */
    public PopupwindowNotice setCenterBtnClickListener(String btn, CenterBtnClickListener centerBtnClickListener){
        btnPpwNoticeCenter.setVisibility(View.VISIBLE);
        llPpwNoticeBtn.setVisibility(View.GONE);
        btnPpwNoticeCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerBtnClickListener != null) {
                    centerBtnClickListener.onCenterBtnClick();
                }
            }
        });
        btnPpwNoticeCenter.setText(btn);
        this.centerBtnClickListener = centerBtnClickListener;
        return this;
    }

    /**
     * Does the same as TYPE_TWO_BUTTON plus labels for both buttons; the passed listener receives
     * both clicks.
     */
    public PopupwindowNotice setLeftRightBtnClickListener(String btnLeft,String btnRight,LeftRightBtnClickListener leftRightBtnClickListener){
        llPpwNoticeBtn.setVisibility(View.VISIBLE);
        btnPpwNoticeLeft.setVisibility(View.VISIBLE);
        btnPpwNoticeRight.setVisibility(View.VISIBLE);
        btnPpwNoticeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftRightBtnClickListener != null) {
                    leftRightBtnClickListener.onLeftBtnClick();
                }
            }
        });
        btnPpwNoticeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftRightBtnClickListener != null) {
                    leftRightBtnClickListener.onRightBtnClick();
                }
            }
        });
        btnPpwNoticeLeft.setText(btnLeft);
        btnPpwNoticeRight.setText(btnRight);
        this.leftRightBtnClickListener = leftRightBtnClickListener;
        return this;
    }

    /**
     * Like the labelled variant but keeps the button text defined in the layout.
     */
    public PopupwindowNotice setCenterBtnClickListener( CenterBtnClickListener centerBtnClickListener){
        btnPpwNoticeCenter.setVisibility(View.VISIBLE);
        llPpwNoticeBtn.setVisibility(View.GONE);
        btnPpwNoticeCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerBtnClickListener != null) {
                    centerBtnClickListener.onCenterBtnClick();
                }
            }
        });
        this.centerBtnClickListener = centerBtnClickListener;
        return this;
    }

    /**
     * Like the labelled variant but keeps both button texts from the layout.
     */
    public PopupwindowNotice setLeftRightBtnClickListener(LeftRightBtnClickListener leftRightBtnClickListener){
        llPpwNoticeBtn.setVisibility(View.VISIBLE);
        btnPpwNoticeLeft.setVisibility(View.VISIBLE);
        btnPpwNoticeRight.setVisibility(View.VISIBLE);
        btnPpwNoticeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftRightBtnClickListener != null) {
                    leftRightBtnClickListener.onLeftBtnClick();
                }
            }
        });
        btnPpwNoticeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftRightBtnClickListener != null) {
                    leftRightBtnClickListener.onRightBtnClick();
                }
            }
        });
        this.leftRightBtnClickListener = leftRightBtnClickListener;
        return this;
    }





    /**
     * Callback for the single centre button.
     */
    public interface CenterBtnClickListener {
        void onCenterBtnClick();
    }

    /**
     * Callback pair for the two-button row; one object handles both sides.
     */
    public interface LeftRightBtnClickListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

}
