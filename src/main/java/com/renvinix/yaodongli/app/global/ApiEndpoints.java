package com.renvinix.yaodongli.app.global;

import com.raldalia.resource.entry.ResourceEntry;
import com.raldalia.resource.text.LocalizedStringPair;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ApiEndpoints {

    public static String baseHost = "";
    public static String scheme = "https://";

    public static String feedbacksUrl = scheme + baseHost + "/api/feedbacks";
    public static String doctorHotlineUrl = scheme + baseHost + "/api/doctor_hotline";

    public static String regionsUrl = scheme + baseHost + "/api/regions";
    public static String baseUrl = scheme + baseHost;
    public static String essaysPagePath = "/api/essays?offset=";
    public static String essaysPageLimitQuery = "&limit=3";
    public static String couponsUrl = scheme + baseHost + "/api/coupons";
    public static String orderAnchorInfoUrl = scheme + baseHost + "/api/wechat_shares/anchor_info?order_id=";
    public static String essayAnchorInfoUrl = scheme + baseHost + "/api/wechat_shares/anchor_info?share_type=essay&essay_id=";
    public static String ordersUrl = scheme + baseHost + "/api/orders/";
    public static String setReceivedSuffix = "/set_received";
    public static String allActivitiesPath = "/api/activities?type=all";
    public static String activitiesPath = "/api/activities";

    public static String currentRegionPath = "/api/regions/current?location=";
    public static String addressesPath = "/api/addresses";
    public static String setInvisibleSuffix = "/set_invisible";
    public static String evaluationTagsPath = "/api/evaluation_tags";
    public static String evaluateSuffix = "/evaluate";

    public static String allCouponsUrl = scheme + baseHost + "/api/coupons?on_order_page=false&state=all";
    public static String medicineCouponsUrl = scheme + baseHost + "/api/coupons?medicine_ids=";
    public static String medicineCountsParam = "&medicine_counts=";
    public static String onOrderPageQuery = "&on_order_page=true";
    public static String medicinesPath = "/api/medicines/";
    public static String stockSuffix = "/stock";
    public static String apothecariesPath = "/api/apothecaries";
    public static String apothecaryConsultsPath = "/api/apothecary_consults";
    public static String apothecaryRecommendListPath = "/api/apothecaries/recommend_list";
    public static String markedWordsPath = "/api/apothecary_consults/get_marked_words";
    public static String virusCouponAccountsPath = "/api/virus_coupon_accounts";
    public static String virusCouponDetailsPath = "/api/virus_coupon_accounts/details";
    public static String virusCouponAnchorInfoUrl = "/api/wechat_shares/anchor_info?share_type=virus_coupon";

    public static String citiesRegionsPath = "/api/cities/regions";
    public static String addressProposalPath = "/api/addresses/proposal";
    public static String allCitiesPath = "/api/cities/all";
    public static String citiesPath = "/api/cities";
    public static String regionChangeCheckPath = "/api/regions/change_check?location=";
    public static String setDefaultAddressPath = "/api/addresses/set_default";
    public static String defaultAddressPath = "/api/addresses/default";
    public static String addressesInCityPath = "/api/addresses/all_in_city";
    public static String availableAddressPath = "/api/addresses/get_available_address";
    public static String addressDeleteCheckPath = "/api/regions/address_delete_check?address_id=";
    public static String categoriesPath = "/api/categories?parent_category_id=";
    public static String checkoutPath = "/api/orders/checkout";
    public static String apothecaryRecommendPath = "/api/apothecaries/recommend";

    public static String huanxinUsersPath = "/api/users/huanxin";
    public static String consultsPath = "/api/apothecary_consults";
    public static String essayTimestampsPath = "/api/essays/timestamps";
    public static String postLoginPath = "/api/users/post_login";
    public static String clearBadgesPath = "/api/badges/clear";
    public static String orderPath = "/api/orders";
    public static String pagingOffsetQuery = "?is_paging=YES&offset=";
    public static String orderEventsSuffix = "/order_events";
    public static String orderAgainSuffix = "/order_again";
    public static String cancelSuffix = "/cancel";
    public static String cartItemsPath = "/api/cart_items";
    public static String medicineStocksPath = "/api/medicines/stocks?medicine_ids=";
    public static String tagsWithEvaluationTypePath = "/api/evaluation_tags/tags_with_evaluation_type";
    public static String textsPath = "/api/texts";
    public static String virusCouponStrategiesPath = "/api/virus_coupon_strategies";

    public static String pointsExchangeHistoryPath = "/api/membership_points/exchange_history?offset=";
    public static String pointsExchangePath = "/api/membership_points/exchange";
    public static String membershipPointsPath = "/api/membership_points/";
    public static String membershipPointsHistoryPath = "/api/membership_points/history";

    public static String userInfoStagesPath = "/api/user_info_stages";
    public static String userInfoStagesEndpoint = "/api/user_info_stages";
    public static String orderConfirmGuidePath = "/api/common_city_related_messages?group=order_confirm_guide";

    public static String medicineConsultHistoriesPath = "/api/medicine_consult_histories";
    public static String medicineAnchorInfoUrl = "/api/wechat_shares/anchor_info?share_type=medicine&medicine_id=";

    public static String notificationsPath = "/api/notifications";
    public static String unreadNotificationCountPath = "/api/notifications/get_num_of_unreaded";
    public static String notificationPathPrefix = "/api/notifications/";

    private static ApiEndpoints INSTANCE = new ApiEndpoints();

    private boolean preferSecondSlot = true;
    private ArrayList entries = new ArrayList();

    // Each field registers one entry and holds its index in entries.
    final int entryIndex0 = registerEntry(new String[]{}, "");
    final int entryIndex1 = registerEntry(new String[]{}, "");
    final int entryIndex2 = registerEntry(new String[]{}, "");
    final int entryIndex3 = registerEntry(new String[]{}, "");
    final int entryIndex4 = registerEntry(new String[]{}, "");
    final int entryIndex5 = registerEntry(new String[]{}, "");
    final int entryIndex6 = registerEntry(new String[]{}, "");
    final int entryIndex7 = registerEntry(new String[]{}, "");
    final int entryIndex8 = registerEntry(new String[]{}, "");
    final int entryIndex9 = registerEntry(new String[]{}, "");
    final int entryIndex10 = registerEntry(new String[]{}, "");
    final int entryIndex11 = registerEntry(new String[]{}, "");
    final int entryIndex12 = registerEntry(new String[]{}, "");
    final int entryIndex13 = registerEntry(new String[]{}, "");
    final int entryIndex14 = registerEntry(new String[]{}, "");
    final int entryIndex15 = registerEntry(new String[]{}, "");
    final int entryIndex16 = registerEntry(new String[]{}, "");
    final int entryIndex17 = registerEntry(new String[]{}, "");
    final int entryIndex18 = registerEntry(new String[]{}, "");
    final int entryIndex19 = registerEntry(new String[]{}, "");
    final int entryIndex20 = registerEntry(new String[]{}, "");
    final int entryIndex21 = registerEntry(new String[]{}, "");
    final int entryIndex22 = registerEntry(new String[]{}, "");
    final int entryIndex23 = registerEntry(new String[]{}, "");
    final int entryIndex24 = registerEntry(new String[]{}, "");
    final int entryIndex25 = registerEntry(new String[]{}, "");
    final int entryIndex26 = registerEntry(new String[]{}, "");
    final int entryIndex27 = registerEntry(new String[]{}, "");
    final int entryIndex28 = registerEntry(new String[]{}, "");
    final int entryIndex29 = registerEntry(new String[]{}, "");
    final int entryIndex30 = registerEntry(new String[]{}, "");
    final int entryIndex31 = registerEntry(new String[]{}, "");
    final int entryIndex32 = registerEntry(new String[]{}, "");
    final int entryIndex33 = registerEntry(new String[]{}, "");
    final int entryIndex34 = registerEntry(new String[]{}, "");
    final int entryIndex35 = registerEntry(new String[]{}, "");
    final int entryIndex36 = registerEntry(new String[]{}, "");
    final int entryIndex37 = registerEntry(new String[]{}, "");
    final int entryIndex38 = registerEntry(new String[]{}, "");
    final int entryIndex39 = registerEntry(new String[]{}, "");
    final int entryIndex40 = registerEntry(new String[]{}, "");
    final int entryIndex41 = registerEntry(new String[]{}, "");
    final int entryIndex42 = registerEntry(new String[]{}, "");
    final int entryIndex43 = registerEntry(new String[]{}, "");
    final int entryIndex44 = registerEntry(new String[]{}, "");
    final int entryIndex45 = registerEntry(new String[]{}, "");
    final int entryIndex46 = registerEntry(new String[]{}, "");
    final int entryIndex47 = registerEntry(new String[]{}, "");
    final int entryIndex48 = registerEntry(new String[]{}, "");
    final int entryIndex49 = registerEntry(new String[]{}, "");
    final int entryIndex50 = registerEntry(new String[]{}, "");
    final int entryIndex51 = registerEntry(new String[]{}, "");
    final int entryIndex52 = registerEntry(new String[]{}, "");

    private ApiEndpoints() {
    }

    private int registerEntry(String[] imageSlot, String enValue) {
        return addEntry(new String[]{}, imageSlot, enValue, new int[]{});
    }

    private int addEntry(String[] cnSlot, String[] imageSlot, String enValue, int[] imageSlot2) {
        String chinese = preferSecondSlot ? cnSlot[1] : cnSlot[0];
        String exportValue = preferSecondSlot ? imageSlot[1] : imageSlot[0];
        int exportType = preferSecondSlot ? imageSlot2[1] : imageSlot2[0];
        ResourceEntry entry = new ResourceEntry(
                new LocalizedStringPair(chinese, exportValue), enValue, exportType);
        entries.add(entry);
        return entries.size() - 1;
    }

    public ResourceEntry getEntry(int index) {
        return (ResourceEntry) entries.get(index);
    }

    public static ApiEndpoints getInstance() {
        return INSTANCE;
    }

}
