/*
 * Part of the platform server replacement: the discover endpoints of DisService (workmate circle
 * messages, rankings).
 */
package com.galmetra.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DisApi {

    static void register(final PlatformServer server) {
        server.route("v1/dis/workCircle/getUnreadMessage.html", request -> {
            String userId = request.user().get("userId").getAsString();
            JsonElement circle = server.data.getAsJsonObject("workmateCircles").get(userId);
            if (circle == null) {
                JsonObject empty = new JsonObject();
                empty.addProperty("count", "0");
                return empty;
            }
            JsonObject result = circle.getAsJsonObject().deepCopy();
            String face = result.get("face").getAsString();
            if (face.startsWith("files/")) {
                result.addProperty("face", server.url(face));
            }
            return result;
        });
        // 每类取第一个启用的排行榜
        server.route("v1/dis/rank/listTopThreeRanksByType.html", request -> {
            request.user();
            JsonArray result = new JsonArray();
            for (String type : request.param("rankTypes").split(",")) {
                for (JsonElement element : server.array("ranks")) {
                    JsonObject rank = element.getAsJsonObject();
                    if (rank.get("rankType").getAsString().equals(type)
                            && "ENABLE".equals(rank.get("rankStatus").getAsString())) {
                        result.add(rank);
                        break;
                    }
                }
            }
            return result;
        });
    }
}
