package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import cn.bmob.v3.listener.FindListener;

/**
 * Stand-in for the Bmob cloud data server and SDK, which no registry serves. The table named by
 * the listener's row class T is the JSON array in DIR/T.json on this machine, where DIR is the
 * system property "bmob.data" or else stubs/data. The query orders ("num" up, "-num" down) and
 * limits its rows, fills T's fields from them and answers on the main thread; a table it cannot
 * read gives onError.
 */
public class BmobQuery<T> {
	private int mLimit;
	private String mOrder;

	public void setLimit(int limit) {
		mLimit = limit;
	}

	public void order(String order) {
		mOrder = order;
	}

	public void findObjects(Context context, final FindListener<T> listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		try {
			Class<?> table = (Class<?>) ((ParameterizedType) listener.getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			final List<T> rows = find(table);
			handler.post(() -> listener.onSuccess(rows));
		} catch (Exception e) {
			handler.post(() -> listener.onError(9015, e.toString()));
		}
	}

	@SuppressWarnings("unchecked")
	private List<T> find(Class<?> table) throws Exception {
		if (Bmob.sApplicationId == null) {
			throw new IllegalStateException("Bmob.initialize was not called");
		}
		File file = new File(System.getProperty("bmob.data", "stubs/data"),
				table.getSimpleName() + ".json");
		JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()),
				StandardCharsets.UTF_8));
		List<JSONObject> objects = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			objects.add(array.getJSONObject(i));
		}
		if (mOrder != null) {
			String key = mOrder.replaceFirst("^-", "");
			Comparator<JSONObject> order = (a, b) -> compare(a.opt(key), b.opt(key));
			objects.sort(mOrder.startsWith("-") ? order.reversed() : order);
		}
		List<T> rows = new ArrayList<>();
		for (JSONObject object : objects) {
			if (mLimit > 0 && rows.size() == mLimit) {
				break;
			}
			T row = (T) table.getDeclaredConstructor().newInstance();
			for (Class<?> c = table; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (object.has(field.getName())) {
						field.setAccessible(true);
						field.set(row, convert(object.get(field.getName()), field.getType()));
					}
				}
			}
			rows.add(row);
		}
		return rows;
	}

	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().compareTo(b.toString());
	}

	private static Object convert(Object value, Class<?> type) {
		if (value instanceof Number) {
			Number number = (Number) value;
			if (type == Integer.class || type == int.class) {
				return number.intValue();
			} else if (type == Long.class || type == long.class) {
				return number.longValue();
			} else if (type == Double.class || type == double.class) {
				return number.doubleValue();
			}
		}
		return type == String.class ? String.valueOf(value) : value;
	}
}
