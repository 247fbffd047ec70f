/*
 * Static share and invite entry points that take their arguments and return without acting.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;

import java.util.ArrayList;

public class ShareByFacebookManager {
	
	public static void share(Context context,int tag,ArrayList<String> params) {
	}

	public static void invite(Context context, int tag) {
	}
}
