/*
 * Covers the model layer behind login and pay. MessageCache keeps login PushMessages only for the
 * app's own package and indexes group messages by their title. Once a login message has a group
 * key, its user id, display content and category come from that group message. PushMessage also
 * converts to and from a flag map, and SensitiveMasker masks strings according to their length.
 * Last, SdkController's pay command builds a VivoPayInfo from the 50203 reply only when a marker
 * field is present.
 */
package com.vivo.sdkplugin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.sdkplugin.validation.Validator;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {

    @Test
    public void loginMessagesAreCachedForTheOwnPackageOnly() {
        Context context = RuntimeEnvironment.getApplication();
        MessageCache cache = MessageCache.getInstance();
        cache.init(context);
        PushMessage login = new PushMessage();
        login.setOpenId("open-7");
        login.setUserName("13812345678");
        login.setAuthToken("token-7");
        PushMessage group = new PushMessage();
        group.setTitle("group-1");
        group.setContent("group-token");

        cache.register("com.other.app", login, null);
        // A login for another package is not kept, so nothing is found under that name.
        assertNull(cache.findMessage("com.other.app"));

        cache.register(context.getPackageName(), login, group);
        assertSame(login, cache.findMessage(context.getPackageName()));
        // The group message can be fetched by its title, "group-1".
        assertSame(group, cache.getMessage("group-1"));
        assertEquals("open-7", login.getUserId());
        // Without a group key, user id and display content come from the message's own open id and
        // auth token.
        assertEquals("token-7", login.getDisplayContent());

        login.setGroupKey("group-1");
        assertEquals("group-1", login.getUserId());
        // With the group key set, both are read from the group message registered under that
        // title: its title and its content.
        assertEquals("group-token", login.getDisplayContent());
        // a group message that names itself as its group gives its own category
        group.setGroupKey("group-1");
        group.setCategory("13900000000");
        // The login message takes its category from the group message once that message names its
        // own title as its group.
        assertEquals("13900000000", login.getDisplayCategory());
    }

    @Test
    public void pushMessageReadsItsFlagsFromAMap() {
        // An empty map gives null, not an empty message.
        assertNull(PushMessage.fromMap(Collections.<String, String>emptyMap()));
        PushMessage message = PushMessage.fromMap(Collections.singletonMap(StringDecoderB.decrypt(new byte[]{}, 186), "1"));
        assertTrue(message.enabled);
        Map<String, String> map = message.toMap();
        // toMap writes the flag back as "1" under the key the decoder returns for that index.
        assertEquals("1", map.get(StringDecryptor.decrypt(new byte[]{}, 199)));
    }

    @Test
    public void phoneNumbersAreMaskedKeepingHeadAndTail() {
        // Masking by length: an empty string stays empty, 11 characters keep the first four and
        // the last one, "abcd" and "abc" keep the first and last characters, "ab" keeps only the
        // first, and a single character is returned unchanged.
        assertEquals("", SensitiveMasker.maskPhone(""));
        assertEquals("1381" + StringDecryptor.decrypt(new byte[]{}, 242) + "8", SensitiveMasker.maskPhone("13812345678"));
        assertEquals("a" + StringDecryptor.decrypt(new byte[]{}, 242) + "d", SensitiveMasker.maskPhone("abcd"));
        assertEquals("a" + StringDecoderB.decrypt(new byte[]{126}, 84) + "c", SensitiveMasker.maskPhone("abc"));
        assertEquals("a" + StringDecoderB.decrypt(new byte[]{118}, 92), SensitiveMasker.maskPhone("ab"));
        assertEquals("1", SensitiveMasker.maskPhone("1"));
        // This 11-digit number does not pass the format check.
        assertTrue(!Validator.isValidFormat("13812345678"));
    }

    @Test
    public void payCommandFromTheServiceBuildsTheOrderOnlyWhenMarked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<VivoPayInfo> order = new AtomicReference<>();
        // A one-element array lets the lambda count calls, because a captured local has to be
        // effectively final.
        int[] answers = {0};
        PayCallback callback = info -> {
            answers[0]++;
            order.set(info);
        };
        // Registers the callback for the pay command under this package; the service's answers
        // then reach it through CommandClient.
        SdkController.getInstance().sendPayCommand(new PayRequest(), callback, context.getPackageName());

        JSONObject reply = new JSONObject()
                .put(StringDecoderB.decode(new byte[]{}, 164), "cp-1")
                .put(StringDecryptor.decrypt2(new byte[]{}, 112), "600");
        CommandClient.getInstance().onReceiveServerCommand(50203, reply.toString(), true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers[0]);
        // A reply without the marker still calls back once, but with a null order.
        assertNull(order.get());

        // Adds the marker field; with it, the same reply yields an order that carries "cp-1" and
        // "600".
        reply.put(StringDecryptor.decrypt2(new byte[]{}, 18), StringDecryptor.decrypt2(new byte[]{}, 118));
        CommandClient.getInstance().onReceiveServerCommand(50203, reply.toString(), true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers[0]);
        assertEquals("cp-1", order.get().getCpOrderNo());
        assertEquals("600", order.get().getOrderAmount());
    }
}
