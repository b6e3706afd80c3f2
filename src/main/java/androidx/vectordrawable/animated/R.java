package androidx.vectordrawable.animated;

public final class R {
	private R() {}

	public static final class attr {
		public static int alpha = 2130903043;
		public static int font = 2130903065;
		public static int fontProviderAuthority = 2130903066;
		public static int fontProviderCerts = 2130903067;
		public static int fontProviderFetchStrategy = 2130903069;
		public static int fontProviderFetchTimeout = 2130903070;
		public static int fontProviderPackage = 2130903071;
		public static int fontProviderQuery = 2130903072;
		public static int fontStyle = 2130903074;
		public static int fontVariationSettings = 2130903075;
		public static int fontWeight = 2130903076;
		public static int ttcIndex = 2130903143;

		private attr() {}
	}

	public static final class color {
		public static int notification_action_color_filter = 2131034163;
		public static int notification_icon_bg_color = 2131034164;

		private color() {}
	}

	public static final class dimen {
		public static int compat_button_inset_horizontal_material = 2131099648;
		public static int compat_button_inset_vertical_material = 2131099649;
		public static int compat_button_padding_horizontal_material = 2131099650;
		public static int compat_button_padding_vertical_material = 2131099651;
		public static int compat_control_corner_material = 2131099652;
		public static int compat_notification_large_icon_max_height = 2131099653;
		public static int compat_notification_large_icon_max_width = 2131099654;
		public static int notification_action_icon_size = 2131099699;
		public static int notification_action_text_size = 2131099700;
		public static int notification_big_circle_margin = 2131099701;
		public static int notification_content_margin_start = 2131099702;
		public static int notification_large_icon_height = 2131099703;
		public static int notification_large_icon_width = 2131099704;
		public static int notification_main_column_padding_top = 2131099705;
		public static int notification_media_narrow_margin = 2131099706;
		public static int notification_right_icon_size = 2131099707;
		public static int notification_right_side_padding_top = 2131099708;
		public static int notification_small_icon_background_padding = 2131099709;
		public static int notification_small_icon_size_as_large = 2131099710;
		public static int notification_subtext_size = 2131099711;
		public static int notification_top_pad = 2131099712;
		public static int notification_top_pad_large_text = 2131099713;

		private dimen() {}
	}

	public static final class drawable {
		public static int notification_action_background = 2131165387;
		public static int notification_bg = 2131165388;
		public static int notification_bg_low = 2131165389;
		public static int notification_bg_low_normal = 2131165390;
		public static int notification_bg_low_pressed = 2131165391;
		public static int notification_bg_normal = 2131165392;
		public static int notification_bg_normal_pressed = 2131165393;
		public static int notification_icon_background = 2131165394;
		public static int notification_template_icon_bg = 2131165396;
		public static int notification_template_icon_low_bg = 2131165397;
		public static int notification_tile_bg = 2131165398;
		public static int notify_panel_notification_icon_bg = 2131165399;

		private drawable() {}
	}

	public static final class id {
		public static int accessibility_action_clickable_span = 2131296256;
		public static int accessibility_custom_action_0 = 2131296257;
		public static int accessibility_custom_action_1 = 2131296258;
		public static int accessibility_custom_action_10 = 2131296259;
		public static int accessibility_custom_action_11 = 2131296260;
		public static int accessibility_custom_action_12 = 2131296261;
		public static int accessibility_custom_action_13 = 2131296262;
		public static int accessibility_custom_action_14 = 2131296263;
		public static int accessibility_custom_action_15 = 2131296264;
		public static int accessibility_custom_action_16 = 2131296265;
		public static int accessibility_custom_action_17 = 2131296266;
		public static int accessibility_custom_action_18 = 2131296267;
		public static int accessibility_custom_action_19 = 2131296268;
		public static int accessibility_custom_action_2 = 2131296269;
		public static int accessibility_custom_action_20 = 2131296270;
		public static int accessibility_custom_action_21 = 2131296271;
		public static int accessibility_custom_action_22 = 2131296272;
		public static int accessibility_custom_action_23 = 2131296273;
		public static int accessibility_custom_action_24 = 2131296274;
		public static int accessibility_custom_action_25 = 2131296275;
		public static int accessibility_custom_action_26 = 2131296276;
		public static int accessibility_custom_action_27 = 2131296277;
		public static int accessibility_custom_action_28 = 2131296278;
		public static int accessibility_custom_action_29 = 2131296279;
		public static int accessibility_custom_action_3 = 2131296280;
		public static int accessibility_custom_action_30 = 2131296281;
		public static int accessibility_custom_action_31 = 2131296282;
		public static int accessibility_custom_action_4 = 2131296283;
		public static int accessibility_custom_action_5 = 2131296284;
		public static int accessibility_custom_action_6 = 2131296285;
		public static int accessibility_custom_action_7 = 2131296286;
		public static int accessibility_custom_action_8 = 2131296287;
		public static int accessibility_custom_action_9 = 2131296288;
		public static int action_container = 2131296290;
		public static int action_divider = 2131296291;
		public static int action_image = 2131296292;
		public static int action_text = 2131296293;
		public static int actions = 2131296294;
		public static int async = 2131296298;
		public static int blocking = 2131296299;
		public static int chronometer = 2131296397;
		public static int dialog_button = 2131296402;
		public static int forever = 2131296462;
		public static int icon = 2131296468;
		public static int icon_group = 2131296469;
		public static int info = 2131296470;
		public static int italic = 2131296473;
		public static int line1 = 2131296475;
		public static int line3 = 2131296476;
		public static int normal = 2131296482;
		public static int notification_background = 2131296483;
		public static int notification_main_column = 2131296484;
		public static int notification_main_column_container = 2131296485;
		public static int right_icon = 2131296494;
		public static int right_side = 2131296495;
		public static int tag_accessibility_actions = 2131296506;
		public static int tag_accessibility_clickable_spans = 2131296507;
		public static int tag_accessibility_heading = 2131296508;
		public static int tag_accessibility_pane_title = 2131296509;
		public static int tag_screen_reader_focusable = 2131296513;
		public static int tag_transition_group = 2131296515;
		public static int tag_unhandled_key_event_manager = 2131296516;
		public static int tag_unhandled_key_listeners = 2131296517;
		public static int text = 2131296519;
		public static int text2 = 2131296520;
		public static int time = 2131296522;
		public static int title = 2131296523;

		private id() {}
	}

	public static final class integer {
		public static int status_bar_notification_info_maxnum = 2131361796;

		private integer() {}
	}

	public static final class layout {
		public static int custom_dialog = 2131493154;
		public static int notification_action = 2131493476;
		public static int notification_action_tombstone = 2131493477;
		public static int notification_template_custom_big = 2131493484;
		public static int notification_template_icon_group = 2131493485;
		public static int notification_template_part_chronometer = 2131493489;
		public static int notification_template_part_time = 2131493490;

		private layout() {}
	}

	public static final class string {
		public static int status_bar_notification_info_overflow = 2131755291;

		private string() {}
	}

	public static final class style {
		public static int TextAppearance_Compat_Notification = 2131820613;
		public static int TextAppearance_Compat_Notification_Info = 2131820614;
		public static int TextAppearance_Compat_Notification_Line2 = 2131820616;
		public static int TextAppearance_Compat_Notification_Time = 2131820619;
		public static int TextAppearance_Compat_Notification_Title = 2131820621;
		public static int Widget_Compat_NotificationActionContainer = 2131820624;
		public static int Widget_Compat_NotificationActionText = 2131820625;

		private style() {}
	}

	public static final class styleable {
		public static int ColorStateListItem_alpha = 3;
		public static int ColorStateListItem_android_alpha = 1;
		public static int ColorStateListItem_android_color = 0;
		public static int ColorStateListItem_android_lStar = 2;
		public static int ColorStateListItem_lStar = 4;
		public static int FontFamilyFont_android_font = 0;
		public static int FontFamilyFont_android_fontStyle = 2;
		public static int FontFamilyFont_android_fontVariationSettings = 4;
		public static int FontFamilyFont_android_fontWeight = 1;
		public static int FontFamilyFont_android_ttcIndex = 3;
		public static int FontFamilyFont_font = 5;
		public static int FontFamilyFont_fontStyle = 6;
		public static int FontFamilyFont_fontVariationSettings = 7;
		public static int FontFamilyFont_fontWeight = 8;
		public static int FontFamilyFont_ttcIndex = 9;
		public static int FontFamily_fontProviderAuthority = 0;
		public static int FontFamily_fontProviderCerts = 1;
		public static int FontFamily_fontProviderFallbackQuery = 2;
		public static int FontFamily_fontProviderFetchStrategy = 3;
		public static int FontFamily_fontProviderFetchTimeout = 4;
		public static int FontFamily_fontProviderPackage = 5;
		public static int FontFamily_fontProviderQuery = 6;
		public static int FontFamily_fontProviderSystemFontFamily = 7;
		public static int GradientColorItem_android_color = 0;
		public static int GradientColorItem_android_offset = 1;
		public static int GradientColor_android_centerColor = 7;
		public static int GradientColor_android_centerX = 3;
		public static int GradientColor_android_centerY = 4;
		public static int GradientColor_android_endColor = 1;
		public static int GradientColor_android_endX = 10;
		public static int GradientColor_android_endY = 11;
		public static int GradientColor_android_gradientRadius = 5;
		public static int GradientColor_android_startColor = 0;
		public static int GradientColor_android_startX = 8;
		public static int GradientColor_android_startY = 9;
		public static int GradientColor_android_tileMode = 6;
		public static int GradientColor_android_type = 2;
		public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903043, 2130903085};
		public static int[] FontFamily = {2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
		                                  2130903072, 2130903073};
		public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903065, 2130903074,
		                                      2130903075, 2130903076, 2130903143};
		public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
		                                     16843275, 16844048, 16844049, 16844050, 16844051};
		public static int[] GradientColorItem = {16843173, 16844052};

		private styleable() {}
	}
}
