/*
 * Part of the platform server replacement: the user center endpoints of UcService (login, SSO
 * login, cloud settings, mobile apps, latest version, user detail, face and password).
 */
package com.galmetra.android.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class UcApi {
    static void register(final PlatformServer server) {
        // validate codes asked of a login name after a failed login
        final Map<String, String> validateCodes = new HashMap<>();
        server.route("v1/uc/login/appLogin.html", request -> {
            String loginName = request.param("loginName");
            String expected = validateCodes.get(loginName);
            JsonObject user = findUser(server, request.param("corpCode"), loginName);
            if (expected != null && !expected.equalsIgnoreCase(String.valueOf(request.param("validateCode")))) {
                throw new PlatformServer.ApiError(400, "验证码错误", newValidateCode(validateCodes, loginName));
            }
            if (user == null || !user.get("password").getAsString().equals(decrypt(server, request.param("password")))) {
                throw new PlatformServer.ApiError(400, "用户名或密码错误", newValidateCode(validateCodes, loginName));
            }
            validateCodes.remove(loginName);
            return loginResult(server, user);
        });
        server.route("v1/uc/login/ssoLogin.html", request -> {
            String corpCode = request.param("corpCode");
            String loginName = request.param("loginName");
            String sign = md5(corpCode + loginName + request.param("timestamp") + setting(server, "ssoSecret"));
            JsonObject user = findUser(server, corpCode, loginName);
            if (user == null || !sign.equals(request.param("sign"))) {
                throw new PlatformServer.ApiError(400, "单点登录校验失败");
            }
            return loginResult(server, user);
        });
        server.route("v1/uc/app/getCloudSetting.html", request -> {
            request.user();
            return server.data.get("cloudSetting");
        });
        server.route("v1/uc/app/listMobileApp.html", request -> {
            request.user();
            return server.array("mobileApps");
        });
        server.route("v1/uc/app/getLatestAppVersion.html", request -> {
            for (JsonElement element : server.array("appVersions")) {
                JsonObject version = element.getAsJsonObject();
                if (version.get("appCode").getAsString().equals(request.param("appCode"))
                        && version.get("platform").getAsString().equals(request.param("platform"))) {
                    return version;
                }
            }
            return JsonNull.INSTANCE;
        });
        server.route("v1/uc/user/updateUserDetail.html", request -> {
            JsonObject user = request.user();
            for (Map.Entry<String, JsonElement> entry : request.jsonBody().entrySet()) {
                // 账号、密码不能由此修改
                if (!entry.getKey().equals("userId") && !entry.getKey().equals("password")
                        && !entry.getKey().equals("loginName") && !entry.getValue().isJsonNull()) {
                    user.add(entry.getKey(), entry.getValue());
                }
            }
            return null;
        });
        server.route("v1/uc/user/updateUserFace.html", request -> {
            JsonObject user = request.user();
            String storedFileId = request.param("storedFileId");
            if (storedFileId == null || storedFileId.isEmpty()) {
                throw new PlatformServer.ApiError(400, "头像文件不存在");
            }
            user.addProperty("faceUrl", server.url("files/upload/" + storedFileId + "/tiny"));
            return null;
        });
        server.route("v1/uc/user/modifyUserPassword.html", request -> {
            JsonObject user = request.user();
            if (!user.get("loginName").getAsString().equals(request.param("userName"))) {
                throw new PlatformServer.ApiError(400, "只能修改本人的密码");
            }
            if (!user.get("password").getAsString().equals(decrypt(server, request.param("oldPassword")))) {
                throw new PlatformServer.ApiError(400, "原密码错误");
            }
            user.addProperty("password", decrypt(server, request.param("newPassword")));
            return null;
        });
    }

    private static JsonObject findUser(PlatformServer server, String corpCode, String loginName) {
        JsonObject user = server.find("users", "loginName", loginName);
        return user != null && user.get("corpCode").getAsString().equals(corpCode) ? user : null;
    }

    private static JsonObject loginResult(PlatformServer server, JsonObject user) {
        JsonObject userInfo = user.deepCopy();
        userInfo.remove("password");
        JsonObject result = new JsonObject();
        result.add("userInfo", userInfo);
        result.addProperty("sessionId", server.openSession(user));
        result.addProperty("secretKey", Long.toHexString(new Random().nextLong()));
        return result;
    }

    private static String newValidateCode(Map<String, String> validateCodes, String loginName) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        validateCodes.put(loginName, code.toString());
        return code.toString();
    }

    static String setting(PlatformServer server, String name) {
        return server.data.getAsJsonObject("settings").get(name).getAsString();
    }

    /** Decrypts a value the app sent AES-encrypted with the key both sides share. */
    static String decrypt(PlatformServer server, String value) throws PlatformServer.ApiError {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    setting(server, "aesKey").getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new PlatformServer.ApiError(400, "密码格式错误");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
