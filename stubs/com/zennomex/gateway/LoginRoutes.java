/*
 * Part of the gateway stand-in (see Gateway): the endpoints of login, register, password reset,
 * the second check and the captchas their dialogs show. Data under "login" in gateway-data.json.
 *
 * The sign-in (oauth/...) is a plain stand-in. The app sends the password RSA-encrypted with the
 * public key in LoginPresenter.Key; whoever runs the real server holds the private key, which this
 * stand-in can't have. So the stand-in holds its own key pair (PUBLIC_KEY / PRIVATE_KEY below)
 * and, when it starts, points the app's key at its public key, as Gateway points
 * Constants.BASE_URL at itself. It then decrypts the password and compares it with the account's.
 * Third-party sign-in: the share SDK stand-in (UMShareAPI) answers with an open id and the token
 * "open-token-<open id>"; an open id bound to an account gets a token, any other is not bound.
 * SMS codes are "sent" by keeping them under "smsCodes" (key: captcha key), where a test reads
 * them as a user reads the phone; the same holds for the image and slider captchas.
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;
import static com.zennomex.gateway.Gateway.failed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

final class LoginRoutes {
    /** Wrong passwords in a row after which a sign-in must carry the image captcha. */
    private static final int CAPTCHA_AFTER = 3;
    /** How far (px) the slider may land from the gap. */
    private static final int SLIDER_TOLERANCE = 6;
    private static final Random random = new Random();
    /** This stand-in's own RSA key pair (X.509 and PKCS#8, Base64). */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoyqCUDWYYp85AGhzt0OfxBY8B0SRM6YXLB1GOrtnyWMZ+LJ85JXX5bdMeHiwnLSxeQ8y198O0xBImSYiScijLrs6vZ5KVJzJFKl65ltp2PZ0gctu7Z0Rpu4bexyvrGV3ZVG8c7BUzsx1R4NVi582UqkMH7wuZ36LI7hvcA7NLlQIDAQAB";
    private static final String PRIVATE_KEY = ""
            + "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKjKoJQNZhinzkAaHO3Q5/EFjwHRJEzphcsHUY6u2f"
            + "JYxn4snzkldflt0x4eLCctLF5DzLX3w7TEEiZJiJJyKMuuzq9nkpUnMkUqXrmW2nY9nSBy27tnRGm7ht7HK+sZXdlU"
            + "bxzsFTOzHVHg1WLnzZSqQwfvC5nfosjuG9wDs0uVAgMBAAECgYEAiMUnuM/imrfeeDKwnkNYrgRDDMXbFDdlIk6b13"
            + "H3SFiG/lZJ7pRcM/C50P3B6TzBZuCpUAmjmyYFTuDmuUOnqZKNjqRM5dSy+/6LoGs5Zk+scgO567qXfThwENmN07Sd"
            + "YGGYCgPFfzdL0UX3uo9wrWqNsshUvlMKhkuIW6VwBUECQQDZyoXI9xwTKWJsVoUQWvwsj0mhM34FyopXQA+9nKKLLG"
            + "nQK8xxGQfh2XEz8TQweNpw64SlScyV0i4iLyfXtLHXAkEAxmds3pIrFyeUrX04CliElwS6vgIZzSLoVt5nonDoIQvs"
            + "8A1rpqTX/aPJwjaiOY1bc8EKs8bcSp7jCi0muRbYcwJBAMr4QEhza3m8JtraozYD5WJNw4v1JiyVfuojbMgEM0PLB2"
            + "4Xc3evoTXtZN/Imh/WcZWtGLjGF2FFOPNoyRPxdY8CQHMp65bR73M0RWfirFnNAcGLPD44h/N71LM/y5YNxaARBQpe"
            + "L+N+AeW3YdB61/ViKPhq0CSERLCHw6/Pf4+mRCMCQAogsYral7vRXS8ftuNDFcwLI5n0nmXL1bduUOmkD2s1u9DA8R"
            + "b47onOJZn+h0z2dbM8AoDbScAzlOlqTeVTQdk=";

    private LoginRoutes() {
    }

    static void register(Gateway gateway) {
        pointAppKey();
        // password sign-in
        gateway.route("POST", "oauth/oauth/token", r -> passwordToken(gateway, r));
        // SMS sign-in
        gateway.route("GET", "oauth/public/send-phone-captcha", r -> loginPhoneCaptcha(gateway, r));
        gateway.route("POST", "oauth/token/mobile", r -> mobileToken(gateway, r));
        // WeChat / QQ / Weibo sign-in and binding
        gateway.route("POST", "oauth/token/open", r -> openToken(gateway, r));
        gateway.route("POST", "oauth/open-bind", r -> openBind(gateway, r));
        // image captchas: sign-in (oauth) and SMS sending (users/public)
        gateway.route("GET", "oauth/public/captcha-code", r -> newImageCaptcha(gateway));
        gateway.route("GET", "oauth/public/captcha/([^/]+)", r -> imageCaptcha(gateway, r.group(1)));
        gateway.route("GET", "hipspfm/hippius/v1/users/public/captcha-key", r -> newImageCaptcha(gateway));
        gateway.route("GET", "hipspfm/hippius/v1/users/public/captcha/([^/]+)", r -> imageCaptcha(gateway, r.group(1)));
        // slider captcha
        gateway.route("GET", "hipspfm/v1/hips/captcha/slider/generateSlider", r -> newSlider(gateway));
        // SMS codes for register, password reset and the second check, and their check
        gateway.route("GET", "hipspfm/hippius/v1/users/register-phone/send-captcha", r -> sendPhoneCaptcha(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/captcha/pre-validate", r -> preValidate(gateway, r));
        gateway.route("POST", "hipspfm/hippius/v1/users/register", r -> registerUser(gateway, r));
        gateway.route("PUT", "iam/hzero/v1/users/reset-password/by-account", r -> resetPassword(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/secondCheck/update", r -> bindPhone(gateway, r));
        // after sign-in
        gateway.route("GET", "hipspfm/hippius/v1/users/userSelfInfo", r -> userSelfInfo(gateway, r));
        gateway.route("GET", "hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice", r -> deviceFlag(gateway, r));
    }

    /**
     * The app encrypts with LoginPresenter.Key: point it at this stand-in's public key. By name, so
     * the stand-in builds whether or not the login library is in the build.
     */
    private static void pointAppKey() {
        try {
            Class.forName("com.zennomex.loginbaselibrary.presenter.LoginPresenter")
                    .getField("Key").set(null, PUBLIC_KEY);
        } catch (ReflectiveOperationException ignore) {
            // login library not in the build
        }
    }

    private static JsonObject login(Gateway gateway) {
        return gateway.data("login");
    }

    private static JsonObject store(Gateway gateway, String name) {
        JsonObject login = login(gateway);
        if (!login.has(name)) {
            login.add(name, new JsonObject());
        }
        return login.getAsJsonObject(name);
    }

    /** The account id ("+86-138...") for a sign-in name: the id itself, or its phone or e-mail. */
    private static String findAccount(Gateway gateway, String name) {
        if (name == null) {
            return null;
        }
        JsonObject accounts = store(gateway, "accounts");
        if (accounts.has(name)) {
            return name;
        }
        for (Map.Entry<String, JsonElement> e : accounts.entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (name.equals(str(a, "phone")) || name.equals(str(a, "email"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private static JsonObject account(Gateway gateway, String id) {
        return store(gateway, "accounts").getAsJsonObject(id);
    }

    // ---------------------------------------------------------------- password sign-in

    private static Gateway.Reply passwordToken(Gateway gateway, Gateway.Request r) {
        Map<String, String> form = form(r);
        String id = findAccount(gateway, form.get("username"));
        if (id == null) {
            return signInError(401, "hoth.warn.usernameNotFound", "Account or password is wrong", -1);
        }
        JsonObject account = account(gateway, id);
        synchronized (account) {
            int errorTimes = account.has("errorTimes") ? account.get("errorTimes").getAsInt() : 0;
            if (errorTimes >= CAPTCHA_AFTER) {
                String captcha = form.get("captcha");
                if (captcha == null || captcha.isEmpty()) {
                    return signInError(401, "hoth.warn.captchaNull", "Enter the characters in the picture", errorTimes);
                }
                if (!takeCaptcha(gateway, "imageCaptchas", form.get("captchaKey"), captcha)) {
                    return signInError(401, "hoth.warn.captchaWrong", "The characters in the picture are wrong", errorTimes);
                }
            }
            String password = decrypt(form.get("password"));
            if (password == null || !password.equals(str(account, "password"))) {
                errorTimes++;
                account.addProperty("errorTimes", errorTimes);
                return signInError(401, "hoth.warn.passwordWrong",
                        "Account or password is wrong (" + errorTimes + " in a row)", errorTimes);
            }
            account.addProperty("errorTimes", 0);
        }
        return token(gateway, id);
    }

    /** The sign-in error body: code, message and the count of wrong passwords in a row. */
    private static Gateway.Reply signInError(int status, String code, String message, int errorTimes) {
        JsonObject body = new JsonObject();
        body.addProperty("failed", true);
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("errorTimes", errorTimes);
        return Gateway.Reply.json(status, body);
    }

    private static Gateway.Reply token(Gateway gateway, String account) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", gateway.issueToken(account));
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", 86400);
        return Gateway.Reply.ok(token);
    }

    /** The password the app encrypted with this stand-in's public key; null when it can't be read. */
    private static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] key = Base64.getDecoder().decode(PRIVATE_KEY);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- SMS sign-in

    private static Gateway.Reply loginPhoneCaptcha(Gateway gateway, Gateway.Request r) {
        String phone = r.param("phone");
        JsonObject reply = new JsonObject();
        if (findAccount(gateway, r.param("internationalTelCode") + "-" + phone) == null && findAccount(gateway, phone) == null) {
            reply = failed("hiam.warn.phoneNotFound", "No account uses this phone number");
            reply.addProperty("success", false);
            return Gateway.Reply.ok(reply);
        }
        reply.addProperty("success", true);
        reply.addProperty("captchaKey", sendSms(gateway, phone, "login"));
        reply.addProperty("message", "Code sent");
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply mobileToken(Gateway gateway, Gateway.Request r) {
        Map<String, String> form = form(r);
        String phone = form.get("phone");
        JsonObject sms = store(gateway, "smsCodes").getAsJsonObject(String.valueOf(form.get("captchaKey")));
        if (sms == null || phone == null || !phone.equals(str(sms, "phone")) || !str(sms, "code").equals(form.get("captcha"))) {
            return Gateway.Reply.ok(failure("hoth.warn.captchaWrong", "The verification code is wrong or has expired"));
        }
        store(gateway, "smsCodes").remove(form.get("captchaKey"));
        return Gateway.Reply.ok(success(gateway.issueToken(findAccount(gateway, phone))));
    }

    /** AccessToken2: success with a token. */
    private static JsonObject success(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("access_token", token);
        return o;
    }

    /** AccessToken2: success=false with code and message. */
    private static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- third-party sign-in

    private static Gateway.Reply openToken(Gateway gateway, Gateway.Request r) {
        Map<String, String> form = form(r);
        String provider = form.get("provider");
        String openId = form.get("open_id");
        if (openId == null || !("open-token-" + openId).equals(form.get("open_access_token"))) {
            return Gateway.Reply.ok(failure("hoth.social.invalidToken", "The " + provider + " sign-in could not be verified"));
        }
        for (Map.Entry<String, JsonElement> e : store(gateway, "accounts").entrySet()) {
            JsonObject openIds = e.getValue().getAsJsonObject().getAsJsonObject("openIds");
            if (openIds != null && openId.equals(str(openIds, provider))) {
                return Gateway.Reply.ok(success(gateway.issueToken(e.getKey())));
            }
        }
        return Gateway.Reply.ok(failure("hoth.social.providerNotBindUser",
                "This " + provider + " account is not linked to a user yet"));
    }

    private static Gateway.Reply openBind(Gateway gateway, Gateway.Request r) {
        String id = r.account();
        if (id == null) {
            return Gateway.Reply.unauthorized();
        }
        Map<String, String> form = form(r);
        String openId = form.get("open_id");
        if (openId == null || !("open-token-" + openId).equals(form.get("open_access_token"))) {
            return Gateway.Reply.ok(failure("hoth.social.invalidToken", "The " + form.get("provider") + " sign-in could not be verified"));
        }
        JsonObject account = account(gateway, id);
        if (!account.has("openIds")) {
            account.add("openIds", new JsonObject());
        }
        account.getAsJsonObject("openIds").addProperty(form.get("provider"), openId);
        return Gateway.Reply.ok(success(r.param("access_token")));
    }

    // ---------------------------------------------------------------- captchas

    private static Gateway.Reply newImageCaptcha(Gateway gateway) {
        String key = UUID.randomUUID().toString();
        store(gateway, "imageCaptchas").addProperty(key, String.format("%04d", random.nextInt(10000)));
        JsonObject reply = new JsonObject();
        reply.addProperty("captchaKey", key);
        return Gateway.Reply.ok(reply);
    }

    /** The captcha's digits drawn as seven-segment figures on a PNG. */
    private static Gateway.Reply imageCaptcha(Gateway gateway, String key) throws Exception {
        String code = str(store(gateway, "imageCaptchas"), key);
        if (code == null) {
            return Gateway.Reply.error(404, "captcha.notFound", "No captcha " + key);
        }
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1F4E8C));
        // segments a..g of each digit
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < code.length(); i++) {
            int m = masks[code.charAt(i) - '0'];
            int x = 6 + 24 * i;
            int[][] seg = {{x + 2, 4, 12, 3}, {x + 14, 6, 3, 13}, {x + 14, 21, 3, 13}, {x + 2, 33, 12, 3},
                    {x, 21, 3, 13}, {x, 6, 3, 13}, {x + 2, 18, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((m & (1 << s)) != 0) {
                    g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
                }
            }
        }
        g.dispose();
        return new Gateway.Reply(200, "image/png", png(image));
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** True, and the captcha used up, when the answer matches the captcha under the key. */
    private static boolean takeCaptcha(Gateway gateway, String storeName, String key, String answer) {
        JsonObject captchas = store(gateway, storeName);
        String expected = key == null ? null : str(captchas, key);
        if (expected == null) {
            return false;
        }
        captchas.remove(key);
        return expected.equalsIgnoreCase(answer);
    }

    /** True, and the slider used up, when the piece was dropped on the gap. */
    private static boolean takeSlider(Gateway gateway, String key, String offset) {
        JsonObject sliders = store(gateway, "sliders");
        JsonElement gap = key == null ? null : sliders.remove(key);
        if (gap == null || offset == null || !offset.matches("-?\\d+")) {
            return false;
        }
        return Math.abs(Integer.parseInt(offset) - gap.getAsInt()) <= SLIDER_TOLERANCE;
    }

    /** A background with a gap at a random x and the piece that fills it. */
    private static Gateway.Reply newSlider(Gateway gateway) throws Exception {
        int width = 280;
        int height = 140;
        int size = 40;
        int x = 80 + random.nextInt(width - 80 - size);
        int y = 10 + random.nextInt(height - 20 - size);
        BufferedImage big = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = big.createGraphics();
        g.setColor(new Color(0x6FA8DC));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x3D85C6));
        g.fillRect(0, height / 2, width, height / 2);
        g.setColor(new Color(0xFFFFFF));
        g.fillRect(x, y, size, size);
        g.dispose();
        BufferedImage small = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D s = small.createGraphics();
        s.setColor(new Color(0x0B5394));
        s.fillRect(0, 0, size, size);
        s.dispose();

        String key = UUID.randomUUID().toString();
        store(gateway, "sliders").addProperty(key, x);
        JsonObject reply = new JsonObject();
        reply.addProperty("bigImage", Base64.getEncoder().encodeToString(png(big)));
        reply.addProperty("smallImage", Base64.getEncoder().encodeToString(png(small)));
        reply.addProperty("yHeight", y);
        reply.addProperty("captchaKey", key);
        return Gateway.Reply.ok(reply);
    }

    // ---------------------------------------------------------------- SMS codes

    /** Keeps a new 6-digit code for the phone and returns its key. */
    private static String sendSms(Gateway gateway, String phone, String type) {
        String key = UUID.randomUUID().toString();
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", type);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        store(gateway, "smsCodes").add(key, sms);
        return key;
    }

    private static Gateway.Reply sendPhoneCaptcha(Gateway gateway, Gateway.Request r) {
        String phone = r.param("phone");
        String type = r.param("type");
        if (phone == null || phone.isEmpty()) {
            return Gateway.Reply.ok(failed("captcha.phone.notnull", "Enter a phone number"));
        }
        // an image or slider captcha, when the dialog showed one: the characters read, or the
        // offset (px) where the piece was dropped
        String captchaType = r.param("captchaType");
        if ("image".equals(captchaType) && !takeCaptcha(gateway, "imageCaptchas", r.param("captchaKey"), r.param("captcha"))) {
            return Gateway.Reply.ok(failed("captcha.validate.captcha.incorrect", "The characters in the picture are wrong"));
        }
        if ("slider".equals(captchaType) && !takeSlider(gateway, r.param("captchaKey"), r.param("captcha"))) {
            return Gateway.Reply.ok(failed("captcha.validate.captcha.incorrect", "Slide the piece into the gap"));
        }
        String account = findAccount(gateway, r.param("internationalTelCode") + "-" + phone);
        if ("register".equals(type) && account != null) {
            return Gateway.Reply.ok(failed("hiam.warn.phoneRegistered", "This phone number is already registered"));
        }
        if ("password".equals(type) && account == null) {
            return Gateway.Reply.ok(failed("hiam.warn.phoneNotFound", "No account uses this phone number"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("captchaKey", sendSms(gateway, phone, type));
        reply.addProperty("message", "Code sent to " + phone);
        return Gateway.Reply.ok(reply);
    }

    /** The SMS code under the key, used up, or null when the answer is wrong. */
    private static JsonObject takeSms(Gateway gateway, String key, String code) {
        JsonObject codes = store(gateway, "smsCodes");
        JsonElement sms = key == null ? null : codes.get(key);
        if (sms == null || !str(sms.getAsJsonObject(), "code").equals(code)) {
            return null;
        }
        codes.remove(key);
        return sms.getAsJsonObject();
    }

    private static Gateway.Reply preValidate(Gateway gateway, Gateway.Request r) {
        JsonObject sms = takeSms(gateway, r.param("captchaKey"), r.param("captcha"));
        if (sms == null) {
            return Gateway.Reply.ok(failed("captcha.validate.captcha.error", "The verification code is wrong or has expired"));
        }
        String checkKey = UUID.randomUUID().toString();
        store(gateway, "checkKeys").add(checkKey, sms);
        JsonObject reply = new JsonObject();
        reply.addProperty("lastCheckKey", checkKey);
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply registerUser(Gateway gateway, Gateway.Request r) {
        JsonElement checked = store(gateway, "checkKeys").remove(String.valueOf(r.param("lastCheckKey")));
        JsonObject info = r.json();
        String phone = str(info, "phone");
        if (checked == null || phone == null || !phone.equals(str(checked.getAsJsonObject(), "phone"))) {
            return Gateway.Reply.ok(failed("hiam.warn.checkKeyInvalid", "Verify your phone number again"));
        }
        String id = str(info, "internationalTelCode") + "-" + phone;
        JsonObject accounts = store(gateway, "accounts");
        if (accounts.has(id)) {
            return Gateway.Reply.ok(failed("hiam.warn.phoneRegistered", "This phone number is already registered"));
        }
        JsonObject account = new JsonObject();
        account.addProperty("userId", "u" + (2000 + accounts.size()));
        account.addProperty("phone", phone);
        account.addProperty("internationalTelCode", str(info, "internationalTelCode"));
        account.addProperty("password", str(info, "password"));
        account.addProperty("errorTimes", 0);
        accounts.add(id, account);
        return Gateway.Reply.ok(new JsonObject());
    }

    /** 204 on success, as the app reads a missing body as done. */
    private static Gateway.Reply resetPassword(Gateway gateway, Gateway.Request r) {
        String id = findAccount(gateway, r.param("account"));
        JsonObject sms = takeSms(gateway, r.param("captchaKey"), r.param("captcha"));
        if (id == null || sms == null || !str(sms, "phone").equals(str(account(gateway, id), "phone"))) {
            return Gateway.Reply.ok(failed("captcha.validate.captcha.error", "The verification code is wrong or has expired"));
        }
        account(gateway, id).addProperty("password", r.param("password"));
        account(gateway, id).addProperty("errorTimes", 0);
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    /** Second check: gives the signed-in account (token in the header) the verified phone. */
    private static Gateway.Reply bindPhone(Gateway gateway, Gateway.Request r) {
        String id = r.account();
        if (id == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject sms = takeSms(gateway, r.param("captchaKey"), r.param("captcha"));
        if (sms == null || !str(sms, "phone").equals(r.param("phone"))) {
            return Gateway.Reply.ok(failed("captcha.validate.captcha.error", "The verification code is wrong or has expired"));
        }
        JsonObject account = account(gateway, id);
        account.addProperty("phone", r.param("phone"));
        account.addProperty("internationalTelCode", r.param("internationalTelCode"));
        return Gateway.Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- after sign-in

    private static Gateway.Reply userSelfInfo(Gateway gateway, Gateway.Request r) {
        String id = r.account();
        if (id == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject account = account(gateway, id);
        JsonObject info = new JsonObject();
        info.addProperty("userId", str(account, "userId"));
        info.addProperty("realName", str(account, "realName"));
        // the name saved through users/update (MeRoutes keeps it as realName), else the account's
        String saved = str(gateway.data("me").getAsJsonObject("profiles").getAsJsonObject(id), "realName");
        info.addProperty("nickName", saved != null ? saved : str(account, "realName"));
        info.addProperty("phone", str(account, "phone"));
        info.addProperty("internationalTelCode", str(account, "internationalTelCode"));
        info.addProperty("email", str(account, "email"));
        return Gateway.Reply.ok(info);
    }

    /** "forbidden", "wipe" or "" for the signed-in account on this device. */
    private static Gateway.Reply deviceFlag(Gateway gateway, Gateway.Request r) {
        String id = r.account();
        if (id == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject flags = store(gateway, "deviceFlags");
        String flag = str(flags, id + "|" + r.param("ime"));
        if (flag == null) {
            flag = str(flags, id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag == null ? "" : flag);
        return Gateway.Reply.ok(reply);
    }

    // ---------------------------------------------------------------- multipart forms

    /** The text parts of a multipart/form-data body (Retrofit's @Multipart). */
    private static Map<String, String> form(Gateway.Request r) {
        Map<String, String> parts = new HashMap<>(r.query);
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.UTF_8);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name.group(1), value);
        }
        return parts;
    }
}
