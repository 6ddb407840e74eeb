/*
 * Shares a web page link to WeChat through the open SDK. The constructor creates and registers the
 * API with an app id fetched through JniUtils. setShareContent stores the title, description, link
 * and image address, and share builds the message, fetches the image through the application's
 * Volley ImageLoader and sends from the image callback. The progress dialog opened by share is
 * dismissed by sendMessage, or by the catch when building fails.
 */
package com.cn.ixvetec;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.beldelix.jni.JniUtils;
import com.cn.beldelix.jni.KeyStore;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShare {

	private IWXAPI api;
	private Context context;
    /**
     * Thumbnail side in pixels; the fetched bitmap is stretched to 80 by 80 whatever its aspect
     * ratio.
     */
    private final int thumbSize = 80;  
	private String imageUrl;
	private String title;
	private String url;
	private String description;
	public WeChatShare(Context context) {
		 api = WXAPIFactory.createWXAPI(context, JniUtils.returnKey(KeyStore.WX_APP_ID),false);
		  api.registerApp(JniUtils.returnKey(KeyStore.WX_APP_ID));
		  this.context = context;
	}
	
	/**
	 * The fourth argument, url2, is the image address, not a second link.
	 */
	public void setShareContent(String title,String description,String url,String url2)
	{
		this.imageUrl = url2;
		this.title = title;
		this.url = url;
		this.description = description;
	}

	/**
	 * scene 1 sends to a chat session and any other value to the timeline. Sending happens in the
	 * image callbacks, and the progress dialog is dismissed there, or when building the message fails.
	 */
	public void share(final int scene) {
	final	ProgressDialogHelper dialog = new ProgressDialogHelper(context);
		dialog.show();
		try{
			WXWebpageObject webpage = new WXWebpageObject();
		    webpage.webpageUrl = url;
		    final WXMediaMessage message = new WXMediaMessage(webpage);
		    message.title = title;
		    message.description = description;
		    if(scene==1){
		    	// For chats only the text inside the first 【】 pair is kept, so a title such as
		    	// 【Lake Park】 tickets becomes Lake Park.
		    	if(title.contains("【")&&title.contains("】"))
		    	{
		    		int start = title.indexOf("【");
		    		int end = title.indexOf("】");
		    		message.title = title.substring(start+1,end);
		    	}
		    }else
		    {
		    	message.title = title;	
		    }
		
		    	GalsafenApplication.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
					
					@Override
					public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
						if(container.getBitmap()!=null){
							Bitmap bitmap =Bitmap.createScaledBitmap(container.getBitmap(), thumbSize,  thumbSize, true);  
							message.setThumbImage(bitmap);	
							sendMessage(message,scene,dialog);
						}
						
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed image load still sends the message, only without a thumbnail.
						sendMessage(message,scene,dialog);
					}
				});
		    
		}catch(Exception e){
			e.printStackTrace();
			dialog.dismiss();
		}

	}
	private void sendMessage(WXMediaMessage message,int scene,ProgressDialogHelper dialog) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current time in milliseconds, so requests
		// made in different milliseconds get different ids.
		req.transaction = buildTransaction("webpage");
		req.message = message;
		if(scene==1)
		{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
		dialog.dismiss();
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
