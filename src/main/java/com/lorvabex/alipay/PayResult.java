/*
 * Splits a raw payment result on semicolons and fills resultStatus, result and memo with the text
 * between "key={" and the last "}" of each part. Parsing runs once, in the constructor. A field
 * stays null when the raw string is empty or its key is absent.
 */
package com.lorvabex.alipay;

import android.text.TextUtils;

/**
 * 支付宝的支付结果，由 PayTask.pay 返回的 "resultStatus={9000};result={...};memo={...}" 解析而来。
 * resultStatus 9000 为成功，8000 为处理中，其他为失败。
 */
public class PayResult {
    private final String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /**
     * 解析原始结果（构造时已解析）
     */
    public void parseResult() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because a part starting with
            // "resultStatus" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /**
     * Returns an empty string unless the part starts with key={ and has a closing brace after that
     * prefix. For "memo={ok}" with key "memo", the prefix "memo={" has length 6 and the last brace
     * is at index 8, which yields "ok".
     */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf is used, so any brace inside the value stays part of it.
        int end = content.lastIndexOf("}");
        if (start != 0 || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
