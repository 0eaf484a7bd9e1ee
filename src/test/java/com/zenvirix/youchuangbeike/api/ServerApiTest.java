/*
 * Calls the app's UserApi, UserCenterApi and JsonParser directly against a StubServer that each
 * test starts and stops, and checks the codes and fields in the JSON answers.
 */
package com.zenvirix.youchuangbeike.api;

import com.zenvirix.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The app's api layer against the server stand-in: a login, a paged list, a write that a later
 * read sees.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginChecksTheStoredPassword() throws Exception {
        String good = UserApi.login("13800000001", "123456", "client");
        // Here 100 marks success; the wrong password answers 104 with a message instead of a
        // result.
        assertEquals(100, JsonParser.getCode(good));
        assertEquals("1", new JSONObject(good).getJSONObject("result").getString("user_id"));

        String wrong = UserApi.login("13800000001", "654321", "client");
        assertEquals(104, JsonParser.getCode(wrong));
        assertEquals("密码错误", JsonParser.getStringField(wrong, "msg"));
    }

    @Test
    public void systemNewsComeInPagesOfThirty() throws Exception {
        // 32 news items split as 30 on page 1 and 2 on page 2; page 3 has none and answers code
        // 101 rather than an empty list.
        assertEquals(30, new JSONObject(UserApi.getSystemList("1", 1)).getJSONArray("result").length());
        assertEquals(2, new JSONObject(UserApi.getSystemList("1", 2)).getJSONArray("result").length());
        assertEquals(101, JsonParser.getCode(UserApi.getSystemList("1", 3)));
    }

    @Test
    public void anEditedNicknameIsReadBack() throws Exception {
        assertEquals(100, JsonParser.getCode(UserCenterApi.editUserInfo("2", "1", "晓明", "")));
        // The read is a separate call, so the check sees what the server stored and not an echo of
        // the edit.
        String info = UserCenterApi.getUserInfo("1");
        assertEquals("晓明", new JSONObject(info).getJSONObject("result").getString("nick_name"));
    }

    @Test
    public void aCodeThatIsNoNumberIsNoUsableCode() throws Exception {
        // An empty string or a null code cannot be read as a number, and getCode gives -1 for
        // both.
        assertEquals(-1, JsonParser.getCode("{\"code\":\"\",\"msg\":\"\"}"));
        assertEquals(-1, JsonParser.getCode("{\"code\":null}"));
    }
}
