/*
 * Keeps one process-wide name-to-object table, filled once when the class is first initialised
 * from the comma-separated "registry.names" list. Each name's className is instantiated by its
 * no-arg constructor. The first failing entry stops loading and is only logged. Entries added or
 * replaced through set are visible to every later get.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 该对象负责加载ImageResources.properties配置文件
 *根据配置文件加载实现具体功能类并把其对象存到map，对外提供get,set存取方法
 *
 */
public class Registry {

    private static Map map = null;
    static{
        // Wrapping the map makes each individual get and put synchronized across threads.
        map =Collections.synchronizedMap( new HashMap());
        try {
            ResourceBundle rb =ResourceBundle.getBundle("com.ds.unil.imagehandler.ImageResources");
            String names = rb.getString("registry.names");
            StringTokenizer st = new StringTokenizer(names,",");

            while(st.hasMoreTokens()){
                String name = st.nextToken();
                String className = rb.getString("registry."+name+".className");
                  Object o = Class.forName(className).newInstance();
                  map.put(name,o);
            }
        } catch (Exception e) {
          LogWriter.error(e.getMessage(),Registry.class);
        }
    }
    public static Object get(String name){

        // Returns null for a name that was never loaded or set.
        return map.get(name);
    }
    public static void set(String name,Object obj){
        map.put(name,obj);
    }
}
