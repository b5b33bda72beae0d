package com.solnenia.souprecipes;

import android.content.Context;

// Created as a field initializer, before onCreate, so the constructor only keeps the context.
public class Internet_connection_Check {

	private Context context;

	public Internet_connection_Check(Context context) {
		this.context = context;
	}
}
