/*
 * Part of the platform server replacement: the home page endpoints (banners, latest courses) and
 * the click event collection.
 */
package com.galmetra.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

    static void register(final PlatformServer server) {
        server.route("v1/home/banner/listBanner.html", request -> {
            request.user();
            return withAbsolute(server, server.array("banners"), "imgUrl");
        });
        server.route("v1/home/course/listLatestCourse.html", request -> {
            request.user();
            return withAbsolute(server, server.array("latestCourses"), "coverImgUrl");
        });
        server.route("v1/ck/event/push.html", request -> {
            JsonObject event = new JsonObject();
            event.addProperty("userId", request.user().get("userId").getAsString());
            event.addProperty("eventType", request.param("eventType"));
            event.addProperty("eventName", request.param("eventName"));
            event.addProperty("time", System.currentTimeMillis());
            server.array("events").add(event);
            return null;
        });
    }

    /** Copies of the items with the address field made absolute. */
    private static JsonArray withAbsolute(PlatformServer server, JsonArray items, String field) {
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty(field, server.url(item.get(field).getAsString()));
            result.add(item);
        }
        return result;
    }
}
