// Stand-in for the exchange-rate server (not reachable here): answers /latest?symbols=A,B with the
// rates of the requested symbols against EUR, from the table its creator gives, on 127.0.0.1.
package exchangerates;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ExchangeRateServer implements AutoCloseable
{
    private final HttpServer server;

    public ExchangeRateServer(final Map<String, Double> eurRates) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/latest", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            StringBuilder rates = new StringBuilder();
            if (query != null && query.startsWith("symbols=")) {
                for (String symbol : query.substring("symbols=".length()).split(",")) {
                    if (eurRates.containsKey(symbol))
                        rates.append(rates.length() == 0 ? "" : ",")
                             .append('"').append(symbol).append("\":").append(eurRates.get(symbol).doubleValue());
                }
            }
            byte[] body = ("{\"base\":\"EUR\",\"rates\":{" + rates + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The server's address, as InAppPurchases takes it. */
    public String address()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}
