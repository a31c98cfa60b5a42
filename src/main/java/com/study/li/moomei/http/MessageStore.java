/*
 * Local store in one private SharedPreferences file. It keeps two Gson-encoded JSON arrays: push
 * messages with the newest first, and try-on goods. Every read parses a fresh list, and every
 * write serializes a whole list back and commits it synchronously.
 */
package com.study.li.moomei.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.PushMessage;
import com.study.li.moomei.model.TryGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的推送消息和可试戴商品
 */
public class MessageStore {
	private static MessageStore instance;
	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private MessageStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("message_store", Context.MODE_PRIVATE);
	}

	public static synchronized MessageStore getInstance(Context context) {
		if (instance == null) {
			instance = new MessageStore(context);
		}
		return instance;
	}

	// 最新的消息在前
	public List<PushMessage> getMessages() {
		// The "[]" default gives an empty list before anything has been saved.
		return gson.fromJson(prefs.getString("messages", "[]"),
				new TypeToken<ArrayList<PushMessage>>() {}.getType());
	}

	public void addMessage(PushMessage message) {
		List<PushMessage> messages = getMessages();
		// Inserting at index 0 is what keeps the newest message first.
		messages.add(0, message);
		prefs.edit().putString("messages", gson.toJson(messages)).commit();
	}

	public void clearAll() {
		// Removing the key makes the next read fall back to an empty list.
		prefs.edit().remove("messages").commit();
	}

	public List<TryGoods> getTryGoods() {
		return gson.fromJson(prefs.getString("trygoods", "[]"),
				new TypeToken<ArrayList<TryGoods>>() {}.getType());
	}

	public void saveTryGoods(List<TryGoods> goodsList) {
		prefs.edit().putString("trygoods", gson.toJson(goodsList)).commit();
	}

	// 更新其中一件商品（如试戴照片）
	public void saveTryGoods(TryGoods goods) {
		List<TryGoods> goodsList = getTryGoods();
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).getId().equals(goods.getId())) {
				goodsList.set(i, goods);
			}
		}
		saveTryGoods(goodsList);
	}
}
