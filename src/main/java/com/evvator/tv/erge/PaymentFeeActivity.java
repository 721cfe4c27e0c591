/*
 * Shows three membership price tiles (10, 30 and 100) and, on a click, starts the payment flow
 * that matches the channel chosen in setContentLayout. The flows are a signed server order paid
 * through ThirdPayProxy, a server order paid through YunOS PayClient or through
 * MiTVPaymentThirdManager after an OAuth token, a server order handed to an external cash-pay
 * activity, or a hand-off to PayChannelActivity. The clicked fee stays in mMoney and is read again
 * by every later step through getOpenMonth, which also overwrites productName. The success
 * branches handled here mark an account DAO as VIP for 31 days per month or 365 days for the
 * yearly tier, log analytics, optionally start playback and finish with RESULT_OK. ThirdPayProxy
 * outcomes are also posted to a background HandlerThread that reports them to the server.
 */
package com.evvator.tv.erge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.aliyun.pay.client.PayClient;
import com.aliyun.pay.client.YunOSPayResult;
import com.aliyun.pay.order.Config;
import com.aliyun.pay.order.YunOSOrderManager;
import com.beva.tv.erge.R;
import com.loopj.android.http.RequestParams;
import com.evvator.apps.mobile.bevaframework.base.BaseFragmentActivity;
import com.evvator.apps.mobile.bevaframework.cache.DeviceUuidFactory;
import com.evvator.apps.mobile.bevaframework.factory.DaoFactory;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.apps.mobile.bevaframework.util.MD5Utils;
import com.evvator.domy.pay.DomyConfig;
import com.evvator.domy.pay.DomyOrder;
import com.evvator.domy.pay.DomyPayInfo;
import com.evvator.tv.erge.bean.MiOrder;
import com.evvator.tv.erge.bean.MiTvResult;
import com.evvator.tv.erge.bean.Order;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.MiConfig;
import com.evvator.tv.erge.interfaces.AccountDao;
import com.evvator.tv.erge.interfaces.DomyOrderDao;
import com.evvator.tv.erge.interfaces.LocalAccountDao;
import com.evvator.tv.erge.interfaces.MiOrderDao;
import com.evvator.tv.erge.interfaces.OrderDao;
import com.evvator.tv.erge.interfaces.ReportDao;
import com.evvator.tv.erge.util.ChanelUtils;
import com.evvator.tv.erge.util.LoginInfoManger;
import com.evvator.tv.erge.util.PromptManager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.account.openauth.AuthorizeActivity;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;
import com.xiaomi.mitv.payment.thirdsdk.MiTVPaymentThirdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnOAuthInterface so XiaomiOAuthorize can return a token straight to
 * onGetAccessTokenDirectly; otherwise the token arrives in onActivityResult under
 * REQUESTCODE_TOKEN.
 */
public class PaymentFeeActivity extends BaseFragmentActivity implements
		View.OnFocusChangeListener, XiaomiOAuthorize.OnOAuthInterface {
	private View mView_10, mView_30, mView_100;
	/**
	 * Fees in whole currency units, compared against mMoney. Each payment path converts them to
	 * hundredths: 30 becomes 3000 in getMiOrder by multiplying, and in executeTmallPay and
	 * executeMiOrder through fixed tables.
	 */
	private final int mMoney_10 = 10, mMoney_30 = 30, mMoney_100 = 100;
	/**
	 * Stays -1 until a tile is clicked. Asynchronous callbacks read the current value when they
	 * run, not the value at click time.
	 */
	private int mMoney = -1;
	/**
	 * Set by the getOrder callback. executeTmallPay and executeMiOrder read its order number, and
	 * executeTmallPay also reads its notify URL.
	 */
	private Order mOrder;
	private final int CHANEL_TYPE_XIAOMI = 1, CHANEL_TYPE_TMALL = 2,
			CHANEL_TYPE_OTHER = 3, CHANEL_TYPE_DAMAI = 4;
	/**
	 * Fixed once in setContentLayout from the analytics channel string, and stays -1 before that.
	 * onClick and getOrder branch on it.
	 */
	private int CHANEL_TYPE = -1;
	private ArrayList<VideoBean> list;
	private int playPoint;
	private boolean isToPlay;
	/**
	 * Overwritten by the "from" extra, so it can become null if that extra is absent. TWO sends
	 * XIAOMI clicks to getMiOrder, and startPlay only plays for first or TWO.
	 */
	private LoginActivity.START_FROM from = LoginActivity.START_FROM.none;
	private static final int PAY_OTHER_CHANNEL_REQUEST = 100;
	/**
	 * Passed unchanged as the client id to ThirdPayProxy, XiaomiOAuthorize and
	 * MiTVPaymentThirdManager.
	 */
	private long mClientId = 0L;
	/**
	 * Request code for the XiaomiOAuthorize token request, matched in onActivityResult.
	 */
	public static int REQUESTCODE_TOKEN = 10001;
	/**
	 * The token fields are filled by processMiAuthResult and reset to empty strings by clearCache
	 * before each token request. Only accessToken and macKey are used beyond logging, in
	 * executeMiOrder.
	 */
	private String accessToken;
	private String state;
	private String tokenType;
	private String macKey;
	private String macAlgorithm;
	private String expiresIn;
	private String scope;
	private String errorDescription;
	/**
	 * Created and started in setContentLayout. ThirdPayProxy callbacks post messages to this
	 * handler, so the result report runs on this thread instead of the main thread.
	 */
	private HandlerThread mEventThread;
	private EventHandler mEventHandler;
	private String package_xiaomi = "com.xiaomi.mitv.payment";

	/**
	 * Created only for the DAMAI channel. startDomyPay uses it and is reached only through that
	 * channel's click branch.
	 */
	private DomyPayInfo payInfo;
	private String token = "";
	/**
	 * Default name, replaced by every getOpenMonth call with 10, 30 or 100. Whatever was set by
	 * the most recent call is what gets sent.
	 */
	private String productName = "童趣会员";
	/**
	 * Shared analytics parameter map. Each event site clears it first, so one event's keys never
	 * carry into the next.
	 */
	HashMap<String, String> map = new HashMap<String, String>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_payment_fee_layout);
		// The launching intent must carry extras; getExtras() returns null otherwise and this line
		// throws.
		isToPlay = mIntent.getExtras().getBoolean("isToPlay", false);
		from = (LoginActivity.START_FROM) mIntent.getExtras().getSerializable("from");
		// The playlist and play point are read only when playback should follow payment. Otherwise
		// list stays null and is forwarded as null to PayChannelActivity.
		if (isToPlay) {
			list = (ArrayList<VideoBean>) mIntent.getExtras().getSerializable(
					"playlist");
			playPoint = mIntent.getExtras().getInt("playpoint", 0);
		}
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			CHANEL_TYPE = CHANEL_TYPE_XIAOMI;
		} else if ("TMALL".equals(ChanelUtils.getUmengChannel())) {
			CHANEL_TYPE = CHANEL_TYPE_TMALL;
		} else if ("DAMAI".equals(ChanelUtils.getUmengChannel())) {
			CHANEL_TYPE = CHANEL_TYPE_DAMAI;
			payInfo = new DomyPayInfo(this);
			// Missing activation code only shows a prompt here. getDomyOrder reads the preference
			// again if it is still empty when a tile is clicked.
			deviceCode = mSharedPreferences.getString("devcode", null);
			if (deviceCode == null || "".equals(deviceCode)) {
				PromptManager.showBottomMessage(this, "您的设备未激活，请重启童趣儿歌激活设备");
			}
		} else {
			CHANEL_TYPE = CHANEL_TYPE_OTHER;
		}
		// Background priority keeps the reporting work from competing with the UI. The looper must
		// exist before EventHandler is built on it, hence the start() call in between.
		mEventThread = new HandlerThread("PaymentFeeActivity Event Thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		mEventThread.start();
		mEventHandler = new EventHandler(mEventThread.getLooper());
		map.clear();
		map.put("channel", ChanelUtils.getUmengChannel());
		MobclickAgent.onEvent(PaymentFeeActivity.this, "pay_fee_dialog_show",
				map);
		// The MiStat event is recorded only on the XIAOMI channel, while the Umeng event above
		// fires on every channel.
		if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
			MiStatInterface.recordCountEvent("pay_fee_dialog_show",
					"pay_fee_dialog_show", map);
		}
	}

	@Override
	public void findViewById() {
		mView_10 = findViewById(R.id.fee1Layout);
		mView_30 = findViewById(R.id.fee3Layout);
		mView_100 = findViewById(R.id.fee12Layout);
	}

	@Override
	public void initWidgets() {
		// Tiles must be focusable to be reachable by D-pad navigation. Clicks route to onClick,
		// and focus changes go to onFocusChange, which ignores them.
		mView_10.setClickable(true);
		mView_30.setClickable(true);
		mView_100.setClickable(true);
		mView_10.setFocusable(true);
		mView_30.setFocusable(true);
		mView_100.setFocusable(true);
		mView_10.setOnClickListener(this);
		mView_30.setOnClickListener(this);
		mView_100.setOnClickListener(this);
		mView_10.setOnFocusChangeListener(this);
		mView_30.setOnFocusChangeListener(this);
		mView_100.setOnFocusChangeListener(this);
	}

	@Override
	public void getDataFromServer() {
	}

	/**
	 * Each tile sets mMoney and then dispatches by channel. XIAOMI with START_FROM.TWO goes to
	 * getMiOrder, XIAOMI otherwise and TMALL go to getOrder, DAMAI goes to getDomyOrder, and any
	 * other channel opens PayChannelActivity. The click event is logged right after dispatch,
	 * before any payment outcome is known.
	 */
	@Override
	public void onClick(View v) {
		map.clear();
		switch (v.getId()) {
		case R.id.fee1Layout:
			mMoney = mMoney_10;
			if (CHANEL_TYPE == CHANEL_TYPE_XIAOMI) {
				if (from == LoginActivity.START_FROM.TWO) {
					getMiOrder();
				} else {
					getOrder();
				}
			} else if (CHANEL_TYPE == CHANEL_TYPE_TMALL) {
				getOrder();
			} else if (CHANEL_TYPE == CHANEL_TYPE_DAMAI) {
				getDomyOrder();
			} else {
				startPayChannelActivity();
			}
			map.put("channel", ChanelUtils.getUmengChannel());
			MobclickAgent.onEvent(PaymentFeeActivity.this, "pay_fee10_click",
					map);
			if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
				MiStatInterface.recordNumericPropertyEvent("pay_fee10_click",
						"pay_fee10_click", 10);
			}
			break;
		case R.id.fee3Layout:
			mMoney = mMoney_30;
			if (CHANEL_TYPE == CHANEL_TYPE_XIAOMI) {
				if (from == LoginActivity.START_FROM.TWO) {
					getMiOrder();
				} else {
					getOrder();
				}
			} else if (CHANEL_TYPE == CHANEL_TYPE_TMALL) {
				getOrder();
			} else if (CHANEL_TYPE == CHANEL_TYPE_DAMAI) {
				getDomyOrder();
			} else {
				startPayChannelActivity();
			}
			map.put("channel", ChanelUtils.getUmengChannel());
			MobclickAgent.onEvent(PaymentFeeActivity.this, "pay_fee30_click",
					map);
			if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
				MiStatInterface.recordNumericPropertyEvent("pay_fee30_click",
						"pay_fee30_click", 30);
			}
			break;
		// The 100 tile corresponds to the 12-month tier in getOpenMonth.
		case R.id.fee12Layout:
			mMoney = mMoney_100;
			if (CHANEL_TYPE == CHANEL_TYPE_XIAOMI) {
				if (from == LoginActivity.START_FROM.TWO) {
					getMiOrder();
				} else {
					getOrder();
				}
			} else if (CHANEL_TYPE == CHANEL_TYPE_TMALL) {
				getOrder();
			} else if (CHANEL_TYPE == CHANEL_TYPE_DAMAI) {
				getDomyOrder();
			} else {
				startPayChannelActivity();
			}
			map.put("channel", ChanelUtils.getUmengChannel());
			MobclickAgent.onEvent(PaymentFeeActivity.this, "pay_fee100_click",
					map);
			if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
				MiStatInterface.recordNumericPropertyEvent("pay_fee100_click",
						"pay_fee100_click", 100);
			}
			break;
		}
	}

	/**
	 * Builds the unified-order request for the ThirdPayProxy path. For the 30 tier, total_fee is
	 * "3000" and prod_type is 3 + 200 = "203". getOpenMonth runs before prod_name is put, so
	 * productName already names the clicked tier.
	 */
	private void getMiOrder() {
		Map<String, String> params = new HashMap<String, String>();
		DeviceUuidFactory factory = new DeviceUuidFactory(PaymentFeeActivity.this);
		params.put("uid", "0");
		params.put("platform", "4");
		params.put("pay_chan", "4");
		// The nonce is an MD5 of the current milliseconds, while time is in whole seconds.
		params.put("nonce_str", MD5Utils.getStringMD5(System.currentTimeMillis()+""));
		params.put("time", System.currentTimeMillis() / 1000 + "");
		params.put("devcode",
				factory.getDeviceCode());
		params.put("prod_type", (getOpenMonth(mMoney) + 200)+"");
		params.put("prod_name", productName);
		params.put("prod_info", productName);
		params.put("total_fee", mMoney * 100 + "");
		params.put("attach",
				DeviceUuidFactory.getMac());
		// The signature is computed over every entry put so far and added afterwards, so it never
		// covers itself.
		String sign = MiConfig.genSign(params);
		params.put("sign", sign);
		RequestParams requestParams = MiConfig.genRequestParams(params);
		MiOrderDao miOrderDao = DaoFactory.getInstance().getDao(
				MiOrderDao.class);
		// onEnd passes the returned order straight to executeMiPay.
		miOrderDao.loadMiOrderDao("http://iface.kidsapp.example/order/pay/unifiedorder",
				requestParams, new MiOrderDao.LoadMiOrderDaoListener() {

					@Override
					public void onStart() {
						PromptManager.showProgressDialog(PaymentFeeActivity.this);
					}

					@Override
					public void onEnd(MiOrder order) {
						PromptManager.closeProgressDialog();
						executeMiPay(order);
					}
				});
	}

	/**
	 * Maps the payment code to a report state: 0 becomes 1, 50002 becomes 3, and any other code
	 * becomes 2. The result is signed like the order request, and the listener ignores the
	 * outcome.
	 */
	private void reportResult(int code, MiOrder order) {
		Logger.i(TAG,"reportResult");
		ReportDao reportDao = DaoFactory.getInstance().getDao(ReportDao.class);
		Map<String, String> params = new HashMap<String, String>();
		int state=2;
		if(code == 0){
			state = 1;
		}else if(code==50002){
			state = 3;
		}
		params.put("order_no",
				order.getOrder_no());
		params.put("report_state", state+"");
		params.put("time", System.currentTimeMillis() / 1000 +"");
		params.put("attach", order.getAttach());
		String sign = MiConfig.genSign(params);
		params.put("sign", sign);
		RequestParams requestParams = MiConfig.genRequestParams(params);
		reportDao.loadReportDao(
				"http://iface.kidsapp.example/order/pay/report",
				requestParams, new ReportDao.LoadReportListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onEnd() {
					}
				});
	}

	/**
	 * Pays the server order through ThirdPayProxy. Long.valueOf throws NumberFormatException if
	 * the order's total_fee is not a plain integer string.
	 */
	private void executeMiPay(final MiOrder order) {
		ThirdPayProxy thirdPayProxy = ThirdPayProxy
				.instance(PaymentFeeActivity.this);
		thirdPayProxy.setUsePreview(false);
		thirdPayProxy.createOrderAndPay(mClientId, order.getOrder_no(),
				productName, Long.valueOf(order.getTotal_fee()), "童趣儿歌 "
						+ getOpenMonth(mMoney) + " 个月会员", order.getAttach(),
				new PayCallback() {
					@Override
					public void onSuccess(PayOrder payorder) {
						Log.i(TAG,
								"payorder:"
										+ payorder.getMiOrderId());
						PromptManager.showBottomMessage(PaymentFeeActivity.this,
								"支付成功！");
						// A fresh Message carries the code in arg1 and the order in obj, which is
						// the shape EventHandler.handleMessage casts back.
						Message msg = new Message();
						msg.arg1 = 0;
						msg.obj = order;
						mEventHandler.sendMessage(msg);
						reportResult(0,order);
						LocalAccountDao accountDao = DaoFactory.getInstance()
								.getDao(LocalAccountDao.class);
						accountDao.setVip(true);
						// Validity is 31 days per month for the shorter tiers (1 gives 31, 3 gives
						// 93) and a flat 365 for the yearly tier.
						if (mMoney != mMoney_100) {
							accountDao.setValidDate(getOpenMonth(mMoney) * 31);
						} else {
							accountDao.setValidDate(365);
						}
						map.clear();
						map.put("pay_success_channel",
								ChanelUtils.getUmengChannel());
						MobclickAgent.onEvent(PaymentFeeActivity.this,
								"pay_success", map);
						if (isToPlay) {
							startPlay();
						}
						// setResult must come before finish for the caller to receive RESULT_OK.
						PaymentFeeActivity.this.setResult(RESULT_OK);
						PaymentFeeActivity.this.finish();
						PaymentFeeActivity.this.overridePendingTransition(R.anim.activity_zoom_in,
								R.anim.activity_zoom_out);
					}

					// On failure the activity stays open so another tile can be chosen. The code
					// is still posted for reporting.
					@Override
					public void onError(int code, String message) {
						Log.i(TAG,
								"code:" + code + ",message:" + message);
						Message msg = new Message();
						msg.arg1 = code;
						msg.obj = order;
						mEventHandler.sendMessage(msg);
						map.clear();
						map.put("pay_fail_channel",
								ChanelUtils.getUmengChannel());
						MobclickAgent.onEvent(PaymentFeeActivity.this,
								"pay_fail", map);
						MiStatInterface
								.recordCountEvent("pay_fail", "pay_fail", map);
						PromptManager.showBottomMessage(PaymentFeeActivity.this,
								"支付失败！");
					}
				});
	}

	/**
	 * Forwards the play state, fee and start source to PayChannelActivity. If it returns RESULT_OK
	 * under PAY_OTHER_CHANNEL_REQUEST, onActivityResult finishes this activity as well.
	 */
	private void startPayChannelActivity() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("playlist", list);
		bundle.putBoolean("isToPlay", isToPlay);
		bundle.putInt("playpoint", playPoint);
		bundle.putInt("fee", mMoney);
		bundle.putSerializable("from", from);
		Intent intent = new Intent(this, PayChannelActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, PAY_OTHER_CHANNEL_REQUEST);
	}

	/**
	 * Only playlists opened from the first or TWO start points resume playback, always with
	 * playtype 2. Other sources just finish.
	 */
	private void startPlay() {
		if (from == LoginActivity.START_FROM.first || from == LoginActivity.START_FROM.TWO) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("playlist", list);
			bundle.putInt("playpoint", playPoint);
			bundle.putInt("playtype", 2);
			Intent intent = new Intent(this, VideoViewPlayingActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Pays the order fetched by getOrder through YunOS PayClient with the alipay provider. The
	 * tiles are made unclickable until onPostExecute so a second payment cannot start meanwhile.
	 */
	private void executeTmallPay(int fee) {
		new AsyncTask<Integer, Object, YunOSPayResult>() {
			protected void onPreExecute() {
				PromptManager.showProgressDialog(PaymentFeeActivity.this);
				mView_10.setClickable(false);
				mView_30.setClickable(false);
				mView_100.setClickable(false);
				super.onPreExecute();
			};

			@Override
			protected YunOSPayResult doInBackground(Integer... params) {
				// Fee to hundredths: 10 gives 1000, 30 gives 3000, and any other value gives
				// 10000.
				int price = params[0];
				if (price == mMoney_10) {
					price = 1000;
				} else if (price == mMoney_30) {
					price = 3000;
				} else {
					price = 10000;
				}
				PayClient payer = new PayClient();
				YunOSOrderManager orderManager = new YunOSOrderManager();
				// The order is built from mOrder's notify URL and order number, which getOrder
				// checked to be non-empty before calling here.
				orderManager.GenerateOrder(Config.getPrikey(),
						Config.getPartner(), "item_code", "童趣儿歌 "
								+ getOpenMonth(mMoney) + " 个月会员", price + "",
						mOrder.getNotify_url(), mOrder.getOrderno());
				String order = orderManager.getOrder();
				String sign = orderManager.getSign();
				YunOSPayResult ret = null;
				Bundle bundle = new Bundle();
				bundle.putString("provider", "alipay");
				if (payer != null) {
					try {
						ret = payer.YunPay(PaymentFeeActivity.this, order, sign,
								bundle);
					} catch (Exception e) {
						// Any exception from YunPay leaves ret null, which onPostExecute treats as
						// a failed payment.
						ret = null;
						e.printStackTrace();
					}
				}
				return ret;
			}

			protected void onPostExecute(YunOSPayResult result) {
				PromptManager.closeProgressDialog();
				mView_10.setClickable(true);
				mView_30.setClickable(true);
				mView_100.setClickable(true);
				// Success requires a non-null result whose getPayResult() is true. Anything else
				// logs pay_fail and leaves the tiles usable again.
				if (result != null && result.getPayResult()) {
					PromptManager.showBottomMessage(PaymentFeeActivity.this,
							"支付成功！");
					AccountDao accountDao = DaoFactory.getInstance().getDao(
							AccountDao.class);
					accountDao.setVip(true);
					if (mMoney != mMoney_100) {
						accountDao.setValidDate(getOpenMonth(mMoney) * 31);
					} else {
						accountDao.setValidDate(365);
					}
					map.clear();
					map.put("pay_success_channel",
							ChanelUtils.getUmengChannel());
					MobclickAgent.onEvent(PaymentFeeActivity.this,
							"pay_success", map);
					if (isToPlay) {
						startPlay();
					}
					PaymentFeeActivity.this.setResult(RESULT_OK);
					PaymentFeeActivity.this.finish();
					PaymentFeeActivity.this.overridePendingTransition(R.anim.activity_zoom_in,
							R.anim.activity_zoom_out);
					LoginInfoManger.closeProgressDialog();
				} else {
					map.clear();
					map.put("pay_fail_channel",
							ChanelUtils.getUmengChannel());
					MobclickAgent.onEvent(PaymentFeeActivity.this, "pay_fail",
							map);
					PromptManager.showBottomMessage(PaymentFeeActivity.this, "支付失败！");
				}
			}
		}.execute(fee);
	}

	/**
	 * Filled in setContentLayout for DAMAI and refreshed from preferences in getDomyOrder while it
	 * is null or empty.
	 */
	private String deviceCode;

	/**
	 * Requests a box VIP order with a query string. The sum is derived from the same device code
	 * and timestamp sent alongside it, so both must come from this call.
	 */
	private void getDomyOrder() {
		if (deviceCode == null || "".equals(deviceCode)) {
			deviceCode = mSharedPreferences.getString("devcode", null);
		}
		Logger.i(TAG, "deviceCode=" + deviceCode);
		String timeStamp = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.put("devcode", deviceCode);
		params.put("t", timeStamp);
		params.put("version", "1.0");
		params.put("open_month",
				getOpenMonth(mMoney));
		params.put("sum",
				DomyConfig.genSum(deviceCode, timeStamp));
		String generateOrderUrl = "http://iface.kidsapp.example/order/device/myboxVipOrder?"
				+ params.toString();
		Logger.i(TAG, "generateOrderUrl=" + generateOrderUrl);
		DomyOrderDao domyOrder = DaoFactory.getInstance().getDao(
				DomyOrderDao.class);
		domyOrder.loadDomyOrderDao(generateOrderUrl, 2,
				new DomyOrderDao.LoadDomyOrderDaoListener() {

					@Override
					public void onStart() {
						PromptManager.showProgressDialog(PaymentFeeActivity.this);
					}

					@Override
					public void onEnd(DomyOrder order) {
						PromptManager.closeProgressDialog();
						// A null order only closes the progress dialog. No failure message is
						// shown.
						if (order != null) {
							startDomyPay(order);
						}
					}
				});

	}

	/**
	 * Fetches a server order for the current channel and month count. Only an order with both a
	 * number and a notify URL continues: XIAOMI goes on to getMiToken and then executeMiOrder, and
	 * TMALL goes on to executeTmallPay.
	 */
	private void getOrder() {
		OrderDao orderDao = DaoFactory.getInstance().getDao(OrderDao.class);
		orderDao.loadOrderDao(ChanelUtils.getUmengChannel(),
				getOpenMonth(mMoney), new OrderDao.LoadOrderDaoListener() {

					@Override
					public void onStart() {
						PromptManager.showProgressDialog(PaymentFeeActivity.this);
					}

					@Override
					public void onEnd(Order order) {
						PromptManager.closeProgressDialog();
						mOrder = order;
						if (mOrder != null
								&& !TextUtils.isEmpty(mOrder.getOrderno())
								&& !TextUtils.isEmpty(mOrder.getNotify_url())) {
							Logger.i(TAG, order.getOrderno());
							if (CHANEL_TYPE == CHANEL_TYPE_XIAOMI) {
								MiStatInterface.recordCountEvent(
										"generate_order",
										"generate_order_success");
								getMiToken();
							} else if (CHANEL_TYPE == CHANEL_TYPE_TMALL) {
								executeTmallPay(mMoney);
							}
						}
					}
				});
	}

	/**
	 * Launches the external cash-pay activity. The amount arrives in hundredths and is sent in
	 * units, so 3000 becomes "30.0".
	 */
	public void startDomyPay(DomyOrder order) {
		Logger.i(TAG, "order ====" + order.toString());
		// This local map shadows the analytics field, leaving that one untouched.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cashAmt", ""
				+ order.getCashAmt() / 100.0);
		map.put("chargingDuration",
				"" + order.getChargingDuration());
		map.put("partnerId",
				DomyConfig.getPartner());
		map.put("appendAttr",
				order.getAppendAttr());
		// The token is generated over the same four values later put into the intent extras, so it
		// covers exactly what is sent.
		token = payInfo.genToken(map, DomyConfig.getPrikey());
		Logger.i(TAG, "map ====" + map.toString());
		Intent intent = new Intent();
		intent.setAction("com.dravazo.pay.cashpay");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("cashAmt", ""
				+ order.getCashAmt() / 100.0);
		intent.putExtra("productName",
				productName);
		intent.putExtra("chargingDuration",
				order.getChargingDuration());
		intent.putExtra("partnerId",
				DomyConfig.getPartner());
		intent.putExtra("token", token);
		intent.putExtra("packageName",
				payInfo.getPackageName());
		intent.putExtra("statistics", payInfo.getJsonApp());
		intent.putExtra("appendAttr",
				order.getAppendAttr());
		// 结果在 onActivityResult 中按请求码 6 处理
		startActivityForResult(intent, 6);
	}

	/**
	 * Converts a fee to months (10 gives 1, 30 gives 3, 100 gives 12) and sets productName to
	 * match. Any other fee returns 0 and leaves productName unchanged.
	 */
	private int getOpenMonth(int fee) {
		int month = 0;
		switch (fee) {
		case 10:
			month = 1;
			productName = "1个月童趣会员";
			break;

		case 30:
			month = 3;
			productName = "3个月童趣会员";
			break;

		case 100:
			month = 12;
			productName = "1年童趣会员";
			break;

		}
		return month;
	}

	/**
	 * Registers this activity for the direct-token callback and clears the previous token so a
	 * stale one cannot be reused. The result reaches processMiAuthResult either through
	 * onGetAccessTokenDirectly or through onActivityResult.
	 */
	private void getMiToken() {
		XiaomiOAuthorize.setOnOAuthInterface(this);
		clearCache();
		Bundle options = new Bundle();
		options.putString("extra_skip_confirm", "true");
		XiaomiOAuthorize.startGetAccessToken(PaymentFeeActivity.this,
				mClientId, redirectUri, options, REQUESTCODE_TOKEN);
	}

	public void clearCache() {
		this.state = "";
		this.tokenType = "";
		this.macKey = "";
		this.macAlgorithm = "";
		this.expiresIn = "";
		this.scope = "";
		this.accessToken = "";
		this.errorDescription = "";
	}

	String redirectUri = "http://www.kidsapp.example";

	/**
	 * Reports RESULT_CANCELED and applies the same zoom transition as the success paths.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		PaymentFeeActivity.this.finish();
		PaymentFeeActivity.this.overridePendingTransition(R.anim.activity_zoom_in,
				R.anim.activity_zoom_out);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onGetAccessTokenDirectly(Bundle bundle) {
		processMiAuthResult(bundle);
	}

	/**
	 * Copies the token fields out of the bundle and logs all of them except the access token and
	 * MAC key. It then starts the payment, which checks that the access token is present.
	 */
	private void processMiAuthResult(Bundle bundle) {
		accessToken = bundle.getString("access_token");
		expiresIn = bundle.getString("expires_in");
		scope = bundle.getString("scope");
		state = bundle.getString("state");
		tokenType = bundle.getString("token_type");
		macKey = bundle.getString("mac_key");
		macAlgorithm = bundle.getString("mac_algorithm");
		Logger.i(TAG,
				"expiresIn=" + expiresIn
						+ ",scope=" + scope + ",state=" + state
						+ ",tokenType=" + tokenType
						+ ",macAlogorithm=" + macAlgorithm);
		executeMiOrder();
	}

	/**
	 * An empty token shows a failure at once. Otherwise the fee maps to hundredths as in
	 * executeTmallPay, and a RemoteException from the payment manager is only logged.
	 */
	private void executeMiOrder() {
		if (!TextUtils.isEmpty(accessToken)) {
			try {
				int price;
				if (mMoney == mMoney_10) {
					price = 1000;
				} else if (mMoney == mMoney_30) {
					price = 3000;
				} else {
					price = 10000;
				}
				MiTVPaymentThirdManager miTVPaymentThirdManager = new MiTVPaymentThirdManager(
						this);
				miTVPaymentThirdManager.CreateOrderAndPay(mOrder.getOrderno(),
						"童趣儿歌 " + getOpenMonth(mMoney) + " 个月会员", price, accessToken,
						macKey, mClientId, "订单描述", "订单附加信息",
						new MiTVPaymentThirdManager.CallBackListener() {

							@Override
							public void HandleResult(String result) {
								Logger.i(TAG,result);
								// The callback string is parsed into MiTvResult, and a result code
								// of 0 means success.
								MiTvResult tvResult = JSON.parseObject(result,
										MiTvResult.class);
								if (tvResult.getResult().getCode() == 0) {
									PromptManager.showBottomMessage(PaymentFeeActivity.this,
											"支付成功");
									AccountDao accountDao = DaoFactory
											.getInstance()
											.getDao(AccountDao.class);
									accountDao.setVip(true);
									if (mMoney != mMoney_100) {
										accountDao.setValidDate(getOpenMonth(mMoney) * 31);
									} else {
										accountDao.setValidDate(365);
									}
									map.clear();
									map.put("pay_success_channel",
											ChanelUtils.getUmengChannel());
									MobclickAgent.onEvent(PaymentFeeActivity.this,
											"pay_success", map);
									MiStatInterface.recordCountEvent(
											"pay_success", "pay_success", map);

									if (isToPlay) {
										startPlay();
									}
									PaymentFeeActivity.this.setResult(RESULT_OK);
									PaymentFeeActivity.this.finish();
									PaymentFeeActivity.this.overridePendingTransition(R.anim.activity_zoom_in,
											R.anim.activity_zoom_out);
									LoginInfoManger.closeProgressDialog();
								} else {
									map.clear();
									map.put("pay_fail_channel",
											ChanelUtils.getUmengChannel());
									MobclickAgent.onEvent(PaymentFeeActivity.this,
											"pay_fail", map);
									MiStatInterface.recordCountEvent(
											"pay_fail", "pay_fail", map);
									PromptManager.showBottomMessage(PaymentFeeActivity.this, "支付失败");
								}
							}
						});
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			PromptManager.showBottomMessage(PaymentFeeActivity.this,
					"支付失败");
		}
	}

	/**
	 * Request code 6 carries the cash-pay result as JSON under payCashResult, where code "N000000"
	 * means success. A reply without a code does nothing, and a JSON parse error is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6) {
			if (data != null) {
				String json = data.getStringExtra("payCashResult");
				Logger.i(TAG,"onActivityResult" + json);
				try {
					JSONObject object = new JSONObject(json);
					if (object.has("code")) {
						String returnCode = object
								.getString("code");
						if ("N000000".equals(returnCode)) {
							PromptManager.showBottomMessage(this, "支付成功！");
							AccountDao accountDao = DaoFactory.getInstance()
									.getDao(AccountDao.class);
							accountDao.setVip(true);
							if (mMoney != mMoney_100) {
								accountDao.setValidDate(getOpenMonth(mMoney) * 31);
							} else {
								accountDao.setValidDate(365);
							}
							map.clear();
							map.put("pay_success_channel",
									ChanelUtils.getUmengChannel());
							MobclickAgent.onEvent(this,
									"pay_success", map);
							if (isToPlay) {
								startPlay();
							}
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.activity_zoom_in,
									R.anim.activity_zoom_out);
							LoginInfoManger.closeProgressDialog();
						} else {
							map.clear();
							map.put("pay_fail_channel",
									ChanelUtils.getUmengChannel());
							MobclickAgent.onEvent(this, "pay_fail", map);
							PromptManager.showBottomMessage(this, "支付失败！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A successful PayChannelActivity payment closes this screen too. Unlike the other
			// paths, no VIP state is set here.
			if(PAY_OTHER_CHANNEL_REQUEST == requestCode && resultCode==RESULT_OK){
				setResult(RESULT_OK);
				PaymentFeeActivity.this.finish();
				PaymentFeeActivity.this.overridePendingTransition(R.anim.activity_zoom_in,
						R.anim.activity_zoom_out);
				LoginInfoManger.closeProgressDialog();
			}
			if (data != null) {
				Bundle bundle = data.getExtras();
				// A failed token request only records and logs the error description, with no
				// message to the user.
				if (PaymentFeeActivity.REQUESTCODE_TOKEN == requestCode) {
					if (AuthorizeActivity.RESULT_SUCCESS == resultCode) {
						processMiAuthResult(bundle);
					} else if (AuthorizeActivity.RESULT_FAIL == resultCode) {
						this.errorDescription = bundle
								.getString("error_description");
						Logger.i(TAG, this.errorDescription);
					}
				}

			}
		}
	}

	// 在后台线程上报小米支付结果
	private class EventHandler extends Handler {
		/**
		 * Bound to mEventThread's looper. Every message must carry a MiOrder in obj and the
		 * payment code in arg1.
		 */
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			int code = msg.arg1;
			MiOrder order = (MiOrder) msg.obj;
			reportResult(code,order);
		}
	}
}
