import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * 
 * Used for fetching and submitting the scores to and from the server.
 *
 */
public final class ScoreSyncThread extends Thread
{
	private int mode;

	/**
	 * Create a thread that fetches (mode 0) or submits (mode 1) scores
	 */
	public ScoreSyncThread(int m)
	{
		mode = m;
	}

	static HttpConnection connection;
	static InputStream inputStream;

	/**
	 * The score server: the JAD's ScoreServer setting, else the address the game was written for
	 */
	private static String server()
	{
		String url = GameCanvas.midlet.getAppProperty("ScoreServer");
		return url != null ? url : "http://203.0.113.10/wapsite/";
	}
	
	/**
	 * Main thread run for the score syncing
	 */
	public final void run()
	{
		
		switch (mode)
		{
			case 0:
					try
					{
						// get all of the scores from our database
						String url = server() + "ShowScore.asp?game=TemplateNew&series=60&top=10";
					
						connection = (HttpConnection)(Connector.open(url));
						inputStream=connection.openInputStream();
				
				        // getLength gives -1 when the server sends no length. In that case the
				        // body is read one byte at a time until end of stream.
				        int len = (int) connection.getLength();
				
				        int rc = connection.getResponseCode();
				
				        if (rc != HttpConnection.HTTP_OK) {
				            throw new Exception("Cannot connect ... " + rc);
				        }
				
				        String content = "";
				        if (len > 0) {
				            byte[] raw = new byte[len];
				            new DataInputStream(inputStream).readFully(raw);
				            // Each byte becomes one char, so the body is taken as one byte per
				            // character.
				            for (int i = 0; i < raw.length; i++) {
				                content += (char)raw[i];
				            }
				        }
				        else {
				            int ch;
				            while ((ch = inputStream.read()) != -1) {
				                content += (char) ch;
				            }
				        }
				                
						//put the returned string into the parser to fill our data table
						if (content != null)				
							GameMenuScreen.parseScores(content);

					}
					catch (Exception ex)
					{
						GameMenuScreen.exec = false;
						GameMenuScreen.sync = false;				
						GameMenuScreen.client_ready = false;
					}
					finally
					{
						try
						{
							if (inputStream != null)
							{
								inputStream.close();
								inputStream = null;
							}						
							if (connection != null)
							{
								connection.close();
								connection = null;
							}
						}
						catch (Exception ignore)
						{
						}
					}
					
					break;
					
			case 1:
					try
					{
				    	String url = server() + "SubmitScore.asp?game=TemplateNew&name="+GameMenuScreen.playerName+"&score="+GameMenuScreen.finalScore+"&series=60";
				        
				    	connection = (HttpConnection)Connector.open(url);
				    	
				    	// Asking for the response code is what sends the request. The body is not
				    	// read, and failures are ignored.
				    	connection.getResponseCode();  // sends the request
				    						
					}
					catch (Exception ex)
					{
					}
					finally
					{
						try
						{
							if (connection != null)
							{
								connection.close();
								connection = null;
							}
						}
						catch (Exception ignore)
						{
						}
					}
					
					break;
		}
	}
}
