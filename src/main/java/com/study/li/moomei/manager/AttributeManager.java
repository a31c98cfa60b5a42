/*
 * Process-wide dictionary that MoomeiApplication loads once from the bundled dictionary.json
 * asset. It holds areas grouped by parent id, system dictionary items grouped by type and product
 * attributes grouped by type id, all under string keys. The getters return an empty list for an
 * unknown key.
 */
package com.study.li.moomei.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Area;
import com.study.li.moomei.model.Attribute;
import com.study.li.moomei.model.Sysdict;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地字典：地区、系统字典（如职业）、商品属性，启动时从assets/dictionary.json读入
 */
public class AttributeManager {
	/**
	 * Created eagerly, so getInstance needs no locking; the data is empty until load runs.
	 */
	private static final AttributeManager instance = new AttributeManager();
	// 上级地区id -> 下级地区，省份的上级为"0"
	private HashMap<String, ArrayList<Area>> areas = new HashMap<String, ArrayList<Area>>();
	private HashMap<String, ArrayList<Sysdict>> sysdicts = new HashMap<String, ArrayList<Sysdict>>();
	private HashMap<String, ArrayList<Attribute>> attributes = new HashMap<String, ArrayList<Attribute>>();

	public static AttributeManager getInstance() {
		return instance;
	}

	public void load(Context context) {
		try {
			InputStreamReader reader = new InputStreamReader(context.getAssets().open("dictionary.json"), "UTF-8");
			Gson gson = new Gson();
			// The file is parsed once into a tree, and each section is converted to its own typed
			// map.
			JsonObject data = gson.fromJson(reader, JsonObject.class);
			reader.close();
			areas = gson.fromJson(data.get("areas"), new TypeToken<HashMap<String, ArrayList<Area>>>() {}.getType());
			sysdicts = gson.fromJson(data.get("sysdicts"), new TypeToken<HashMap<String, ArrayList<Sysdict>>>() {}.getType());
			attributes = gson.fromJson(data.get("attributes"), new TypeToken<HashMap<String, ArrayList<Attribute>>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Area> getProvinces() {
		return getChildAreas("0");
	}

	public ArrayList<Area> getChildAreas(String parentId) {
		ArrayList<Area> children = areas.get(parentId);
		// A known key returns the stored list itself, not a copy.
		return children == null ? new ArrayList<Area>() : children;
	}

	public ArrayList<Sysdict> getSysdicts(int type) {
		// Integer keys are looked up as text; type 3 reads the "3" entry.
		ArrayList<Sysdict> items = sysdicts.get(String.valueOf(type));
		return items == null ? new ArrayList<Sysdict>() : items;
	}

	public Sysdict getSysdict(String itemkey) {
		// A linear search across all types. HashMap iteration order is unspecified, so when a key
		// appears under two types, either item may be returned. Returns null when there is no
		// match.
		for (ArrayList<Sysdict> items : sysdicts.values()) {
			for (Sysdict item : items) {
				if (item.getItemkey().equals(itemkey)) {
					return item;
				}
			}
		}
		return null;
	}

	public ArrayList<Attribute> getAttributes(int typeId) {
		// Same string-key lookup as getSysdicts.
		ArrayList<Attribute> items = attributes.get(String.valueOf(typeId));
		return items == null ? new ArrayList<Attribute>() : items;
	}
}
