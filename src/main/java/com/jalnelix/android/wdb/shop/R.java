package com.jalnelix.android.wdb.shop;

public final class R {
  public static final class anim {
    /**
     * 透明度渐变效果
     */
    public static final int wdb_shop_fade_in = 0x51010000;

    public static final int wdb_shop_fade_out = 0x51010001;

    public static final int wdb_shop_notification_dialog_in = 0x51010002;

    public static final int wdb_shop_notification_dialog_out = 0x51010003;

    public static final int wdb_shop_push_bottom_in = 0x51010004;

    public static final int wdb_shop_push_bottom_out = 0x51010005;
  }

  public static final class attr {
    /**
     * 点选时的颜色,caption
     */
    public static final int wdb_shop_activeColor = 0x51020000;

    /**
     * 点选指示器类型,caption
     */
    public static final int wdb_shop_activeType = 0x51020001;

    public static final int wdb_shop_activeWidth = 0x51020002;

    public static final int wdb_shop_cancel_collect_toast = 0x51020003;

    /**
     * 是否显示在中间.
     */
    public static final int wdb_shop_centered = 0x51020004;

    public static final int wdb_shop_collect_normal_state = 0x51020005;

    public static final int wdb_shop_collect_text = 0x51020006;

    public static final int wdb_shop_collected_text = 0x51020007;

    public static final int wdb_shop_contentView = 0x51020008;

    /**
     * 是否淡出.
     */
    public static final int wdb_shop_fadeOut = 0x51020009;

    public static final int wdb_shop_headerView = 0x5102000a;

    /**
     * 未选时的颜色,caption
     */
    public static final int wdb_shop_inactiveColor = 0x5102000b;

    /**
     * 未点选指示器的类型,caption
     */
    public static final int wdb_shop_inactiveType = 0x5102000c;

    public static final int wdb_shop_isHeaderParallax = 0x5102000d;

    public static final int wdb_shop_parent_scare = 0x5102000e;

    /**
     * 分割线的颜色
     */
    public static final int wdb_shop_pstsDividerColor = 0x5102000f;

    public static final int wdb_shop_pstsDividerPadding = 0x51020010;

    /**
     * 指示器圆角大小
     */
    public static final int wdb_shop_pstsIndicaterRadian = 0x51020011;

    /**
     * 指示器的颜色
     */
    public static final int wdb_shop_pstsIndicatorColor = 0x51020012;

    /**
     * 指示器的高度
     */
    public static final int wdb_shop_pstsIndicatorHeight = 0x51020013;

    public static final int wdb_shop_pstsScrollOffset = 0x51020014;

    /**
     * 是否充满屏幕
     */
    public static final int wdb_shop_pstsShouldExpand = 0x51020015;

    public static final int wdb_shop_pstsTabBackground = 0x51020016;

    /**
     * 标签占用的比例
     */
    public static final int wdb_shop_pstsTabLengthPercent = 0x51020017;

    public static final int wdb_shop_pstsTabMarginLeftRight = 0x51020018;

    /**
     * 标签左右大小
     */
    public static final int wdb_shop_pstsTabPaddingLeftRight = 0x51020019;

    /**
     * 文本颜色
     */
    public static final int wdb_shop_pstsTabTextColor = 0x5102001a;

    /**
     * 文本颜色的状态选择
     */
    public static final int wdb_shop_pstsTabTextColorStateList = 0x5102001b;

    /**
     * 文本大小
     */
    public static final int wdb_shop_pstsTabTextSize = 0x5102001c;

    /**
     * 文本是否大写
     */
    public static final int wdb_shop_pstsTextAllCaps = 0x5102001d;

    public static final int wdb_shop_pstsUnderlineColor = 0x5102001e;

    public static final int wdb_shop_pstsUnderlineHeight = 0x5102001f;

    /**
     * 圆角大小,caption
     */
    public static final int wdb_shop_radius = 0x51020020;

    public static final int wdb_shop_setReqId = 0x51020021;

    /**
     * 是否断续,caption
     */
    public static final int wdb_shop_snap = 0x51020022;

    /**
     * 指定元素的间距,caption
     */
    public static final int wdb_shop_spacing = 0x51020023;

    public static final int wdb_shop_state_type = 0x51020024;

    public static final int wdb_shop_ut_str = 0x51020025;

    public static final int wdb_shop_ut_string = 0x51020026;

    public static final int wdb_shop_zoomView = 0x51020027;
  }

  public static final class color {
    public static final int wdb_shop_background = 0x51030000;

    /**
     * 全局基础颜色
     */
    public static final int wdb_shop_black = 0x51030001;

    public static final int wdb_shop_font_color_shop_product_des = 0x51030002;

    public static final int wdb_shop_font_light = 0x51030003;

    public static final int wdb_shop_gray00 = 0x51030004;

    public static final int wdb_shop_gray02 = 0x51030005;

    public static final int wdb_shop_gray05 = 0x51030006;

    public static final int wdb_shop_gray14 = 0x51030007;

    public static final int wdb_shop_gray25 = 0x51030008;

    public static final int wdb_shop_gray30 = 0x51030009;

    public static final int wdb_shop_gray33 = 0x5103000a;

    public static final int wdb_shop_half_trans = 0x5103000b;

    public static final int wdb_shop_home_dailog_background = 0x5103000c;

    public static final int wdb_shop_line = 0x5103000d;

    public static final int wdb_shop_notification_dialog_bg = 0x5103000e;

    public static final int wdb_shop_red00 = 0x5103000f;

    public static final int wdb_shop_slider_tab_text_color = 0x51030010;

    public static final int wdb_shop_title_color = 0x51030011;

    public static final int wdb_shop_titlebar_bg = 0x51030012;

    public static final int wdb_shop_trans = 0x51030013;

    public static final int wdb_shop_white = 0x51030014;
  }

  public static final class dimen {
    public static final int wdb_shop_Level_margin = 0x51040000;

    /**
     * 头部标题字体大小
     */
    public static final int wdb_shop_Title_Size = 0x51040001;

    public static final int wdb_shop_cancel_collect_height = 0x51040002;

    public static final int wdb_shop_dp03 = 0x51040003;

    /**
     * 全局基础尺寸
     */
    public static final int wdb_shop_dp12 = 0x51040004;

    public static final int wdb_shop_dp15 = 0x51040005;

    public static final int wdb_shop_font_26 = 0x51040006;

    public static final int wdb_shop_font_28 = 0x51040007;

    public static final int wdb_shop_font_30 = 0x51040008;

    public static final int wdb_shop_font_32 = 0x51040009;

    public static final int wdb_shop_sp15 = 0x5104000a;

    public static final int wdb_shop_title_bar_menu_item_width = 0x5104000b;

    public static final int wdb_shop_toolbar_height = 0x5104000c;
  }

  public static final class drawable {
    public static final int wdb_shop_arrow_right = 0x51050000;

    public static final int wdb_shop_background_tab = 0x51050001;

    public static final int wdb_shop_bg_activity_card = 0x51050002;

    /**
     *  领取优惠券界面drawable资源
     */
    public static final int wdb_shop_bg_activity_coupon_card = 0x51050003;

    public static final int wdb_shop_bg_add_group_checked = 0x51050004;

    public static final int wdb_shop_bg_add_group_unchecked = 0x51050005;

    public static final int wdb_shop_bg_black_close_icon = 0x51050006;

    public static final int wdb_shop_bg_black_ellipsis = 0x51050007;

    public static final int wdb_shop_bg_black_menu_ll = 0x51050008;

    public static final int wdb_shop_bg_btn_red_8 = 0x51050009;

    public static final int wdb_shop_bg_cate_tv = 0x5105000a;

    /**
     *  关注按鈕在首页悬浮窗的背景
     */
    public static final int wdb_shop_bg_float_focus_view = 0x5105000b;

    public static final int wdb_shop_bg_focus = 0x5105000c;

    public static final int wdb_shop_bg_focus_btn_floating_layer = 0x5105000d;

    /**
     *  首页悬浮窗drawable资源
     */
    public static final int wdb_shop_bg_focus_floating_layer = 0x5105000e;

    public static final int wdb_shop_bg_focus_recommended_shop = 0x5105000f;

    public static final int wdb_shop_bg_focus_recommended_shop_card = 0x51050010;

    /**
     *  关注成功的弹窗背景
     */
    public static final int wdb_shop_bg_focus_success = 0x51050011;

    public static final int wdb_shop_bg_focus_success_dialog = 0x51050012;

    public static final int wdb_shop_bg_focused = 0x51050013;

    public static final int wdb_shop_bg_follow_dialog = 0x51050014;

    public static final int wdb_shop_bg_go_btn = 0x51050015;

    public static final int wdb_shop_bg_gold_enter_icon = 0x51050016;

    public static final int wdb_shop_bg_group_buy_num = 0x51050017;

    public static final int wdb_shop_bg_msg_num = 0x51050018;

    public static final int wdb_shop_bg_new_product = 0x51050019;

    public static final int wdb_shop_bg_note_ok_btn = 0x5105001a;

    public static final int wdb_shop_bg_notification_dialog_title = 0x5105001b;

    public static final int wdb_shop_bg_on_sale_subscribe_dialog = 0x5105001c;

    /**
     *  预售时间标签边框背景
     */
    public static final int wdb_shop_bg_on_sale_time = 0x5105001d;

    /**
     *  优惠活动背景
     */
    public static final int wdb_shop_bg_promotion = 0x5105001e;

    public static final int wdb_shop_bg_promotion_full_cut = 0x5105001f;

    public static final int wdb_shop_bg_promotion_item = 0x51050020;

    public static final int wdb_shop_bg_received_btn = 0x51050021;

    public static final int wdb_shop_bg_remind_me = 0x51050022;

    public static final int wdb_shop_bg_search = 0x51050023;

    public static final int wdb_shop_bg_see_more = 0x51050024;

    public static final int wdb_shop_bg_see_more_btn = 0x51050025;

    public static final int wdb_shop_bg_shop_info_layout = 0x51050026;

    public static final int wdb_shop_bg_shop_item_tag = 0x51050027;

    public static final int wdb_shop_bg_shop_tv = 0x51050028;

    public static final int wdb_shop_bg_shopper_login_time = 0x51050029;

    public static final int wdb_shop_bg_similar_shop_focused = 0x5105002a;

    public static final int wdb_shop_bg_sort_down = 0x5105002b;

    public static final int wdb_shop_bg_sort_up = 0x5105002c;

    public static final int wdb_shop_bg_tab_line = 0x5105002d;

    public static final int wdb_shop_bg_text_tab_icon = 0x5105002e;

    public static final int wdb_shop_bg_video_item = 0x5105002f;

    public static final int wdb_shop_bg_view_video = 0x51050030;

    public static final int wdb_shop_bg_white = 0x51050031;

    public static final int wdb_shop_bg_white_close_icon = 0x51050032;

    public static final int wdb_shop_bg_white_ellipsis = 0x51050033;

    public static final int wdb_shop_bg_white_menu_ll = 0x51050034;

    public static final int wdb_shop_black_circle = 0x51050035;

    public static final int wdb_shop_black_shopping_cart = 0x51050036;

    public static final int wdb_shop_black_vip_bg = 0x51050037;

    public static final int wdb_shop_cancel_special_follow_pop = 0x51050038;

    public static final int wdb_shop_card_ad_close = 0x51050039;

    public static final int wdb_shop_classify_pop = 0x5105003a;

    public static final int wdb_shop_collect_check_off = 0x5105003b;

    public static final int wdb_shop_collect_check_on = 0x5105003c;

    public static final int wdb_shop_collect_nodata = 0x5105003d;

    public static final int wdb_shop_contact_shopper = 0x5105003e;

    public static final int wdb_shop_default_place_holder = 0x5105003f;

    public static final int wdb_shop_default_user_avatar = 0x51050040;

    public static final int wdb_shop_divider_4dp = 0x51050041;

    public static final int wdb_shop_divider_7dp = 0x51050042;

    public static final int wdb_shop_divider_8dp = 0x51050043;

    public static final int wdb_shop_divider_activity_1px = 0x51050044;

    public static final int wdb_shop_divider_collect_1px = 0x51050045;

    public static final int wdb_shop_divider_full_promotion_1px = 0x51050046;

    public static final int wdb_shop_divider_horizontal_10dp = 0x51050047;

    public static final int wdb_shop_divider_vertical_10dp = 0x51050048;

    public static final int wdb_shop_feed_back_top = 0x51050049;

    public static final int wdb_shop_feed_cancel_pop = 0x5105004a;

    public static final int wdb_shop_focus_add = 0x5105004b;

    public static final int wdb_shop_focus_content_bg = 0x5105004c;

    public static final int wdb_shop_focus_example = 0x5105004d;

    public static final int wdb_shop_focus_floating_close_btn = 0x5105004e;

    public static final int wdb_shop_focus_floating_close_icon = 0x5105004f;

    public static final int wdb_shop_focus_icon = 0x51050050;

    public static final int wdb_shop_gold_bg = 0x51050051;

    public static final int wdb_shop_goods_sort = 0x51050052;

    public static final int wdb_shop_guide_two_step_bg = 0x51050053;

    /**
     *  删除icon图片
     */
    public static final int wdb_shop_ic_goods_delete = 0x51050054;

    public static final int wdb_shop_icon_blue = 0x51050055;

    public static final int wdb_shop_icon_btn_back = 0x51050056;

    public static final int wdb_shop_icon_cap = 0x51050057;

    public static final int wdb_shop_icon_crown = 0x51050058;

    public static final int wdb_shop_icon_red = 0x51050059;

    public static final int wdb_shop_menu_shopping_cart = 0x5105005a;

    public static final int wdb_shop_more_menu_items_init = 0x5105005b;

    /**
     *  店铺名称标识
     */
    public static final int wdb_shop_name_logo = 0x5105005c;

    /**
     *  新顾客Tag
     */
    public static final int wdb_shop_new_customer = 0x5105005d;

    public static final int wdb_shop_no_search_result = 0x5105005e;

    public static final int wdb_shop_note_icon = 0x5105005f;

    public static final int wdb_shop_notification_dialog_bg = 0x51050060;

    public static final int wdb_shop_on_sale_icon = 0x51050061;

    public static final int wdb_shop_on_sale_notify_selector = 0x51050062;

    public static final int wdb_shop_open_fail_arrow = 0x51050063;

    public static final int wdb_shop_overlay_video = 0x51050064;

    public static final int wdb_shop_pay_service_bg = 0x51050065;

    public static final int wdb_shop_permission_close = 0x51050066;

    public static final int wdb_shop_place_holder_video = 0x51050067;

    public static final int wdb_shop_quotation_mark = 0x51050068;

    public static final int wdb_shop_red_21 = 0x51050069;

    public static final int wdb_shop_right_arrow_icon = 0x5105006a;

    public static final int wdb_shop_search_cursor_drawable = 0x5105006b;

    public static final int wdb_shop_search_edittext_query = 0x5105006c;

    public static final int wdb_shop_search_icon = 0x5105006d;

    public static final int wdb_shop_search_input_background = 0x5105006e;

    public static final int wdb_shop_search_no_data = 0x5105006f;

    public static final int wdb_shop_search_x = 0x51050070;

    public static final int wdb_shop_searchnew_input_background = 0x51050071;

    public static final int wdb_shop_see_more_dialog_bg = 0x51050072;

    public static final int wdb_shop_see_more_down_arrow = 0x51050073;

    public static final int wdb_shop_shield_feed_pop = 0x51050074;

    public static final int wdb_shop_shop_coin_bg = 0x51050075;

    public static final int wdb_shop_shop_coin_bg_small = 0x51050076;

    public static final int wdb_shop_shop_description_icon = 0x51050077;

    public static final int wdb_shop_shop_level1_bg = 0x51050078;

    public static final int wdb_shop_shop_level2_bg = 0x51050079;

    public static final int wdb_shop_shop_level3_bg = 0x5105007a;

    public static final int wdb_shop_shop_level4_bg = 0x5105007b;

    public static final int wdb_shop_shop_level5_bg = 0x5105007c;

    public static final int wdb_shop_shop_level_vip_bg = 0x5105007d;

    public static final int wdb_shop_shopper_state = 0x5105007e;

    public static final int wdb_shop_sort_down_sel = 0x5105007f;

    public static final int wdb_shop_sort_down_unsel = 0x51050080;

    public static final int wdb_shop_sort_up_sel = 0x51050081;

    public static final int wdb_shop_sort_up_unsel = 0x51050082;

    public static final int wdb_shop_special_attention_checkbox = 0x51050083;

    public static final int wdb_shop_special_attention_ic = 0x51050084;

    public static final int wdb_shop_special_focus_icon = 0x51050085;

    public static final int wdb_shop_special_follow_flag_icon = 0x51050086;

    public static final int wdb_shop_special_follow_pop = 0x51050087;

    public static final int wdb_shop_special_unfocus_icon = 0x51050088;

    public static final int wdb_shop_switch_shop_icon = 0x51050089;

    /**
     *   titlebar 背景图片
     */
    public static final int wdb_shop_titlebar_background = 0x5105008a;

    public static final int wdb_shop_trade_card_bg = 0x5105008b;

    public static final int wdb_shop_trade_card_bg_small = 0x5105008c;

    public static final int wdb_shop_un_shield_feed_pop = 0x5105008d;

    public static final int wdb_shop_useful_coupon = 0x5105008e;

    public static final int wdb_shop_useless_coupon = 0x5105008f;

    public static final int wdb_shop_vd_custom_toast_bg = 0x51050090;

    public static final int wdb_shop_video_play = 0x51050091;

    public static final int wdb_shop_video_view = 0x51050092;

    public static final int wdb_shop_vip1_bg = 0x51050093;

    public static final int wdb_shop_vip1_logo = 0x51050094;

    public static final int wdb_shop_vip2_bg = 0x51050095;

    public static final int wdb_shop_vip2_logo = 0x51050096;

    public static final int wdb_shop_vip3_bg = 0x51050097;

    public static final int wdb_shop_vip3_logo = 0x51050098;

    public static final int wdb_shop_vip4_bg = 0x51050099;

    public static final int wdb_shop_vip4_logo = 0x5105009a;

    public static final int wdb_shop_vip5_bg = 0x5105009b;

    public static final int wdb_shop_vip5_logo = 0x5105009c;
  }

  public static final class id {
    public static final int add_group_checkbox = 0x51060000;

    public static final int add_group_ll = 0x51060001;

    public static final int app_bar_layout = 0x51060002;

    public static final int arrow = 0x51060003;

    public static final int back = 0x51060004;

    public static final int black = 0x51060005;

    public static final int btn_attention_new = 0x51060006;

    public static final int btn_enter = 0x51060007;

    public static final int btn_ok = 0x51060008;

    public static final int cancel_button = 0x51060009;

    public static final int category_all = 0x5106000a;

    public static final int category_discount = 0x5106000b;

    public static final int category_header = 0x5106000c;

    public static final int category_hot = 0x5106000d;

    public static final int category_label_layout = 0x5106000e;

    public static final int category_new = 0x5106000f;

    public static final int category_price = 0x51060010;

    public static final int category_price_layout = 0x51060011;

    public static final int category_sale = 0x51060012;

    public static final int child_category_layout = 0x51060013;

    public static final int close = 0x51060014;

    public static final int close_btn = 0x51060015;

    public static final int close_img_btn = 0x51060016;

    public static final int collect_layout = 0x51060017;

    public static final int constraint_ly_content = 0x51060018;

    public static final int container_for_tag = 0x51060019;

    public static final int content_img = 0x5106001a;

    public static final int content_ll = 0x5106001b;

    public static final int content_name = 0x5106001c;

    public static final int content_rv = 0x5106001d;

    public static final int count_down = 0x5106001e;

    public static final int cover_img_url = 0x5106001f;

    public static final int desc = 0x51060020;

    public static final int divide_line = 0x51060021;

    public static final int divider = 0x51060022;

    public static final int ellipsis_img_btn = 0x51060023;

    public static final int enter_tv = 0x51060024;

    public static final int fans_num_tv = 0x51060025;

    public static final int fill = 0x51060026;

    public static final int fl_tag = 0x51060027;

    /**
     *  浮动关注菜单
     */
    public static final int float_menu_view = 0x51060028;

    /**
     *  浮动关注窗口基础View
     */
    public static final int float_shopper_focus_view = 0x51060029;

    /**
     *  悬浮窗店铺头像
     */
    public static final int float_shopper_logo_img = 0x5106002a;

    /**
     *  悬浮窗店铺名字
     */
    public static final int float_shopper_name_tv = 0x5106002b;

    /**
     *  关注按鈕
     */
    public static final int focus_tv = 0x5106002c;

    public static final int focus_view = 0x5106002d;

    public static final int follow_tip_icon = 0x5106002e;

    public static final int full_info = 0x5106002f;

    public static final int gap = 0x51060030;

    public static final int go_btn = 0x51060031;

    public static final int gold_num = 0x51060032;

    public static final int goods_name_tv = 0x51060033;

    public static final int group_buy_num_tv = 0x51060034;

    public static final int head_view = 0x51060035;

    public static final int img_example = 0x51060036;

    public static final int img_logo = 0x51060037;

    public static final int img_product = 0x51060038;

    public static final int img_tag = 0x51060039;

    public static final int info_tag_tv = 0x5106003a;

    public static final int info_tv = 0x5106003b;

    public static final int iv_close = 0x5106003c;

    public static final int iv_permission = 0x5106003d;

    public static final int iv_recommend_tilte = 0x5106003e;

    public static final int level_img = 0x5106003f;

    public static final int level_name_tv = 0x51060040;

    public static final int level_tv = 0x51060041;

    public static final int limit_num_tv = 0x51060042;

    public static final int listview = 0x51060043;

    public static final int ll_content = 0x51060044;

    public static final int ll_experience_info = 0x51060045;

    public static final int ll_navigation = 0x51060046;

    public static final int ll_price_info = 0x51060047;

    public static final int ll_reputation = 0x51060048;

    public static final int ll_search_bar = 0x51060049;

    public static final int loading = 0x5106004a;

    public static final int loading_info_view = 0x5106004b;

    public static final int loading_view = 0x5106004c;

    public static final int loadinginfoview = 0x5106004d;

    public static final int login_ll = 0x5106004e;

    public static final int login_time_img = 0x5106004f;

    public static final int login_time_ll = 0x51060050;

    public static final int login_time_tv = 0x51060051;

    public static final int logo_img = 0x51060052;

    public static final int master_category_layout = 0x51060053;

    public static final int master_category_tv = 0x51060054;

    public static final int member_info_rl = 0x51060055;

    public static final int menu_content_layout = 0x51060056;

    public static final int menu_view = 0x51060057;

    public static final int more_content_tv = 0x51060058;

    public static final int msg_num_tv = 0x51060059;

    public static final int name_tv = 0x5106005a;

    public static final int new_customer_img = 0x5106005b;

    public static final int no_data_img = 0x5106005c;

    public static final int no_notify_tv = 0x5106005d;

    public static final int notify_me_tv = 0x5106005e;

    public static final int open_fail_tv = 0x5106005f;

    public static final int open_tip_tv = 0x51060060;

    public static final int pagerStrip = 0x51060061;

    public static final int parent_layout = 0x51060062;

    public static final int payServiceMemberImg = 0x51060063;

    public static final int pic_img = 0x51060064;

    public static final int pic_one = 0x51060065;

    public static final int pic_three = 0x51060066;

    public static final int pic_two = 0x51060067;

    public static final int present_ll = 0x51060068;

    public static final int price_ll = 0x51060069;

    public static final int price_tv = 0x5106006a;

    public static final int product_item = 0x5106006b;

    public static final int promotion_bg = 0x5106006c;

    public static final int re_root = 0x5106006d;

    public static final int receive_btn = 0x5106006e;

    public static final int recycler_view = 0x5106006f;

    public static final int recyclerview = 0x51060070;

    public static final int red_icon_tv = 0x51060071;

    public static final int return_rate_tv = 0x51060072;

    public static final int right_area = 0x51060073;

    public static final int rl_content = 0x51060074;

    public static final int root_view = 0x51060075;

    public static final int sale_time_tv = 0x51060076;

    public static final int scrollview_content = 0x51060077;

    public static final int search = 0x51060078;

    public static final int search_fl = 0x51060079;

    public static final int search_icon = 0x5106007a;

    public static final int search_keyword = 0x5106007b;

    /**
     *  搜索关键字
     */
    public static final int search_keywords = 0x5106007c;

    public static final int search_ll = 0x5106007d;

    public static final int search_x = 0x5106007e;

    public static final int searchbar = 0x5106007f;

    public static final int see_more_tv = 0x51060080;

    public static final int shadow_layout = 0x51060081;

    public static final int shield_icon = 0x51060082;

    public static final int shield_layout = 0x51060083;

    public static final int shield_text = 0x51060084;

    public static final int shop_bottom = 0x51060085;

    public static final int shop_coin_ll = 0x51060086;

    public static final int shop_coin_num = 0x51060087;

    public static final int shop_extra_info_layout = 0x51060088;

    public static final int shop_floating_focus_view = 0x51060089;

    public static final int shop_head_view = 0x5106008a;

    public static final int shop_info_layout = 0x5106008b;

    public static final int shop_logo = 0x5106008c;

    public static final int shop_logo_img = 0x5106008d;

    public static final int shop_name = 0x5106008e;

    public static final int shop_name_ll = 0x5106008f;

    public static final int shop_name_tv = 0x51060090;

    public static final int shop_note_tv = 0x51060091;

    public static final int shop_recommend_reason_ll = 0x51060092;

    public static final int shop_set_layout = 0x51060093;

    public static final int shop_set_text = 0x51060094;

    public static final int shop_switch_icon = 0x51060095;

    public static final int shopper_bg_img = 0x51060096;

    public static final int shopper_content_info_layout = 0x51060097;

    public static final int shopper_content_tv = 0x51060098;

    public static final int shopper_floating_info = 0x51060099;

    public static final int shopper_info_layout = 0x5106009a;

    public static final int shopper_logo_img = 0x5106009b;

    public static final int shopper_name_tv = 0x5106009c;

    public static final int sort_down = 0x5106009d;

    public static final int sort_up = 0x5106009e;

    public static final int special_ext_text = 0x5106009f;

    public static final int special_follow_switch = 0x510600a0;

    public static final int special_icon = 0x510600a1;

    public static final int special_layout = 0x510600a2;

    public static final int special_text = 0x510600a3;

    public static final int split_line = 0x510600a4;

    public static final int status = 0x510600a5;

    public static final int stroke = 0x510600a6;

    public static final int tab_item_content = 0x510600a7;

    public static final int tab_item_indicator = 0x510600a8;

    public static final int tab_red_icon = 0x510600a9;

    public static final int title = 0x510600aa;

    public static final int titleBar = 0x510600ab;

    public static final int title_tv = 0x510600ac;

    public static final int titlebar = 0x510600ad;

    public static final int trade_card_ll = 0x510600ae;

    public static final int trade_card_num = 0x510600af;

    public static final int trade_coin_ll = 0x510600b0;

    public static final int tv_buy_count = 0x510600b1;

    public static final int tv_confirm = 0x510600b2;

    public static final int tv_contact_shopper = 0x510600b3;

    public static final int tv_content = 0x510600b4;

    public static final int tv_focused = 0x510600b5;

    public static final int tv_gift_unfocused = 0x510600b6;

    public static final int tv_name = 0x510600b7;

    public static final int tv_note_content = 0x510600b8;

    public static final int tv_note_title = 0x510600b9;

    public static final int tv_reputation = 0x510600ba;

    public static final int tv_shop_sort = 0x510600bb;

    public static final int tv_shopper_state = 0x510600bc;

    public static final int tv_unfocused = 0x510600bd;

    public static final int txt_des = 0x510600be;

    public static final int txt_origin_price = 0x510600bf;

    public static final int txt_price = 0x510600c0;

    public static final int txt_sold_count = 0x510600c1;

    public static final int txt_sold_out = 0x510600c2;

    public static final int txt_subtitle = 0x510600c3;

    public static final int txt_tag = 0x510600c4;

    public static final int txt_title = 0x510600c5;

    public static final int unFocus_ll = 0x510600c6;

    public static final int validity_time_tv = 0x510600c7;

    public static final int video_name_tv = 0x510600c8;

    public static final int video_view_num = 0x510600c9;

    public static final int video_view_root = 0x510600ca;

    public static final int viewpager = 0x510600cb;

    public static final int wdb_back = 0x510600cc;

    public static final int wdb_group_title = 0x510600cd;

    public static final int wdb_loading = 0x510600ce;

    public static final int wdb_menu_area = 0x510600cf;

    public static final int wdb_my_ohter = 0x510600d0;

    public static final int wdb_new_product_item = 0x510600d1;

    public static final int wdb_product_item = 0x510600d2;

    public static final int wdb_search_result_list = 0x510600d3;

    public static final int wdb_shop_more = 0x510600d4;

    public static final int wdb_shop_more_menu_items = 0x510600d5;

    public static final int wdb_shop_title_click = 0x510600d6;

    public static final int wdb_title_bar = 0x510600d7;

    public static final int wdb_title_bar_container = 0x510600d8;

    public static final int wdb_title_split = 0x510600d9;

    public static final int wdb_title_text = 0x510600da;

    public static final int wdb_up_btn = 0x510600db;

    public static final int webview = 0x510600dc;

    public static final int webview_video = 0x510600dd;

    public static final int white = 0x510600de;

    public static final int wording = 0x510600df;
  }

  public static final class layout {
    public static final int wdb_shop_activity_category = 0x51070000;

    public static final int wdb_shop_activity_common_layout = 0x51070001;

    public static final int wdb_shop_activity_coupon_layout = 0x51070002;

    /**
     *  领取优惠券界面
     */
    public static final int wdb_shop_activity_coupon_root_layout = 0x51070003;

    public static final int wdb_shop_activity_draw_card_layout = 0x51070004;

    public static final int wdb_shop_activity_focus_recommended_shop = 0x51070005;

    public static final int wdb_shop_activity_full_cut_layout = 0x51070006;

    public static final int wdb_shop_activity_full_promotion_item_layout = 0x51070007;

    public static final int wdb_shop_activity_full_promotion_layout = 0x51070008;

    public static final int wdb_shop_activity_group_buy_layout = 0x51070009;

    /**
     *  会员制子页面
     */
    public static final int wdb_shop_activity_member_system = 0x5107000a;

    public static final int wdb_shop_activity_more_layout = 0x5107000b;

    public static final int wdb_shop_activity_n_promotion_common_layout = 0x5107000c;

    public static final int wdb_shop_activity_n_promotion_item_layout = 0x5107000d;

    public static final int wdb_shop_activity_seckill_layout = 0x5107000e;

    public static final int wdb_shop_activity_shop_gold_layout = 0x5107000f;

    public static final int wdb_shop_all_category_layout = 0x51070010;

    public static final int wdb_shop_category_fragment_v1 = 0x51070011;

    public static final int wdb_shop_category_goods_itemview_v1 = 0x51070012;

    public static final int wdb_shop_category_header_layout = 0x51070013;

    public static final int wdb_shop_category_headview = 0x51070014;

    public static final int wdb_shop_category_item_view = 0x51070015;

    public static final int wdb_shop_category_new_goods_itemview_v1 = 0x51070016;

    public static final int wdb_shop_collect_window_layout = 0x51070017;

    public static final int wdb_shop_detail_filter_search_result = 0x51070018;

    public static final int wdb_shop_dialog_collect_guide_layout = 0x51070019;

    public static final int wdb_shop_dialog_collect_guide_two_step_layout = 0x5107001a;

    public static final int wdb_shop_dialog_note = 0x5107001b;

    public static final int wdb_shop_dialog_notification_layout = 0x5107001c;

    public static final int wdb_shop_dialog_notify_permission = 0x5107001d;

    public static final int wdb_shop_discount_fragment = 0x5107001e;

    public static final int wdb_shop_filter_no_data_layout = 0x5107001f;

    /**
     *  关注按钮floating layer
     */
    public static final int wdb_shop_focus_btn_layout = 0x51070020;

    public static final int wdb_shop_focus_dialog = 0x51070021;

    public static final int wdb_shop_focus_floating_layer = 0x51070022;

    public static final int wdb_shop_focus_recoomended_shop_card_layout = 0x51070023;

    public static final int wdb_shop_fragment_video = 0x51070024;

    /**
     *  猜你喜欢头部view
     */
    public static final int wdb_shop_guess_you_like_head_layout = 0x51070025;

    public static final int wdb_shop_h5_homepage_fragment = 0x51070026;

    public static final int wdb_shop_head_view = 0x51070027;

    public static final int wdb_shop_menu_layout = 0x51070028;

    public static final int wdb_shop_new_product_view = 0x51070029;

    public static final int wdb_shop_new_product_view_v1 = 0x5107002a;

    public static final int wdb_shop_new_weex_shop = 0x5107002b;

    public static final int wdb_shop_on_sale_subscribe_window_layout = 0x5107002c;

    public static final int wdb_shop_product_view_v1 = 0x5107002d;

    public static final int wdb_shop_promotion_fragment = 0x5107002e;

    public static final int wdb_shop_promotion_full_cut_item_layout = 0x5107002f;

    public static final int wdb_shop_promotion_item_layout = 0x51070030;

    public static final int wdb_shop_search_bottom_layout = 0x51070031;

    /**
     *  店铺内搜索页
     */
    public static final int wdb_shop_search_in_shop_activity = 0x51070032;

    public static final int wdb_shop_search_item = 0x51070033;

    public static final int wdb_shop_search_no_data_layout = 0x51070034;

    public static final int wdb_shop_search_product_in_shop_activity = 0x51070035;

    public static final int wdb_shop_second_level_filter_layout = 0x51070036;

    public static final int wdb_shop_shop_video_item = 0x51070037;

    public static final int wdb_shop_tab_item = 0x51070038;

    public static final int wdb_shop_text_tab_layout = 0x51070039;

    public static final int wdb_shop_title_bar = 0x5107003a;

    public static final int wdb_shop_title_bar_container = 0x5107003b;

    public static final int wdb_shop_update_and_discount_group_view = 0x5107003c;

    public static final int wdb_shop_vd_custom_toast = 0x5107003d;

    public static final int wdb_shop_view_bottom = 0x5107003e;
  }

  public static final class string {
    public static final int wdb_shop_app_name = 0x51080000;

    public static final int wdb_shop_buyer_url = 0x51080001;

    public static final int wdb_shop_classify_shop_num = 0x51080002;

    public static final int wdb_shop_collect_already = 0x51080003;

    public static final int wdb_shop_collect_shop_nodata = 0x51080004;

    public static final int wdb_shop_collected = 0x51080005;

    public static final int wdb_shop_dymanic_collect_shop = 0x51080006;

    public static final int wdb_shop_enter_shop = 0x51080007;

    public static final int wdb_shop_go_home = 0x51080008;

    public static final int wdb_shop_input_keyword = 0x51080009;

    public static final int wdb_shop_network_disable = 0x5108000a;

    public static final int wdb_shop_rmb = 0x5108000b;

    public static final int wdb_shop_search = 0x5108000c;

    public static final int wdb_shop_search_product_in_shop = 0x5108000d;

    public static final int wdb_shop_see_more_news = 0x5108000e;

    public static final int wdb_shop_see_more_shop = 0x5108000f;

    public static final int wdb_shop_sold_close = 0x51080010;

    public static final int wdb_shop_sold_delete = 0x51080011;

    public static final int wdb_shop_uncollect = 0x51080012;

    public static final int wdb_shop_uncollect_success = 0x51080013;
  }

  public static final class style {
    public static final int wdb_shop_QRShareDialogStyle = 0x51090000;

    public static final int wdb_shop_ShareDialogStyle = 0x51090001;

    public static final int wdb_shop_WeexAppTheme = 0x51090002;

    public static final int wdb_shop_common_title = 0x51090003;

    public static final int wdb_shop_common_title_bar = 0x51090004;

    public static final int wdb_shop_dialog = 0x51090005;

    public static final int wdb_shop_dialog_anim = 0x51090006;

    public static final int wdb_shop_input = 0x51090007;

    public static final int wdb_shop_noAnimation = 0x51090008;

    public static final int wdb_shop_notification_dialog = 0x51090009;

    public static final int wdb_shop_notification_dialog_anim = 0x5109000a;

    public static final int wdb_shop_on_sale_notify_check = 0x5109000b;

    public static final int wdb_shop_white_TitleBar = 0x5109000c;
  }

  public static final class styleable {
    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_activeColor = 0;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_activeType = 1;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_activeWidth = 2;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_centered = 3;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_fadeOut = 4;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_inactiveColor = 5;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_inactiveType = 6;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_radius = 7;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_snap = 8;

    public static final int wdb_shop_CircleViewPagerIndicator_wdb_shop_spacing = 9;

    public static final int wdb_shop_DynamicCollectBtnStyle_wdb_shop_cancel_collect_toast = 0;

    public static final int wdb_shop_DynamicCollectBtnStyle_wdb_shop_collect_normal_state = 1;

    public static final int wdb_shop_DynamicCollectBtnStyle_wdb_shop_collect_text = 2;

    public static final int wdb_shop_DynamicCollectBtnStyle_wdb_shop_collected_text = 3;

    public static final int wdb_shop_MenuView_wdb_shop_state_type = 0;

    public static final int wdb_shop_MyAutoPlayViewPager_wdb_shop_parent_scare = 0;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsDividerColor = 0;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsDividerPadding = 1;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsIndicaterRadian = 2;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsIndicatorColor = 3;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsIndicatorHeight = 4;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsScrollOffset = 5;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsShouldExpand = 6;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabBackground = 7;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabLengthPercent = 8;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabMarginLeftRight = 9;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabPaddingLeftRight = 10;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabTextColor = 11;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabTextColorStateList = 12;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTabTextSize = 13;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsTextAllCaps = 14;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsUnderlineColor = 15;

    public static final int wdb_shop_PagerSlidingTabStrip_wdb_shop_pstsUnderlineHeight = 16;

    public static final int wdb_shop_PullToZoomView_wdb_shop_contentView = 0;

    public static final int wdb_shop_PullToZoomView_wdb_shop_headerView = 1;

    public static final int wdb_shop_PullToZoomView_wdb_shop_isHeaderParallax = 2;

    public static final int wdb_shop_PullToZoomView_wdb_shop_zoomView = 3;

    public static final int wdb_shop_ShopProductView_wdb_shop_ut_str = 0;

    public static final int wdb_shop_ShopRelateItemView_wdb_shop_ut_string = 0;

    public static final int wdb_shop_WeiShopProductCellView_wdb_shop_setReqId = 0;

    public static final int[] wdb_shop_CircleViewPagerIndicator = { 0x51020000, 0x51020001, 0x51020002, 0x51020004, 0x51020009, 0x5102000b, 0x5102000c, 0x51020020, 0x51020022, 0x51020023 };

    public static final int[] wdb_shop_DynamicCollectBtnStyle = { 0x51020003, 0x51020005, 0x51020006, 0x51020007 };

    public static final int[] wdb_shop_MenuView = { 0x51020024 };

    public static final int[] wdb_shop_MyAutoPlayViewPager = { 0x5102000e };

    public static final int[] wdb_shop_PagerSlidingTabStrip = { 0x5102000f, 0x51020010, 0x51020011, 0x51020012, 0x51020013, 0x51020014, 0x51020015, 0x51020016, 0x51020017, 0x51020018, 0x51020019, 0x5102001a, 0x5102001b, 0x5102001c, 0x5102001d, 0x5102001e, 0x5102001f };

    public static final int[] wdb_shop_PullToZoomView = { 0x51020008, 0x5102000a, 0x5102000d, 0x51020027 };

    public static final int[] wdb_shop_ShopProductView = { 0x51020025 };

    public static final int[] wdb_shop_ShopRelateItemView = { 0x51020026 };

    public static final int[] wdb_shop_WeiShopProductCellView = { 0x51020021 };
  }
}
