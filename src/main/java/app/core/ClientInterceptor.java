package app.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Obtains a stream for the request (with extensive health checks unless it is a GET)
 * and passes it on down the chain.
 */
public final class ClientInterceptor implements Interceptor {
    public final OkHttpClient client;

    public ClientInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The cast requires the chain to be a RealChain; any other Chain throws
        // ClassCastException.
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request();
        Exchange exchange = realChain.exchange();
        // Only GET skips the extensive health checks; every other method, including HEAD, gets
        // them.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        return realChain.proceed(request, exchange, exchange.find(client, chain, doExtensiveHealthChecks), exchange.connection());
    }
}
