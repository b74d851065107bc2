/*
 * Callback that passes a list position together with a shop id string.
 */
package com.lorvabex.interfaces;

public interface DeleteMealListener {
    void onSucceedDeleteMeal(int pos,String shopId);
}
