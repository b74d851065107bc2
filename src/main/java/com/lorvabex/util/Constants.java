package com.lorvabex.util;

/**
 * 应用运行期间的全局标记
 */
public class Constants {

    /**
     * 本次运行是否已处理过版本更新（"true" 时不再检查）
     */
    public static String isOperateVeisonupdate;
}
