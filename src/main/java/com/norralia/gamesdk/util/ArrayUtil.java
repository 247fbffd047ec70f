package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

public class ArrayUtil {

	// 1.替数组插入数据
	public static String[] insertElement(String[] arr, int index, String element) {
		// Stays -1 when index is outside 0..length-1; the result is then an all-null array one
		// slot longer.
		int flag = -1;
		// 首先判断下要插入的位置是否存在
		for (int i = 0; i < arr.length; i++) {
			if (i == index) {
				flag = i;
				break;
			}
		}
		Print.out("saveDataToXML==获取保存了用户计数insert " + flag + arr.length);
		// One slot longer than arr: the elements before index, element, then the rest.
		String[] newArr = new String[arr.length + 1];
		// 如果插入的位置存在，那么开始插入
		if (flag != -1) {
			System.arraycopy(arr, 0, newArr, 0, flag);
			for (int i = arr.length - 1; i >= flag; i--) {
				newArr[i + 1] = arr[i];
			}
			newArr[flag] = element;
		}
		return newArr;

	}

	/**
	 * Same as insertElement but keeps the array length, so the last element of arr is dropped.
	 * Example: arr {a,b,c}, index 1, element x gives {a,x,b}.
	 */
	public static String[] insertElementKeepLength(String[] arr, int index, String element) {
		int flag = -1;
		// 首先判断下要插入的位置是否存在
		for (int i = 0; i < arr.length; i++) {
			if (i == index) {
				flag = i;
				break;
			}
		}
		Print.out("saveDataToXML==获取保存了用户计数insert " + flag + arr.length);
		String[] newArr = new String[arr.length];
		// 如果插入的位置存在，那么开始插入
		if (flag != -1) {
			System.arraycopy(arr, 0, newArr, 0, flag);
			for (int i = arr.length - 2; i >= flag; i--) {
				newArr[i + 1] = arr[i];
			}
			newArr[flag] = element;
		}
		return newArr;

	}

	// 2.替数组中删除数据
	public static String[] deleteElement(String[] arr, String element) {
		// Shifts left in place and nulls the last slot, so the caller's array is changed and its
		// length is kept.
		int index = searchElement(arr, element);
		if (index != -1) {
			for (int i = index; i < arr.length - 1; i++) {
				arr[i] = arr[i + 1];
			}
			arr[arr.length - 1] = null;
		} else {
			System.out.println("对不起，您删除的元素不存在！");
		}
		return arr;

	}
	
	//搜索指定值在数组中的索引
	public static int searchElement(String[] arr, String element) {
		int index = -1;
		for (int i = 0; i < arr.length; i++) {
			// Null slots are skipped, so a null element is never found and -1 is returned.
			if (arr[i] != null && arr[i].equals(element)) {
				index = i;
				break;
			}
		}
		return index;
	}

}
