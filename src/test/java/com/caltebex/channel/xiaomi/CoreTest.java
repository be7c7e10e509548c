/*
 * Drives GameActivity as the game would and checks what reaches the game for each call. It reads
 * the lines AppTestBase captures from standard output and the SDKManager log. Each test starts
 * from a game launched with permissions granted. It forces the channel's next answer through the
 * MiCommplatform singleton's setNext...Code hooks, then reads the latest callback with result or
 * counts callbacks with count.
 */
package com.caltebex.channel.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.caltebex.sdk.manager.AppTestBase;
import com.caltebex.sdk.manager.intf.GameActivity;
import com.caltebex.sdk.manager.objs.ComData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's calls on GameActivity, through SDKManager to the Xiaomi channel and back to the game.
 */
public class CoreTest extends AppTestBase {

    private GameActivity game;
    /**
     * The exit test shows that a forced code applies to one call only: the second doExit falls
     * back to the default answer.
     */
    private final MiCommplatform mi = MiCommplatform.getInstance();

    @Before
    public void startGame() {
        game = startGame(true).get();
    }

    @Test
    public void doInitAnswersInitResult() throws Exception {
        // Starting the game already sends one InitResult, so doInit brings the count to 2.
        assertEquals(1, count("InitResult"));
        game.doInit();
        assertEquals(2, count("InitResult"));
        assertEquals(0, result("InitResult").getInt("code"));
    }

    @Test
    public void loginSucceedsCancelsOrFails() throws Exception {
        game.doLogin();
        JSONObject first = result("LoginResult");
        assertEquals(0, first.getInt("code"));
        game.doLogin();
        JSONObject second = result("LoginResult").getJSONObject("extraInfo");
        assertFalse(second.getString("uid").isEmpty());
        // Each successful login must carry a new session, so two logins in a row are compared on
        // it.
        assertNotEquals(first.getJSONObject("extraInfo").getString("session"), second.getString("session"));

        // The forced channel codes map to game codes: -12 gives 2 and -102 gives 1, while the
        // default answer gives 0.
        mi.setNextLoginCode(-12);
        game.doLogin();
        assertEquals(2, result("LoginResult").getInt("code"));
        mi.setNextLoginCode(-102);
        game.doLogin();
        assertEquals(1, result("LoginResult").getInt("code"));
    }

    @Test
    public void loginExAndVerifiedInfoAnswerTheGame() throws Exception {
        game.doLoginEx("{\"loginType\":2}");
        // logged compares whole messages, so SDKManager must log the argument exactly as passed.
        assertTrue(logged("doLoginEx=>{\"loginType\":2}"));
        assertEquals(0, result("LoginResult").getInt("code"));
        game.doGetVerifiedInfo();
        assertEquals("18", result("GetVerifiedInfoResult").getString("age"));
    }

    @Test
    public void payAnswersByXiaomiCodeWithThePayIdFromMetaData() throws Exception {
        String order = "{\"orderNo\":\"o1\",\"goodsId\":\"1001\"}";
        game.doPay(order);
        // Without a forced code the channel answers -18003, which reaches the game as code 1 with
        // the raw code in the message. The productCode gold_60 comes from meta-data mapped for
        // goodsId 1001, not from the order text.
        assertTrue(out().contains("miUniPay cpOrderId=o1 productCode=gold_60 count=1 -18003"));
        assertTrue(result("PayResult").getString("message").contains("-18003"));
        assertEquals(1, result("PayResult").getInt("code"));

        mi.setNextPayCode(0);
        game.doPay(order);
        assertEquals(0, result("PayResult").getInt("code"));
        assertEquals("o1", result("PayResult").getString("orderNo"));
        mi.setNextPayCode(-18004);
        game.doPay(order);
        assertEquals(2, result("PayResult").getInt("code"));

        // -18005 and -18006 only show a toast and send no PayResult, so five payments give 3
        // PayResult lines. A payId given in the order is passed as productCode unchanged.
        mi.setNextPayCode(-18005);
        game.doPay(order);
        assertEquals("已购买过,无需购买,可直接使用", ShadowToast.getTextOfLatestToast());
        mi.setNextPayCode(-18006);
        game.doPay("{\"orderNo\":\"o2\",\"goodsId\":\"2002\",\"payId\":\"raw_id\"}");
        assertEquals("正在支付中", ShadowToast.getTextOfLatestToast());
        assertTrue(out().contains("miUniPay cpOrderId=o2 productCode=raw_id count=1 -18006"));
        assertEquals(3, count("UnitySendMessage SDKManager PayResult"));
    }

    @Test
    public void logoutAnswersTheGame() throws Exception {
        game.doLogout();
        assertEquals(0, result("LogoutResult").getInt("code"));
    }

    @Test
    public void exitEndsTheAppOnlyWhenConfirmed() {
        // 10002 keeps the app running. The next doExit uses the default answer, and its
        // System.exit(0) is recorded in exits by AppTestBase's security manager instead of ending
        // the run.
        mi.setNextExitCode(10002);
        game.doExit();
        assertTrue(exits.isEmpty());
        assertFalse(game.isFinishing());
        game.doExit();
        assertEquals(java.util.Collections.singletonList(0), exits);
        assertTrue(game.isFinishing());
    }

    @Test
    public void reportLogAndShareReachTheChannelOrAreLogged() {
        game.doReport("{\"dataType\":3,\"content\":{\"level\":9}}");
        game.doReport("not json");
        String report = "{\"dataType\":3,\"content\":{\"level\":9}}";
        // ComData returns valid JSON text unchanged, while text that does not parse yields the
        // defaults: dataType 0 and content null.
        assertEquals(report, ComData.valueOf(report).toJOString());
        assertEquals("{\"dataType\":0,\"content\":null}", ComData.valueOf("not json").toJOString());
        game.logAction("login", "ok");
        game.doShare("{\"title\":\"t\"}");
        // Unparsable report text is still logged as given. The report and logAction calls log no
        // channel failure, and only doShare logs one.
        assertTrue(logged("doReport=>not json"));
        assertFalse(logged("channel call fail=>doReport"));
        assertTrue(logged("logAction=>login , ok"));
        assertFalse(logged("channel call fail=>logAction"));
        assertTrue(logged("channel call fail=>doShare"));
    }
}
