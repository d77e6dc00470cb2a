/*
 * Builds playable voice URLs and local cache paths by choosing between .m4a, .aac and .mp3. The
 * choice depends on what the device can play (MyApplication.canPlaym4a and canPlayAac) and on what
 * the server answers. getExistVocieUrl probes candidates with isConnect, trying m4a, then aac,
 * then an mp3 on the converter host from the init params. getLowUrl and getLowFileUrl step one
 * format down after playback fails, and getExistFileUrl prefers files already on disk before
 * probing the network.
 */
package com.zenvalor.live.util;

import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.manager.InitParamManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc: 语音工具类
 */

public class VoiceUtils {

    /**
     * 为没有音频后缀的链接按可播放的格式补上.m4a或.aac后缀
     */
    public static String getVocieUrl(String oldUrl) {
        // A null or empty input gives an empty string.
        String urlResult = "";
        if (!TextUtils.isEmpty(oldUrl)){
            // A URL without a known suffix gets ".m4a" when the device plays m4a, otherwise ".aac"
            // when it plays aac. For example, ".../abc" becomes ".../abc.m4a". URLs that already
            // end in .mp3, .aac or .m4a, or devices that play neither format, get the URL back
            // unchanged.
            if (!oldUrl.endsWith(".mp3") && !oldUrl.endsWith(".aac") &&!oldUrl.endsWith(".m4a") && MyApplication.canPlaym4a) {
                urlResult = oldUrl + ".m4a";
            } else if (!oldUrl.endsWith(".mp3") && !oldUrl.endsWith(".aac") && !oldUrl.endsWith(".m4a") && MyApplication.canPlayAac) {
                urlResult = oldUrl + ".aac";
            }else {
                urlResult = oldUrl;
            }
        }
        return urlResult;
    }

    /**
     * 获取语音下载本地存储地址
     */
    public static String getVocieSavePath(String oldUrl,String  userId,String fileName){
        // Creates the per-user folder if needed. The suffix follows the device flags, not the URL.
        // oldUrl is used only when canPlaym4a is false: if it contains ".mp3" anywhere, the result
        // ends in ".mp3" even on aac-capable devices.
        String fileSavePath = AudioManager.AUDIO_SRC + File.separator + userId;
        File file = new File(fileSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileSavePathPic = fileSavePath + File.separator + fileName;

        if (MyApplication.canPlaym4a){
            // 返回m4a
            fileSavePathPic = fileSavePathPic+".m4a";
        }else if (!oldUrl.contains(".mp3") && MyApplication.canPlayAac){
            // 返回aac
            fileSavePathPic = fileSavePathPic+".aac";
        }else {
            // 返回mp3
            fileSavePathPic = fileSavePathPic+".mp3";
        }
        return fileSavePathPic;
    }


    /**
     * The file name is the MD5 of the URL, so the same URL always maps to the same cached file,
     * and the suffix is always ".mp3".
     */
    public static String getGuideVioceSavePath(String oldUrl){
        String fileSavePath = AudioManager.AUDIO_SRC + File.separator +"guide_audio";
        File file = new File(fileSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = Md5Utils.getMD5(oldUrl);
        String fileSavePathPic = fileSavePath + File.separator + fileName;
        return fileSavePathPic+".mp3";
    }


    /**
     * 获取语音下载本地存储地址
     */
    public static String getVocieSavePathSuffix(String path,String fileName,String suffix){
        // The suffix is appended as given, so the caller supplies the dot. For example, path "u1",
        // name "abc" and suffix ".aac" give AUDIO_SRC/u1/abc.aac.
        String fileSavePath = AudioManager.AUDIO_SRC + File.separator + path;
        File file = new File(fileSavePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileSavePath = fileSavePath + File.separator + fileName+ suffix;
        return fileSavePath;
    }

    //主动判断播放链接，m4a、aac都不可达时使用mp3链接
    public static String getExistVocieUrl(String oldUrl){
        String existVocieUrl = "";
        //没有音频后缀的链接依次判断m4a、aac链接是否可达
        if (!oldUrl.endsWith(".mp3") && !oldUrl.endsWith(".aac") && !oldUrl.endsWith(".m4a") && !TextUtils.isEmpty(oldUrl)){
            existVocieUrl = oldUrl+".m4a";
            int connetM4a = VoiceUtils.isConnect(existVocieUrl);
            // Only an HTTP 200 (code 2) accepts a candidate. A 404 or any failure moves on to the
            // next format.
            if (connetM4a==2){
                return existVocieUrl;
            }
            existVocieUrl = oldUrl+".aac";
            int connetAac = VoiceUtils.isConnect(existVocieUrl);
            if (connetAac==2){
                return existVocieUrl;
            }

            String ossUrl = InitParamManager.getInstance().getInitParams().getApp_aac_convert_to_mp3_url();
            //替换为转mp3的地址
            existVocieUrl = oldUrl.replaceAll("^((http://)|(https://))?media.voicehost.example(/)", ossUrl);
            existVocieUrl = existVocieUrl+".mp3";

        }else {
            existVocieUrl = oldUrl;
        }
        return existVocieUrl;
    }

    /**
     * 请求链接，按响应码返回：200返回2，404返回1，其他情况或出错返回-1
     * @param oldUrl 要检查的链接
     * @return 连接状态
     */
    public static int isConnect(String oldUrl) {
        // 1. 检查URL
        if (null == oldUrl || oldUrl.length() <= 0) {
            return -1;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(oldUrl);
            conn = (HttpURLConnection) url.openConnection();
            // openConnection defaults to GET, and getResponseCode sends the request. Android
            // refuses network access on the main thread, and the catch below turns that into -1,
            // so callers need a background thread. The finally block disconnects on every return
            // path.
            int stateCode = conn.getResponseCode();
            if (stateCode == 200) {
                return 2;
            } else if (stateCode == 404){
                return 1;
            }else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return -1;
    }

    /**
     * 获取已存在的文件及其链接：依次判断本地的aac、mp3和原文件是否存在，
     * 存在则返回对应后缀的链接和本地路径；都不存在时返回探测到的网络链接和原路径
     * @param filePath 本地文件路径
     * @param url 链接
     * @return [0]为链接，[1]为本地路径
     */
    public static String[] getExistFileUrl(String filePath, String url){
        // Checks local copies in the order aac, mp3, then the original file. For example, with
        // filePath "/d/abc.m4a" and an existing "/d/abc.aac", the result is [url + ".aac",
        // "/d/abc.aac"], so url is expected to have no suffix.
        String[] existFileUrl = new String[2];
        String fid = StringUtils.getFileSuffix(filePath);
        String aacFilePath = filePath.replace(fid, ".aac");
        String mp3FilePath = filePath.replace(fid, ".mp3");
        File mp4File = new File(filePath);
        File aacFile = new File(aacFilePath);
        File mp3File = new File(mp3FilePath);

        if (aacFile.exists()){
            existFileUrl[0] = url+StringUtils.getFileSuffix(aacFilePath);
            existFileUrl[1] = aacFilePath;
        }else if (mp3File.exists()){
            existFileUrl[0] = url+StringUtils.getFileSuffix(mp3FilePath);
            existFileUrl[1] = mp3FilePath;
        }else if (mp4File.exists()){
            existFileUrl[0] = url+StringUtils.getFileSuffix(filePath);
            existFileUrl[1] = filePath;
        }else {
            // With no local copy, the URL comes from a blocking network probe, while the path
            // stays the original filePath whatever format was picked.
            String LowAacUrl = VoiceUtils.getExistVocieUrl(url);
            String existFilePath = StringUtils.getFileSuffix(LowAacUrl);
            existFileUrl[0] = LowAacUrl;
            existFileUrl[1] = filePath;
        }
        return existFileUrl;
    }


    //    播放失败的链接类型切换m4a->aac aac->mp3 其他->空字符串
    public static String getLowUrl(String url){
        if (url.endsWith(".m4a")){
            return url.replace(".m4a",".aac");
        }else if (url.endsWith(".aac")){
            String ossUrl = InitParamManager.getInstance().getInitParams().getApp_aac_convert_to_mp3_url();
            url = url.replaceAll("^((http://)|(https://))?media.voicehost.example(/)", ossUrl);
            return url.replace(".aac",".mp3");
        }else {
            return "";
        }
    }

    /**
     * Follows the same m4a to aac to mp3 chain on a local path, with no host swap. A path with no
     * suffix, or any other suffix, gives an empty string.
     */
    public static String getLowFileUrl(String filePath){
        String type = StringUtils.getFileSuffix(filePath);
        if (!TextUtils.isEmpty(type)){
            if (type.equals(".m4a")){
                return filePath.replace(".m4a",".aac");
            }else if (type.equals(".aac")){
                return filePath.replace(".aac",".mp3");
            }else {
                return  "";
            }
        }else {
            return "";
        }
    }
}
