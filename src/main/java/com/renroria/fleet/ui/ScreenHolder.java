/*
 * Keeps one lazily created ScreenHolder whose map shares objects by string key. addData replaces
 * any existing value for a key, and getValue returns null for absent keys.
 */
package com.renroria.fleet.ui;

import java.util.HashMap;
import java.util.Map;

public class ScreenHolder {

	private static ScreenHolder holder;

	private Map<String, Object> holderMap = new HashMap<String, Object>();

	private ScreenHolder() {

	}

	public static ScreenHolder getInstance() {
		if (holder == null)
			holder = new ScreenHolder();
		return holder;
	}

	public void addData(String key, Object value) {
		holderMap.put(key, value);
	}

	public Object getValue(String key) {
		return holderMap.get(key);
	}

}
