/*
 * Holds the server endpoints as static strings and a singleton table of resource entries. The
 * scheme and host come from the `ydl.scheme` and `ydl.baseHost` system properties. Fields that
 * start with `scheme + baseHost` are complete URLs. The others are paths, query fragments or
 * suffixes that callers join to `baseUrl` or to one another. Creating the single instance fills
 * `entries`: each `final int` field calls `registerEntry` in declaration order and keeps the
 * position of its entry. `getEntry(int)` then reads an entry back by that position.
 */
package com.renvinix.yaodongli.app.global;

import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.resource.text.LocalizedStringPair;

import java.util.ArrayList;

/**
 * The raw `ArrayList` makes `entries.add` an unchecked call, and this annotation silences that
 * warning for the whole class.
 */
@SuppressWarnings("unchecked")
public class ApiEndpoints {

    /**
     * Read once when the class initializes, so setting the property afterwards has no effect.
     * `addEntry` also uses this value as its host fallback.
     */
    public static String baseHost = System.getProperty("ydl.baseHost", "");
    /**
     * The scheme already ends in "://", so the host is appended straight after it with no
     * separator.
     */
    public static String scheme = System.getProperty("ydl.scheme", "https://");

    /**
     * Each full URL is concatenated once during class initialization. Later assignments to
     * `baseHost` or `scheme` do not change strings that were already built.
     */
    public static String feedbacksUrl = scheme + baseHost + "/api/feedbacks";
    public static String doctorHotlineUrl = scheme + baseHost + "/api/doctor_hotline";

    public static String regionsUrl = scheme + baseHost + "/api/regions";
    /**
     * The prefix that the relative paths below are appended to.
     */
    public static String baseUrl = scheme + baseHost;
    /**
     * Example: `baseUrl + essaysPagePath + 6 + essaysPageLimitQuery` gives scheme and host
     * followed by "/api/essays?offset=6&limit=3".
     */
    public static String essaysPagePath = "/api/essays?offset=";
    public static String essaysPageLimitQuery = "&limit=3";
    public static String couponsUrl = scheme + baseHost + "/api/coupons";
    public static String orderAnchorInfoUrl = scheme + baseHost + "/api/wechat_shares/anchor_info?order_id=";
    public static String essayAnchorInfoUrl = scheme + baseHost + "/api/wechat_shares/anchor_info?share_type=essay&essay_id=";
    /**
     * This URL ends in a slash, so an id follows directly. For example, `ordersUrl + 42 +
     * setReceivedSuffix` ends in "/api/orders/42/set_received".
     */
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
    /**
     * Built up as ids, then `medicineCountsParam` and counts, then optionally `onOrderPageQuery`.
     * Fragments starting with "&" must come after a string that already holds a "?".
     */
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
    /**
     * Despite its name, this holds only a path with its query and no scheme or host, so it needs
     * `baseUrl` in front of it.
     */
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
    /**
     * Starts with "?", so it must follow a path that has no query yet. For example, `orderPath +
     * pagingOffsetQuery + 20` ends in "/api/orders?is_paging=YES&offset=20".
     */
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
    /**
     * Same value as `userInfoStagesPath`, just as `consultsPath` equals `apothecaryConsultsPath`.
     */
    public static String userInfoStagesEndpoint = "/api/user_info_stages";
    public static String orderConfirmGuidePath = "/api/common_city_related_messages?group=order_confirm_guide";

    public static String medicineConsultHistoriesPath = "/api/medicine_consult_histories";
    /**
     * Like `virusCouponAnchorInfoUrl`, this is a path only, and the medicine id is appended to its
     * end.
     */
    public static String medicineAnchorInfoUrl = "/api/wechat_shares/anchor_info?share_type=medicine&medicine_id=";

    public static String notificationsPath = "/api/notifications";
    public static String unreadNotificationCountPath = "/api/notifications/get_num_of_unreaded";
    /**
     * The trailing slash lets a notification id be appended directly.
     */
    public static String notificationPathPrefix = "/api/notifications/";

    /**
     * Created eagerly during class initialization, after every static string above. This way the
     * `baseHost` fallback in `addEntry` sees the configured host.
     */
    private static ApiEndpoints INSTANCE = new ApiEndpoints();

    /**
     * When true, `addEntry` reads index 1 of each slot array; when false, it reads index 0.
     */
    private boolean preferSecondSlot = true;
    /**
     * This field and `preferSecondSlot` are declared before the `final int` fields. Instance
     * initializers run in textual order, so both are set before the first `registerEntry` call.
     * Without that order, `entries.add` would fail.
     */
    private ArrayList entries = new ArrayList();

    // Each field registers one entry and holds its index in entries.
    final int getEntry = registerEntry(new String[]{}, "");
    /**
     * Positions run in declaration order: `getEntry` is 0, this field is 1, and `entryIndex52` is
     * 52, giving 53 entries. Every call passes empty arrays and "", so each entry holds the pair
     * (`baseHost`, ""), the value "" and the type 0.
     */
    final int feedbackHolderEntry = registerEntry(new String[]{}, "");
    final int medicineSearchRepositoryEntry = registerEntry(new String[]{}, "");
    final int emptyRepositoryEntry = registerEntry(new String[]{}, "");
    final int loginRepositoryEntry = registerEntry(new String[]{}, "");
    final int smsServiceEntry = registerEntry(new String[]{}, "");
    final int recordClientEntry = registerEntry(new String[]{}, "");
    final int userUploaderEntry = registerEntry(new String[]{}, "");
    final int addressSaveApiEntry = registerEntry(new String[]{}, "");
    final int addressApiEntry = registerEntry(new String[]{}, "");
    final int modelLoaderEntry = registerEntry(new String[]{}, "");
    final int userInfoApiEntry = registerEntry(new String[]{}, "");
    final int consultHistoryEntry = registerEntry(new String[]{}, "");
    final int itemServiceEntry = registerEntry(new String[]{}, "");
    final int commentApiEntry = registerEntry(new String[]{}, "");
    final int orderApiEntry = registerEntry(new String[]{}, "");
    final int productListEntry = registerEntry(new String[]{}, "");
    final int virusCouponApiEntry = registerEntry(new String[]{}, "");
    final int httpClientHolderEntry = registerEntry(new String[]{}, "");
    final int orderServiceEntry = registerEntry(new String[]{}, "");
    final int orderStatusServiceEntry = registerEntry(new String[]{}, "");
    final int medicineSearchApiEntry = registerEntry(new String[]{}, "");
    final int singleEntityLoaderEntry = registerEntry(new String[]{}, "");
    final int regionServiceEntry = registerEntry(new String[]{}, "");
    final int medicineRemoteClientEntry = registerEntry(new String[]{}, "");
    final int remoteBaseEntry = registerEntry(new String[]{}, "");
    final int versionClientEntry = registerEntry(new String[]{}, "");
    final int medicineHolderEntry = registerEntry(new String[]{}, "");
    final int couponSpawnApiEntry = registerEntry(new String[]{}, "");
    final int couponRepositoryEntry = registerEntry(new String[]{}, "");
    final int couponRemoteClientEntry = registerEntry(new String[]{}, "");
    final int navigationEntry = registerEntry(new String[]{}, "");
    final int movementServiceEntry = registerEntry(new String[]{}, "");
    final int medicineGroupEntry = registerEntry(new String[]{}, "");
    final int baseApiEntry = registerEntry(new String[]{}, "");
    final int knowledgeClientEntry = registerEntry(new String[]{}, "");
    final int notificationEntry = registerEntry(new String[]{}, "");
    final int evidenceImageApiEntry = registerEntry(new String[]{}, "");
    final int reportHolderEntry = registerEntry(new String[]{}, "");
    final int orderClientEntry = registerEntry(new String[]{}, "");
    final int statusClientEntry = registerEntry(new String[]{}, "");
    final int doctorRemoteEntry = registerEntry(new String[]{}, "");
    final int inviteCodeClientEntry = registerEntry(new String[]{}, "");
    final int couponApiEntry = registerEntry(new String[]{}, "");
    final int locationRepositoryEntry = registerEntry(new String[]{}, "");
    final int requestHolderEntry = registerEntry(new String[]{}, "");
    final int cityRepositoryEntry = registerEntry(new String[]{}, "");
    final int serviceHolderEntry = registerEntry(new String[]{}, "");
    final int apothecaryConsultEntry = registerEntry(new String[]{}, "");
    final int membershipRemoteClientEntry = registerEntry(new String[]{}, "");
    final int entryIndex50 = registerEntry(new String[]{}, "");
    final int entryIndex51 = registerEntry(new String[]{}, "");
    final int entryIndex52 = registerEntry(new String[]{}, "");

    /**
     * Private, so `INSTANCE` is the only object and every registered index refers to its
     * `entries`.
     */
    private ApiEndpoints() {
    }

    /**
     * Passes an empty Chinese slot and an empty type slot. The Chinese value therefore always
     * falls back to `baseHost`, and the type falls back to 0.
     */
    private int registerEntry(String[] imageSlot, String enValue) {
        return addEntry(new String[]{}, imageSlot, enValue, new int[]{});
    }

    private int addEntry(String[] cnSlot, String[] imageSlot, String enValue, int[] imageSlot2) {
        // With the flag true, the slot is 1. A slot array of length 2 then supplies its element at
        // index 1, while a shorter array falls back to the default.
        int slot = preferSecondSlot ? 1 : 0;
        // An emptied slot gives an empty value; an emptied host gives the configured one.
        String chinese = cnSlot.length > slot ? cnSlot[slot] : baseHost;
        String exportValue = imageSlot.length > slot ? imageSlot[slot] : "";
        // An int slot array that is too short yields type 0.
        int exportType = imageSlot2.length > slot ? imageSlot2[slot] : 0;
        ResourceEntry entry = new ResourceEntry(
                new LocalizedStringPair(chinese, exportValue), enValue, exportType);
        entries.add(entry);
        // Entries are only ever appended, so the returned position stays valid for this entry.
        return entries.size() - 1;
    }

    public ResourceEntry getEntry(int index) {
        // The index must come from one of the registered fields, in the range 0 to 52. Other
        // values make `ArrayList.get` throw `IndexOutOfBoundsException`.
        return (ResourceEntry) entries.get(index);
    }

    public static ApiEndpoints getInstance() {
        // Returns the one eagerly built instance, so every caller shares the same entries.
        return INSTANCE;
    }

}
