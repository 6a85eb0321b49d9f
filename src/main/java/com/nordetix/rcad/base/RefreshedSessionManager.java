/*
 * Keeps one process-wide ad session and, for each ad type, a queue of ad platforms to show. A
 * caller's createSession first makes InitTask read the bundled platform config on a pool thread,
 * then obtains a session (stored or from the server) with EstablishSessionTask, then fetches the
 * platform list with RequestSdklistTask. Each task runs on ThreadPoolHelper, reports to a
 * SessionCallback or SessionCallback2, and those post messages to SessionHandler on the main
 * looper. Shared fields (session, config wrapper, per-type queues) are written from the handler's
 * message switch, and there the SessionListener is told the outcome.
 */
package com.nordetix.rcad.base;

import static com.nordetix.rcad.config.GlobalConfiguration.LogConfig.DEFAULT_PREFIX;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nordetix.rcad.base.HttpTask.HttpListener;
import com.nordetix.rcad.bean.ConfiguredSdkListWrapper;
import com.nordetix.rcad.bean.ConfiguredSdkListWrapper.ConfiguredSdk;
import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.NordetixException;
import com.nordetix.rcad.bean.SdkBean;
import com.nordetix.rcad.bean.SessionMode;
import com.nordetix.rcad.bean.SessionResult;
import com.nordetix.rcad.bean.SessionResult.SessionStatus;
import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.config.GlobalConfiguration.AdConfig;
import com.nordetix.rcad.config.GlobalConfiguration.NordetixAdConfig;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.util.DBAdapter;
import com.nordetix.rcad.util.HttpRequest;
import com.nordetix.rcad.util.HttpUtil;
import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.util.SpAdapter;
import com.nordetix.rcad.util.ThreadPoolHelper;
import com.nordetix.rcad.util.URLConnectionRequest;
import com.nordetix.rcad.view.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局session管理器.
 */
public final class RefreshedSessionManager {
	/**
	 * Message "what" codes for SessionHandler; destroy clears codes MSG_CODE_BASE through
	 * MSG_CODE_BASE + 6 (200..206), which spans every code the handler's switch handles.
	 */
	static final int MSG_CODE_BASE = 200;
	static final int MSG_ON_CREATE_SESSION_FAILED = 203;
	static final int MSG_ON_FAILE_TO_OBTAIN_SDKLIST = 206;
	static final int MSG_ON_FAIL_TO_LOACL_KEYS = 202;
	static final int MSG_ON_INIT_LOACL_KEYS = 201;
	static final int MSG_ON_OBTAIN_SDKLIST = 205;
	static final int MSG_ON_SERVER_ERROR = 207;
	static final int MSG_ON_SESSION_CREATED = 204;
	/**
	 * Base for both endpoints used here: the session request appends "user/createUserSession.do"
	 * and the platform request appends "platform/getPlatformTag.do".
	 */
	private static final String HOST_URL = "https://adserver.example/AdlayoutBossWeb/";
	/**
	 * Asset file that InitTask parses into the configured platform list, host platform and app
	 * identifiers.
	 */
	private static final String DEFAULT_SDK_FILE = "default_sdk.txt";
	/**
	 * With a retry count of 0 the callbacks make exactly one attempt: requestedCount goes 0 to 1
	 * and 1 < 0 + 1 is false, so the failure is reported at once.
	 */
	private static final int DEFAULT_RETRY_COUNT = 0;
	private static final int DEFAULT_RETRY_DELAY = 500;
	private static final int DEFAULT_REQUESTED_COUNT = 0;
	static final String TAG = GlobalConfiguration.LogConfig.DEFAULT_TAG;
	/**
	 * Created lazily by getInstance; destroy clears its state but leaves this reference set.
	 */
	static RefreshedSessionManager instance;
	/**
	 * Platforms per ad type, filled only by addSharedSdks when MSG_ON_OBTAIN_SDKLIST is handled; a
	 * type with a missing or empty queue makes doAfterIniting request a new list.
	 */
	private final Map<AdType, Queue<SdkBean>> sharedSdks = new HashMap<AdType, Queue<SdkBean>>();
	/**
	 * Last session posted with MSG_ON_SESSION_CREATED; null or a status other than NORMAL makes
	 * doAfterIniting ask for a session first.
	 */
	private SessionResult sessionResult;
	/**
	 * Stays null until InitTask's result is handled; while null, createSession starts InitTask
	 * instead of going on to the session step.
	 */
	private ConfiguredSdkListWrapper configedSdkListWrapper;
	/**
	 * Built on first use and dropped by destroy; callbacks and InitTask check it for null and for
	 * exit before posting.
	 */
	private SessionHandler handler;
	private Context context;

	/**
	 * The Context is used only when the instance is first built; later calls ignore it, so
	 * setContext is the way to replace it.
	 */
	public static synchronized RefreshedSessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new RefreshedSessionManager(context);
		}
		return instance;
	}

	/**
	 * If this is the first call, the manager is built with a null Context and anything that reads
	 * context needs setContext beforehand.
	 */
	public static synchronized RefreshedSessionManager getInstance() {
		return getInstance(null);
	}

	private RefreshedSessionManager(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}


	/**
	 * Entry point: without a parsed config it starts InitTask, whose MSG_ON_INIT_LOACL_KEYS
	 * message comes back to doAfterIniting on the main thread; otherwise it goes straight on.
	 */
	public void createSession(SessionConfiguration config) {
		if (config.debug)
			Logger.d(TAG, DEFAULT_PREFIX + "尝试创建会话.", null);
		createHandlerIfNessssary();
		if (configedSdkListWrapper == null) {
			if (config.debug)
				Logger.d(TAG, DEFAULT_PREFIX + "未解析配置文件或者默认平台，开始解析配置文件，获取默认平台.", null);
			ThreadPoolHelper pool = ThreadPoolHelper.getInstance();
			pool.submit(new InitTask(config, handler));
		} else {
			doAfterIniting(config);
		}
	}

	/**
	 * Puts the session id in as the host platform's key only when the host has no first key yet;
	 * any exception here is logged and the flow goes on.
	 */
	private void checkAndSetSession(SessionConfiguration config) {
		try {
			if (config.debug)
				Logger.d(TAG, DEFAULT_PREFIX + "session状态:" + sessionResult, null);
			if (config.debug)
				Logger.d(TAG, DEFAULT_PREFIX + "session状态:" + SdkEnum.getHostSdk().getKeys()[0], null);
			SdkEnum host = SdkEnum.getHostSdk();
			String[] keys = host.getKeys();
			if (keys == null || TextUtils.isEmpty(keys[0])) {
				host.setKeys(new String[]{sessionResult.getSessionID()});
			}
		} catch (Exception e) {
			Logger.e(TAG, "Check Session Error!", e);
		}
	}

	/**
	 * Chooses the next step: a session other than NORMAL (or none) starts doCreateSession; a
	 * NORMAL one with no queued platforms for config.adType fetches the list; a NORMAL one with
	 * platforms already queued reports onObtainSdklist at once.
	 */
	private void doAfterIniting(SessionConfiguration config) {
		if (sessionResult != null && sessionResult.getSessionStatus() == SessionStatus.NORMAL) {
			if (sharedSdks == null || sharedSdks.get(config.adType) == null || sharedSdks.get(config.adType).size() == 0) {
				if (config.debug)
					Logger.d(TAG, DEFAULT_PREFIX + "session正常.没有获取到平台列表，从服务器获取平台列表.", null);
				checkAndSetSession(config);
				doObtainSdk(config);
			}
			else {
				if (config.debug)
					Logger.d(TAG, DEFAULT_PREFIX + "session正常，并且已经获取到平台列表，获取平台列表成功：" + sharedSdks.get(config.adType), null);
				checkAndSetSession(config);
				config.sessionListener.onObtainSdklist();
			}
		}
		else {
			if (config.debug)
				Logger.d(TAG, DEFAULT_PREFIX + "session为空或者失效，从服务器获取session.", null);
			doCreateSession(config);
		}
	}

	/**
	 * Builds a fresh list request from the caller's config plus the current session id and submits
	 * it; results come back through SessionCallback2.
	 */
	private void doObtainSdk(SessionConfiguration config) {
		try {
			ObtainSdklistConfiguration config2 = getDefaultObtainSdklistConfiguration();
			{
				config2.adType = config.adType;
				config2.label = config.label;

				config2.url = HOST_URL + "platform/getPlatformTag.do";
				// With no session yet this throws, and the catch below only logs, so no listener
				// is called.
				config2.session = sessionResult.getSessionID();
				config2.sessionListener = config.sessionListener;
			}
			RequestSdklistTask task = new RequestSdklistTask(config2, new SessionCallback2(handler));
			ThreadPoolHelper pool = ThreadPoolHelper.getInstance();
			pool.submit(task);
		} catch (Exception e) {
			Logger.e(TAG, "Create Session Error!", null);
		}
	}

	/**
	 * Overwrites config.url with the session endpoint before the task is built, since the task
	 * takes its URL from the config.
	 */
	private void doCreateSession(SessionConfiguration config) {
		ThreadPoolHelper pool = ThreadPoolHelper.getInstance();
		config.url = HOST_URL + "user/createUserSession.do";
		EstablishSessionTask establishSessionTask = new EstablishSessionTask(config, new SessionCallback(handler));
		pool.submit(establishSessionTask);
	}

	/**
	 * Zeroes the expire and created times of the held session and reruns createSession, which
	 * reads the session's status to pick the next step.
	 */
	public void reCreateSession(SessionConfiguration config) {
		if (sessionResult != null) {
			sessionResult.setExpireTime(0L);
			sessionResult.setCreatedTime(0L);
		}
		createSession(config);
	}

	public SessionResult getSessionResult() {
		return sessionResult;
	}

	private void setSessionResult(SessionResult sessionResult) {
		this.sessionResult = sessionResult;
	}

	public Queue<SdkBean> getSharedSdks(AdType adType) {
		return sharedSdks.get(adType);
	}

	/**
	 * Appends rather than replaces: a second list for the same ad type is added behind the first,
	 * so duplicates can build up (3 queued plus 2 new gives 5).
	 */
	private void addSharedSdks(AdType adType, Queue<SdkBean> sdks) {
		Queue<SdkBean> sharedSdk = sharedSdks.get(adType);
		if (sharedSdk == null) sharedSdk = new LinkedBlockingQueue<SdkBean>();
		sharedSdks.put(adType, sharedSdk);
		sharedSdk.addAll(sdks);
	}

	public synchronized ConfiguredSdkListWrapper getConfiguredSdkListWrapper() {
		return configedSdkListWrapper;
	}

	public synchronized void setConfiguredSdkListWrapper(ConfiguredSdkListWrapper wrapper) {
		this.configedSdkListWrapper = wrapper;
	}

	/**
	 * Clears every shared field, stops the handler so pending callbacks drop their results, then
	 * shuts down the shared pool and resets SdkEnum; any exception is only logged.
	 */
	public void destroy() {
		try {
			if (configedSdkListWrapper != null && configedSdkListWrapper.getSdklist() != null) {
				configedSdkListWrapper.getSdklist().clear();
				configedSdkListWrapper = null;
			}
			sessionResult = null;
			if (sharedSdks != null) sharedSdks.clear();

			if (handler != null) {
				handler.exit = true;
				// i runs 0..6, removing codes 200 through 206.
				for (int i = 0; i < 7; i++)
					handler.removeMessages(i + MSG_CODE_BASE);
				handler = null;
			}
			// Shuts the shared pool down; later submits depend on how ThreadPoolHelper.getInstance
			// handles a pool that was shut down.
			ThreadPoolHelper.getInstance().shutdown();
			SdkEnum.destroy();
			Logger.d(TAG, " Destroy SessionManager ", null);
		} catch (Exception e) {
			Logger.e(TAG, " Destroy SessionManager Error ", e);
		}
	}

	/**
	 * Fetches a platform list directly with the session already held, skipping the config and
	 * session steps.
	 */
	public void requestSharedSdks(SessionConfiguration config) {
		createHandlerIfNessssary();
		doObtainSdk(config);
	}

	/**
	 * Synchronized so that concurrent callers build only one handler; if building fails the field
	 * stays null and callbacks then post nothing.
	 */
	private synchronized void createHandlerIfNessssary() {
		if (handler == null) {
			try {
				handler = new SessionHandler(RefreshedSessionManager.this);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Defaults for a session request: one attempt, read the stored session first, then fetch the
	 * platform list.
	 */
	public SessionConfiguration getDefaultSessionConfiguration() {
		SessionConfiguration defConfig = new SessionConfiguration();
		{
			defConfig.retryCount = DEFAULT_RETRY_COUNT;
			defConfig.retryDelay = DEFAULT_RETRY_DELAY;
			defConfig.requestedCount = DEFAULT_REQUESTED_COUNT;
			defConfig.needToObtainSdklist = true;
			defConfig.getCacheBeforeStarting = true;
		}
		return defConfig;
	}

	/**
	 * Defaults for a list request; caller fills adType, url, session and listener.
	 */
	private ObtainSdklistConfiguration getDefaultObtainSdklistConfiguration() {
		ObtainSdklistConfiguration defConfig = new ObtainSdklistConfiguration();
		{
			defConfig.retryCount = DEFAULT_RETRY_COUNT;
			defConfig.retryDelay = DEFAULT_RETRY_DELAY;
			defConfig.requestedCount = DEFAULT_REQUESTED_COUNT;
			defConfig.getCacheBeforeStarting = false;
		}
		return defConfig;
	}

	/**
	 * Outcome callbacks; the shown code calls them on the main thread from SessionHandler, except
	 * onStop, which decodeServerSdklist calls on the pool thread.
	 */
	public interface SessionListener {
		void onSessionCreated();

		void onObtainSdklist();

		void onFailToCreateSession(ErrorCode errorCode);

		void onFailToObtainSdklist(ErrorCode errorCode);

		void onStop();
	}

	/**
	 * Per-request settings shared by both task kinds; one instance travels from task to callback
	 * to handler message, so its fields are read and changed at every step.
	 */
	static class BaseSessionConfiguration {
		AdType adType;
		SessionListener sessionListener;
		String label;
		boolean debug = false;
		String url;
		int retryCount = 0;
		int retryDelay = 0;
		/**
		 * Attempts made so far; callbacks increment it on each failure and compare it with
		 * retryCount + 1.
		 */
		int requestedCount = 0;
		boolean getCacheBeforeStarting = true;
		/**
		 * Each configuration gets its own HTTP client, which the tasks use for their POST.
		 */
		HttpRequest request = new URLConnectionRequest();
	}

	static class SessionConfiguration extends BaseSessionConfiguration {
		/**
		 * When true, a NORMAL session leads straight into a platform list request; the expiry path
		 * forces it true.
		 */
		boolean needToObtainSdklist = true;

		@Override
		public String toString() {
			return "SessionConfiguration [needToObtainSdklist=" + needToObtainSdklist + ", adType=" + adType + ", sessionListener="
					+ sessionListener + ", url=" + url + ", retryCount=" + retryCount + ", retryDelay=" + retryDelay
					+ ", requestedCount=" + requestedCount + ", getCacheBeforeStarting=" + getCacheBeforeStarting + "]";
		}
	}

	/**
	 * List request settings; session carries the id sent as "sessionId".
	 */
	static class ObtainSdklistConfiguration extends BaseSessionConfiguration {
		String session;
		boolean getCacheAfterFailing = true;

		@Override
		public String toString() {
			return "ObtainSdklistConfiguration [session=" + session + ", getCacheAfterFailing=" + getCacheAfterFailing
					+ ", adType=" + adType + ", sessionListener=" + sessionListener + ", url=" + url + ", retryCount=" + retryCount
					+ ", retryDelay=" + retryDelay + ", requestedCount=" + requestedCount + ", getCacheBeforeStarting="
					+ getCacheBeforeStarting + "]";
		}
	}

	/**
	 * 向服务器获取创建session.
	 */
	class EstablishSessionTask extends SessionTask {

		public EstablishSessionTask(String url, SessionCallback listener) {
			super(url, listener);
		}

		/**
		 * Links the callback back to this task so the callback can read its config and rerun it.
		 */
		public EstablishSessionTask(SessionConfiguration config, SessionCallback listener) {
			super(config.url, listener);
			this.config = config;
			setSessionCallback(listener);
		}

		/**
		 * Sets previousTask on the callback; the cast means only a SessionCallback may be passed.
		 */
		protected void setSessionCallback(HttpListener callback) {
			this.listener = callback;
			if (callback != null)
				((SessionCallback) callback).previousTask = this;
		}


		/**
		 * With getCacheBeforeStarting set it loads the last stored session and refresh limit,
		 * returning true only when one exists; otherwise it deletes the stored session and returns
		 * false.
		 */
		@Override
		protected boolean getLocalData() throws NordetixException {
			if (config.getCacheBeforeStarting) {
				DBAdapter adapter = DBAdapter.getInstance(context);
				retData = adapter.getLastSession();
				if (config.debug) Logger.d(TAG, DEFAULT_PREFIX + "获取session：从本地获取session：" + retData, null);
				if (retData != null) {
					NordetixAdConfig.refreshTimeLimit = SpAdapter.getRefreshTime(context);
					return true;
				}
			}
			else {
				DBAdapter adapter = DBAdapter.getInstance(context);
				adapter.cleanupSession();
			}
			return false;
		}

		/**
		 * 从服务器获取session.
		 */
		@Override
		protected boolean getServerData() throws NordetixException {
			// Sends the device description as JSON and decodes the reply; failures become
			// NordetixException with a code that SessionCallback uses to choose between retrying
			// and reporting.
			JSONObject data = collectSessionMode();
			HttpRequest request = config.request;
			String retString;
			// ConnectException is caught before IOException because it is a subclass; reversing
			// them would report connection failures as SERVER_NETWORK_ERROR.
			try {
				if (config.debug) Logger.d(TAG, DEFAULT_PREFIX + "获取session：从服务器获取session，请求数据:" + data.toString(), null);
				retString = request.postRequest(url, data.toString());
				if (config.debug) Logger.d(TAG, DEFAULT_PREFIX + "获取session：从服务器获取session,返回数据：" + retString, null);
			} catch (ConnectException e) {
				throw new NordetixException(ErrorCode.SERVER_CONNECT_ERROR,
						"Create Session Error due to Connect Exception!", e);
			} catch (IOException e) {
				throw new NordetixException(ErrorCode.SERVER_NETWORK_ERROR,
						"Create Session Error due to network!", e);
			}
			try {
				retData = decodeAndSaveSession(retString);
				return true;
			} catch (NordetixException e) {
				throw e;
			}
		}

		private String getSession() {
			SessionResult data = (SessionResult) retData;
			return data.getSessionID();
		}

		/**
		 * Builds the session request body from SessionMode; a JSONException is only printed,
		 * returning whatever fields were already put.
		 */
		private JSONObject collectSessionMode() {
			SessionMode sessionMode = new SessionMode(context);
			JSONObject ret = new JSONObject();
			try {
				ret.put("clientMac", sessionMode.getClientMac());
				ret.put("sdkKey", sessionMode.getSdkKey());
				ret.put("appID", sessionMode.getAppId());
				ret.put("clientVersion", sessionMode.getSdkVersion());
				ret.put("packageName", sessionMode.getAppName());
				ret.put("osName", sessionMode.getOsType());
				ret.put("osVersion", sessionMode.getOsVersion());
				ret.put("mobileBrand", sessionMode.getMobileBrand());
				ret.put("mobileModel", sessionMode.getMobileModel());
				ret.put("screenSize", sessionMode.getScreenSize());
				ret.put("deviceID", sessionMode.getDeviceId());
				ret.put("language", sessionMode.getLanguage());
				ret.put("timeZone", sessionMode.getTimezone());
				ret.put("timeZoneID", sessionMode.getTimeZoneID());
				String carrierID = sessionMode.getCarrierID();
				// Keeps only the first five characters, so "46000123" sends "46000"; shorter ids
				// send "00000".
				if (carrierID.length() >= 5) {
					ret.put("carrierID", carrierID.substring(0, 5));
				}
				else {
					ret.put("carrierID", "00000");
				}
				ret.put("latitude", sessionMode.getLatitude());
				ret.put("longitude", sessionMode.getLongitude());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;
		}

		/**
		 * 从服务器返回的json解析出session，并且保存到数据库.
		 */
		private SessionResult decodeAndSaveSession(String session) {
			// Parses and stores a successful reply; a missing key or non-JSON text becomes
			// SERVER_RESP_ERROR.
			try {
				JSONObject json = new JSONObject(session);
				// Any status other than 0 is a server error, with the raw reply in the message.
				int status = json.getInt("status");
				if (status != 0) {
					throw new NordetixException(ErrorCode.SERVER_RESP_ERROR,
							"Decode Session Error due to Error Response:" + session);
				}
				@SuppressWarnings("unused")
				String message = json.getString("message");
				String sessionId = json.getString("sessionId");
				int sessionExpire = json.getInt("sessionExpire");
				// Optional field; when present it is persisted so getLocalData can restore it
				// later.
				if (json.has("refreshTimeLimit")) {
					int refreshTime = json.getInt("refreshTimeLimit");
					SpAdapter.saveRefreshTime(context, refreshTime);
				}
				SessionResult sessionResult = new SessionResult();
				sessionResult.setSessionID(sessionId);
				sessionResult.setExpireTime(sessionExpire);
				// Created time is set locally, and the session is saved to the database before
				// being returned.
				sessionResult.setCreatedTime(System.currentTimeMillis());
				DBAdapter adapter = DBAdapter.getInstance(context);
				adapter.saveSession(sessionResult);
				return sessionResult;
			} catch (JSONException e) {
				throw new NordetixException(ErrorCode.SERVER_RESP_ERROR,
						"Decode Session Error due to Error Response:" + session, e);
			}
		}
	}

	/**
	 * Receives EstablishSessionTask results on the pool thread and turns them into handler
	 * messages, deciding which task (if any) runs after the session is stored.
	 */
	class SessionCallback implements HttpListener {
		private SessionHandler handler;
		SessionTask previousTask;
		SessionTask nextTask;

		public SessionCallback(SessionHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onReceiveData(Object data) {
			// Once destroy has set exit, results are dropped.
			if (handler == null || handler.exit) return;
			try {
				SessionConfiguration config = (SessionConfiguration) previousTask.config;
				SessionResult sessionResult = (SessionResult) data;
				SessionStatus status = sessionResult.getSessionStatus();
				// A NORMAL session queues a list request with a copy of the caller's settings;
				// when no list is wanted nextTask is cleared.
				if (SessionStatus.NORMAL == status) {
					if (config.needToObtainSdklist) {
						if (config.debug)
							Logger.d(TAG, DEFAULT_PREFIX + "获取session正常，获取平台列表", null);
						ObtainSdklistConfiguration config2 = getDefaultObtainSdklistConfiguration();
						{
							config2.adType = config.adType;

							config2.url = HOST_URL + "platform/getPlatformTag.do";
							config2.session = sessionResult.getSessionID();
							config2.sessionListener = config.sessionListener;
							config2.debug = config.debug;
							config2.label = config.label;
						}
						nextTask = new RequestSdklistTask(config2, new SessionCallback2(handler));
					} else {
						nextTask = null;
					}
				} else if (SessionStatus.PENDING_EXPIRED == status
						|| SessionStatus.EXPIRED == status) {
					if (config.debug)
						Logger.d(TAG, DEFAULT_PREFIX + "获取session正常，session失效或者即将失效，重新从服务器获取session", null);
					// For a stale session the same task is rerun without the stored copy, so
					// getLocalData deletes it and the server is asked again.
					config.needToObtainSdklist = true;
					config.getCacheBeforeStarting = false;
					nextTask = previousTask;
					nextTask.setConfig(config);
					nextTask.setSessionCallback(this);
				}

				// EMPTY posts nothing, so no listener hears of it; other statuses post the session
				// with nextTask for the handler to run.
				if (SessionStatus.EMPTY != status) {
					SessionInfomation info = new SessionInfomation();//获取的session
					info.config = config;
					info.data = sessionResult;
					info.data2 = nextTask;
					Message msg = handler.obtainMessage(MSG_ON_SESSION_CREATED, info);
					handler.sendMessage(msg);
				}

			} catch (NordetixException e) {
				Logger.e(TAG, "onReceive,but decode Session Error!", e);
				onFailToReceiveData(e.getErrorCode());
			}
		}

		/**
		 * Connect and response errors are reported at once; other codes, including null, retry
		 * until requestedCount reaches retryCount + 1 and then report SERVER_NETWORK_ERROR.
		 */
		@Override
		public void onFailToReceiveData(ErrorCode errorCode) {
			if (handler == null || handler.exit) return;
			BaseSessionConfiguration config = previousTask.config;
			SessionInfomation info = new SessionInfomation();
			if (errorCode != null) {
				info.config = config;
				info.data = errorCode;
				// A null code skips the switch and counts as a retryable failure.
				switch (errorCode) {
					case SERVER_CONNECT_ERROR:
						if (config.debug)
							Logger.d(TAG, DEFAULT_PREFIX + "获取session失败，无法连接到服务器.", null);
						Message obtainMessage = handler.obtainMessage(MSG_ON_CREATE_SESSION_FAILED, info);
						handler.sendMessage(obtainMessage);
						return;
					case SERVER_RESP_ERROR:
						if (config.debug)
							Logger.d(TAG, "Server response error data!", null);
						if (config.debug)
							Logger.d(TAG, DEFAULT_PREFIX + "获取session失败，服务器返回错误数据.", null);
						obtainMessage = handler.obtainMessage(MSG_ON_CREATE_SESSION_FAILED, info);
						handler.sendMessage(obtainMessage);
						return;
					default:
						break;
				}
			}
			// Example: retryCount 2 gives attempts 1 and 2 rerun (1 < 3, 2 < 3) and fails on the
			// third (3 < 3 is false).
			config.requestedCount++;
			if (config.requestedCount < config.retryCount + 1) {
				if (config.debug)
					Logger.d(TAG, DEFAULT_PREFIX + "获取session失败，重新尝试.已经请求的次数：" + config.requestedCount, null);
				nextTask = previousTask;
				nextTask.setConfig(config);
				nextTask.setSessionCallback(this);
				nextTask.execute();
			} else {
				if (config.debug)
					Logger.d(TAG, DEFAULT_PREFIX + "获取session失败，失败次数过多.已经请求的次数：" + config.requestedCount, null);
				nextTask = null;
				info.config = config;
				info.data = ErrorCode.SERVER_NETWORK_ERROR;
				Message msg = handler.obtainMessage(MSG_ON_CREATE_SESSION_FAILED, info);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Runs on the main looper, so every write to shared session state happens on one thread; the
	 * weak reference and exit flag stop work after the manager is gone or destroyed.
	 */
	static class SessionHandler extends Handler {
		volatile boolean exit = false;
		WeakReference<RefreshedSessionManager> managerRef;

		SessionHandler(RefreshedSessionManager manager) {
			// The main looper, so a session can be created from a thread without a Looper.
			super(Looper.getMainLooper());
			managerRef = new WeakReference<RefreshedSessionManager>(manager);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after destroy or collection of the manager are ignored.
			RefreshedSessionManager sessionManager = managerRef.get();
			if (sessionManager == null || exit) return;
			switch (msg.what) {
				// Stores the parsed config before doAfterIniting, since later list decoding reads
				// it through getConfiguredSdkListWrapper.
				case MSG_ON_INIT_LOACL_KEYS:
					SessionInfomation info = (SessionInfomation) msg.obj;
					ConfiguredSdkListWrapper configuredSdkListWrapper = (ConfiguredSdkListWrapper) info.data;
					SessionConfiguration c = (SessionConfiguration) info.config;
					sessionManager.setConfiguredSdkListWrapper(configuredSdkListWrapper);
					if (c.debug)
						Logger.d(TAG, DEFAULT_PREFIX + "解析配置文件或者默认平台成功，开始获取session或者平台列表.", null);
					sessionManager.doAfterIniting(c);
					break;

				// Any init failure is reported to the caller as CONFIG_ERROR, whatever the cause.
				case MSG_ON_FAIL_TO_LOACL_KEYS: {
					SessionInfomation info2 = (SessionInfomation) msg.obj;
					BaseSessionConfiguration config = info2.config;
					Exception e = (Exception) info2.data;
					if (config.debug)
						Logger.d(TAG, DEFAULT_PREFIX + "解析配置文件或者默认平台失败.", e);
					config.sessionListener.onFailToCreateSession(ErrorCode.CONFIG_ERROR);
					break;
				}
				// Stores the session, makes its id the host platform's key both in the wrapper and
				// in SdkEnum, then starts the queued task; errors are logged only.
				case MSG_ON_SESSION_CREATED:
					try {
						Logger.d(TAG, DEFAULT_PREFIX + "session创建成功.", null);
						SessionInfomation info2 = (SessionInfomation) msg.obj;
						SessionResult sessionResult = (SessionResult) info2.data;
						sessionManager.setSessionResult(sessionResult);
						ConfiguredSdkListWrapper wrapper = sessionManager.getConfiguredSdkListWrapper();
						{
							// Needs the config wrapper set by the init step; if it is null the
							// exception is caught below and the next task does not run.
							wrapper.setHostSdkKeys(new String[]{sessionResult.getSessionID()});
							SdkEnum host = SdkEnum.getHostSdk();
							host.setKeys(new String[]{sessionResult.getSessionID()});
						}
						// Either a list request or the session task rerun for a stale session.
						SessionTask nextTask = (SessionTask) info2.data2;
						if (nextTask != null) {
							Logger.d(TAG, DEFAULT_PREFIX + "session创建成功，尝试获取平台列表.", null);
							nextTask.execute();
						}
					} catch (Exception ex) {
						Logger.e(TAG, "Error Occur When Session Created!", ex);
					}
					break;
				// Passes the error code posted by SessionCallback on to the caller.
				case MSG_ON_CREATE_SESSION_FAILED:
					try {
						Logger.e(TAG, DEFAULT_PREFIX + "session创建失败.", null);
						SessionInfomation info2 = (SessionInfomation) msg.obj;
						BaseSessionConfiguration config2 = info2.config;
						sessionManager.getConfiguredSdkListWrapper().getHostSdk();
						ErrorCode errorCode = (ErrorCode) info2.data;
						config2.sessionListener.onFailToCreateSession(errorCode);
					} catch (Exception ex) {
						Logger.e(TAG, "Error Occur When Session Create Fail!", ex);
					}
					break;
				// data holds the SessionInfomation produced by decodeSdklist, whose data2 is the
				// platform queue.
				case MSG_ON_OBTAIN_SDKLIST:
					SessionInfomation info2 = (SessionInfomation) msg.obj;
					BaseSessionConfiguration config2 = info2.config;
					if (config2.debug)
						Logger.d(TAG, DEFAULT_PREFIX + "当前获取平台任务结束.", null);
					if (info2 != null && config2 != null && config2.sessionListener != null) {
						SessionInfomation in = (SessionInfomation) info2.data;
						Queue<SdkBean> sdkList = (Queue<SdkBean>) in.data2;

						// An empty result after all retries is reported as SERVER_NO_AD; otherwise
						// the platforms join the shared queue before onObtainSdklist.
						if (sdkList == null || sdkList.size() == 0) {
							config2.sessionListener.onFailToObtainSdklist(ErrorCode.SERVER_NO_AD);
						} else {
							sessionManager.addSharedSdks(config2.adType, sdkList);
							config2.sessionListener.onObtainSdklist();
						}
					}
					break;
				// An expired session during the list fetch restarts the whole chain with a fresh
				// session request that skips the stored session; other codes end the request.
				case MSG_ON_FAILE_TO_OBTAIN_SDKLIST:
					info2 = (SessionInfomation) msg.obj;
					ErrorCode errorCode = (ErrorCode) info2.data;
					config2 = info2.config;
					if (errorCode == ErrorCode.SERVER_SESSION_EXPIRES) {
						if (config2.debug)
							Logger.d(TAG, DEFAULT_PREFIX + "当前获取平台任务失败，session失效，重新获取session和平台列表", null);
						SessionConfiguration defConfig = sessionManager.getDefaultSessionConfiguration();
						{
							defConfig.adType = config2.adType;
							defConfig.getCacheBeforeStarting = false;
							defConfig.sessionListener = config2.sessionListener;
							defConfig.label = config2.label;
							defConfig.debug = config2.debug;
						}
						sessionManager.reCreateSession(defConfig);
					} else {
						if (config2.debug)
							Logger.d(TAG, DEFAULT_PREFIX + "当前获取平台任务失败，任务结束", null);
						config2.sessionListener.onFailToObtainSdklist(errorCode);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fetches the platform list for one ad type, checks it against the local config and stores the
	 * raw reply.
	 */
	class RequestSdklistTask extends SessionTask {

		public RequestSdklistTask(String url, String session, AdType adType, HttpListener listener) {
			super(url, listener);
		}

		public RequestSdklistTask(String url, HttpListener listener) {
			super(url, listener);
		}

		/**
		 * Links SessionCallback2 back to this task so the callback can read its config and rerun
		 * it.
		 */
		public RequestSdklistTask(ObtainSdklistConfiguration config, SessionCallback2 listener) {
			super(config.url, listener);
			this.config = config;
			setSessionCallback(listener);
		}

		protected void setSessionCallback(HttpListener callback) {
			this.listener = callback;
			if (listener != null)
				((SessionCallback2) listener).previousTask = this;
		}


		/**
		 * Never serves a stored list; returning false is intended to send each request to the
		 * server.
		 */
		@Override
		protected boolean getLocalData() throws NordetixException {
			if (config.debug) Logger.d(TAG, DEFAULT_PREFIX + "获取平台列表：本地获取：" + retData, null);
			return false;
		}

		/**
		 * ConnectException is caught before its superclass IOException, giving
		 * SERVER_CONNECT_ERROR and SERVER_NETWORK_ERROR; decode errors pass through as
		 * NordetixException.
		 */
		@Override
		protected boolean getServerData() {
			HttpRequest request = config.request;
			String retString;
			try {
				JSONObject data = getRequestBody();
				if (config.debug)
					Logger.d(TAG, DEFAULT_PREFIX + "获取平台列表：服务器获取,请求体：" + data, null);
				System.out.println("url--->" + url);
				retString = request.postRequest(url, data.toString());
				if (config.debug)
					Logger.d(TAG, DEFAULT_PREFIX + "获取平台列表：服务器获取，响应数据：" + retString, null);

			} catch (ConnectException e) {
				throw new NordetixException(ErrorCode.SERVER_CONNECT_ERROR,
						"Obtain Sdklist Error due to Connect Exception!", e);
			} catch (IOException e) {
				throw new NordetixException(ErrorCode.SERVER_NETWORK_ERROR,
						"Obtain Sdklist Error due to network!", e);
			}
			try {
				ObtainSdklistConfiguration c = (ObtainSdklistConfiguration) config;
				retData = decodeSdklist(c.adType, retString);
				// The raw reply is saved per ad type only after decoding has succeeded.
				DBAdapter adapter = DBAdapter.getInstance(context);
				adapter.saveSdklist(config.adType, retString);
				return true;
			} catch (NordetixException e) {
				throw e;
			}
		}

		@SuppressWarnings("unused")
		private String getFakeData() {
			return "{'status':0,'defaultPlatformId':'chartboost','list':[{'name':'adlayout','runtime':10,'id':29,'plm_id':'chartboost','skip_plm_id':'adlayout'}]}";
		}

		/**
		 * Body sent to the server: session id, ad type code and the caller's label as "adpos_key".
		 */
		private JSONObject getRequestBody() {
			JSONObject ret = new JSONObject();
			try {
				ObtainSdklistConfiguration c = (ObtainSdklistConfiguration) config;
				ret.put("sessionId", c.session);
				ret.put("adType", c.adType.getCode());
				System.out.println("这个位置是--》" + c.label);
				ret.put("adpos_key", c.label);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;
		}

		/**
		 * Gives each server entry the code and keys of the matching local platform and the code of
		 * its skip platform, matching names case-insensitively.
		 */
		private SessionInfomation decodeSdklist(AdType adType, String data) {
			SessionInfomation info = decodeServerSdklist(adType, data);

			@SuppressWarnings("unchecked")
			Queue<SdkBean> serverSdklist = (Queue<SdkBean>) info.data2;

			ConfiguredSdkListWrapper configuredSdkListWrapper = getConfiguredSdkListWrapper();
			List<ConfiguredSdkListWrapper.ConfiguredSdk> localSdklist = configuredSdkListWrapper.getSdklist();
			int serverSize = serverSdklist.size();
			int localSize = localSdklist.size();
			ConfiguredSdkListWrapper.ConfiguredSdk configuredBean;
			// The inner loop checks every local entry, so if two match the last one wins.
			for (SdkBean s : serverSdklist) {
				for (int j = 0; j < localSize; j++) {
					configuredBean = localSdklist.get(j);
					if (s.getSdkString().equalsIgnoreCase(configuredBean.getSdkString())) {
						s.setSdkCode(configuredBean.getSdkCode());
						s.setSdkKeys(configuredBean.getSdkKeys());
					}
					if (s.getSkipSdkString().equalsIgnoreCase(configuredBean.getSdkString())) {
						s.setSkipSdk(configuredBean.getSdkCode());
					}
				}
			}
			// One unmatched entry rejects the whole list: a code still at -1 throws
			// SERVER_RESP_ERROR.
			for (SdkBean s : serverSdklist) {
				if (s.getSdkCode() == -1)
					throw new NordetixException(ErrorCode.SERVER_RESP_ERROR,
							"Server response error due to sdklist contains error !");
			}

			return info;
		}

		/**
		 * 解析返回的平台列表json.
		 */
		private SessionInfomation decodeServerSdklist(AdType adType, String data) {
			// Status 0 yields the queue in info.data2; status 1 throws SERVER_SESSION_EXPIRES;
			// every other case, including bad JSON, ends in SERVER_RESP_ERROR.
			SessionInfomation info = new SessionInfomation();
			try {
				JSONObject obj = new JSONObject(data);
				int status = obj.getInt("status");
				if (status == 0) {
					Queue<SdkBean> beanList = new LinkedBlockingQueue<SdkBean>();
					// A positive default runtime changes the global banner play time, which later
					// entries with no runtime use.
					if (obj.has("defaultRuntime")) {
						int defaultRuntime = obj.getInt("defaultRuntime");
						if (defaultRuntime > 0) {
							switch (adType) {
								case BANNER:
									AdConfig.defBannerPlayTime = defaultRuntime;
									break;
								default:
									break;
							}
						}
					}
					JSONArray sdklist = obj.getJSONArray("list");
					SharedPreferences share;
					// Each entry needs id, name, plm_id, skip_plm_id and runtime; a missing one
					// becomes SERVER_RESP_ERROR.
					for (int i = 0; i < sdklist.length(); i++) {
						boolean isAdd = true;
						JSONObject sdk = sdklist.getJSONObject(i);
						int taskId = sdk.getInt("id");
						String taskName = sdk.getString("name");

						String sdkString = sdk.getString("plm_id");
						String skipSdkString = sdk.getString("skip_plm_id");
						// num1 (skip cap) and num (show cap) default to 5 when absent.
						int maxSkipTime = 5;
						if (sdk.has("num1"))
							maxSkipTime = sdk.getInt("num1");
						int showTime = sdk.getInt("runtime");
						int showPlmTimes = 5;
						if (sdk.has("num"))
							showPlmTimes = sdk.getInt("num");

						// A runtime of zero or less falls back to the per-type global; popup and
						// fullscreen also persist daily show caps in per-platform preferences.
						switch (adType) {
							case BANNER:
								showTime = showTime > 0 ? showTime : AdConfig.defBannerPlayTime;
								break;
							case POPUP:
							case FULLSCREEN:
								showTime = showTime > 0 ? showTime : AdConfig.defPopupPlayTime;
								if (sdkString != null) {
									share = context.getSharedPreferences(sdkString, Context.MODE_PRIVATE);
									Editor editor = share.edit();
									Logger.d(TAG, adType + "这个广告平台展现次数为设定 " + showPlmTimes, null);
									editor.putInt("showMaxTimes", showPlmTimes);
									editor.commit();
									// Example: with cap 5, today's stored date and showTimes 5,
									// the test 5 > 4 holds and the entry is dropped; with
									// showTimes 4 it is kept.
									String date = share.getString("showDate", "");
									int times = share.getInt("showTimes", 0);
									SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
									String nowDate = simpleDate.format(Utils.getTime());
									// A capped platform is left out; the session stops when the last
									// one is capped and none was added.
									if (nowDate.equals(date) && times > showPlmTimes-1) {
										isAdd = false;
										if (i+1==sdklist.length() && beanList.isEmpty()){
											config.sessionListener.onStop();
										}
									}
								}
								// The skip platform's cap is written under its own preference
								// file.
								if (skipSdkString != null) {
									share = context.getSharedPreferences(skipSdkString, Context.MODE_PRIVATE);
									Editor editor = share.edit();
									editor.putInt("showMaxTimes", maxSkipTime);
									editor.commit();
								}
								break;
							case ICON:
								showTime = showTime > 0 ? showTime : AdConfig.defIconPlayTime;
							default:
								break;
						}
						// These types get a near-maximal show time, replacing any runtime set
						// above.
						if (adType == AdType.POPUP || adType == AdType.FULLSCREEN || adType == AdType.ICON) {
							showTime = Integer.MAX_VALUE - 100;
						}
						SdkBean bean = new SdkBean();
						bean.setTaskId(taskId);
						bean.setTaskName(taskName);
						bean.setSdkString(sdkString);
						bean.setSkipSdkString(skipSdkString);
						bean.setShowTime(showTime);
						// Dropped entries are still built but never queued.
						if (isAdd){
							beanList.add(bean);
						}
					}
					if (config.debug)
						Log.d(TAG, "decodeServerSdklist return " + beanList);
					info.data2 = beanList;
					return info;
				} else if (1 == status) {
					Logger.d(TAG, "decodeServerSdklist error:SERVER_SESSION_EXPIRES", null);
					throw new NordetixException(ErrorCode.SERVER_SESSION_EXPIRES, "Obatain Sdk error,return data:" + data);
				}else if (3 ==status){
					System.out.println("此广告位不现实");
					// After onStop this branch falls through to the SERVER_RESP_ERROR thrown
					// below.
					config.sessionListener.onStop();
				}
			} catch (JSONException e) {
			}
			// Reached for every status other than 0 and for any JSONException.
			throw new NordetixException(ErrorCode.SERVER_RESP_ERROR, "Obatain Sdk error,return data:" + data);
		}

	}

	/**
	 * Receives RequestSdklistTask results on the pool thread; empty lists and some failures are
	 * retried, and every final outcome is posted to SessionHandler.
	 */
	class SessionCallback2 implements HttpListener {
		SessionTask previousTask;
		SessionTask nextTask;
		private SessionHandler handler;

		public SessionCallback2(SessionHandler handler) {
			this.handler = handler;
		}

		@SuppressWarnings({
				"unchecked"
		})
		@Override
		public void onReceiveData(Object data) {
			// The config is shared with the task, so incrementing requestedCount here carries over
			// into the rerun.
			BaseSessionConfiguration config = previousTask.config;
			if (handler == null || handler.exit) return;
			SessionInfomation original = (SessionInfomation) data;
			Queue<SdkBean> sdkList = (Queue<SdkBean>) original.data2;
			// An empty list counts as a failed attempt: with retryCount 0 it is posted at once and
			// the handler reports SERVER_NO_AD.
			if (sdkList == null || sdkList.size() == 0) {
				config.requestedCount++;
				if (config.requestedCount < config.retryCount + 1) {
					Logger.d(TAG, DEFAULT_PREFIX + "获取平台列表成功，但是列表为空，重新获取.", null);
					nextTask = previousTask;
					nextTask.setConfig(config);
					nextTask.setSessionCallback(this);
					nextTask.execute();
				} else {
					Logger.d(TAG, DEFAULT_PREFIX + "获取平台列表成功，但是列表为空，并且重试次数过多.", null);
					SessionInfomation info = new SessionInfomation();
					{
						info.config = config;
						info.data = data;
					}
					Message msg = handler.obtainMessage(MSG_ON_OBTAIN_SDKLIST, info);
					handler.sendMessage(msg);
				}

			} else {
				// The original decode result is forwarded so the handler can take the queue from
				// its data2.
				Logger.d(TAG, DEFAULT_PREFIX + "获取平台列表成功，列表不为空.", null);
				SessionInfomation info = new SessionInfomation();//获取平台列表
				{
					info.config = config;
					info.data = data;
				}
				Message msg = handler.obtainMessage(MSG_ON_OBTAIN_SDKLIST, info);
				handler.sendMessage(msg);
			}

		}

		/**
		 * Response, expiry and connect errors are posted without retry; other codes retry and post
		 * the last code when attempts run out.
		 */
		@Override
		public void onFailToReceiveData(ErrorCode errorCode) {
			if (handler == null || handler.exit) return;
			SessionInfomation info = new SessionInfomation();
			info.config = previousTask.config;
			info.data = errorCode;
			// A null code throws here, because a switch on a null enum throws
			// NullPointerException.
			switch (errorCode) {
				case SERVER_RESP_ERROR:
					Logger.e(TAG, DEFAULT_PREFIX + "获取平台列表失败，服务器返回错误数据.", null);
					Message obtainMessage = handler.obtainMessage(MSG_ON_FAILE_TO_OBTAIN_SDKLIST, info);
					handler.sendMessage(obtainMessage);
					break;
				case SERVER_SESSION_EXPIRES:
					Logger.e(TAG, DEFAULT_PREFIX + "获取平台列表失败，session失效，重新获取session和平台列表.", null);
					obtainMessage = handler.obtainMessage(MSG_ON_FAILE_TO_OBTAIN_SDKLIST, info);
					handler.sendMessage(obtainMessage);
					break;
				case SERVER_CONNECT_ERROR:
					Logger.e(TAG, DEFAULT_PREFIX + "获取平台列表失败，无法连接到服务器.", null);
					obtainMessage = handler.obtainMessage(MSG_ON_FAILE_TO_OBTAIN_SDKLIST, info);
					handler.sendMessage(obtainMessage);
					break;

				// Uses the same retryCount + 1 limit as SessionCallback.
				default:
					BaseSessionConfiguration config = previousTask.config;
					config.requestedCount++;
					if (config.requestedCount < config.retryCount + 1) {
						Logger.e(TAG, DEFAULT_PREFIX + "获取平台列表失败，重新尝试，已经请求的次数：" + config.requestedCount, null);
						nextTask = previousTask;
						nextTask.setConfig(config);
						nextTask.setSessionCallback(this);
						nextTask.execute();
					} else {
						Logger.e(TAG, DEFAULT_PREFIX + "获取平台列表失败，失败次数过多.已经请求的次数：" + config.requestedCount, null);
						info.data = errorCode;
						obtainMessage = handler.obtainMessage(MSG_ON_FAILE_TO_OBTAIN_SDKLIST, info);
						handler.sendMessage(obtainMessage);
					}
					break;
			}
		}
	}

	/**
	 * Base for both tasks: adds a shared configuration and resubmission to the pool, so a callback
	 * can rerun the same task object.
	 */
	class SessionTask extends HttpTask {
		protected BaseSessionConfiguration config;

		public SessionTask(String url, HttpListener listener) {
			super(url, listener);
		}

		/**
		 * No-op here; subclasses link the callback's previousTask to themselves.
		 */
		protected void setSessionCallback(HttpListener callback) {

		}

		protected void setConfig(BaseSessionConfiguration config) {
			this.config = config;
		}

		/**
		 * Resubmits this same instance, so retries reuse its URL and config.
		 */
		void execute() {
			ThreadPoolHelper pool = ThreadPoolHelper.getInstance();
			pool.submit(this);
		}
	}

	/**
	 * Message payload: config is the request; data is the parsed wrapper, exception, session,
	 * error code or decode result; data2 is the next task or the platform queue.
	 */
	public static class SessionInfomation {
		BaseSessionConfiguration config;
		Object data;
		Object data2;
	}

	class InitTask implements Runnable {
		private SessionHandler handler;
		private final SessionConfiguration config;

		InitTask(SessionConfiguration config, SessionHandler handler) {
			this.config = config;
			this.handler = handler;
		}

		/**
		 * Parses the config only if no wrapper is set yet, then posts success or failure; every
		 * exception becomes a NordetixException carried by MSG_ON_FAIL_TO_LOACL_KEYS.
		 */
		@Override
		public void run() {
			SessionInfomation info = new SessionInfomation();
			info.config = config;

			try {
				ConfiguredSdkListWrapper configuredSdkListWrapper = getConfiguredSdkListWrapper();
				if (configuredSdkListWrapper == null) {
					configuredSdkListWrapper = decodeLocalSdks();
					initKeys(configuredSdkListWrapper);
				}
				// Results are not posted if destroy ran meanwhile.
				if (handler != null && !handler.exit) {
					info.data = configuredSdkListWrapper;
					Message msg = handler.obtainMessage(MSG_ON_INIT_LOACL_KEYS, info);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				if (handler != null && !handler.exit) {
					info.data = new NordetixException(e);
					Message msg = handler.obtainMessage(MSG_ON_FAIL_TO_LOACL_KEYS, info);
					handler.sendMessage(msg);
				}
			}
		}

		/**
		 * Reads the asset JSON: sdk_list entries give a code, a name and key names, and each key's
		 * value is read from the same entry under that name.
		 */
		ConfiguredSdkListWrapper decodeLocalSdks() {
			String data;
			try {
				InputStream in = context.getAssets().open(DEFAULT_SDK_FILE);
				data = HttpUtil.read2(in);
			} catch (IOException e1) {
				throw new NordetixException("Can't read data from " + DEFAULT_SDK_FILE + ",please check config:" + e1);
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONArray jsonArray = jsonObject.getJSONArray("sdk_list");
				int sdkLength = jsonArray.length();
				ConfiguredSdk sdkBean;
				JSONObject sdkObject;
				int keyLength;
				List<ConfiguredSdk> list = new ArrayList<ConfiguredSdk>();
				for (int i = 0; i < sdkLength; i++) {
					sdkBean = new ConfiguredSdk();
					{
						sdkObject = jsonArray.getJSONObject(i);
						sdkBean.setSdkCode(sdkObject.getInt("sdk_code"));
						sdkBean.setSdkString(sdkObject.getString("sdk_name"));
						JSONArray keyNames = sdkObject.getJSONArray("sdk_key_names");
						keyLength = keyNames.length();
						String keys[] = new String[keyLength];
						String keyName;
						// Example: key names ["appKey"] make keys[0] the entry's "appKey" value; a
						// missing key name throws JSONException.
						for (int index = 0; index < keyLength; index++) {
							keyName = keyNames.getString(index);
							keys[index] = sdkObject.getString(keyName);
						}
						sdkBean.setSdkKeys(keys);
					}
					list.add(sdkBean);
				}
				// host_sdk must equal one entry's sdk_code or parsing fails below.
				int hostSdk = jsonObject.getInt("host_sdk");
				boolean findHostSdk = false;
				for (ConfiguredSdk bean : list) {
					if (hostSdk == bean.getSdkCode()) {
						findHostSdk = true;
					}
				}
				{
					// App id, SDK key and version go into global AdConfig before the host check,
					// so they are set even when that check fails.
					int appId = jsonObject.getInt("app_id");
					String sdkKey = jsonObject.getString("sdk_key");
					String sdkVersion = jsonObject.getString("sdk_version");
					{
						AdConfig.appId = appId;
						AdConfig.sdkKey = sdkKey;
						AdConfig.sdkVersion = sdkVersion;
					}
				}


				if (!findHostSdk)
					throw new NordetixException("[RcAd]Can't find host sdk,please check config file!");
				ConfiguredSdkListWrapper sdkList = new ConfiguredSdkListWrapper();
				{
					sdkList.setHostSdkCode(hostSdk);
					sdkList.setSdklist(list);
				}
				return sdkList;
			}

			catch (JSONException e) {
				throw new NordetixException("Error data,please check config:" + e);
			}

		}

		/**
		 * Copies code, keys and configured flag onto each SdkEnum whose name matches a configured
		 * entry case-insensitively, and marks the enum named like the host entry.
		 */
		private void initKeys(ConfiguredSdkListWrapper localSdks) {
			SdkEnum[] values = SdkEnum.values();
			List<ConfiguredSdk> configedList = localSdks.getSdklist();
			String hostSdkString = localSdks.getHostSdk().getSdkString();
			for (SdkEnum e : values) {
				for (ConfiguredSdk bean : configedList) {
					if (e.name().equalsIgnoreCase(bean.getSdkString())) {
						e.setSdkCode(bean.getSdkCode());
						e.setKeys(bean.getSdkKeys());
						e.setConfigured(true);
					}
					if (e.name().equalsIgnoreCase(hostSdkString)) {
						e.setHostSdk(true);
					}
				}
			}
			// Fails when no enum name matches the host entry's name.
			SdkEnum hostSdk = SdkEnum.getHostSdk();
			if (hostSdk == null) {
				throw new NordetixException(
						"[RcAd]Host sdk is not init,your SdkEnum's name must be in accordance with config file! ");
			}
		}
	}

}
