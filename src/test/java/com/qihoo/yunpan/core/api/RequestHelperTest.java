/*
 * Tests of RequestHelper against the StandIns cloud server. Handlers registered by method name
 * capture each request or shape its reply. One test checks that a multipart post carries the
 * signed base parameters, the login cookies and the file bytes. The other checks that a 503 is
 * retried and the second answer returned, while a 514 is not retried and comes back as an
 * ApiException.
 */
package com.qihoo.yunpan.core.api;

import static org.junit.Assert.*;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;

import org.apache.http.entity.ContentType;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;
import standin.StandIns;

/** The HTTP client every cloud call goes through: what reaches the server, and how failures come back. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private CloudServer cloud;
    /**
     * Login fields are filled in setUp. The token and the devname passed below contain spaces, so
     * cookie encoding shows in the asserts.
     */
    private final User user = new User();

    @Before
    public void setUp() throws Exception {
        Device.network(android.net.ConnectivityManager.TYPE_WIFI);
        if (GlobalManager.peekInstance() != null) {
            GlobalManager.peekInstance().destroy(); // one an earlier test made: its network watch is not this test's
        }
        cloud = StandIns.start();
        user.userCenterUser.qid = "100001";
        user.userCenterUser.q = "u=100001&q=abc";
        user.userCenterUser.t = "t1";
        user.yunpanUser.token = "tok 1";
    }

    @After
    public void tearDown() {
        StandIns.stop(cloud);
    }

    @Test
    public void postCarriesSignedBaseParamsCookiesAndMultipartBody() throws Exception {
        AtomicReference<CloudServer.Request> seen = new AtomicReference<>();
        cloud.register("Test.post", r -> {
            seen.set(r);
            // Echoing fname back shows, through the parsed response, that the form field reached
            // the server.
            return new JSONObject().put("ok", r.get("fname"));
        });
        UploadPart part = new UploadPart();
        part.name = "file";
        // A byte above 127 checks that binary data arrives unchanged.
        part.data = new byte[] {0, 1, 2, (byte) 0xff};
        part.contentType = ContentType.DEFAULT_BINARY;
        part.fileName = "file.dat";
        // As the asserts below show, the xid pair arrives as a parameter, fname as a form field
        // beside the file part, and the q, t and devname pairs as cookies.
        ApiResponse response = RequestHelper.requestWithFiles(null, "Test.post", new String[] {"xid", "7"},
                new String[] {"fname", "a b.jpg"}, new UploadPart[] {part},
                new String[] {"q", user.userCenterUser.q, "t", user.userCenterUser.t, "devname", "my phone"},
                false, true, user);

        assertEquals("a b.jpg", RequestHelper.parseResponse(response, true).getString("ok"));
        CloudServer.Request r = seen.get();
        ArrayList<String> base = new ArrayList<>();
        // The sign is the MD5 of the base params written as key=value, sorted as strings, joined
        // with no separator and followed by APP_SECRET_MD5. For example, "method=Test.post" sorts
        // before "qid=100001".
        for (String k : new String[] {"method", "qid", "devtype", "v", "devid", "devname", "rtick"}) {
            base.add(k + "=" + r.params.get(k));
        }
        Collections.sort(base);
        assertEquals(md5(String.join("", base) + SdkConfig.APP_SECRET_MD5), r.get("sign"));
        assertEquals("Test.post", r.get("method"));
        assertEquals("100001", r.get("qid"));
        assertEquals("7", r.get("xid"));
        assertEquals("u=100001&q=abc", r.cookies.get("q"));
        assertEquals("t1", r.cookies.get("t"));
        // Spaces in cookie values arrive form-encoded as '+'.
        assertEquals("tok+1", r.cookies.get("token"));
        assertEquals("my+phone", r.cookies.get("devname"));
        assertEquals("a b.jpg", r.get("fname"));
        assertArrayEquals(part.data, r.files.get("file"));
    }

    @Test
    public void httpErrorsAreRetriedExcept514() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        cloud.register("Test.busy", r -> {
            // Only the first call fails. Each reply's n is the call count, so n == 2 shows that
            // the answer came from the retry.
            if (calls.incrementAndGet() == 1) throw new CloudServer.HttpStatus(503);
            return new JSONObject().put("n", calls.get());
        });
        cloud.register("Test.514", r -> {
            throw new CloudServer.HttpStatus(514);
        });

        ApiResponse busy = RequestHelper.request(null, "Test.busy", null, null, true, user);
        assertEquals(2, RequestHelper.parseResponse(busy, true).getInt("n"));

        ApiResponse refused = RequestHelper.request(null, "Test.514", null, null, true, user);
        try {
            RequestHelper.parseResponse(refused, true);
            fail("a 514 reply parsed as a success");
        } catch (ApiException e) {
            assertEquals(514, e.response.errno);
        }
        // A single Test.514 entry in the server's call log shows that the 514 was not retried.
        assertEquals(1, Collections.frequency(cloud.calls, "Test.514"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros that BigInteger drops, giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
