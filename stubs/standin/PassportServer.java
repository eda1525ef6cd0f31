/*
 * Answers every request to /api.php: serve turns the hex field parad back into text with DES,
 * splits it into URL-decoded name=value pairs, and checks two things. The first is that MD5 of the
 * sorted pairs, minus sig, followed by the sign key equals sig. The second is that the request's
 * own from matches the from inside. A failed check gives errno 1003. A getCaptcha call returns the
 * PNG bytes unencrypted. Any other method goes through answer, and its JSON reply comes back
 * DES-encrypted as hex. Login counts wrong passwords per user, in plain maps shared by all
 * requests. From the third on, it wants a captcha id and text, and each captcha works once. The
 * instance built last is returned by last().
 */
package standin;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the sign-in (passport) server of the account SDK, which cannot be reached from
 * here. It answers POST /api.php on the loopback server of CloudServer: the form field parad holds
 * the request's fields, DES-encrypted with the app's crypt key (hex), and signed (sig = MD5 of the
 * sorted "name=value" strings followed by the sign key). Answers are the encrypted JSON
 * {"errno","errmsg","data"}, Q/T and the captcha id sc go out as cookies. Users come from
 * standin.Accounts; failed tries, captchas and SMS codes are kept in memory.
 */
public class PassportServer {
    /** Wrong passwords before a captcha is asked for, and tries an account has. */
    static final int CAPTCHA_AFTER = 3, TRIES = 5;

    private static PassportServer last;
    private final String signKey, cryptKey;
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    /** Captcha id (sc) to the text its image shows. */
    public final Map<String, String> captchas = new HashMap<String, String>();
    /** Account to the SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Accounts an activation e-mail was sent to. */
    public final List<String> activeEmails = new ArrayList<String>();

    public PassportServer(CloudServer cloud, String signKey, String cryptKey) {
        this.signKey = signKey;
        this.cryptKey = cryptKey;
        cloud.registerPath("/api.php", this::serve);
        last = this;
    }

    /** The stand-in StandIns started last. */
    public static PassportServer last() {
        return last;
    }

    private Object serve(CloudServer.Request r) throws Exception {
        Map<String, String> p = new LinkedHashMap<String, String>();
        List<String> signed = new ArrayList<String>();
        String sig = null;
        for (String pair : des(false, r.get("parad")).split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.equals("sig")) {
                sig = v;
                continue;
            }
            p.put(k, v);
            signed.add(v == null ? k : k + "=" + v);
        }
        Collections.sort(signed);
        JSONObject reply = new JSONObject().put("errno", 0).put("errmsg", "");
        if (!md5(String.join("", signed) + signKey).equalsIgnoreCase(sig) || !String.valueOf(r.get("from")).equals(p.get("from"))) {
            reply.put("errno", 1003).put("errmsg", "签名错误");
        } else if ("UserIntf.getCaptcha".equals(p.get("method"))) {
            return captcha(r);
        } else {
            try {
                Object data = answer(p.get("method"), p, r);
                if (data != null) reply.put("data", data);
            } catch (CloudServer.Fail f) {
                reply.put("errno", f.errno).put("errmsg", f.getMessage());
                if (f instanceof Refused) reply.put("data", ((Refused) f).data);
            }
        }
        return des(true, reply.toString()).getBytes(StandardCharsets.UTF_8);
    }

    /** A refusal that carries data (5009: the tries left). */
    static class Refused extends CloudServer.Fail {
        final JSONObject data;

        Refused(int errno, String message, JSONObject data) {
            super(errno, message);
            this.data = data;
        }
    }

    private Object answer(String method, Map<String, String> p, CloudServer.Request r) throws Exception {
        switch (String.valueOf(method)) {
            case "UserIntf.login":
                return login(p, r);
            case "UserIntf.getUserInfo":
                return user(signedIn(r), r);
            case "CommonAccount.register":
                return register(p, r);
            case "CommonAccount.sendSmsCode":
                smsCodes.put(p.get("account"), String.format("%06d", new Random().nextInt(1000000)));
                return null;
            case "CommonAccount.sendActiveEmail":
                if (Accounts.byName(p.get("account")) == null) throw new CloudServer.Fail(1036, "帐号不存在");
                activeEmails.add(p.get("account"));
                return null;
            case "CommonAccount.modifyAccountPwd": {
                Accounts.Account a = Accounts.byName(p.get("account"));
                if (a == null || !a.passwordMd5.equals(p.get("oldpwd"))) throw new CloudServer.Fail(5009, "原密码错误");
                a.passwordMd5 = p.get("newpwd");
                a.q = "u=" + a.qid + "&q=" + UUID.randomUUID().toString().replace("-", "");
                a.t = UUID.randomUUID().toString().replace("-", "");
                return user(a, r);
            }
            case "UserIntf.modifyNickName":
                signedIn(r).nickname = p.get("nickname");
                return null;
            default:
                throw new CloudServer.Fail(1001, "unknown method " + method);
        }
    }

    private Object login(Map<String, String> p, CloudServer.Request r) throws Exception {
        Accounts.Account a = Accounts.byName(String.valueOf(p.get("username")));
        if (a == null) throw new CloudServer.Fail(1036, "帐号不存在");
        int failed = failures.containsKey(a.username) ? failures.get(a.username) : 0;
        if (failed >= CAPTCHA_AFTER) {
            String sc = p.get("sc");
            if (sc == null || sc.isEmpty()) throw new CloudServer.Fail(5010, "请输入验证码");
            String text = captchas.remove(sc);
            if (text == null || !text.equalsIgnoreCase(p.get("uc"))) throw new CloudServer.Fail(5011, "验证码错误");
        }
        if (!a.passwordMd5.equals(p.get("password"))) {
            failures.put(a.username, ++failed);
            throw new Refused(5009, "密码错误", new JSONObject().put("restTimes", Math.max(0, TRIES - failed)));
        }
        failures.remove(a.username);
        return user(a, r);
    }

    private Object register(Map<String, String> p, CloudServer.Request r) throws Exception {
        String account = p.get("account");
        if ("2".equals(p.get("type")) && (p.get("smscode") == null || !p.get("smscode").equals(smsCodes.get(account)))) {
            throw new CloudServer.Fail(1351, "短信验证码错误");
        }
        if (account == null || account.isEmpty() || Accounts.byName(account) != null) throw new CloudServer.Fail(1037, "帐号已被注册");
        Accounts.Account a = Accounts.add(account, p.get("password"), false);
        JSONObject user = user(a, r);
        if ("1".equals(p.get("is_need_active"))) user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    private static Accounts.Account signedIn(CloudServer.Request r) {
        Accounts.Account a = Accounts.byTokens(r.cookies.get("Q"), r.cookies.get("T"));
        if (a == null) throw new CloudServer.Fail(1042, "登录状态已失效");
        return a;
    }

    /** The user as the SDK reads it; its Q/T also go out as cookies. */
    private static JSONObject user(Accounts.Account a, CloudServer.Request r) throws Exception {
        r.replyHeaders.add("Set-Cookie", "Q=" + a.q + "; path=/");
        r.replyHeaders.add("Set-Cookie", "T=" + a.t + "; path=/");
        boolean email = a.username.contains("@"), mobile = a.username.matches("1\\d{10}");
        return new JSONObject().put("qid", a.qid).put("username", a.username).put("nickname", a.nickname)
                .put("loginEmail", email ? a.username : "").put("avatarFlag", 0).put("avatarUrl", "")
                .put("qToken", a.q).put("tToken", a.t)
                .put("extra", new JSONObject().put("extraId", "").put("secMobile", mobile ? a.username : ""));
    }

    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A new captcha: a PNG of four digits, its id in the sc cookie. */
    private byte[] captcha(CloudServer.Request r) throws Exception {
        String text = String.format("%04d", new Random().nextInt(10000));
        String sc = UUID.randomUUID().toString().replace("-", "");
        captchas.put(sc, text);
        r.replyHeaders.add("Set-Cookie", "sc=" + sc + "; path=/");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < text.length(); i++) {
            // Seven segments per digit (no fonts needed): bit k of SEGMENTS[d] lights segment k.
            int x = 12 + 21 * i, bits = SEGMENTS[text.charAt(i) - '0'];
            int[][] rects = {{x, 6, 14, 3}, {x + 12, 6, 3, 14}, {x + 12, 19, 3, 15}, {x, 32, 14, 3},
                    {x, 19, 3, 15}, {x, 6, 3, 14}, {x, 19, 14, 3}};
            for (int k = 0; k < 7; k++) {
                if ((bits >> k & 1) != 0) g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** DES with the crypt key, cipher text as upper-case hex (as the SDK's CryptoUtils). */
    private String des(boolean encrypt, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(cryptKey.getBytes())));
        if (encrypt) {
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes())) hex.append(String.format("%02X", b));
            return hex.toString();
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return new String(cipher.doFinal(bytes));
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
