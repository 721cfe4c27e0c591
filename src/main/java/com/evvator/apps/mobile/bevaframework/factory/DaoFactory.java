/*
 * Maps type simple names to implementation class names, read once from dao.properties on the
 * classpath. getDao builds a new instance on each call. If the file is missing, the error is
 * logged and the mapping stays empty.
 */
package com.evvator.apps.mobile.bevaframework.factory;

import com.evvator.apps.mobile.bevaframework.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * DAO Object 工厂Class
 */
public class DaoFactory {
    public static String TAG = DaoFactory.class.getSimpleName();
    private static DaoFactory factory = new DaoFactory();
    private static Properties properties = new Properties();
    
    static{
        try {
            InputStream in = DaoFactory.class.getClassLoader().getResourceAsStream("dao.properties");
            // 资源不存在时按找不到处理
            if (in == null) {
                throw new IOException("dao.properties");
            }
            properties.load(in);
            in.close();
        } catch (IOException e) {
            Logger.i(TAG, "找不到dao.properties");
            e.printStackTrace();
        }
    }
    
    private DaoFactory(){
        
    }
    
    public static DaoFactory getInstance(){
        return factory;
    }
    
    /**
     * For example, getDao(UserDao.class) looks up the key "UserDao" and calls the mapped class's
     * no-arg constructor. A missing key, or any load or construction failure, is logged and null
     * is returned.
     */
    @SuppressWarnings("unchecked")
    public <T> T getDao(Class<T> clazz){
        String name = clazz.getSimpleName();
        String className = properties.getProperty(name);
        Object o = null;
        try {
            o = Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.i(TAG, "创建实例对象异常");
            e.printStackTrace();
        }
        return (T)o;
    }
}
