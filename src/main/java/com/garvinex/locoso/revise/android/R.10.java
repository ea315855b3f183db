package com.garvinex.locoso.revise.android;

// This file is an excerpt of the R class. It holds the drawable and dimen resource ID constants.
public final class R {

    public static final class drawable {
        public static final int ticket_laybar_tab02 = 0x7f02065b;

        public static final int ticket_mail = 0x7f02065c;

        public static final int ticket_moreticket = 0x7f02065d;

        public static final int ticket_moreticket_selector = 0x7f02065e;

        public static final int ticket_moretickethover = 0x7f02065f;

        public static final int ticket_moreuser = 0x7f020660;

        public static final int ticket_nav_home = 0x7f020661;

        public static final int ticket_nav_listen = 0x7f020662;

        public static final int ticket_number = 0x7f020663;

        public static final int ticket_order_xzbtnselector = 0x7f020664;

        public static final int ticket_p15 = 0x7f020665;

        public static final int ticket_p16 = 0x7f020666;

        public static final int ticket_payok = 0x7f020667;

        public static final int ticket_plane = 0x7f020668;

        public static final int ticket_plane_circle = 0x7f020669;

        public static final int ticket_plane_circle_tiny = 0x7f02066a;

        public static final int ticket_playbar_tab01 = 0x7f02066b;

        public static final int ticket_playbar_tab02 = 0x7f02066c;

        public static final int ticket_redplane_circle = 0x7f02066d;

        public static final int ticket_search = 0x7f02066e;

        public static final int ticket_selectbutton = 0x7f02066f;

        public static final int ticket_selectbutton1 = 0x7f020670;

        public static final int ticket_selectbutton2 = 0x7f020671;

        public static final int ticket_selectokbutton = 0x7f020672;

        public static final int ticket_takeofftime_circle = 0x7f020673;

        public static final int ticket_textaa = 0x7f020674;

        public static final int ticket_textbb = 0x7f020675;

        public static final int ticket_trip_return = 0x7f020676;

        public static final int ticket_trip_single = 0x7f020677;

        public static final int ticket_weather = 0x7f020678;

        public static final int ticket_whitebottom = 0x7f020679;

        public static final int ticket_wifi = 0x7f02067a;

        public static final int ticket_ydxzbtn = 0x7f02067b;

        public static final int ticket_ydxzbtnhover = 0x7f02067c;

        public static final int ticket_yudingselect = 0x7f02067d;

        public static final int ticketbutton = 0x7f02067e;
        public static final int ticketbuttonhover = 0x7f02067f;

        public static final int ticketcancelselect = 0x7f020680;

        public static final int tip_pointer_button = 0x7f020681;
        public static final int tip_pointer_button_normal = 0x7f020682;
        public static final int tip_pointer_button_selected = 0x7f020683;

        public static final int title_back = 0x7f020684;

        public static final int title_back1 = 0x7f020685;

        public static final int title_back2 = 0x7f020686;

        public static final int title_back_gradient = 0x7f020687;

        public static final int title_back_new = 0x7f020688;

        public static final int title_bg = 0x7f020689;

        public static final int title_button_background = 0x7f02068a;

        public static final int title_d = 0x7f02068b;

        public static final int title_layout_back = 0x7f02068c;
        public static final int title_logo = 0x7f02068d;

        public static final int title_logo_sel = 0x7f02068e;

        public static final int title_menu_sel = 0x7f02068f;

        public static final int title_message_icon = 0x7f020690;

        public static final int title_n = 0x7f020691;

        public static final int title_new = 0x7f020692;

        public static final int title_notice = 0x7f020693;

        public static final int title_yellow_bg = 0x7f020694;

        public static final int titlebg = 0x7f020695;

        public static final int tmp_divider = 0x7f020696;

        public static final int toast = 0x7f020697;

        public static final int top_bar_bg = 0x7f020698;

        public static final int top_bg = 0x7f020699;

        public static final int touming = 0x7f02069a;

        public static final int toumingpic = 0x7f02069b;

        public static final int touxiang = 0x7f02069c;

        public static final int trackimage = 0x7f02069d;

        public static final int trackmsg = 0x7f02069e;

        public static final int tracknull = 0x7f02069f;

        public static final int traffid_rd_1 = 0x7f0206a0;
        public static final int traffid_rd_2 = 0x7f0206a1;

        public static final int train_add = 0x7f0206a2;

        public static final int train_addbk = 0x7f0206a3;

        public static final int train_between = 0x7f0206a4;

        public static final int train_del = 0x7f0206a5;

        public static final int train_etbk = 0x7f0206a6;

        public static final int trans = 0x7f0206a7;
        public static final int transparent = 0x7f0206a8;

        public static final int transparent_background = 0x7f0207c3;

        public static final int transparent_click = 0x7f0206a9;

        public static final int travel_default = 0x7f0206aa;
        public static final int travel_more = 0x7f0206ab;
        public static final int travel_more_orange = 0x7f0206ac;

        public static final int travel_more_orange_below = 0x7f0206ad;
        public static final int travel_more_selected = 0x7f0206ae;
        public static final int trip01 = 0x7f0206af;
        public static final int trip01a = 0x7f0206b0;
        public static final int trip02 = 0x7f0206b1;
        public static final int trip02a = 0x7f0206b2;
        public static final int trip03 = 0x7f0206b3;
        public static final int trip03a = 0x7f0206b4;
        public static final int trip04 = 0x7f0206b5;
        public static final int trip04a = 0x7f0206b6;

        public static final int tripbefore = 0x7f0206b7;

        public static final int tripnext = 0x7f0206b8;

        public static final int tripon = 0x7f0206b9;

        public static final int trippause = 0x7f0206ba;

        public static final int trivale_ok = 0x7f0206bb;

        public static final int trivale_quxiao2 = 0x7f0206bc;

        public static final int trivale_sline = 0x7f0206bd;

        public static final int ts_bg = 0x7f0206be;

        public static final int ttyh_logo = 0x7f0206bf;

        public static final int up = 0x7f0206c0;
        public static final int up_ = 0x7f0206c1;

        public static final int upaccessory = 0x7f0206c2;

        public static final int video_tab_sel = 0x7f0206c3;

        public static final int videobg = 0x7f0206c4;

        public static final int view_down = 0x7f0206c5;

        public static final int view_head = 0x7f0206c6;

        public static final int view_up = 0x7f0206c7;

        public static final int vioce_choosesigns = 0x7f0206c8;

        public static final int vo_tab_c = 0x7f0206c9;

        public static final int vo_tab_line = 0x7f0206ca;

        public static final int vo_tab_s = 0x7f0206cb;

        public static final int voice = 0x7f0206cc;

        public static final int voice_areabar_bg = 0x7f0206cd;

        public static final int voice_arrow1 = 0x7f0206ce;

        public static final int voice_autoplay = 0x7f0206cf;

        public static final int voice_backward = 0x7f0206d0;
        public static final int voice_backwarda = 0x7f0206d1;

        public static final int voice_backwardselect = 0x7f0206d2;

        public static final int voice_bg = 0x7f0206d3;

        public static final int voice_bg_content = 0x7f0206d4;

        public static final int voice_biggesticon = 0x7f0206d5;

        public static final int voice_bottom = 0x7f0206d6;

        public static final int voice_buybutton = 0x7f0206d7;

        public static final int voice_cb_share_off = 0x7f0206d8;

        public static final int voice_cb_share_on = 0x7f0206d9;

        public static final int voice_checkmark = 0x7f0206da;

        public static final int voice_chongfa = 0x7f0206db;
        
        public static final int voice_choosesigns = 0x7f0206dc;

        public static final int voice_clear = 0x7f0206dd;

        public static final int voice_closewindow = 0x7f0206de;

        public static final int voice_compass = 0x7f0206df;

        public static final int voice_content = 0x7f0206e0;

        public static final int voice_dialog_close = 0x7f0206e1;

        public static final int voice_edittexta = 0x7f0206e2;
        public static final int voice_edittextb = 0x7f0206e3;

        public static final int voice_exlist_group_title_bg = 0x7f0206e4;

        public static final int voice_forward = 0x7f0206e5;
        public static final int voice_forwarda = 0x7f0206e6;
        public static final int voice_forwardselect = 0x7f0206e7;

        public static final int voice_free = 0x7f0206e8;

        public static final int voice_goupiao = 0x7f0206e9;

        public static final int voice_goupiao_selector = 0x7f0206ea;

        public static final int voice_goupiaohover = 0x7f0206eb;

        public static final int voice_ic_ratingbar_star_off = 0x7f0206ec;
        public static final int voice_ic_star_sel = 0x7f0206ed;

        public static final int voice_icon01 = 0x7f0206ee;

        public static final int voice_icon02 = 0x7f0206ef;

        public static final int voice_icon03 = 0x7f0206f0;

        public static final int voice_icon04 = 0x7f0206f1;

        public static final int voice_icon05 = 0x7f0206f2;

        public static final int voice_icon06 = 0x7f0206f3;

        public static final int voice_icon07 = 0x7f0206f4;

        public static final int voice_image = 0x7f0206f5;

        public static final int voice_imagesbg = 0x7f0206f6;

        public static final int voice_itembgselect = 0x7f0206f7;

        public static final int voice_linehua = 0x7f0206f8;

        public static final int voice_list = 0x7f0206f9;

        public static final int voice_mapicon = 0x7f0206fa;
        public static final int voice_mapicon_free = 0x7f0206fb;
        public static final int voice_mapiconalert1 = 0x7f0206fc;
        public static final int voice_marker_gpsvalid = 0x7f0206fd;
        public static final int voice_more_mp3_topbg = 0x7f0206fe;
        public static final int voice_morevoice = 0x7f0206ff;
        public static final int voice_morevoice_selector = 0x7f020700;
        public static final int voice_morevoicehover = 0x7f020701;

        public static final int voice_mypause = 0x7f020702;

        public static final int voice_new_top01 = 0x7f020703;
        public static final int voice_new_top01_selector = 0x7f020704;
        public static final int voice_new_top01hover = 0x7f020705;
        public static final int voice_new_top02 = 0x7f020706;

        public static final int voice_nopay = 0x7f020707;
        public static final int voice_notfree = 0x7f020708;

        public static final int voice_ok = 0x7f020709;

        public static final int voice_openwindow = 0x7f02070a;

        public static final int voice_pause = 0x7f02070b;
        public static final int voice_pay01 = 0x7f02070c;
        public static final int voice_pay_fail = 0x7f02070d;

        public static final int voice_payfail = 0x7f02070e;

        public static final int voice_playarea_bg = 0x7f02070f;

        public static final int voice_popupbg = 0x7f020710;

        public static final int voice_pwhite = 0x7f020711;

        public static final int voice_row = 0x7f020712;

        public static final int voice_row_close = 0x7f020713;

        public static final int voice_row_close_selector = 0x7f020714;

        public static final int voice_row_closehover = 0x7f020715;

        public static final int voice_scbg = 0x7f020716;
        public static final int voice_scbg2 = 0x7f020717;

        public static final int voice_search_bg = 0x7f020718;

        public static final int voice_search_icon = 0x7f020719;

        public static final int voice_seekbar_back = 0x7f02071a;
        public static final int voice_seekbar_fill = 0x7f02071b;

        public static final int voice_seekbar_handle = 0x7f02071c;

        public static final int voice_shiting = 0x7f02071d;

        public static final int voice_shiting_selector = 0x7f02071e;

        public static final int voice_shitinghover = 0x7f02071f;

        public static final int voice_spinner = 0x7f020720;
        public static final int voice_spinnera = 0x7f020721;

        public static final int voice_start = 0x7f020722;

        public static final int voice_successa = 0x7f020723;

        public static final int voice_tel = 0x7f020724;

        public static final int voice_text3a = 0x7f020725;

        public static final int voice_ticket_line = 0x7f020726;

        public static final int voice_ticketbutton = 0x7f020727;
        public static final int voice_void = 0x7f020728;

        public static final int voice_void_selector = 0x7f020729;

        public static final int voice_voidhover = 0x7f02072a;

        public static final int voice_yy_class = 0x7f02072b;
        public static final int voice_yy_comment = 0x7f02072c;
        public static final int voice_yy_download = 0x7f02072d;
        public static final int voice_yy_home = 0x7f02072e;
        public static final int voice_yy_line = 0x7f02072f;
        public static final int voice_yy_zoom = 0x7f020730;

        public static final int voiceplay = 0x7f020731;

        public static final int wap_net_about = 0x7f020732;

        public static final int watermark = 0x7f020733;

        public static final int weather_ad_1 = 0x7f020734;

        public static final int weather_ad_2 = 0x7f020735;

        public static final int weather_ad_x = 0x7f020736;

        public static final int weather_add_city = 0x7f020737;
        public static final int weather_add_city_red = 0x7f020738;

        public static final int weather_baoxue_samll = 0x7f020739;

        public static final int weather_baoyu = 0x7f02073a;

        public static final int weather_baoyu_samll = 0x7f02073b;

        public static final int weather_child_bg = 0x7f02073c;
        public static final int weather_citymanager_add = 0x7f02073d;
        public static final int weather_citymanager_bg = 0x7f02073e;
        public static final int weather_citymanager_del_1 = 0x7f02073f;
        public static final int weather_citymanager_del_2 = 0x7f020740;

        public static final int weather_close_icon = 0x7f020741;

        public static final int weather_cloudy = 0x7f020742;
        public static final int weather_cloudy_small = 0x7f020743;

        public static final int weather_cm_btn_del_style = 0x7f020744;
        public static final int weather_cm_del_1 = 0x7f020745;
        public static final int weather_cm_del_2 = 0x7f020746;
        public static final int weather_cm_topbar_add_1 = 0x7f020747;
        public static final int weather_cm_topbar_add_2 = 0x7f020748;
        public static final int weather_date_blue = 0x7f020749;
        public static final int weather_date_red = 0x7f02074a;
        public static final int weather_daxue = 0x7f02074b;
        public static final int weather_divider = 0x7f02074c;
        public static final int weather_duoyun = 0x7f02074d;
        public static final int weather_duoyun_samll = 0x7f02074e;
        public static final int weather_leizhenyu = 0x7f02074f;
        public static final int weather_leizhenyu_samll = 0x7f020750;
        public static final int weather_location = 0x7f020751;

        public static final int weather_qing = 0x7f020752;
        public static final int weather_qing_samll = 0x7f020753;

        public static final int weather_rain_hail = 0x7f020754;
        public static final int weather_rain_hail_small = 0x7f020755;
        public static final int weather_rain_snow = 0x7f020756;
        public static final int weather_rain_snow_small = 0x7f020757;

        public static final int weather_rainy_l = 0x7f020758;

        public static final int weather_rainy_l_small = 0x7f020759;

        public static final int weather_rainy_m = 0x7f02075a;

        public static final int weather_rainy_m_small = 0x7f02075b;

        public static final int weather_rainy_s = 0x7f02075c;

        public static final int weather_rainy_s_small = 0x7f02075d;

        public static final int weather_refresh_1 = 0x7f02075e;
        public static final int weather_refresh_2 = 0x7f02075f;

        public static final int weather_showery = 0x7f020760;

        public static final int weather_showery_rain = 0x7f020761;

        public static final int weather_showery_rain_small = 0x7f020762;

        public static final int weather_showery_small = 0x7f020763;

        public static final int weather_snowy_l = 0x7f020764;

        public static final int weather_snowy_l_small = 0x7f020765;

        public static final int weather_snowy_m = 0x7f020766;

        public static final int weather_snowy_m_small = 0x7f020767;

        public static final int weather_snowy_s = 0x7f020768;

        public static final int weather_snowy_s_small = 0x7f020769;

        public static final int weather_sunny = 0x7f02076a;
        public static final int weather_sunny_small = 0x7f02076b;

        public static final int weather_topbar_bg = 0x7f02076c;

        public static final int weather_topbar_btn_back_style = 0x7f02076d;

        public static final int weather_topbar_btn_menu_style = 0x7f02076e;

        public static final int weather_topbar_btn_refresh_style = 0x7f02076f;

        public static final int weather_week_bg_blue = 0x7f020770;

        public static final int weather_week_bg_red = 0x7f020771;

        public static final int weather_widget_bg = 0x7f020772;

        public static final int weather_widget_bg_2 = 0x7f020773;

        public static final int weather_widget_bg_3 = 0x7f020774;
        public static final int weather_widget_click_style_l = 0x7f020775;
        public static final int weather_widget_click_style_r = 0x7f020776;
        public static final int weather_xiaodaozhongxue = 0x7f020777;
        public static final int weather_xiaodaozhongxue_samll = 0x7f020778;
        public static final int weather_xiaodaozhongyu_small = 0x7f020779;
        public static final int weather_xiaoxue = 0x7f02077a;
        public static final int weather_xiaoxue_small = 0x7f02077b;
        public static final int weather_xiaoyu = 0x7f02077c;

        public static final int weather_xiaoyu_small = 0x7f02077d;

        public static final int weather_yin = 0x7f02077e;

        public static final int weather_yin_small = 0x7f02077f;
        public static final int weather_yujiaxue = 0x7f020780;
        public static final int weather_yujiaxue_small = 0x7f020781;

        public static final int weather_zhongyu = 0x7f020782;
        public static final int weatherlocation = 0x7f020783;
        public static final int web = 0x7f020784;
        
        public static final int web_back = 0x7f020785;

        public static final int web_endbar_bg = 0x7f020786;
        public static final int web_progress = 0x7f020787;

        public static final int web_refresh = 0x7f020788;
        
        public static final int wheel_bg = 0x7f020789;
        public static final int wheel_val = 0x7f02078a;
        public static final int while_background_round_tiny = 0x7f02078b;
        public static final int white_backgroud_round_big = 0x7f02078c;
        public static final int white_backgroud_single = 0x7f02078d;
        public static final int white_bg = 0x7f02078e;
        public static final int white_bg_corner = 0x7f02078f;
        public static final int white_bg_corner_strok = 0x7f020790;
        public static final int white_gray_bg = 0x7f020791;
        public static final int white_gray_corner = 0x7f020792;
        public static final int white_table_bottom = 0x7f020793;
        public static final int white_table_mid = 0x7f020794;
        public static final int white_table_single = 0x7f020795;
        public static final int white_table_top = 0x7f020796;
        
        public static final int whitebg = 0x7f0207c4;
        
        public static final int whitebottom = 0x7f020797;
        public static final int wo118114_logo = 0x7f020798;
        public static final int wset_sel = 0x7f020799;
        public static final int x_aa = 0x7f02079a;
        public static final int x_bg = 0x7f02079b;
        public static final int xingzuo_more = 0x7f02079c;
        public static final int xingzuo_selected_color = 0x7f0207c5;
        public static final int xuxian = 0x7f02079d;
        public static final int yellow_button = 0x7f02079e;
        public static final int yellow_button_pressed = 0x7f02079f;
        public static final int yellow_button_unpressed = 0x7f0207a0;
        public static final int yellow_table_mid = 0x7f0207a1;
        public static final int yellow_table_top = 0x7f0207a2;

        public static final int yes = 0x7f0207a3;
        public static final int yewu_tuijian = 0x7f0207a4;
        public static final int youhuibeij = 0x7f0207a5;
        public static final int yuding = 0x7f0207a6;
        public static final int yuding_press = 0x7f0207a7;

        public static final int yudingselect = 0x7f0207a8;
        public static final int yuyin = 0x7f0207a9;
        public static final int yuyina = 0x7f0207aa;
        public static final int yuyinselect = 0x7f0207ab;
        public static final int yy_class = 0x7f0207ac;
        public static final int yy_comment = 0x7f0207ad;
        public static final int yy_download = 0x7f0207ae;

        public static final int yy_home = 0x7f0207af;
        public static final int yy_line = 0x7f0207b0;
        public static final int yy_zoom = 0x7f0207b1;

        public static final int zoom_left = 0x7f0207b2;
        public static final int zoom_right = 0x7f0207b3;

        public static final int zs_bottom_bg = 0x7f0207b4;
        public static final int zs_bottom_hei = 0x7f0207b5;
        public static final int zs_top_bg = 0x7f0207b6;

        public static final int zzs = 0x7f0207b7;
        public static final int zzus = 0x7f0207b8;
    }

    public static final class dimen {
        public static final int QRCode_text_size = 0x7f060000;
        public static final int QRCode_width = 0x7f060001;
        public static final int activity_horizontal_margin = 0x7f060054;
        public static final int activity_vertical_margin = 0x7f060055;
        public static final int bottom_tab_font_size = 0x7f060056;

        public static final int bottom_tab_padding_drawable = 0x7f060057;
        public static final int bottom_tab_padding_up = 0x7f060058;
        public static final int bottomheight = 0x7f06001d;

        public static final int business_list_item_icon_size = 0x7f060008;

        public static final int business_list_item_message_font_size = 0x7f060009;

        public static final int business_list_item_title_font_size = 0x7f06000a;

        public static final int dialog_height = 0x7f060002;
        public static final int dialog_wight = 0x7f060003;
        public static final int gallery_imgv_height = 0x7f060059;
        public static final int gallery_imgv_space = 0x7f06005a;

        public static final int gallery_imgv_width = 0x7f06005b;
        public static final int head_height = 0x7f06000b;

        public static final int head_title_size = 0x7f06000c;

        public static final int help_size = 0x7f060005;

        public static final int home_item_size = 0x7f06000d;

        public static final int home_search_height = 0x7f06005c;

        public static final int left_right_margin = 0x7f06005d;
        public static final int lunbo_fontsize = 0x7f06005e;
        public static final int lunbo_fontsize_big = 0x7f06005f;

        public static final int main_bottom_app_content_font_size = 0x7f06000e;

        public static final int main_bottom_app_title_font_size = 0x7f06000f;

        public static final int main_bottom_icon_size = 0x7f060010;

        public static final int main_bottom_movie_content_font_size = 0x7f060011;

        public static final int main_bottom_movie_title_font_size = 0x7f060012;

        public static final int main_bottom_weatherlarge_font_size_1 = 0x7f060013;

        public static final int main_bottom_weatherlarge_font_size_2 = 0x7f060014;

        public static final int main_bottom_weatherlarge_font_size_3 = 0x7f060015;

        public static final int menu_width = 0x7f060016;

        public static final int microlife_titlebar_tv_text_size = 0x7f060017;

        public static final int nearby_height = 0x7f060006;
        public static final int nearby_width = 0x7f060007;
        public static final int person_personcenter_main_iv_pic_size = 0x7f060018;
        public static final int publish_padding = 0x7f060004;

        public static final int weather_fallower_icon_size = 0x7f060019;

        public static final int weather_font_size = 0x7f06001a;

        public static final int weather_font_tag = 0x7f06001b;

        public static final int weather_icon_size = 0x7f06001c;

        public static final int dialog_bottom_margin = 0x7f06001e;

        public static final int dialog_btn_close_right_margin = 0x7f06001f;

        public static final int dialog_btn_close_top_margin = 0x7f060020;

        public static final int dialog_left_margin = 0x7f060021;

        public static final int dialog_right_margin = 0x7f060022;

        public static final int dialog_title_height = 0x7f060023;

        public static final int dialog_title_logo_left_margin = 0x7f060024;

        public static final int dialog_top_margin = 0x7f060025;
        public static final int eight = 0x7f060026;

        public static final int eighteen = 0x7f060027;

        public static final int eighty = 0x7f060028;

        public static final int fifty = 0x7f060029;

        public static final int five = 0x7f06002a;

        public static final int forteen = 0x7f06002b;

        public static final int forty = 0x7f06002c;
        public static final int fortyfour = 0x7f06002d;

        public static final int four = 0x7f06002e;

        public static final int hundred = 0x7f06002f;
        public static final int hundredandeigthty = 0x7f060030;

        public static final int hundredandforty = 0x7f060031;

        public static final int hundredandninety = 0x7f060032;

        public static final int hundredandtwenty = 0x7f060033;

        public static final int left_height = 0x7f060034;

        public static final int left_marginleft = 0x7f060035;

        public static final int left_width = 0x7f060036;
        public static final int leftbchar_paddingleft = 0x7f060037;

        public static final int leftchar_textsize = 0x7f060038;

        public static final int nav_height = 0x7f060039;

        public static final int ninety = 0x7f06003a;

        public static final int ninety_two = 0x7f06003b;

        public static final int right_height = 0x7f06003c;

        public static final int right_width = 0x7f06003d;

        public static final int rightbtn_marginright = 0x7f06003e;

        public static final int seventy = 0x7f06003f;
        public static final int signchar_marginleft = 0x7f060040;

        public static final int signchar_textsize = 0x7f060041;

        public static final int signcheck_marginright = 0x7f060042;

        public static final int signiv_height = 0x7f060043;

        public static final int signiv_marginleft = 0x7f060044;

        public static final int signiv_width = 0x7f060045;
        public static final int six = 0x7f060046;

        public static final int sixteen = 0x7f060047;

        public static final int sixty = 0x7f060048;

        public static final int sixty_five = 0x7f060049;
        public static final int ten = 0x7f06004a;

        public static final int thirty = 0x7f06004b;
        public static final int thirtysix = 0x7f06004c;
        
        public static final int thundred = 0x7f06004d;

        public static final int titlechar_textsize = 0x7f06004e;
        public static final int topheight = 0x7f06004f;

        public static final int twelve = 0x7f060050;
        public static final int twenty = 0x7f060051;

        public static final int twentyfour = 0x7f060052;

        public static final int two = 0x7f060053;
        public static final int viewpager_focusview_paddingleft_size = 0x7f060060;
        public static final int viewpager_focusview_paddingright_size = 0x7f060061;

        public static final int viewpager_focusview_text_padding_font = 0x7f060062;
    }
}
