/*
 * Holds a single process-wide exit flag in a static field, starting as false.
 */
package com.lorvabex.Views;

public class UserHelper {
   private static Boolean isExit = false;

   public static Boolean getIsExit() {
      return isExit;
   }

   public static void setIsExit(Boolean isExit) {
      UserHelper.isExit = isExit;
   }
}
