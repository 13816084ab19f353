/*
 * Caches one VIP icon in a record store with two records: record 1 holds the icon id as decimal
 * text bytes, and record 2 the icon data. loadVipIconCache reads them into Settings2.vipIconId and
 * IconSheet once. saveVipIcon loads first so it can compare against the stored id, then writes and
 * reloads only a new non-zero id.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

import calrarel.CalraRel;

public final class VipIconStore {
   /**
    * Set after the first load attempt, even a failed one, so a failure is not retried until a
    * cleaning routine resets it.
    */
   private static boolean loaded;

   static {
      CalraRel.classLoaded("ky");
      loaded = false;
   }

   public static void loadVipIconCache() {
      if(loaded) {
         return;
      }

      try {
         RecordStore store = CalraRel.openRecordStore("ola3_vip_icon_38", true, "ky");

         try {
            Settings2.vipIconId = Integer.parseInt(new String(store.getRecord(1)));
            byte[] iconData = store.getRecord(2);
            IconSheet.getInstance().load(iconData);
            store.closeRecordStore();
         } catch (Exception e) {
            // A missing or unparsable record leaves vipIconId at 0.
            Settings2.vipIconId = 0;
            store.closeRecordStore();
         }
      } catch (Exception e) {
         Settings2.vipIconId = 0;
      }

      loaded = true;
   }

   public static void saveVipIcon(int iconId, byte[] iconData) {
      if(!loaded) {
         loadVipIconCache();
      }

      // An id of 0, or the id already stored, writes nothing.
      if(iconId != 0 && iconId != Settings2.vipIconId) {
         RecordStore store = null;
         try {
            store = CalraRel.openRecordStore("ola3_vip_icon_38", true, "ky");
            byte[] idBytes;
            // A store with any record count other than two, for example one leftover record, is
            // deleted and recreated before adding, so the id and data go in as a fresh pair. With
            // exactly two records, both are overwritten in place.
            if(store.getNumRecords() != 2) {
               if(store.getNumRecords() > 0) {
                  store.closeRecordStore();
                  CalraRel.deleteRecordStore("ola3_vip_icon_38", "ky");
                  store = CalraRel.openRecordStore("ola3_vip_icon_38", true, "ky");
               }

               idBytes = String.valueOf(iconId).getBytes();
               store.addRecord(idBytes, 0, idBytes.length);
               store.addRecord(iconData, 0, iconData.length);
            } else {
               idBytes = String.valueOf(iconId).getBytes();
               store.setRecord(1, idBytes, 0, idBytes.length);
               store.setRecord(2, iconData, 0, iconData.length);
            }

            // vipIconId and IconSheet are updated only after both records are written. On an
            // exception the store is closed quietly and the old id remains.
            Settings2.vipIconId = iconId;
            IconSheet.getInstance().load(iconData);
            store.closeRecordStore();
         } catch (Exception e) {
            if(store != null) {
               try {
                  store.closeRecordStore();
               } catch (Exception e2) {
               }
            }
            return;
         }
      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("ky");
      loaded = false;
   }

   public static void staticSuperCleaningRoutine() {
      loaded = false;
   }
}
