package com.zenvalor.live.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.login.LoginBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * O22: the oldest version's chat socket (WebSocketManager) against the stand-in: it joins a topic's
 * room and what it sends is stored as the topic's speak.
 */
@RunWith(RobolectricTestRunner.class)
public class OldChatSocketTest {

    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    /** Hears what WebSocketManager posts, as the old room screen does. */
    public static class Room {
        final List<String> initTimes = new ArrayList<>();
        final List<String> confirmed = new ArrayList<>();

        @Subscriber(tag = "set_init_time")
        void initTime(String content) {
            initTimes.add(content);
        }

        @Subscriber(tag = "set_refresh_again")
        void confirmed(String content) {
            confirmed.add(content);
        }
    }

    @Test
    public void joinsATopicRoomAndItsSpeakIsStored() {
        AppHarness app = new AppHarness();
        StandInServer server = AppHarness.server();
        JsonObject user = server.call("v1/user/visitor", null, new JsonObject()).getAsJsonObject("data").getAsJsonObject("user");
        JsonObject login = server.call("v1/user/mobile-login", null, user).getAsJsonObject("data");
        AccountManager.getInstance().saveAccountInfoFormLocate(new Gson().fromJson(login, LoginBean.class));
        String sid = AccountManager.getInstance().getAccountInfo().getToken();
        String liveId = server.call("v2/live/add", sid, new JsonObject()).getAsJsonObject("data").get("liveId").getAsString();
        JsonObject topic = new JsonObject();
        topic.addProperty("liveId", liveId);
        topic.addProperty("topic", "O22 topic");
        String topicId = server.call("v1/topic/save", sid, topic).getAsJsonObject("data").get("id").getAsString();
        Room room = new Room();
        EventBus.getDefault().register(room);

        WebSocketManager socket = WebSocketManager.getInstance(RuntimeEnvironment.getApplication());
        app.run(1000);
        assertTrue(socket.isConnected());
        socket.sendTextMessage("init", "{\"type\":\"INIT\",\"msg\":\"" + topicId + "\"}");
        app.run(1000);
        assertEquals(1, room.initTimes.size());
        assertEquals("1", room.initTimes.get(0).split("lxplkf")[1]);

        JsonObject speak = new JsonObject();
        speak.addProperty("messageType", "SPEAK");
        speak.addProperty("topicId", topicId);
        speak.addProperty("type", "text");
        speak.addProperty("content", "大家好");
        speak.addProperty("uniqueId", "o22-1");
        JsonObject send = new JsonObject();
        send.addProperty("type", "SEND_MSG");
        send.addProperty("msg", speak.toString());
        socket.sendTextMessage("o22-1", send.toString());
        app.run(1000);

        JsonObject stored = null;
        for (JsonElement e : server.table("speaks")) {
            if ("o22-1".equals(e.getAsJsonObject().get("uniqueId").getAsString())) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals("大家好", stored.get("content").getAsString());
        assertEquals(topicId, stored.get("topicId").getAsString());
        assertEquals(1, room.confirmed.size());
        String[] parts = room.confirmed.get(0).split("lxplkf");
        JsonObject view = JsonParser.parseString(parts[0]).getAsJsonObject().getAsJsonObject("liveSpeakView");
        assertEquals(stored.get("id").getAsString(), view.get("id").getAsString());
        assertEquals("1", parts[1]);

        socket.disconnect();
        EventBus.getDefault().unregister(room);
        app.close();
    }
}
