/*
 * Tests RxUtil's handling of the reply envelope under Robolectric. A reply with state code 0 must
 * reach the subscriber of handleResult as its data, on the main looper. A reply with any other
 * code must make handleResultSync fail with an ApiException that carries the server's code and
 * message. Replies are built by parsing JSON text into BaseBean with a map as its data.
 */
package com.zenvalor.live.util;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.net.ApiException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RxUtil.handleResult: the reply envelope mapped to data or ApiException (110, the logout, in LoginJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class RxUtilTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, ahead of the first reply being built.
        AppHarness.server();
    }

    private static BaseBean<Map<String, Object>> reply(String json) {
        // The anonymous TypeToken subclass keeps the generic type BaseBean<Map<String, Object>>,
        // which erasure would otherwise lose, so Gson fills data as a map.
        return new Gson().fromJson(json, new TypeToken<BaseBean<Map<String, Object>>>() { }.getType());
    }

    private static ApiException failureOf(String json) {
        try {
            // The sync variant with toBlocking().first() makes the failure surface as an exception
            // on the test thread, so it can be caught here.
            Observable.just(reply(json)).compose(RxUtil.<Map<String, Object>>handleResultSync()).toBlocking().first();
        } catch (ApiException e) {
            return e;
        }
        // Reached only when the reply passed as success, which fails the test.
        throw new AssertionError("no ApiException for " + json);
    }

    @Test
    public void stateZeroGivesTheData() {
        final List<Map<String, Object>> got = new ArrayList<>();
        Observable.just(reply("{\"state\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"name\":\"x\"}}"))
                .compose(RxUtil.<Map<String, Object>>handleResult())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> data) {
                        // handleResult hands the data over on the main thread, so it only arrives
                        // while the main looper is idled below.
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        got.add(data);
                    }
                });
        // Idles the main looper in 20 ms steps and stops as soon as data arrives, giving up after
        // 50 steps (1 s).
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals(1, got.size());
        assertEquals("x", got.get(0).get("name"));
    }

    @Test
    public void anotherCodeFailsWithTheServersMessage() {
        ApiException e = failureOf("{\"state\":{\"code\":20001,\"msg\":\"手机号或密码错误\"},\"data\":null}");
        assertEquals(20001, e.getStatus());
        assertEquals("手机号或密码错误", e.getMessage());
    }
}
