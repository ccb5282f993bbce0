package cn.bmob.v3.listener;

import java.util.List;

/**
 * Stand-in for the Bmob cloud SDK (see cn.bmob.v3.BmobQuery): the answer to a query, on the
 * main thread. T, the row class, names the table.
 */
public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
