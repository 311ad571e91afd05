/*
 * Wraps one private SharedPreferences file behind a process-wide singleton, with typed put and get
 * methods that branch on the runtime type of the value or the default. The preferences object and
 * a single Editor are created once in the constructor, and every write reuses that editor. put
 * commits synchronously. remove and clear go through the nested helper, which calls apply by
 * reflection and falls back to commit.
 */
package com.galmera.dailynews.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 
 * 说明：SharedPreferences的工具类
 */
public class SharedPreferencesUtils {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	/**
	 * Set by the first getInstance call and never replaced.
	 */
	private static SharedPreferencesUtils INSTANCE;
	
	@SuppressLint("CommitPrefEdits")
	private SharedPreferencesUtils(Context context,String name){
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/**
	 * The first call's context and file name win. Later calls with a different name still return
	 * the instance bound to the first file.
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context, String name){
		if(INSTANCE == null){
			synchronized (SharedPreferencesUtils.class) {
				return INSTANCE == null ? INSTANCE = new SharedPreferencesUtils(context, name) : INSTANCE;
			}
		}else{
			return INSTANCE;
		}
	}
	
	/**
	 * 
	 * 存储
	 */
	public void put(String key, Object object) {
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other non-null type is stored as its toString text. A null object matches no
			// branch and throws NullPointerException here.
			editor.putString(key, object.toString());
		}
		// commit blocks until the write finishes. Its success flag is not checked.
		editor.commit();
	}

	/**
	 * 
	 * 获取保存的数据
	 */
	public Object get(String key, Object defaultObject) {
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else {
			// The default's type picks the getter, so get(k, 0) reads an int. A stored value of
			// another type makes SharedPreferences throw ClassCastException. A null or other-typed
			// default returns null without reading anything.
			return null;
		}
	}

	/**
	 * 
	 * 移除某个key值已经对应的值
	 */
	public void remove(String key) {
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 
	 * 清除所有数据
	 */
	public void clear() {
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 
	 * 查询某个key是否存在
	 */
	public boolean contains(String key) {
		return sp.contains(key);
	}

	/**
	 * 
	 * 返回所有的键值对
	 */
	public  Map<String, ?> getAll() {
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 */
	private  static class SharedPreferencesCompat {

		/**
		 * Looked up once, when the helper class loads. It is null if Editor has no public apply
		 * method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 *
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					// apply queues the write and returns without waiting for disk. If the
					// reflective call fails, control falls through to commit below.
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
