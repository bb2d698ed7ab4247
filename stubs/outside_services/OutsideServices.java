// Stands in for the outside servers the app talks to (IP location, the two currency pages, Souq search and
// deals, Amazon search, Waffarha, Careem, FilKhedma, weather, football fixtures, recipes): one local HTTP
// server on 127.0.0.1, a handler per service under a folder of the service's name, answering from the data
// files beside this class and from the request. Started once per process on a free port.
package outside_services;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class OutsideServices {
    private static HttpServer sServer;

    private OutsideServices() {
    }

    /** Starts the server unless it runs already, and gives its base URL, e.g. "http://127.0.0.1:4000/". */
    public static synchronized String start() {
        if (sServer == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.createContext("/ip_location/", new IpLocationHandler());
                server.createContext("/currency_egypt/", new CurrencyPageHandler(true));
                server.createContext("/currency_saudi/", new CurrencyPageHandler(false));
                server.createContext("/souq/", new SouqHandler());
                server.createContext("/amazon/", new AmazonHandler());
                server.createContext("/waffarha/", new WaffarhaHandler());
                server.createContext("/careem/", new CareemHandler());
                server.createContext("/filkhedma/", new FilKhedmaHandler());
                server.createContext("/weather/", new WeatherHandler());
                server.createContext("/football/", new FootballHandler());
                server.createContext("/recipes/", new RecipesHandler());
                server.createContext("/images/", new ImagesHandler());
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "outside-services");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                sServer = server;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
    }
}
