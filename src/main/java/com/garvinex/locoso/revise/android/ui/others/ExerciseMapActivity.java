/*
 * Shows one image from the url extra, with a title, an optional phone row and a share button.
 * onCreate reads the url, phone, label, title and id extras and sets up the header and the phone
 * row. When the url contains "http:", it calls loadPic. loadPic asks SoftReferenceCache for the
 * bitmap, which arrives either straight away or later through a callback. Both paths store it in
 * wbitmap, display it and attach a ViewOnThouchListener for full-screen viewing. Sharing needs
 * wbitmap: it writes the bitmap to a file and starts ShareAllGird with the text, the picture file,
 * a link and the title.
 */
package com.garvinex.locoso.revise.android.ui.others;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.bitmap_cache.ImageCache;
import com.garvinex.framework.bitmap_cache.SoftReferenceCache;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.util.DecodeBitmap2File;

/***
 * 平面地图（周边搜索浏览地图）
 *
 */
public class ExerciseMapActivity extends BaseActivity {
    private TextView titleTV;
    private TextView backTV;
    private ImageView shareIV;
    private String url;
    private String label;
    private String phone;
    private String id;
    private  String title;
    /**
     * Created in onCreate with this activity; it supplies the bitmap for url in loadPic.
     */
    private SoftReferenceCache softReferenceCache;
    private ImageView imageView;
    private View  wait_dialog;
    /**
     * Stays null until the image loads, and the share button checks it before sharing.
     */
    private Bitmap wbitmap ;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_layout);
        softReferenceCache =  new SoftReferenceCache(this);
        backTV = (TextView)findViewById(R.id.backTV);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        titleTV = (TextView)findViewById(R.id.titleTV);
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("周边搜索");

        shareIV = (ImageView)findViewById(R.id.shareIV);
        shareIV.setVisibility(View.VISIBLE);
        shareIV.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                String urlString  = null;
                // If no url was passed, a fixed text is used in its place in the share message.
                if(url==null)
                    urlString   = "更多详情：http://m.portal.example/，";
                else
                    urlString   = "更多详情：" + url + " ";
                String content  = "我在114本地搜上发现"  + title + "，"  +  urlString + "114本地搜。";
                // Sharing works only once a bitmap has loaded; before that, a toast is shown
                // instead.
                if(wbitmap!=null ){
                    // The bitmap is written to a file, and that filename is what goes to the share
                    // screen as share_pic.
                    String  filename =  DecodeBitmap2File.decodeBitmap2File(wbitmap);
                    Intent intent  =   new Intent();
                    intent.setClass(ExerciseMapActivity.this, ShareAllGird.class);
                    intent.putExtra("share_txt",content);
                    intent.putExtra("share_pic",filename);
                    intent.putExtra("share_url","http://d.download.example/");
                    intent.putExtra("share_title",title);
                    startActivity(intent);
                }
                else
                    Toast.makeText(ExerciseMapActivity.this,"图片还在加载中，暂时不能分享",Toast.LENGTH_LONG).show();
            }
        });

        imageView   =  (ImageView)findViewById(R.id.advert_image);
        // The launch intent must carry an extras bundle, since getExtras() is read here without a
        // null check.
        url         =   getIntent().getExtras().getString("url");
        phone       =   getIntent().getExtras().getString("phone");
        label       =    getIntent().getExtras().getString("label");
        title       =    getIntent().getExtras().getString("title");
        id          =    getIntent().getExtras().getString("id");
        TextView  titleView  =  (TextView)findViewById(R.id.title_view);
        if(title!=null)
            titleView.setText(""+title);
        else
            titleView.setText("我的惊喜");

        // The phone row is hidden when phone is null, blank, or the literal text "null" in any
        // case, such as " NULL ".
        if(phone==null || phone.trim().equals("")  || phone.trim().equalsIgnoreCase("null")){
            findViewById(R.id.phone_part).setVisibility(View.GONE);
        }else{
            findViewById(R.id.phone_part).setVisibility(View.VISIBLE);
            // A colon is appended to the label only when the label is present and is not the text
            // "null".
            if(label==null || label.trim().equalsIgnoreCase("null") || phone.trim().equals(""))
                ;
            else
                label  =  label  +    "：";
            ((TextView)findViewById(R.id.show_phone_text) ).setText(label + phone.trim());

            findViewById(R.id.call_bt).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in, and uses phone
                    // untrimmed.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
        }



        wait_dialog =  findViewById(R.id.wait_dialog);

        // Only a url containing "http:" is loaded. A url starting with "https:" does not contain
        // that text, so the image stays unloaded and the wait view stays visible.
        if(url != null  &&  url.indexOf("http:") !=-1)
            loadPic();
    }

    private void loadPic(){
        // If the bitmap is already cached it is returned here; otherwise the call returns null and
        // imageLoaded runs later with the result.
        Bitmap bitmap =  softReferenceCache.getBitmap(url, new ImageCache.ImageCallback() {
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                // The wait view is hidden whether the load succeeded or failed.
                wait_dialog.setVisibility(View.GONE);
                if(imageBitmap!=null){
                    wbitmap = imageBitmap;
                    imageView.setImageBitmap(imageBitmap);
                    imageView.setVisibility(View.VISIBLE);
                    viewOnThouchListener    =   new ViewOnThouchListener(imageView);
                    viewOnThouchListener.imageFullScreen(ExerciseMapActivity.this,imageBitmap);
                    imageView.setOnTouchListener(viewOnThouchListener);

                }
                else
                    Toast.makeText(ExerciseMapActivity.this,"图片加载失败",Toast.LENGTH_SHORT).show();
            }
        },1);
        // Handles a cache hit with the same steps the callback takes on success.
        if(bitmap!=null){
            wbitmap = bitmap;
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            viewOnThouchListener    =   new ViewOnThouchListener(imageView);
            viewOnThouchListener.imageFullScreen(ExerciseMapActivity.this,bitmap);
            imageView.setOnTouchListener(viewOnThouchListener);
            wait_dialog.setVisibility(View.GONE);
        }
    }

    /**
     * Set in both the cache-hit path and the callback path, each time with a new listener for the
     * current bitmap.
     */
    private  ViewOnThouchListener viewOnThouchListener;

    public void onDestory(){
        super.onDestroy();
        if(softReferenceCache!=null) softReferenceCache.destory();
        // The bitmap is recycled only if one exists and has not been recycled already.
        if (wbitmap != null && !wbitmap.isRecycled()) {
            wbitmap.recycle();
        }
    }
}
