package com.baidu.platformsdk.analytics;

/**
 * Makes the analytics tags that {@link TagRecorder} records.
 */
public class TagFactory {

	public static Tag create(int id) {
		// Stamps the tag with the wall-clock time it was made, in milliseconds.
		return new Tag(id, System.currentTimeMillis());
	}

	public static class Tag {
		public final int id;
		public final long time;

		Tag(int id, long time) {
			this.id = id;
			this.time = time;
		}
	}
}
