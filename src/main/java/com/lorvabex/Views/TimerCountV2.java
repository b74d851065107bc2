/*
 * Counts down on a TextView used as a code request button: each tick blocks clicks and shows the
 * remaining seconds as coloured HTML, and finishing restores the label, colour and clickable
 * state.
 */
package com.lorvabex.Views;

import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

public class TimerCountV2 extends CountDownTimer {
   private TextView button;
   public TimerCountV2(long millisInFuture, long countDownInterval,TextView button) {
      super(millisInFuture, countDownInterval);
      this.button=button;
   }

   /**
    * Without a button both callbacks return at once, so this timer has no visible effect.
    */
   public TimerCountV2(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
   }

   //计时完毕时触发
   @Override
   public void onFinish() {
      if(button==null) return;
      button.setClickable(true);
      button.setText("获取验证码");
      button.setTextColor(Color.parseColor("#fffe5615"));
      button.setEnabled(true);
   }

   //计时过程显示
   @Override
   public void onTick(long millisUntilFinished) {
      if(button==null) return;
      button.setClickable(false);
      // Integer division truncates, so 59999 ms left shows 59 seconds.
      String content="<font color='#FE5615'>"+(millisUntilFinished / 1000)+"秒"+"</font><font color='#8E8E93'>重新获取"+"</font>";
      // API 24 and later take the flags argument, while older versions only have the one-argument
      // form.
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
         button.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
      }else{
         button.setText(Html.fromHtml(content));
      }

   }
}
