/*
 * A calendar day cell that keeps DayView's behavior and whose copy builds a new instance with the
 * same context and layout resource.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.view.DayView;

public class ScaleDayView extends DayView {
    public ScaleDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public IDayRenderer copy() {
        return new ScaleDayView(context, layoutResource);
    }
}
