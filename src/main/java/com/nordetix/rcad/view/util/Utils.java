/*
 * Helpers for the ad views: opening an ad's link in the Play Store app or a browser, loading
 * bitmaps from assets, extracting the id parameter from store URLs, time arithmetic used by the
 * network timing logs, and a localized download label. enterPage is the entry point for links. It
 * rewrites the URL to a market form for the store app and, only if no store activity is found, to
 * a web form for a browser. Both rewrites rely on getPackageFormList to extract the package id.
 */
package com.nordetix.rcad.view.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Shared by getStringTime and subTime(Date, String), so formatted strings parse back with
     * millisecond precision.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * 根据url获取packageName
     * 
     * @param strUrl
     * @return packageName
     */
    private static String parsePackageName(String strUrl) {
        String packageName = "";

        try {
            // The "id" parameter's value, as getPackageFormList reads it; with no "=" the whole URL
            // is returned.
            String id = getPackageFormList(strUrl);
            packageName = id != null ? id : strUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * url 不是以http或market开头，返回空
     * 
     * @param url
     * @return 由market://开头,转换成http://play.google.com/store-app
     */
    private static String getWebUrl(String url) {
        // A market link is rebuilt as the store's web page for the extracted id; http and https
        // links pass unchanged because both start with "http", and any other scheme becomes "".
        String webUrl = url;
        if (webUrl.startsWith("market")) {
            // 对应此种情况market://details?id=包名
            webUrl = "http://play.google.com/store/apps/details?id=" + parsePackageName(webUrl);
        } else if (!webUrl.startsWith("http")) {
            webUrl = "";
        }
        return webUrl;
    }

    /**
     * 根据url获得market的跳转地址
     * url 不是以market或http开头，返回空
     * 
     * @param url
     * @return 转换成market://details?id=com......
     */
    private static String getAndroidUrl(String url) {
        // An http or https link keeps only its id value, e.g. a query of ?id=a.b&hl=en yields the
        // market form with id a.b. With no "=" anywhere, the whole original URL becomes the id;
        // other schemes give "".
        String androidUrl = url;
        if (!androidUrl.startsWith("market")) {
            if (androidUrl.startsWith("http")) {
                androidUrl = "market://details?id=" + parsePackageName(androidUrl);
            } else {
                androidUrl = "";
            }
        }
        return androidUrl;
    }

    /**
     * 请求地址, 先尝试谷歌市场, 失败再打开网页
     * 
     * @param url
     * @return 是否打开成功
     */
    public static boolean enterPage(String url, Context packageContext) {
        // A null or empty URL returns false without starting anything.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The browser is tried only when neither store activity could be found.
        if (!goGoogleplay(packageContext, url)) {
            return goWebPage(packageContext, url);
        } else {
            return true;
        }
    }

    /**
     * 打开谷歌
     * 
     * @return false, 未成功, true, 成功
     */
    private static boolean goGoogleplay(Context packageContext, String url) {
        String androidUrl = getAndroidUrl(url);
        // Starts true and turns false only when both activity names are missing; exceptions other
        // than ActivityNotFoundException reach the caller.
        boolean ret = true;
        try {
            Uri uri = Uri.parse(androidUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Names the store app's component explicitly so the link opens there and not in
            // another handler; the second attempt below tries another activity name in the same
            // package.
            it.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            packageContext.startActivity(it);
        } catch (ActivityNotFoundException e) {
            try {
                Uri uri = Uri.parse(androidUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setClassName("com.android.vending", "com.android.vending.AssetInfoActivity");
                packageContext.startActivity(it);
            } catch (ActivityNotFoundException e2) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 打开网页
     * 
     * @param packageContext
     * @param url
     * @return 是否打开成功
     */
    private static boolean goWebPage(Context packageContext, String url) {
        String webUrl = getWebUrl(url);
        boolean ret = false;
        try {
            Uri uri = Uri.parse(webUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            packageContext.startActivity(it);
            // Reached only after startActivity returns without throwing ActivityNotFoundException.
            ret = true;
        } catch (ActivityNotFoundException e3) {
            ret = false;
        }
        return ret;
    }

    /**
     * 从assets目录下获取自身图片
     */
    public static Bitmap getAssetsImage(Context context, String name) {
        // Null comes back when the asset cannot be opened, and also when decodeStream cannot
        // decode its bytes.
        Bitmap bitmap = null;
        InputStream is;
        try {
            is = context.getResources().getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            return null;
        }
        return bitmap;

    }

    public static String getPackage(Context context) {
        String pkName = context.getPackageName();
        return pkName;
    }

    /**
     * 获取链接中的包名
     */
    public static String getPackageFormList(String url) {
        String pgName = null;
        // A "?id=" parameter is preferred over "&id="; both markers are four chars long, so adding
        // 3 below points startSize at their "=".
        int idSize = url.indexOf("?id=") != -1 ? url.indexOf("?id=") : url.indexOf("&id=");
        int startSize = idSize != -1 ? idSize + 3 : url.lastIndexOf("=");
        // The search for "&" starts at startSize, so it finds the end of this value only. E.g. for
        // "x?a=1&id=p.q", start is the "=" of id and no later "&" exists, so the rest, "p.q", is
        // returned.
        int endSize = url.indexOf("&", startSize);
        try {
            // With no id marker and no "=", startSize is -1 and null is returned.
            if (startSize != -1) {

                // The value runs from the "id" parameter's "=" (else the last "=") to the next
                // "&"; e.g. "?id=a.b&hl=en" gives "a.b".
                if (endSize != -1 && endSize > startSize) {
                    pgName = url.substring(startSize + 1, endSize);
                } else {
                    pgName = url.substring(startSize + 1);
                }

            }

        } catch (Exception e) {
        }

        return pgName;
    }

    /**
     * 获得当前系统时间
     */
    public static Date getTime() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        return date;
    }

    /**
     * 获取2个时间的时间差
     * 
     * @param date1
     * @param date2
     * @return 毫秒数
     */
    public static long subTime(Date date1, Date date2) {
        long subTime = 0;
        try {
            // date2 minus date1, so passing the earlier time first gives a positive count; a null
            // argument yields 0.
            subTime = date2.getTime() - date1.getTime();

        } catch (Exception e) {

        }
        return subTime;
    }

    /**
     * 获得传入时间 与传进来的字符串 时间差
     */
    public static long subTime(Date date1, String str) {
        long subTime = 0;
        try {
            // The result is positive when date1 is later than the string's time; a string not
            // matching the pattern, or a null, yields 0 instead of an error.
            Date date2 = simpleDateFormat.parse(str);
            subTime = date1.getTime() - date2.getTime();

        } catch (Exception e) {

        }
        return subTime;
    }

    /**
     * 将时间转换成一定格式的字符
     * 
     * @param date
     * @return 格式化后的时间
     */

    public static String getStringTime(Date date) {
        // The output matches the pattern that subTime(Date, String) parses, so the two round-trip.
        String time = simpleDateFormat.format(date);
        return time;
    }

    /**
     * 获取系统语言来判断下载字样 默认为Download
     */
    public static String getDownLoadName() {
        String str_temp_lang = Locale.getDefault().getLanguage();
        String str_temp_country = Locale.getDefault().getCountry();

        // Returned for every language not listed below.
        String downLoadText = "Download";

        // The language code alone picks the word, except for Chinese, where the country splits the
        // simplified form from the traditional one.
        if (str_temp_lang.equals("zh")) {

            // Only country CN gets the simplified form; any other Chinese locale, with or without
            // a country, gets the traditional one.
            if (str_temp_country.equals("CN")) {
                /**
                 * 中文简体
                 */
                downLoadText = "下  载";
            } else {
                /**
                 * 中文繁体
                 */
                downLoadText = "下  載";
            }

        }

        else if (str_temp_lang.equals("pl")) {

            /**
             * 波兰语
             */
            downLoadText = "Pobierz";

        } else if (str_temp_lang.equals("no")) {

            /**
             * 挪威语
             */
            downLoadText = "Last ned";

        } else if (str_temp_lang.equals("fi")) {

            /**
             * 芬兰语
             */

            downLoadText = "Lataa";

        } else if (str_temp_lang.equals("ja")) {
            /**
             * 日语
             */

            downLoadText = "ダウンロード";

        } else if (str_temp_lang.equals("es")) {
            /**
             * 西班牙
             */
            downLoadText = "descargar";

        } else if (str_temp_lang.equals("tr")) {
            /**
             * 土耳其
             */
            downLoadText = "İndir";

        } else if (str_temp_lang.equals("sv")) {
            /**
             * 瑞典
             */
            downLoadText = "ladda ner";

        } else if (str_temp_lang.equals("da")) {
            /**
             * 丹麦
             */
            downLoadText = "Hent";

        } else if (str_temp_lang.equals("ru")) {
            /**
             * 俄文
             */
            downLoadText = "скачать";

        } else if (str_temp_lang.equals("de")) {
            /**
             * 德文
             */
            downLoadText = "Herunterladen";

        } else if (str_temp_lang.equals("ko")) {
            /**
             * 韩文
             */
            downLoadText = "다운로드";

        } else if (str_temp_lang.equals("el")) {
            /**
             * 希腊
             */
            downLoadText = "Λήψη";

        } else if (str_temp_lang.equals("it")) {
            /**
             * 意大利
             */
            downLoadText = "caricare";

        } else if (str_temp_lang.equals("pt")) {
            /**
             * 葡萄牙语
             */
            downLoadText = "baixar";

        } else if (str_temp_lang.equals("cs")) {
            /**
             * 捷克语
             */
            downLoadText = "stáhnout";

        } else if (str_temp_lang.equals("fr")) {
            /**
             * 法语
             */
            downLoadText = "télécharger";

        } else if (str_temp_lang.equals("th")) {
            /**
             * 泰语
             */
            downLoadText = "ดาวน์โหลด";

        }

        return downLoadText;
    }

}
