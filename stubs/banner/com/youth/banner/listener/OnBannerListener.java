/*
 * Stand-in for youth Banner 1.4 (com.youth.banner): a small working replacement written from the
 * app's callers; the real library is not served at the version the app uses.
 */
package com.youth.banner.listener;

/** Hears a tap on the banner's page at position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
