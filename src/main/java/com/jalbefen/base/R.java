package com.jalbefen.base;

public final class R {
	public static final class string {
		public static final int alert = 2130903042;
		public static final int app_name = 2130903040;
		public static final int download_failed = 2130903050;
		public static final int download_redo = 2130903051;
		public static final int find_new_version = 2130903046;
		public static final int login_network_error = 2130903055;
		public static final int msg_buying = 2130903041;
		public static final int msg_quit_game = 2130903043;
		public static final int open_shop = 2130903054;
		public static final int quit_no = 2130903045;
		public static final int quit_yes = 2130903044;
		public static final int update_again = 2130903053;
		public static final int update_later = 2130903048;
		public static final int update_now = 2130903047;
		public static final int update_title = 2130903049;
		public static final int version_check_failed = 2130903052;
	}
}
