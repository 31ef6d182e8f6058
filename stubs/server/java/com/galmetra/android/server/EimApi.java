/*
 * Part of the platform server replacement: the contact endpoints of EimService and the IM token
 * of RyHttpService.
 */
package com.galmetra.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

class EimApi {

    static void register(final PlatformServer server) {
        server.route("v1/qx/qx/loadAllContactsWithPinyin.html", request -> {
            request.user();
            return contactsOf(server, request.param("corpCode"), null);
        });
        // 按id取联系人：返回列表本身
        server.route("v1/qx/qx/loadContactsWithPinyinByUserIds.html", request -> {
            request.user();
            return contactsOf(server, request.param("corpCode"), request.listParam("userIds"));
        });
        // 单个联系人：以ResponseModel返回
        server.route("v1/qx/qx/loadUserWithPinyinById.html", request -> {
            request.user();
            JsonArray found = contactsOf(server, request.param("corpCode"), Collections.singletonList(request.param("userId")));
            if (found.size() == 0) {
                JsonObject model = new JsonObject();
                model.addProperty("success", false);
                model.addProperty("cause", "用户不存在");
                return model;
            }
            return PlatformServer.wrap(found.get(0));
        });
        // 融云token：每个用户一个，首次获取时生成并保存
        server.route("v1/rys/ryhttp/getToken.html", request -> {
            String userId = request.user().get("userId").getAsString();
            JsonObject tokens = server.data.getAsJsonObject("ryTokens");
            if (!tokens.has(userId)) {
                // The token is a random UUID rather than one issued by the RongIM service's server
                // API, as a real token would be; the RongIMClient stub accepts it because it
                // connects on any non-empty token.
                tokens.addProperty(userId, UUID.randomUUID().toString());
            }
            JsonObject result = new JsonObject();
            result.add("token", tokens.get(userId));
            result.add("appKey", server.data.getAsJsonObject("settings").get("ryAppKey"));
            return PlatformServer.wrap(result);
        });
    }

    private static JsonArray contactsOf(PlatformServer server, String corpCode, List<String> userIds) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.array("contacts")) {
            JsonObject contact = element.getAsJsonObject();
            if (contact.get("corpCode").getAsString().equals(corpCode)
                    && (userIds == null || userIds.contains(contact.get("userId").getAsString()))) {
                result.add(contact);
            }
        }
        return result;
    }
}
