/*
 * Reads the MovieInfo object of a response into a MainVPMovieBean, copying its eight recognised
 * keys as strings and ignoring any others.
 */
package com.garvinex.locoso.revise.android.json;

import com.garvinex.locoso.revise.android.bin.MainVPMovieBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVPMovieJson {

	public MainVPMovieBean parseMainVPMovieJson(String jsonString)
			throws JSONException {

		// A null string returns null; text that is not a JSON object makes the constructor throw
		// JSONException.
		if (null != jsonString) {
			MainVPMovieBean mainVPMovieBean=null;
			JSONObject jsonObjectParent1 = new JSONObject(jsonString);
			// A missing or JSON null MovieInfo leaves the result null, but an empty MovieInfo
			// object still yields a bean with no fields set, unlike the raffle, store and surprise
			// parsers.
			if (!jsonObjectParent1.isNull("MovieInfo")) {
				JSONObject jObject1=jsonObjectParent1.getJSONObject("MovieInfo");
				Iterator iterator1=jObject1.keys();
 				mainVPMovieBean=new MainVPMovieBean();
				while (iterator1.hasNext()) {
					// Keys are compared exactly as sent, without trimming.
					String tempKey=(String) iterator1.next();
 					if(tempKey.equals("movieId")){
						mainVPMovieBean.setMovieId(jObject1.getString(tempKey));
					}else if(tempKey.equals("movieName")){
						mainVPMovieBean.setMovieName(jObject1.getString(tempKey));
					}else if(tempKey.equals("director")){
						mainVPMovieBean.setDirector(jObject1.getString(tempKey));
					}else if(tempKey.equals("category")){
						mainVPMovieBean.setCategory(jObject1.getString(tempKey));
					}else if(tempKey.equals("score")){
						mainVPMovieBean.setScore(jObject1.getString(tempKey));
					}else if(tempKey.equals("performers")){
						mainVPMovieBean.setPerformers(jObject1.getString(tempKey));
					}else if(tempKey.equals("imageUrl")){
						mainVPMovieBean.setImageUrl(jObject1.getString(tempKey));
 					}else if(tempKey.equals("videoUrl")){
 						mainVPMovieBean.setVideoUrl(jObject1.getString(tempKey));
 					}
				}
			}
			return mainVPMovieBean;
		}
		return null;
	}
}
