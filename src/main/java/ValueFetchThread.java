/*
 * Fetches the remote value for demo type 4. startTime, which is milliseconds since the epoch as a
 * decimal string, is turned into month/day/year and sent as the startTime parameter to
 * TrialManager.url. The whole response body is parsed as an integer into TrialManager.remoteValue.
 * Any failure, such as a non-200 reply or a body that is not a number, is logged and leaves
 * remoteValue unchanged.
 */
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;

final class ValueFetchThread extends Thread
{
	private static HttpConnection connection;
	private static InputStream inputStream;
	private Calendar calendar;	
	
	public ValueFetchThread()
	{

	}	
	
	public final void run()
	{
		try 
		{
			calendar = Calendar.getInstance();
			calendar.setTime(new Date(Long.parseLong(TrialManager.startTime)));

			// Split the time into month, day and year
			int day = calendar.get(Calendar.DAY_OF_MONTH);
	        // Calendar.MONTH counts from 0, so January becomes 1.
	        int month = calendar.get(Calendar.MONTH) + 1;
	        int year = calendar.get(Calendar.YEAR);
	        // No zero padding, so month 3 and day 9 give "3/9/" followed by the year.
	        String timeStamp = "" + month +"/"+day+"/"+year;
						
			String url = TrialManager.url+"?startTime=" +timeStamp;
			
			connection = (HttpConnection)(Connector.open(url));
			inputStream=connection.openInputStream();
	
	        ContentConnection ct = (ContentConnection) connection;
	        String contentType = ct.getType();
	        int len = (int) ct.getLength();
	
	        int rc = connection.getResponseCode();
	
	        if (rc != HttpConnection.HTTP_OK) {
	            throw new Exception("Cannot connect ... " + rc);
	        }
	
	        String content = "";
	        // When the length is known, the buffer is sized to it; otherwise bytes are read until
	        // the stream ends.
	        if (len > 0) {
	            byte[] raw = new byte[len];
	            inputStream.read(raw);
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
	                
			// The body must be a bare integer; any other text makes parseInt throw, and the catch
			// below handles it.
			TrialManager.remoteValue = Integer.parseInt(content);
		}
		catch (Exception e)
		{
			System.out.println("Error in DemoConnect.run() =  " + e);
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
	}
}
