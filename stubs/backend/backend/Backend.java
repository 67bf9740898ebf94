/*
 * Stand-in for the spa's server, which can't be had here: a small working replacement on 127.0.0.1,
 * JDK only, serving what the app asks of it under /UniSpa/v1/index.php/api/ (form fields in, JSON
 * out). Customers, payments and bookings live in memory; products and treatments come from
 * catalog.txt beside this folder, and the images they name from images/ under /UniSpa/images/.
 * Forgot password sends no mail: the temporary password is printed on the console.
 *
 * Start from the project's root: java stubs/backend/backend/Backend.java PORT
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    public static final String API = "/UniSpa/v1/index.php/api/";
    public static final String IMAGES = "/UniSpa/images/";

    private final HttpServer server;
    private final Path dir;
    /** Products and treatments by id, each a map of its JSON fields. */
    private final Map<String, Map<String, String>> products = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> treatments = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> customers = new HashMap<>();
    private final Map<String, Map<String, String>> payments = new HashMap<>();
    private final List<Map<String, String>> bookings = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public Backend(Path dir, int port) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("catalog.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("product")) {
                products.put(f[1], fields("product_id", f[1], "product_name", f[2], "product_image", f[3]));
            } else if (f[0].equals("treatment")) {
                treatments.put(f[1], fields("category_id", f[1], "product_id", f[2], "category_name", f[3],
                        "duration", f[4], "price", f[5], "category_image", f[6], "category_description", f[7]));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, this::api);
        server.createContext(IMAGES, this::image);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply = answer(exchange.getRequestURI().getPath().substring(API.length()), form);
        send(exchange, reply == null ? 404 : 200, "application/json",
                (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = dir.resolve("images").resolve(
                Paths.get(exchange.getRequestURI().getPath().substring(IMAGES.length())).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one request, or null for an unknown path. */
    public synchronized String answer(String path, Map<String, String> form) {
        Map<String, String> customer = customers.get(form.getOrDefault("customer_id", ""));
        switch (path) {
            case "Customer/customerLogin": {
                Map<String, String> c = byEmail(form.get("email"));
                if (c == null || !c.get("password").equals(form.get("password"))) {
                    return error("Invalid email or password");
                }
                return status(1, "customer_id", c.get("customer_id"));
            }
            case "Customer/addCustomer": {
                String email = form.get("email");
                if (email == null || email.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                    return error("Email and password are required");
                }
                if (byEmail(email) != null) {
                    return error("Email already registered");
                }
                Map<String, String> c = new HashMap<>(form);
                c.put("customer_id", String.valueOf(nextId++));
                customers.put(c.get("customer_id"), c);
                return status(1, "message", "Customer registered successfully");
            }
            case "Customer/customerForgotPassword": {
                Map<String, String> c = byEmail(form.get("email_address"));
                if (c == null) {
                    return error("Email address not registered: " + form.get("email_address"));
                }
                StringBuilder password = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    password.append("abcdefghjkmnpqrstuvwxyzACDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(54)));
                }
                c.put("password", password.toString());
                System.out.println("Temporary password for " + c.get("email") + ": " + password);
                return status(1, "message", "Temporary password sent");
            }
            case "Customer/changePassword":
                if (customer == null || !customer.get("password").equals(form.get("old_password"))) {
                    return error("Old password does not match for customer " + form.get("customer_id"));
                }
                customer.put("password", form.get("new_password"));
                return status(1, "message", "Password changed");
            case "Customer/getProducts":
                return list(new ArrayList<>(products.values()), "product_id", "product_name", "product_image");
            case "Customer/getCategories": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> t : treatments.values()) {
                    if (t.get("product_id").equals(form.get("product_id"))) {
                        found.add(t);
                    }
                }
                return list(found, "category_id", "category_name", "category_image", "duration", "price");
            }
            case "Customer/getCategoryDetail": {
                Map<String, String> t = treatments.get(form.getOrDefault("category_id", ""));
                return list(t == null ? List.of() : List.of(t),
                        "category_name", "category_image", "category_description", "duration", "price");
            }
            case "Customer/addPayment": {
                if (customer == null || !treatments.containsKey(form.getOrDefault("category_id", ""))) {
                    return error("Unknown customer or treatment");
                }
                String id = String.valueOf(nextId++);
                payments.put(id, fields("customer_id", form.get("customer_id"), "category_id", form.get("category_id"),
                        "amount", form.get("amount")));
                return status(1, "payment_id", id);
            }
            case "Customer/addAppointment": {
                Map<String, String> payment = payments.get(form.getOrDefault("payment_id", ""));
                Map<String, String> product = products.get(form.getOrDefault("product_id", ""));
                if (customer == null || payment == null || product == null
                        || !payment.get("customer_id").equals(form.get("customer_id"))) {
                    return error("No payment for this booking");
                }
                bookings.add(fields("customer_id", form.get("customer_id"), "product_name", product.get("product_name"),
                        "product_image", product.get("product_image"), "created_date", form.get("date"),
                        "time", form.get("time"), "duration", form.get("duration"), "payment_id", form.get("payment_id")));
                return status(1, "message", "Appointment booked");
            }
            case "Customer/getAppoinmentStatus": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> b : bookings) {
                    if (b.get("customer_id").equals(form.get("customer_id"))) {
                        found.add(b);
                    }
                }
                return list(found, "product_name", "product_image", "created_date", "time", "duration");
            }
            default:
                return null;
        }
    }

    private Map<String, String> byEmail(String email) {
        for (Map<String, String> c : customers.values()) {
            if (c.get("email").equalsIgnoreCase(String.valueOf(email))) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String status(int status, String key, String value) {
        return "{\"status\":" + status + "," + quote(key) + ":" + quote(value) + "}";
    }

    private static String error(String description) {
        return "{\"status\":0,\"error\":{\"description\":" + quote(description) + "}}";
    }

    private static String list(List<Map<String, String>> items, String... keys) {
        StringBuilder json = new StringBuilder("{\"response\":[");
        for (Map<String, String> item : items) {
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (String key : keys) {
                json.append(key.equals(keys[0]) ? "" : ",").append(quote(key)).append(':').append(quote(item.get(key)));
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String value) {
        StringBuilder json = new StringBuilder("\"");
        for (char ch : String.valueOf(value).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                json.append('\\').append(ch);
            } else if (ch < 0x20) {
                json.append(String.format("\\u%04x", (int) ch));
            } else {
                json.append(ch);
            }
        }
        return json.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Paths.get("stubs/backend"), Integer.parseInt(args[0]));
        System.out.println("Backend stand-in: http://127.0.0.1:" + backend.port() + API);
    }
}
