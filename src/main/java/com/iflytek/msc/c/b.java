/*
 * Runs one text session on its own thread. The three-argument a stores the text, parameters and
 * listener and starts the thread, or, for empty text, reports SpeechError(13, 30000) to the
 * listener at once. run polls every 50 ms until g_2.a(context, params, "gb2312") returns true,
 * passes g_2 the GB2312 bytes of the text, then polls every 30 ms for byte chunks, batching them
 * and handing each batch to the listener with a percentage. The finally block stores the static
 * counters and reports the outcome to g_2.
 */
package com.iflytek.msc.c;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.a.e;
import com.iflytek.msc.a.f;
import com.iflytek.msc.a.g;
import com.iflytek.msc.a_2;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.c;
import com.iflytek.speech.d;

import java.util.ArrayList;

public class b extends Thread {
	
	protected Context 		a_3 			= null;
	private String 			d_3 				= "";		// text to synthesize
	private	String 			e_2 	            = "";		// session parameters
	private boolean 		f_2            = false;		// cancelled
	private a 			g_2 			=	null;		// synthesis session
	private c     		h			=   null;		// listener
	private ArrayList<byte[]>	i		=   null;		// pending audio chunks
	private	int				j		= 0;			// current text index
	private int				k		= 0;			// previous text index
	private long			l	= 0;			// time of last activity
	private SpeechError 	m 		        =   null;
	private	int				n				=   20000;							//TIMEOUT
   
	public static int 		b			=	0;		// upload flow
	public static int       c_2		=	0;		// download flow
	
	
	public b (Context context) {
		this.a_3 = context;		
		g_2 = new a ();
		i = new ArrayList<byte[]>();
	}

    public synchronized void a () {
    	h = null;
    	f_2 = true;
    }
    
    /**
     * Throws SpeechError(2, 30000) once more than timeout ms have passed since lastActivity. For
     * example, with last 1000, now 21500 and timeout 20000, the gap 20500 exceeds 20000, so it
     * throws.
     */
    public static void a (long lastActivity, int timeout) throws SpeechError {
        if (SystemClock.elapsedRealtime() - lastActivity > timeout){
            throw new SpeechError(2, 30000);
        }
	}

    public void a (String text, String params, c listener) {

		this.d_3 = text;
		this.e_2 = params;
		this.h = listener;
		
		//check text
		if(null == text || TextUtils.isEmpty(text)){
			this.h.a(new SpeechError(13, 30000));
			return;
		}
		
		start();
    }

	@Override
	public void run() {
		
	    try{	    	
            if(!a_2.a(e_2)){
            	e.a (a_3);
            }        	
            a.a(a_3, d.a());
	
            // Get Timeout
	        n = f.a(e_2, "timeout=", n);        	
            
            l = SystemClock.elapsedRealtime();
	    	while (!f_2 && !g_2.a(a_3, e_2, "gb2312")) {
	    		sleep (50);
	    		a(l, n);  
	    	}
	    	
	    	if (!f_2) {
	    		g_2.a(d_3.getBytes("gb2312"));
	    	}
	    	
	        while (!f_2 && !g_2.d()){
	
	        	//Obtain Wave Data
	        	byte[] rawData = g_2.b();	        	
	        	
	        	if (rawData != null && h != null) {
	        		// Chunks are batched by index = g_2.c() / 2 - 1, and a batch is flushed when
	        		// the index moves away from a non-zero j. With j = 4 and 16 characters, the
	        		// percent is 4 * 100 / 16 = 25, and k then marks where the next batch starts.
	        		int index = g_2.c() / 2 - 1;
	            	if (j != 0 && index != j && this.i.size() > 0) {
	            		int percent = j * 100 / d_3.length();
	            		h.a (this.i, percent, k, j);
	            		// A new list is made instead of clearing, so the batch just handed over is
	            		// no longer changed here.
	            		this.i = new ArrayList<byte[]> ();
	            		k = j;
	            	}
	            	l = SystemClock.elapsedRealtime();
	            	j = index;
		        	this.i.add(rawData);	
		        	com.iflytek.msc.a.c.b();
				}
	        		
	            a(l, n);  
	            sleep(30);	            
	        }				
				
			if (!f_2 && h != null) {
				h.a (this.i, 100, k, d_3.length());
			}
				
		}catch (SpeechError e) {
			m = e;
			return;
		}catch (Exception e){
			g.a("Exception = " + e.toString());		
			m = new SpeechError(e);
			return;
		}finally{
			
			b = g_2.b("upflow" + '\0'); 		// Upload flow
			c_2 = g_2.b("downflow" + '\0'); 	// Download flow
			
			// h is null after a() cancels or when no listener was passed. That case is reported as
			// "user abort", and no end callback is made.
			if (h == null) {
				g_2.a("user abort");
			} else if (m != null) {
			    g_2.a("error" + m.getErrorCode());
				g.a("QTts Error Code = " + m.getErrorCode());
			}else {
				g_2.a("success");
		    }
						
			//ON END
			if (h != null) {
				h.a (m);
			}
		}
	}
}
