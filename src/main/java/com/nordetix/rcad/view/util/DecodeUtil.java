/*
 * Turns the JSON text of a network reply into a ResultBean whose contents depend on the reply's
 * numeric status. Status 0 carries run time, an idle flag and a list of entries, each copied into
 * a ViewBean; status 2 carries a message; status 1 carries nothing else. Each key is read only
 * when present, so absent keys leave the bean's own defaults in place.
 */
package com.nordetix.rcad.view.util;

import com.nordetix.rcad.view.bean.ResultBean;
import com.nordetix.rcad.view.bean.ViewBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecodeUtil {
    
    /**
     * 处理网络返回结果方法
     */
    public static ResultBean getResultBean(String result){
        // Returned on every path, including a parse failure, so callers never get null. They may
        // get a bean with no status set, e.g. for an unparsable string or a reply without a
        // "status" key.
        ResultBean resultBean = new ResultBean();
        // Filled in the order of the reply's array and handed to the bean only after the whole
        // array has been read.
        List<ViewBean> list = new ArrayList<ViewBean>();
        
        
        
        try {
            JSONObject resultJSON = new JSONObject(result);
            if (resultJSON.has("status")) {
                // Status values other than 0, 1 and 2 match no case, so the status stays unset.
                switch (resultJSON.getInt("status")) {
                    case 0: {
                        resultBean.setStatus(0);

                        if (resultJSON.has("runtime")) {
                            resultBean.setRunTime(resultJSON.getInt("runtime"));
                        }
                        
                        if (resultJSON.has("isIdle")) {
                            resultBean.setIsIdle(resultJSON.getInt("isIdle"));
                        }
                        
                        if (resultJSON.has("list") && resultJSON.getString("list") != null) {
                            JSONArray array = resultJSON.getJSONArray("list");

                            // An element that is not an object makes getJSONObject throw, which
                            // leaves the loop before setList, so a reply with one bad entry yields
                            // no list at all.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                ViewBean viewBean = new ViewBean();

                                if (jsonObject.has("adinfo_id")) {
                                    viewBean.setAdinfo_id(jsonObject.getString("adinfo_id"));
                                }

                                if (jsonObject.has("ad_id")) {
                                    viewBean.setAd_id(jsonObject.getString("ad_id"));
                                }

                                if (jsonObject.has("adType")) {
                                    viewBean.setAdType(jsonObject.getInt("adType"));
                                }

                                if (jsonObject.has("link_url")) {
                                    viewBean.setLink_url(jsonObject.getString("link_url"));
                                }

                                if (jsonObject.has("text")) {
                                    viewBean.setText(jsonObject.getString("text"));
                                }

                                // The reply key is "appname", without the underscore that the
                                // setter name has.
                                if (jsonObject.has("appname")) {
                                    viewBean.setApp_name(jsonObject.getString("appname"));
                                }

                                if (jsonObject.has("is_pay")) {
                                    viewBean.setIs_pay(jsonObject.getInt("is_pay"));
                                }
                                if (jsonObject.has("icon_url")) {
                                    viewBean.setIcon_url(jsonObject.getString("icon_url"));
                                }

                                if (jsonObject.has("icon_url1")) {
                                    viewBean.setIcon_url1(jsonObject.getString("icon_url1"));
                                }

                                if (jsonObject.has("icon_url2")) {
                                    viewBean.setIcon_url2(jsonObject.getString("icon_url2"));
                                }

                                list.add(viewBean);
                                
                            }
                            
                            resultBean.setList(list);
                        }
                    }break;
                case 1:{
                    resultBean.setStatus(1);
                }break;
                case 2:{
                    resultBean.setStatus(2);
                    if (resultJSON.has("message")) {
                        resultBean.setMessage(resultJSON.getString("message"));
                    }
                }break;

                }
            }
        } catch (JSONException e) {
            // Any JSONException, from parsing or from a value of the wrong type, is only printed;
            // fields set before it stay on the returned bean.
            e.printStackTrace();
        }
        
        
        
        
        
        
        
        return resultBean;
    }
    
    
    
    
    
}
