/*
 * Startup first goes through VservManager. The first startApp builds a config table and calls
 * showAtStart. Once VservManager.startMainApp is true, startApp and pauseApp forward to the
 * startMainApp and pauseMainApp hooks instead. constructorMainApp configures TrialManager from the
 * DemoVersion, DemoText and DemoURL properties, then creates the GameCanvas and makes it current.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet 
	extends MIDlet
{
	private GameCanvas canvas;
	static boolean isStartInstanceRunning=false;
	
	public void startMainApp()
	{
		 
	}
	
	public void pauseMainApp()
	{
		
	}
	
	public void destroyMainApp(boolean x)
	{
	}
	
	public final void showEndAd(){
		// The app hooks are destroyed before a new config table is built for the end screen.
		destroyApp(true);
		configHashTable = new Hashtable();
		configHashTable.put("appId", "YOUR_APP_ID");
		VservManager vservManager=new VservManager(this, configHashTable);
		vservManager.showAtEnd();		
	}
	static Hashtable configHashTable;
	
	public void pauseApp()
	{	
		if(VservManager.startMainApp){	
			pauseMainApp();
		}
		
	}
	
	public void destroyApp(boolean b)
	{
		destroyMainApp(b);
	}
	
	public void constructorMainApp()
	{
		TrialManager.configure(
			getAppProperty("DemoVersion"),
			getAppProperty("DemoText"),
			getAppProperty("DemoURL"));
		canvas = new GameCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}
	protected void startApp()
	{
		if(VservManager.startMainApp){
			startMainApp();
			return;
		}	
		// Keeps a second startApp call from calling showAtStart again before startMainApp becomes
		// true.
		if(isStartInstanceRunning)
			return;
		isStartInstanceRunning=true;
		configHashTable = new Hashtable();
		configHashTable.put("appId", "YOUR_APP_ID");
		VservManager vservManager=new VservManager(this, configHashTable);
		vservManager.showAtStart();		
	}
}
