/*
 * Stand-in for the app's backend server (NOT the real one): app start-up and common endpoints
 * (init parameters, version check + APK download, adverts, FAQ, STS credentials, log upload), the
 * object store that stands in for Aliyun OSS and the media host, placeholder H5 pages and the
 * /stub/* read-outs for tests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class AppApi {

    private AppApi() {
    }

    static void register(StandInServer s) {
        s.on("v1/app/get-init-param", AppApi::initParams);
        s.on("v1/common/version", AppApi::version);
        // test hook: withdraws all published releases (publishRelease adds them)
        s.on("stub/release/clear", r -> {
            r.store.releases.clear();
            return null;
        });
        s.on("v1/common/sts-auth", AppApi::stsAuth);
        s.on("v1/common/share-host", r -> Api.obj("shareHost", r.server.baseUrl(), "host", r.server.baseUrl(),
                "url", r.server.baseUrl()));
        s.on("v1/ad/get", AppApi::ads);
        s.on("v1/faq/list", AppApi::faqs);
        s.on("v1/system/upload-log", AppApi::uploadLog);
    }

    // ---------------------------------------------------------------- init / version

    static JsonElement initParams(Api.Req r) {
        String base = r.server.baseUrl();
        String hostRe = "^(?:https?://)?" + base.replaceFirst("^https?://", "").replace(".", "\\.").replace("/", "");
        JsonArray protocols = new JsonArray();
        protocols.add(Api.obj("protocol", "cyrabex://dl/live/topic/introduce?topicId=$1",
                "regexp", hostRe + "/wechat/page/topic-intro\\?topicId=([0-9]*)([\\s\\S]*)"));
        protocols.add(Api.obj("protocol", "cyrabex://dl/live/channel/homepage?channelId=$1",
                "regexp", hostRe + "/wechat/page/channel-intro\\?channelId=([0-9]*)([\\s\\S]*)"));
        protocols.add(Api.obj("protocol", "cyrabex://dl/live/homepage?liveId=$1",
                "regexp", hostRe + "/wechat/page/live/([0-9]*)$"));
        protocols.add(Api.obj("protocol", "cyrabex://dl/live/vip?liveId=$1",
                "regexp", hostRe + "/wechat/page/live-vip-details\\?liveId=([0-9]*)([\\s\\S]*)"));
        protocols.add(Api.obj("protocol", "cyrabex://dl/live/center/icon?regionCode=$1",
                "regexp", hostRe + "/wechat/page/recommend/view-more\\?regionCode=([\\s\\S]*)"));
        JsonObject o = Api.obj(
                "version", r.store.initParamVersion,
                "h5_url", base,
                "app_h5_url", base,
                "app_ws_url", r.server.wsUrl(),
                "app_oss_img_url", base,
                "app_oss_media_url", base,
                "app_aac_convert_to_mp3_url", base + "convert/",
                "app_mp3_convert_to_mp3_url", base + "convert/");
        o.add("app_support_client_protocols", protocols);
        o.add("app_support_httpdns_domains", Api.strArr(java.util.Collections.singletonList("localhost")));
        List<String> domains = new ArrayList<>();
        domains.add(base.replaceFirst("^https?://", "").replaceFirst("/$", "").replaceFirst(":\\d+$", ""));
        o.add("app_check_login_domains", Api.strArr(domains));
        return o;
    }

    static int clientVersion(Api.Req r) {
        String v = r.clientVer != null ? r.clientVer : r.str("ver", "versionCode", "version");
        return (int) Api.parse(v == null ? "" : v, 0);
    }

    static JsonElement version(Api.Req r) {
        int client = clientVersion(r);
        Store.Release latest = null;
        for (Store.Release rel : r.store.releases) {
            if (latest == null || rel.versionCode > latest.versionCode) {
                latest = rel;
            }
        }
        if (latest == null) {
            return Api.obj("hasNewVersion", "N", "forceUpdate", "N", "versionCode", Integer.toString(client),
                    "version", client, "description", "", "introduce", "", "packagePath", "", "url", "");
        }
        boolean newer = latest.versionCode > client;
        String url = r.server.baseUrl() + latest.key;
        return Api.obj("hasNewVersion", Api.yn(newer), "forceUpdate", Api.yn(newer && latest.force),
                "versionCode", Integer.toString(latest.versionCode), "version", latest.versionCode,
                "versionName", latest.version, "description", latest.description, "introduce", latest.description,
                "packagePath", url, "url", url);
    }

    static void publishRelease(StandInServer s, int versionCode, String versionName, String description,
                               boolean force, byte[] apk) {
        Store.Release rel = new Store.Release();
        rel.versionCode = versionCode;
        rel.version = versionName;
        rel.description = description == null ? "" : description;
        rel.force = force;
        rel.key = "download/app-" + versionCode + ".apk";
        put(s, rel.key, apk == null ? new byte[0] : apk, "application/vnd.android.package-archive");
        s.store.releases.add(rel);
    }

    // ---------------------------------------------------------------- common

    static JsonElement stsAuth(Api.Req r) {
        String token = AccountApi.token();
        return Api.obj("accessKeyId", "STS." + token.substring(0, 12), "accessKeySecret", token,
                "securityToken", AccountApi.token() + AccountApi.token(),
                "expiration", System.currentTimeMillis() + 3600_000L,
                "bucket", "ql-res", "endpoint", r.server.baseUrl());
    }

    static JsonElement ads(Api.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Ad ad : r.store.ads.values()) {
            JsonObject o = Api.obj("id", ad.id, "name", ad.name, "selectPic", ad.selectPic, "url", ad.url,
                    "businessId", ad.businessId, "type", ad.type);
            // The app picks its splash picture from the size list (AdvertisementManager.dealImageItem);
            // an empty list would blank selectPic, so the picture is listed as one portrait size.
            JsonArray sizes = new JsonArray();
            if (ad.selectPic != null && !ad.selectPic.isEmpty()) {
                sizes.add(Api.obj("pic", ad.selectPic, "width", 750, "height", 1334));
            }
            o.add("picItemPos", sizes);
            a.add(o);
        }
        return Api.obj("dataList", a);
    }

    static final String[][] FAQ = {
            {"账号", "如何绑定手机号？", "在“设置-绑定手机”中输入手机号和短信验证码即可绑定。"},
            {"账号", "忘记密码怎么办？", "可以使用短信验证码登录，登录后在设置中重新绑定手机并设置密码。"},
            {"课程", "购买的课程在哪里查看？", "在“学习-已购”中可以看到全部已购课程。"},
            {"课程", "课程可以下载离线收听吗？", "开启了下载的课程，可以在课程页点击下载后离线收听。"},
            {"直播间", "如何创建直播间？", "在“我的-创建直播间”中填写信息并完成手机验证即可创建。"},
    };

    static JsonElement faqs(Api.Req r) {
        JsonArray a = new JsonArray();
        for (String[] f : FAQ) {
            a.add(Api.obj("category", f[0], "question", f[1], "answer", f[2]));
        }
        return Api.obj("faqs", a);
    }

    static JsonElement uploadLog(Api.Req r) {
        JsonArray logs = r.arr("logs");
        Store.LogRecord rec = new Store.LogRecord();
        rec.userId = r.userId();
        rec.time = r.store.now();
        rec.body = logs.size() > 0 ? logs.toString() : r.data.toString();
        r.store.logs.add(rec);
        while (r.store.logs.size() > 1000) {
            r.store.logs.remove(0);
        }
        return Api.obj("count", Math.max(1, logs.size()), "code", 200, "msg", "ok");
    }

    // ---------------------------------------------------------------- object store

    static Store.StoredObject put(StandInServer s, String key, byte[] bytes, String contentType) {
        Store.StoredObject so = new Store.StoredObject();
        so.key = key;
        so.bytes = bytes;
        so.contentType = contentType == null || contentType.isEmpty() ? guessType(key) : contentType;
        so.createTime = s.store.now();
        so.etag = StandInServer.md5(bytes).toUpperCase(Locale.ROOT);
        s.store.objects.put(key, so);
        return so;
    }

    /**
     * PUT/POST of bytes (OSS stand-in): a simple PutObject, or the three steps of a multipart
     * upload (POST ?uploads, PUT ?partNumber&uploadId, POST ?uploadId). The signature is ignored.
     */
    static MockResponse upload(StandInServer s, String method, String key, Map<String, String> query, byte[] body,
                               String contentType) {
        String requestId = s.store.newId();
        if ("POST".equals(method) && query.containsKey("uploads")) {
            String uploadId = AccountApi.token().toUpperCase(Locale.ROOT);
            s.store.uploadKeys.put(uploadId, key);
            s.store.uploadParts.put(uploadId, new java.util.TreeMap<>());
            String bucket = key.contains("/") ? key.substring(0, key.indexOf('/')) : "";
            return xml(requestId, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>"
                    + esc(key.substring(key.indexOf('/') + 1)) + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        }
        String uploadId = query.get("uploadId");
        if (uploadId != null) {
            java.util.TreeMap<Integer, byte[]> parts = s.store.uploadParts.get(uploadId);
            if (parts == null) {
                return xml(requestId, "<Error><Code>NoSuchUpload</Code><Message>upload not found</Message></Error>")
                        .setResponseCode(404);
            }
            if ("PUT".equals(method)) {
                int n = (int) Api.parse(query.getOrDefault("partNumber", "1"), 1);
                parts.put(n, body);
                String etag = StandInServer.md5(body).toUpperCase(Locale.ROOT);
                return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + etag + "\"")
                        .setHeader("x-oss-request-id", requestId).setHeader("x-oss-hash-crc64ecma", crc64(body))
                        .setBody("");
            }
            // Completing a multipart upload here ignores the request body and joins every stored
            // part in ascending part number, which the TreeMap keeps in order. OSS builds the
            // object only from the parts listed in the CompleteMultipartUpload body and checks
            // their ETags.
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                all.write(part, 0, part.length);
            }
            String objectKey = s.store.uploadKeys.remove(uploadId);
            s.store.uploadParts.remove(uploadId);
            // The ETag answered for the joined object is the MD5 of its bytes. OSS gives an object
            // built by multipart upload an ETag that is not its content MD5.
            Store.StoredObject so = put(s, objectKey, all.toByteArray(), null);
            String bucket = objectKey.contains("/") ? objectKey.substring(0, objectKey.indexOf('/')) : "";
            return xml(requestId, "<CompleteMultipartUploadResult><Location>" + esc(s.baseUrl() + objectKey)
                    + "</Location><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(objectKey.substring(objectKey.indexOf('/') + 1)) + "</Key><ETag>\""
                    + so.etag + "\"</ETag></CompleteMultipartUploadResult>")
                    .setHeader("x-oss-hash-crc64ecma", crc64(so.bytes));
        }
        Store.StoredObject so = put(s, key, body, contentType);
        return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + so.etag + "\"")
                .setHeader("x-oss-request-id", requestId).setHeader("x-oss-hash-crc64ecma", crc64(body)).setBody("");
    }

    static MockResponse xml(String requestId, String body) {
        return text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body)
                .setHeader("x-oss-request-id", requestId);
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS reports as x-oss-hash-crc64ecma. */
    static String crc64(byte[] data) {
        long poly = 0xC96C5795D7870F42L;
        long crc = ~0L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ poly : crc >>> 1;
            }
        }
        return Long.toUnsignedString(~crc);
    }

    static String guessType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".gif")) {
            return "image/gif";
        }
        if (k.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (k.endsWith(".m4a") || k.endsWith(".aac")) {
            return "audio/mp4";
        }
        if (k.endsWith(".amr")) {
            return "audio/amr";
        }
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (k.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** Finds an object by key, by key without a leading bucket segment, or by the key under any bucket. */
    static Store.StoredObject find(StandInServer s, String path) {
        int style = path.lastIndexOf('@');
        if (style > path.lastIndexOf('/')) {
            // an image-processing style (OSS "…png@300w_0e_1c_2o_1l") serves the stored picture
            path = path.substring(0, style);
        }
        Store.StoredObject so = s.store.objects.get(path);
        if (so != null) {
            return so;
        }
        int slash = path.indexOf('/');
        if (slash > 0) {
            so = s.store.objects.get(path.substring(slash + 1));
            if (so != null) {
                return so;
            }
        }
        for (Store.StoredObject o : s.store.objects.values()) {
            if (o.key.endsWith("/" + path)) {
                return o;
            }
        }
        return null;
    }

    static MockResponse get(StandInServer s, String path, Map<String, String> query, String range, boolean head,
                            String sid) {
        if ("stub/state".equals(path)) {
            return text(200, "application/json; charset=utf-8", StandInServer.GSON.toJson(s.state()));
        }
        if ("stub/sms".equals(path)) {
            String mobile = query.getOrDefault("mobile", "");
            JsonObject o = Api.obj("mobile", mobile, "code", s.lastSmsCode(mobile),
                    "messageId", s.lastSmsMessageId(mobile));
            return text(200, "application/json; charset=utf-8", StandInServer.GSON.toJson(o));
        }
        Store.StoredObject so;
        synchronized (s.store) {
            so = find(s, path);
        }
        if (so != null) {
            return object(so, range, head);
        }
        if (path.isEmpty() || path.equals("appRedirect.htm") || path.startsWith("wechat/page")
                || path.startsWith("app/page") || path.startsWith("live/") || path.startsWith("topic/")) {
            String note = "";
            if ((path.equals("wechat/page/live-invite") || path.equals("wechat/page/topic-invite"))
                    && query.containsKey("inviteId")) {
                JsonObject res = s.call("stub/live/invite-accept", sid, Api.obj("inviteId", query.get("inviteId")));
                note = "<p>" + esc(res.getAsJsonObject("state").get("msg").getAsString()) + "</p>";
            }
            return text(200, "text/html; charset=utf-8", page(s, path, query).replace("<ul>", note + "<ul>"));
        }
        return text(404, "text/plain; charset=utf-8", "not found: /" + path);
    }

    static MockResponse object(Store.StoredObject so, String range, boolean head) {
        byte[] b = so.bytes;
        int from = 0;
        int to = b.length - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=") && b.length > 0) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    from = Math.max(0, b.length - Integer.parseInt(spec.substring(1)));
                } else {
                    from = Integer.parseInt(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        to = Math.min(to, Integer.parseInt(spec.substring(dash + 1)));
                    }
                }
                if (from > to) {
                    return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + b.length);
                }
                status = 206;
            } catch (NumberFormatException e) {
                from = 0;
                to = b.length - 1;
            }
        }
        Buffer body = new Buffer();
        if (!head && b.length > 0) {
            body.write(b, from, to - from + 1);
        }
        MockResponse r = new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", so.contentType)
                .setHeader("ETag", "\"" + so.etag + "\"")
                .setHeader("Accept-Ranges", "bytes")
                .setBody(body);
        if (head) {
            r.setHeader("Content-Length", b.length);
        }
        if (status == 206) {
            r.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        return r;
    }

    static MockResponse text(int status, String type, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", type)
                .setBody(new Buffer().write(body.getBytes(StandardCharsets.UTF_8)));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A placeholder H5 page: its path and parameters, and links into the native screens. */
    static String page(StandInServer s, String path, Map<String, String> query) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(esc(path.isEmpty() ? "stand-in" : path)).append("</title></head><body>")
                .append("<h3>").append(esc(path)).append("</h3><p>Stand-in page of the test server.</p><ul>");
        for (Map.Entry<String, String> e : query.entrySet()) {
            sb.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
        }
        sb.append("</ul>");
        String topicId = query.get("topicId");
        String channelId = query.get("channelId");
        String liveId = query.get("liveId");
        if (path.startsWith("wechat/page/live/")) {
            liveId = path.substring("wechat/page/live/".length());
        }
        if (topicId != null) {
            sb.append("<p><a href=\"cyrabex://dl/live/topic/introduce?topicId=").append(esc(topicId))
                    .append("\">open topic</a></p>");
        }
        if (channelId != null) {
            sb.append("<p><a href=\"cyrabex://dl/live/channel/homepage?channelId=").append(esc(channelId))
                    .append("\">open channel</a></p>");
        }
        if (liveId != null) {
            sb.append("<p><a href=\"cyrabex://dl/live/homepage?liveId=").append(esc(liveId))
                    .append("\">open live</a></p>");
        }
        String keyword = query.get("keyword");
        if (keyword != null) {
            synchronized (s.store) {
                JsonObject res = s.call("v1/search/search", null, Api.obj("keyword", keyword, "type", "all"));
                JsonElement data = res.get("data");
                if (data != null && data.isJsonObject()) {
                    for (JsonElement c : data.getAsJsonObject().getAsJsonArray("courseList")) {
                        JsonObject co = c.getAsJsonObject();
                        sb.append("<p><a href=\"").append(esc(Api.text(co.get("url")))).append("\">")
                                .append(esc(Api.text(co.get("businessName")))).append("</a></p>");
                    }
                    for (JsonElement c : data.getAsJsonObject().getAsJsonArray("liveList")) {
                        JsonObject co = c.getAsJsonObject();
                        sb.append("<p><a href=\"").append(esc(Api.text(co.get("url")))).append("\">")
                                .append(esc(Api.text(co.get("name")))).append("</a></p>");
                    }
                }
            }
        }
        sb.append("</body></html>");
        return sb.toString();
    }
}
