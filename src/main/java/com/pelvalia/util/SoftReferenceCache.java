/*
 * Maps keys to values held through soft references, so the garbage collector may reclaim them
 * under memory pressure. put replaces any older entry for the key.
 */
package com.pelvalia.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceCache {
    private ReferenceQueue referenceQueue = new ReferenceQueue();
    private HashMap map = new HashMap();
    
    public void clear(){
        map.clear();
    }
    
    public void put(Object key, Object object){
      map.remove(key);
      SoftReference ref = new SoftReference(object, referenceQueue);
      map.put(key, ref);
      int count = 0;
      while (referenceQueue.poll()!=null) {
        count++;
      }
    }
}
