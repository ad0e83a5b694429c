// Stand-in for the school portal's web API (index.php/apps_api/...), which can't be had here: a small
// HTTP server on 127.0.0.1 that answers the app's JSON requests from the sample data in
// stubs/portal/portal-data.json, computing each answer from the request and the data, and serves the
// student photos and routine images under smsadmin/uploads/ from stubs/portal/files/.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.function.Predicate;

/**
 * Requests go through handle. A path under /smsadmin/uploads/ is answered with the file in the
 * files folder named by the path's last segment, sent as image/png, or 404 if there is no such
 * file. Any other request has its body read as a JSON object (a blank body becomes an empty one)
 * and its last path segment, trailing slashes dropped, taken as the endpoint name for answer,
 * which returns null for an unknown name (sent as 404), while a RuntimeException becomes a 500
 * carrying its text. answer is synchronized because set_change_password writes the new password
 * into the shared in-memory data, which every later request reads through the str, each, find and
 * list helpers. The server binds port 0, so host and siteRootUrl report the port picked at
 * construction, and start must run before any request is served.
 */
public class PortalServer {
    /** What the app takes for "no photo stored": the portal's bare upload folder. */
    static final String NO_PHOTO = "http://school.example/smsadmin/uploads/std_photo/";
    static final int PAGE_SIZE = 2;

    final JsonObject data;
    final Path files;
    final HttpServer server;

    PortalServer(Path dir) throws IOException {
        data = new Gson().fromJson(Files.readString(dir.resolve("portal-data.json")), JsonObject.class);
        files = dir.resolve("files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on a free port; its siteRootUrl is what ApiUrls takes as the setting. */
    public static PortalServer start(Path dir) throws IOException {
        PortalServer portal = new PortalServer(dir);
        portal.server.start();
        return portal;
    }

    public String siteRootUrl() {
        return host() + "index.php/";
    }

    String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/smsadmin/uploads/")) {
                Path file = files.resolve(path.substring(path.lastIndexOf('/') + 1));
                if (!Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                }
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isBlank() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class);
            String endpoint = path.replaceAll("/+$", "");
            endpoint = endpoint.substring(endpoint.lastIndexOf('/') + 1);
            JsonElement answer = answer(endpoint, request);
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"response\":\"Unknown request\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", ("{\"response\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized JsonElement answer(String endpoint, JsonObject request) {
        JsonObject student = find("students", s -> str(s, "user_id").equals(str(request, "user_id")));
        switch (endpoint) {
            case "check_login": {
                JsonObject user = find("students", s -> str(s, "user_name").equals(str(request, "user_name"))
                        && str(s, "password").equals(str(request, "password")));
                JsonObject out = new JsonObject();
                if (user == null) {
                    out.addProperty("response", "Wrong User Name or Password");
                } else {
                    out.addProperty("user_id", str(user, "user_id"));
                    out.addProperty("response", "Login Successful");
                }
                return out;
            }
            case "set_change_password": {
                JsonObject out = new JsonObject();
                if (student == null || !str(student, "user_name").equals(str(request, "user_name"))) {
                    out.addProperty("response", "User Not Found");
                } else if (request.has("old_password") && !str(student, "password").equals(str(request, "old_password"))) {
                    out.addProperty("response", "Current Password Not Match");
                } else {
                    student.addProperty("password", str(request, "new_password"));
                    out.addProperty("response", "Password Changed Successfully");
                }
                return out;
            }
            case "get_user_info":
                return student == null ? new JsonObject() : profile(student);
            case "get_due_payment": {
                long due = each("payments").filter(p -> str(p, "user_id").equals(str(request, "user_id"))
                        && !str(p, "pay_status").equalsIgnoreCase("paid")
                        && LocalDate.parse(str(p, "expire_date")).isBefore(LocalDate.now())).count();
                JsonObject out = new JsonObject();
                out.addProperty("total_due_payment", String.valueOf(due));
                return out;
            }
            case "get_student_attendance":
                return student == null ? new JsonObject() : attendance(student);
            case "get_general_notice":
                return list("notices", n -> !n.has("user_id"), "notice_title", "full_notice");
            case "get_personal_notice":
                return list("notices", n -> str(n, "user_id").equals(str(request, "user_id")), "notice_title", "full_notice");
            case "get_payment_list":
                return list("payments", p -> str(p, "user_id").equals(str(request, "user_id")),
                        "payment_id", "month", "year", "expire_date", "amount", "pay_status", "pay_type", "bank_transection_id");
            case "get_payment_details": {
                JsonObject payment = find("payments", p -> str(p, "payment_id").equals(str(request, "payment_id")));
                JsonArray out = new JsonArray();
                if (payment != null) {
                    for (JsonElement head : payment.getAsJsonArray("heads")) {
                        JsonObject row = new JsonObject();
                        row.addProperty("head_title", head.getAsJsonArray().get(0).getAsString());
                        row.addProperty("amount", head.getAsJsonArray().get(1).getAsString());
                        out.add(row);
                    }
                }
                return out;
            }
            case "get_book_list":
                return list("books", b -> student != null && str(b, "class_id").equals(str(student, "class_id")), "title", "writer_name");
            case "get_class_activity": {
                JsonArray activities = list("class_activities", inSection(request),
                        "title", "home_work_title", "subject_name", "lesson_plan_file_name", "date");
                for (JsonElement e : activities) {
                    String file = str(e.getAsJsonObject(), "lesson_plan_file_name");
                    e.getAsJsonObject().addProperty("lesson_plan_file_name", file.isEmpty() ? "" : host() + "smsadmin/uploads/lesson_plan/" + file);
                }
                JsonObject out = new JsonObject();
                out.add("class_activity_list", activities);
                return out;
            }
            case "get_notebook_list":
                return list("notes", inSection(request), "id", "file_name", "subject_name", "date");
            case "get_class_routines":
                return routine(request);
            case "get_exam_list":
                return list("exams", e -> str(e, "class_id").equals(str(request, "class_id")), "exam_id", "exam_name");
            case "get_exam_result":
                return result(request);
            case "get_all_contact_list": {
                JsonObject out = new JsonObject();
                out.add("contact_info", list("contacts", c -> true, "name", "designation", "mobile_no"));
                return out;
            }
            case "get_syllebus_info": {
                JsonObject out = new JsonObject();
                JsonArray syllabus = new JsonArray();
                JsonElement file = data.getAsJsonObject("syllabus").get(str(request, "class_id"));
                if (file != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("syllabus_image", file.getAsString());
                    syllabus.add(row);
                }
                out.add("syllabus_list", syllabus);
                return out;
            }
            case "library_book_list":
                return loans(str(request, "teacher_id"));
            case "all_library_book":
                return searchLibrary(str(request, "book_title"), Integer.parseInt(str(request, "page")));
            default:
                return null;
        }
    }

    JsonObject profile(JsonObject student) {
        JsonObject out = new JsonObject();
        JsonObject schoolClass = data.getAsJsonObject("classes").getAsJsonObject(str(student, "class_id"));
        for (String key : new String[]{"name", "last_name", "gender", "class_id", "section_id", "class_roll", "mobile", "dob",
                "father_name", "mother_name"}) {
            out.addProperty(key, str(student, key));
        }
        out.addProperty("version", str(data, "version"));
        out.addProperty("class", str(schoolClass, "name"));
        out.addProperty("section", schoolClass.getAsJsonObject("sections").get(str(student, "section_id")).getAsString());
        String photo = str(student, "photo");
        out.addProperty("image", photo.isEmpty() ? NO_PHOTO : host() + "smsadmin/uploads/std_photo/" + photo);
        return out;
    }

    /** Working days run from the session's start to today, weekends left out; present days are the student's dates among them. */
    JsonObject attendance(JsonObject student) {
        LocalDate today = LocalDate.now();
        int workingDays = 0;
        int present = 0;
        for (LocalDate day = LocalDate.parse(str(data, "session_start")); !day.isAfter(today); day = day.plusDays(1)) {
            if (isWeekend(day)) {
                continue;
            }
            workingDays++;
            if (student.getAsJsonArray("attendance").contains(new Gson().toJsonTree(day.toString()))) {
                present++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("today_attendance", student.getAsJsonArray("attendance").contains(new Gson().toJsonTree(today.toString())) ? "1" : "0");
        out.addProperty("working_days", String.valueOf(workingDays));
        out.addProperty("total_attendance", String.valueOf(present));
        return out;
    }

    boolean isWeekend(LocalDate day) {
        for (JsonElement weekend : data.getAsJsonArray("weekend")) {
            if (day.getDayOfWeek() == DayOfWeek.valueOf(weekend.getAsString())) {
                return true;
            }
        }
        return false;
    }

    JsonObject routine(JsonObject request) {
        JsonObject routine = data.getAsJsonObject("routine");
        JsonObject out = new JsonObject();
        out.add("day_list", routine.get("days"));
        out.add("time_list", routine.get("times"));
        JsonArray lessons = new JsonArray();
        for (JsonElement e : routine.getAsJsonArray("lessons")) {
            if (inSection(request).test(e.getAsJsonObject())) {
                lessons.add(e);
            }
        }
        out.add("routine_list", lessons);
        JsonElement image = routine.getAsJsonObject("images").get(str(request, "class_id") + "-" + str(request, "section_id"));
        out.addProperty("img_url", image == null ? "" : host() + "smsadmin/uploads/routine/" + image.getAsString());
        return out;
    }

    /** Each subject's total marks, graded on the school's scale: the first grade whose lower mark the total reaches. */
    JsonArray result(JsonObject request) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("marks")) {
            JsonObject mark = e.getAsJsonObject();
            if (!str(mark, "user_id").equals(str(request, "user_id")) || !str(mark, "exam_id").equals(str(request, "exam_id"))) {
                continue;
            }
            int total = Integer.parseInt(str(mark, "total"));
            for (JsonElement g : data.getAsJsonArray("grades")) {
                JsonArray grade = g.getAsJsonArray();
                if (total >= grade.get(0).getAsInt()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("subject_name", str(mark, "subject_name"));
                    row.addProperty("total", str(mark, "total"));
                    row.addProperty("grade_point", grade.get(1).getAsString());
                    row.addProperty("grade_letter", grade.get(2).getAsString());
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    JsonArray loans(String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("loans")) {
            JsonObject loan = e.getAsJsonObject();
            if (str(loan, "user_id").equals(userId)) {
                JsonObject row = new JsonObject();
                row.addProperty("book_name", str(loan, "book_title"));
                row.addProperty("writer_name", str(find("library", b -> str(b, "book_title").equals(str(loan, "book_title"))), "writer_name"));
                row.addProperty("book_status", str(loan, "book_status"));
                row.addProperty("create_at", str(loan, "create_at"));
                out.add(row);
            }
        }
        return out;
    }

    /** Books whose title holds the search text (any case), a page of PAGE_SIZE at a time; a book out on loan is "Issued". */
    JsonObject searchLibrary(String title, int page) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("library")) {
            JsonObject book = e.getAsJsonObject();
            if (str(book, "book_title").toLowerCase().contains(title.toLowerCase())) {
                JsonObject row = book.deepCopy();
                boolean issued = each("loans").anyMatch(l -> str(l, "book_title").equals(str(book, "book_title"))
                        && str(l, "book_status").equals("Issued"));
                row.addProperty("book_status", issued ? "Issued" : "Available");
                found.add(row);
            }
        }
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            pageRows.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("book_list", pageRows);
        out.addProperty("total_page", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.addProperty("current_page", String.valueOf(page));
        return out;
    }

    static Predicate<JsonObject> inSection(JsonObject request) {
        return row -> str(row, "class_id").equals(str(request, "class_id")) && str(row, "section_id").equals(str(request, "section_id"));
    }

    java.util.stream.Stream<JsonObject> each(String table) {
        return java.util.stream.StreamSupport.stream(data.getAsJsonArray(table).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    JsonObject find(String table, Predicate<JsonObject> test) {
        return each(table).filter(test).findFirst().orElse(null);
    }

    /** The rows of table that pass test, with only the given keys (a JSON null stays null). */
    JsonArray list(String table, Predicate<JsonObject> test, String... keys) {
        JsonArray out = new JsonArray();
        each(table).filter(test).forEach(row -> {
            JsonObject copy = new JsonObject();
            for (String key : keys) {
                copy.add(key, row.get(key));
            }
            out.add(copy);
        });
        return out;
    }

    /** A string value, "" when the key is missing or null. */
    static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
