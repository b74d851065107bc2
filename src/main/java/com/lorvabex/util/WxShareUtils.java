/*
 * Shares content through WeChat. Each method creates an IWXAPI and, if WeChat is not installed,
 * shows a short toast and returns. Otherwise it wraps a media object in a WXMediaMessage with a
 * title, description and thumbnail, and sends it in a SendMessageToWX request. The two web-page
 * methods differ only in the target scene. shareMiniProgram sends a mini-program card instead, and
 * always uses the payment app id from WxConfig rather than one supplied by the caller.
 */
package com.lorvabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.eshop.wxapi.WxConfig;

public class WxShareUtils {


    /**
     *
     * @param context
     * @param appId     微信提供的appId
     * @param webpageUrl    微信分享网页的url
     * @param title        分享首页title
     * @param description     首页描述
     * @param thumbBmp      缩略图bitmap
     */
    public static void shareWeb(Context context,String appId, String webpageUrl, String title,
                                String description, Bitmap thumbBmp) {

        // A new API instance is created on every call with the caller's appId; nothing is kept
        // between shares.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = webpageUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description =description;


        msg.setThumbImage(thumbBmp);


        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // Both web-page shares use the fixed transaction string "webpage", so their requests
        // cannot be told apart by transaction.
        req.transaction = "webpage";
        req.message = msg;

        // WXSceneSession sends to a chat the user picks inside WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     *
     * @param context
     * @param appId     微信提供的appId
     * @param webpageUrl    微信分享网页的url
     * @param title        分享首页title
     * @param description     首页描述
     * @param thumbBmp      缩略图bitmap
     */
    public static void shareWebToLine(Context context, String appId, String webpageUrl, String title,
                                      String description, Bitmap thumbBmp) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description =description;

        msg.setThumbImage(thumbBmp);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneTimeline posts to the user's Moments feed instead of a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }


    public static void shareMiniProgram(Context context, String title, String description, String webpageUrl, String mOriginalId, String path, boolean mIsPreView,Bitmap commentBitmap) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WxConfig.payAppId);

        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
            // The type is fixed to preview whatever arguments are passed.
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = mOriginalId;     // 小程序原始id
            miniProgramObj.path = path;            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = title;                    // 小程序消息title
            msg.description = description;               // 小程序消息desc
            msg.setThumbImage(commentBitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time in milliseconds gives each mini-program request its own
            // transaction string.
            req.transaction = "miniProgram" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }
}
