package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shop's API server, which can't be had here: an in-memory store by path on
 * 127.0.0.1. PUT stores the body, POST appends it and prints it, GET answers what is stored, or 404.
 */
public class StubApiServer {

  /**
   * Start the server.
   * 
   * @param port its port, 0 for a free one
   */
  public static HttpServer start(int port) throws IOException {
    Map<String, String> store = new ConcurrentHashMap<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
      String body = in.hasNext() ? in.next() : "";
      if ("PUT".equals(exchange.getRequestMethod())) {
        store.put(path, body);
      } else if ("POST".equals(exchange.getRequestMethod())) {
        store.merge(path, body + "\n", String::concat);
        System.out.println("POST " + path + ": " + body);
      }
      String answer = store.get(path);
      byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
      exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    System.out.println("API stub at " + start(Integer.parseInt(args[0])).getAddress());
  }
}
