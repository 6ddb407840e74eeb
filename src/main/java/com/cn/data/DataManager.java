/*
 * Keeps the saved travellers and delivery addresses as two JSON strings in one private
 * SharedPreferences file, read and written with Gson. Every change reads the whole list, edits it
 * in memory and writes the whole list back with a synchronous commit, so nothing is cached between
 * calls. One shared instance is built lazily from the application context, so the context passed
 * in is not kept.
 */
package com.cn.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.jalnenex.Address;
import com.cn.jalnenex.Addresses;
import com.cn.jalnenex.People;
import com.cn.jalnenex.Peoples;
import com.google.gson.Gson;

/**
 * 本地保存的常用游客和收件地址（SharedPreferences 中的 JSON）
 */
public class DataManager {

    private static final String PREFS = "localData";
    private static final String KEY_PEOPLES = "peoples";
    private static final String KEY_ADDRESSES = "addresses";

    private static DataManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private DataManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads creating the first instance at once get the same object.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    /** 已保存的游客，没有时为 null */
    public Peoples getPeoples() {
        String json = preferences.getString(KEY_PEOPLES, null);
        // Travellers come back as null when none were ever saved, unlike addresses, so callers
        // must check for null.
        return json == null ? null : gson.fromJson(json, Peoples.class);
    }

    public void addPeople(People people) {
        Peoples peoples = getPeoples();
        if (peoples == null) {
            peoples = new Peoples();
        }
        // The traveller's id is kept as given; duplicate ids are not checked here.
        peoples.getPeople().add(people);
        preferences.edit().putString(KEY_PEOPLES, gson.toJson(peoples)).commit();
    }

    /** 替换 id 相同的游客 */
    public void updatePeople(People people) {
        Peoples peoples = getPeoples();
        if (peoples == null) {
            return;
        }
        // Only the first traveller with a matching id is replaced; with no match the unchanged
        // list is still written back.
        for (int i = 0; i < peoples.getPeople().size(); i++) {
            if (peoples.getPeople().get(i).getId() == people.getId()) {
                peoples.getPeople().set(i, people);
                break;
            }
        }
        preferences.edit().putString(KEY_PEOPLES, gson.toJson(peoples)).commit();
    }

    /** 已保存的地址，没有时为空列表 */
    public Addresses getAddresses() {
        String json = preferences.getString(KEY_ADDRESSES, null);
        return json == null ? new Addresses() : gson.fromJson(json, Addresses.class);
    }

    /** 新地址的 id 为已有最大 id 加 1 */
    public void addAddress(Address address) {
        Addresses addresses = getAddresses();
        // Ids start at 0 for an empty list; with saved ids 0 and 3 the loop yields max(1, 4) = 4,
        // so the new id is one above the largest, not the first free one.
        int id = 0;
        for (Address saved : addresses.getAddresses()) {
            id = Math.max(id, saved.getId() + 1);
        }
        address.setId(id);
        addresses.getAddresses().add(address);
        preferences.edit().putString(KEY_ADDRESSES, gson.toJson(addresses)).commit();
    }

    /** 替换 id 相同的地址 */
    public void updateAddress(Address address) {
        Addresses addresses = getAddresses();
        for (int i = 0; i < addresses.getAddresses().size(); i++) {
            if (addresses.getAddresses().get(i).getId() == address.getId()) {
                addresses.getAddresses().set(i, address);
                break;
            }
        }
        preferences.edit().putString(KEY_ADDRESSES, gson.toJson(addresses)).commit();
    }

    /** 删除 id 相同的游客 */
    public void deletePeople(int id) {
        Peoples peoples = getPeoples();
        if (peoples == null) {
            return;
        }
        for (int i = 0; i < peoples.getPeople().size(); i++) {
            if (peoples.getPeople().get(i).getId() == id) {
                // Breaking right after remove keeps the loop from reading shifted indices and
                // deletes at most one entry.
                peoples.getPeople().remove(i);
                break;
            }
        }
        preferences.edit().putString(KEY_PEOPLES, gson.toJson(peoples)).commit();
    }

    /** 删除 id 相同的地址 */
    public void deleteAddress(int id) {
        Addresses addresses = getAddresses();
        for (int i = 0; i < addresses.getAddresses().size(); i++) {
            if (addresses.getAddresses().get(i).getId() == id) {
                addresses.getAddresses().remove(i);
                break;
            }
        }
        preferences.edit().putString(KEY_ADDRESSES, gson.toJson(addresses)).commit();
    }
}
