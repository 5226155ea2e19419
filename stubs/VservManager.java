// Stand-in for the Vserv ad service, which is not rebuilt: it shows no ad.
// showAtStart starts the game through MainMidlet's own hooks, showAtEnd ends the MIDlet.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager
{
	static boolean startMainApp = false;
	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config)
	{
		this.midlet = midlet;
	}

	public void showAtStart()
	{
		startMainApp = true;
		((MainMidlet) midlet).constructorMainApp();
		((MainMidlet) midlet).startMainApp();
	}

	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
