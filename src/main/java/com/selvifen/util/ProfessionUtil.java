package com.selvifen.util;

import android.widget.ImageView;

import com.comotech.vv.R;
import com.selvifen.SelviFenApplication;

/** Professions of R.array.profession; a profession's id is its position counted from "1" ("0" none). */
public class ProfessionUtil {
	private static final int[] ICONS = { R.drawable.icon_p_it, R.drawable.icon_p_work, R.drawable.icon_p_busness,
			R.drawable.icon_p_finance, R.drawable.icon_p_culture, R.drawable.icon_p_art, R.drawable.icon_p_doctor,
			R.drawable.icon_p_law, R.drawable.icon_p_teacher, R.drawable.icon_p_gov, R.drawable.icon_p_other };
	private static ProfessionUtil instance;
	private final String[] professions;

	private ProfessionUtil(String[] professions) {
		this.professions = professions;
	}

	public static ProfessionUtil getInstance() {
		if (instance == null) {
			instance = new ProfessionUtil(SelviFenApplication.getInstance().getResources().getStringArray(R.array.profession));
		}
		return instance;
	}

	/** The name for an id, "" for none or an unknown id. */
	public String getProfession(String id) {
		int i = indexOf(id);
		return i < 0 ? "" : professions[i];
	}

	/** The id for a name, "" for an unknown name. */
	public String getProfessionId(String name) {
		for (int i = 0; i < professions.length; i++) {
			if (professions[i].equals(name)) {
				return String.valueOf(i + 1);
			}
		}
		return "";
	}

	public void setProfessionImg(String id, ImageView imageView) {
		int i = indexOf(id);
		if (i >= 0) {
			imageView.setImageResource(ICONS[i]);
		}
	}

	private int indexOf(String id) {
		try {
			int i = Integer.parseInt(id.trim()) - 1;
			return i < professions.length ? i : -1;
		} catch (Exception e) {
			return -1;
		}
	}
}
