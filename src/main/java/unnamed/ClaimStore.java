package unnamed;

import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The claims of each tax year, kept in the record store "MyClaims" followed by the year; a claim's
 * id is its record id.
 */
public final class ClaimStore {

    /**
     * Reads every record of the year's store, in record id order, back into a Claim.
     */
    public static Vector load(int year) {
        Vector claims = new Vector();
        try {
            // true creates the store on first use, so an unused year loads as an empty list.
            RecordStore rs = RecordStore.openRecordStore("MyClaims" + year, true);
            // Record ids start at 1 and are not reused; deleted ones throw and are skipped, so
            // gaps do no harm.
            for (int id = 1; id < rs.getNextRecordID(); id++) {
                try {
                    claims.addElement(parse(id, new String(rs.getRecord(id))));
                } catch (InvalidRecordIDException e) {
                    // a deleted record
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            // On a store failure the claims read so far are returned, possibly none.
            e.printStackTrace();
        }
        return claims;
    }

    /**
     * Adds the record text to the year's store and returns its record id, or -1 if it could not
     * be stored.
     */
    public static int nextId(int year, String recordText) {
        try {
            RecordStore rs = RecordStore.openRecordStore("MyClaims" + year, true);
            // The platform default encoding is used here and in load, so the text reads back the
            // same on one device.
            byte[] bytes = recordText.getBytes();
            int id = rs.addRecord(bytes, 0, bytes.length);
            rs.closeRecordStore();
            return id;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Reads Claim.toString()'s text: type;date;year;amount;pay;tax;description. */
    private static Claim parse(int id, String text) {
        String[] parts = new String[6];
        int start = 0;
        for (int i = 0; i < parts.length; i++) {
            int end = text.indexOf(';', start);
            // The first six fields end at the first six semicolons and the description keeps the
            // rest: "2;5;7;120;0;0;a;b" reads back "a;b".
            parts[i] = text.substring(start, end);
            start = end + 1;
        }
        Claim claim = new Claim();
        claim.setId(id);
        claim.setType(Integer.parseInt(parts[0]));
        claim.setClaimDate(new Date(Long.parseLong(parts[1])));
        claim.setYear(Integer.parseInt(parts[2]));
        claim.setAmount(Integer.valueOf(parts[3]));
        claim.setPay(Integer.valueOf(parts[4]));
        claim.setTax(Integer.valueOf(parts[5]));
        claim.setDescription(text.substring(start));
        return claim;
    }
}
