package androidx.compose.material3;

public final class R {
    private R() {
    }

    public static final class string {
        public static int m3c_bottom_sheet_collapse_description = 2131361826;
        public static int m3c_bottom_sheet_dismiss_description = 2131361827;
        public static int m3c_bottom_sheet_drag_handle_description = 2131361828;
        public static int m3c_bottom_sheet_expand_description = 2131361829;
        public static int m3c_bottom_sheet_pane_title = 2131361830;
        public static int m3c_date_input_headline = 2131361831;
        public static int m3c_date_input_headline_description = 2131361832;
        public static int m3c_date_input_invalid_for_pattern = 2131361833;
        public static int m3c_date_input_invalid_not_allowed = 2131361834;
        public static int m3c_date_input_invalid_year_range = 2131361835;
        public static int m3c_date_input_label = 2131361836;
        public static int m3c_date_input_no_input_description = 2131361837;
        public static int m3c_date_input_title = 2131361838;
        public static int m3c_date_picker_headline = 2131361839;
        public static int m3c_date_picker_headline_description = 2131361840;
        public static int m3c_date_picker_navigate_to_year_description = 2131361841;
        public static int m3c_date_picker_no_selection_description = 2131361842;
        public static int m3c_date_picker_scroll_to_earlier_years = 2131361843;
        public static int m3c_date_picker_scroll_to_later_years = 2131361844;
        public static int m3c_date_picker_switch_to_calendar_mode = 2131361845;
        public static int m3c_date_picker_switch_to_day_selection = 2131361846;
        public static int m3c_date_picker_switch_to_input_mode = 2131361847;
        public static int m3c_date_picker_switch_to_next_month = 2131361848;
        public static int m3c_date_picker_switch_to_previous_month = 2131361849;
        public static int m3c_date_picker_switch_to_year_selection = 2131361850;
        public static int m3c_date_picker_title = 2131361851;
        public static int m3c_date_picker_today_description = 2131361852;
        public static int m3c_date_picker_year_picker_pane_title = 2131361853;
        public static int m3c_date_range_input_invalid_range_input = 2131361854;
        public static int m3c_date_range_input_title = 2131361855;
        public static int m3c_date_range_picker_day_in_range = 2131361856;
        public static int m3c_date_range_picker_end_headline = 2131361857;
        public static int m3c_date_range_picker_scroll_to_next_month = 2131361858;
        public static int m3c_date_range_picker_scroll_to_previous_month = 2131361859;
        public static int m3c_date_range_picker_start_headline = 2131361860;
        public static int m3c_date_range_picker_title = 2131361861;
        public static int m3c_dialog = 2131361862;
        public static int m3c_dropdown_menu_collapsed = 2131361863;
        public static int m3c_dropdown_menu_expanded = 2131361864;
        public static int m3c_dropdown_menu_toggle = 2131361865;
        public static int m3c_search_bar_search = 2131361866;
        public static int m3c_snackbar_dismiss = 2131361867;
        public static int m3c_suggestions_available = 2131361868;
        public static int m3c_time_picker_am = 2131361869;
        public static int m3c_time_picker_hour = 2131361870;
        public static int m3c_time_picker_hour_24h_suffix = 2131361871;
        public static int m3c_time_picker_hour_selection = 2131361872;
        public static int m3c_time_picker_hour_suffix = 2131361873;
        public static int m3c_time_picker_hour_text_field = 2131361874;
        public static int m3c_time_picker_minute = 2131361875;
        public static int m3c_time_picker_minute_selection = 2131361876;
        public static int m3c_time_picker_minute_suffix = 2131361877;
        public static int m3c_time_picker_minute_text_field = 2131361878;
        public static int m3c_time_picker_period_toggle_description = 2131361879;
        public static int m3c_time_picker_pm = 2131361880;
        public static int m3c_tooltip_long_press_label = 2131361881;
        public static int m3c_tooltip_pane_description = 2131361882;

        private string() {
        }
    }

    public static final class style {
        public static int EdgeToEdgeFloatingDialogTheme = 2131427329;
        public static int EdgeToEdgeFloatingDialogWindowTheme = 2131427330;

        private style() {
        }
    }

    public static final class integer {
        public static int m3c_window_layout_in_display_cutout_mode = 2131165184;

        private integer() {
        }
    }
}
