package cn.bmob.v3;

import android.content.Context;

/**
 * Stand-in for the Bmob cloud SDK, which no registry serves (see BmobQuery): initialize keeps
 * the application id, and a query before it fails.
 */
public class Bmob {
	static String sApplicationId;

	public static void initialize(Context context, String applicationId) {
		sApplicationId = applicationId;
	}
}
