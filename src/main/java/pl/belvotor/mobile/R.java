package pl.belvotor.mobile;

public final class R {
	public static final class array {
		public static final int	days			= 0x7f050002;
		public static final int	lang_codes		= 0x7f050000;
		public static final int	lang_labels		= 0x7f050001;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int	bg_alert_dialog				= 0x7f060013;
		public static final int	bg_edit_text				= 0x7f06000d;
		public static final int	bg_list_view_divider		= 0x7f06000f;
		public static final int	bg_list_view_selected		= 0x7f060010;
		public static final int	bg_progress_bar				= 0x7f060017;
		public static final int	bg_quick_action				= 0x7f060014;
		public static final int	bg_separator				= 0x7f060016;
		public static final int	bg_theme					= 0x7f060000;

		public static final int	bg_window					= 0x7f060001;
		public static final int	bg_window_title_separator	= 0x7f060003;
		public static final int	f_edit_text					= 0x7f06000e;

		public static final int	tx_btn_big					= 0x7f060004;
		public static final int	tx_btn_check				= 0x7f060006;
		public static final int	tx_btn_default				= 0x7f060005;
		public static final int	tx_btn_dropdown				= 0x7f060007;
		public static final int	tx_btn_radio				= 0x7f060008;
		public static final int	tx_edit_text				= 0x7f06000c;
		public static final int	tx_notification				= 0x7f060011;
		public static final int	tx_notification_error		= 0x7f060012;
		public static final int	tx_quick_action				= 0x7f060015;
		public static final int	tx_text_view				= 0x7f060009;
		public static final int	tx_text_view_label			= 0x7f06000a;
		public static final int	tx_text_view_link			= 0x7f06000b;
		public static final int	tx_window_title				= 0x7f060002;
	}

	public static final class dimen {

		/** Btn */
		public static final int	btn_min_height				= 0x7f070014;
		public static final int	btn_min_width				= 0x7f070013;
		public static final int	h_item						= 0x7f070028;

		public static final int	h_list_view_divider			= 0x7f070020;
		/** Miscellaneous */
		public static final int	h_separator					= 0x7f070027;
		public static final int	h_window_title				= 0x7f07000b;
		/** Padding */
		public static final int	p_big						= 0x7f07000a;
		public static final int	p_btn_big_ico				= 0x7f07000e;

		public static final int	p_btn_dropdown				= 0x7f070019;
		/** Divider */
		public static final int	p_list_view_divider			= 0x7f070021;
		public static final int	p_no						= 0x7f070007;

		public static final int	p_small						= 0x7f070008;

		public static final int	p_standard					= 0x7f070009;
		/** Link */
		public static final int	p_text_view_link			= 0x7f07001b;
		public static final int	p_window_title				= 0x7f07000d;
		/** Btn */
		public static final int	ph_btn_default				= 0x7f070011;
		/** CheckBox */
		public static final int	pl_btn_check				= 0x7f070017;
		/** RadioButton */
		public static final int	pl_btn_radio				= 0x7f070015;

		public static final int	pw_btn_default				= 0x7f070010;
		public static final int	tx_backup_check				= 0x7f07002a;
		/** Text */
		public static final int	tx_big						= 0x7f070004;
		/** Btn */
		public static final int	tx_btn_big					= 0x7f07000f;
		/** Btn Checkbox */
		public static final int	tx_btn_check				= 0x7f070018;
		/** Btn */
		public static final int	tx_btn_default				= 0x7f070012;
		/** Btn dropdown */
		public static final int	tx_btn_dropdown				= 0x7f07001a;
		/** RadioButton */
		public static final int	tx_btn_radio				= 0x7f070016;
		/** Edit Text */
		public static final int	tx_edit_text				= 0x7f07001f;
		/** Text */
		public static final int	tx_header					= 0x7f070003;
		public static final int	tx_large					= 0x7f070005;
		/** List View */
		public static final int	tx_list_view				= 0x7f070023;
		/** List View Header */
		public static final int	tx_list_view_header			= 0x7f070022;
		/** Note */
		public static final int	tx_notification_bottom		= 0x7f070026;
		public static final int	tx_notification_header		= 0x7f070024;
		public static final int	tx_notification_middle		= 0x7f070025;
		/** Quick action */
		public static final int	tx_quick_action				= 0x7f070029;

		public static final int	tx_small					= 0x7f070001;
		/** Standard - default text size */
		public static final int	tx_standard					= 0x7f070002;
		/** Text view */
		public static final int	tx_text_view				= 0x7f07001c;

		/** Text view label */
		public static final int	tx_text_view_label			= 0x7f07001d;

		/** Text Link */
		public static final int	tx_text_view_link			= 0x7f07001e;

		/** Tiny text */
		public static final int	tx_tiny						= 0x7f070000;

		public static final int	tx_window_title				= 0x7f07000c;

		public static final int	tx_xlarge					= 0x7f070006;
	}

	public static final class drawable {
		public static final int	apptheme_btn_check_off_disabled_focused_holo_light	= 0x7f020000;
		public static final int	apptheme_btn_check_off_disabled_holo_light			= 0x7f020001;
		public static final int	apptheme_btn_check_off_focused_holo_light			= 0x7f020002;
		public static final int	apptheme_btn_check_off_holo_light					= 0x7f020003;
		public static final int	apptheme_btn_check_off_pressed_holo_light			= 0x7f020004;
		public static final int	apptheme_btn_check_on_disabled_focused_holo_light	= 0x7f020005;
		public static final int	apptheme_btn_check_on_disabled_holo_light			= 0x7f020006;
		public static final int	apptheme_btn_check_on_focused_holo_light			= 0x7f020007;
		public static final int	apptheme_btn_check_on_holo_light					= 0x7f020008;
		public static final int	apptheme_btn_check_on_pressed_holo_light			= 0x7f020009;
		public static final int	apptheme_btn_default_disabled_focused_holo_light	= 0x7f02000a;
		public static final int	apptheme_btn_default_disabled_holo_light			= 0x7f02000b;
		public static final int	apptheme_btn_default_focused_holo_light				= 0x7f02000c;
		public static final int	apptheme_btn_default_normal_holo_light				= 0x7f02000d;
		public static final int	apptheme_btn_default_pressed_holo_light				= 0x7f02000e;
		public static final int	apptheme_btn_radio_off_disabled_focused_holo_light	= 0x7f02000f;
		public static final int	apptheme_btn_radio_off_disabled_holo_light			= 0x7f020010;
		public static final int	apptheme_btn_radio_off_focused_holo_light			= 0x7f020011;
		public static final int	apptheme_btn_radio_off_holo_light					= 0x7f020012;
		public static final int	apptheme_btn_radio_off_pressed_holo_light			= 0x7f020013;
		public static final int	apptheme_btn_radio_on_disabled_focused_holo_light	= 0x7f020014;
		public static final int	apptheme_btn_radio_on_disabled_holo_light			= 0x7f020015;
		public static final int	apptheme_btn_radio_on_focused_holo_light			= 0x7f020016;
		public static final int	apptheme_btn_radio_on_holo_light					= 0x7f020017;
		public static final int	apptheme_btn_radio_on_pressed_holo_light			= 0x7f020018;
		public static final int	bg_left_menu										= 0x7f020019;
		public static final int	bg_main												= 0x7f02001a;
		public static final int	bg_text_view_header									= 0x7f02001b;
		public static final int	bg_upload											= 0x7f02001c;
		public static final int	bg_upload_bitmap									= 0x7f02001d;
		public static final int	bg_window_title										= 0x7f02001e;
		public static final int	btn_big												= 0x7f02001f;
		public static final int	btn_big_ico_briefcase								= 0x7f020020;
		public static final int	btn_big_ico_hosts									= 0x7f020021;

		public static final int	btn_big_ico_logs									= 0x7f020022;
		public static final int	btn_big_ico_upload									= 0x7f020023;
		public static final int	btn_check											= 0x7f020024;
		public static final int	btn_default											= 0x7f020025;
		public static final int	btn_dropdown										= 0x7f020026;
		public static final int	btn_dropdown_normal									= 0x7f020027;
		public static final int	btn_dropdown_pressed								= 0x7f020028;
		public static final int	btn_dropdown_selected								= 0x7f020029;
		public static final int	btn_radio											= 0x7f02002a;
		public static final int	edit_text											= 0x7f02002b;
		public static final int	ext_3gp												= 0x7f02002c;
		public static final int	ext_7z												= 0x7f02002d;
		public static final int	ext_ace												= 0x7f02002e;
		public static final int	ext_ai												= 0x7f02002f;
		public static final int	ext_aif												= 0x7f020030;
		public static final int	ext_aiff											= 0x7f020031;
		public static final int	ext_amr												= 0x7f020032;
		public static final int	ext_asf												= 0x7f020033;
		public static final int	ext_asx												= 0x7f020034;
		public static final int	ext_bat												= 0x7f020035;
		public static final int	ext_bin												= 0x7f020036;
		public static final int	ext_bmp												= 0x7f020037;
		public static final int	ext_bup												= 0x7f020038;
		public static final int	ext_cab												= 0x7f020039;
		public static final int	ext_cbr												= 0x7f02003a;
		public static final int	ext_cda												= 0x7f02003b;
		public static final int	ext_cdl												= 0x7f02003c;
		public static final int	ext_cdr												= 0x7f02003d;
		public static final int	ext_chm												= 0x7f02003e;
		public static final int	ext_dat												= 0x7f02003f;
		public static final int	ext_default											= 0x7f020040;
		public static final int	ext_divx											= 0x7f020041;
		public static final int	ext_dll												= 0x7f020042;
		public static final int	ext_dmg												= 0x7f020043;
		public static final int	ext_doc												= 0x7f020044;
		public static final int	ext_dss												= 0x7f020045;
		public static final int	ext_dvf												= 0x7f020046;
		public static final int	ext_dwg												= 0x7f020047;
		public static final int	ext_eml												= 0x7f020048;
		public static final int	ext_eps												= 0x7f020049;
		public static final int	ext_exe												= 0x7f02004a;
		public static final int	ext_fla												= 0x7f02004b;
		public static final int	ext_flv												= 0x7f02004c;
		public static final int	ext_gif												= 0x7f02004d;
		public static final int	ext_gz												= 0x7f02004e;
		public static final int	ext_hqx												= 0x7f02004f;
		public static final int	ext_htm												= 0x7f020050;
		public static final int	ext_html											= 0x7f020051;
		public static final int	ext_ifo												= 0x7f020052;
		public static final int	ext_indd											= 0x7f020053;
		public static final int	ext_iso												= 0x7f020054;
		public static final int	ext_jar												= 0x7f020055;
		public static final int	ext_jpeg											= 0x7f020056;
		public static final int	ext_jpg												= 0x7f020057;
		public static final int	ext_lnk												= 0x7f020058;
		public static final int	ext_log												= 0x7f020059;
		public static final int	ext_m4a												= 0x7f02005a;
		public static final int	ext_m4b												= 0x7f02005b;
		public static final int	ext_m4p												= 0x7f02005c;
		public static final int	ext_m4v												= 0x7f02005d;
		public static final int	ext_mcd												= 0x7f02005e;
		public static final int	ext_mdb												= 0x7f02005f;
		public static final int	ext_mid												= 0x7f020060;
		public static final int	ext_mov												= 0x7f020061;
		public static final int	ext_mp2												= 0x7f020062;
		public static final int	ext_mp3												= 0x7f020063;
		public static final int	ext_mp4												= 0x7f020064;
		public static final int	ext_mpeg											= 0x7f020065;
		public static final int	ext_mpg												= 0x7f020066;
		public static final int	ext_msi												= 0x7f020067;
		public static final int	ext_mswmm											= 0x7f020068;
		public static final int	ext_ogg												= 0x7f020069;
		public static final int	ext_page											= 0x7f02006a;
		public static final int	ext_pdf												= 0x7f02006b;
		public static final int	ext_png												= 0x7f02006c;
		public static final int	ext_pps												= 0x7f02006d;
		public static final int	ext_ps												= 0x7f02006e;
		public static final int	ext_psd												= 0x7f02006f;
		public static final int	ext_pst												= 0x7f020070;
		public static final int	ext_ptb												= 0x7f020071;
		public static final int	ext_pub												= 0x7f020072;
		public static final int	ext_qbb												= 0x7f020073;
		public static final int	ext_qbw												= 0x7f020074;
		public static final int	ext_qxd												= 0x7f020075;
		public static final int	ext_ram												= 0x7f020076;
		public static final int	ext_rar												= 0x7f020077;
		public static final int	ext_rm												= 0x7f020078;
		public static final int	ext_rmvb											= 0x7f020079;
		public static final int	ext_rtf												= 0x7f02007a;
		public static final int	ext_sea												= 0x7f02007b;
		public static final int	ext_ses												= 0x7f02007c;
		public static final int	ext_sit												= 0x7f02007d;
		public static final int	ext_sitx											= 0x7f02007e;
		public static final int	ext_ss												= 0x7f02007f;
		public static final int	ext_swf												= 0x7f020080;
		public static final int	ext_tgz												= 0x7f020081;
		public static final int	ext_thm												= 0x7f020082;
		public static final int	ext_tif												= 0x7f020083;
		public static final int	ext_tiff											= 0x7f020084;
		public static final int	ext_tmp												= 0x7f020085;
		public static final int	ext_torrent											= 0x7f020086;
		public static final int	ext_ttf												= 0x7f020087;
		public static final int	ext_txt												= 0x7f020088;
		public static final int	ext_vcd												= 0x7f020089;
		public static final int	ext_vob												= 0x7f02008a;
		public static final int	ext_wav												= 0x7f02008b;
		public static final int	ext_wma												= 0x7f02008c;
		public static final int	ext_wmv												= 0x7f02008d;
		public static final int	ext_wps												= 0x7f02008e;
		public static final int	ext_xls												= 0x7f02008f;
		public static final int	ext_xpi												= 0x7f020090;
		public static final int	ext_zip												= 0x7f020091;
		public static final int	flag_br												= 0x7f020092;
		public static final int	flag_de												= 0x7f020093;
		public static final int	flag_en												= 0x7f020094;
		public static final int	flag_jp												= 0x7f020095;
		public static final int	flag_pl												= 0x7f020096;
		public static final int	flag_us												= 0x7f020097;
		public static final int	ico_amenu_delete									= 0x7f020098;
		public static final int	ico_amenu_download									= 0x7f020099;
		public static final int	ico_amenu_public									= 0x7f02009a;

		public static final int	ico_amenu_share										= 0x7f02009b;
		public static final int	ico_app												= 0x7f02009c;
		public static final int	ico_item_briefcase									= 0x7f02009d;
		public static final int	ico_item_computer									= 0x7f02009e;
		public static final int	ico_item_contacts									= 0x7f02009f;
		public static final int	ico_item_contacts_google							= 0x7f0200a0;
		public static final int	ico_item_contacts_sim								= 0x7f0200a1;
		public static final int	ico_item_folder										= 0x7f0200a2;
		public static final int	ico_item_folder_up									= 0x7f0200a3;
		public static final int	ico_item_images										= 0x7f0200a4;
		public static final int	ico_item_log_error									= 0x7f0200a5;
		public static final int	ico_item_log_ok										= 0x7f0200a6;
		public static final int	ico_item_log_warning								= 0x7f0200a7;
		public static final int	ico_item_messages									= 0x7f0200a8;
		public static final int	ico_item_more_down									= 0x7f0200a9;
		public static final int	ico_item_movies										= 0x7f0200aa;
		public static final int	ico_item_music										= 0x7f0200ab;
		public static final int	ico_item_others										= 0x7f0200ac;
		public static final int	ico_item_phone										= 0x7f0200ad;
		public static final int	ico_item_photos										= 0x7f0200ae;
		public static final int	ico_item_share										= 0x7f0200af;
		public static final int	ico_item_share_by_me								= 0x7f0200b0;
		public static final int	ico_item_share_with_me								= 0x7f0200b1;
		public static final int	ico_item_tablet										= 0x7f0200b2;
		public static final int	ico_item_videos										= 0x7f0200b3;
		public static final int	ico_menu_add										= 0x7f0200b4;
		public static final int	ico_menu_logout										= 0x7f0200b5;
		public static final int	ico_menu_reload										= 0x7f0200b6;
		public static final int	ico_menu_settings									= 0x7f0200b7;
		public static final int	ico_menu_upload										= 0x7f0200b8;
		public static final int	ico_notify_download									= 0x7f0200b9;

		public static final int	ico_notify_error									= 0x7f0200ba;
		public static final int	ico_notify_small_app								= 0x7f0200bb;
		public static final int	ico_notify_small_download							= 0x7f0200bc;
		public static final int	ico_notify_small_error								= 0x7f0200bd;
		public static final int	ico_notify_small_upload								= 0x7f0200be;
		public static final int	ico_notify_upload									= 0x7f0200bf;
		public static final int	ico_window_title_backup								= 0x7f0200c0;
		public static final int	ico_window_title_briefcase							= 0x7f0200c1;
		public static final int	ico_window_title_info								= 0x7f0200c2;
		public static final int	ico_window_title_logs								= 0x7f0200c3;
		public static final int	ico_window_title_settings							= 0x7f0200c4;
		public static final int	indicator_page_1									= 0x7f0200c5;
		public static final int	indicator_page_2									= 0x7f0200c6;
		public static final int	indicator_page_3									= 0x7f0200c7;
		public static final int	indicator_page_4									= 0x7f0200c8;
		public static final int	indicator_page_5									= 0x7f0200c9;
		public static final int	indicator_page_6									= 0x7f0200ca;
		public static final int	left_menu											= 0x7f0200cb;
		public static final int	list_view											= 0x7f0200cc;
		public static final int	list_view_pressed									= 0x7f0200cd;
		public static final int	logo												= 0x7f0200ce;
		public static final int	progress_horizontal									= 0x7f0200cf;
		public static final int	quickaction_arrow_down								= 0x7f0200d0;
		public static final int	quickaction_arrow_up								= 0x7f0200d1;
		public static final int	quickaction_slider_grip_left						= 0x7f0200d2;
		public static final int	quickaction_slider_grip_right						= 0x7f0200d3;
		public static final int	window_title										= 0x7f0200d4;
	}

	public static final class id {
		public static final int	a_dashboard_$b_backup						= 0x7f0a0003;
		public static final int	a_dashboard_$b_briefcase					= 0x7f0a0004;
		public static final int	a_dashboard_$b_logs							= 0x7f0a0005;
		public static final int	a_dashboard_$b_upload						= 0x7f0a0006;
		public static final int	a_dashboard_$iv								= 0x7f0a0000;
		public static final int	a_dashboard_$ll								= 0x7f0a0007;
		public static final int	a_dashboard_$ll_0							= 0x7f0a0002;
		public static final int	a_dashboard_$rl								= 0x7f0a0001;
		public static final int	a_empty_$ll									= 0x7f0a0008;
		public static final int	a_file_dialog_$b_cancel						= 0x7f0a0012;
		public static final int	a_file_dialog_$b_create						= 0x7f0a0013;
		public static final int	a_file_dialog_$b_new						= 0x7f0a000d;
		public static final int	a_file_dialog_$b_select						= 0x7f0a000e;
		public static final int	a_file_dialog_$ll0							= 0x7f0a000c;
		public static final int	a_file_dialog_$ll1							= 0x7f0a000f;
		public static final int	a_file_dialog_$te_fName						= 0x7f0a0011;
		public static final int	a_file_dialog_$title						= 0x7f0a000a;
		public static final int	a_file_dialog_$tv_fName						= 0x7f0a0010;
		public static final int	a_file_dialog_$tv_path						= 0x7f0a0014;
		public static final int	a_file_dialog_rl							= 0x7f0a0009;
		public static final int	a_first_run_$b_conf							= 0x7f0a0019;
		public static final int	a_first_run_$b_finish						= 0x7f0a001d;
		public static final int	a_first_run_$iv								= 0x7f0a0017;
		public static final int	a_first_run_$rl								= 0x7f0a0015;
		public static final int	a_first_run_$tv_default						= 0x7f0a001b;
		public static final int	a_first_run_$tv_default_value				= 0x7f0a001c;
		public static final int	a_first_run_$tv_separator					= 0x7f0a001a;
		public static final int	a_first_run_$tv_welcome						= 0x7f0a0016;
		public static final int	a_first_run_$tv_welcome_value				= 0x7f0a0018;
		public static final int	a_first_run_conf_$b							= 0x7f0a002b;
		public static final int	a_first_run_conf_$cb_sync_wifi				= 0x7f0a0022;
		public static final int	a_first_run_conf_$rb_key_custom				= 0x7f0a0027;
		public static final int	a_first_run_conf_$rb_key_default			= 0x7f0a0026;
		public static final int	a_first_run_conf_$rg						= 0x7f0a0025;
		public static final int	a_first_run_conf_$rl						= 0x7f0a001e;
		public static final int	a_first_run_conf_$te_device_name			= 0x7f0a0020;
		public static final int	a_first_run_conf_$te_key					= 0x7f0a0028;
		public static final int	a_first_run_conf_$te_key_repeat				= 0x7f0a002a;
		public static final int	a_first_run_conf_$te_separator				= 0x7f0a0029;
		public static final int	a_first_run_conf_$tv_device_name			= 0x7f0a001f;
		public static final int	a_first_run_conf_$tv_key					= 0x7f0a0024;
		public static final int	a_first_run_conf_$tv_separator				= 0x7f0a0023;
		public static final int	a_first_run_conf_$tv_sync_wifi				= 0x7f0a0021;
		public static final int	a_fle_dialog_$ll							= 0x7f0a000b;
		public static final int	a_login_$b									= 0x7f0a0032;
		public static final int	a_login_$cb									= 0x7f0a0031;
		public static final int	a_login_$et_login							= 0x7f0a002e;
		public static final int	a_login_$et_password						= 0x7f0a0030;
		public static final int	a_login_$rl									= 0x7f0a002c;
		public static final int	a_login_$tv_create_account					= 0x7f0a0033;
		public static final int	a_login_$tv_forgot_password					= 0x7f0a0034;
		public static final int	a_login_$tv_login							= 0x7f0a002d;
		public static final int	a_login_$tv_password						= 0x7f0a002f;
		public static final int	a_main_pager_$iv_pager						= 0x7f0a0039;
		public static final int	a_main_pager_$mmf							= 0x7f0a0035;
		public static final int	a_main_pager_$rl_main						= 0x7f0a0036;
		public static final int	a_main_pager_$title							= 0x7f0a0037;
		public static final int	a_main_pager_$vp							= 0x7f0a0038;
		public static final int	a_splash_$pb								= 0x7f0a003a;
		public static final int	b_big_$iv									= 0x7f0a003b;
		public static final int	b_big_$tv									= 0x7f0a003c;
		public static final int	d_loading_$tv								= 0x7f0a003d;
		public static final int	f_backup_data_$b							= 0x7f0a0047;
		public static final int	f_backup_data_$cb_contacts					= 0x7f0a003f;
		public static final int	f_backup_data_$cb_images					= 0x7f0a0043;
		public static final int	f_backup_data_$cb_movies					= 0x7f0a0044;
		public static final int	f_backup_data_$cb_music						= 0x7f0a0045;
		public static final int	f_backup_data_$cb_others					= 0x7f0a0046;
		public static final int	f_backup_data_$cb_photos					= 0x7f0a0041;
		public static final int	f_backup_data_$cb_smsmms					= 0x7f0a0040;
		public static final int	f_backup_data_$cb_videos					= 0x7f0a0042;
		public static final int	f_backup_data_$tv							= 0x7f0a003e;
		public static final int	f_briefcase_list_$sp						= 0x7f0a0048;
		public static final int	f_information_$b							= 0x7f0a0052;
		public static final int	f_information_$ll_contact					= 0x7f0a005a;
		public static final int	f_information_$ll_service_regulations		= 0x7f0a0057;
		public static final int	f_information_$ll_tech_supp					= 0x7f0a0054;
		public static final int	f_information_$pb_capacity					= 0x7f0a0051;
		public static final int	f_information_$rl							= 0x7f0a0049;
		public static final int	f_information_$tv_account_info				= 0x7f0a004a;
		public static final int	f_information_$tv_app_version				= 0x7f0a004b;
		public static final int	f_information_$tv_app_version_value			= 0x7f0a004c;
		public static final int	f_information_$tv_capacity					= 0x7f0a004f;
		public static final int	f_information_$tv_capacity_value			= 0x7f0a0050;
		public static final int	f_information_$tv_contact					= 0x7f0a005b;
		public static final int	f_information_$tv_contact_value				= 0x7f0a005c;
		public static final int	f_information_$tv_contact_value_add			= 0x7f0a005d;
		public static final int	f_information_$tv_help						= 0x7f0a0053;
		public static final int	f_information_$tv_licence					= 0x7f0a004d;
		public static final int	f_information_$tv_licence_value				= 0x7f0a004e;
		public static final int	f_information_$tv_service_regulations		= 0x7f0a0058;
		public static final int	f_information_$tv_service_regulations_value	= 0x7f0a0059;
		public static final int	f_information_$tv_tech_supp					= 0x7f0a0055;
		public static final int	f_information_$tv_tech_supp_value			= 0x7f0a0056;
		public static final int	f_logs_$b_fil								= 0x7f0a005e;
		public static final int	f_logs_$b_fil_search						= 0x7f0a0068;
		public static final int	f_logs_$et_fil_user							= 0x7f0a0061;
		public static final int	f_logs_$rr_fil								= 0x7f0a005f;
		public static final int	f_logs_$rr_list								= 0x7f0a0069;
		public static final int	f_logs_$sp_fil_logs_source					= 0x7f0a0065;
		public static final int	f_logs_$sp_fil_logs_type					= 0x7f0a0067;
		public static final int	f_logs_$sp_fil_type							= 0x7f0a0063;
		public static final int	f_logs_$sp_page								= 0x7f0a006b;
		public static final int	f_logs_$tv_fil_logs_source					= 0x7f0a0064;
		public static final int	f_logs_$tv_fil_logs_type					= 0x7f0a0066;
		public static final int	f_logs_$tv_fil_type							= 0x7f0a0062;
		public static final int	f_logs_$tv_fil_user							= 0x7f0a0060;
		public static final int	f_logs_$tv_page								= 0x7f0a006a;
		public static final int	f_main_menu_$b								= 0x7f0a006d;
		public static final int	f_main_menu_$iv								= 0x7f0a006c;
		public static final int	f_schedule_data_$b							= 0x7f0a0070;
		public static final int	f_schedule_data_$rb_day						= 0x7f0a0076;
		public static final int	f_schedule_data_$rb_hour					= 0x7f0a0074;
		public static final int	f_schedule_data_$rb_minutes					= 0x7f0a0072;
		public static final int	f_schedule_data_$rb_now						= 0x7f0a0071;
		public static final int	f_schedule_data_$rg							= 0x7f0a006f;
		public static final int	f_schedule_data_$sp_day						= 0x7f0a0077;
		public static final int	f_schedule_data_$sp_minutes					= 0x7f0a0073;
		public static final int	f_schedule_data_$te_day						= 0x7f0a0078;
		public static final int	f_schedule_data_$te_hour					= 0x7f0a0075;
		public static final int	f_schedule_data_$tv							= 0x7f0a006e;
		public static final int	f_settings_data_$b_data_catalog				= 0x7f0a007c;
		public static final int	f_settings_data_$cb_sync_automatic			= 0x7f0a0080;
		public static final int	f_settings_data_$cb_sync_wifi				= 0x7f0a007e;
		public static final int	f_settings_data_$rl							= 0x7f0a0079;
		public static final int	f_settings_data_$spn_data					= 0x7f0a0082;
		public static final int	f_settings_data_$spn_lang					= 0x7f0a0084;
		public static final int	f_settings_data_$spn_threads				= 0x7f0a0086;
		public static final int	f_settings_data_$te_data_catalog			= 0x7f0a007b;
		public static final int	f_settings_data_$tv_data					= 0x7f0a0081;
		public static final int	f_settings_data_$tv_data_catalog			= 0x7f0a007a;
		public static final int	f_settings_data_$tv_lang					= 0x7f0a0083;
		public static final int	f_settings_data_$tv_sync_automatic			= 0x7f0a007f;
		public static final int	f_settings_data_$tv_sync_wifi				= 0x7f0a007d;
		public static final int	f_settings_data_$tv_threads					= 0x7f0a0085;
		public static final int	f_upload_list_$b							= 0x7f0a0088;
		public static final int	f_upload_list_$rl							= 0x7f0a0087;
		public static final int	f_window_title_$iv							= 0x7f0a0089;
		public static final int	f_window_title_$tv							= 0x7f0a008a;
		public static final int	i_computer_$iv								= 0x7f0a008c;
		public static final int	i_computer_$rr								= 0x7f0a008b;
		public static final int	i_computer_$tv								= 0x7f0a008d;
		public static final int	i_file_$iv									= 0x7f0a008f;
		public static final int	i_file_$iv_more								= 0x7f0a0090;
		public static final int	i_file_$pb									= 0x7f0a0094;
		public static final int	i_file_$rr									= 0x7f0a008e;
		public static final int	i_file_$tv_file_mdate						= 0x7f0a0093;
		public static final int	i_file_$tv_file_name						= 0x7f0a0091;
		public static final int	i_file_$tv_file_size						= 0x7f0a0092;
		public static final int	i_folder_$iv								= 0x7f0a0095;
		public static final int	i_folder_$iv_more							= 0x7f0a0097;
		public static final int	i_folder_$tv								= 0x7f0a0096;
		public static final int	i_language_$tv								= 0x7f0a0098;
		public static final int	i_separator_$tv								= 0x7f0a0099;
		public static final int	i_upload_$iv								= 0x7f0a009a;
		public static final int	i_upload_$pb								= 0x7f0a009c;
		public static final int	i_upload_$tv								= 0x7f0a009b;
		public static final int	quick_action_$iv_arrow_down					= 0x7f0a00a0;
		public static final int	quick_action_$iv_arrow_up					= 0x7f0a009d;
		public static final int	quick_action_$ll_tracks						= 0x7f0a009f;
		public static final int	quick_action_$rr							= 0x7f0a009e;
		public static final int	quick_action_item_$iv_icon					= 0x7f0a00a1;
		public static final int	quick_action_item_$tv_title					= 0x7f0a00a2;
		public static final int	v_notification_$iv							= 0x7f0a00a3;
		public static final int	v_notification_$tv_bottom					= 0x7f0a00a8;
		public static final int	v_notification_$tv_bottom_right				= 0x7f0a00a9;
		public static final int	v_notification_$tv_main						= 0x7f0a00a4;
		public static final int	v_notification_$tv_main_right				= 0x7f0a00a5;
		public static final int	v_notification_$tv_middle					= 0x7f0a00a6;
		public static final int	v_notification_$tv_middle_right				= 0x7f0a00a7;
		public static final int	v_notification_progress_$iv					= 0x7f0a00aa;
		public static final int	v_notification_progress_$pb					= 0x7f0a00ad;
		public static final int	v_notification_progress_$tv_bottom			= 0x7f0a00ae;
		public static final int	v_notification_progress_$tv_bottom_left		= 0x7f0a00af;
		public static final int	v_notification_progress_$tv_top				= 0x7f0a00ab;
		public static final int	v_notification_progress_$tv_top_left		= 0x7f0a00ac;
	}

	public static final class layout {
		public static final int	a_dashboard				= 0x7f030000;
		public static final int	a_empty					= 0x7f030001;
		public static final int	a_file_dialog			= 0x7f030002;
		public static final int	a_first_run				= 0x7f030003;
		public static final int	a_first_run_conf		= 0x7f030004;
		public static final int	a_login					= 0x7f030005;
		public static final int	a_main_pager			= 0x7f030006;
		public static final int	a_splash				= 0x7f030007;
		public static final int	b_big					= 0x7f030008;
		public static final int	d_loading				= 0x7f030009;
		public static final int	f_backup_data			= 0x7f03000a;
		public static final int	f_briefcase_list		= 0x7f03000b;
		public static final int	f_information			= 0x7f03000c;
		public static final int	f_list					= 0x7f03000d;
		public static final int	f_logs					= 0x7f03000e;
		public static final int	f_main_menu				= 0x7f03000f;
		public static final int	f_schedule_data			= 0x7f030010;
		public static final int	f_settings_data			= 0x7f030011;
		public static final int	f_upload_list			= 0x7f030012;
		public static final int	f_window_title			= 0x7f030013;
		public static final int	i_computer				= 0x7f030014;
		public static final int	i_file					= 0x7f030015;
		public static final int	i_folder				= 0x7f030016;
		public static final int	i_language				= 0x7f030017;
		public static final int	i_separator				= 0x7f030018;
		public static final int	i_upload				= 0x7f030019;
		public static final int	quick_action			= 0x7f03001a;
		public static final int	quick_action_item		= 0x7f03001b;
		public static final int	v_notification			= 0x7f03001c;
		public static final int	v_notification_progress	= 0x7f03001d;
	}

	public static final class raw {
		public static final int	ormlite_config			= 0x7f040000;
	}

	public static final class string {
		public static final int	account							= 0x7f080007;
		public static final int	account_capacity				= 0x7f08000b;
		public static final int	account_create					= 0x7f080008;
		public static final int	account_enable					= 0x7f080009;
		public static final int	account_upgrade					= 0x7f08000a;
		public static final int	app_name						= 0x7f080000;

		public static final int	app_version						= 0x7f080001;
		public static final int	app_version_label				= 0x7f080002;
		public static final int	authorize						= 0x7f08000c;
		public static final int	authorize_data_invalid			= 0x7f08000d;
		public static final int	authorize_login_password_required	= 0x7f08000e;
		public static final int	authorize_no_data				= 0x7f08000f;
		public static final int	backup							= 0x7f080010;
		public static final int	backup_backup_data				= 0x7f080012;
		public static final int	backup_data_choose				= 0x7f08001c;
		public static final int	backup_data_contacts			= 0x7f080014;
		public static final int	backup_data_images				= 0x7f080018;
		public static final int	backup_data_label				= 0x7f080013;
		public static final int	backup_data_movies				= 0x7f080015;
		public static final int	backup_data_music				= 0x7f080016;
		public static final int	backup_data_others				= 0x7f080017;
		public static final int	backup_data_photos				= 0x7f080019;
		public static final int	backup_data_smsmms				= 0x7f08001a;
		public static final int	backup_data_videos				= 0x7f08001b;
		public static final int	backup_restore_data				= 0x7f080011;

		public static final int	backup_service_started			= 0x7f080003;
		public static final int	backup_service_stopped			= 0x7f080004;
		public static final int	briefcase						= 0x7f08001d;
		public static final int	briefcase_ad_to					= 0x7f08001e;
		public static final int	briefcase_disabled				= 0x7f08001f;
		public static final int	briefcase_enable				= 0x7f080020;
		public static final int	cancel							= 0x7f080021;
		public static final int	canceled						= 0x7f080022;
		public static final int	change							= 0x7f080023;
		public static final int	change_host						= 0x7f080024;
		public static final int	change_time_label				= 0x7f080025;
		public static final int	choose_action					= 0x7f080027;

		public static final int	choose_path						= 0x7f080026;
		public static final int	choose_file						= 0x7f080028;
		public static final int	clear_list						= 0x7f080029;
		public static final int	collecting_files_problem		= 0x7f08002a;
		public static final int	configure						= 0x7f08002b;
		public static final int	connections_max					= 0x7f08002c;
		public static final int	contacts_restore				= 0x7f08002d;
		public static final int	copy_to_clipboard				= 0x7f08002e;

		public static final int	create							= 0x7f08002f;
		public static final int	create_public					= 0x7f080030;

		public static final int	custom_key						= 0x7f080031;
		public static final int	custom_key_repeat				= 0x7f080032;
		public static final int	call_us							= 0x7f080033;

		public static final int	directory						= 0x7f080034;
		public static final int	directory_cant_read				= 0x7f080035;

		public static final int	directory_create				= 0x7f080036;
		public static final int	directory_selected				= 0x7f080037;
		public static final int	directory_selection_canceled	= 0x7f080038;
		public static final int	data							= 0x7f080039;

		public static final int	data_catalog					= 0x7f08003a;

		public static final int	data_catalog_choose				= 0x7f08003b;
		public static final int	data_downloaded					= 0x7f08003c;

		public static final int	database_problem				= 0x7f08003d;
		public static final int	default_localization			= 0x7f08003e;

		public static final int	delete							= 0x7f08003f;
		public static final int	device_name						= 0x7f080040;
		public static final int	device_name_must_be_set			= 0x7f080041;
		public static final int	dots							= 0x7f080042;
		public static final int	download						= 0x7f080043;

		public static final int	empty							= 0x7f080044;
		public static final int	en								= 0x7f080005;
		public static final int	enc_key_invalid					= 0x7f080047;
		public static final int	enc_key_set						= 0x7f080048;
		public static final int	enc_key_view_only				= 0x7f080049;
		public static final int	enc_settings_cant_read			= 0x7f080046;
		public static final int	enc_settings_not_defined		= 0x7f080045;
		public static final int	error_device_host				= 0x7f08004d;
		public static final int	error_download_object			= 0x7f08004e;
		public static final int	error_null						= 0x7f080050;
		public static final int	error_op_account_disabled_or_deleted	= 0x7f080055;
		public static final int	error_op_account_not_active		= 0x7f080054;
		public static final int	error_op_acces_denied			= 0x7f08006e;
		public static final int	error_op_amazons3_response_null	= 0x7f080092;
		public static final int	error_op_amazons3_response_stream_null	= 0x7f080093;
		public static final int	error_op_briefcase_already_created	= 0x7f080067;
		public static final int	error_op_briefcase_encryption_key_sharing_not_allowed	= 0x7f080068;
		public static final int	error_op_briefcase_not_created	= 0x7f080066;
		public static final int	error_op_compression_method_not_implemented	= 0x7f080094;
		public static final int	error_op_data_block_access_denied	= 0x7f08006d;
		public static final int	error_op_data_block_not_found	= 0x7f080062;
		public static final int	error_op_data_blocks_uids_empty	= 0x7f080072;
		public static final int	error_op_data_validation_error	= 0x7f08008f;

		public static final int	error_op_encryption_settings_already_defined	= 0x7f08005c;
		public static final int	error_op_encryption_settings_error	= 0x7f08005d;
		public static final int	error_op_file_not_found			= 0x7f080060;
		public static final int	error_op_function_not_implemented	= 0x7f080075;

		public static final int	error_op_host_already_exist		= 0x7f080063;
		public static final int	error_op_host_limit_exceeded	= 0x7f080065;
		public static final int	error_op_host_not_found			= 0x7f08005e;
		public static final int	error_op_http_client_request_aborted	= 0x7f080085;
		public static final int	error_op_http_client_request_timeout_error	= 0x7f080081;
		public static final int	error_op_http_client_response_aborted	= 0x7f080086;
		public static final int	error_op_http_client_response_decoding_error	= 0x7f080084;
		public static final int	error_op_http_client_response_status_code_error	= 0x7f080087;
		public static final int	error_op_http_client_response_timeout_error	= 0x7f080083;
		public static final int	error_op_http_client_server_timeout_error	= 0x7f080082;
		public static final int	error_op_http_client_server_unavailable	= 0x7f080077;
		public static final int	error_op_invalid_data_block		= 0x7f080064;
		public static final int	error_op_invalid_member_name	= 0x7f08006b;
		public static final int	error_op_invalid_parameter		= 0x7f080056;
		public static final int	error_op_invalid_password		= 0x7f080058;
		public static final int	error_op_invalid_user_name_or_api_key	= 0x7f080052;
		public static final int	error_op_invalid_user_name_or_password	= 0x7f080051;
		public static final int	error_op_no_super_user_account	= 0x7f080074;
		public static final int	error_op_not_enought_free_space	= 0x7f08005b;
		public static final int	error_op_parameter_null			= 0x7f080097;
		public static final int	error_op_product_key_not_active	= 0x7f080053;
		public static final int	error_op_product_key_upload_not_allowed	= 0x7f08005a;
		public static final int	error_op_server_database_error	= 0x7f080071;
		public static final int	error_op_server_database_unknown_result	= 0x7f080076;
		public static final int	error_op_share_access_denied	= 0x7f08006c;
		public static final int	error_op_share_not_found		= 0x7f08006a;
		public static final int	error_op_task_not_found			= 0x7f080061;
		public static final int	error_op_token_not_found		= 0x7f08006f;
		public static final int	error_op_unable_to_assign_data_store	= 0x7f080070;
		public static final int	error_op_unable_to_close_task	= 0x7f080069;
		public static final int	error_op_unable_to_find_license_type	= 0x7f080059;
		public static final int	error_op_unhandled_exception	= 0x7f080095;
		public static final int	error_op_unknown_amazons3_request	= 0x7f080090;
		public static final int	error_op_unknown_compression_method	= 0x7f080089;
		public static final int	error_op_unknown_data_block_status	= 0x7f08008d;
		public static final int	error_op_unknown_data_block_validation_result	= 0x7f08008e;
		public static final int	error_op_unknown_encryption_method	= 0x7f08008a;
		public static final int	error_op_unknown_error			= 0x7f080096;
		public static final int	error_op_unknown_license_type	= 0x7f080088;
		public static final int	error_op_unknown_openstack_request	= 0x7f080091;
		public static final int	error_op_unknown_translate		= 0x7f080098;
		public static final int	error_op_unknown_upload_task_status	= 0x7f08008c;
		public static final int	error_op_unknown_version_status	= 0x7f08008b;
		public static final int	error_op_upload_failed			= 0x7f080073;
		public static final int	error_op_user_not_authenticated	= 0x7f080057;
		public static final int	error_op_version_not_found		= 0x7f08005f;
		public static final int	error_op_web_exception_status_cache_entry_not_found	= 0x7f08007e;
		public static final int	error_op_web_exception_status_length_limit_exceeded	= 0x7f08007d;
		public static final int	error_op_web_exception_status_pending	= 0x7f08007a;
		public static final int	error_op_web_exception_status_proxy_name_resolution_failure	= 0x7f08007b;
		public static final int	error_op_web_exception_status_request_prohibited_by_cache_policy	= 0x7f08007f;
		public static final int	error_op_web_exception_status_request_prohibited_by_proxy	= 0x7f080080;
		public static final int	error_op_web_exception_status_secure_channel_failure	= 0x7f080079;
		public static final int	error_op_web_exception_status_trust_failure	= 0x7f080078;
		public static final int	error_op_web_exception_status_unknown_error	= 0x7f08007c;

		public static final int	error_repository				= 0x7f08004a;
		public static final int	error_settings					= 0x7f08004b;
		public static final int	error_wifi						= 0x7f08004c;
		public static final int	error_upload_object				= 0x7f08004f;
		public static final int	file							= 0x7f080099;
		public static final int	file_download_already_exists	= 0x7f08009a;
		public static final int	file_download_contacts			= 0x7f08009c;
		public static final int	file_download_messages			= 0x7f08009d;
		public static final int	file_download_problem			= 0x7f08009e;

		public static final int	file_download_to_location		= 0x7f08009b;
		public static final int	file_downloaded_successfully	= 0x7f08009f;
		public static final int	file_downloading				= 0x7f0800a0;
		public static final int	file_is_too_big					= 0x7f0800a1;
		public static final int	file_is_uploading				= 0x7f0800a2;
		public static final int	file_is_waiting_for_upload		= 0x7f0800a3;
		public static final int	file_name						= 0x7f0800a4;
		public static final int	file_selection_canceled			= 0x7f0800a5;
		public static final int	file_upload_info_delete_error	= 0x7f0800a6;

		public static final int	file_upload_info_deleted		= 0x7f0800a7;
		public static final int	file_upload_list_clear_error	= 0x7f0800a8;
		public static final int	file_upload_list_cleared		= 0x7f0800a9;
		public static final int	file_upload_problem				= 0x7f0800aa;
		public static final int	file_uploaded_successfully		= 0x7f0800ab;
		public static final int	file_uploading					= 0x7f0800ac;
		public static final int	files_downloaded				= 0x7f0800ad;
		public static final int	files_downloaded_no_file		= 0x7f0800ae;
		public static final int	files_downloaded_not_all		= 0x7f0800af;

		public static final int	files_list_download_problem		= 0x7f0800b0;
		public static final int	files_uploaded					= 0x7f0800b1;
		public static final int	files_uploaded_no_file			= 0x7f0800b2;
		public static final int	files_uploaded_not_all			= 0x7f0800b3;
		public static final int	finish							= 0x7f0800b4;
		public static final int	help							= 0x7f0800b5;
		public static final int	help_contact_label				= 0x7f0800b8;
		public static final int	help_service_regulations_label	= 0x7f0800b7;
		public static final int	help_technical_support_label	= 0x7f0800b6;
		public static final int	host							= 0x7f0800b9;
		public static final int	host_my							= 0x7f0800ba;
		public static final int	hosts							= 0x7f0800bb;

		public static final int	hosts_list_download_problem		= 0x7f0800bc;
		public static final int	hours							= 0x7f0800bd;
		public static final int	i_share_link					= 0x7f0800be;

		public static final int	illegal_character				= 0x7f0800c0;
		public static final int	invalid_download_path			= 0x7f0800bf;
		public static final int	key								= 0x7f0800c1;

		public static final int	key_default						= 0x7f0800c2;
		public static final int	key_custom						= 0x7f0800c3;
		public static final int	keys_must_be_equal				= 0x7f0800c4;
		public static final int	keys_must_be_set				= 0x7f0800c5;
		public static final int	language						= 0x7f0800c6;

		public static final int	language_change_needs_restart	= 0x7f0800c7;
		public static final int	link_not_specified				= 0x7f0800ce;
		public static final int	link_can_not_find_activity		= 0x7f0800cf;
		public static final int	link_contact					= 0x7f0800c8;

		public static final int	link_create_account				= 0x7f0800c9;

		public static final int	link_forgot_password			= 0x7f0800ca;
		public static final int	link_tech_supp					= 0x7f0800cb;

		public static final int	link_regulations				= 0x7f0800cc;
		public static final int	link_upgrade_account			= 0x7f0800cd;
		public static final int	licence_label					= 0x7f0800fb;
		public static final int	loading_data					= 0x7f0800fc;
		public static final int	location						= 0x7f0800fd;
		public static final int	login							= 0x7f0800d0;
		public static final int	logs							= 0x7f0800fe;
		public static final int	logout							= 0x7f0800ff;
		public static final int	logs_f_settings					= 0x7f0800d1;
		public static final int	logs_f_user						= 0x7f0800d2;
		public static final int	logs_f_logs_source				= 0x7f0800d4;

		public static final int	logs_f_type						= 0x7f0800d3;
		public static final int	logs_f_logs_type				= 0x7f0800d5;

		public static final int	logs_f_page						= 0x7f0800d6;
		public static final int	logs_f_search					= 0x7f0800d7;
		public static final int	logs_f_all						= 0x7f0800d8;
		public static final int	logs_f_unknown					= 0x7f0800d9;
		public static final int	logs_f_type__positive			= 0x7f0800da;
		public static final int	logs_f_type__warning			= 0x7f0800db;
		public static final int	logs_f_type__error				= 0x7f0800dc;
		public static final int	logs_f_logs_source__panel		= 0x7f0800dd;
		public static final int	logs_f_logs_source__app			= 0x7f0800de;
		public static final int	logs_f_logs_type__type_login	= 0x7f0800df;
		public static final int	logs_f_logs_type__type_out		= 0x7f0800e0;
		public static final int	logs_f_logs_type__type_login_invalid	= 0x7f0800e1;
		public static final int	logs_f_logs_type__type_quota_threshold	= 0x7f0800e2;
		public static final int	minutes							= 0x7f080100;
		public static final int	logs_f_logs_type__app_project_created_name	= 0x7f0800e3;
		public static final int	logs_f_logs_type__app_project_edit_name	= 0x7f0800e4;
		public static final int	logs_f_logs_type__app_project_delete_name	= 0x7f0800e5;
		public static final int	logs_f_logs_type__app_project_pause_name	= 0x7f0800e6;
		public static final int	logs_f_logs_type__app_project_resume_name	= 0x7f0800e7;
		public static final int	logs_f_logs_type__app_project_start_name	= 0x7f0800e8;
		public static final int	logs_f_logs_type__app_project_end_name	= 0x7f0800e9;
		public static final int	logs_f_logs_type__app_login_name	= 0x7f0800ea;
		public static final int	logs_f_logs_type__app_login_invalid_name	= 0x7f0800eb;
		public static final int	logs_f_logs_type__reset_name	= 0x7f0800ec;
		public static final int	logs_f_logs_type__app_config_export_name	= 0x7f0800ed;
		public static final int	logs_f_logs_type__app_config_import_name	= 0x7f0800ee;
		public static final int	logs_d_app_version				= 0x7f0800ef;
		public static final int	logs_d_os_name					= 0x7f0800f0;
		public static final int	logs_d_host_name				= 0x7f0800f1;
		public static final int	logs_d_project_name				= 0x7f0800f2;
		public static final int	logs_d_project_files			= 0x7f0800f3;
		public static final int	logs_d_files_to_send			= 0x7f0800f4;
		public static final int	logs_d_files_sent				= 0x7f0800f5;
		public static final int	logs_d_data_to_send				= 0x7f0800f6;
		public static final int	logs_d_data_sent				= 0x7f0800f7;
		public static final int	logs_d_errors_count				= 0x7f0800f8;
		public static final int	logs_d_warnings_count			= 0x7f0800f9;
		public static final int	logs_d_errors_details			= 0x7f0800fa;
		public static final int	messages_restore				= 0x7f080101;
		public static final int	nnew							= 0x7f080102;

		public static final int	no								= 0x7f080103;
		public static final int	no_data							= 0x7f080104;
		public static final int	no_internet_connection			= 0x7f080105;

		public static final int	no_internet_connection_wifi		= 0x7f080106;
		public static final int	not_enough_space_to_download	= 0x7f080107;

		public static final int	ok								= 0x7f080108;

		public static final int	obsadex_file_downloaded			= 0x7f080109;
		public static final int	obsadex_file_downloading			= 0x7f08010a;
		public static final int	obsadex_file_uploading			= 0x7f08010b;

		public static final int	overwrite						= 0x7f08010c;
		public static final int	password						= 0x7f08010d;

		public static final int	password_ask_for				= 0x7f08010e;
		public static final int	pl								= 0x7f080006;
		public static final int	preference_initialize_fail		= 0x7f08010f;
		public static final int	preference_login_fail			= 0x7f080110;
		public static final int	preference_password_fail		= 0x7f080111;
		public static final int	preference_saved				= 0x7f080112;

		public static final int	preference_saving_problem		= 0x7f080113;
		public static final int	problem_try_again				= 0x7f080114;
		public static final int	problem_with_download_path		= 0x7f080115;
		public static final int	problem_with_upload				= 0x7f080116;
		public static final int	public_link_created				= 0x7f080117;
		public static final int	public_link_showed				= 0x7f080118;
		public static final int	public_links					= 0x7f080119;
		public static final int	refresh							= 0x7f08011a;
		public static final int	remember						= 0x7f08011b;

		public static final int	remove_file_from_list			= 0x7f08011c;
		public static final int	rename							= 0x7f08011d;

		public static final int	repository_initialize_fail		= 0x7f08011e;
		public static final int	saving_last_date_problem		= 0x7f08011f;
		public static final int	select							= 0x7f080121;

		public static final int	select_project					= 0x7f080120;
		public static final int	separator						= 0x7f080122;
		public static final int	settings						= 0x7f080123;
		public static final int	share							= 0x7f080124;
		public static final int	share_name						= 0x7f080125;
		public static final int	share_subject					= 0x7f080126;
		public static final int	share_via						= 0x7f080127;
		public static final int	share_with						= 0x7f080128;
		public static final int	shared_by_me					= 0x7f080129;

		public static final int	shared_with_me					= 0x7f08012a;
		public static final int	shared_created					= 0x7f08012b;

		public static final int	shared_total					= 0x7f08012c;
		public static final int	shared_expired					= 0x7f08012d;
		public static final int	show_public						= 0x7f08012e;

		public static final int	starting_upload					= 0x7f08012f;
		public static final int	support_info					= 0x7f080130;
		public static final int	synchronize_wifi				= 0x7f080131;
		public static final int	synchronize_wifi_desc			= 0x7f080132;
		public static final int	synchronize_automatic			= 0x7f080133;
		public static final int	synchronize_automatic_desc		= 0x7f080134;
		public static final int	system_info						= 0x7f080135;

		public static final int	schedule						= 0x7f080136;
		public static final int	schedule_data_confirm			= 0x7f080137;

		public static final int	schedule_data_label				= 0x7f080138;

		public static final int	schedule_data_execute_now		= 0x7f080139;
		public static final int	schedule_data_execute_stop		= 0x7f08013a;
		public static final int	schedule_data_demand			= 0x7f08013b;
		public static final int	schedule_data_daily				= 0x7f08013c;
		public static final int	schedule_data_day_at			= 0x7f08013d;
		public static final int	schedule_data_week				= 0x7f08013e;
		public static final int	schedule_data_no_data			= 0x7f08013f;
		public static final int	schedule_data_next_upload		= 0x7f080140;
		public static final int	upload							= 0x7f080141;
		public static final int	version_label					= 0x7f080142;
		public static final int	wait							= 0x7f080143;

		public static final int	welcome_conf					= 0x7f080144;
		public static final int	welcome_conf_default			= 0x7f080145;
		public static final int	welcome_conf_default_message	= 0x7f080146;
		public static final int	welcome_to						= 0x7f080147;
		public static final int	welcome_message					= 0x7f080148;
		public static final int	yes								= 0x7f080149;
	}

	public static final class style {
		public static final int	AlertDialog				= 0x7f09000a;
		public static final int	Button					= 0x7f090004;
		public static final int	CheckBox				= 0x7f090005;
		public static final int	EditText				= 0x7f090003;
		public static final int	EditTextNormal			= 0x7f09000e;
		public static final int	EditTextPassword		= 0x7f09000f;
		public static final int	LayoutSeparator			= 0x7f090010;
		public static final int	ListView				= 0x7f090007;
		public static final int	ObsadexTheme				= 0x7f090011;
		public static final int	ObsadexTheme_Dialog		= 0x7f090012;
		public static final int	ProgressBar				= 0x7f090008;
		public static final int	RadioButton				= 0x7f090009;
		public static final int	SpinnerStyle			= 0x7f090006;
		public static final int	TextView				= 0x7f090002;
		public static final int	TextViewLabel			= 0x7f09000c;
		public static final int	TextViewLink			= 0x7f09000b;
		public static final int	TextViewSeparator		= 0x7f09000d;
		public static final int	WindowTitle				= 0x7f090000;
		public static final int	WindowTitleBackground	= 0x7f090001;
	}
}
