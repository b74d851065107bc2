/*
 * A ViewPager that hands the same window insets to every child page and asks each newly added page
 * to have insets applied, so that every page can receive the insets.
 */
package com.lorvabex.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class WindowInsetsViewPager extends ViewPager {
   public WindowInsetsViewPager(@NonNull Context context) {
      super(context);
   }

   public WindowInsetsViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   @Override
   public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
      WindowInsets i=super.dispatchApplyWindowInsets(insets);
      // This checks the incoming insets, not the result of super, and returns super's result
      // untouched when they are already consumed.
      if(insets.isConsumed()){
         return i;
      }else {
         // Every child gets the original insets rather than the previous child's result; the last
         // child's result is returned, or super's when there are no children.
         for(int j=0,count=getChildCount();j<count;j++){
            i=getChildAt(j).dispatchApplyWindowInsets(insets);
         }
         return i;
      }
   }

   @Override
   public void addView(View child, int index, ViewGroup.LayoutParams params) {
      super.addView(child,index,params);
      // Requests a fresh insets pass, so that a page added after the last dispatch also gets
      // insets.
      ViewCompat.requestApplyInsets(child);
   }
}
