/*
 * Fetches train data over HTTP and turns the JSON replies into model objects for the UI.
 * getTrafficPointByPoint asks for the trains between two stations and posts a
 * LifeTrafficListCollection with what 2. getTrafficByTrainNumber asks for one train's stops and
 * posts a list of LifeTrafficDetailmModel with what 3. Both send the same parameters apart from
 * the search type and the station or train fields, and both parse the body in the completion
 * listener. Results reach the caller only through the Handler built from the constructor's
 * callback.
 */
package com.garvinex.locoso.revise.android.ui.train;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpRequestHelper;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 创建List的控制器,获得数据并进行数据加工封装
 */
public class LifeTrafficViewController {
	
	//向主UI线程发送消息
	private Handler handler;
	//主Activity对象
	private Context context;
	
	/**
	 * The Handler(Callback) constructor binds to the looper of the calling thread, so building
	 * this controller on the main thread is what makes the callback run there. On a thread without
	 * a looper this constructor throws.
	 */
	public LifeTrafficViewController(Handler.Callback callback, Context context) {
		//生成Handler对象
		handler = new Handler(callback);
		this.context = context;
	}
	
	public void getTrafficPointByPoint(String trainstations, 
			String trainstatione) {
		
		String Url = "http://res.traffic-service.example/city-service/service";
		// 实例化一个请求参数对象,并且设置参数
		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("cmd", "traffic.train");
		// Search type "2" is sent with the two station parameters; getTrafficByTrainNumber sends
		// "1" with a train id instead.
		ps.addParameters("searchtraintype", "2");
		ps.addParameters("trainstations", trainstations);
		ps.addParameters("trainstatione",trainstatione);
		// The token is computed from the command name alone, so it is the same for every request
		// with this cmd.
		ps.addParameters("token", Util.getMD5("traffic.train"));
		ps.addParameters("productid", "100");
		ps.addParameters("deviceid", "test1234567890");
		
		//实例化一个HttpGetRequest对象
		HttpGetRequest httpGet = new HttpGetRequest(ps, Url);
		//实例化一个HttpRequestHelper对象
		HttpRequestHelper requestHelper = new HttpRequestHelper(httpGet);
		//给HttpRequestHelper对象配置监听器
		requestHelper.setHttpRequestCompletedListener(new HttpRequestCompletedListener(){
			// The message is sent whatever initModel returns, so obj may be null when no outbound
			// trains were found.
			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				//获得数据成功后取出相应内容
				String result = httpResponseResultModel.getResult();
				//把数据封装到对象中
				LifeTrafficListCollection collection = initModel(result);
				//生成Handler的消息对象
				Message msg = handler.obtainMessage();
				//设置消息标识
				msg.what = 2;
				//设置消息要发送的数据
				msg.obj = collection;
				//发送消息到主线程
				handler.sendMessage(msg);
			}

			// A failed request sends no message, so the callback never hears about this search
			// when it fails.
			@Override
			public void httprequestException(
					HttpResponseResultModel httpResponseResultModel) {
			}
			
		});
		//开始执行HTTP请求
		requestHelper.startHttpRequest(false);
	}

	/***
	 * 把json数据封装成LifeTrafficListCollection
	 * @param resultJson
	 * @return LifeTrafficListCollection
	 */
	private LifeTrafficListCollection initModel(String resultJson) {
		// Reads StationToStationInfo, then builds one model per GotoTrainInfo element and one per
		// BackTrainInfo element, each from its nested TrainInfo object.
		LifeTrafficListCollection lifeTrafficListCollection = new LifeTrafficListCollection();
		//生成JSONObject对象
		JSONObject jsonObject;
		//生成JSONArray对象
		JSONArray goTrainInfo;
		JSONArray backTrainInfo;
		JSONObject goTrainInfoItem;
		JSONObject backTrainInfoItem;
		try {
			jsonObject = new JSONObject(resultJson)
					.getJSONObject("StationToStationInfo");
			goTrainInfo = jsonObject.getJSONArray("GotoTrainInfo");
			// An empty outbound array makes the whole result null and skips the return array, even
			// when the return array holds trains.
			if (goTrainInfo.length() == 0){
				lifeTrafficListCollection = null;
			} else {
				// Read only after outbound data is known to exist. If the key is missing,
				// getJSONArray throws and the method returns the collection with neither list set.
				backTrainInfo = jsonObject.getJSONArray("BackTrainInfo");
				int i;
				//去程数据
				List<LifeTrafficListModel> list = new ArrayList<LifeTrafficListModel>();
				for (i = 0; i < goTrainInfo.length(); i++) {
					//创建一个model对象，用来存储一组列次信息（part）当前位置为一个part
					LifeTrafficListModel model = new LifeTrafficListModel();
					// org.json getString and getJSONObject throw JSONException for a missing key,
					// so one incomplete element ends parsing at that element and skips all the
					// elements after it.
					goTrainInfoItem = goTrainInfo.getJSONObject(i).getJSONObject("TrainInfo");
					//设置车次编号
					model.setTrainId(goTrainInfoItem.getString("id"));
					//设置火车车种类型
					model.setTrainType(goTrainInfoItem.getString("type"));
					//设置火车始发站
					model.setTrainStationS(goTrainInfoItem.getString("stationS"));
					//设置火车终点站
					model.setTrainStationE(goTrainInfoItem.getString("stationE"));
					//设置第几日到达
					model.setTrainDay(goTrainInfoItem.getString("day"));
					//设置火车始发时间
					model.setTraintimeS(goTrainInfoItem.getString("timeS"));
					//设置火车到达时间
					model.setTraintimeE(goTrainInfoItem.getString("timeE"));
					
					list.add(model);
				}
				// The outbound list is attached only after its loop completes, so a failure inside
				// the loop leaves both lists null.
				lifeTrafficListCollection.setGoLifeTrafficList(list);
				//回程数据
				List<LifeTrafficListModel> list2 = new ArrayList<LifeTrafficListModel>();
				for (i = 0; i < backTrainInfo.length(); i++) {
					//创建一个model对象，用来存储一组列次信息（part）当前位置为一个part
					LifeTrafficListModel model = new LifeTrafficListModel();
					backTrainInfoItem = backTrainInfo.getJSONObject(i).getJSONObject("TrainInfo");
					//设置车次编号
					model.setTrainId(backTrainInfoItem.getString("id"));
					//设置火车车种类型
					model.setTrainType(backTrainInfoItem.getString("type"));
					//设置火车始发站
					model.setTrainStationS(backTrainInfoItem.getString("stationS"));
					//设置火车终点站
					model.setTrainStationE(backTrainInfoItem.getString("stationE"));
					//设置第几日到达
					model.setTrainDay(backTrainInfoItem.getString("day"));
					//设置火车始发时间
					model.setTraintimeS(backTrainInfoItem.getString("timeS"));
					//设置火车到达时间
					model.setTraintimeE(backTrainInfoItem.getString("timeE"));
					
					list2.add(model);
				}
				lifeTrafficListCollection.setBackLifeTrafficList(list2);
			}
				
		} catch (JSONException e) {
			// Parsing errors are only printed. The method still returns whatever was attached
			// before the failure, for example an outbound list with a null return list.
			e.printStackTrace();
		}
		return lifeTrafficListCollection;
	}

	/***
	 * 根据车次编号请求列车情况数据
	 * @param trainNumber
	 */
	public void getTrafficByTrainNumber(String trainNumber) {
		String Url = "http://res.traffic-service.example/city-service/service";
		// 实例化一个请求参数对象,并且设置参数
		HttpRequestParameters ps = new HttpRequestParameters();
		ps.addParameters("cmd", "traffic.train");
		// Search type "1" is sent with a single train id, and the reply is parsed as a bare array
		// of stops.
		ps.addParameters("searchtraintype", "1");
		ps.addParameters("trainid", trainNumber);
		ps.addParameters("token", Util.getMD5("traffic.train"));
		ps.addParameters("productid", "100");
		ps.addParameters("deviceid", "test1234567890");
		
		//实例化一个HttpGetRequest对象
		HttpGetRequest httpGet = new HttpGetRequest(ps, Url);
		//实例化一个HttpRequestHelper对象
		HttpRequestHelper requestHelper = new HttpRequestHelper(httpGet);
		//给HttpRequestHelper对象配置监听器
		requestHelper.setHttpRequestCompletedListener(new HttpRequestCompletedListener(){
			// Sent even when initTrafficDetailModel returns null or a partial list, so the
			// receiver must accept both.
			@Override
			public void httprequestCompleted(
					HttpResponseResultModel httpResponseResultModel,
					boolean isStream) {
				//获得数据成功后取出相应内容
				String result = httpResponseResultModel.getResult();
				//把数据封装到对象中
				List<LifeTrafficDetailmModel> lists = initTrafficDetailModel(result);
				//生成Handler的消息对象
				Message msg = handler.obtainMessage();
				//设置消息标识
				msg.what = 3;
				//设置消息要发送的数据
				msg.obj = lists;
				//发送消息到主线程
				handler.sendMessage(msg);
			}

			@Override
			public void httprequestException(
					HttpResponseResultModel httpResponseResultModel) {
				//请求失败时发送空数据消息，与无数据时相同
				handler.sendEmptyMessage(3);
			}
			
		});
		//开始执行HTTP请求
		requestHelper.startHttpRequest(false);
	}

	/**
	 * Unlike initModel, this expects the reply body itself to be a JSON array, each element
	 * holding a TrainInfo object for one stop.
	 */
	private List<LifeTrafficDetailmModel> initTrafficDetailModel(String resultJson) {
		List<LifeTrafficDetailmModel> lists = new ArrayList<LifeTrafficDetailmModel>();
		//生成JSONArray对象
		JSONArray trainInfo;
		JSONObject trainInfoItem;
		try {
			trainInfo = new JSONArray(resultJson);
			// An empty array yields null rather than an empty list.
			if (trainInfo.length() == 0) {
				lists = null;
			} else {
				int i;
				for (i = 0; i < trainInfo.length(); i++) {
					trainInfoItem = trainInfo.getJSONObject(i).getJSONObject("TrainInfo");
					LifeTrafficDetailmModel model = new LifeTrafficDetailmModel();
					//设置车次编号
					model.setTrainId(trainInfoItem.getString("id"));
					//设置车次类型
					model.setTrainType(trainInfoItem.getString("type"));
					//设置车站名称
					model.setTrainStation(trainInfoItem.getString("station"));
					//设置车站编号
					model.setTrainStationNumber(trainInfoItem.getString("s_No"));
					//设置第几日到
					model.setTrainDay(trainInfoItem.getString("day"));
					//设置车站到达时间
					model.setTrainArriveTime(trainInfoItem.getString("a_Time"));
					//设置车站发车时间
					model.setTrainGoTime(trainInfoItem.getString("d_Time"));
					//设置距首站里程
					model.setDistance(trainInfoItem.getString("distance"));
					lists.add(model);
				}
			}
		} catch (JSONException e) {
			// A body that is not an array yields an empty list rather than null, while a bad
			// element yields the stops parsed before it; the error is only printed.
			e.printStackTrace();
		}
		return lists;
	}
	

}
