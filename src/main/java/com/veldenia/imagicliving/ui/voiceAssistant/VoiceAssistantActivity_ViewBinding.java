/*
 * Connects VoiceAssistantActivity's annotated fields and click handler to real views. The
 * constructor finds each required view, casts it into the activity's field, keeps its own
 * reference and installs a listener that forwards clicks to onViewClicked. unbind reverses this,
 * and calling it a second time fails because target is already null.
 */
package com.veldenia.imagicliving.ui.voiceAssistant;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldenia.imagicliving.R;

public class VoiceAssistantActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as cleared.
   */
  private VoiceAssistantActivity target;

  private View ivHeaderBackView;
  private View llVoiceAssistantAlexaView;
  private View llVoiceAssistantGoogleView;

  public VoiceAssistantActivity_ViewBinding(VoiceAssistantActivity target) {
    // When only the activity is given, views are searched from the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceAssistantActivity_ViewBinding(final VoiceAssistantActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the id is absent from the source view
    // tree.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'ivHeaderBack' and method 'onViewClicked'");
    target.ivHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'ivHeaderBack'", ImageButton.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voiceAssistant_alexa, "field 'llVoiceAssistantAlexa' and method 'onViewClicked'");
    target.llVoiceAssistantAlexa = Utils.castView(view, R.id.ll_voiceAssistant_alexa, "field 'llVoiceAssistantAlexa'", LinearLayout.class);
    llVoiceAssistantAlexaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voiceAssistant_google, "field 'llVoiceAssistantGoogle' and method 'onViewClicked'");
    target.llVoiceAssistantGoogle = Utils.castView(view, R.id.ll_voiceAssistant_google, "field 'llVoiceAssistantGoogle'", LinearLayout.class);
    llVoiceAssistantGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceAssistantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBack = null;
    target.llVoiceAssistantAlexa = null;
    target.llVoiceAssistantGoogle = null;

    // Clearing the listeners removes the anonymous classes' hold on target, so the view tree no
    // longer references the activity.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    llVoiceAssistantAlexaView.setOnClickListener(null);
    llVoiceAssistantAlexaView = null;
    llVoiceAssistantGoogleView.setOnClickListener(null);
    llVoiceAssistantGoogleView = null;
  }
}
