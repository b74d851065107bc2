/*
 * Subclasses the JPush JCommonService without adding any behaviour.
 */
package com.lorvabex.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
