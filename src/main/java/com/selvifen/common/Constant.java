package com.selvifen.common;

public class Constant {
	/** Province prefixes of car plates. */
	public static final String[] city = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
			"鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
	/** Letters of car plates after the province (I and O are not used). */
	public static final String[] ziMu = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z"};
	public static final String[] agesBracket = {"50后", "60后", "70后", "80后", "90后", "00后"};
	/** Date put before a time of day when only the time matters ("yyyy-MM-dd"). */
	public static final String DEFAULT_DATE = "2000-01-01";
}
