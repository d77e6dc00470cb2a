/*
 * Connects FixChargeActivity's twelve package-private view fields to their layout views and
 * releases them on unbind. Sitting in the same package is what allows direct assignment to those
 * fields. The one-argument constructor starts from the window's decor view, so the layout must be
 * set before binding. The two-argument constructor looks up each id under the given source view.
 * Each required lookup fails with an error naming the field when its id is missing or, for typed
 * lookups, when the view is the wrong class. unbind nulls every field so the activity stops
 * referencing its views, and it throws when called a second time.
 */
package com.zenvalor.live.ui.activity.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.SwitchView;

public class FixChargeActivity_ViewBinding implements Unbinder {
  private FixChargeActivity target;

  @UiThread
  public FixChargeActivity_ViewBinding(FixChargeActivity target) {
    // Binding must happen after the content view is set, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixChargeActivity_ViewBinding(FixChargeActivity target, View source) {
    this.target = target;

    // Typed lookups cast to the named class. A layout view of a different type fails here instead
    // of later in the activity.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etFixMoney = Utils.findRequiredViewAsType(source, R.id.etFixMoney, "field 'etFixMoney'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    // The three area fields are bound as plain Views, since the activity only changes their
    // visibility.
    target.vFavourable = Utils.findRequiredView(source, R.id.lFavourable, "field 'vFavourable'");
    target.etFavourableMoney = Utils.findRequiredViewAsType(source, R.id.etFavourableMoney, "field 'etFavourableMoney'", EditText.class);
    target.swFavourable = Utils.findRequiredViewAsType(source, R.id.swFavourable, "field 'swFavourable'", SwitchView.class);
    target.swSpell = Utils.findRequiredViewAsType(source, R.id.swSpell, "field 'swSpell'", SwitchView.class);
    target.mSpellNumberArea = Utils.findRequiredView(source, R.id.spell_number_area, "field 'mSpellNumberArea'");
    target.mSpellPriceArea = Utils.findRequiredView(source, R.id.spell_price_area, "field 'mSpellPriceArea'");
    target.mEdSpellNumber = Utils.findRequiredViewAsType(source, R.id.ed_spell_number, "field 'mEdSpellNumber'", EditText.class);
    target.mEtSpellPrice = Utils.findRequiredViewAsType(source, R.id.et_spell_price, "field 'mEtSpellPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixChargeActivity target = this.target;
    // target is cleared first, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to one list needs the same
    // change in the other.
    target.tvTitle = null;
    target.ivBack = null;
    target.etFixMoney = null;
    target.btnSubmit = null;
    target.vFavourable = null;
    target.etFavourableMoney = null;
    target.swFavourable = null;
    target.swSpell = null;
    target.mSpellNumberArea = null;
    target.mSpellPriceArea = null;
    target.mEdSpellNumber = null;
    target.mEtSpellPrice = null;
  }
}
