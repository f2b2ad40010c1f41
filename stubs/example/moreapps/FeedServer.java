/*
 * Stand-in for the More Apps feed server (https://moreapps.example, which can't be had here): an
 * HTTPS server on this machine's port 443 (root only) that serves a given JSON file at the feed's
 * path. Its key is target/moreapps.p12, made by build/android.sh; the tests' settings (pom.xml)
 * trust it and point the name at this machine through stubs/hosts.
 * By hand: java -cp target/classes example.moreapps.FeedServer feed.json
 */
package example.moreapps;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

	/** Serves the file at json until the returned server is stopped. */
	public static HttpsServer start(Path json, String keyStore) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/moreapps/apkfetcher.php", exchange -> {
			byte[] body = Files.readAllBytes(json);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Paths.get(args[0]), "target/moreapps.p12");
		System.out.println("Serving " + args[0] + " at https://moreapps.example/moreapps/apkfetcher.php");
	}
}
