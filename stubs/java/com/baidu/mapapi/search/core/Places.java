package com.baidu.mapapi.search.core;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the Baidu map and search SDK, not a class of the SDK: the small place
 * list that the map shows as its points of interest and that GeoCoder and PoiSearch answer from.
 * It is read once from the file named by the JVM setting stubs.places, else from stubs/places.txt
 * in the working directory or in the nearest parent directory that has one (the file's head
 * describes its lines). Without the file the list is empty and every search finds nothing.
 */
public class Places {

	private static final String TAG = "Places";

	/** 地球半径，单位米 */
	private static final double EARTH_RADIUS = 6378137;

	public static class Place {
		public final String name;
		public final String type;
		public final String province;
		public final String city;
		public final String district;
		public final String street;
		public final String streetNumber;
		public final LatLng location;

		Place(String[] fields) {
			name = fields[0];
			type = fields[1];
			province = fields[2];
			city = fields[3];
			district = fields[4];
			street = fields[5];
			streetNumber = fields[6];
			location = new LatLng(Double.parseDouble(fields[7]), Double.parseDouble(fields[8]));
		}

		public String getAddress() {
			return district + street + streetNumber;
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = getAddress();
			info.location = location;
			return info;
		}
	}

	private static List<Place> places;

	public static synchronized List<Place> all() {
		if (places == null) {
			places = read(findFile());
		}
		return places;
	}

	/**
	 * @return 全部地点，由近到远
	 */
	public static List<Place> byDistance(final LatLng center) {
		List<Place> sorted = new ArrayList<Place>(all());
		Collections.sort(sorted, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(center, a.location), distance(center, b.location));
			}
		});
		return sorted;
	}

	/**
	 * @return 两点间的球面距离，单位米
	 */
	public static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static File findFile() {
		String setting = System.getProperty("stubs.places");
		if (setting != null) {
			return new File(setting);
		}
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File file = new File(dir, "stubs/places.txt");
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	private static List<Place> read(File file) {
		List<Place> list = new ArrayList<Place>();
		if (file == null) {
			Log.w(TAG, "no place list: stubs/places.txt not found");
			return list;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				list.add(new Place(line.split("\\|", -1)));
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + file, e);
		}
		return list;
	}
}
