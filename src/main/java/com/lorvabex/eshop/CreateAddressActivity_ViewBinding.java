/*
 * Connects CreateAddressActivity's fields to the views in the given layout and sends clicks on the
 * back button, the location row and the save button to the activity's onViewClicked. The
 * constructor is marked for the UI thread and expects the layout to be inflated already. unbind
 * reverses the binding by nulling every field and removing the three click listeners, and it can
 * run only once.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateAddressActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which is how a second unbind is detected.
   */
  private CreateAddressActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * fields have been nulled.
   */
  private View titleLeftBtnView;

  private View llChooseLocationView;

  private View btnSaveView;

  @UiThread
  public CreateAddressActivity_ViewBinding(final CreateAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from the layout or the view has the wrong type.
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // The description names both the field and the method, so a missing back button is reported
    // against both bindings.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being debounced, on top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_location, "field 'llChooseLocation' and method 'onViewClicked'");
    target.llChooseLocation = Utils.castView(view, R.id.ll_choose_location, "field 'llChooseLocation'", LinearLayout.class);
    llChooseLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtAddressInfo = Utils.findRequiredViewAsType(source, R.id.edt_address_info, "field 'edtAddressInfo'", EditText.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_userName, "field 'edtUserName'", EditText.class);
    target.radioSex = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'radioSex'", RadioGroup.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.radioTag = Utils.findRequiredViewAsType(source, R.id.radio_tag, "field 'radioTag'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    target.rbFamale = Utils.findRequiredViewAsType(source, R.id.rb_famale, "field 'rbFamale'", RadioButton.class);
    target.rbCompany = Utils.findRequiredViewAsType(source, R.id.rb_company, "field 'rbCompany'", RadioButton.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.rbSchool = Utils.findRequiredViewAsType(source, R.id.rb_school, "field 'rbSchool'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAddressActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.tvAddress = null;
    target.llChooseLocation = null;
    target.edtAddressInfo = null;
    target.edtUserName = null;
    target.radioSex = null;
    target.edtPhone = null;
    target.radioTag = null;
    target.btnSave = null;
    target.rbMale = null;
    target.rbFamale = null;
    target.rbCompany = null;
    target.rbHome = null;
    target.rbSchool = null;

    // Listeners are removed using the views kept by this binding, since the activity's own fields
    // are already null at this point.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    llChooseLocationView.setOnClickListener(null);
    llChooseLocationView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
