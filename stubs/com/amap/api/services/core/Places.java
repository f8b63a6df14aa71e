// Data for the stand-in of the AMap search service (not served): the small list of places that
// PoiSearch and GeocodeSearch answer from. Not an AMap class. The first places lie within 100 m of
// the default device position of the location stand-in (39.9150, 116.4040, 北京市).
// Columns: id, name, address, type (category path; a search type matches when it is part of it),
// city, city code, city adcode, latitude, longitude.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    private static final String HOME = "商务住宅;住宅区;住宅小区";
    private static final String OFFICE = "商务住宅;楼宇;商务写字楼";
    private static final String PHARMACY = "医疗保健服务;医药保健销售店;药房";

    private static final Object[][] TABLE = {
        {"B0001", "和平里小区", "北京市东城区东华门大街12号", HOME, "北京市", "010", "110000", 39.9152, 116.4043},
        {"B0002", "东华苑", "北京市东城区东华门大街28号", HOME, "北京市", "010", "110000", 39.9146, 116.4035},
        {"B0003", "景山花园", "北京市东城区景山前街5号", HOME, "北京市", "010", "110000", 39.9156, 116.4046},
        {"B0004", "仁和大药房(东华门店)", "北京市东城区东华门大街3号", PHARMACY, "北京市", "010", "110000", 39.9153, 116.4032},
        {"B0005", "南池子公寓", "北京市东城区南池子大街40号", HOME, "北京市", "010", "110000", 39.9140, 116.4052},
        {"B0006", "王府井大厦", "北京市东城区王府井大街88号", OFFICE, "北京市", "010", "110000", 39.9148, 116.4102},
        {"B0007", "朝阳门家园", "北京市朝阳区朝阳门外大街9号", HOME, "北京市", "010", "110000", 39.9240, 116.4340},
        {"B0008", "中关村南小区", "北京市海淀区中关村南大街16号", HOME, "北京市", "010", "110000", 39.9810, 116.3150},
        {"S0001", "外滩花园", "上海市黄浦区中山东一路20号", HOME, "上海市", "021", "310000", 31.2400, 121.4900},
        {"S0002", "南京东路公寓", "上海市黄浦区南京东路300号", HOME, "上海市", "021", "310000", 31.2370, 121.4800},
        {"S0003", "和平新村", "上海市徐汇区衡山路66号", HOME, "上海市", "021", "310000", 31.1880, 121.4370},
        {"G0001", "天河公寓", "广州市天河区天河路101号", HOME, "广州市", "020", "440100", 23.1350, 113.3280},
        {"G0002", "珠江花园", "广州市天河区珠江新城华夏路8号", HOME, "广州市", "020", "440100", 23.1190, 113.3210},
    };

    public static final List<Place> ALL;

    static {
        List<Place> places = new ArrayList<Place>();
        for (Object[] row : TABLE) {
            places.add(new Place((String) row[0], (String) row[1], (String) row[2], (String) row[3],
                    (String) row[4], (String) row[5], (String) row[6],
                    ((Double) row[7]).doubleValue(), ((Double) row[8]).doubleValue()));
        }
        ALL = Collections.unmodifiableList(places);
    }

    private Places() {
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String type;
        public final String city;
        public final String cityCode;
        public final String cityAdCode;
        public final double latitude;
        public final double longitude;

        Place(String id, String name, String address, String type, String city, String cityCode,
                String cityAdCode, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.type = type;
            this.city = city;
            this.cityCode = cityCode;
            this.cityAdCode = cityAdCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** True for a city name with or without its 市 suffix, a city code or a city adcode. */
        public boolean inCity(String cityText) {
            String wanted = cityText.trim();
            if (wanted.endsWith("市")) {
                wanted = wanted.substring(0, wanted.length() - 1);
            }
            return city.equals(wanted) || city.equals(wanted + "市")
                    || cityCode.equals(wanted) || cityAdCode.equals(wanted);
        }

        /** True when the search types ("a|b|c") are empty or one of them is part of this type. */
        public boolean ofType(String searchTypes) {
            if (searchTypes == null || searchTypes.trim().length() == 0) {
                return true;
            }
            for (String part : searchTypes.split("\\|")) {
                if (part.trim().length() > 0 && type.contains(part.trim())) {
                    return true;
                }
            }
            return false;
        }

        public boolean matches(String keyword) {
            return keyword == null || keyword.length() == 0
                    || name.contains(keyword) || address.contains(keyword);
        }

        public double distanceTo(double lat, double lng) {
            return distance(latitude, longitude, lat, lng);
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, new LatLonPoint(latitude, longitude), name, address, city);
        }
    }
}
