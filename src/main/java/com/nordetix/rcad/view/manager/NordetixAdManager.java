package com.nordetix.rcad.view.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.bean.ResultBean;
import com.nordetix.rcad.view.bean.ViewBean;
import com.nordetix.rcad.view.db.AdViewDB;
import com.nordetix.rcad.view.util.DecodeUtil;
import com.nordetix.rcad.view.util.JsonUtil;
import com.nordetix.rcad.view.util.NordetixHttpUtil;
import com.nordetix.rcad.view.util.ThreadPoolUtil;
import com.nordetix.rcad.view.util.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NordetixAdManager {
	private static ThreadPoolUtil threePool;
	protected static HashMap<String, SoftReference<ResultBean>> imageCache = new HashMap<String, SoftReference<ResultBean>>();
	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	private static NordetixAdManager adManager = null;

	public NordetixAdManager() {
		this.sessionId = null;
		// The pool is static, so each new instance replaces the shared reference.
		threePool = ThreadPoolUtil.getInstance();
	}

	public static synchronized NordetixAdManager getInstance() {
		if (adManager == null) {
			adManager = new NordetixAdManager();
		}
		return adManager;
	}

	/**
	 * 资源销毁
	 */
	public static void destory() {
		if (imageCache != null) {
			imageCache.clear();
		}
		if (threePool != null) {
			threePool.shutdown();
			threePool = null;
		}
		if (adManager != null) {
			adManager = null;
		}
	}

	public void getList(final int adtype,
			final NordetixHandler handler,
			final String adinfo_ids, final Context context) {
		String listAddress = null;

		switch (adtype) {
		case 1: // banner
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsBanner.do";
			break;
		case 2: // popup
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsPopup.do";
			break;
		case 3: // icon
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsIcon.do";
			break;
		case 4: // full screen
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsFull.do";
			break;
		default:

			break;
		}
		final String url = listAddress;

		// The cache is keyed by the endpoint URL, so each ad type keeps its own entry.
		SoftReference<ResultBean> softReference = imageCache.get(url);

		if (softReference != null) {
			ResultBean resultBeanCache = softReference.get();
			if (resultBeanCache != null) {
				if (resultBeanCache.getList() != null
						&& resultBeanCache.getList().size() != 0) {
					// A cached non-empty list is delivered without any network request.
					handler.obtainMessage(-1, resultBeanCache).sendToTarget();
					return;
				}
			}
		}
		if (handler.getIsLogger()) {
			Logger.d("RcAdSDK", "自主广告 获得sessionId 为： " + sessionId, null);
		}

		if (threePool == null) {
			threePool = ThreadPoolUtil.getInstance();
		}
		threePool.submit(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				String result = null;
				// At most three attempts, and the JSON is rebuilt each time from the current
				// sessionId. The waits after failures are 1 s, 2 s and 3 s, so a request that
				// never succeeds sleeps 6 s in total.
				for (int i = 0; i < 3; i++) {
					json = JsonUtil.sendJson(sessionId, adinfo_ids);
					if (handler.getIsLogger()) {
						Logger.d("RcAdSDK", "自主广告 请求广告列表，发送地址为："
								+ url + " 上传参数为" + json.toString(), null);
					}
					result = NordetixHttpUtil.post(url, json, handler);
					if (result != null) {
						break;
					}
					SystemClock.sleep(1000 + i * 1000);
				}
				if (handler.getIsLogger()) {
					Logger.d("RcAdSDK", "自主广告 获得广告列表内容为： " + result, null);
				}
				if (result != null) {
					ResultBean resultBean = DecodeUtil.getResultBean(result);
					if (resultBean == null || resultBean.equals("")) {
						handler.obtainMessage(-4).sendToTarget();
						return;
					}
					// Status 0 gives -1 with the list, or -2 (idle fallback) or -4 when the list
					// is empty. Status 1 gives -5 and status 2 gives -6. Any other status sends no
					// message.
					switch (resultBean.getStatus()) {
					case 0:
						List<ViewBean> list = getViewBeanList(handler,
								resultBean, adtype, context);
						if (list == null || list.size() == 0) {
							if (resultBean.getIsIdle() == 1) {
								handler.obtainMessage(-2).sendToTarget();
							} else {
								handler.obtainMessage(-4).sendToTarget();
							}

						} else {
							resultBean.setList(list);
							// Only non-empty lists are cached. The soft reference may be cleared
							// under memory pressure, and getList then fetches again.
							imageCache.put(url,
									new SoftReference<ResultBean>(resultBean));
							handler.obtainMessage(-1, resultBean).sendToTarget();
						}
						break;
					case 1:
						handler.obtainMessage(-5, resultBean).sendToTarget();
						break;
					case 2:
						handler.obtainMessage(-6, resultBean).sendToTarget();
						break;
					}
				} else {
					// All three attempts returned null.
					handler.obtainMessage(-2).sendToTarget();
				}
			}
		});
	}

	/**
	 * The url must equal one of the endpoint strings for getList or getBean to find this entry.
	 */
	public void updateCache(ResultBean resultBean, String url) {
		imageCache.put(url, new SoftReference<ResultBean>(resultBean));
	}

	public void sendCount(final NordetixHandler handler, final String url,
			final String sessionId, final ViewBean viewBean,
			final String countSdkCode, final String label,
			final String countPlmKey, final int retCode,
			final String errorText, final long RequestTime,
			final int adType, final long runTime) {
		if (threePool == null) {
			threePool = ThreadPoolUtil.getInstance();
		}
		threePool.submit(new Runnable() {
			@Override
			public void run() {
				JSONObject json = JsonUtil.countJson(sessionId, viewBean,
						countSdkCode, label, countPlmKey, retCode, errorText,
						RequestTime, adType, runTime);
				if (handler.getIsLogger()) {
					Logger.d("RcAdSDK", "自主广告 开始发送统计信息地址为：" + url + " 参数为："
							+ json.toString(), null);
				}
				String result = NordetixHttpUtil.post(url, json, handler);
				if (handler.getIsLogger()) {
					Logger.d("RcAdSDK", "自主广告 统计返回结果 " + result, null);
				}
			}
		});
	}

	/**
	 * 图片下载
	 * 
	 * @param context
	 * @param imageUrl
	 * @param handler
	 * @param handlerCode
	 */
	public void loadDrawable(final Context context, final String imageUrl,
			final NordetixHandler handler, final int handlerCode) {
		if (threePool == null) {
			threePool = ThreadPoolUtil.getInstance();
		}
		threePool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				String url = imageUrl;
				// After the first failure, later attempts use the alternate host. The replace
				// always works on the original imageUrl. The waits are 1 s, 2 s and 3 s, and -3 is
				// sent if every attempt fails.
				for (int i = 0; i < 3; i++) {
					bitmap = NordetixHttpUtil.loadImageFromUrl(context, url,
							handler);
					if (bitmap != null) {
						break;
					}
					// retry on the alternate host
					url = imageUrl.replace("adplatform-net.example",
							"adplatform.example");
					SystemClock.sleep(1000 + i * 1000);
				}
				if (bitmap != null) {
					handler.obtainMessage(handlerCode, bitmap).sendToTarget();
				} else {
					handler.obtainMessage(-3).sendToTarget();
				}
			}
		});
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * Returns false for a null bean, for a link whose package matches an installed non-system app
	 * (that match is recorded in the DB), or for a bean the DB query reports as already seen.
	 * Returns true when the link yields no package name.
	 */
	private Boolean deDupe(ViewBean viewBean, int type, Context context) {
		Boolean flag = true;

		if (viewBean != null) {
			// 获得连接中的包名
			String packageName = Utils.getPackageFormList(viewBean
					.getLink_url());

			if (packageName != null) {
				// 当前时间
				Date date = Utils.getTime();

				// 数据库
				AdViewDB adviewDB = new AdViewDB(context);

				List<PackageInfo> packageList = context.getPackageManager()
						.getInstalledPackages(0);

				for (int i = 0; i < packageList.size(); i++) {
					PackageInfo packageInfo = packageList.get(i);

					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						// 获得安装程序的包名
						String appPackageName = packageInfo.packageName;
						// This is a suffix match, so an installed package "com.foo" also matches a
						// link package "x.com.foo".
						if (packageName.endsWith(appPackageName)) {
							// 向db中插入一个新的广告条目记录
							adviewDB.isInsertAppPack(packageName,
									appPackageName, type, date, viewBean);
							System.out
									.println("程序已经安装包名为--->" + packageName);
							return false;
						}
					}
				}
				// 数据检索
				if (!adviewDB.queryIsHave(packageName, type, date, viewBean)) {
					Logger.d("RcAdSDK", "自主广告 广告Adinfo_id： "
							+ viewBean.getAdinfo_id() + " 被点击过!", null);
					return false;
				} else {
					Logger.d("RcAdSDK", "自主广告 广告Adinfo_id： "
							+ viewBean.getAdinfo_id() + " 通过排重，未被点击过!",
							null);
					return true;
				}

			} else {
				flag = true;
			}

		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * When isIdle is 0, the beans are copied into a new list. Otherwise the bean's own list is
	 * returned as is, and it may be null; the caller checks for null.
	 */
	public List<ViewBean> getViewBeanList(NordetixHandler handler,
			ResultBean resultBean, int type, Context context) {

		List<ViewBean> list = new ArrayList<ViewBean>();

		if (resultBean != null) {
			if (resultBean.getIsIdle() == 0) {
				if (resultBean.getList() != null) {
					if (handler.getIsLogger()) {
						Logger.d("RcAdSDK",
								"自主广告 获得广告list后 开始进行是否点击过广告排重处理 ", null);
					}
					if (resultBean.getList().size() != 0) {
						for (int i = 0; i < resultBean.getList().size(); i++) {
							list.add(resultBean.getList().get(i));
						}
					}
				}
			} else {
				if (handler.getIsLogger()) {
					Logger.d("RcAdSDK", "自主广告 获得垫底广告list ", null);
				}
				list = resultBean.getList();
			}
		}

		return list;
	}
	
	
	
	/**
	 * Takes the head of the cached list and removes it, so every call uses up one cached bean. If
	 * the bean fails deDupe, it recurses until one passes or the list is empty. A null head
	 * returns null without trying the rest.
	 */
	public ViewBean getBean(int type, Context context) {
		String listAddress = null;

		switch (type) {
		case 1: // banner
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsBanner.do";
			break;
		case 2: // popup
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsPopup.do";
			break;
		case 3: // icon
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsIcon.do";
			break;
		case 4: // full screen
			listAddress = "http://ads.adplatform.example/AdlayoutBossWeb/advertising/getAdvertsingsFull.do";
			break;
		default:

			break;
		}
		final String url = listAddress;
		
		SoftReference<ResultBean> softReference = imageCache.get(url);

		if (softReference != null) {
			ResultBean resultBeanCache = softReference.get();
			if (resultBeanCache != null) {
				if (resultBeanCache.getList() != null
						&& resultBeanCache.getList().size() != 0) {
					ViewBean bean = resultBeanCache.getList().get(0);
					// The list is changed in place, so a ResultBean handed out earlier through
					// handler message -1 shrinks too.
					resultBeanCache.getList().remove(0);
					imageCache.put(url,
							new SoftReference<ResultBean>(resultBeanCache));
					if (bean != null) {
						if (deDupe(bean, type, context)) {
							return bean;
						} else {
							return getBean(type, context);
						}
					}
				}
			}
		}
		return null;
	}

}
