// Stand-in for the app's book server (the real one can't be had here): serves books.json on 127.0.0.1 for the tests.
package com.tordaza.ebook.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;

public class BookServer {
  private final Map<String, JsonObject> books = new LinkedHashMap<>();
  private final Map<String, double[]> ratings = new HashMap<>(); // id -> {sum, count}
  private final Map<String, Integer> used = new HashMap<>(), recommends = new HashMap<>();
  private HttpServer server;
  private String base; // "http://" + the request's Host

  public BookServer(String dataFile) throws IOException {
    System.setProperty("java.awt.headless", "true");
    for (var e : JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonArray()) {
      var b = e.getAsJsonObject();
      books.put(b.get("id").getAsString(), b);
      ratings.put(b.get("id").getAsString(), new double[] {b.get("score").getAsDouble(), 1});
    }
  }

  public BookServer() throws IOException {
    this("stubs/server/books.json");
  }

  public String start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/book/", this::handle);
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public synchronized float score(String id) {
    var r = ratings.get(id);
    return (float) (r[0] / r[1]);
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    try {
      var q = new HashMap<String, String>();
      for (var p : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
        var kv = p.split("=", 2);
        q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
      }
      String id = q.get("id"), op = ex.getRequestURI().getPath().substring(6);
      var b = books.get(id);
      if (b == null) throw new NoSuchElementException(id == null ? "missing id" : "unknown id");
      base = "http://" + ex.getRequestHeaders().getFirst("Host");
      var chapters = b.getAsJsonArray("chapters").deepCopy();
      Object data = switch (op) {
        case "cover" -> cover(id);
        case "detail" -> detail(b, chapters);
        case "vote" -> obj("score", score(id));
        case "comments" -> b.get("comments");
        case "chapters" -> {
          chapters.forEach(c -> c.getAsJsonObject().remove("content"));
          yield chapters;
        }
        case "chapter" -> chapters.asList().stream()
            .filter(c -> c.getAsJsonObject().get("id").getAsString().equals(q.get("cid")))
            .findFirst().orElseThrow(() -> new NoSuchElementException("unknown or missing cid"));
        case "recommend" -> obj("result", recommend(id, q.get("user")));
        case "rate" -> obj("score", rate(id, q.get("score")));
        default -> throw new NoSuchElementException("unknown path");
      };
      send(ex, 200, data instanceof byte[] ? data : obj("code", 0, "data", data));
    } catch (NoSuchElementException | IllegalArgumentException e) {
      send(ex, 404, obj("code", 1, "msg", e.getMessage()));
    } finally {
      ex.close();
    }
  }

  private JsonObject detail(JsonObject b, JsonArray ch) {
    var d = b.deepCopy();
    for (String k : List.of("score", "chapters", "comments")) d.remove(k);
    var last = ch.get(ch.size() - 1).getAsJsonObject();
    d.addProperty("img", img(b));
    d.add("firstChapterId", ch.get(0).getAsJsonObject().get("id"));
    d.add("lastChapterId", last.get("id"));
    d.add("lastChapter", last.get("title"));
    d.add("sameUserBooks", others(b, "author"));
    d.add("sameCategoryBooks", others(b, "cName"));
    return d;
  }

  private JsonArray others(JsonObject b, String key) {
    var a = new JsonArray();
    for (var o : books.values())
      if (o != b && o.get(key).equals(b.get(key))) a.add(obj("id", o.get("id"), "name", o.get("name"), "img", img(o)));
    return a;
  }

  private String img(JsonObject b) {
    return base + "/book/cover?id=" + b.get("id").getAsString();
  }

  private String recommend(String id, String user) {
    if (user == null || user.isEmpty()) return "-1";
    if (used.merge(user, 1, Integer::sum) > 3) return "0"; // 3 tickets per user
    return String.valueOf(recommends.merge(id, 1, Integer::sum));
  }

  private float rate(String id, String s) {
    float v = s != null && s.matches("\\d+(\\.\\d+)?") ? Float.parseFloat(s) : 0;
    if (v < 1 || v > 10) throw new NoSuchElementException("score must be a number 1..10");
    ratings.get(id)[0] += v;
    ratings.get(id)[1]++;
    return score(id);
  }

  private static byte[] cover(String id) throws IOException {
    var img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
    int rgb = new Random(id.hashCode()).nextInt(0x1000000);
    for (int i = 0; i < 60 * 80; i++) img.setRGB(i % 60, i / 60, rgb);
    var out = new ByteArrayOutputStream();
    ImageIO.write(img, "png", out);
    return out.toByteArray();
  }

  private static JsonObject obj(Object... kv) {
    var o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
    return o;
  }

  private static void send(HttpExchange ex, int code, Object body) throws IOException {
    boolean png = body instanceof byte[];
    byte[] bytes = png ? (byte[]) body : body.toString().getBytes(UTF_8);
    ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
    ex.sendResponseHeaders(code, bytes.length);
    ex.getResponseBody().write(bytes);
  }
}
