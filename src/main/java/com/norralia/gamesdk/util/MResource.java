/*
 * Looks up resource ids at runtime by name rather than through compiled constants. getIdsByName
 * reflects over the app's generated R class: it picks the nested class whose simple name matches
 * className and reads a static int[] field from it. getIdentifier asks Resources for a single id.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class MResource {
	/**
	 * 通过View的name到自定义View的字段里找相对应的属性名，
	 * 传递两个参数第一个是自定义View的类名第二个是自定义View的属性名
	 * 
	 * @param className
	 *            自定义View的类名
	 * @param viewName
	 *            自定义View的属性名
	 * @return id 返回整型数组
	 */
	@SuppressWarnings("rawtypes")
	public static int[] getIdsByName(Context ctx, String className,
			String viewName) {
		String packageName = ctx.getPackageName();
		Class r = null;
		int[] ids = null;
		try {
			r = Class.forName(packageName + ".R");
			Class[] classes = r.getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				// Nested class names have the form pkg.R$name, so the part after $ is compared
				// with className.
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			// The field is static, so the object passed to get is ignored; only a non-null array
			// value is taken.
			if (desireClass != null
					&& desireClass.getField(viewName).get(desireClass) != null
					&& desireClass.getField(viewName).get(desireClass)
							.getClass().isArray()) {
				ids = (int[]) desireClass.getField(viewName).get(desireClass);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Null when no class matches, the field is null or not an array, or reflection fails (the
		// error is printed).
		return ids;
	}

	public static int getIdentifier(Context context, String type, String name) {
		// An empty name or type returns 0 without a lookup; 0 is also what Resources returns for
		// an unknown name.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type))
			return 0;

		String p = context.getPackageName();
		int ret = 0;
		try {
			Resources r = context.getResources();

			if (r != null) {
				ret = r.getIdentifier(name, type, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
