package com.zennotec.bbs;

public final class R {
    public static final class anim {
        public static final int push_bottom_in=0x7f040000;
        public static final int push_bottom_out=0x7f040001;
        public static final int shake_umeng_socialize_cycle_5=0x7f040002;
        public static final int shake_umeng_socialize_dlg_alpha=0x7f040003;
        public static final int shake_umeng_socialize_dlg_scale=0x7f040004;
        public static final int shake_umeng_socialize_edit_anim=0x7f040005;
        public static final int shake_umeng_socialize_imageview_rotate=0x7f040006;
        public static final int shake_umeng_socialize_scrshot_dlg=0x7f040007;
        public static final int umeng_socialize_fade_in=0x7f040008;
        public static final int umeng_socialize_fade_out=0x7f040009;
        public static final int umeng_socialize_shareboard_animation_in=0x7f04000a;
        public static final int umeng_socialize_shareboard_animation_out=0x7f04000b;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04000c;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04000d;
    }
    public static final class attr {
        public static final int ButtonImage=0x7f010000;
        public static final int ButtonText=0x7f010001;
        public static final int act_bg_color=0x7f010006;
        public static final int border_color=0x7f010013;
        public static final int border_width=0x7f010012;
        public static final int community_child_item_bg_color=0x7f01000c;
        public static final int community_parent_item_bg_color=0x7f01000d;
        public static final int corner_radius=0x7f010011;
        public static final int edit_view_bg_color=0x7f01000e;
        public static final int home_bg=0x7f010002;
        public static final int image_list_fragment_item_share_bg_color=0x7f010010;
        public static final int mutate_background=0x7f010014;
        public static final int navigation_bar_more_img=0x7f010005;
        public static final int navigation_bar_text_checked_color=0x7f010003;
        public static final int navigation_bar_text_color=0x7f010004;
        public static final int news_item_content_text_color=0x7f010009;
        public static final int news_item_title_text_color=0x7f010008;
        public static final int oval=0x7f010015;
        public static final int pinglun_icon=0x7f01000f;
        public static final int refresh_head_bg=0x7f01000a;
        public static final int refresh_text_color=0x7f01000b;
        public static final int view_bg_color=0x7f010007;
    }
    public static final class color {
        public static final int act_bg_color=0x7f070000;
        public static final int act_title_bg_color=0x7f070001;
        public static final int line_color=0x7f070002;
        public static final int lv_item_content_text_color=0x7f070003;
        public static final int lv_item_title_text_color=0x7f070004;
        public static final int navigation_bar_color=0x7f070005;
        public static final int refresh_bg=0x7f070006;
        public static final int refresh_text_color=0x7f070007;
        public static final int tab_text_color=0x7f070008;
        public static final int tab_text_color_selected=0x7f070009;
        public static final int transparent=0x7f07000a;
        public static final int umeng_socialize_color_group=0x7f07000b;
        public static final int umeng_socialize_comments_bg=0x7f07000c;
        public static final int umeng_socialize_divider=0x7f07000d;
        public static final int umeng_socialize_edit_bg=0x7f07000e;
        public static final int umeng_socialize_grid_divider_line=0x7f07000f;
        public static final int umeng_socialize_list_item_bgcolor=0x7f070010;
        public static final int umeng_socialize_list_item_textcolor=0x7f070011;
        public static final int umeng_socialize_text_friends_list=0x7f070012;
        public static final int umeng_socialize_text_share_content=0x7f070013;
        public static final int umeng_socialize_text_time=0x7f070014;
        public static final int umeng_socialize_text_title=0x7f070015;
        public static final int umeng_socialize_text_ucenter=0x7f070016;
        public static final int umeng_socialize_ucenter_bg=0x7f070017;
    }
    public static final class dimen {
        public static final int act_title_text_size=0x7f080000;
        public static final int action_bar_height=0x7f080001;
        public static final int activity_horizontal_margin=0x7f080002;
        public static final int activity_vertical_margin=0x7f080003;
        public static final int alphabet_size=0x7f080004;
        public static final int line_height=0x7f080005;
        public static final int lun_tan_item_height=0x7f080006;
        public static final int navigation_bar_height=0x7f080007;
        public static final int umeng_socialize_pad_window_height=0x7f080008;
        public static final int umeng_socialize_pad_window_width=0x7f080009;
    }
    public static final class drawable {
        public static final int appreciate_tab_list_item_arrow_small=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int avatar_default_2x=0x7f020002;
        public static final int blue_arrow=0x7f020003;
        public static final int btn_style_alert_dialog_background=0x7f020004;
        public static final int btn_style_alert_dialog_button=0x7f020005;
        public static final int btn_style_alert_dialog_button_normal=0x7f020006;
        public static final int btn_style_alert_dialog_button_pressed=0x7f020007;
        public static final int btn_style_alert_dialog_cancel=0x7f020008;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f020009;
        public static final int btn_style_alert_dialog_special=0x7f02000a;
        public static final int btn_style_alert_dialog_special_normal=0x7f02000b;
        public static final int btn_style_alert_dialog_special_pressed=0x7f02000c;
        public static final int button_camera_2x=0x7f02000d;
        public static final int button_plus_2x=0x7f02000e;
        public static final int button_write_white_2x=0x7f02000f;
        public static final int channel_button_delete2x=0x7f020010;
        public static final int che_xing_tian_xia=0x7f020011;
        public static final int denglutu=0x7f020012;
        public static final int dingyue=0x7f020013;
        public static final int duihao=0x7f020014;
        public static final int fangchan=0x7f020015;
        public static final int feature_point=0x7f020016;
        public static final int feature_point_cur=0x7f020017;
        public static final int gongjiao=0x7f020018;
        public static final int gou_wu_xiao_fei=0x7f020019;
        public static final int guahao=0x7f02001a;
        public static final int huitiao=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
        public static final int ic_launcher_t=0x7f02001d;
        public static final int icon_back=0x7f02001e;
        public static final int icon_back_arrow_green=0x7f02001f;
        public static final int icon_clock=0x7f020020;
        public static final int icon_daohang=0x7f020021;
        public static final int icon_down_black_arrow=0x7f020022;
        public static final int icon_fatie=0x7f020023;
        public static final int icon_gold_2x=0x7f020024;
        public static final int icon_green_ranc=0x7f020025;
        public static final int icon_grey_heart=0x7f020026;
        public static final int icon_heart=0x7f020027;
        public static final int icon_map_location=0x7f020028;
        public static final int icon_marka=0x7f020029;
        public static final int icon_me=0x7f02002a;
        public static final int icon_mianfei_bg=0x7f02002b;
        public static final int icon_red_heart=0x7f02002c;
        public static final int icon_share_green=0x7f02002d;
        public static final int icon_tab_hot=0x7f02002e;
        public static final int icon_tab_hot_selected=0x7f02002f;
        public static final int icon_tab_luntan=0x7f020030;
        public static final int icon_tab_luntan_slected=0x7f020031;
        public static final int icon_tab_more=0x7f020032;
        public static final int icon_tab_more_selected=0x7f020033;
        public static final int icon_tab_where=0x7f020034;
        public static final int icon_tab_where_selected=0x7f020035;
        public static final int icon_up_arrow_black=0x7f020036;
        public static final int icon_where_location=0x7f020037;
        public static final int icon_where_refresh=0x7f020038;
        public static final int jia_ju_zai_xian=0x7f020039;
        public static final int jian_kang_she_qu=0x7f02003a;
        public static final int jiao_yu_she_qu=0x7f02003b;
        public static final int jiazai=0x7f02003c;
        public static final int jin_rong_li_cai=0x7f02003d;
        public static final int lantiao=0x7f02003e;
        public static final int logo=0x7f02003f;
        public static final int lv_you_hu_wai=0x7f020040;
        public static final int mei_shi_guang_chang=0x7f020041;
        public static final int mine_info_background_2x=0x7f020042;
        public static final int pinglun=0x7f020043;
        public static final int qin_zi_zhong_xin=0x7f020044;
        public static final int qing_dao_lun_tan=0x7f020045;
        public static final int qing_gan_sheng_huo=0x7f020046;
        public static final int search_scope_2x=0x7f020047;
        public static final int selector_bbs_tab_text_color=0x7f020048;
        public static final int selector_cb_heart=0x7f020049;
        public static final int selector_indicator_bg=0x7f02004a;
        public static final int selector_indicator_text_color=0x7f02004b;
        public static final int selector_push_switch=0x7f02004c;
        public static final int selector_single_choise_mark=0x7f02004d;
        public static final int selector_tab1=0x7f02004e;
        public static final int selector_tab2=0x7f02004f;
        public static final int selector_tab3=0x7f020050;
        public static final int selector_tab4=0x7f020051;
        public static final int selector_tab_text_color=0x7f020052;
        public static final int setting_switch_off=0x7f020053;
        public static final int setting_switch_on=0x7f020054;
        public static final int shake_umeng_socialize_close=0x7f020055;
        public static final int shake_umeng_socialize_close_button_style=0x7f020056;
        public static final int shake_umeng_socialize_close_pressed=0x7f020057;
        public static final int shake_umeng_socialize_edittext_corner=0x7f020058;
        public static final int shake_umeng_socialize_imgview_border=0x7f020059;
        public static final int shake_umeng_socialize_preview_edit_corners_style=0x7f02005a;
        public static final int shake_umeng_socialize_shake_layout_corner=0x7f02005b;
        public static final int shake_umeng_socialize_share_btn_style=0x7f02005c;
        public static final int shape_blue_point=0x7f02005d;
        public static final int shape_daohang_tv_bg=0x7f02005e;
        public static final int shape_dash_line=0x7f02005f;
        public static final int shape_fensi=0x7f020060;
        public static final int shape_gray_point=0x7f020061;
        public static final int shape_guanzhu=0x7f020062;
        public static final int shape_indicator_bg=0x7f020063;
        public static final int shape_indicator_bg_pressed=0x7f020064;
        public static final int shape_line=0x7f020065;
        public static final int shape_login_psw_bg=0x7f020066;
        public static final int shape_login_user_name_bg=0x7f020067;
        public static final int shape_rectangle=0x7f020068;
        public static final int shape_red_point=0x7f020069;
        public static final int shape_regist_bg=0x7f02006a;
        public static final int shape_regist_btn_bg=0x7f02006b;
        public static final int shape_tiaoye=0x7f02006c;
        public static final int shape_tixing=0x7f02006d;
        public static final int shape_transful=0x7f02006e;
        public static final int shape_where=0x7f02006f;
        public static final int shape_where_btn=0x7f020070;
        public static final int shape_where_btn_normal=0x7f020071;
        public static final int shape_where_line=0x7f020072;
        public static final int shape_zhitiao=0x7f020073;
        public static final int shape_zhitiao_et_bg=0x7f020074;
        public static final int shi_qu_lun_tan=0x7f020075;
        public static final int splash_bg=0x7f020076;
        public static final int ss=0x7f020077;
        public static final int star_gray_2x=0x7f020078;
        public static final int star_red_2x=0x7f020079;
        public static final int star_yellow_2x=0x7f02007a;
        public static final int tab_gengduo=0x7f02007b;
        public static final int tab_gengduo_pressed=0x7f02007c;
        public static final int tab_luntan=0x7f02007d;
        public static final int tab_luntan_pressed=0x7f02007e;
        public static final int tab_shouye=0x7f02007f;
        public static final int tab_shouye_pressed=0x7f020080;
        public static final int tab_wo=0x7f020081;
        public static final int tab_wo_pressed=0x7f020082;
        public static final int tan_hun_lun_jia=0x7f020083;
        public static final int ti_yu_jian_shen=0x7f020084;
        public static final int toolbar_author_2x=0x7f020085;
        public static final int toolbar_back_2x=0x7f020086;
        public static final int toolbar_font_2x=0x7f020087;
        public static final int toolbar_jump_2x=0x7f020088;
        public static final int toolbar_share_2x=0x7f020089;
        public static final int toolbar_star_2x=0x7f02008a;
        public static final int tv_ditu_bg=0x7f02008b;
        public static final int umeng_socialize_action_back=0x7f02008c;
        public static final int umeng_socialize_action_back_normal=0x7f02008d;
        public static final int umeng_socialize_action_back_selected=0x7f02008e;
        public static final int umeng_socialize_action_like=0x7f02008f;
        public static final int umeng_socialize_action_personal_icon=0x7f020090;
        public static final int umeng_socialize_action_personal_normal=0x7f020091;
        public static final int umeng_socialize_action_personal_selected=0x7f020092;
        public static final int umeng_socialize_action_share_icon=0x7f020093;
        public static final int umeng_socialize_action_share_normal=0x7f020094;
        public static final int umeng_socialize_action_share_selected=0x7f020095;
        public static final int umeng_socialize_action_unlike=0x7f020096;
        public static final int umeng_socialize_actionbar_bg=0x7f020097;
        public static final int umeng_socialize_at_button=0x7f020098;
        public static final int umeng_socialize_at_normal=0x7f020099;
        public static final int umeng_socialize_at_selected=0x7f02009a;
        public static final int umeng_socialize_bind_bg=0x7f02009b;
        public static final int umeng_socialize_button_blue=0x7f02009c;
        public static final int umeng_socialize_button_grey=0x7f02009d;
        public static final int umeng_socialize_button_grey_blue=0x7f02009e;
        public static final int umeng_socialize_button_login=0x7f02009f;
        public static final int umeng_socialize_button_login_normal=0x7f0200a0;
        public static final int umeng_socialize_button_login_pressed=0x7f0200a1;
        public static final int umeng_socialize_button_red=0x7f0200a2;
        public static final int umeng_socialize_button_red_blue=0x7f0200a3;
        public static final int umeng_socialize_button_white=0x7f0200a4;
        public static final int umeng_socialize_button_white_blue=0x7f0200a5;
        public static final int umeng_socialize_checked=0x7f0200a6;
        public static final int umeng_socialize_comment_bg=0x7f0200a7;
        public static final int umeng_socialize_comment_icon=0x7f0200a8;
        public static final int umeng_socialize_comment_item_bg_shape=0x7f0200a9;
        public static final int umeng_socialize_comment_normal=0x7f0200aa;
        public static final int umeng_socialize_comment_selected=0x7f0200ab;
        public static final int umeng_socialize_commnet_header_bg=0x7f0200ac;
        public static final int umeng_socialize_default_avatar=0x7f0200ad;
        public static final int umeng_socialize_divider_line=0x7f0200ae;
        public static final int umeng_socialize_douban_off=0x7f0200af;
        public static final int umeng_socialize_douban_on=0x7f0200b0;
        public static final int umeng_socialize_evernote=0x7f0200b1;
        public static final int umeng_socialize_evernote_gray=0x7f0200b2;
        public static final int umeng_socialize_facebook=0x7f0200b3;
        public static final int umeng_socialize_facebook_close=0x7f0200b4;
        public static final int umeng_socialize_facebook_off=0x7f0200b5;
        public static final int umeng_socialize_fetch_image=0x7f0200b6;
        public static final int umeng_socialize_fetch_location_disabled=0x7f0200b7;
        public static final int umeng_socialize_flickr=0x7f0200b8;
        public static final int umeng_socialize_flickr_gray=0x7f0200b9;
        public static final int umeng_socialize_follow_check=0x7f0200ba;
        public static final int umeng_socialize_follow_off=0x7f0200bb;
        public static final int umeng_socialize_follow_on=0x7f0200bc;
        public static final int umeng_socialize_gmail_off=0x7f0200bd;
        public static final int umeng_socialize_gmail_on=0x7f0200be;
        public static final int umeng_socialize_google=0x7f0200bf;
        public static final int umeng_socialize_instagram_off=0x7f0200c0;
        public static final int umeng_socialize_instagram_on=0x7f0200c1;
        public static final int umeng_socialize_kakao=0x7f0200c2;
        public static final int umeng_socialize_kakao_gray=0x7f0200c3;
        public static final int umeng_socialize_laiwang=0x7f0200c4;
        public static final int umeng_socialize_laiwang_dynamic=0x7f0200c5;
        public static final int umeng_socialize_laiwang_dynamic_gray=0x7f0200c6;
        public static final int umeng_socialize_laiwang_gray=0x7f0200c7;
        public static final int umeng_socialize_light_bar_bg=0x7f0200c8;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0200c9;
        public static final int umeng_socialize_line=0x7f0200ca;
        public static final int umeng_socialize_line_gray=0x7f0200cb;
        public static final int umeng_socialize_linkedin=0x7f0200cc;
        public static final int umeng_socialize_linkedin_gray=0x7f0200cd;
        public static final int umeng_socialize_location_grey=0x7f0200ce;
        public static final int umeng_socialize_location_ic=0x7f0200cf;
        public static final int umeng_socialize_location_mark=0x7f0200d0;
        public static final int umeng_socialize_location_off=0x7f0200d1;
        public static final int umeng_socialize_location_on=0x7f0200d2;
        public static final int umeng_socialize_nav_bar_bg=0x7f0200d3;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0200d4;
        public static final int umeng_socialize_oauth_check=0x7f0200d5;
        public static final int umeng_socialize_oauth_check_off=0x7f0200d6;
        public static final int umeng_socialize_oauth_check_on=0x7f0200d7;
        public static final int umeng_socialize_pinterest=0x7f0200d8;
        public static final int umeng_socialize_pinterest_gray=0x7f0200d9;
        public static final int umeng_socialize_pocket=0x7f0200da;
        public static final int umeng_socialize_pocket_gray=0x7f0200db;
        public static final int umeng_socialize_pulltorefresh_arrow=0x7f0200dc;
        public static final int umeng_socialize_pv=0x7f0200dd;
        public static final int umeng_socialize_qq_off=0x7f0200de;
        public static final int umeng_socialize_qq_on=0x7f0200df;
        public static final int umeng_socialize_qzone_off=0x7f0200e0;
        public static final int umeng_socialize_qzone_on=0x7f0200e1;
        public static final int umeng_socialize_refersh=0x7f0200e2;
        public static final int umeng_socialize_renren_off=0x7f0200e3;
        public static final int umeng_socialize_renren_on=0x7f0200e4;
        public static final int umeng_socialize_search_icon=0x7f0200e5;
        public static final int umeng_socialize_shape_solid_black=0x7f0200e6;
        public static final int umeng_socialize_shape_solid_grey=0x7f0200e7;
        public static final int umeng_socialize_share_music=0x7f0200e8;
        public static final int umeng_socialize_share_pic=0x7f0200e9;
        public static final int umeng_socialize_share_to_button=0x7f0200ea;
        public static final int umeng_socialize_share_transparent_corner=0x7f0200eb;
        public static final int umeng_socialize_share_video=0x7f0200ec;
        public static final int umeng_socialize_shareboard_item_background=0x7f0200ed;
        public static final int umeng_socialize_sidebar_normal=0x7f0200ee;
        public static final int umeng_socialize_sidebar_selected=0x7f0200ef;
        public static final int umeng_socialize_sidebar_selector=0x7f0200f0;
        public static final int umeng_socialize_sina_off=0x7f0200f1;
        public static final int umeng_socialize_sina_on=0x7f0200f2;
        public static final int umeng_socialize_sms_off=0x7f0200f3;
        public static final int umeng_socialize_sms_on=0x7f0200f4;
        public static final int umeng_socialize_switchimage_choose=0x7f0200f5;
        public static final int umeng_socialize_switchimage_unchoose=0x7f0200f6;
        public static final int umeng_socialize_title_back_bt=0x7f0200f7;
        public static final int umeng_socialize_title_back_bt_normal=0x7f0200f8;
        public static final int umeng_socialize_title_back_bt_selected=0x7f0200f9;
        public static final int umeng_socialize_title_right_bt=0x7f0200fa;
        public static final int umeng_socialize_title_right_bt_normal=0x7f0200fb;
        public static final int umeng_socialize_title_right_bt_selected=0x7f0200fc;
        public static final int umeng_socialize_title_tab_button_left=0x7f0200fd;
        public static final int umeng_socialize_title_tab_button_right=0x7f0200fe;
        public static final int umeng_socialize_title_tab_left_normal=0x7f0200ff;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f020100;
        public static final int umeng_socialize_title_tab_right_normal=0x7f020101;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f020102;
        public static final int umeng_socialize_tumblr=0x7f020103;
        public static final int umeng_socialize_tumblr_gray=0x7f020104;
        public static final int umeng_socialize_twitter=0x7f020105;
        public static final int umeng_socialize_tx_off=0x7f020106;
        public static final int umeng_socialize_tx_on=0x7f020107;
        public static final int umeng_socialize_wechat=0x7f020108;
        public static final int umeng_socialize_wechat_gray=0x7f020109;
        public static final int umeng_socialize_whatsapp=0x7f02010a;
        public static final int umeng_socialize_whatsapp_gray=0x7f02010b;
        public static final int umeng_socialize_window_shadow_pad=0x7f02010c;
        public static final int umeng_socialize_wxcircle=0x7f02010d;
        public static final int umeng_socialize_wxcircle_gray=0x7f02010e;
        public static final int umeng_socialize_x_button=0x7f02010f;
        public static final int umeng_socialize_yixin=0x7f020110;
        public static final int umeng_socialize_yixin_circle=0x7f020111;
        public static final int umeng_socialize_yixin_circle_gray=0x7f020112;
        public static final int umeng_socialize_yixin_gray=0x7f020113;
        public static final int umeng_socialize_ynote=0x7f020114;
        public static final int umeng_socialize_ynote_gray=0x7f020115;
        public static final int wen_xue_qing_gan=0x7f020116;
        public static final int where_ad_bg=0x7f020117;
        public static final int where_bg=0x7f020118;
        public static final int xing_qu_ai_hao=0x7f020119;
        public static final int xing_qu_hang_ye=0x7f02011a;
        public static final int xinwen=0x7f02011b;
        public static final int you_shan_wan_shui=0x7f02011c;
        public static final int zhan_wu_jiao_liu=0x7f02011d;
        public static final int zhitiao=0x7f02011e;
        public static final int zhu_zai_qing_dao=0x7f02011f;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0149;
        public static final int ad=0x7f0c002a;
        public static final int ad_indicator=0x7f0c002c;
        public static final int bbsfragment=0x7f0c00a9;
        public static final int bmapView=0x7f0c000a;
        public static final int btn_Send=0x7f0c0054;
        public static final int btn_add=0x7f0c004b;
        public static final int btn_add_dingyue=0x7f0c004e;
        public static final int btn_cancel=0x7f0c0031;
        public static final int btn_comment=0x7f0c0029;
        public static final int btn_commit=0x7f0c0027;
        public static final int btn_login=0x7f0c0064;
        public static final int btn_login_out=0x7f0c013c;
        public static final int btn_ok=0x7f0c000f;
        public static final int btn_pick_photo=0x7f0c0030;
        public static final int btn_regist=0x7f0c0065;
        public static final int btn_send_sms=0x7f0c0033;
        public static final int btn_shangyiye=0x7f0c0085;
        public static final int btn_take_photo=0x7f0c002f;
        public static final int btn_tiaoye=0x7f0c0087;
        public static final int btn_tixing=0x7f0c0135;
        public static final int btn_watch=0x7f0c0130;
        public static final int btn_xiayiye=0x7f0c0086;
        public static final int btn_zhitiao=0x7f0c0132;
        public static final int cancelBtn=0x7f0c009f;
        public static final int cb=0x7f0c005f;
        public static final int cb_heart=0x7f0c0012;
        public static final int cb_push_switch=0x7f0c0076;
        public static final int choose_luntan=0x7f0c004f;
        public static final int cl=0x7f0c005d;
        public static final int com_facebook_login_activity_progress_bar=0x7f0c00ef;
        public static final int comment_p=0x7f0c0026;
        public static final int comment_pp=0x7f0c0025;
        public static final int container=0x7f0c0004;
        public static final int contentBtnLayout=0x7f0c009e;
        public static final int contentEdit=0x7f0c00a6;
        public static final int contentLayout=0x7f0c009d;
        public static final int content_frame=0x7f0c006a;
        public static final int elv=0x7f0c004c;
        public static final int et_code=0x7f0c0035;
        public static final int et_content=0x7f0c0057;
        public static final int et_msg=0x7f0c0028;
        public static final int et_nickname=0x7f0c000e;
        public static final int et_pageNum=0x7f0c0088;
        public static final int et_phone=0x7f0c0034;
        public static final int et_psw=0x7f0c0063;
        public static final int et_re_psw=0x7f0c0096;
        public static final int et_search=0x7f0c003c;
        public static final int et_title=0x7f0c0051;
        public static final int et_user_name=0x7f0c0062;
        public static final int fradioGroup=0x7f0c013d;
        public static final int fragment_wo=0x7f0c012f;
        public static final int frb1=0x7f0c013e;
        public static final int frb2=0x7f0c013f;
        public static final int frb3=0x7f0c0140;
        public static final int frb4=0x7f0c0141;
        public static final int gridViewFromMediaChooser=0x7f0c005c;
        public static final int half_textview=0x7f0c009c;
        public static final int head_arrowImageView=0x7f0c0093;
        public static final int head_contentLayout=0x7f0c0092;
        public static final int head_progressBar=0x7f0c0094;
        public static final int head_tipsTextView=0x7f0c0095;
        public static final int header=0x7f0c00ee;
        public static final int huodong_p=0x7f0c006e;
        public static final int ibtn_back=0x7f0c0044;
        public static final int ibtn_choose_img=0x7f0c0053;
        public static final int ibtn_share=0x7f0c0059;
        public static final int imageViewFromMediaChooserBucketRowView=0x7f0c005e;
        public static final int imgView=0x7f0c002d;
        public static final int img_container=0x7f0c0055;
        public static final int indicatorScrollView=0x7f0c00a7;
        public static final int iv=0x7f0c0002;
        public static final int iv_1=0x7f0c0144;
        public static final int iv_2=0x7f0c0145;
        public static final int iv_3=0x7f0c0146;
        public static final int iv_arrow=0x7f0c004d;
        public static final int iv_author=0x7f0c0082;
        public static final int iv_back=0x7f0c007d;
        public static final int iv_bg=0x7f0c0058;
        public static final int iv_clear=0x7f0c003e;
        public static final int iv_del=0x7f0c0037;
        public static final int iv_ding=0x7f0c0038;
        public static final int iv_dingyue=0x7f0c0047;
        public static final int iv_fatie=0x7f0c0046;
        public static final int iv_font=0x7f0c0083;
        public static final int iv_jump=0x7f0c0081;
        public static final int iv_location=0x7f0c001e;
        public static final int iv_logo=0x7f0c0148;
        public static final int iv_menu=0x7f0c000b;
        public static final int iv_mianfei_arrow=0x7f0c0018;
        public static final int iv_point=0x7f0c0136;
        public static final int iv_point_zhitiao=0x7f0c0133;
        public static final int iv_qq=0x7f0c0068;
        public static final int iv_right=0x7f0c0048;
        public static final int iv_search=0x7f0c003d;
        public static final int iv_share=0x7f0c007f;
        public static final int iv_shoucang=0x7f0c0080;
        public static final int iv_sina=0x7f0c0067;
        public static final int iv_user_logo=0x7f0c0137;
        public static final int iv_weixin=0x7f0c0069;
        public static final int label_phone=0x7f0c0032;
        public static final int line=0x7f0c0056;
        public static final int linearLayout1=0x7f0c008f;
        public static final int listView=0x7f0c00ce;
        public static final int ll=0x7f0c0061;
        public static final int ll1=0x7f0c0077;
        public static final int ll2=0x7f0c0078;
        public static final int ll3=0x7f0c0079;
        public static final int ll4=0x7f0c007a;
        public static final int ll_bottom=0x7f0c007b;
        public static final int ll_tiao_ye_p=0x7f0c0084;
        public static final int lv=0x7f0c000d;
        public static final int lv_comment=0x7f0c0024;
        public static final int nameTextViewFromMediaChooserBucketRowView=0x7f0c0060;
        public static final int p_b=0x7f0c0014;
        public static final int pd=0x7f0c0142;
        public static final int pinglun_p=0x7f0c0021;
        public static final int platform_btn1=0x7f0c00a0;
        public static final int platform_btn2=0x7f0c00a1;
        public static final int platform_btn3=0x7f0c00a2;
        public static final int platform_btn4=0x7f0c00a3;
        public static final int platform_btn5=0x7f0c00a4;
        public static final int point=0x7f0c0070;
        public static final int pop_layout=0x7f0c002e;
        public static final int progress=0x7f0c008e;
        public static final int progressBar1=0x7f0c0090;
        public static final int progress_bar_parent=0x7f0c00f9;
        public static final int pull_to_refresh_image=0x7f0c0112;
        public static final int pull_to_refresh_progress=0x7f0c0111;
        public static final int pull_to_refresh_text=0x7f0c0113;
        public static final int pull_to_refresh_updated_at=0x7f0c0114;
        public static final int radioGroup=0x7f0c003f;
        public static final int rb1=0x7f0c0040;
        public static final int rb2=0x7f0c0041;
        public static final int rb3=0x7f0c0042;
        public static final int rb4=0x7f0c0143;
        public static final int rl=0x7f0c0147;
        public static final int rlv=0x7f0c0089;
        public static final int screen_snapshot_imageview=0x7f0c0099;
        public static final int scroll=0x7f0c0010;
        public static final int scrollView1=0x7f0c006b;
        public static final int scrshot_previewImg=0x7f0c009a;
        public static final int search_p=0x7f0c003b;
        public static final int search_text=0x7f0c00cd;
        public static final int section=0x7f0c00ca;
        public static final int sendBtn=0x7f0c00a5;
        public static final int slideBar=0x7f0c00cf;
        public static final int stars=0x7f0c013a;
        public static final int tab1=0x7f0c0006;
        public static final int tab2=0x7f0c0007;
        public static final int tab3=0x7f0c0008;
        public static final int tab4=0x7f0c0009;
        public static final int tabHost=0x7f0c0005;
        public static final int tab_point=0x7f0c00aa;
        public static final int text1=0x7f0c00a8;
        public static final int textView1=0x7f0c0091;
        public static final int title=0x7f0c00cb;
        public static final int tixing_p=0x7f0c0134;
        public static final int tool_bar=0x7f0c0052;
        public static final int toolbar_layout=0x7f0c009b;
        public static final int toolbar_p=0x7f0c007e;
        public static final int tv=0x7f0c0001;
        public static final int tv_about_us=0x7f0c0075;
        public static final int tv_account=0x7f0c006d;
        public static final int tv_act_title=0x7f0c0045;
        public static final int tv_ad_title=0x7f0c002b;
        public static final int tv_address=0x7f0c001d;
        public static final int tv_author=0x7f0c0098;
        public static final int tv_bankuai=0x7f0c0097;
        public static final int tv_bind=0x7f0c0071;
        public static final int tv_clear_cache=0x7f0c0073;
        public static final int tv_comment_count=0x7f0c0022;
        public static final int tv_content=0x7f0c0020;
        public static final int tv_corn=0x7f0c013b;
        public static final int tv_count=0x7f0c003a;
        public static final int tv_favorite=0x7f0c000c;
        public static final int tv_header_city=0x7f0c005b;
        public static final int tv_header_location=0x7f0c005a;
        public static final int tv_huodong=0x7f0c006f;
        public static final int tv_joy=0x7f0c001f;
        public static final int tv_juhui=0x7f0c0017;
        public static final int tv_kafei=0x7f0c001a;
        public static final int tv_leavel=0x7f0c0139;
        public static final int tv_location=0x7f0c0015;
        public static final int tv_luntan_id=0x7f0c0050;
        public static final int tv_me=0x7f0c006c;
        public static final int tv_mianfei=0x7f0c0019;
        public static final int tv_name=0x7f0c0039;
        public static final int tv_pinglun=0x7f0c0023;
        public static final int tv_score=0x7f0c0138;
        public static final int tv_store_name=0x7f0c001c;
        public static final int tv_text_size=0x7f0c0072;
        public static final int tv_time=0x7f0c0016;
        public static final int tv_time_section=0x7f0c001b;
        public static final int tv_title=0x7f0c0013;
        public static final int tv_update=0x7f0c0074;
        public static final int tv_user_name=0x7f0c0003;
        public static final int tv_version=0x7f0c0000;
        public static final int tv_zhidingsss=0x7f0c004a;
        public static final int umeng_socialize_action_comment_im=0x7f0c00bb;
        public static final int umeng_socialize_action_comment_tv=0x7f0c00bc;
        public static final int umeng_socialize_action_like_tv=0x7f0c00c0;
        public static final int umeng_socialize_action_pv_im=0x7f0c00c8;
        public static final int umeng_socialize_action_pv_tv=0x7f0c00c9;
        public static final int umeng_socialize_action_share_im=0x7f0c00c3;
        public static final int umeng_socialize_action_share_tv=0x7f0c00c4;
        public static final int umeng_socialize_action_user_center_im=0x7f0c00c6;
        public static final int umeng_socialize_action_user_center_tv=0x7f0c00c7;
        public static final int umeng_socialize_alert_body=0x7f0c00d2;
        public static final int umeng_socialize_alert_button=0x7f0c00d4;
        public static final int umeng_socialize_alert_footer=0x7f0c00d3;
        public static final int umeng_socialize_avatar_imv=0x7f0c00b0;
        public static final int umeng_socialize_bind_cancel=0x7f0c00db;
        public static final int umeng_socialize_bind_douban=0x7f0c00d9;
        public static final int umeng_socialize_bind_no_tip=0x7f0c00da;
        public static final int umeng_socialize_bind_qzone=0x7f0c00d5;
        public static final int umeng_socialize_bind_renren=0x7f0c00d8;
        public static final int umeng_socialize_bind_sina=0x7f0c00d7;
        public static final int umeng_socialize_bind_tel=0x7f0c00d6;
        public static final int umeng_socialize_comment_avatar=0x7f0c00de;
        public static final int umeng_socialize_comment_bt=0x7f0c00ba;
        public static final int umeng_socialize_comment_item=0x7f0c00dc;
        public static final int umeng_socialize_comment_item_content=0x7f0c00e0;
        public static final int umeng_socialize_comment_item_has_location=0x7f0c00e2;
        public static final int umeng_socialize_comment_item_name=0x7f0c00df;
        public static final int umeng_socialize_comment_item_profile_gp=0x7f0c00dd;
        public static final int umeng_socialize_comment_item_time=0x7f0c00e1;
        public static final int umeng_socialize_comment_list=0x7f0c00ec;
        public static final int umeng_socialize_comment_list_progress=0x7f0c00ed;
        public static final int umeng_socialize_comment_more_root=0x7f0c00e6;
        public static final int umeng_socialize_comment_write=0x7f0c00eb;
        public static final int umeng_socialize_content=0x7f0c00e7;
        public static final int umeng_socialize_divider=0x7f0c012e;
        public static final int umeng_socialize_first_area=0x7f0c00f2;
        public static final int umeng_socialize_first_area_title=0x7f0c00f1;
        public static final int umeng_socialize_follow=0x7f0c00f7;
        public static final int umeng_socialize_follow_check=0x7f0c00f8;
        public static final int umeng_socialize_follow_layout=0x7f0c0108;
        public static final int umeng_socialize_full_alert_dialog_divider=0x7f0c00f5;
        public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0c00b2;
        public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0c00b4;
        public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0c00b3;
        public static final int umeng_socialize_funcation_area=0x7f0c00b9;
        public static final int umeng_socialize_ic=0x7f0c0122;
        public static final int umeng_socialize_icon=0x7f0c012b;
        public static final int umeng_socialize_info=0x7f0c00e5;
        public static final int umeng_socialize_like_bt=0x7f0c00bd;
        public static final int umeng_socialize_like_bt_progress=0x7f0c00c1;
        public static final int umeng_socialize_like_bt_show=0x7f0c00be;
        public static final int umeng_socialize_like_icon=0x7f0c00bf;
        public static final int umeng_socialize_line_edit=0x7f0c00ea;
        public static final int umeng_socialize_line_serach=0x7f0c00cc;
        public static final int umeng_socialize_list_fds=0x7f0c00ad;
        public static final int umeng_socialize_list_fds_root=0x7f0c00af;
        public static final int umeng_socialize_list_progress=0x7f0c00ae;
        public static final int umeng_socialize_list_recently_fds_root=0x7f0c00ac;
        public static final int umeng_socialize_load_error=0x7f0c0120;
        public static final int umeng_socialize_location_ic=0x7f0c00fe;
        public static final int umeng_socialize_location_progressbar=0x7f0c00ff;
        public static final int umeng_socialize_loginAddr=0x7f0c0127;
        public static final int umeng_socialize_loginButton=0x7f0c0126;
        public static final int umeng_socialize_loginNm=0x7f0c0124;
        public static final int umeng_socialize_login_switch=0x7f0c0125;
        public static final int umeng_socialize_map=0x7f0c00e3;
        public static final int umeng_socialize_map_invisable=0x7f0c00e4;
        public static final int umeng_socialize_msg=0x7f0c012c;
        public static final int umeng_socialize_pb=0x7f0c00e9;
        public static final int umeng_socialize_platforms_lv=0x7f0c00b7;
        public static final int umeng_socialize_platforms_lv_second=0x7f0c00b8;
        public static final int umeng_socialize_post_comment_bottom_area=0x7f0c00fb;
        public static final int umeng_socialize_post_comment_edittext=0x7f0c0101;
        public static final int umeng_socialize_post_comment_fetch_img=0x7f0c0102;
        public static final int umeng_socialize_post_comment_location=0x7f0c00fc;
        public static final int umeng_socialize_post_comment_previewImg=0x7f0c00fd;
        public static final int umeng_socialize_post_comment_titlebar=0x7f0c00fa;
        public static final int umeng_socialize_post_cws_ic=0x7f0c0103;
        public static final int umeng_socialize_post_cws_selected=0x7f0c0104;
        public static final int umeng_socialize_post_fetch_image=0x7f0c0110;
        public static final int umeng_socialize_post_ws_area=0x7f0c0100;
        public static final int umeng_socialize_progress=0x7f0c00d0;
        public static final int umeng_socialize_second_area=0x7f0c00f4;
        public static final int umeng_socialize_second_area_title=0x7f0c00f3;
        public static final int umeng_socialize_share_area=0x7f0c0128;
        public static final int umeng_socialize_share_at=0x7f0c010a;
        public static final int umeng_socialize_share_bottom_area=0x7f0c0107;
        public static final int umeng_socialize_share_bt=0x7f0c00c2;
        public static final int umeng_socialize_share_config_area=0x7f0c012a;
        public static final int umeng_socialize_share_edittext=0x7f0c010e;
        public static final int umeng_socialize_share_info=0x7f0c00b6;
        public static final int umeng_socialize_share_location=0x7f0c0109;
        public static final int umeng_socialize_share_previewImg=0x7f0c010b;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f0c010d;
        public static final int umeng_socialize_share_previewImg_remove=0x7f0c010c;
        public static final int umeng_socialize_share_root=0x7f0c0105;
        public static final int umeng_socialize_share_titlebar=0x7f0c0106;
        public static final int umeng_socialize_share_tv=0x7f0c0129;
        public static final int umeng_socialize_share_word_num=0x7f0c010f;
        public static final int umeng_socialize_shareboard_image=0x7f0c0115;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f0c0116;
        public static final int umeng_socialize_spinner_img=0x7f0c0117;
        public static final int umeng_socialize_spinner_txt=0x7f0c0118;
        public static final int umeng_socialize_switcher=0x7f0c00ab;
        public static final int umeng_socialize_text=0x7f0c00e8;
        public static final int umeng_socialize_text_view=0x7f0c00b1;
        public static final int umeng_socialize_tipinfo=0x7f0c00d1;
        public static final int umeng_socialize_title=0x7f0c00b5;
        public static final int umeng_socialize_title_bar_leftBt=0x7f0c0119;
        public static final int umeng_socialize_title_bar_middleTv=0x7f0c011a;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f0c011b;
        public static final int umeng_socialize_title_bar_rightBt=0x7f0c011e;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0c011f;
        public static final int umeng_socialize_title_middle_left=0x7f0c011c;
        public static final int umeng_socialize_title_middle_right=0x7f0c011d;
        public static final int umeng_socialize_title_tv=0x7f0c0123;
        public static final int umeng_socialize_titlebar=0x7f0c00f6;
        public static final int umeng_socialize_toggle=0x7f0c012d;
        public static final int umeng_socialize_ucenter_info=0x7f0c0121;
        public static final int umeng_socialize_user_center_bt=0x7f0c00c5;
        public static final int umeng_xp_ScrollView=0x7f0c00f0;
        public static final int updateCurrentTextView=0x7f0c008b;
        public static final int updatePercentTextView=0x7f0c008d;
        public static final int updateRelayout=0x7f0c008a;
        public static final int updateTotalTextView=0x7f0c008c;
        public static final int view_pager=0x7f0c0011;
        public static final int viewPager=0x7f0c0043;
        public static final int web=0x7f0c007c;
        public static final int webView=0x7f0c0036;
        public static final int zhiding=0x7f0c0049;
        public static final int zhitiao_p=0x7f0c0131;
    }
    public static final class layout {
        public static final int about_us_act_layout=0x7f030000;
        public static final int account_lv_foot=0x7f030001;
        public static final int account_lv_item=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_map=0x7f030004;
        public static final int activity_my_favorite=0x7f030005;
        public static final int activity_nick_name=0x7f030006;
        public static final int activity_splash=0x7f030007;
        public static final int activity_where_detial=0x7f030008;
        public static final int ad_view=0x7f030009;
        public static final int ad_view_item=0x7f03000a;
        public static final int alert_dialog=0x7f03000b;
        public static final int author_act_layout=0x7f03000c;
        public static final int bao_liao_detial_act_layout=0x7f03000d;
        public static final int bao_liao_img_item=0x7f03000e;
        public static final int bbs_act_item=0x7f03000f;
        public static final int bbs_act_layout=0x7f030010;
        public static final int bbs_actionbar_layout=0x7f030011;
        public static final int bbs_di_tu_dingyue_item=0x7f030012;
        public static final int bbs_di_tu_item=0x7f030013;
        public static final int bbs_ding_yue_item=0x7f030014;
        public static final int bbs_fragment_layout=0x7f030015;
        public static final int choose_lun_tan_act_layout=0x7f030016;
        public static final int community_group_item=0x7f030017;
        public static final int daohang=0x7f030018;
        public static final int default_customer_actionbar_layout=0x7f030019;
        public static final int ding_yue_footer_view=0x7f03001a;
        public static final int fatie_act_layout=0x7f03001b;
        public static final int favorite_item_layout=0x7f03001c;
        public static final int font_size_act_layout=0x7f03001d;
        public static final int fragment_go_where=0x7f03001e;
        public static final int go_where_customer_actionbar_layout=0x7f03001f;
        public static final int gowhere_lv_head_layout=0x7f030020;
        public static final int image_chooser_act_layout=0x7f030021;
        public static final int image_chooser_actionbar_layout=0x7f030022;
        public static final int image_chooser_item=0x7f030023;
        public static final int image_chooser_item_bucket=0x7f030024;
        public static final int list_view=0x7f030025;
        public static final int login_act_layout=0x7f030026;
        public static final int login_fragment_layout=0x7f030027;
        public static final int main_activity_new_layout=0x7f030028;
        public static final int more_fragment_layout=0x7f030029;
        public static final int news_detial_layout=0x7f03002a;
        public static final int news_item_indicator=0x7f03002b;
        public static final int news_item_layout=0x7f03002c;
        public static final int progress=0x7f03002d;
        public static final int progress_layout=0x7f03002e;
        public static final int reflush_head=0x7f03002f;
        public static final int refresh_list_view=0x7f030030;
        public static final int regist_act_layout=0x7f030031;
        public static final int search_head2=0x7f030032;
        public static final int search_header=0x7f030033;
        public static final int search_result_item=0x7f030034;
        public static final int shake_umeng_socialize_scrshot_snapshot=0x7f030035;
        public static final int shake_umeng_socialize_share_dlg=0x7f030036;
        public static final int shou_cang_item=0x7f030037;
        public static final int shou_ye_fragment_layout=0x7f030038;
        public static final int shou_ye_fragment_lv_item=0x7f030039;
        public static final int single_check_item=0x7f03003a;
        public static final int ta_act_actionbar_layout=0x7f03003b;
        public static final int tab_fragment_layout=0x7f03003c;
        public static final int tab_indicator=0x7f03003d;
        public static final int umeng_bak_at_list=0x7f03003e;
        public static final int umeng_bak_at_list_item=0x7f03003f;
        public static final int umeng_bak_platform_item_simple=0x7f030040;
        public static final int umeng_bak_platform_selector_dialog=0x7f030041;
        public static final int umeng_socialize_actionbar=0x7f030042;
        public static final int umeng_socialize_at_item=0x7f030043;
        public static final int umeng_socialize_at_overlay=0x7f030044;
        public static final int umeng_socialize_at_view=0x7f030045;
        public static final int umeng_socialize_base_alert_dialog=0x7f030046;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f030047;
        public static final int umeng_socialize_bind_select_dialog=0x7f030048;
        public static final int umeng_socialize_comment_content=0x7f030049;
        public static final int umeng_socialize_comment_detail=0x7f03004a;
        public static final int umeng_socialize_comment_detail_nomap=0x7f03004b;
        public static final int umeng_socialize_comment_item=0x7f03004c;
        public static final int umeng_socialize_comment_more=0x7f03004d;
        public static final int umeng_socialize_comment_view=0x7f03004e;
        public static final int umeng_socialize_composer_header=0x7f03004f;
        public static final int umeng_socialize_facebook_login_activity_layout=0x7f030050;
        public static final int umeng_socialize_failed_load_page=0x7f030051;
        public static final int umeng_socialize_full_alert_dialog=0x7f030052;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f030053;
        public static final int umeng_socialize_full_curtain=0x7f030054;
        public static final int umeng_socialize_oauth_dialog=0x7f030055;
        public static final int umeng_socialize_post_comment=0x7f030056;
        public static final int umeng_socialize_post_comment_platform=0x7f030057;
        public static final int umeng_socialize_post_share=0x7f030058;
        public static final int umeng_socialize_pull_to_refresh_header=0x7f030059;
        public static final int umeng_socialize_shareboard_item=0x7f03005a;
        public static final int umeng_socialize_simple_spinner_item=0x7f03005b;
        public static final int umeng_socialize_titile_bar=0x7f03005c;
        public static final int umeng_socialize_titile_bar_comment=0x7f03005d;
        public static final int umeng_socialize_ucenter=0x7f03005e;
        public static final int umeng_socialize_ucenter_platform_item=0x7f03005f;
        public static final int user_page_act_layout=0x7f030060;
        public static final int where_detial_comment_item=0x7f030061;
        public static final int wo_act_layout=0x7f030062;
        public static final int wo_fragment_fensi_lv_item=0x7f030063;
        public static final int wo_fragment_guanzhu_lv_item=0x7f030064;
        public static final int wo_fragment_header_layout=0x7f030065;
        public static final int wo_fragment_layout=0x7f030066;
        public static final int wo_fragment_lv_navigation_bar=0x7f030067;
        public static final int wo_fragment_lv_tuji_item=0x7f030068;
        public static final int wo_fragment_tiezi_item=0x7f030069;
        public static final int zhi_tiao_detial_layout=0x7f03006a;
        public static final int zhitiao_detial_lv_item_me=0x7f03006b;
        public static final int zhitiao_detial_lv_item_other=0x7f03006c;
        public static final int zhitiao_lv_item=0x7f03006d;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
        public static final int menu_map_act=0x7f0b0001;
        public static final int menu_my_favorite=0x7f0b0002;
        public static final int menu_nick_name=0x7f0b0003;
        public static final int menu_splash=0x7f0b0004;
        public static final int menu_where_detial=0x7f0b0005;
    }
    public static final class raw {
        public static final int shake_sound=0x7f060000;
    }
    public static final class string {
        public static final int action_settings=0x7f090000;
        public static final int app_name=0x7f090001;
        public static final int com_facebook_choose_friends=0x7f090002;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f090003;
        public static final int com_facebook_internet_permission_error_message=0x7f090004;
        public static final int com_facebook_internet_permission_error_title=0x7f090005;
        public static final int com_facebook_loading=0x7f090006;
        public static final int com_facebook_loginview_cancel_action=0x7f090007;
        public static final int com_facebook_loginview_log_in_button=0x7f090008;
        public static final int com_facebook_loginview_log_out_action=0x7f090009;
        public static final int com_facebook_loginview_log_out_button=0x7f09000a;
        public static final int com_facebook_loginview_logged_in_as=0x7f09000b;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f09000c;
        public static final int com_facebook_logo_content_description=0x7f09000d;
        public static final int com_facebook_nearby=0x7f09000e;
        public static final int com_facebook_picker_done_button_text=0x7f09000f;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f090010;
        public static final int com_facebook_placepicker_subtitle_format=0x7f090011;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f090012;
        public static final int com_facebook_requesterror_password_changed=0x7f090013;
        public static final int com_facebook_requesterror_permissions=0x7f090014;
        public static final int com_facebook_requesterror_reconnect=0x7f090015;
        public static final int com_facebook_requesterror_relogin=0x7f090016;
        public static final int com_facebook_requesterror_web_login=0x7f090017;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f090018;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f090019;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f09001a;
        public static final int flickr_content=0x7f09001b;
        public static final int flickr_no_client=0x7f09001c;
        public static final int flickr_no_content=0x7f09001d;
        public static final int flickr_showword=0x7f09001e;
        public static final int hello_blank_fragment=0x7f09001f;
        public static final int hello_world=0x7f090020;
        public static final int kakao_content=0x7f090021;
        public static final int kakao_no_client=0x7f090022;
        public static final int kakao_no_content=0x7f090023;
        public static final int kakao_showword=0x7f090024;
        public static final int line_content=0x7f090025;
        public static final int line_no_client=0x7f090026;
        public static final int line_no_content=0x7f090027;
        public static final int line_showword=0x7f090028;
        public static final int linkedin_content=0x7f090029;
        public static final int linkedin_no_client=0x7f09002a;
        public static final int linkedin_showword=0x7f09002b;
        public static final int loading=0x7f09002c;
        public static final int pocket_content=0x7f09002d;
        public static final int pocket_no_client=0x7f09002e;
        public static final int pocket_showword=0x7f09002f;
        public static final int pull_to_refresh_pull_label=0x7f090030;
        public static final int pull_to_refresh_refreshing_label=0x7f090031;
        public static final int pull_to_refresh_release_label=0x7f090032;
        public static final int pull_to_refresh_tap_label=0x7f090033;
        public static final int setting_changgui=0x7f090034;
        public static final int setting_daochu=0x7f090035;
        public static final int setting_daoru=0x7f090036;
        public static final int setting_other=0x7f090037;
        public static final int title_activity_map=0x7f090038;
        public static final int title_activity_my_favorite=0x7f090039;
        public static final int title_activity_nick_name=0x7f09003a;
        public static final int title_activity_splash=0x7f09003b;
        public static final int title_activity_where_detial=0x7f09003c;
        public static final int tumblr_content=0x7f09003d;
        public static final int tumblr_no_client=0x7f09003e;
        public static final int tumblr_no_content=0x7f09003f;
        public static final int tumblr_showword=0x7f090040;
        public static final int tv_push_text=0x7f090041;
        public static final int umeng_example_home_btn_plus=0x7f090042;
        public static final int umeng_socialize_back=0x7f090043;
        public static final int umeng_socialize_cancel_btn_str=0x7f090044;
        public static final int umeng_socialize_comment=0x7f090045;
        public static final int umeng_socialize_comment_detail=0x7f090046;
        public static final int umeng_socialize_content_hint=0x7f090047;
        public static final int umeng_socialize_friends=0x7f090048;
        public static final int umeng_socialize_img_des=0x7f090049;
        public static final int umeng_socialize_laiwang_default_content=0x7f09004a;
        public static final int umeng_socialize_login=0x7f09004b;
        public static final int umeng_socialize_login_qq=0x7f09004c;
        public static final int umeng_socialize_msg_hor=0x7f09004d;
        public static final int umeng_socialize_msg_min=0x7f09004e;
        public static final int umeng_socialize_msg_sec=0x7f09004f;
        public static final int umeng_socialize_near_At=0x7f090050;
        public static final int umeng_socialize_network_break_alert=0x7f090051;
        public static final int umeng_socialize_send=0x7f090052;
        public static final int umeng_socialize_send_btn_str=0x7f090053;
        public static final int umeng_socialize_share=0x7f090054;
        public static final int umeng_socialize_share_content=0x7f090055;
        public static final int umeng_socialize_text_add_custom_platform=0x7f090056;
        public static final int umeng_socialize_text_authorize=0x7f090057;
        public static final int umeng_socialize_text_choose_account=0x7f090058;
        public static final int umeng_socialize_text_comment_hint=0x7f090059;
        public static final int umeng_socialize_text_douban_key=0x7f09005a;
        public static final int umeng_socialize_text_friend_list=0x7f09005b;
        public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f09005c;
        public static final int umeng_socialize_text_laiwang_key=0x7f09005d;
        public static final int umeng_socialize_text_loading_message=0x7f09005e;
        public static final int umeng_socialize_text_login_fail=0x7f09005f;
        public static final int umeng_socialize_text_qq_key=0x7f090060;
        public static final int umeng_socialize_text_qq_zone_key=0x7f090061;
        public static final int umeng_socialize_text_renren_key=0x7f090062;
        public static final int umeng_socialize_text_sina_key=0x7f090063;
        public static final int umeng_socialize_text_tencent_key=0x7f090064;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f090065;
        public static final int umeng_socialize_text_tencent_no_install=0x7f090066;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f090067;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f090068;
        public static final int umeng_socialize_text_ucenter=0x7f090069;
        public static final int umeng_socialize_text_unauthorize=0x7f09006a;
        public static final int umeng_socialize_text_visitor=0x7f09006b;
        public static final int umeng_socialize_text_waitting=0x7f09006c;
        public static final int umeng_socialize_text_waitting_message=0x7f09006d;
        public static final int umeng_socialize_text_waitting_qq=0x7f09006e;
        public static final int umeng_socialize_text_waitting_qzone=0x7f09006f;
        public static final int umeng_socialize_text_waitting_redirect=0x7f090070;
        public static final int umeng_socialize_text_waitting_share=0x7f090071;
        public static final int umeng_socialize_text_waitting_weixin=0x7f090072;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f090073;
        public static final int umeng_socialize_text_waitting_yixin=0x7f090074;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f090075;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f090076;
        public static final int umeng_socialize_text_weixin_key=0x7f090077;
        public static final int umeng_socialize_tip_blacklist=0x7f090078;
        public static final int umeng_socialize_tip_loginfailed=0x7f090079;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f09007a;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f09007b;
        public static final int whatsapp_content=0x7f09007c;
        public static final int whatsapp_no_client=0x7f09007d;
        public static final int whatsapp_no_content=0x7f09007e;
        public static final int whatsapp_showword=0x7f09007f;
        public static final int ynote_content=0x7f090080;
        public static final int ynote_no_client=0x7f090081;
        public static final int ynote_no_content=0x7f090082;
        public static final int ynote_showword=0x7f090083;
    }
    public static final class style {
        public static final int ActionBarStyle=0x7f0a0000;
        public static final int AnimBottom=0x7f0a0001;
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0003;
        public static final int Dialog_Fullscreen=0x7f0a0004;
        public static final int LoginTheme=0x7f0a0005;
        public static final int MyDialogStyleBottom=0x7f0a0006;
        public static final int Notitle_Fullscreen=0x7f0a0007;
        public static final int Theme_UMDefault=0x7f0a0008;
        public static final int Theme_UMDialog=0x7f0a0009;
        public static final int lan_DialogWindowAnim=0x7f0a000a;
        public static final int navigation_bar_style=0x7f0a000b;
        public static final int notitleDialog=0x7f0a000c;
        public static final int regist_et_style=0x7f0a000d;
        public static final int regist_tv_style=0x7f0a000e;
        public static final int scrshot_dlg_style=0x7f0a000f;
        public static final int setting_item_style=0x7f0a0010;
        public static final int snapshotDialogWindowAnim=0x7f0a0011;
        public static final int umeng_socialize_action_bar_item_im=0x7f0a0012;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0a0013;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0a0014;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0a0015;
        public static final int umeng_socialize_dialog_animations=0x7f0a0016;
        public static final int umeng_socialize_divider=0x7f0a0017;
        public static final int umeng_socialize_edit_padding=0x7f0a0018;
        public static final int umeng_socialize_list_item=0x7f0a0019;
        public static final int umeng_socialize_popup_dialog=0x7f0a001a;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0a001b;
        public static final int umeng_socialize_shareboard_animation=0x7f0a001c;
    }
    public static final class xml {
        public static final int setting=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a CustomImageButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomImageButton_ButtonImage com.zennotec.bbs:ButtonImage}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomImageButton_ButtonText com.zennotec.bbs:ButtonText}</code></td><td></td></tr>
           </table>
           @see #CustomImageButton_ButtonImage
           @see #CustomImageButton_ButtonText
         */
        public static final int[] CustomImageButton = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#ButtonImage}
          attribute's value can be found in the {@link #CustomImageButton} array.
          @attr name com.zennotec.bbs:ButtonImage
        */
        public static final int CustomImageButton_ButtonImage = 0;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#ButtonText}
          attribute's value can be found in the {@link #CustomImageButton} array.
          @attr name com.zennotec.bbs:ButtonText
        */
        public static final int CustomImageButton_ButtonText = 1;
        /** Attributes that can be used with a CustomThemeAttr.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomThemeAttr_act_bg_color com.zennotec.bbs:act_bg_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_community_child_item_bg_color com.zennotec.bbs:community_child_item_bg_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_community_parent_item_bg_color com.zennotec.bbs:community_parent_item_bg_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_edit_view_bg_color com.zennotec.bbs:edit_view_bg_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_home_bg com.zennotec.bbs:home_bg}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_image_list_fragment_item_share_bg_color com.zennotec.bbs:image_list_fragment_item_share_bg_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_navigation_bar_more_img com.zennotec.bbs:navigation_bar_more_img}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_navigation_bar_text_checked_color com.zennotec.bbs:navigation_bar_text_checked_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_navigation_bar_text_color com.zennotec.bbs:navigation_bar_text_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_news_item_content_text_color com.zennotec.bbs:news_item_content_text_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_news_item_title_text_color com.zennotec.bbs:news_item_title_text_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_pinglun_icon com.zennotec.bbs:pinglun_icon}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_refresh_head_bg com.zennotec.bbs:refresh_head_bg}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_refresh_text_color com.zennotec.bbs:refresh_text_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CustomThemeAttr_view_bg_color com.zennotec.bbs:view_bg_color}</code></td><td></td></tr>
           </table>
           @see #CustomThemeAttr_act_bg_color
           @see #CustomThemeAttr_community_child_item_bg_color
           @see #CustomThemeAttr_community_parent_item_bg_color
           @see #CustomThemeAttr_edit_view_bg_color
           @see #CustomThemeAttr_home_bg
           @see #CustomThemeAttr_image_list_fragment_item_share_bg_color
           @see #CustomThemeAttr_navigation_bar_more_img
           @see #CustomThemeAttr_navigation_bar_text_checked_color
           @see #CustomThemeAttr_navigation_bar_text_color
           @see #CustomThemeAttr_news_item_content_text_color
           @see #CustomThemeAttr_news_item_title_text_color
           @see #CustomThemeAttr_pinglun_icon
           @see #CustomThemeAttr_refresh_head_bg
           @see #CustomThemeAttr_refresh_text_color
           @see #CustomThemeAttr_view_bg_color
         */
        public static final int[] CustomThemeAttr = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#act_bg_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:act_bg_color
        */
        public static final int CustomThemeAttr_act_bg_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#community_child_item_bg_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:community_child_item_bg_color
        */
        public static final int CustomThemeAttr_community_child_item_bg_color = 10;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#community_parent_item_bg_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:community_parent_item_bg_color
        */
        public static final int CustomThemeAttr_community_parent_item_bg_color = 11;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#edit_view_bg_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:edit_view_bg_color
        */
        public static final int CustomThemeAttr_edit_view_bg_color = 12;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#home_bg}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:home_bg
        */
        public static final int CustomThemeAttr_home_bg = 0;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#image_list_fragment_item_share_bg_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:image_list_fragment_item_share_bg_color
        */
        public static final int CustomThemeAttr_image_list_fragment_item_share_bg_color = 14;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#navigation_bar_more_img}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:navigation_bar_more_img
        */
        public static final int CustomThemeAttr_navigation_bar_more_img = 3;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#navigation_bar_text_checked_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:navigation_bar_text_checked_color
        */
        public static final int CustomThemeAttr_navigation_bar_text_checked_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#navigation_bar_text_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:navigation_bar_text_color
        */
        public static final int CustomThemeAttr_navigation_bar_text_color = 2;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#news_item_content_text_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:news_item_content_text_color
        */
        public static final int CustomThemeAttr_news_item_content_text_color = 7;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#news_item_title_text_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:news_item_title_text_color
        */
        public static final int CustomThemeAttr_news_item_title_text_color = 6;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#pinglun_icon}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:pinglun_icon
        */
        public static final int CustomThemeAttr_pinglun_icon = 13;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#refresh_head_bg}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:refresh_head_bg
        */
        public static final int CustomThemeAttr_refresh_head_bg = 8;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#refresh_text_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:refresh_text_color
        */
        public static final int CustomThemeAttr_refresh_text_color = 9;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#view_bg_color}
          attribute's value can be found in the {@link #CustomThemeAttr} array.
          @attr name com.zennotec.bbs:view_bg_color
        */
        public static final int CustomThemeAttr_view_bg_color = 5;
        /** Attributes that can be used with a RoundedImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_color com.zennotec.bbs:border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_border_width com.zennotec.bbs:border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_corner_radius com.zennotec.bbs:corner_radius}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_mutate_background com.zennotec.bbs:mutate_background}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundedImageView_oval com.zennotec.bbs:oval}</code></td><td></td></tr>
           </table>
           @see #RoundedImageView_android_scaleType
           @see #RoundedImageView_border_color
           @see #RoundedImageView_border_width
           @see #RoundedImageView_corner_radius
           @see #RoundedImageView_mutate_background
           @see #RoundedImageView_oval
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#scaleType}
          attribute's value can be found in the {@link #RoundedImageView} array.

          @attr name android:scaleType
        */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#border_color}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.zennotec.bbs:border_color
        */
        public static final int RoundedImageView_border_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#border_width}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.zennotec.bbs:border_width
        */
        public static final int RoundedImageView_border_width = 2;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#corner_radius}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.zennotec.bbs:corner_radius
        */
        public static final int RoundedImageView_corner_radius = 1;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#mutate_background}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.zennotec.bbs:mutate_background
        */
        public static final int RoundedImageView_mutate_background = 4;
        /**
          <p>This symbol is the offset where the {@link com.zennotec.bbs.R.attr#oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.zennotec.bbs:oval
        */
        public static final int RoundedImageView_oval = 5;
    };
}
