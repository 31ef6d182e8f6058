/*
 * Part of the platform server replacement: the course endpoints of ElsService (course info,
 * chapters, play data, permission check, select/apply, collect, comments, study-record sync,
 * coins, search) and the knowledge download check of KmService that the web bridge asks.
 * Course status, collections, comments, records and coins are kept per user in the data.
 */
package com.galmetra.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ElsApi {
    /** 未选、申请中、被拒绝：不能学习 */
    private static final List<String> UNSELECTED = Arrays.asList("UNCHECKED", "APPLYING", "REPULSE");
    /** 同步时取较大值的记录字段 */
    private static final List<String> MAX_KEYS = Arrays.asList("studyRate", "studyTime", "lastStudyTime",
            "totalTime", "score");

    static void register(final PlatformServer server) {
        server.route("v1/els/course/getCourseInfo.html", request ->
                courseView(server, course(server, request.param("courseId")), uid(request)));
        server.route("v1/els/course/getCourseChapter.html", request -> {
            String userId = uid(request);
            JsonObject course = course(server, request.param("courseId"));
            JsonObject chapter = new JsonObject();
            chapter.addProperty("hasCollection", collection(server, userId, id(course)) != null);
            JsonArray scos = new JsonArray();
            for (JsonObject sco : scosOf(server, id(course))) {
                scos.add(scoView(server, sco));
            }
            chapter.add("scoInfoList", scos);
            return chapter;
        });
        server.route("v1/els/course/getCoursePlayData.html", request -> {
            String userId = uid(request);
            JsonObject course = course(server, request.param("courseId"));
            if (UNSELECTED.contains(status(server, userId, id(course)))) {
                throw new PlatformServer.ApiError(400, "请先选课");
            }
            JsonObject result = new JsonObject();
            result.add("elsCourseInfo", courseView(server, course, userId));
            JsonObject courseRecord = record(server, "elsCourseRecords", userId, "courseId", id(course));
            if (courseRecord == null) {
                courseRecord = userCourse(userId, id(course));
                courseRecord.addProperty("courseName", course.get("courseTitle").getAsString());
                courseRecord.addProperty("studyRate", 0);
                courseRecord.addProperty("currentPosition", 0);
            }
            result.add("elsCourseStudyRecord", courseRecord);
            List<JsonObject> scos = scosOf(server, id(course));
            for (JsonObject sco : scos) {
                if (sco.get("scoId").getAsString().equals(request.param("scoId"))) {
                    result.add("elsScoInfo", scoView(server, sco));
                    JsonObject scoRecord = record(server, "elsScoRecords", userId, "scoId", request.param("scoId"));
                    if (scoRecord == null) {
                        scoRecord = userCourse(userId, id(course));
                        scoRecord.add("scoId", sco.get("scoId"));
                        scoRecord.addProperty("totalTime", 0);
                        scoRecord.addProperty("studyTime", 0);
                        scoRecord.addProperty("currentPosition", 0);
                        scoRecord.addProperty("studyComplete", false);
                    }
                    result.add("elsScoStudyRecord", scoRecord);
                }
            }
            if (!scos.isEmpty() && !result.has("elsScoInfo")) {
                throw new PlatformServer.ApiError(404, "章节不存在");
            }
            return result;
        });
        server.route("v1/els/course/checkUserCanLoadCourse.html", request -> {
            String userId = uid(request);
            JsonObject course = server.find("elsCourses", "id", request.param("courseId"));
            boolean hasAuth = course != null && authorized(course, userId)
                    && (!"true".equals(request.param("isSelect")) || !UNSELECTED.contains(status(server, userId, id(course))));
            JsonObject verification = new JsonObject();
            verification.addProperty("hasAuth", hasAuth);
            return verification;
        });
        server.route("v1/els/course/openPhoneCourseStudyRecord.html", request -> {
            String userId = uid(request);
            JsonObject course = course(server, request.param("courseId"));
            String status = status(server, userId, id(course));
            if (!authorized(course, userId)) {
                throw new PlatformServer.ApiError(403, "没有学习该课程的权限");
            } else if ("APPLYING".equals(status)) {
                throw new PlatformServer.ApiError(400, "课程申请审批中");
            } else if (UNSELECTED.contains(status) && bool(course, "needApprove")) {
                throw new PlatformServer.ApiError(400, "该课程需要申请");
            }
            // 未选则选课，已选则移除
            setStatus(server, userId, id(course), UNSELECTED.contains(status) ? "CHECKED" : "UNCHECKED");
            return courseView(server, course, userId);
        });
        server.route("v1/els/course/applyCourse.html", request -> {
            String userId = uid(request);
            JsonObject course = course(server, request.param("courseId"));
            String status = status(server, userId, id(course));
            if (!bool(course, "needApprove")) {
                throw new PlatformServer.ApiError(400, "该课程无需申请，可直接选课");
            } else if (!"UNCHECKED".equals(status) && !"REPULSE".equals(status)) {
                throw new PlatformServer.ApiError(400, "APPLYING".equals(status) ? "已提交申请" : "已选该课程");
            }
            setStatus(server, userId, id(course), "APPLYING");
            return null;
        });
        server.route("v1/els/course/collectionOrCancelCourse.html", request -> {
            String userId = uid(request);
            String courseId = id(course(server, request.param("courseId")));
            JsonObject collection = collection(server, userId, courseId);
            if ("COLLECT".equals(request.param("handType")) && collection == null) {
                server.array("elsCollections").add(userCourse(userId, courseId));
            } else if ("CANCEL_COLLECT".equals(request.param("handType")) && collection != null) {
                server.array("elsCollections").remove(collection);
            }
            return true;
        });
        server.route("v1/els/comment/listCourseComment.html", request -> {
            uid(request);
            // 新评论在前
            JsonArray comments = new JsonArray();
            JsonArray all = server.array("elsComments");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("courseId").getAsString().equals(request.param("courseId"))) {
                    comments.add(all.get(i));
                }
            }
            return comments;
        });
        server.route("v1/els/comment/addCourseComment.html", request -> {
            JsonObject comment = newComment(server, request);
            comment.addProperty("courseId", id(course(server, request.param("courseId"))));
            comment.add("replies", new JsonArray());
            server.array("elsComments").add(comment);
            return comment;
        });
        server.route("v1/els/comment/addCommentReply.html", request -> {
            JsonObject comment = server.find("elsComments", "id", request.param("commentId"));
            if (comment == null) {
                throw new PlatformServer.ApiError(404, "评论不存在");
            }
            JsonObject reply = newComment(server, request);
            comment.getAsJsonArray("replies").add(reply);
            return reply;
        });
        server.route("v1/els/record/syncForApp.html", request -> {
            String userId = uid(request);
            boolean overwrite = "true".equals(request.param("overwrite"));
            List<JsonObject> synced = new ArrayList<>();
            for (JsonElement element : request.jsonBody().getAsJsonArray("clientRecords")) {
                JsonObject client = element.getAsJsonObject();
                String courseId = client.get("courseId").getAsString();
                synced.add(merge(server, "elsCourseRecords", userId, "courseId", courseId, client, overwrite));
                if (client.has("scoStudyRecordList")) {
                    for (JsonElement sco : client.getAsJsonArray("scoStudyRecordList")) {
                        String scoId = sco.getAsJsonObject().get("scoId").getAsString();
                        merge(server, "elsScoRecords", userId, "scoId", scoId, sco.getAsJsonObject(), overwrite);
                    }
                }
            }
            if ("true".equals(request.param("allRecords"))) {
                synced.clear();
                for (JsonElement element : server.array("elsCourseRecords")) {
                    if (element.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                        synced.add(element.getAsJsonObject());
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (JsonObject record : synced) {
                JsonObject answer = record.deepCopy();
                if ("true".equals(request.param("withScoRecords"))) {
                    JsonArray scoRecords = new JsonArray();
                    for (JsonElement sco : server.array("elsScoRecords")) {
                        JsonObject scoRecord = sco.getAsJsonObject();
                        if (scoRecord.get("userId").getAsString().equals(userId)
                                && scoRecord.get("courseId").getAsString().equals(record.get("courseId").getAsString())) {
                            scoRecords.add(scoRecord);
                        }
                    }
                    answer.add("scoStudyRecordList", scoRecords);
                }
                result.add(answer);
            }
            return result;
        });
        server.route("v1/els/coin/addCoinAmountInfo.html", request -> {
            String userId = uid(request);
            JsonObject course = course(server, request.param("courseId"));
            JsonObject coins = server.data.getAsJsonObject("elsCoins");
            double amount = coins.has(userId) ? coins.get(userId).getAsDouble() : 0;
            // 每门课程只奖励一次
            if (record(server, "elsCoinGrants", userId, "courseId", id(course)) == null) {
                server.array("elsCoinGrants").add(userCourse(userId, id(course)));
                amount += course.has("coinAmount") ? course.get("coinAmount").getAsDouble() : 0;
                coins.addProperty(userId, amount);
            }
            return amount;
        });
        server.route("v1/els/course/searchCourse.html", request -> {
            String userId = uid(request);
            JsonObject page = request.jsonBody();
            int pageNo = page.get("pageNo").getAsInt();
            int pageSize = page.get("pageSize").getAsInt();
            String keyword = request.param("keyword");
            String categoryId = request.param("categoryId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.array("elsCourses")) {
                JsonObject course = element.getAsJsonObject();
                if (course.get("courseTitle").getAsString().contains(keyword == null ? "" : keyword)
                        && (categoryId == null || categoryId.equals(course.get("categoryId").getAsString()))) {
                    found.add(course);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                rows.add(courseView(server, found.get(i), userId));
            }
            page.addProperty("total", found.size());
            page.add("rows", rows);
            return page;
        });
        server.route("v1/km/knowledge/getKmInfo.html", request -> {
            uid(request);
            return knowledge(server, request.param("knowledgeId"));
        });
        server.route("v1/km/knowledge/download.html", request -> {
            uid(request);
            JsonObject knowledge = knowledge(server, request.param("knowledgeId"));
            if (!bool(knowledge, "canDownload")) {
                throw new PlatformServer.ApiError(403, "该知识不允许下载");
            }
            String file = server.data.getAsJsonObject("files").get(knowledge.get("file").getAsString()).getAsString();
            return new PlatformServer.FileBody(file.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String uid(PlatformServer.Request request) throws PlatformServer.ApiError {
        return request.user().get("userId").getAsString();
    }

    private static String id(JsonObject course) {
        return course.get("id").getAsString();
    }

    private static boolean bool(JsonObject object, String field) {
        return object.has(field) && object.get(field).getAsBoolean();
    }

    private static JsonObject course(PlatformServer server, String courseId) throws PlatformServer.ApiError {
        JsonObject course = server.find("elsCourses", "id", courseId);
        if (course == null) {
            throw new PlatformServer.ApiError(404, "课程不存在");
        }
        return course;
    }

    private static JsonObject knowledge(PlatformServer server, String knowledgeId) throws PlatformServer.ApiError {
        JsonObject knowledge = server.find("knowledges", "id", knowledgeId);
        if (knowledge == null) {
            throw new PlatformServer.ApiError(404, "知识不存在");
        }
        return knowledge;
    }

    /** 限定学员的课程只对名单中的用户开放 */
    private static boolean authorized(JsonObject course, String userId) {
        if (!course.has("authUserIds")) {
            return true;
        }
        for (JsonElement element : course.getAsJsonArray("authUserIds")) {
            if (element.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** 一条属于用户的记录：userId与另一字段都相符 */
    private static JsonObject record(PlatformServer server, String key, String userId, String field, String value) {
        for (JsonElement element : server.array(key)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("userId").getAsString().equals(userId) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    private static String status(PlatformServer server, String userId, String courseId) {
        JsonObject status = record(server, "elsCourseStatus", userId, "courseId", courseId);
        return status == null ? "UNCHECKED" : status.get("status").getAsString();
    }

    private static void setStatus(PlatformServer server, String userId, String courseId, String value) {
        JsonObject status = record(server, "elsCourseStatus", userId, "courseId", courseId);
        if (status == null) {
            status = userCourse(userId, courseId);
            server.array("elsCourseStatus").add(status);
        }
        status.addProperty("status", value);
    }

    private static JsonObject collection(PlatformServer server, String userId, String courseId) {
        return record(server, "elsCollections", userId, "courseId", courseId);
    }

    private static JsonObject userCourse(String userId, String courseId) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("courseId", courseId);
        return record;
    }

    private static JsonObject newComment(PlatformServer server, PlatformServer.Request request) throws PlatformServer.ApiError {
        JsonObject user = request.user();
        String content = request.param("content");
        if (content == null || content.trim().isEmpty() || content.length() > 140) {
            throw new PlatformServer.ApiError(400, "评论内容应在1到140字之间");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "cm" + System.nanoTime());
        comment.addProperty("userName", user.get("userName").getAsString());
        comment.addProperty("content", content);
        comment.addProperty("createTime", System.currentTimeMillis());
        return comment;
    }

    /** 合并客户端记录：学习进度类字段取较大值、完成标记取或，其余以客户端为准；overwrite时全部以客户端为准 */
    private static JsonObject merge(PlatformServer server, String key, String userId, String field, String value,
                                    JsonObject client, boolean overwrite) {
        JsonObject record = record(server, key, userId, field, value);
        if (record == null) {
            record = new JsonObject();
            server.array(key).add(record);
        }
        for (String name : client.keySet()) {
            JsonElement mine = record.get(name);
            JsonElement theirs = client.get(name);
            if (name.equals("scoStudyRecordList") || theirs.isJsonNull()) {
                continue;
            }
            if (overwrite || mine == null || mine.isJsonNull()) {
                record.add(name, theirs);
            } else if (MAX_KEYS.contains(name)) {
                record.add(name, theirs.getAsDouble() > mine.getAsDouble() ? theirs : mine);
            } else if (name.equals("studyComplete")) {
                record.addProperty(name, mine.getAsBoolean() || theirs.getAsBoolean());
            } else {
                record.add(name, theirs);
            }
        }
        record.addProperty("userId", userId);
        return record;
    }

    private static List<JsonObject> scosOf(PlatformServer server, String courseId) {
        List<JsonObject> scos = new ArrayList<>();
        for (JsonElement element : server.array("elsScos")) {
            if (element.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                scos.add(element.getAsJsonObject());
            }
        }
        scos.sort((a, b) -> Double.compare(a.get("showOrder").getAsDouble(), b.get("showOrder").getAsDouble()));
        return scos;
    }

    /** 课程对用户的样子：带选课状态，地址为本服务的绝对地址 */
    private static JsonObject courseView(PlatformServer server, JsonObject course, String userId) {
        JsonObject view = absolute(server, course, "videoUrl");
        view.addProperty("courseStatus", status(server, userId, id(course)));
        return absolute(server, view, "coverImgUrl");
    }

    private static JsonObject scoView(PlatformServer server, JsonObject sco) {
        return absolute(server, absolute(server, sco, "videoUrl"), "lectureUrl");
    }

    private static JsonObject absolute(PlatformServer server, JsonObject object, String field) {
        JsonObject copy = object.deepCopy();
        if (copy.has(field) && !copy.get(field).getAsString().isEmpty()) {
            copy.addProperty(field, server.url(copy.get(field).getAsString()));
        }
        return copy;
    }
}
