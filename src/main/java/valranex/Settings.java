package valranex;

import javax.microedition.rms.RecordStore;

/**
 * Keeps each setting in a record store of its own name, so values survive a restart.
 */
public final class Settings {

    /**
     * Returns null for a key that was never put.
     */
    public static String get(String key) {
        try {
            // With false, a key never put throws here, and the catch returns null.
            RecordStore store = RecordStore.openRecordStore(key, false);
            // Only record 1 is read. get and put both use the default encoding.
            String value = new String(store.getRecord(1));
            store.closeRecordStore();
            return value;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void put(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            // The first put adds record 1, and later puts overwrite it, so each store holds one
            // record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            // A failed put is only printed, and the stored value stays as it was.
            System.out.println("Exception in Settings.put " + key + " " + ex);
        }
    }
}
