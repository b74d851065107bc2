/*
 * Connects 28 fields of NewFoodFragmentV2 to views found by id in source. Eight of those views
 * forward clicks to the fragment's single onViewClicked(View), which must tell them apart by view
 * id. The rl_to_message_container view is bound only for clicks and has no field. unbind clears
 * every field and detaches every listener, and it can run once.
 */
package com.lorvabex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.eshop.R;

public class NewFoodFragmentV2_ViewBinding implements Unbinder {
  private NewFoodFragmentV2 target;

  /**
   * Each of these fields holds one click source so unbind can remove its listener, separately from
   * the target fields it clears.
   */
  private View textLocationView;

  private View tvHomeLocationView;

  private View vSearchBgView;

  private View llScanView;

  private View llCategoryView;

  private View llSortView;

  private View llFilterView;

  /**
   * Only this class holds a reference to the message container; the fragment gets its clicks but
   * not the view.
   */
  private View messageContainerView;

  /**
   * Must run on the UI thread, and source must be the root view that contains every id below.
   */
  @UiThread
  public NewFoodFragmentV2_ViewBinding(final NewFoodFragmentV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
    target.mtext = Utils.findRequiredViewAsType(source, R.id.mtext, "field 'mtext'", TextView.class);
    target.textPrudect = Utils.findRequiredViewAsType(source, R.id.text_prudect, "field 'textPrudect'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.mRelativeLayoutCity = Utils.findRequiredViewAsType(source, R.id.mRelativeLayoutCity, "field 'mRelativeLayoutCity'", RelativeLayout.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    // Views that need both a field and a click handler are found once untyped, then cast, so the
    // listener is attached to the same instance as the field.
    view = Utils.findRequiredView(source, R.id.text_location, "field 'textLocation' and method 'onViewClicked'");
    target.textLocation = Utils.castView(view, R.id.text_location, "field 'textLocation'", TextView.class);
    textLocationView = view;
    // Every click listener here passes the clicked view to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelativeLayoutAddress = Utils.findRequiredViewAsType(source, R.id.mRelativeLayoutAddress, "field 'mRelativeLayoutAddress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_home_location, "field 'tvHomeLocation' and method 'onViewClicked'");
    target.tvHomeLocation = Utils.castView(view, R.id.tv_home_location, "field 'tvHomeLocation'", TextView.class);
    tvHomeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.v_search_bg, "field 'vSearchBg' and method 'onViewClicked'");
    // The field for v_search_bg is typed as a RelativeLayout, so the layout must use that type for
    // this id.
    target.vSearchBg = Utils.castView(view, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    vSearchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivHomeScan = Utils.findRequiredViewAsType(source, R.id.iv_home_scan, "field 'ivHomeScan'", ImageView.class);
    target.tvHomeScan = Utils.findRequiredViewAsType(source, R.id.tv_home_scan, "field 'tvHomeScan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.mRelativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'tvCategoryTitle'", TextView.class);
    target.ivCategoryArrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'ivCategoryArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_category, "field 'llCategory' and method 'onViewClicked'");
    target.llCategory = Utils.castView(view, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    llCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSortTitle = Utils.findRequiredViewAsType(source, R.id.tv_sort_title, "field 'tvSortTitle'", TextView.class);
    target.ivSortArrow = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'ivSortArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    llSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'llFilter' and method 'onViewClicked'");
    target.llFilter = Utils.castView(view, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mRelativeLayoutRoot = Utils.findRequiredViewAsType(source, R.id.mRelativeLayout_root, "field 'mRelativeLayoutRoot'", RelativeLayout.class);
    target.mUnreadMessageView = Utils.findRequiredViewAsType(source, R.id.tv_message_unread_count, "field 'mUnreadMessageView'", TextView.class);
    // The description names only the method, so the view is not cast to any type.
    view = Utils.findRequiredView(source, R.id.rl_to_message_container, "method 'onViewClicked'");
    messageContainerView = view;
    // This is the last of the eight click bindings, and it forwards to the same method as the
    // others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of touching
    // the views again.
    NewFoodFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 28 fields are cleared so the fragment no longer holds the old view tree.
    target.rvContent = null;
    target.srlContent = null;
    target.mtext = null;
    target.textPrudect = null;
    target.textPhone = null;
    target.mRelativeLayoutCity = null;
    target.textAddress = null;
    target.textLocation = null;
    target.mRelativeLayoutAddress = null;
    target.tvHomeLocation = null;
    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.ivHomeScan = null;
    target.tvHomeScan = null;
    target.llScan = null;
    target.mRelativeLayout = null;
    target.tvCategoryTitle = null;
    target.ivCategoryArrow = null;
    target.llCategory = null;
    target.tvSortTitle = null;
    target.ivSortArrow = null;
    target.llSort = null;
    target.tvFilterTitle = null;
    target.ivFilterArrow = null;
    target.llFilter = null;
    target.mLinearLayout = null;
    target.mRelativeLayoutRoot = null;
    target.mUnreadMessageView = null;

    // Each saved view loses its listener before its reference is dropped, so a late click cannot
    // reach the fragment.
    textLocationView.setOnClickListener(null);
    textLocationView = null;
    tvHomeLocationView.setOnClickListener(null);
    tvHomeLocationView = null;
    vSearchBgView.setOnClickListener(null);
    vSearchBgView = null;
    llScanView.setOnClickListener(null);
    llScanView = null;
    llCategoryView.setOnClickListener(null);
    llCategoryView = null;
    llSortView.setOnClickListener(null);
    llSortView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    messageContainerView.setOnClickListener(null);
    messageContainerView = null;
  }
}
