/*
 * A single disk cache for the process, over DiskLruCache in Constans.FILE_CACHE_DIR, capped at 10
 * MB with one value per key. The app version code is the cache version. Stored strings are UTF-8
 * JSON, which get parses with fastjson into the requested class. If the cache fails to open, every
 * method becomes a no-op or returns null.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.http.Constans;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public  class CacheUtils<T>{
    private Context mContext;
    private DiskLruCache diskLruCache;
    private static CacheUtils cacheUtils;
    /**
     * Double-checked lazy creation. Only the first caller's context is kept, and later contexts
     * are ignored.
     */
    public static CacheUtils getInstance(Context context){
        if(cacheUtils==null){
            synchronized (CacheUtils.class){
                if (cacheUtils==null){
                    cacheUtils=new CacheUtils(context);
                }
            }
        }
        return cacheUtils;
    }

    private CacheUtils(Context context){
      mContext=context;
       initDiskLruCache();
    }

    private void initDiskLruCache() {
        try {
            // 1024*1024*10 = 10485760 bytes. If the version code differs from the one on disk,
            // DiskLruCache discards the stored entries.
            diskLruCache=DiskLruCache.open(new File(Constans.FILE_CACHE_DIR),AppUtils.getAppVersion(mContext),1,1024*1024*10);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null clazz throws. Returns null when the cache is not open, the key is absent, or reading
     * fails.
     */
    public  T get(Class<T> clazz, String key){
        if(clazz==null){
            throw  new NullPointerException("modelClass is null");
        }
        if (diskLruCache==null){
            return null;
        }
        T model=null;
        try {
            DiskLruCache.Snapshot snapshot=diskLruCache.get(key);
            if (snapshot==null){
                return null;
            }
            InputStream is=snapshot.getInputStream(0);
            model=parseModel(clazz,is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }

    private T parseModel( Class<T> clazz, InputStream is) {
        try {
            return JSONObject.parseObject(is, clazz);
        }catch (Exception e){
            // Unparsable data comes back as an object built from a fallback JSON with code "404",
            // null data and a parse-failure message, not as null.
            return JSONObject.parseObject(" {\"code\":\"404\",\"data\":null,\"msg\":\"数据解析失败\"}", clazz);
        }
    }

    public void put(String  key,String  result){
        if (diskLruCache==null){
            return;
        }
        try {
            // edit returns null while another edit of the same key is open. The write is then
            // skipped without notice.
            DiskLruCache.Editor editor=diskLruCache.edit(key);
            if (editor!=null){
                OutputStream os=editor.newOutputStream(0);
                os.write(result.getBytes("UTF-8"));
                editor.commit();
                diskLruCache.flush();
                os.flush();
                os.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    public void put(String  key,byte[] data){
        if (diskLruCache==null){
            return;
        }
        try {
            DiskLruCache.Editor editor=diskLruCache.edit(key);
            if (editor!=null){
                OutputStream os=editor.newOutputStream(0);
                os.write(data);
                editor.commit();
                diskLruCache.flush();
                os.flush();
                os.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    /**
     * A missing key or an unopened cache is a quiet no-op, and IOExceptions are only printed.
     */
    public void remove(String key){
        if (diskLruCache==null){
            return;
        }
        try {
            diskLruCache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
