package com.mitanix.sdk.dataAnalyse;

/** Working replacement for the maker's statistics SDK: a custom event goes into the buffer. */
public class EventData {

	private static final EventData instance = new EventData();

	public static EventData getInstance() {
		return instance;
	}

	public void custom(String json) {
		DataAnalyseManage.getInstance().add(json);
	}
}
