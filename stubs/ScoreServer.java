// Stand-in for the game's score server, which can't be had: it keeps the scores that
// wapsite/SubmitScore.asp is sent, in memory, and wapsite/ShowScore.asp answers the best of them.
// It also stands in for the trial's DemoURL licence server, on /demo, and that always refuses:
// it answers 127 plays used, a count that no trial limit stays above.
// Start: java -cp target/classes ScoreServer PORT
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler
{
	private Vector names = new Vector();
	private Vector scores = new Vector();

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
		System.out.println("Score server stand-in on http://127.0.0.1:" + args[0] + "/");
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Hashtable query = parse(exchange.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		if (path.endsWith("/SubmitScore.asp") && query.containsKey("name") && query.containsKey("score"))
		{
			int score = Integer.parseInt((String) query.get("score"));
			int i = 0;
			while (i < scores.size() && ((Integer) scores.elementAt(i)).intValue() >= score)
			{
				i++;
			}
			names.insertElementAt(query.get("name"), i);
			scores.insertElementAt(new Integer(score), i);
			body = "OK";
		}
		else if (path.endsWith("/ShowScore.asp"))
		{
			int top = query.containsKey("top") ? Integer.parseInt((String) query.get("top")) : 10;
			StringBuffer list = new StringBuffer();
			for (int i = 0; i < scores.size() && i < top; i++)
			{
				list.append(names.elementAt(i)).append("~~").append(scores.elementAt(i)).append("~~");
			}
			body = list.length() == 0 ? "null~~null" : list.toString();
		}
		else if (path.equals("/demo"))
		{
			body = "127";
		}
		else
		{
			status = 404;
			body = "Not found";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Hashtable parse(String query) throws UnsupportedEncodingException
	{
		Hashtable values = new Hashtable();
		if (query == null)
		{
			return values;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			int eq = pairs[i].indexOf('=');
			if (eq > 0)
			{
				values.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}
}
