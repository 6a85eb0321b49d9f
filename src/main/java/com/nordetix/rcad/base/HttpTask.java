/*
 * Runnable that loads data for a URL, trying a local source before the server, and passes the
 * outcome to an HttpListener on whatever thread runs it.
 */
package com.nordetix.rcad.base;

import com.nordetix.rcad.bean.ErrorCode;
import com.nordetix.rcad.bean.NordetixException;
import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.util.Logger;

public class HttpTask implements Runnable {
    final static String TAG = GlobalConfiguration.LogConfig.DEFAULT_TAG;
    protected String url;
    protected HttpListener listener;
    
    public static class Status {
    	public static final int SUCCESS = 0;
    	public static final int SESSION_EXPIRES = 1;
    	public static final int CLOSED = 3;
		public static final int PARAMETER_ERROR = 2;
		public static final int ERROR = 1;
    }
    
    public static interface HttpListener {
		void onReceiveData(Object json);
		void onFailToReceiveData(ErrorCode errorCode);
	}
    
    public HttpTask(String url, HttpListener listener) {
        this.url = url;
        this.listener = listener;
    }
    
    protected boolean getLocalData() throws NordetixException {
    	return false;
    }
    
    protected boolean getServerData() throws NordetixException {
    	return false;
    }
    
    /**
     * This is the result passed to onReceiveData; the base getters never set it, so without an
     * override it stays null.
     */
    protected Object retData;
    
    @Override
    public void run() {
        long b = System.currentTimeMillis();
        long consume = 0;
        try {
        	boolean isLocalData = getLocalData();
        	Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX + "从本地获取数据，状态:" + isLocalData, null);
        	// The server is queried only when the local lookup returns false.
        	if (!isLocalData) {
        		boolean isServerData = getServerData();
        		Logger.d(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX + "从服务器获取数据，状态:" + isServerData, null);
        	}
            consume = System.currentTimeMillis() - b;
        	// This is reached whatever getServerData returned, so a false result still reports
        	// success with the current retData.
        	listener.onReceiveData(retData);
        	Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX + "从服务器获取数据成功，消耗时间:" + consume + ",url:" + url, null);
        } catch (NordetixException e) {
        	consume = System.currentTimeMillis() - b;
        	Logger.i(TAG, GlobalConfiguration.LogConfig.DEFAULT_PREFIX + "从服务器获取数据失败,消耗时间：" + consume + ",url:" + url, e);
        	listener.onFailToReceiveData(e.getErrorCode());
        }
    }
}
