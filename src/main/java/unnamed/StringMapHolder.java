/*
 * Collects MapKey-to-String pairs in a HashMap; a repeated key replaces the earlier value, and
 * getEntries returns the live map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/***
 * 用于获取{@code Map<MapKey, String>}的对象
 */
public final class StringMapHolder {
   public final Map<MapKey, String> entries = new HashMap<MapKey, String>();

   /***
    * 将键值对添加进map
    */
   public void put(MapKey key, String value) {
      entries.put(key, value);
   }

   /***
    * 返回已添加的键值对
    */
   public Map<MapKey, String> getEntries() {
      return entries;
   }
}
