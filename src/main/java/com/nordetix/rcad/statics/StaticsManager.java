/*
 * Builds JSON statistics records for ad requests, impressions, clicks and failure jumps, and posts
 * each one asynchronously to a stats endpoint. getInstance hands out one shared instance and
 * refreshes its session ID from RefreshedSessionManager on every call, so each record carries the
 * session current at the latest getInstance call. Each count method copies fields from a
 * StaticsBean into a JSONObject, then postData queues the upload on the shared thread pool.
 * Impression and click records are dropped when the bean's plmKey names the host SDK; request and
 * jump records are always sent.
 */
package com.nordetix.rcad.statics;

import android.content.Context;

import com.nordetix.rcad.base.RefreshedSessionManager;
import com.nordetix.rcad.bean.SessionResult;
import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.constants.AdType;
import com.nordetix.rcad.constants.SdkEnum;
import com.nordetix.rcad.util.HttpRequest;
import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.util.ThreadPoolHelper;
import com.nordetix.rcad.util.URLConnectionRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticsManager {
    private static final String TAG = "StaticsManager";

    private static StaticsManager instance;
    /**
     * Starts as "default" and is replaced only by a successful init; if a later lookup fails, the
     * previous session ID stays in use.
     */
    private String session = "default";

    /**
     * The context is ignored here; all setup happens in init, which getInstance runs on every
     * call.
     */
    private StaticsManager(Context context) {
    }

    private void init(Context context) {
        try {
            // Any exception is caught, including a NullPointerException when getSessionResult
            // returns null, so a missing session never escapes getInstance.
            SessionResult result = RefreshedSessionManager.getInstance(context).getSessionResult();
            session = result.getSessionID();
        } catch (Exception e) {
            Logger.e(TAG, "Session is null!", null);
        }
    }

    /**
     * 获取StaticsManager实例
     *
     * @param context
     * @return StaticsManager实例
     */
    public static synchronized StaticsManager getInstance(Context context) {
        // Synchronized, so two threads calling this together share one instance and session.
        if (null == instance) {
            instance = new StaticsManager(context);
        }
        // Runs on every call, not just the first, so every caller refreshes the session shared by
        // all users of the singleton.
        instance.init(context);
        return instance;
    }

    /**
     * 异步提交数据到服务器
     *
     * @param url
     * @param data
     */
    private void postData(final String url, final String data) {
        // Returns at once; the network call runs on a pool thread, and callers get no result or
        // error back.
        ThreadPoolHelper pool = ThreadPoolHelper.getInstance();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest.RequestConfig config = new HttpRequest.RequestConfig();
                    // A fresh config is built for each post, so the retry count never carries over
                    // between uploads.
                    config.RETRY_COUNT = 2;
                    URLConnectionRequest httpRequest = new URLConnectionRequest(config);
                    httpRequest.postRequest(url, data);
                } catch (IOException e) {
                    // An IOException is printed and dropped, so a failed upload is lost without
                    // retrying at this level.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 填充数据
     *
     * @param bean
     */
    public void countRequest(StaticsBean bean) {
        // A JSONException is caught, so whatever fields were already put are still posted.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sessionId", session);
            jobj.put("plmId", bean.taskId);
            jobj.put("sdkCode", GlobalConfiguration.AdConfig.sdkKey);
            jobj.put("label", bean.label);
            jobj.put("plmKey", bean.plmKey);
            jobj.put("retCode", bean.retCode);
            // errorText is sent only when set; a null leaves the key out entirely.
            if (null != bean.errorText) {
                jobj.put("errorText", bean.errorText);
            }
            jobj.put("requestTime", bean.requestTime);
            // adType must be set on the bean; a null here throws a NullPointerException out of
            // this method, because only JSONException is caught.
            jobj.put("adType", bean.adType.getCode());
            // A negative runtime marks it as not measured and drops the key; the default of 0 is
            // still sent, e.g. -1 gives no "runtime" key while 0 gives "runtime":0.
            if (bean.runtime >= 0) {
                jobj.put("runtime", bean.runtime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://ads.statsserver.example/AdlayoutBossWeb/log/PlatformRequest.do";
        postData(url, jobj.toString());
    }

    /**
     * 填充数据
     *
     * @param bean
     */
    public void countImpression(StaticsBean bean) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sessionId", session);
            jobj.put("plmId", bean.taskId);
            jobj.put("sdkCode", GlobalConfiguration.AdConfig.sdkKey);
            jobj.put("label", bean.label);
            jobj.put("plmKey", bean.plmKey);
            jobj.put("retCode", bean.retCode);
            if (null != bean.errorText) {
                jobj.put("errorText", bean.errorText);
            }
            jobj.put("requestTime", bean.requestTime);
            jobj.put("adType", bean.adType.getCode());
            if (bean.runtime >= 0) {
                jobj.put("runtime", bean.runtime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String plmKey = bean.getPlmKey();
            // Case-insensitive, so a plmKey that matches the host SDK name in any letter case
            // skips the post; a null plmKey does not match and is posted.
            if (!SdkEnum.getHostSdk().name().equalsIgnoreCase(plmKey)) {
                String url = "http://ads.statsserver.example/AdlayoutBossWeb/log/ShowPolymerize.do";
                postData(url, jobj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充数据
     *
     * @param bean
     */
    public void countClick(StaticsBean bean) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sessionId", session);
            jobj.put("plmId", bean.taskId);
            jobj.put("sdkCode", GlobalConfiguration.AdConfig.sdkKey);
            jobj.put("label", bean.label);
            jobj.put("plmKey", bean.plmKey);
            // Clicks always report retCode 0 and never send errorText, whatever the bean holds.
            jobj.put("retCode", 0);
            jobj.put("requestTime", bean.requestTime);
            jobj.put("adType", bean.adType.getCode());
            if (bean.runtime >= 0) {
                jobj.put("runtime", bean.runtime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String plmKey = bean.getPlmKey();
            if (!SdkEnum.getHostSdk().name().equalsIgnoreCase(plmKey)) {
                String url = "http://ads.statsserver.example/AdlayoutBossWeb/log/ClickPolymerize.do";
                postData(url, jobj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充数据
     *
     * @param bean
     */
    public void countJump(StaticsBeanExt bean) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sessionId", session);
            jobj.put("plmId", bean.taskId);
            jobj.put("sdkCode", GlobalConfiguration.AdConfig.sdkKey);
            jobj.put("label", bean.label);

            // The JSON keys are shifted for jumps: "plmKey" carries the SDK that failed
            // (previousSdk), and the bean's own plmKey goes under "skip_plm_id".
            jobj.put("plmKey", bean.previousSdk);
            jobj.put("skip_plm_id", bean.plmKey);

            jobj.put("retCode", bean.retCode);
            if (null != bean.errorText) {
                jobj.put("errorText", bean.errorText);
            }
            jobj.put("requestTime", bean.requestTime);
            jobj.put("adType", bean.adType.getCode());

            // Same split for timings: the bean's runtime goes to "runtime2" and previousSdkRuntime
            // to "runtime"; each is dropped when negative.
            if (bean.runtime >= 0) {
                jobj.put("runtime2", bean.runtime);
            }
            if (bean.previousSdkRuntime >= 0) {
                jobj.put("runtime", bean.previousSdkRuntime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "失败跳转统计 " + jobj, null);
        String url = "http://ads.statsserver.example/AdlayoutBossWeb/log/FailJumpPolymerize.do";
        postData(url, jobj.toString());
    }

    /**
     * 标准统计对象
     */
    public static class StaticsBean {
        /**
         * Fields are package-private so the count methods read them directly; the accessors serve
         * callers in other packages.
         */
        int taskId;
        String label;
        String plmKey;
        int retCode;
        String errorText;
        long requestTime;
        long runtime;
        AdType adType;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPlmKey() {
            return plmKey;
        }

        public void setPlmKey(String plmKey) {
            this.plmKey = plmKey;
        }

        public int getRetCode() {
            return retCode;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public String getErrorText() {
            return errorText;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public AdType getAdType() {
            return adType;
        }

        public void setAdType(AdType adType) {
            this.adType = adType;
        }

        public long getRuntime() {
            return runtime;
        }

        public void setRuntime(long runtime) {
            this.runtime = runtime;
        }


    }

    /**
     * 扩展的统计对象
     */
    public static class StaticsBeanExt extends StaticsBean {
        /**
         * Only previousSdk and previousSdkRuntime reach the JSON, through countJump; nextSdk and
         * nextSdkRuntime are held but never serialized.
         */
        String previousSdk;
        String nextSdk;
        long previousSdkRuntime;
        long nextSdkRuntime;

        public String getPreviousSdk() {
            return previousSdk;
        }

        public void setPreviousSdk(String previousSdk) {
            this.previousSdk = previousSdk;
        }

        public String getNextSdk() {
            return nextSdk;
        }

        public void setNextSdk(String nextSdk) {
            this.nextSdk = nextSdk;
        }

        public long getPreviousSdkRuntime() {
            return previousSdkRuntime;
        }

        public void setPreviousSdkRuntime(long previousSdkRuntime) {
            this.previousSdkRuntime = previousSdkRuntime;
        }

        public long getNextSdkRuntime() {
            return nextSdkRuntime;
        }

        public void setNextSdkRuntime(long nextSdkRuntime) {
            this.nextSdkRuntime = nextSdkRuntime;
        }


    }
}
