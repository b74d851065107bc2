/*
 * Reacts to JPush callbacks by recording alias and tag results in preferences and by opening an
 * activity when a notification is tapped. Each result's sequence number decides its flag: sequence
 * 1 sets "set_alias" true, 3 sets it false and 2 sets "set_tags" true, each only with error code
 * 0, while every result is logged. A tapped notification's title, content and extras travel as
 * Intent extras to MainActivity or JPushDetailActivity. Arrival only reads the notification
 * fields, and dismissal defers to the base receiver.
 */
package com.lorvabex.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.MainActivity;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;

import java.util.Set;

public class JPushReceiver extends JPushMessageReceiver {


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {

        // A non-zero error code leaves every preference unchanged, but the result is still logged
        // below.
        int errCode = jPushMessage.getErrorCode();
        String alias = jPushMessage.getAlias();
        String message = jPushMessage.toString();
        int sequence = jPushMessage.getSequence();

        // Sequences 1 and 3 both write "set_alias", so the last successful one decides its value;
        // any other sequence only logs.
        if (sequence == 1 && errCode == 0) {//设置别名成功
            PreferenceUtils.setPrefBoolean(BaseApplication.getAppContext(), "set_alias", true);
        }
        if (sequence == 3 && errCode == 0) {//删除别名成功
            PreferenceUtils.setPrefBoolean(BaseApplication.getAppContext(), "set_alias", false);
        }

        LogUtils.e(sequence + "-message：" + message);
        LogUtils.e(sequence + "别名Alias-alias：" + alias);    //别名的值
        LogUtils.e(sequence + "别名Alias-errCode：" + errCode);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {

        int errCode = jPushMessage.getErrorCode();
        Set<String> tags = jPushMessage.getTags() ;
        String message = jPushMessage.toString();
        int sequence = jPushMessage.getSequence();

        // Only sequence 2 touches "set_tags", and nothing in this receiver sets it back to false.
        if (sequence == 2 && errCode == 0) {//设置标签成功
            PreferenceUtils.setPrefBoolean(BaseApplication.getAppContext(), "set_tags", true);
        }

        // Each tag is logged on its own line, prefixed with the sequence number.
        for (String tag : tags) {
            LogUtils.e(sequence + "标签：" + tag);
        }
        LogUtils.e(sequence + "标签Tag-errCode：" + errCode);
        LogUtils.e(sequence + "-message：" + message);

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {

        //接收到的通知内容
        String title = notificationMessage.notificationTitle;
        String content = notificationMessage.notificationContent;
        String extras = notificationMessage.notificationExtras;

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {

        Intent intent = null;
        // When no activity is alive (count 0) the tap opens MainActivity, and any other value opens
        // JPushDetailActivity. Both get the same extras.
        if(BaseApplication.getInstance().getActivityCount() == 0){
            intent = new Intent(BaseApplication.getAppContext(), MainActivity.class);
        }else{
            intent = new Intent(BaseApplication.getAppContext(), JPushDetailActivity.class);
        }

        String title = notificationMessage.notificationTitle;
        String content = notificationMessage.notificationContent;
        String extras = notificationMessage.notificationExtras;

        LogUtils.e("推送title：" + title);
        LogUtils.e("推送content：" + content);
        LogUtils.e("推送extras：" + extras);

        // The target activity must read these same keys; the extras string is passed through
        // unparsed.
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("extras", extras);
        // NEW_TASK is needed because the start uses the application context rather than an
        // activity; CLEAR_TOP finishes activities above an existing instance of the target so it
        // comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
    }
}
