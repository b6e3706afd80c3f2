package com.example.musicplayer;

public final class R {
	private R() {}

	public static final class color {
		public static int widget_bg = 2131034170;

		private color() {}
	}

	public static final class drawable {
		public static int ic_launcher_background = 2131165304;
		public static int ic_launcher_foreground = 2131165305;
		public static int ic_music_note = 2131165306;
		public static int ic_widget_next = 2131165307;
		public static int ic_widget_pause = 2131165308;
		public static int ic_widget_play = 2131165309;
		public static int ic_widget_previous = 2131165310;

		private drawable() {}
	}

	public static final class id {
		public static int widget_artist = 2131296531;
		public static int widget_thumbnail = 2131296532;
		public static int widget_title = 2131296533;

		private id() {}
	}

	public static final class layout {
		public static int widget_initial_layout = 2131494061;

		private layout() {}
	}

	public static final class mipmap {
		public static int ic_launcher = 2131558400;

		private mipmap() {}
	}

	public static final class string {
		public static int action_back = 2131755008;
		public static int action_cancel = 2131755009;
		public static int action_clear_search = 2131755010;
		public static int action_close = 2131755011;
		public static int action_delete = 2131755012;
		public static int action_download = 2131755013;
		public static int action_favorite = 2131755014;
		public static int action_ok = 2131755015;
		public static int action_pause = 2131755016;
		public static int action_play = 2131755017;
		public static int action_redownload = 2131755018;
		public static int action_retry = 2131755019;
		public static int action_unfavorite = 2131755020;
		public static int add_playlist_create_option = 2131755021;
		public static int add_playlist_description = 2131755022;
		public static int add_song_description = 2131755023;
		public static int add_song_title = 2131755024;
		public static int add_song_url_label = 2131755025;
		public static int app_name = 2131755027;
		public static int backup_error = 2131755028;
		public static int backup_export_done = 2131755029;
		public static int backup_import_done = 2131755030;
		public static int backup_import_pending = 2131755031;
		public static int backup_result_title = 2131755032;
		public static int backup_working_body = 2131755033;
		public static int backup_working_title = 2131755034;
		public static int delete_song_message = 2131755047;
		public static int delete_song_title = 2131755048;
		public static int download_added = 2131755049;
		public static int download_failed = 2131755050;
		public static int download_failed_retry = 2131755051;
		public static int download_pending_title = 2131755052;
		public static int download_status_already_downloaded = 2131755053;
		public static int download_status_downloading = 2131755054;
		public static int download_status_extracting = 2131755055;
		public static int download_status_playlist_downloading = 2131755056;
		public static int download_status_playlist_extracting = 2131755057;
		public static int favorites_empty = 2131755128;
		public static int favorites_title = 2131755129;
		public static int job_status_optimizing = 2131755135;
		public static int job_type_downloading = 2131755136;
		public static int job_type_optimizing = 2131755137;
		public static int library_filter_all = 2131755138;
		public static int library_filter_playlists = 2131755139;
		public static int library_search_hint = 2131755140;
		public static int library_sort_name = 2131755141;
		public static int library_sort_recent = 2131755142;
		public static int library_title = 2131755143;
		public static int nav_library = 2131755207;
		public static int nav_profile = 2131755208;
		public static int nav_search = 2131755209;
		public static int nav_songs = 2131755210;
		public static int onboarding_continue = 2131755213;
		public static int onboarding_description = 2131755214;
		public static int onboarding_pick_artists = 2131755215;
		public static int onboarding_selected_count = 2131755216;
		public static int onboarding_welcome = 2131755217;
		public static int player_close = 2131755218;
		public static int player_next = 2131755219;
		public static int player_open = 2131755220;
		public static int player_previous = 2131755221;
		public static int player_queue_title = 2131755222;
		public static int player_repeat = 2131755223;
		public static int player_shuffle = 2131755224;
		public static int player_video_backdrop = 2131755225;
		public static int player_video_backdrop_subtitle = 2131755226;
		public static int playlist_add = 2131755227;
		public static int playlist_add_new_and_add = 2131755228;
		public static int playlist_added = 2131755229;
		public static int playlist_already_in = 2131755230;
		public static int playlist_create = 2131755231;
		public static int playlist_delete_confirm_message = 2131755232;
		public static int playlist_delete_confirm_title = 2131755233;
		public static int playlist_download_progress = 2131755234;
		public static int playlist_downloaded = 2131755235;
		public static int playlist_empty = 2131755236;
		public static int playlist_existing = 2131755237;
		public static int playlist_name_label = 2131755238;
		public static int playlist_new = 2131755239;
		public static int playlist_options = 2131755240;
		public static int playlist_song_count = 2131755241;
		public static int playlist_songs_empty = 2131755242;
		public static int playlist_title = 2131755243;
		public static int profile_check_updates = 2131755244;
		public static int profile_check_updates_subtitle = 2131755245;
		public static int profile_export_backup = 2131755246;
		public static int profile_export_backup_subtitle = 2131755247;
		public static int profile_import_backup = 2131755248;
		public static int profile_import_backup_subtitle = 2131755249;
		public static int profile_section_backup = 2131755250;
		public static int profile_section_general = 2131755251;
		public static int profile_settings_subtitle = 2131755252;
		public static int profile_title = 2131755253;
		public static int profile_version = 2131755254;
		public static int redownload_no_url = 2131755257;
		public static int search_download_queued = 2131755258;
		public static int search_downloading = 2131755259;
		public static int search_empty = 2131755260;
		public static int search_error = 2131755261;
		public static int search_hint = 2131755262;
		public static int search_loading = 2131755263;
		public static int search_no_results = 2131755264;
		public static int search_preview = 2131755265;
		public static int search_preview_loading = 2131755266;
		public static int search_preview_stop = 2131755267;
		public static int search_title = 2131755268;
		public static int settings_auto_download_subtitle = 2131755270;
		public static int settings_auto_download_title = 2131755271;
		public static int settings_dark_mode_subtitle = 2131755272;
		public static int settings_dark_mode_title = 2131755273;
		public static int settings_prefer_opus_subtitle = 2131755274;
		public static int settings_prefer_opus_title = 2131755275;
		public static int settings_section_appearance = 2131755276;
		public static int settings_section_downloads = 2131755277;
		public static int settings_title = 2131755278;
		public static int song_pending = 2131755279;
		public static int songs_add = 2131755280;
		public static int songs_empty = 2131755281;
		public static int songs_title = 2131755282;
		public static int sort_artist = 2131755283;
		public static int sort_duration = 2131755284;
		public static int sort_label = 2131755285;
		public static int sort_newest = 2131755286;
		public static int sort_title = 2131755287;
		public static int update_available_title = 2131755297;
		public static int update_default_body = 2131755298;
		public static int update_downloading_title = 2131755299;
		public static int update_error = 2131755300;
		public static int update_install = 2131755301;
		public static int update_later = 2131755302;
		public static int update_not_now = 2131755303;
		public static int update_ready_message = 2131755304;
		public static int update_ready_title = 2131755305;
		public static int update_version_label = 2131755306;
		public static int widget_description = 2131755307;

		private string() {}
	}

	public static final class style {
		public static int Theme_MusicPlayer = 2131820623;

		private style() {}
	}

	public static final class xml {
		public static int backup_rules = 2131951616;
		public static int data_extraction_rules = 2131951617;
		public static int file_paths = 2131951618;
		public static int player_widget_info = 2131951619;

		private xml() {}
	}
}
