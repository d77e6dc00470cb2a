package com.zenvalor.live.aop.internal.log;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvalor.live.aop.internal.BehaviorLogType;
import com.zenvalor.live.aop.internal.FileManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.net.apiserviceimpl.LogApisImpl;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

/**
 * Behaviour-log bookkeeping: the setters fill one record, build(type, context) appends it to the
 * log file ("error.log", one JSON object and a comma per record, as the aspects write it) and
 * starts a new record; postLog() sends the file's records to v1/system/upload-log and removes
 * them once the server has them.
 */
public class LogManager {
    private static final String TAG = "LogManager";
    /** File of the pending records (app-private files directory). */
    static final String LOG_FILE = "error.log";

    private static volatile LogManager instance;

    private final AtomicBoolean posting = new AtomicBoolean(false);

    private String page;
    private String name;
    private String region;
    private String businessId;
    private String businessType;
    private Integer position;
    private String category;
    private String action;
    private String tracePage;
    private String tagId;

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public synchronized LogManager setPage(String page) {
        this.page = page;
        return this;
    }

    public synchronized LogManager setName(String name) {
        this.name = name;
        return this;
    }

    public synchronized LogManager setRegion(String region) {
        this.region = region;
        return this;
    }

    public synchronized LogManager setBusinessId(String businessId) {
        this.businessId = businessId;
        return this;
    }

    public synchronized LogManager setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public synchronized LogManager setPosition(int position) {
        this.position = position;
        return this;
    }

    public synchronized LogManager setCategory(String category) {
        this.category = category;
        return this;
    }

    public synchronized LogManager setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * The page the user came from.
     */
    public synchronized LogManager setTracePage(String tracePage) {
        this.tracePage = tracePage;
        return this;
    }

    public synchronized LogManager setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    /**
     * Writes the record filled so far as a record of the given kind (the ordinal of
     * BehaviorLogType: 0 error, 1 pv, 2 click, 3 event) and starts a new one.
     */
    public synchronized void build(int type, Context context) {
        LogModel model = LogModel.getLogModel(page,
                String.valueOf(System.currentTimeMillis()), "", params(), region);
        model.setBusiness_id(businessId);
        model.setBusiness_type(businessType);
        model.setBusiness_name(name);
        model.setCategory(category);
        model.setAction(action);
        model.setPosition(position);
        model.setTracePage(tracePage);
        model.setTagId(tagId);
        clear();

        BehaviorLogType[] types = BehaviorLogType.values();
        String typeName = type >= 0 && type < types.length ? types[type].name() : BehaviorLogType.event.name();
        Context target = context != null ? context : MyApplication.getInstance().context;
        try {
            String json = new Gson().toJson(new IncludeModel(typeName, model)) + ",";
            FileManager.writeLog(target.getApplicationContext(), json, LOG_FILE);
        } catch (Exception e) {
            LogUtil.e(TAG, "log not written: " + e);
        }
    }

    /**
     * Forgets the record being filled.
     */
    public synchronized void clear() {
        page = null;
        name = null;
        region = null;
        businessId = null;
        businessType = null;
        position = null;
        category = null;
        action = null;
        tracePage = null;
        tagId = null;
    }

    /**
     * Sends the pending records in the background; they are written back when the server does
     * not take them. Only one send runs at a time.
     */
    public void postLog() {
        if (!posting.compareAndSet(false, true)) {
            return;
        }
        // build() appends through FileManager.writeLog on AsyncTask's serial executor, so the
        // read and delete run on that queue too: no append lands between them.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send();
                } catch (Exception e) {
                    posting.set(false);
                    LogUtil.e(TAG, "logs not sent: " + e);
                }
            }
        });
    }

    private void send() {
        final Context context = MyApplication.getInstance().context;
        String content = FileManager.readLogs(context, LOG_FILE);
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            posting.set(false);
            return;
        }
        final String records = content.trim().endsWith(",") ? content.trim() : content.trim() + ",";
        String body = records.substring(0, records.length() - 1);
        List<Object> logs = new ArrayList<>();
        try {
            JsonArray array = new JsonParser().parse("[" + body + "]").getAsJsonArray();
            for (JsonElement element : array) {
                logs.add(element);
            }
        } finally {
            // sent now, or unreadable
            FileManager.deleteLogs(context, LOG_FILE);
        }
        new LogApisImpl().postLogs(logs).subscribe(new Action1<com.zenvalor.live.model.log.LogModel>() {
            @Override
            public void call(com.zenvalor.live.model.log.LogModel result) {
                posting.set(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // keep them for the next try
                FileManager.writeLog(context, records, LOG_FILE);
                posting.set(false);
            }
        });
    }

    private static BaseParams<NoDataParams> params() {
        try {
            return new BaseParams<>(new NoDataParams());
        } catch (RuntimeException e) {
            // no account state yet
            return null;
        }
    }
}
