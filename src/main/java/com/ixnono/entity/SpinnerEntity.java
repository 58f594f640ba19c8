package com.ixnono.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the choice dialog: its text and whether it is the chosen one.
 */
public class SpinnerEntity {
	private String text;
	private boolean checked;

	public SpinnerEntity(String text, boolean checked) {
		this.text = text;
		this.checked = checked;
	}

	public String getText() {
		return text;
	}

	public boolean isChecked() {
		return checked;
	}

	public static List<SpinnerEntity> getLists(String[] strings, String select) {
		List<SpinnerEntity> list = new ArrayList<SpinnerEntity>();
		for (String s : strings) {
			list.add(new SpinnerEntity(s, s.equals(select)));
		}
		return list;
	}
}
