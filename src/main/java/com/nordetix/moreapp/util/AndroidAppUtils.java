package com.nordetix.moreapp.util;

import android.content.Context;

import com.nordetix.apps.model.AppItem;

import java.util.List;

/**
 * 该类作用：获取需要被推荐的应用信息
 * 
 */
public class AndroidAppUtils
{
  /**
   * Returns the first eligible app that comes after the one with previousId. It wraps to the first
   * eligible app when previousId is missing, not eligible, or last. Returns null when no app is
   * eligible.
   */
  public static AppItem getNextApp(Context context, int previousId, List<AppItem> appList, boolean whetherTypeCheck){
    AppItem nextItem = null;
    int index = -1, previousIndex = -1;
    boolean found = false;
    if(appList.size() > 0){
      for(int i = 0; i < appList.size(); i++){
        AppItem appItem = appList.get(i);
        if(isPopupApp(context, appItem, whetherTypeCheck)){
          if(index == -1){
            index = i;
          }
          
          // previousIndex is set in the same pass that tests i > previousIndex, so the matching
          // item itself is never picked. The search moves on to a later item.
          if (appItem.getAppId() == previousId){
            previousIndex = i;
          }
          
          if(previousIndex != -1 && i > previousIndex){
            //find.
            found = true;
            index = i;
            break;
          }
        }
      }
      if(found){
        nextItem = appList.get(index);
      }else if(index != -1){
        nextItem = appList.get(index);
      }
    }
    return nextItem;
  }
  
  /**
   * check if the app is valid for popup.
   */
  private static boolean isPopupApp(Context context, AppItem appItem, boolean needCheckType){
    // Only apps not installed on the device qualify.
    boolean isPopupApp = false;
    if (!RCAppUtils.isApplicationInstalled(context, appItem.getPackageName())){
      // with the type check only apps of type 1001 qualify
      if(!needCheckType || appItem.getType() == 1001){
        isPopupApp = true;
      }
    }
    return isPopupApp;
  }

}
