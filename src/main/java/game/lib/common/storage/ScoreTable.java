package game.lib.common.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// The top-score table and the rounds reached, kept in one record of a MIDP record store.
public final class ScoreTable
{
	// as many entries as the Top Score page fits above its soft keys
	private static final int SIZE = 5;

	public int savedLevel;
	public int highestLevel;
	public String[] names = new String[SIZE];
	public int[] scores = new int[SIZE];

	private String storeName;
	private RecordStore store;

	public ScoreTable(String storeName)
	{
		this.storeName = storeName;
		for (int i = 0; i < SIZE; i++)
		{
			names[i] = "empty";
		}
	}

	public void load()
	{
		try
		{
			open();
			// A new store has no record, so the "empty" names and zero scores stay as they are.
			if (store.getNumRecords() == 0)
			{
				return;
			}
			// Record 1 is the id the first addRecord gets in a new store. The fields are read in
			// the order save writes them.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			savedLevel = in.readInt();
			highestLevel = in.readInt();
			for (int i = 0; i < SIZE; i++)
			{
				names[i] = in.readUTF();
				scores[i] = in.readInt();
			}
			in.close();
		}
		catch (Exception e)
		{
			System.out.println("Error in ScoreTable.load() = " + e);
		}
	}

	public void save()
	{
		try
		{
			open();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			out.writeInt(savedLevel);
			out.writeInt(highestLevel);
			for (int i = 0; i < SIZE; i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			out.close();
			byte[] data = baos.toByteArray();
			// The first save adds record 1; every later save overwrites it.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				store.setRecord(1, data, 0, data.length);
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in ScoreTable.save() = " + e);
		}
	}

	public void close()
	{
		save();
		try
		{
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Error in ScoreTable.close() = " + e);
		}
		// The next load or save opens the store again.
		store = null;
	}

	// puts the entry at rank: the entries from there move down one place and the last drops off
	public void insert(int rank, int score, String name)
	{
		// rank must lie from 0 to SIZE - 1. Copying from the bottom up moves each entry before it
		// is overwritten.
		for (int i = SIZE - 1; i > rank; i--)
		{
			names[i] = names[i - 1];
			scores[i] = scores[i - 1];
		}
		names[rank] = name;
		scores[rank] = score;
		save();
	}

	private void open() throws Exception
	{
		if (store == null)
		{
			store = RecordStore.openRecordStore(storeName, true);
		}
	}
}
