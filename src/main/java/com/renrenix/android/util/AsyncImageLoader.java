/*
 * Returns an image from the cache right away if its soft reference still holds one. Otherwise it
 * downloads the image on a new background thread and passes the result to the caller's
 * ImageCallback through a Handler. The cache map is shared between the calling thread and the
 * worker threads, so every read and write locks on it.
 */
package com.renrenix.android.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.renrenix.android.interfaces.ImageCallback;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	/**
	 * Soft references let the garbage collector drop cached images under memory pressure; a
	 * cleared entry counts as a miss and is fetched again.
	 */
	private HashMap<String,SoftReference<Drawable>> imageCache=new HashMap<String,SoftReference<Drawable>>();

	public Drawable loadDrawable(final String imageUrl,final ImageView imageView,final ImageCallback imageCallback){
		synchronized(imageCache){
		if(imageCache.containsKey(imageUrl)){
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if(drawable!=null){
				return drawable;
			}
		}
		}
		// The Handler is created on the calling thread, so the callback runs on that thread's
		// looper and not on the download thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				imageCallback.loadDrawable((Drawable)msg.obj, imageView, imageUrl);
			}
		};
		new Thread(new Runnable(){
			@Override
			public void run() {
                 if(imageUrl!=null&&!"".equals(imageUrl)){
    				Drawable drawable =loadImageFromUrl(imageUrl);
    				synchronized(imageCache){ imageCache.put(imageUrl, new SoftReference<Drawable>(drawable)); }
    				Message msg = handler.obtainMessage(0,drawable);
    				handler.sendMessage(msg);
                 }
			}
		}).start();
		// A null result means the image will come later through the callback; a null or empty URL
		// starts no download, so the callback never fires.
		return null;
	}
	
	/**
	 * Gives null when the URL cannot be opened or its content cannot be decoded; Errors raised
	 * while decoding are caught and followed by a garbage collection request.
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
           InputStream in = null;
           try {
              URL url = new URL(imageUrl);
              in = (InputStream) url.getContent();
           } catch (Exception e) {
              e.printStackTrace();
           } 
           Drawable drawable = null;
           try {
        	   drawable = Drawable.createFromStream(in, "src");
           }
           catch(Error e)
           {
        	   e.printStackTrace();
        	   System.gc();
           }
           finally {
              if(in!=null){ try { in.close(); } catch (Exception e) { e.printStackTrace(); } }
           }
           return drawable;
    }
}
