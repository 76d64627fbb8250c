package com.example.android_custom_widget_master;

public final class R {
    private R() {}

    public static final class anim {
        public static final int pophidden_anim = 2130771968;
        public static final int popshow_anim = 2130771969;
        public static final int pull_arrow_down = 2130771970;
        public static final int pull_arrow_up = 2130771971;
        public static final int update_loading_progressbar_anim = 2130771987;

        private anim() {}
    }

    public static final class attr {
        public static final int border_inside_color = 2130837504;
        public static final int border_outside_color = 2130837505;
        public static final int border_thickness = 2130837506;
        public static final int debugDraw = 2130837507;
        public static final int horizontalSpacing = 2130837508;
        public static final int layout_horizontalSpacing = 2130837512;
        public static final int layout_newLine = 2130837513;
        public static final int layout_verticalSpacing = 2130837514;
        public static final int orientation = 2130837515;
        public static final int verticalSpacing = 2130837522;

        private attr() {}
    }

    public static final class color {
        public static final int app_background_color = 2130903044;
        public static final int black = 2130903047;
        public static final int choose_eara_item_press_color = 2130903069;
        public static final int expandtab_menu_background = 2130903111;
        public static final int gray = 2130903115;
        public static final int mycoupons_item_line = 2130903147;
        public static final int mycoupons_item_name = 2130903148;
        public static final int no_color = 2130903158;
        public static final int popup_main_background = 2130903185;
        public static final int red = 2130903193;
        public static final int tab_menu_select_color = 2130903222;
        public static final int tab_menu_select_no_color = 2130903223;
        public static final int tab_menu_son_select_color = 2130903224;
        public static final int transparent = 2130903240;
        public static final int white = 2130903262;

        private color() {}
    }

    public static final class dimen {
        public static final int pciture_view_pager_margin = 2130968596;
        public static final int picture_action_bar_button_margin = 2130968597;
        public static final int picture_action_bar_height = 2130968598;
        public static final int picture_action_bar_page_index_text_size = 2130968599;
        public static final int picture_album_column_margin = 2130968600;
        public static final int picture_album_item_title_height = 2130968601;
        public static final int picture_album_text_margin = 2130968602;
        public static final int picture_album_title_text_size = 2130968603;
        public static final int picture_album_top_margin = 2130968604;
        public static final int picture_album_view_margin = 2130968605;
        public static final int picture_album_view_margin_bottom = 2130968606;
        public static final int picture_count_text_size = 2130968607;
        public static final int picture_loading_text_top_margin = 2130968608;
        public static final int picture_pull_to_refresh_footer_height = 2130968609;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2130968610;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2130968611;
        public static final int picture_pull_to_refresh_loading_text_size = 2130968612;
        public static final int picture_reload_text_size = 2130968613;
        public static final int picture_user_guide_margin = 2130968614;

        private dimen() {}
    }

    public static final class drawable {
        public static final int advert_indicator_circle_no = 2131034116;
        public static final int advert_indicator_circle_sel = 2131034117;
        public static final int advert_indicator_light_off = 2131034118;
        public static final int advert_indicator_light_on = 2131034119;
        public static final int default_ptr_rotate = 2131034142;
        public static final int expand_tab_choose_item = 2131034154;
        public static final int expand_tab_group_classify_no = 2131034155;
        public static final int expand_tab_group_classify_sel = 2131034156;
        public static final int expand_tab_group_unfold = 2131034157;
        public static final int expand_tab_store_classify_no = 2131034158;
        public static final int expand_tab_store_classify_sel = 2131034159;
        public static final int expand_tab_view_link = 2131034160;
        public static final int group_unfold = 2131034165;
        public static final int ic_launcher = 2131034174;
        public static final int ic_pulltorefresh_arrow = 2131034175;
        public static final int ic_pulltorefresh_arrow_up = 2131034176;
        public static final int item_widget_spinner_popup = 2131034181;
        public static final int layer_border = 2131034184;
        public static final int layer_border_lack_top = 2131034185;
        public static final int layer_border_lack_top_select = 2131034186;
        public static final int layer_border_select = 2131034187;
        public static final int layer_brow_view_pager_indicator = 2131034188;
        public static final int layer_brow_view_pager_indicator_select = 2131034189;
        public static final int layer_fillet_border = 2131034190;
        public static final int layer_fillet_border_lack_bottom = 2131034191;
        public static final int layer_fillet_border_lack_bottom_select = 2131034192;
        public static final int layer_fillet_border_lack_top = 2131034193;
        public static final int layer_fillet_border_lack_top_select = 2131034194;
        public static final int layer_fillet_border_partly_top = 2131034195;
        public static final int layer_fillet_border_partly_top_select = 2131034196;
        public static final int layer_fillet_border_select = 2131034197;
        public static final int layer_gray_fillet_border_partly_bottom = 2131034199;
        public static final int layer_gray_fillet_border_select = 2131034200;
        public static final int layer_recourder_loosen = 2131034204;
        public static final int layer_top_menu_bg = 2131034205;
        public static final int layer_yellow_fillet_border_partly_bottom = 2131034206;
        public static final int list_view_header_arrow = 2131034211;
        public static final int logo = 2131034219;
        public static final int music_icon = 2131034225;
        public static final int new_pic = 2131034232;
        public static final int news_black_bg = 2131034233;
        public static final int popupwindow_spinner_bg = 2131034255;
        public static final int recorder_status_cancel = 2131034261;
        public static final int recorder_status_record = 2131034262;
        public static final int recorder_volume_1 = 2131034263;
        public static final int recorder_volume_2 = 2131034264;
        public static final int recorder_volume_3 = 2131034265;
        public static final int recorder_volume_4 = 2131034266;
        public static final int recorder_volume_5 = 2131034267;
        public static final int recorder_volume_6 = 2131034268;
        public static final int recorder_volume_7 = 2131034269;
        public static final int recorder_volume_8 = 2131034270;
        public static final int selector_brow_view_pager_indicator = 2131034286;
        public static final int selector_fillet_border = 2131034287;
        public static final int shape_border = 2131034308;
        public static final int spinner_dropdown_background_down = 2131034322;
        public static final int text_color = 2131034352;
        public static final int top_expand_tab_text_color = 2131034360;
        public static final int top_menu_bg = 2131034361;
        public static final int triangle_sanjiao = 2131034364;
        public static final int wheel_bg = 2131034511;
        public static final int wheel_val = 2131034512;
        public static final int widget_spinner_bottom = 2131034515;
        public static final int widget_spinner_popup_bottom = 2131034516;
        public static final int widget_spinner_popup_top = 2131034517;
        public static final int widget_spinner_top = 2131034518;
        public static final int window_header_spinner = 2131034519;
        public static final int xsearch_loading = 2131034520;
        public static final int xsearch_msg_pull_arrow_down = 2131034521;

        private drawable() {}
    }

    public static final class id {
        public static final int adapter_img = 2131099657;
        public static final int adapter_item = 2131099658;
        public static final int adapter_item_backgroud = 2131099659;
        public static final int adapter_item_right_linearLayout = 2131099660;
        public static final int advert_indicator_light = 2131099673;
        public static final int advert_round_indicator_light = 2131099674;
        public static final int advert_round_view_pager = 2131099675;
        public static final int advert_title = 2131099676;
        public static final int advert_view_pager = 2131099677;
        public static final int brow_view_pager_indicator = 2131099704;
        public static final int brow_view_pager_pager = 2131099705;
        public static final int chat_brow = 2131099732;
        public static final int chat_expand = 2131099733;
        public static final int chat_expand_album = 2131099734;
        public static final int chat_expand_brow = 2131099735;
        public static final int chat_expand_camera = 2131099736;
        public static final int chat_expand_more = 2131099737;
        public static final int chat_expand_tape = 2131099738;
        public static final int chat_more_send = 2131099739;
        public static final int chat_text = 2131099740;
        public static final int chat_written_voice = 2131099741;
        public static final int check = 2131099742;
        public static final int contacts_list_view = 2131099748;
        public static final int contacts_side_bar = 2131099749;
        public static final int contacts_text = 2131099750;
        public static final int guide_indicator_light = 2131099818;
        public static final int guide_view_pager = 2131099819;
        public static final int horizontal = 2131099825;
        public static final int last_music = 2131099850;
        public static final int listView = 2131099857;
        public static final int listView2 = 2131099858;
        public static final int list_view_footer_content = 2131099859;
        public static final int list_view_footer_hint_textview = 2131099860;
        public static final int list_view_footer_progressbar = 2131099861;
        public static final int list_view_header_arrow = 2131099862;
        public static final int list_view_header_content = 2131099863;
        public static final int list_view_header_progressbar = 2131099864;
        public static final int list_view_header_text = 2131099865;
        public static final int new_pic_iv = 2131099904;
        public static final int next_music = 2131099906;
        public static final int nine_house_grid_view = 2131099908;
        public static final int paly_pause_music = 2131099929;
        public static final int photograph_grid_view = 2131099951;
        public static final int pull_to_load_footer_content = 2131099968;
        public static final int pull_to_load_footer_hint_textview = 2131099969;
        public static final int pull_to_load_footer_progressbar = 2131099970;
        public static final int pull_to_load_image = 2131099971;
        public static final int pull_to_load_progress = 2131099972;
        public static final int pull_to_load_text = 2131099973;
        public static final int pull_to_refresh_header = 2131099974;
        public static final int pull_to_refresh_header_arrow = 2131099975;
        public static final int pull_to_refresh_header_content = 2131099976;
        public static final int pull_to_refresh_header_hint_textview = 2131099977;
        public static final int pull_to_refresh_header_progressbar = 2131099978;
        public static final int pull_to_refresh_header_text = 2131099979;
        public static final int pull_to_refresh_header_time = 2131099980;
        public static final int pull_to_refresh_image = 2131099981;
        public static final int pull_to_refresh_last_update_time_text = 2131099982;
        public static final int pull_to_refresh_progress = 2131099983;
        public static final int pull_to_refresh_text = 2131099984;
        public static final int pull_to_refresh_updated_at = 2131099985;
        public static final int recorder_hint = 2131099989;
        public static final int recorder_status = 2131099990;
        public static final int recorder_volume = 2131099991;
        public static final int sex_dialog_radio_group = 2131100017;
        public static final int songer_pic = 2131100029;
        public static final int spinner_listview = 2131100030;
        public static final int tab_bar_indicator = 2131100044;
        public static final int tab_bar_item_text = 2131100045;
        public static final int tab_bar_layout = 2131100046;
        public static final int toggle_button_image = 2131100064;
        public static final int vertical = 2131100208;
        public static final int widget_progress_bar = 2131100213;
        public static final int widget_progress_bar_message = 2131100214;
        public static final int widget_progress_bar_refurbish = 2131100215;
        public static final int widget_progress_bar_small = 2131100216;
        public static final int widget_progress_bar_small_message = 2131100217;
        public static final int xlistview_header_hint_textview = 2131100228;
        public static final int xlistview_header_time = 2131100229;

        private id() {}
    }

    public static final class layout {
        public static final int adapter_item_backgroud = 2131165221;
        public static final int album_horizontal = 2131165224;
        public static final int album_vertical = 2131165225;
        public static final int amr_recorder = 2131165226;
        public static final int brow_view_pager = 2131165228;
        public static final int chat = 2131165230;
        public static final int contacts = 2131165231;
        public static final int custom_list_view_footer = 2131165232;
        public static final int custom_list_view_header = 2131165233;
        public static final int custom_notification = 2131165234;
        public static final int custom_progress_bar = 2131165235;
        public static final int custom_progress_bar_small = 2131165236;
        public static final int guide = 2131165244;
        public static final int item_expand_left_adapter = 2131165249;
        public static final int item_expand_right_adapter = 2131165250;
        public static final int nine_house = 2131165259;
        public static final int pull_to_load_footer = 2131165274;
        public static final int pull_to_refresh_header = 2131165275;
        public static final int pull_to_refresh_header2 = 2131165276;
        public static final int radio_group_dialog = 2131165277;
        public static final int radio_group_dialog_item = 2131165278;
        public static final int recorder = 2131165279;
        public static final int refresh_footer = 2131165280;
        public static final int refresh_header = 2131165281;
        public static final int spinner_popupwindow_listview = 2131165289;
        public static final int tab_bar = 2131165291;
        public static final int tab_bar_item = 2131165292;
        public static final int widget_advert = 2131165332;
        public static final int widget_advert_roundness = 2131165333;
        public static final int widget_expand_pop_double = 2131165334;
        public static final int widget_expand_pop_only = 2131165335;
        public static final int widget_expand_tab = 2131165336;
        public static final int widget_expand_tab_layout = 2131165337;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131361794;
        public static final int list_view_footer_hint_normal = 2131361903;
        public static final int list_view_footer_hint_ready = 2131361904;
        public static final int list_view_header_hint_loading = 2131361905;
        public static final int list_view_header_hint_normal = 2131361906;
        public static final int list_view_header_hint_ready = 2131361907;
        public static final int list_view_header_last_time = 2131361908;
        public static final int picture_image_loading = 2131361965;
        public static final int picture_load_image_failed = 2131361966;
        public static final int pull_to_refresh_footer_hint_ready = 2131362000;
        public static final int pull_to_refresh_footer_pull_label = 2131362001;
        public static final int pull_to_refresh_footer_refreshing_label = 2131362002;
        public static final int pull_to_refresh_footer_release_label = 2131362003;
        public static final int pull_to_refresh_header_hint_loading = 2131362004;
        public static final int pull_to_refresh_header_hint_normal = 2131362005;
        public static final int pull_to_refresh_header_hint_normal2 = 2131362006;
        public static final int pull_to_refresh_header_hint_ready = 2131362007;
        public static final int pull_to_refresh_header_last_time = 2131362008;
        public static final int pull_to_refresh_network_error = 2131362009;
        public static final int pull_to_refresh_no_more_data = 2131362010;
        public static final int pull_to_refresh_pull_label = 2131362011;
        public static final int pull_to_refresh_refreshing_labe = 2131362012;
        public static final int pull_to_refresh_refreshing_label = 2131362013;
        public static final int pull_to_refresh_release_label = 2131362014;
        public static final int pushmsg_center_load_more_ongoing_text = 2131362016;
        public static final int pushmsg_center_no_more_msg = 2131362017;
        public static final int pushmsg_center_pull_down_text = 2131362018;
        public static final int pushmsg_center_pull_down_update_time = 2131362019;
        public static final int pushmsg_center_pull_release_text = 2131362020;
        public static final int pushmsg_center_pull_up_text = 2131362021;
        public static final int recorder_begining = 2131362022;
        public static final int recorder_loosen = 2131362023;
        public static final int recorder_upglide = 2131362024;
        public static final int xsearch_loading = 2131362120;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427329;
        public static final int AppTheme = 2131427330;
        public static final int PopupWindowAnimation = 2131427338;

        private style() {}
    }

    public static final class styleable {
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 0;
        public static final int FlowLayout_LayoutParams_layout_newLine = 1;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int[] FlowLayout = { 2130837507, 2130837508, 2130837515, 2130837522 };
        public static final int FlowLayout_debugDraw = 0;
        public static final int FlowLayout_horizontalSpacing = 1;
        public static final int[] FlowLayout_LayoutParams = { 2130837512, 2130837513, 2130837514 };
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 3;
        public static final int[] roundedimageview = { 2130837504, 2130837505, 2130837506 };
        public static final int roundedimageview_border_inside_color = 0;
        public static final int roundedimageview_border_outside_color = 1;
        public static final int roundedimageview_border_thickness = 2;

        private styleable() {}
    }
}
