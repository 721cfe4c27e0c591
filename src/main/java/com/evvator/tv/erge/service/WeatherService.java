/*
 * Works out the device's city from its public IP and fetches a weather summary for it over SOAP,
 * publishing the text in Constant.WEATHER. The work runs as a chain of messages on a background
 * HandlerThread: GET_IP scrapes the public IP, GET_CITY_NAME turns it into a city name, and
 * GET_CITY_WEATHER calls the weather web service. IP, city, weather text and fetch time are cached
 * in the "weather" preferences and used whenever a step yields nothing. A successful fetch
 * reschedules itself after six hours; a failure with a stale cache restarts the chain after 30
 * seconds, a bounded number of times.
 */
package com.evvator.tv.erge.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.apps.mobile.bevaframework.util.StringUtil;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WeatherService extends Service {
	// 天气预报服务接口
	private static String URL = "http://www.webxml.com.cn/webservices/weatherwebservice.asmx";
	// 命名空间
	private final static String NAMESPACE = "http://WebXml.com.cn/";

	// 调用的方法名称
	private final static String METHOD_NAME = "getWeatherbyCityName";
	private static String TAG = "WeatherService";

	// SOAP Action
	private static String SOAP_ACTION = NAMESPACE + METHOD_NAME;

	/**
	 * Runs EventHandler's looper; started in onCreate and quit in onDestroy.
	 */
	private HandlerThread mEventThread;

	private EventHandler mEventHandler;

	/**
	 * Message codes for the three steps, handled in the order GET_IP, GET_CITY_NAME,
	 * GET_CITY_WEATHER.
	 */
	private static final int GET_IP = 222;
	private static final int GET_CITY_NAME = 223;
	private static final int GET_CITY_WEATHER = 224;

	/**
	 * Counts weather failures that had no fresh cache and is never reset. Because of the
	 * post-increment, values 0 to 5 still schedule a retry, so six retries happen and the seventh
	 * failure ends the chain.
	 */
	private int times = 0;

	/**
	 * All four accessors share the private "weather" file; commit writes synchronously on the
	 * calling thread.
	 */
	private void setWeatherPreferences(String key, String value) {
		final SharedPreferences mPreferences = getSharedPreferences("weather", MODE_PRIVATE);
		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private String getWeatherPreferences(String key, String defValue) {
		final SharedPreferences mPreferences = getSharedPreferences("weather", MODE_PRIVATE);
		return mPreferences.getString(key, defValue);
	}

	private void setWeatherPreferences(String key, long value) {
		final SharedPreferences mPreferences = getSharedPreferences("weather", MODE_PRIVATE);
		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private long getWeatherPreferences(String key, long defValue) {
		final SharedPreferences mPreferences = getSharedPreferences("weather", MODE_PRIVATE);
		return mPreferences.getLong(key, defValue);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mEventThread = new HandlerThread("WeatherService Event Thread", Process.THREAD_PRIORITY_BACKGROUND);
		mEventThread.start();
		mEventHandler = new EventHandler(mEventThread.getLooper());

		// Without a network, no request is queued at all, so the chain does not start later when
		// connectivity returns; only a cache under six hours old is loaded.
		if (NetUtil.checkNetWork(this)) {
			mEventHandler.sendEmptyMessage(GET_IP);
		} else {// 当没有网络时调整为读取缓存信息
			// 获取最后一次更新天气的时间
			long lastTime = getWeatherPreferences("last_time", 0);
			// 6 hour
			long perTime = 6L * 60L * 60L * 1000L;
			// perTime is 6 × 60 × 60 × 1000 = 21,600,000 ms; a last_time of 0 means nothing was
			// ever cached.
			if (lastTime > 0 && (System.currentTimeMillis() - lastTime) < perTime) {
				Constant.WEATHER = getWeatherPreferences("weather", "");
			}
		}
	}

	@Override
	public void onDestroy() {
		mEventHandler.removeCallbacksAndMessages(this);
		// Quitting the looper ends the thread without handling messages still queued, including
		// any pending six-hour refresh.
		mEventThread.quit();

		super.onDestroy();
	}

	private class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_IP:
				AsyncHttpClient client = new AsyncHttpClient();
				client.setMaxRetriesAndTimeout(3, 0);
				client.get("http://www.cz88.net/ip/viewip778.aspx", new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

						try {
							// 读取文档中外网IP所在地
							StringBuffer strForeignIP = new StringBuffer();
							// The page is decoded as GBK; an empty body falls back to the cached
							// IP.
							String webContent = new String(responseBody, "GBK");
							if (TextUtils.isEmpty(webContent)) {
								strForeignIP.delete(0, webContent.length());
								strForeignIP.append(getWeatherPreferences("ip", ""));
							} else {
								String flagofForeignIPString = "IPMessage";
								// The IP is taken to start two characters past the "IPMessage"
								// marker and end at the next closing span tag; without either the
								// parse is empty.
								int startIP = webContent.indexOf(flagofForeignIPString)
										+ flagofForeignIPString.length() + 2;
								int endIP = webContent.indexOf("</span>", startIP);
								strForeignIP.delete(0, webContent.length());
								// When the marker is missing, indexOf gives -1 and startIP becomes
								// -1 + 9 + 2 = 10, so this check on the marker itself keeps that
								// offset from being used.
								if (webContent.indexOf(flagofForeignIPString) != -1 && endIP != -1) {
									strForeignIP.append(webContent.substring(startIP, endIP));
								}
							}

							Logger.i(TAG, "@@@@@@@@@@@@@" + strForeignIP.toString());
							// An empty parse falls back to the cached IP, while a non-empty one
							// overwrites the cache; an empty IP still moves on to the city step.
							if (TextUtils.isEmpty(strForeignIP.toString())) {
								strForeignIP.delete(0, webContent.length());
								strForeignIP.append(getWeatherPreferences("ip", ""));
							} else {
								setWeatherPreferences("ip", strForeignIP.toString());
							}
							Message message = mEventHandler.obtainMessage();
							message.obj = strForeignIP.toString();
							message.what = GET_CITY_NAME;
							mEventHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed lookup goes on with the cached city, so the weather step retries or
					// shows the cached weather.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						mEventHandler.sendMessage(mEventHandler.obtainMessage(GET_CITY_WEATHER, getWeatherPreferences("city", "")));
					}
				});
				break;
			case GET_CITY_NAME:
				String ip = (String) msg.obj;
				AsyncHttpClient client2 = new AsyncHttpClient();
				client2.setMaxRetriesAndTimeout(3, 0);
				// The IP is appended to the query as it stands.
				client2.get("http://whois.pconline.com.cn/ip.jsp?ip=" + ip, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

						try {
							String address = new String(responseBody, "GBK");
							String city = "";
							Logger.i(TAG,"^^^^^^^address^^^^^^^" + address);
							address = StringUtil.replaceBlank(address);
							// For 北, 上 and 重 the city is the text before 市; 香 and 澳 end at 港 and
							// 门. A 省 followed by 市 overrides these with the part between them.
							if (address.startsWith("北") || address.startsWith("上") || address.startsWith("重")) {
								// If the expected end character is absent, indexOf returns -1 and
								// substring throws; the catch below then stops the chain with no
								// weather step queued.
								city = address.substring(0, address.indexOf("市"));
							}
							if (address.startsWith("香")) {
								city = address.substring(0, address.indexOf("港"));
							}
							if (address.startsWith("澳")) {
								city = address.substring(0, address.indexOf("门"));
							}
							if (address.indexOf("省") != -1 && address.indexOf("市") > address.indexOf("省")) {
								// For example, "广东省深圳市" yields "深圳".
								city = address.substring(address.indexOf("省") + 1, address.indexOf("市"));
							}
							// An empty city falls back to the cached one, while a found city
							// replaces the cache.
							if (TextUtils.isEmpty(city)) {
								city = getWeatherPreferences("city", "");
							} else {
								setWeatherPreferences("city", city);
							}
							Logger.i(TAG,"$$$$$$" + city);
							Message message = mEventHandler.obtainMessage();
							message.obj = city;
							message.what = GET_CITY_WEATHER;
							mEventHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// A failed lookup goes on with the cached city, so the weather step retries or
					// shows the cached weather.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						mEventHandler.sendMessage(mEventHandler.obtainMessage(GET_CITY_WEATHER, getWeatherPreferences("city", "")));
					}
				});
				break;
			case GET_CITY_WEATHER:
				try {

					// The city can be an empty string when no city was ever cached.
					String city = (String) msg.obj;
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					request.addProperty("theCityName", city);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapSerializationEnvelope.VER11);
					envelope.bodyOut = request;
					// dotNet makes ksoap2 encode the parameter the way ASP.NET services expect;
					// the request is set both as bodyOut and through setOutputSoapObject.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE ht;
					ht = new HttpTransportSE(URL);
					// The call blocks the event thread, delaying any other queued message until it
					// returns.
					ht.call(SOAP_ACTION, envelope);
					SoapObject detail = (SoapObject) envelope.getResponse();
					Logger.i(TAG,detail.toString());

					String weather = "";
					// The weather text is the second space-separated token of property 6, with the
					// temperature from property 5 appended; "℃/" becomes "-", so "12℃/20℃" turns
					// into "12-20℃".
					String date = detail.getProperty(6).toString();
					if (date.split(" ").length >= 2) {
						weather = date.split(" ")[1];
						if (!TextUtils.isEmpty(detail.getProperty(5).toString())) {
							String temperature = detail.getProperty(5).toString().replace("℃/", "-");
							weather += " " + temperature;
						}
					}
					// A stored result looks like "<token> <temperature> /(<city>)"; both the
					// weather text and the city must be non-empty for it to be cached.
					if (!TextUtils.isEmpty(weather) && !TextUtils.isEmpty(city)) {
						weather += " /(" + city + ")";
						// 记录一下天气信息到存储空间
						setWeatherPreferences("weather", weather);
						// 记录一下信息获取的时间
						setWeatherPreferences("last_time", System.currentTimeMillis());

						// 发送延迟天气查询操作
						// 6 hour
						mEventHandler.sendMessageDelayed(mEventHandler.obtainMessage(GET_CITY_WEATHER, city), 6L * 60L * 60L * 1000L);
					} else {// 当网络没请求下来

						// 获取最后一次更新天气的时间
						long lastTime = getWeatherPreferences("last_time", 0);
						// 6 hour
						long perTime = 6L * 60L * 60L * 1000L;
						// A failure within six hours of the last success shows the cached text and
						// schedules nothing more.
						if (lastTime > 0 && (System.currentTimeMillis() - lastTime) < perTime) {
							weather = getWeatherPreferences("weather", "");
						} else {
							weather = "";
							// After the retry limit, break leaves the switch before
							// Constant.WEATHER is assigned, so its previous value stays.
							if (times++ > 5) {
								break;
							}
							// The retry restarts from the IP lookup rather than repeating only the
							// weather call.
							mEventHandler.sendEmptyMessageDelayed(GET_IP, 30000);
						}
					}
					// With a stale cache this clears the published weather to an empty string.
					Constant.WEATHER = weather;

				} catch (Exception e) {
					e.printStackTrace();
				}

			// GET_CITY_WEATHER falls through to here; default only breaks, so unknown codes are
			// ignored.
			default:
				break;
			}
		}
	}
}
