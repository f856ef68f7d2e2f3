package app.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RmsStore {
	private RecordStore recordStore;
	private String recordName;
	private String lastValue = "";
	public String names[] = { "WE", "ARE", "CCC", "DDD", "EEE" };
	public int scores[] = { 0, 0, 0, 0, 0 };
	public int level;
	public boolean enabled = true;

	public RmsStore(String recordName) {
		this.recordName = recordName;
	}

	public void save() {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			// Opened with create set, so a missing store is created here and the record is
			// rewritten in place on every save.
			recordStore = RecordStore.openRecordStore(recordName, true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// Field order must match load exactly: level, enabled, then name and score pairs, one
			// pair per entry of names.
			dos.writeInt(level);
			dos.writeBoolean(enabled);
			for (int i = 0, il = names.length; i < il; i++) {
				dos.writeUTF(names[i]);
				dos.writeInt(scores[i]);
			}
			// Only record 1 is ever used; the first save adds it, later saves overwrite it.
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, baos.toByteArray(), 0, baos.size());
			} else {
				recordStore.addRecord(baos.toByteArray(), 0, baos.size());
			}
		} catch (Exception e) {
			System.out.println("Error in writing data " + e);
		} finally {
			try {
				if (recordStore.getNumRecords() != 0) {
					baos.close();
					dos.close();
				}
				recordStore.closeRecordStore();

			} catch (Exception ex) {
				System.out.println("Exception while closing record after writing " + ex);
			}
		}
	}

	public void load() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			try {
				recordStore = RecordStore.openRecordStore(recordName, true);
			} catch (RecordStoreNotFoundException ex) {
				return;
			}
			// An empty store resets the table to its default names and zero scores and leaves
			// level and enabled unchanged.
			if (recordStore.getNumRecords() == 0) {
				names = new String[]{"WE","ARE","CCC","DDD","EEE"};
				scores = new int[]{0,0,0,0,0};
			}else{
				byte[] data = recordStore.getRecord(1);
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);
				level  = dis.readInt();
				enabled = dis.readBoolean();
				// Reads as many pairs as the current names array holds, so the stored table must
				// have the same length.
				for (int i = 0, il = names.length; i< il; i++) {
					names[i] = dis.readUTF();
					scores[i] = dis.readInt();
				}
			}
		}catch (Exception e) {
			System.out.println("Exception While reading   RMS "+ e );
		}finally{
			try {
				if (recordStore.getNumRecords() != 0) {
					bais.close();
					dis.close();
					System.gc();
				}
				recordStore.closeRecordStore();
			}catch (Exception ex) {
				System.out.println("Error in closing Rms while reading   "+ ex);
			}			
		}
	}
	/**
	 * Scores are kept in descending order; returns the first slot the score beats strictly, so a
	 * tie ranks below the existing entry, or -1 if none.
	 */
	public int findSlot(int score) {
		for (int i = 0, j = scores.length; i < j; i++) {
			if (score > scores[i]) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Shifts lower entries down one slot, dropping the last, then writes the new entry and saves
	 * at once.
	 */
	public void insertEntry(int slot, int score,String name) {
		lastValue = name;
		for (int k = scores.length - 1; k > slot; k--) {
			scores[k] = scores[k - 1];
			names[k] = names[k - 1];
		}
		scores[slot] = score;
		names[slot] = lastValue;
		save();
	}
}
