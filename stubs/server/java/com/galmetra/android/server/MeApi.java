/*
 * Part of the platform server replacement: the personal center endpoints of MeService (user
 * detail, statistics, level, my courses) and file upload.
 */
package com.galmetra.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class MeApi {

    static void register(final PlatformServer server) {
        server.route("v1/me/user/getUserDetail.html", request -> {
            JsonObject user = request.user().deepCopy();
            user.remove("password");
            return user;
        });
        server.route("v1/me/statistics/getUserStatistics.html", request -> {
            JsonElement statistics = server.data.getAsJsonObject("statistics").get(userId(request));
            return statistics == null ? new JsonObject() : statistics;
        });
        server.route("v1/me/level/getUserLevel.html", request -> {
            JsonElement level = server.data.getAsJsonObject("levels").get(userId(request));
            return level == null ? new JsonPrimitive(-1) : level;
        });
        server.route("v1/me/user/isFirstImprovePersonalData.html", request -> {
            request.user();
            return !server.array("improvedUsers").contains(new JsonPrimitive(request.param("userId")));
        });
        server.route("v1/me/course/myStudyCourseList.html", request -> {
            String userId = userId(request);
            JsonObject page = JsonParser.parseString(request.param("page")).getAsJsonObject();
            JsonObject condition = JsonParser.parseString(request.param("condition")).getAsJsonObject();
            String status = condition.has("courseStatus") ? condition.get("courseStatus").getAsString() : "";
            final String sortName = page.has("sortName") ? page.get("sortName").getAsString() : null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : server.array("studyCourses")) {
                JsonObject course = element.getAsJsonObject();
                if (course.get("userId").getAsString().equals(userId)
                        && (status.isEmpty() || course.get("courseStatus").getAsString().equals(status))) {
                    rows.add(course);
                }
            }
            // 按排序字段从大到小
            if (sortName != null) {
                rows.sort((a, b) -> Long.compare(b.has(sortName) ? b.get(sortName).getAsLong() : 0,
                        a.has(sortName) ? a.get(sortName).getAsLong() : 0));
            }
            int pageNo = page.get("pageNo").getAsInt();
            int pageSize = page.get("pageSize").getAsInt();
            JsonArray pageRows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
                JsonObject row = rows.get(i).deepCopy();
                row.addProperty("couserImage", server.url(row.get("couserImage").getAsString()));
                pageRows.add(row);
            }
            page.addProperty("total", rows.size());
            page.add("rows", pageRows);
            return page;
        });
        server.route("v1/fs/file/upload.html", request -> {
            String userId = userId(request);
            JsonArray results = new JsonArray();
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                String id = UUID.randomUUID().toString().replace("-", "");
                String path = server.saveFile("files/upload/" + id, file.getValue());
                // 缩略图与原图相同
                server.saveFile(path + "/tiny", file.getValue());
                JsonObject result = new JsonObject();
                result.addProperty("storedFileId", id);
                result.addProperty("signedUrl", server.url(path));
                results.add(result);
                // 文件登记：上传人与文件名
                JsonObject upload = result.deepCopy();
                upload.addProperty("userId", userId);
                upload.addProperty("fileName", request.fileNames.get(file.getKey()));
                server.array("uploads").add(upload);
            }
            if (results.size() == 0) {
                throw new PlatformServer.ApiError(400, "没有上传的文件");
            }
            return results;
        });
    }

    private static String userId(PlatformServer.Request request) throws PlatformServer.ApiError {
        return request.user().get("userId").getAsString();
    }
}
