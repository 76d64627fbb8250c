package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationData: the device position the location layer shows.
 */
public class MyLocationData {

	/**
	 * These are package-private here, so app code cannot read them; the SDK's MyLocationData has
	 * them, along with speed and satellitesNum, as public fields.
	 */
	final double latitude;
	final double longitude;
	/** 精度半径，单位米 */
	final float accuracy;
	/** 方向，顺时针0-360度 */
	final float direction;

	MyLocationData(Builder builder) {
		latitude = builder.latitude;
		longitude = builder.longitude;
		accuracy = builder.accuracy;
		direction = builder.direction;
	}

	public static class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
