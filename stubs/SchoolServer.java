// Stand-in for the school's servers, which can't be had here: the proctor PIN-verification server
// (POST /verify) and the host of the school logo (GET /KupiIDB.png serves stubs/logo.png, a
// placeholder). Runs with the JDK alone, from the project's top folder:
//   java stubs/SchoolServer.java <port> <proctor PIN>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SchoolServer {
  private static final int WRONG_PINS_BEFORE_LOCK = 5;
  private static final long LOCK_MILLIS = 60_000;
  private static final Pattern PIN_FIELD =
      Pattern.compile("\"pin\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

  private final String proctorPin;
  private int wrongInARow;
  private long lockedUntil;

  private SchoolServer(String proctorPin) {
    this.proctorPin = proctorPin;
  }

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    SchoolServer verifier = new SchoolServer(args[1]);
    byte[] logo = Files.readAllBytes(Path.of("stubs", "logo.png"));
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/verify", verifier::verify);
    server.createContext("/KupiIDB.png", exchange -> {
      if ("GET".equals(exchange.getRequestMethod())) {
        reply(exchange, 200, "image/png", logo);
      } else {
        reply(exchange, 405, "text/plain", new byte[0]);
      }
    });
    server.start();
    System.out.println("SchoolServer listening on 127.0.0.1:" + port);
  }

  private synchronized void verify(HttpExchange exchange) throws IOException {
    if (!"POST".equals(exchange.getRequestMethod())) {
      reply(exchange, 405, "text/plain", new byte[0]);
      return;
    }
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Matcher field = PIN_FIELD.matcher(body);
    if (!field.find()) {
      json(exchange, 400, "{\"ok\":false}");
      return;
    }
    long now = System.currentTimeMillis();
    if (now < lockedUntil) {
      json(exchange, 429, "{\"ok\":false}");
      return;
    }
    if (unescape(field.group(1)).equals(proctorPin)) {
      wrongInARow = 0;
      json(exchange, 200, "{\"ok\":true}");
      return;
    }
    wrongInARow++;
    if (wrongInARow >= WRONG_PINS_BEFORE_LOCK) {
      wrongInARow = 0;
      lockedUntil = now + LOCK_MILLIS;
    }
    json(exchange, 401, "{\"ok\":false}");
  }

  /** Undoes the JSON string escapes. */
  private static String unescape(String text) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != '\\') {
        out.append(c);
        continue;
      }
      char e = text.charAt(++i);
      switch (e) {
        case 'u' -> {
          out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
          i += 4;
        }
        case 'n' -> out.append('\n');
        case 't' -> out.append('\t');
        case 'r' -> out.append('\r');
        case 'b' -> out.append('\b');
        case 'f' -> out.append('\f');
        default -> out.append(e);
      }
    }
    return out.toString();
  }

  private static void json(HttpExchange exchange, int code, String body) throws IOException {
    reply(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
  }

  private static void reply(HttpExchange exchange, int code, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
