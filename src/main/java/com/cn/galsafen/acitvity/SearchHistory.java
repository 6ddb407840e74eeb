/*
 * Keeps a most-recent-first list of at most eight search keywords and stores it as one
 * comma-joined string under the given key in the activity's private preferences. load must run
 * before saveKeyword or clearHistory, because load is the only place that obtains the preferences
 * they write through.
 */
package com.cn.galsafen.acitvity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cn.beldelix.StringUtils;

import java.util.ArrayList;

public class SearchHistory {

	private ArrayList<String> history = new ArrayList<String>();
	private String key;
	private Activity activity;
	private SharedPreferences pres;

	public SearchHistory(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public ArrayList<String> getHistory() {
		return history;
	}

	public void saveKeyword(String keyword) {
		if (!StringUtils.isEmpty(keyword)
				&& !keyword.equals("请您输入目的地/景区")) {
			boolean ss = true;
			int tem = 0;
			for (int i = 0; i < history.size(); i++) {
				if (history.get(i).equals(keyword)) {
					tem = i;
					ss = false;
				}
			}
			if (!ss) {
				history.remove(tem);
				history.add(0, keyword);
			} else {
				// Dropping the last entry when more than seven exist caps the list at eight once
				// the new keyword is put in front.
				if (history.size() > 7) {
					history.remove(history.size() - 1);
				}
				history.add(0, keyword);
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
				pres.edit().putString(key, sb.toString()).commit();
			}
			pres.edit().putString(key, sb.toString()).commit();

		}
	}

	public void load() {
		history.clear();
		pres = activity.getPreferences(Context.MODE_PRIVATE);
		String tem = pres.getString(key, "").trim();
		if (!StringUtils.isEmpty(tem)) {
			// Saved text ends with a comma, which split drops; a keyword containing a comma comes
			// back as separate entries.
			String[] split = tem.split(",");
			for (int i = 0; i < split.length; i++) {
				history.add(split[i]);
			}
		} else {
			history = new ArrayList<String>();
		}
	}

	public void clearHistory() {
		// clear() wipes every entry in this activity's preferences, not only this key; load then
		// rebuilds an empty list.
		pres.edit().clear().commit();
		load();
	}

}
