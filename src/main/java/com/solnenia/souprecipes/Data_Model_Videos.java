package com.solnenia.souprecipes;

// One playlist or favourite entry: its title and its YouTube video id.
public class Data_Model_Videos {

	String title;
	String vid;

	public Data_Model_Videos(String title, String vid) {
		this.title = title;
		this.vid = vid;
	}
}
