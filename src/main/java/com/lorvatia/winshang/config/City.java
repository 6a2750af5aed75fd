/*
 * Maps the resource id of each province-level region's string array to that region's Chinese
 * display name. The map is filled once per instance in the constructor and handed out through
 * getCitys.
 */
package com.lorvatia.winshang.config;

import android.util.SparseArray;

import com.lorvatia.winshang.R;

public class City {
	/**
	 * Keyed by int resource id. SparseArray keeps its keys sorted, so iteration follows id order,
	 * not the order of the put calls below.
	 */
	public SparseArray<String> sa = new SparseArray<String>();

	public static City newInstance() {
		return new City();
	}

	/**
	 * Puts 34 entries. A repeated key would replace the earlier name, since put overwrites.
	 */
	public City() {
		sa.put(R.array.anhui_array, "安徽");
		sa.put(R.array.aomen_array, "澳门");
		sa.put(R.array.beijing_array, "北京");
		sa.put(R.array.chongqing_array, "重庆");
		sa.put(R.array.fujian_array, "福建");
		sa.put(R.array.gansu_array, "甘肃");
		sa.put(R.array.guangdong_array, "广东");
		sa.put(R.array.guangxi_array, "广西");
		sa.put(R.array.guizhou_array, "贵州");
		sa.put(R.array.hainan_array, "海南");
		sa.put(R.array.hebei_array, "河北");
		sa.put(R.array.heilongjiang_array, "黑龙江");
		sa.put(R.array.henan_array, "河南");
		sa.put(R.array.hubei_array, "湖北");
		sa.put(R.array.hunan_array, "湖南");
		sa.put(R.array.jiangsu_array, "江苏");
		sa.put(R.array.jiangxi_array, "江西");
		sa.put(R.array.jilin_array, "吉林");
		sa.put(R.array.liaoning_array, "辽宁");
		sa.put(R.array.neimenggu_array, "内蒙古");
		sa.put(R.array.ningxia_array, "宁夏");
		sa.put(R.array.qinghai_array, "青海");
		sa.put(R.array.shan1xi_array, "山西");
		sa.put(R.array.shan3xi_array, "陕西");
		sa.put(R.array.shandong_array, "山东");
		sa.put(R.array.shanghai_array, "上海");
		sa.put(R.array.sichuan_array, "四川");
		sa.put(R.array.taiwan_array, "台湾");
		sa.put(R.array.tianjin_array, "天津");
		sa.put(R.array.xianggang_array, "香港");
		sa.put(R.array.xinjiang_array, "新疆");
		sa.put(R.array.xizang_array, "西藏");
		sa.put(R.array.yunnan_array, "云南");
		sa.put(R.array.zhejiang_array, "浙江");
	}

	/**
	 * Returns the same live map, so a caller's edits show up in this instance.
	 */
	public SparseArray<String> getCitys() {
		return sa;
	}
}
