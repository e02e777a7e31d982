// Stand-in for the help desk's REST back end, which can't be had here: a small working server on
// the JDK's HTTP server with in-memory data, seeded at start from backend/seed.json. It serves the
// calls of network/ApiInterface and the Volley get_version call as form (or multipart) POSTs
// answering JSON with a boolean "status", and serves uploaded files back by GET.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelpDeskBackend {
    private static final String CONTEXT = "/help_tickets/";
    private static final List<String> OPEN_STATUSES = Arrays.asList("1", "5", "6", "7");
    private static final String[] RATE_NAMES = {"Poor", "Fair", "Good", "Very Good", "Excellent"};

    private final JsonObject seed;
    private final HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private static class Ticket {
        String id, title, description, priority, departmentId, siteId, ownerId, statusId, assignTo = "", createdAt;
        String isRate = "0", rateName = "", rateComment = "", isEscalated = "0";
        List<String> documents = new ArrayList<>();
        List<JsonObject> comments = new ArrayList<>();
    }

    /** Loads backend/seed.json and listens on 127.0.0.1 at the given port (0: any free port). */
    public static HelpDeskBackend start(int port) throws IOException {
        InputStream in = HelpDeskBackend.class.getResourceAsStream("/backend/seed.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        return new HelpDeskBackend(seed, port);
    }

    public HelpDeskBackend(JsonObject seed, int port) throws IOException {
        this.seed = seed;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(text(user.getAsJsonObject(), "id"), user.getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HelpDeskBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Help desk back end at " + backend.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        byte[] body = readAll(exchange.getRequestBody());
        if (exchange.getRequestMethod().equals("GET")) {
            byte[] file = uploads.get(call);
            String type = URLConnection.guessContentTypeFromName(call);
            send(exchange, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file == null ? new byte[0] : file);
            return;
        }
        Map<String, List<String>> fields = new HashMap<>();
        Map<String, List<byte[]>> files = new HashMap<>();
        Map<String, List<String>> fileNames = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), fields, files, fileNames);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + CONTEXT;
        JsonObject answer = answer(call, fields, files, fileNames, host);
        if (answer == null) {
            send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String call, Map<String, List<String>> fields, Map<String, List<byte[]>> files,
                              Map<String, List<String>> fileNames, String host) {
        switch (call) {
            case "site_employee_login":
                return login(field(fields, "user_name"), field(fields, "password"));
            case "common_api":
                JsonObject common = ok("Common data");
                common.add("priority", seed.get("priority"));
                common.add("ticket_status", seed.get("ticket_status"));
                return common;
            case "get_version":
                JsonObject version = ok("Version");
                version.add("android", seed.get("android_version"));
                return version;
            case "upload":
            case "upload_mutiple":
                return upload(call, files, fileNames);
        }
        JsonObject user = users.get(tokens.get(field(fields, "auth_token")));
        if (user == null) {
            return fail("Invalid auth token");
        }
        boolean client = text(user, "type_name").equals("client");
        switch (call) {
            case "ticket_list_count":
                return counts(user);
            case "client_ticket_list":
            case "client_ticket_list_for_site_employee":
                if (client != call.equals("client_ticket_list")) {
                    return fail("This list is not for your account");
                }
                return ticketList(user, field(fields, "site_id"), field(fields, "status"));
            case "list_department":
                JsonArray departments = new JsonArray();
                for (JsonElement department : seed.getAsJsonArray("departments")) {
                    if (text(department.getAsJsonObject(), "site_id").equals(field(fields, "site_id"))) {
                        departments.add(department);
                    }
                }
                JsonObject departmentList = ok("Departments");
                departmentList.add("department_list", departments);
                return departmentList;
            case "get_employee_list":
                JsonArray employees = new JsonArray();
                for (JsonObject staff : staffOf(text(user, "site_id"))) {
                    JsonObject employee = new JsonObject();
                    employee.addProperty("id", text(staff, "id"));
                    employee.addProperty("user_name", text(staff, "user_name"));
                    employee.addProperty("type_name", text(staff, "type_name"));
                    employees.add(employee);
                }
                JsonObject employeeList = ok("Employees");
                employeeList.add("employee_details", employees);
                return employeeList;
            case "get_client_notification":
            case "get_employee_notification":
                if (client != call.equals("get_client_notification")) {
                    return fail("These notifications are not for your account");
                }
                JsonArray list = new JsonArray();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    if (text(notifications.get(i), "user_id").equals(text(user, "id"))) {
                        list.add(notifications.get(i));
                    }
                }
                JsonObject notificationList = ok("Notifications");
                notificationList.add("notification_details", list);
                return notificationList;
            case "update_client_notification":
            case "update_employee_notification":
                for (JsonObject notification : notifications) {
                    if (text(notification, "id").equals(field(fields, "id")) && text(notification, "user_id").equals(text(user, "id"))) {
                        notification.addProperty("is_read", "1");
                        return ok("Notification marked as read");
                    }
                }
                return fail("Notification not found");
            case "change_password":
            case "client_change_password":
                if (client != call.equals("client_change_password")) {
                    return fail("This call is not for your account");
                }
                if (field(fields, "password").isEmpty()) {
                    return fail("Enter a password");
                }
                user.addProperty("password", field(fields, "password"));
                return ok("Password changed successfully");
            case "create_ticket":
                return createTicket(user, client, fields);
        }
        Ticket ticket = find(user, field(fields, "ticket_id"));
        if (ticket == null) {
            return fail("Ticket not found");
        }
        return ticketCall(call, user, client, ticket, fields, host);
    }

    private JsonObject ticketCall(String call, JsonObject user, boolean client, Ticket ticket,
                                  Map<String, List<String>> fields, String host) {
        String comment = field(fields, "comment");
        switch (call) {
            case "ticket_details":
                JsonObject details = ok("Ticket details");
                JsonArray one = new JsonArray();
                one.add(details(ticket, host));
                details.add("ticket_details", one);
                return details;
            case "comment_list":
                JsonArray comments = new JsonArray();
                for (JsonObject entry : ticket.comments) {
                    JsonObject shown = entry.deepCopy();
                    shown.addProperty("doc", text(entry, "doc").isEmpty() ? "" : host + text(entry, "doc"));
                    comments.add(shown);
                }
                JsonObject commentList = ok("Comments");
                commentList.add("comment_details", comments);
                return commentList;
            case "create_ticket_comment":
                if (comment.isEmpty()) {
                    return fail("Enter a comment");
                }
                String doc = "";
                for (String path : values(fields, "document[]")) {
                    if (!path.isEmpty()) {
                        doc = path;
                        break;
                    }
                }
                addEntry(ticket, user, "comment", "Comment added by " + text(user, "name"), comment, doc);
                notifyParties(ticket, user, "Ticket Comment", text(user, "name") + " commented on TC0000" + ticket.id);
                return ok("Comment added successfully");
            case "close_ticket_from_client":
            case "reopen_ticket_from_client":
                boolean close = call.equals("close_ticket_from_client");
                if (!client || !ticket.ownerId.equals(text(user, "id"))) {
                    return fail("Only the client who raised the ticket can do this");
                }
                if (!field(fields, "status_id").equals(close ? "4" : "7") || ticket.statusId.equals("4") == close) {
                    return fail(close ? "The ticket can't be closed" : "Only a closed ticket can be reopened");
                }
                changeStatus(ticket, user, field(fields, "status_id"), "");
                return ok(close ? "Ticket closed successfully" : "Ticket reopened successfully");
            case "create_ticket_escalation":
                if (ticket.statusId.equals("4")) {
                    return fail("A closed ticket can't be escalated");
                }
                ticket.statusId = "6";
                ticket.isEscalated = "1";
                addEntry(ticket, user, "escalation", "Ticket escalated by " + text(user, "name"), comment, "");
                notifyParties(ticket, user, "Ticket Escalated", "TC0000" + ticket.id + " was escalated by " + text(user, "name"));
                return ok("Ticket escalated successfully");
            case "add_rate":
                int rate = field(fields, "rate_id").matches("[1-5]") ? Integer.parseInt(field(fields, "rate_id")) : 0;
                if (!client || !ticket.statusId.equals("4") || ticket.isRate.equals("1")) {
                    return fail("Only a closed ticket can be rated, once");
                }
                if (rate == 0 || comment.isEmpty()) {
                    return fail("Give a rating from 1 to 5 and a comment");
                }
                ticket.isRate = "1";
                ticket.rateName = RATE_NAMES[rate - 1];
                ticket.rateComment = comment;
                return ok("Thank you for your rating");
            case "change_ticket_status":
                if (client) {
                    return fail("Only staff can change the status");
                }
                if (statusName(field(fields, "status_id")) == null || ticket.statusId.equals(field(fields, "status_id"))) {
                    return fail("Choose another status");
                }
                changeStatus(ticket, user, field(fields, "status_id"), comment);
                return ok("Status changed successfully");
            case "ticket_reassign":
                JsonObject employee = users.get(field(fields, "employee_id"));
                if (client || employee == null || text(employee, "type_name").equals("client")
                        || !text(employee, "site_id").equals(ticket.siteId)) {
                    return fail("Choose an employee of this site");
                }
                ticket.assignTo = text(employee, "id");
                ticket.statusId = "1";
                addEntry(ticket, user, "re-assign", "Ticket assigned to " + text(employee, "name") + " on " + now(), comment, "");
                notifyParties(ticket, user, "Ticket Assigned", "TC0000" + ticket.id + " was assigned to " + text(employee, "name"));
                return ok("Ticket assigned successfully");
        }
        return null;
    }

    private JsonObject login(String userName, String password) {
        for (JsonObject user : users.values()) {
            if (text(user, "user_name").equals(userName) && text(user, "password").equals(password) && !password.isEmpty()) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, text(user, "id"));
                JsonObject details = new JsonObject();
                for (String key : new String[]{"id", "user_name", "name", "type_name"}) {
                    details.addProperty(key, text(user, key));
                }
                JsonArray userDetails = new JsonArray();
                userDetails.add(details);
                JsonObject answer = ok("Login successful");
                answer.addProperty("auth_token", token);
                answer.add("user_details", userDetails);
                answer.add("site_details", seed.get("site"));
                return answer;
            }
        }
        return fail("Invalid user name or password");
    }

    private JsonObject upload(String call, Map<String, List<byte[]>> files, Map<String, List<String>> fileNames) {
        String part = call.equals("upload") ? "file" : "file[]";
        List<byte[]> contents = files.get(part);
        if (contents == null || contents.isEmpty()) {
            return fail("No file uploaded");
        }
        JsonArray paths = new JsonArray();
        for (int i = 0; i < contents.size(); i++) {
            String path = "uploads/" + (uploads.size() + 1) + "-" + fileNames.get(part).get(i).replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(path, contents.get(i));
            paths.add(path);
        }
        JsonObject answer = ok("Uploaded successfully");
        answer.add("path", call.equals("upload") ? paths.get(0) : paths);
        return answer;
    }

    private JsonObject createTicket(JsonObject user, boolean client, Map<String, List<String>> fields) {
        if (!client) {
            return fail("Only clients can raise tickets");
        }
        JsonObject department = department(field(fields, "department_id"));
        if (field(fields, "title").isEmpty() || field(fields, "description").isEmpty()) {
            return fail("Enter a title and a description");
        }
        boolean priority = false;
        for (JsonElement element : seed.getAsJsonArray("priority")) {
            priority |= element.getAsString().equals(field(fields, "priority"));
        }
        if (department == null || !priority) {
            return fail("Choose a priority and a department");
        }
        Ticket ticket = new Ticket();
        ticket.id = String.valueOf(tickets.size() + 1);
        ticket.title = field(fields, "title");
        ticket.description = field(fields, "description");
        ticket.priority = field(fields, "priority");
        ticket.departmentId = text(department, "id");
        ticket.siteId = text(user, "site_id");
        ticket.ownerId = text(user, "id");
        ticket.statusId = "5";
        ticket.createdAt = now();
        for (String path : values(fields, "document[]")) {
            if (!path.isEmpty()) {
                ticket.documents.add(path);
            }
        }
        tickets.add(ticket);
        addEntry(ticket, user, "create", "Ticket created by " + text(user, "name"), "", "");
        notifyParties(ticket, user, "New Ticket", text(user, "name") + " raised TC0000" + ticket.id + ": " + ticket.title);
        JsonObject answer = ok("Ticket created successfully");
        answer.addProperty("ticket_id", ticket.id);
        return answer;
    }

    private JsonObject counts(JsonObject user) {
        String[][] keys = {{"open_ticket", "5"}, {"reopen_ticket", "7"}, {"assign_ticket", "1"}, {"escalation_ticket", "6"},
                {"inprocess_ticket", "2"}, {"hold_ticket", "3"}, {"close_ticket", "4"}};
        List<Ticket> all = visible(user, "0");
        JsonObject count = new JsonObject();
        count.addProperty("today_ticket", String.valueOf(visible(user, "100").size()));
        count.addProperty("total_ticket", String.valueOf(all.size()));
        for (String[] key : keys) {
            int n = 0;
            for (Ticket ticket : all) {
                if (ticket.statusId.equals(key[1])) {
                    n++;
                }
            }
            count.addProperty(key[0], String.valueOf(n));
        }
        JsonObject answer = ok("Ticket count");
        answer.add("ticket_count", count);
        return answer;
    }

    private JsonObject ticketList(JsonObject user, String siteId, String status) {
        JsonArray list = new JsonArray();
        List<Ticket> shown = visible(user, status);
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).siteId.equals(siteId)) {
                list.add(details(shown.get(i), null));
            }
        }
        JsonObject answer = ok("Tickets");
        answer.add("ticket_details", list);
        return answer;
    }

    /** The tickets a user may see (a client's own, or all of a staff member's site) with a list filter. */
    private List<Ticket> visible(JsonObject user, String status) {
        List<Ticket> result = new ArrayList<>();
        String today = now().substring(0, 10);
        for (Ticket ticket : tickets) {
            boolean mine = text(user, "type_name").equals("client") ? ticket.ownerId.equals(text(user, "id")) : ticket.siteId.equals(text(user, "site_id"));
            boolean matches = status.equals("0") || (status.equals("100") ? ticket.createdAt.startsWith(today)
                    : status.equals("5") ? OPEN_STATUSES.contains(ticket.statusId) : ticket.statusId.equals(status));
            if (mine && matches) {
                result.add(ticket);
            }
        }
        return result;
    }

    private Ticket find(JsonObject user, String ticketId) {
        for (Ticket ticket : visible(user, "0")) {
            if (ticket.id.equals(ticketId)) {
                return ticket;
            }
        }
        return null;
    }

    /** A ticket as the lists and the detail screen read it; documents only when host is given. */
    private JsonObject details(Ticket ticket, String host) {
        JsonObject detail = new JsonObject();
        detail.addProperty("ticket_id", ticket.id);
        detail.addProperty("title", ticket.title);
        detail.addProperty("priority", ticket.priority);
        detail.addProperty("site_id", ticket.siteId);
        detail.addProperty("description", ticket.description);
        detail.addProperty("assign_to", ticket.assignTo.isEmpty() ? "Not assigned" : text(users.get(ticket.assignTo), "name"));
        detail.addProperty("status", statusName(ticket.statusId));
        detail.addProperty("status_id", ticket.statusId);
        detail.addProperty("department", text(department(ticket.departmentId), "name"));
        detail.addProperty("created_by", text(users.get(ticket.ownerId), "name"));
        detail.addProperty("created_at", ticket.createdAt);
        detail.addProperty("is_rate", ticket.isRate);
        detail.addProperty("rate_name", ticket.rateName);
        detail.addProperty("rate_comment", ticket.rateComment);
        detail.addProperty("is_escalated", ticket.isEscalated);
        if (host != null) {
            JsonArray documents = new JsonArray();
            for (int i = 0; i < ticket.documents.size(); i++) {
                JsonObject document = new JsonObject();
                document.addProperty("id", String.valueOf(i + 1));
                document.addProperty("ticket_id", ticket.id);
                document.addProperty("path", ticket.documents.get(i));
                document.addProperty("media_path", host + ticket.documents.get(i));
                document.addProperty("created_at", ticket.createdAt);
                document.addProperty("updated_at", ticket.createdAt);
                documents.add(document);
            }
            detail.add("document", documents);
        }
        return detail;
    }

    private void changeStatus(Ticket ticket, JsonObject user, String statusId, String comment) {
        ticket.statusId = statusId;
        addEntry(ticket, user, "status_change", "Status changed to " + statusName(statusId) + " on " + now(), comment, "");
        notifyParties(ticket, user, "Status Changed", "TC0000" + ticket.id + " is now " + statusName(statusId));
    }

    private void addEntry(Ticket ticket, JsonObject user, String type, String message, String comment, String doc) {
        JsonObject entry = new JsonObject();
        entry.addProperty("lable_type", type);
        entry.addProperty("lable_message", message);
        entry.addProperty("created_by", text(user, "name"));
        entry.addProperty("created_at", now());
        entry.addProperty("action_type", text(user, "type_name"));
        entry.addProperty("comment", comment);
        entry.addProperty("doc", doc);
        ticket.comments.add(entry);
    }

    /** Tells the ticket's client and the site's staff, less the one who acted. */
    private void notifyParties(Ticket ticket, JsonObject actor, String type, String message) {
        List<JsonObject> recipients = staffOf(ticket.siteId);
        recipients.add(users.get(ticket.ownerId));
        for (JsonObject recipient : recipients) {
            if (recipient != actor) {
                JsonObject notification = new JsonObject();
                notification.addProperty("id", String.valueOf(notifications.size() + 1));
                notification.addProperty("user_id", text(recipient, "id"));
                notification.addProperty("ticket_id", ticket.id);
                notification.addProperty("notification_type", type);
                notification.addProperty("notification_message", message);
                notification.addProperty("created_at", now());
                notification.addProperty("is_read", "0");
                notifications.add(notification);
            }
        }
    }

    private List<JsonObject> staffOf(String siteId) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (!text(user, "type_name").equals("client") && text(user, "site_id").equals(siteId)) {
                staff.add(user);
            }
        }
        return staff;
    }

    private JsonObject department(String departmentId) {
        for (JsonElement department : seed.getAsJsonArray("departments")) {
            if (text(department.getAsJsonObject(), "id").equals(departmentId)) {
                return department.getAsJsonObject();
            }
        }
        return null;
    }

    private String statusName(String statusId) {
        for (JsonElement status : seed.getAsJsonArray("ticket_status")) {
            if (text(status.getAsJsonObject(), "id").equals(statusId)) {
                return text(status.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static List<String> values(Map<String, List<String>> fields, String key) {
        return fields.containsKey(key) ? fields.get(key) : new ArrayList<String>();
    }

    private static String field(Map<String, List<String>> fields, String key) {
        List<String> values = values(fields, key);
        return values.isEmpty() ? "" : values.get(0);
    }

    private static void parseForm(String body, Map<String, List<String>> fields) throws IOException {
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> fields,
                                       Map<String, List<byte[]>> files, Map<String, List<String>> fileNames) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        // the body opens with the delimiter less its leading line break
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (at >= -2) {
            int start = at + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start + 2, headersEnd - start - 2, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
            Matcher nameMatcher = name.matcher(headers);
            Matcher fileMatcher = fileName.matcher(headers);
            if (nameMatcher.find()) {
                String key = nameMatcher.group(1);
                if (fileMatcher.find()) {
                    files.computeIfAbsent(key, k -> new ArrayList<>()).add(data);
                    fileNames.computeIfAbsent(key, k -> new ArrayList<>()).add(fileMatcher.group(1));
                } else {
                    fields.computeIfAbsent(key, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
