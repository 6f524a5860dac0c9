/*
 * Connects LearningPrepareActivity's annotated fields and click handler to views in its layout,
 * and undoes that link on unbind. The constructor finds each required view by id under the given
 * root, casts it to the field's type and assigns it; the back and start views also get a
 * debouncing listener forwarding to onViewClicked. unbind clears every field and listener so the
 * views can be released, and may run only once.
 */
package com.veldenia.imagicliving.ui.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class LearningPrepareActivity_ViewBinding implements Unbinder {
  private LearningPrepareActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View viewBack;

  private View viewStart;

  /**
   * Uses the window's decor view as the root, so lookups search the whole window content.
   */
  public LearningPrepareActivity_ViewBinding(LearningPrepareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningPrepareActivity_ViewBinding(final LearningPrepareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, naming both the field and
    // the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_learnPre_back, "field 'ivLearnPreBack' and method 'onViewClicked'");
    target.ivLearnPreBack = Utils.castView(view, R.id.iv_learnPre_back, "field 'ivLearnPreBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on start does
    // not send the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_learnPre_start, "field 'tvLearnPreStart' and method 'onViewClicked'");
    target.tvLearnPreStart = Utils.castView(view, R.id.tv_learnPre_start, "field 'tvLearnPreStart'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLearbPreBg1 = Utils.findRequiredViewAsType(source, R.id.iv_learbPre_bg1, "field 'ivLearbPreBg1'", ImageView.class);
    target.ivLearbPreBg2 = Utils.findRequiredViewAsType(source, R.id.iv_learbPre_bg2, "field 'ivLearbPreBg2'", ImageView.class);
    target.ivLearnPreLight = Utils.findRequiredViewAsType(source, R.id.iv_learnPre_light, "field 'ivLearnPreLight'", ImageView.class);
    target.ivLearnPreLeftArrow = Utils.findRequiredViewAsType(source, R.id.iv_learnPre_leftArrow, "field 'ivLearnPreLeftArrow'", ImageView.class);
    target.ivLearnPreRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_learnPre_rightArrow, "field 'ivLearnPreRightArrow'", ImageView.class);
    target.ivLearnPreLeftArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_learnPre_leftArrow_down, "field 'ivLearnPreLeftArrowDown'", ImageView.class);
    target.ivLearnPreRightArrowUp = Utils.findRequiredViewAsType(source, R.id.iv_learnPre_rightArrow_up, "field 'ivLearnPreRightArrowUp'", ImageView.class);
  }

  @Override
  public void unbind() {
    LearningPrepareActivity target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLearnPreBack = null;
    target.tvLearnPreStart = null;
    target.ivLearbPreBg1 = null;
    target.ivLearbPreBg2 = null;
    target.ivLearnPreLight = null;
    target.ivLearnPreLeftArrow = null;
    target.ivLearnPreRightArrow = null;
    target.ivLearnPreLeftArrowDown = null;
    target.ivLearnPreRightArrowUp = null;

    // Detaching the listeners drops their references to the activity held by the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
  }
}
