/*
 * A clickable text range drawn in the paint's link color with no underline; subclasses supply
 * onClick.
 */
package com.veldenia.imagicliving.widges;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 取消下划线的ClickableSpan
 */
public abstract class NoLineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        //设置点击部分的字体颜色
        paint.setColor(paint.linkColor);
        //清除下划线
        paint.setUnderlineText(false);
    }
}
