/*
 * Sets up the app process when Android creates the application object. onCreate first builds core
 * services in initCore: preferences, app info, a service registry, network state, a JSON store, a
 * crash reporter, a logger and a SQLite database. registerServices then builds one object per
 * feature interface and registers each under that interface, before the push SDK, the image loader
 * and the chat helper start. The order matters because registerServices reads appConfig, database
 * and serviceRegistry, which only initCore assigns. Static instance, context and chatHelper fields
 * give other code process-wide access, and weakly held activities let exit finish each live one
 * before ending the process.
 */
package com.renvinix.yaodongli.app.startUp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatHelper;
import com.renvinix.yaodongli.app.info.AppInfo;
import com.renvinix.yaodongli.framework.account.AccountApi;
import com.renvinix.yaodongli.framework.account.AccountApiImpl;
import com.renvinix.yaodongli.framework.account.LoginService;
import com.renvinix.yaodongli.framework.account.LoginServiceImpl;
import com.renvinix.yaodongli.framework.account.SmsService;
import com.renvinix.yaodongli.framework.account.SmsServiceImpl;
import com.renvinix.yaodongli.framework.address.AddressApi;
import com.renvinix.yaodongli.framework.address.AddressApi2;
import com.renvinix.yaodongli.framework.address.AddressApi2Impl;
import com.renvinix.yaodongli.framework.address.AddressApi3;
import com.renvinix.yaodongli.framework.address.AddressApi3Impl;
import com.renvinix.yaodongli.framework.address.AddressApiImpl;
import com.renvinix.yaodongli.framework.appraise.AppraiseApi;
import com.renvinix.yaodongli.framework.appraise.AppraiseApiImpl;
import com.renvinix.yaodongli.framework.appraisetag.AppraiseTagApi;
import com.renvinix.yaodongli.framework.appraisetag.AppraiseTagApiImpl;
import com.renvinix.yaodongli.framework.area.AreaApi;
import com.renvinix.yaodongli.framework.area.AreaApiImpl;
import com.renvinix.yaodongli.framework.banner.BannerApi;
import com.renvinix.yaodongli.framework.banner.BannerApiImpl;
import com.renvinix.yaodongli.framework.banner.BannerService;
import com.renvinix.yaodongli.framework.banner.BannerServiceImpl;
import com.renvinix.yaodongli.framework.banner.InviteInfoApi;
import com.renvinix.yaodongli.framework.banner.InviteInfoApiImpl;
import com.renvinix.yaodongli.framework.cartinfo.CartInfoService;
import com.renvinix.yaodongli.framework.cartinfo.CartInfoServiceImpl;
import com.renvinix.yaodongli.framework.category.CategoryApi;
import com.renvinix.yaodongli.framework.category.CategoryApiImpl;
import com.renvinix.yaodongli.framework.category.CategoryDetailApi;
import com.renvinix.yaodongli.framework.category.CategoryDetailApiImpl;
import com.renvinix.yaodongli.framework.city.CityApi;
import com.renvinix.yaodongli.framework.city.CityApiImpl;
import com.renvinix.yaodongli.framework.comment.api.CommentApi;
import com.renvinix.yaodongli.framework.comment.api.CommentApiImpl;
import com.renvinix.yaodongli.framework.comment.api.CommentDetailApi;
import com.renvinix.yaodongli.framework.comment.api.CommentDetailApiImpl;
import com.renvinix.yaodongli.framework.coupon.CouponRedeemService;
import com.renvinix.yaodongli.framework.coupon.CouponRedeemServiceImpl;
import com.renvinix.yaodongli.framework.coupon.CouponService;
import com.renvinix.yaodongli.framework.coupon.CouponServiceImpl;
import com.renvinix.yaodongli.framework.doctor.DoctorApi;
import com.renvinix.yaodongli.framework.doctor.DoctorApiImpl;
import com.renvinix.yaodongli.framework.doctor.EssaysApi;
import com.renvinix.yaodongli.framework.doctor.EssaysApiImpl;
import com.renvinix.yaodongli.framework.ebussiness.CartService;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.ebussiness.CartService2Impl;
import com.renvinix.yaodongli.framework.ebussiness.CartServiceImpl;
import com.renvinix.yaodongli.framework.ebussiness.CartStore;
import com.renvinix.yaodongli.framework.ebussiness.CartStoreImpl;
import com.renvinix.yaodongli.framework.ebussiness.EbussinessOrderApi;
import com.renvinix.yaodongli.framework.ebussiness.EbussinessOrderApiImpl;
import com.renvinix.yaodongli.framework.ebussiness.OrderApi2;
import com.renvinix.yaodongli.framework.ebussiness.OrderApi2Impl;
import com.renvinix.yaodongli.framework.ebussiness.PayApi;
import com.renvinix.yaodongli.framework.ebussiness.PayApiImpl;
import com.renvinix.yaodongli.framework.favorite.FavoriteApi;
import com.renvinix.yaodongli.framework.favorite.FavoriteApiImpl;
import com.renvinix.yaodongli.framework.history.HistoryApi;
import com.renvinix.yaodongli.framework.history.HistoryApiImpl;
import com.renvinix.yaodongli.framework.image.ImageApi;
import com.renvinix.yaodongli.framework.image.ImageApiImpl;
import com.renvinix.yaodongli.framework.invoice.InvoiceApi;
import com.renvinix.yaodongli.framework.invoice.InvoiceApiImpl;
import com.renvinix.yaodongli.framework.medicine.CacheApi;
import com.renvinix.yaodongli.framework.medicine.CacheApiImpl;
import com.renvinix.yaodongli.framework.medicine.MedicineDetailApi;
import com.renvinix.yaodongli.framework.medicine.MedicineDetailApiImpl;
import com.renvinix.yaodongli.framework.notice.NoticeApi;
import com.renvinix.yaodongli.framework.notice.NoticeApiImpl;
import com.renvinix.yaodongli.framework.order.OrderApi;
import com.renvinix.yaodongli.framework.order.OrderApiImpl;
import com.renvinix.yaodongli.framework.product.ProductApi;
import com.renvinix.yaodongli.framework.product.ProductApiImpl;
import com.renvinix.yaodongli.framework.product.ProductDetailApi;
import com.renvinix.yaodongli.framework.product.ProductDetailApiImpl;
import com.renvinix.yaodongli.framework.profile.ProfileService;
import com.renvinix.yaodongli.framework.profile.ProfileServiceImpl;
import com.renvinix.yaodongli.framework.projectService.ProjectApi;
import com.renvinix.yaodongli.framework.projectService.ProjectApiImpl;
import com.renvinix.yaodongli.framework.projectService.ProjectBannerService;
import com.renvinix.yaodongli.framework.projectService.ProjectBannerServiceImpl;
import com.renvinix.yaodongli.framework.recommend.RecommendApi;
import com.renvinix.yaodongli.framework.recommend.RecommendApiImpl;
import com.renvinix.yaodongli.framework.region.RegionApi;
import com.renvinix.yaodongli.framework.region.RegionApiImpl;
import com.renvinix.yaodongli.framework.reminder.ReminderManager;
import com.renvinix.yaodongli.framework.reminder.ReminderManagerImpl;
import com.renvinix.yaodongli.framework.search.SearchApi;
import com.renvinix.yaodongli.framework.search.SearchApiImpl;
import com.renvinix.yaodongli.framework.search.home.HomeItemProvider;
import com.renvinix.yaodongli.framework.search.home.HomeItemProviderImpl;
import com.renvinix.yaodongli.framework.settings.SettingsApi;
import com.renvinix.yaodongli.framework.settings.SettingsApiImpl;
import com.renvinix.yaodongli.framework.share.ShareApi;
import com.renvinix.yaodongli.framework.share.ShareApiImpl;
import com.renvinix.yaodongli.framework.tag.TagApi;
import com.renvinix.yaodongli.framework.tag.TagApiImpl;
import com.renvinix.yaodongli.framework.user.UserApi;
import com.renvinix.yaodongli.framework.user.UserApiImpl;
import com.renvinix.yaodongli.framework.user.UserInfoService;
import com.renvinix.yaodongli.framework.user.UserInfoServiceImpl;
import com.raldalia.core.crash.CrashReporter;
import com.raldalia.core.crash.CrashReporterImpl;
import com.raldalia.core.db.Database;
import com.raldalia.core.log.Logger;
import com.raldalia.core.log.LoggerImpl;
import com.raldalia.core.prefs.PrefsStore;
import com.raldalia.core.prefs.SharedPrefsStore;
import com.raldalia.core.serialize.json.JsonSerializer;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.store.JsonStore;
import com.raldalia.platform.common.JsonStoreImpl;
import com.raldalia.platform.common.NetworkState;
import com.raldalia.platform.common.NetworkStateImpl;
import com.raldalia.platform.db.SqliteDatabase;
import com.raldalia.platform.service.ServiceRegistry;
import com.renvinix.yaogeili.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Ydl application
 */
public class YDLApplication extends Application {

    /**
     * Set at the top of onCreate and read by getInstance; it stays null until the system has
     * created the application.
     */
    private static YDLApplication instance;

    /**
     * Created in initCore and handed to ServiceFactory.init there; every register call in initCore
     * and registerServices goes to this one registry.
     */
    private ServiceRegistry serviceRegistry;
    private PrefsStore prefs;
    private CrashReporter crashReporter;
    /**
     * Assigned as the last step of initCore; registerServices dereferences it on its first line,
     * so registerServices must not run before initCore.
     */
    private AppConfig appConfig;
    private AppInfo appInfo;
    private JsonStore jsonStore;
    private NetworkState networkState;

    /**
     * Public, static and mutable, starting as an empty string; nothing in this class writes to it.
     */
    public static String userKey = "";
    /**
     * Created when the class loads, before onCreate, but only given a context at the end of
     * onCreate; the contact, user id and token methods below all delegate to this one shared
     * object.
     */
    public static ChatHelper chatHelper = new ChatHelper();
    /**
     * Stays null if the SqliteDatabase constructor or its registration throws in initCore, and is
     * passed as-is to CartStoreImpl and ReminderManagerImpl in registerServices.
     */
    private SqliteDatabase database;

    /**
     * Set to the application itself in onCreate, just before chatHelper.init reads it; it is null
     * until then.
     */
    public static Context context;

    /***
     * 注册单例
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code reached from initBase, registerServices or the
        // SDK inits that calls getInstance gets this object rather than a freshly constructed one.
        instance = this;// !!! 最早获取

        // Must come before registerServices, because it creates serviceRegistry, database and
        // appConfig, which every step there uses.
        initBase();
        // Runs after initCore, so every feature interface is registered before the push SDK, the
        // image loader and the chat helper start below.
        registerServices();

        // 初始化极光推送
        JPushInterface.init(this);

        // Uses the default Universal Image Loader configuration built from this context;
        // ImageLoader.getInstance() must be initialised like this once before other code displays
        // images through it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        // Hands the configuration to the process-wide ImageLoader singleton, so every later
        // getInstance caller shares these settings.
        ImageLoader.getInstance().init(config);

        // Assigned before chatHelper.init, so the helper receives a non-null context.
        context = this;
        // Runs last in onCreate, after all services are registered in the registry.
        chatHelper.init(context);
    }


    /**
     * Returns the object stored by onCreate. If called before onCreate, it builds a YDLApplication
     * with the plain constructor. That object has not run onCreate, so its registry, prefs and
     * config fields are null, and it stays in instance until onCreate replaces it.
     */
    public static YDLApplication getInstance() {
        // 如果未获到, 直接创建
        if (instance == null) {
            instance = new YDLApplication();
        }
        return instance;
    }

    // 获取联系人列表
    public Map getContacts() {
        // Returns whatever the shared chatHelper holds. The map type is raw, so callers must cast
        // keys and values themselves.
        return chatHelper.getContacts();
    }

    // 设置联系人
    public void setContacts(Map contacts) {
        chatHelper.setContacts(contacts);
    }

    // 获取user id
    public String getUserId() {
        // Reads from the static chatHelper, so the value is shared by every caller in the process,
        // not tied to this instance.
        return chatHelper.getUserId();
    }

    // 设置 user id
    public void setUserId(String uid) {
        // Writes through to the same static chatHelper that getUserId reads, so a later getUserId
        // in any component sees this value.
        chatHelper.setUserId(uid);
    }

    // 设置token
    public void setToken(String token) {
        chatHelper.setToken(token);
    }

    // 所有activity
    private List activities = new LinkedList();


    /**
     * Activities are held weakly, and entries whose activity has been collected are dropped here.
     */
    public void addActivity(Activity activity) {
        // Uses the iterator's own remove, because deleting through the list inside this loop would
        // throw ConcurrentModificationException.
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            if (((WeakReference) it.next()).get() == null) {
                it.remove();
            }
        }
        // There is no duplicate check. Adding the same activity twice stores two references, and
        // exit then calls finish on it twice.
        activities.add(new WeakReference<Activity>(activity));
    }

    // 退出
    public void exit() {
        // Each live activity is finished in list order. References already cleared by the
        // collector return null and are skipped.
        try {
            // The list is raw, so its entries are cast to WeakReference here; anything else added to
            // it would throw inside the loop, and that exception is caught below.
            for (WeakReference<Activity> ref : (List<WeakReference<Activity>>) activities) {
                Activity activity = ref.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the loop threw, so the process ends with status 0 after exit is
            // called, even if some activity was not finished.
            System.exit(0);
        }
    }

    /**
     * After the framework's own low-memory handling, asks the VM for a garbage collection.
     * System.gc is only a request, and the VM may ignore it.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * 用于在整个APP开启的时候初始化
     */
    private void initBase() {
        // 应用核心服务
        initCore();
    }

    /**
     * 应用核心服务
     */
    private void initCore() {
        // Prefs Store
        prefs = new SharedPrefsStore(this.getApplicationContext(), "AppSettingPre",
                Context.MODE_PRIVATE);

        // App Info
        appInfo = new AppInfo(this.getApplicationContext(), prefs, R.raw.channel_code,
                R.raw.displayed_version);

        // Service Registry
        serviceRegistry = new ServiceRegistry(this.getApplicationContext(), appInfo);

        // service Factory
        ServiceFactory.init(serviceRegistry);

        // network state
        networkState = new NetworkStateImpl(false);
        // Registered under its interface class. This and every registration below target the
        // registry that ServiceFactory.init received just above.
        serviceRegistry.register(NetworkState.class, networkState);

        // Json store
        jsonStore = new JsonStoreImpl(new JsonSerializer(), prefs);
        // jsonStore is built on the same prefs object that appInfo received, so both read and
        // write the AppSettingPre preferences file opened in private mode.
        serviceRegistry.register(JsonStore.class, jsonStore);

        // crash reporter
        crashReporter = new CrashReporterImpl();
        // The crash reporter, prefs store and logger are each registered under their interface
        // class so other code can look them up by type.
        serviceRegistry.register(CrashReporter.class, crashReporter);

        // register prefs store
        serviceRegistry.register(PrefsStore.class, prefs);

        // register logger
        Logger logger = new LoggerImpl(this.getApplicationContext());
        // The logger is kept only in the registry; no field of this class holds it.
        serviceRegistry.register(Logger.class, logger);

        // register Database
        try {
            // The constructor gets the application context, 1 and the file name ydl.db. If this
            // line or the registration throws, the exception is swallowed: database stays null,
            // Database is not registered, and onCreate still goes on to registerServices.
            database = new SqliteDatabase(this.getApplicationContext(), 1, "ydl.db");
            serviceRegistry.register(Database.class, database);
        } catch (Exception ex) {
            // ignored
        }

        // !!! App Config
        appConfig = AppConfig.getInstance();


    }

    /**
     * Most entries build a feature object from appConfig.getService with that feature's own key on
     * AppConfig, then register it under its interface. CartStore, the two cart services and
     * ReminderManager are the exceptions. Each interface appears once, so the registry ends with
     * one object per interface listed here. Requires initCore to have run; if appConfig is null,
     * the first line throws.
     */
    private void registerServices() {
        // register settings api service
        SettingsApiImpl settingsApi = new SettingsApiImpl(appConfig.getService(appConfig.settingsService));
        serviceRegistry.register(SettingsApi.class, settingsApi);

        // register cache api service
        CacheApiImpl cacheApi = new CacheApiImpl(appConfig.getService(appConfig.cacheService));
        serviceRegistry.register(CacheApi.class, cacheApi);

        // 购物车本地存储
        final CartStoreImpl cartStore = new CartStoreImpl(database);
        // CartStoreImpl gets the database field directly, which is null if database creation
        // failed in initCore.
        serviceRegistry.register(CartStore.class, cartStore);

        // The two cart services are built with no arguments, unlike the config-backed objects
        // around them, and each is registered under its own interface.
        final CartServiceImpl cartService = new CartServiceImpl();
        serviceRegistry.register(CartService.class, cartService);
        final CartService2Impl cartService2 = new CartService2Impl();
        serviceRegistry.register(CartService2.class, cartService2);

        // 商品列表
        final ProductApiImpl productApi = new ProductApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().productService));
        // Product, product detail, SMS, user and several later entries reach their key and service
        // through AppConfig.getInstance() rather than the appConfig field set in initCore.
        serviceRegistry.register(ProductApi.class, productApi);

        // 商品详情
        final ProductDetailApiImpl productDetailApi = new ProductDetailApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().productDetailService));
        serviceRegistry.register(ProductDetailApi.class, productDetailApi);

        // 短信
        final SmsServiceImpl smsApi = new SmsServiceImpl(AppConfig.getInstance().getService(AppConfig.getInstance().smsService));
        serviceRegistry.register(SmsService.class, smsApi);

        // 地址
        final AddressApiImpl addressApi = new AddressApiImpl(appConfig.getService(appConfig.addressService));
        serviceRegistry.register(AddressApi.class, addressApi);

        // 用户
        final UserApiImpl userApi = new UserApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().userService));
        serviceRegistry.register(UserApi.class, userApi);

        // The numbered address interfaces take their own keys, address3Service and
        // address2Service, separate from the addressService key used for AddressApi above.
        final AddressApi3Impl address3Api = new AddressApi3Impl(AppConfig.getInstance().getService(AppConfig.getInstance().address3Service));
        serviceRegistry.register(AddressApi3.class, address3Api);

        final AddressApi2Impl address2Api = new AddressApi2Impl(AppConfig.getInstance().getService(AppConfig.getInstance().address2Service));
        serviceRegistry.register(AddressApi2.class, address2Api);

        // 用户信息
        final UserInfoServiceImpl userInfoApi = new UserInfoServiceImpl(AppConfig.getInstance().getService(AppConfig.getInstance().userInfoService));
        serviceRegistry.register(UserInfoService.class, userInfoApi);

        // 商品评论
        final CommentApiImpl commentApi = new CommentApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().commentService));
        serviceRegistry.register(CommentApi.class, commentApi);

        // 评论详情
        final CommentDetailApiImpl commentDetailApi = new CommentDetailApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().commentDetailService));
        serviceRegistry.register(CommentDetailApi.class, commentDetailApi);

        // 订单
        final OrderApiImpl orderApi = new OrderApiImpl(appConfig.getService(appConfig.orderService));
        serviceRegistry.register(OrderApi.class, orderApi);

        // 发票
        final InvoiceApiImpl invoiceApi = new InvoiceApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().invoiceService));
        serviceRegistry.register(InvoiceApi.class, invoiceApi);

        // 登录
        final LoginServiceImpl loginApi = new LoginServiceImpl(AppConfig.getInstance().getService(AppConfig.getInstance().loginService));
        serviceRegistry.register(LoginService.class, loginApi);

        // 账户
        final AccountApiImpl accountApi = new AccountApiImpl(AppConfig.getInstance().getService(AppConfig.getInstance().accountService));
        serviceRegistry.register(AccountApi.class, accountApi);

        // OrderApi2 uses orderApi2Service, a different key from orderService used for OrderApi,
        // and EbussinessOrderApi below uses a third key, ebOrderService.
        final OrderApi2Impl orderApi2 = new OrderApi2Impl(appConfig.getService(appConfig.orderApi2Service));
        serviceRegistry.register(OrderApi2.class, orderApi2);

        // 电商订单API
        final EbussinessOrderApiImpl ebOrderApi = new EbussinessOrderApiImpl(appConfig.getService(appConfig.ebOrderService));
        serviceRegistry.register(EbussinessOrderApi.class, ebOrderApi);


        final SearchApiImpl searchApi = new SearchApiImpl(appConfig.getService(appConfig.searchService));
        serviceRegistry.register(SearchApi.class, searchApi);

        // 购物车信息
        final CartInfoServiceImpl cartInfoApi = new CartInfoServiceImpl(appConfig.getService(appConfig.cartInfoService));
        serviceRegistry.register(CartInfoService.class, cartInfoApi);

        // Like CartStoreImpl, ReminderManagerImpl takes the database field rather than a config
        // service, so it also receives null if database creation failed.
        final ReminderManagerImpl reminderManager = new ReminderManagerImpl(database);
        serviceRegistry.register(ReminderManager.class, reminderManager);
        // 地区
        final AreaApiImpl areaApi = new AreaApiImpl(appConfig.getService(appConfig.areaService));
        serviceRegistry.register(AreaApi.class, areaApi);
        // 推荐
        final RecommendApiImpl recommendApi = new RecommendApiImpl(appConfig.getService(appConfig.recommendService));
        serviceRegistry.register(RecommendApi.class, recommendApi);
        // 浏览记录
        final HistoryApiImpl historyApi = new HistoryApiImpl(appConfig.getService(appConfig.historyService));
        serviceRegistry.register(HistoryApi.class, historyApi);
        // 收藏
        final FavoriteApiImpl favoriteApi = new FavoriteApiImpl(appConfig.getService(appConfig.favoriteService));
        serviceRegistry.register(FavoriteApi.class, favoriteApi);

        // 系统通知
        final NoticeApiImpl noticeApi = new NoticeApiImpl(appConfig.getService(appConfig.noticeService));
        serviceRegistry.register(NoticeApi.class, noticeApi);

        // 分享
        final ShareApiImpl shareApi = new ShareApiImpl(appConfig.getService(appConfig.shareService));
        serviceRegistry.register(ShareApi.class, shareApi);

        // 优惠券兑换
        final CouponRedeemServiceImpl couponRedeemApi = new CouponRedeemServiceImpl(appConfig.getService(appConfig.couponRedeemService));
        serviceRegistry.register(CouponRedeemService.class, couponRedeemApi);
        // 优惠券
        final CouponServiceImpl couponApi = new CouponServiceImpl(appConfig.getService(appConfig.couponService));
        serviceRegistry.register(CouponService.class, couponApi);

        // 首页条目
        final HomeItemProviderImpl homeItemApi = new HomeItemProviderImpl(appConfig.getService(appConfig.homeItemService));
        serviceRegistry.register(HomeItemProvider.class, homeItemApi);

        // 项目服务banner
        final ProjectBannerServiceImpl projectBannerApi = new ProjectBannerServiceImpl(appConfig.getService(appConfig.bannerService));
        // ProjectBannerService is built from the key bannerService, while BannerApi and
        // BannerService further down use bannerApiService and bannerInfoService; the three banner
        // entries do not share a key.
        serviceRegistry.register(ProjectBannerService.class, projectBannerApi);

        // 项目服务
        final ProjectApiImpl projectApi = new ProjectApiImpl(appConfig.getService(appConfig.projectService));
        serviceRegistry.register(ProjectApi.class, projectApi);

        // 图片
        final ImageApiImpl imageApi = new ImageApiImpl(appConfig.getService(appConfig.imageService));
        serviceRegistry.register(ImageApi.class, imageApi);

        // 资讯列表service
        final EssaysApiImpl essaysApi = new EssaysApiImpl(appConfig.getService(appConfig.essaysService));
        serviceRegistry.register(EssaysApi.class, essaysApi);

        // 支付
        final PayApiImpl payApi = new PayApiImpl(appConfig.getService(appConfig.payService));
        serviceRegistry.register(PayApi.class, payApi);

        // 标签
        final TagApiImpl tagApi = new TagApiImpl(appConfig.getService(appConfig.tagService));
        serviceRegistry.register(TagApi.class, tagApi);

        // 评价标签
        final AppraiseTagApiImpl appraiseTagApi = new AppraiseTagApiImpl(appConfig.getService(appConfig.appraiseTagService));
        serviceRegistry.register(AppraiseTagApi.class, appraiseTagApi);

        // 评价
        final AppraiseApiImpl appraiseApi = new AppraiseApiImpl(appConfig.getService(appConfig.appraiseService));
        serviceRegistry.register(AppraiseApi.class, appraiseApi);

        // 药品详情
        final MedicineDetailApiImpl medicineDetailApi = new MedicineDetailApiImpl(appConfig.getService(appConfig.medicineDetailService));
        serviceRegistry.register(MedicineDetailApi.class, medicineDetailApi);

        // 医生
        final DoctorApiImpl doctorApi = new DoctorApiImpl(appConfig.getService(appConfig.doctorService));
        serviceRegistry.register(DoctorApi.class, doctorApi);

        // 轮播
        final BannerApiImpl bannerApi = new BannerApiImpl(appConfig.getService(appConfig.bannerApiService));
        serviceRegistry.register(BannerApi.class, bannerApi);

        // 轮播信息
        final BannerServiceImpl bannerServiceApi = new BannerServiceImpl(appConfig.getService(appConfig.bannerInfoService));
        serviceRegistry.register(BannerService.class, bannerServiceApi);
        // 邀请信息
        final InviteInfoApiImpl inviteInfoApi = new InviteInfoApiImpl(appConfig.getService(appConfig.inviteInfoService));
        serviceRegistry.register(InviteInfoApi.class, inviteInfoApi);

        // 分类
        final CategoryApiImpl categoryApi = new CategoryApiImpl(appConfig.getService(appConfig.categoryService));
        serviceRegistry.register(CategoryApi.class, categoryApi);

        // 分类详情
        final CategoryDetailApiImpl categoryDetailApi = new CategoryDetailApiImpl(appConfig.getService(appConfig.categoryDetailService));
        serviceRegistry.register(CategoryDetailApi.class, categoryDetailApi);

        // 城市API
        final CityApiImpl cityApi = new CityApiImpl(appConfig.getService(appConfig.cityService));
        serviceRegistry.register(CityApi.class, cityApi);

        // 区域
        final RegionApiImpl regionApi = new RegionApiImpl(appConfig.getService(appConfig.regionService));
        serviceRegistry.register(RegionApi.class, regionApi);

        // 个人中心服务
        final ProfileServiceImpl profileApi = new ProfileServiceImpl(appConfig.getService(appConfig.profileService));
        // Last registration. It completes before JPushInterface.init, the image loader and
        // chatHelper.init run in onCreate.
        serviceRegistry.register(ProfileService.class, profileApi);
    }

}
