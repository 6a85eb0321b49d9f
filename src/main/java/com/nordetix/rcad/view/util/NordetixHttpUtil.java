/*
 * Downloads ad images and posts JSON requests over HttpURLConnection, storing each image as a file
 * named after the last path segment of its URL. loadImageFromUrl builds the local path through
 * getFile and imageSaveUri, which choose a folder on mounted external storage or else the app
 * cache. It decodes a file already there instead of downloading it again. post sends a JSON body
 * and returns the reply text. The pruning, directory sizing and free-space helpers work on a
 * folder path, and in both network methods the handler's flag switches logging.
 */
package com.nordetix.rcad.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.manager.NordetixHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class NordetixHttpUtil {
    /**
     * 定义下载消耗时间
     */
    public static int consumeTime = 0;

    /**
     * 从网络下载图片
     * 
     * @param context
     * @param imgURL
     * @param ratom
     * @return 下载失败返回空
     */
    public static Bitmap loadImageFromUrl(Context context, String imgURL, NordetixHandler ratom) {
        // ratom is used before any null check, so callers must pass a non-null handler; a null
        // imgURL then returns null without touching the disk.
        if (ratom.getIsLogger()) {
            Logger.d("RcAdSDK", "自主广告 开始下载图片地址为： " + imgURL, null);
        }
        Bitmap bm = null;
        Date date = Utils.getTime();
        if (imgURL == null) {
            return null;
        }
        // 产要输出文件名字
        String picName = getFileName(imgURL);
        if (ratom.getIsLogger()) {
            Logger.d("RcAdSDK", "自主广告 获得图片名字为： " + picName, null);
        }
        // Its returned path is not used; the call creates the nordetixImage folder when it is
        // missing, as getFile's own call below also does.
        imageSaveUri(context, imgURL);
        File file = getFile(context, picName);
        // Only a missing path triggers a download; an existing file is decoded directly in the
        // else branch.
        if (!file.exists() && !file.isDirectory()) {

            if (ratom.getIsLogger()) {
                Logger.d("RcAdSDK", "自主广告 图片不存在开始下载 下载超时时间为5秒", null);
            }

            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                // 创建一个文件
                fos = new FileOutputStream(file);
                URL url = new URL(imgURL); // 网络图片地址
                conn = (HttpURLConnection) url.openConnection();

                // 设置请求的超时时间。
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                // 如果该建立成功，则可以获得由远程服务器返回的数据长度
                int lentegth = conn.getContentLength();
                // 取得输入流
                is = conn.getInputStream();
                // Copies one byte per read and write call until the stream reports -1.
                int temp = 0;
                while ((temp = is.read()) != -1) {
                    fos.write(temp);
                }
                // Closing before measuring makes file.length() count every written byte; the
                // finally block closes both streams again.
                fos.close();
                is.close();
                long l = file.length();
                // 文件长度一致; a length of -1 means the server sent none (chunked), and the read ran
                // to the end of the body
                if (lentegth == -1 || lentegth == l) {
                    // Decodes the saved file rather than the stream, so the stored copy is the one
                    // that gets checked.
                    bm = BitmapFactory.decodeFile(file.toString());
                    // 防止下载图片失败
                    if (bm == null) {
                        // An undecodable download is removed so a later call fetches it again
                        // instead of reusing bad bytes; bm stays null and is returned.
                        file.delete();
                    }
                }
                // 如果文件长度不一样
                else {

                    if (ratom.getIsLogger()) {
                        // 如果下载图片不完全那么就小算下载失败
                        Logger.d("RcAdSDK", "自主广告 下载的图片不完全 算作失败 ", null);
                    }

                    // A short file, e.g. 3000 bytes against a declared 4096, is removed and null
                    // is returned, which skips the timing log.
                    file.delete();
                    return null;
                }
            } catch (IOException e) {
                // The output file may already exist here, partly written; it is deleted so the
                // next call downloads it again.
                file.delete();
                return null;
            } finally {
                try {
                    // Each close and the disconnect run whether the copy succeeded, failed or
                    // returned early.
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                }
                if (conn != null) conn.disconnect();
            }

        } else {
            if (ratom.getIsLogger()) {
                Logger.d("RcAdSDK", "自主广告 图片已存在直接本地获取 路径： " + file.toString(), null);
            }

            // A stored file that fails to decode is deleted, so the next call downloads it afresh.
            bm = BitmapFactory.decodeFile(file.toString());
            // 防止下载图片失败
            if (bm == null) {
                file.delete();
            }
        }
        Date date1 = Utils.getTime();

        if (ratom.getIsLogger()) {
            Logger.d("RcAdSDK", "自主广告 下载图片消耗时间： " + Utils.subTime(date, date1) + " 毫秒", null);
        }
        return bm;
    }

    /**
     * 通过图片名字获取自定义文件
     * 
     * @param fileName
     * @return 返回空 获取失败
     */
    public static File getFile(Context context, String fileName) {
        // Returns null only if building the path throws; the File itself may not exist yet.
        File file = null;
        try {
            String path = imageSaveUri(context, fileName);
            file = new File(path);
        } catch (Exception e) {
            return file;
        }
        return file;
    }

    /**
     * 获取文件名字在url中
     */
    public static String getFileName(String url) {
        // Null or empty input gives ""; a string with no "/" is returned whole, because
        // lastIndexOf gives -1 and the substring then starts at 0.
        String filName = "";
        if (url == null || url.length() == 0) {
            return filName;
        }
        filName = url.substring(url.lastIndexOf("/") + 1);
        return filName;
    }

    /**
     * 创建文件路径
     */
    public static String imageSaveUri(Context context, String fileName) {
        String imageUrl = "";
        // 图片的名字
        String imageName = getFileName(fileName);

        // With mounted external storage the file goes into a nordetixImage folder under the
        // storage root; otherwise it goes straight into the app cache directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            String parentPath = "";
            File file = Environment.getExternalStorageDirectory();

            parentPath = file.toString();
            String path = parentPath + "/nordetixImage";
            File savaPath = new File(path);
            if (!savaPath.exists()) {
                // mkdir creates only this last level, directly under the external storage root,
                // and its result is not checked.
                savaPath.mkdir();
            }
            imageUrl = path + "/" + imageName;

        } else {
            File file = context.getCacheDir();
            String parentPath = file.toString();
            imageUrl = parentPath + "/" + imageName;
        }

        return imageUrl;
    }

    /**
     * 执行要请求的地址
     */
    public static String post(String url, JSONObject json, NordetixHandler ratom) {
        OutputStream out = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        // Set only once the whole reply body has been read, so every failure returns null.
        String responseContent = null;
        
        Date date = Utils.getTime();
        
        try {
            URL urlPath = new URL(url);
            conn = (HttpURLConnection) urlPath.openConnection();
            // 设置请求的超时时间。

            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            // Output must be enabled before getOutputStream, which is what lets the request carry
            // a body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // 创建输入输出流,用于往连接里面输出携带的参数,输出内容为JSON格式
            out = conn.getOutputStream();
            // The body is the JSON text encoded as UTF-8; no Content-Type header is set.
            byte[] contentData = json.toString().getBytes("UTF-8");
            out.write(contentData);
            // 获得结果码
            int responseCode = conn.getResponseCode();
            if (ratom.getIsLogger()) {
                Logger.d("RcAdSDK", "自主广告 http请求端口返回代码： " + responseCode, null);
            }
            // 读取服务器端返回的内容
            is = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            StringBuilder builder = new StringBuilder();
            int i = 0;
            char[] data = new char[1024];
            // Reads up to 1024 chars at a time; i is the count actually read, so a final partial
            // chunk appends only the chars that were filled.
            while ((i = reader.read(data, 0, 1024)) != -1) {
                String s = new String(data, 0, i);
                builder.append(s);
            }
            reader.close();
            responseContent = builder.toString();

            Date date1 = Utils.getTime();

            long l = Utils.subTime(date, date1);
            if (ratom.getIsLogger()) {
                Logger.d("RcAdSDK", "自主广告 网络连接创建到收到到结果消耗时间： " + l + " 毫秒", null);
            }

            return responseContent;
        } catch (ConnectException e) {
            if (ratom.getIsLogger()) {
                Logger.d("RcAdSDK", "自主广告 http ConnectException 信息为： " + e.getMessage(), null);
            }

            e.printStackTrace();
        } catch (IOException e) {
            if (ratom.getIsLogger()) {
                Logger.d("RcAdSDK", "自主广告 http IOException 信息为： " + e.getMessage(), null);
            }
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a stream left null by an early failure, or a close
            // that throws, does not prevent the disconnect.
            try {
                out.close();
            } catch (Exception e) {
            }
            try {
                is.close();
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return responseContent;
    }
    
    /**
     * Orders files by ascending last-modified time, oldest first; as a non-static inner class, an
     * instance needs an enclosing NordetixHttpUtil.
     */
    class FileLastModifSort implements Comparator<File> {
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }

        }
    }
    
    
    /**
     * 清除缓存
     * 
     * @param floderPath
     * @return 删除的文件总大小
     */
    private long checkAndRemoveCache(String floderPath) {
        File catchFolder = new File(floderPath);

        File[] files = catchFolder.listFiles();

        if (files == null)
            return 0;

        long totalSize = 0;

        double freeDisk = getFreeSpace();
        // 如果当前文件夹下的文件的大小超过了预定的大小,则删除部分最旧的文件
        if (getDirectorySize(floderPath) > 5242880L || 5.0 > freeDisk) {

            // 删除最旧的约20%的文件
            int removeFactor = (int) ((0.2 * files.length) + 1);
            removeFactor = Math.min(removeFactor, files.length);

            // After sorting, the loop's first removeFactor entries are the least recently modified
            // ones.
            Arrays.sort(files, new FileLastModifSort());

            for (int i = 0; i < removeFactor; i++) {
                // The length is read before delete because a deleted file reports 0; only
                // successful deletions count toward the returned total.
                long len = files[i].length();
                if (files[i].delete()) {
                    totalSize += len;
                }
            }
        }
        return totalSize;
    }

    /**
     * This method is used to get the size of the directory
     * 
     * @param dirPath
     *            the directory path for the cache file
     * @return the directory size
     */
    public static long getDirectorySize(String dirPath) {
        // Sums file lengths recursively through subdirectories; a missing path, or one that is not
        // a directory, gives 0 because listFiles returns null.
        File dir = new File(dirPath);
        long dirSize = 0;

        if (dir == null)
            return 0;

        File[] files = dir.listFiles();

        if (files == null)
            return 0;

        for (int i = 0; i < files.length; i++) {
            File f = files[i];

            if (f != null && f.isFile())
                dirSize += f.length();
            else if (f != null && f.isDirectory())
                dirSize += getDirectorySize(f.getAbsolutePath());
        }

        return dirSize;
    }

    /**
     * 获取 sd卡的剩余空间 (MB)
     */
    public static double getFreeSpace() {
        double freeSapce = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Block size times available blocks gives free bytes, divided twice by 1024 for MB;
            // e.g. 256000 blocks of 4096 bytes is 1000 MB. Any failure, such as unavailable
            // storage, leaves 0.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            freeSapce = (double) availableBlocks * blockSize / 1024 / 1024.00;
        }

        catch (Exception e) {
        }
        return freeSapce;
    }
}
